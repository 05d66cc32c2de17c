// Stand-in for the maker's app SDK (not served here): builds and binds one row of a CreatorAdapter.
package oms.mmc.app.adapter;

import android.view.LayoutInflater;
import android.view.View;

public abstract class ItemCreator<T> {
    public abstract View onCreateView(LayoutInflater inflater, int position, T item);

    public void onBindView(View view, int position, T item) {
    }
}
