// Stand-in for the maker's list library (oms.mmc.adapter): a MultiTypeAdapter over a list of one item type that can be replaced.
package oms.mmc.adapter;

import java.util.List;

public class TypedListAdapter<T> extends MultiTypeAdapter {

    public TypedListAdapter(List<T> items) {
        super(items);
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
