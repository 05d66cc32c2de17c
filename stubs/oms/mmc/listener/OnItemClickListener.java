// Stand-in for the maker's list library (oms.mmc.listener): a tap on one item of a list.
package oms.mmc.listener;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View view, T item, int position);
}
