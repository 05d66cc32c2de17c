// Stand-in for the maker's list library (oms.mmc.listener): a tap on a view inside an item, with the item's data.
package oms.mmc.listener;

import android.view.View;

public interface OnItemViewClickListener {
    void onItemViewClick(int viewType, View view, Object data);
}
