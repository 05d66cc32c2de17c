// Stand-in for the maker's app SDK (not served here): a list adapter whose rows an ItemCreator builds and binds.
package oms.mmc.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class CreatorAdapter<T> extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ItemCreator<T> creator;
    private List<T> data = new ArrayList<>();

    public CreatorAdapter(LayoutInflater inflater, ItemCreator<T> creator) {
        this.inflater = inflater;
        this.creator = creator;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : creator.onCreateView(inflater, position, getItem(position));
        creator.onBindView(view, position, getItem(position));
        return view;
    }
}
