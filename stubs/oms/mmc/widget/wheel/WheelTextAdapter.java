// Stand-in for the maker's wheel widget (oms.mmc.widget.wheel): the text items of a WheelView, each inflated from the item layout.
package oms.mmc.widget.wheel;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base for text wheel items: getItem reuses convertView or inflates itemResource (a bare TextView
 * when it is zero), sets getItemText on the itemTextResource view or on the root, and
 * notifyDataChangedEvent tells registered observers.
 */
public abstract class WheelTextAdapter {
    protected Context context;
    private int itemResource;
    private int itemTextResource;
    private final DataSetObservable observable = new DataSetObservable();

    protected WheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = itemResource != 0 ? LayoutInflater.from(context).inflate(itemResource, parent, false) : new TextView(context);
        }
        TextView text = itemTextResource != 0 ? (TextView) view.findViewById(itemTextResource) : (TextView) view;
        text.setText(getItemText(index));
        return view;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    protected void notifyDataChangedEvent() {
        observable.notifyChanged();
    }
}
