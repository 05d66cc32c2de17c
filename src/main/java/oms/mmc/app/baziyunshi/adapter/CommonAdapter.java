/*
 * Base list adapter. Each new row is inflated from the given layout, carries a ViewHolder in its
 * tag and is reused when recycled. Subclasses fill a row in convert with the item at that
 * position. setData swaps the list and refreshes the view.
 */
package oms.mmc.app.baziyunshi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list adapter over one item layout; {@link #convert} binds an item into its row.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private final Context context;
    private List<T> data;
    private final int layoutId;

    public CommonAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows no rows, so the list never asks getItem for an item from it.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            // Only new rows get a holder; recycled rows reuse the one in their tag, which works
            // while every row comes from this same layout.
            convertView.setTag(new ViewHolder(convertView));
        }
        convert((ViewHolder) convertView.getTag(), getItem(position));
        return convertView;
    }

    public abstract void convert(ViewHolder holder, T item);

    public static class ViewHolder {
        private final View itemView;

        ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public void setText(int viewId, CharSequence text) {
            ((TextView) itemView.findViewById(viewId)).setText(text);
        }
    }
}
