// Stand-in for the maker's list library (oms.mmc.binder): makes and binds the holders of one item type from a layout.
package oms.mmc.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import oms.mmc.holder.BaseViewHolder;
import oms.mmc.listener.OnItemClickListener;
import oms.mmc.listener.OnItemViewClickListener;

public abstract class BaseItemBinder<T, VH extends BaseViewHolder<T>> {
    private final int layoutId;
    private final OnItemViewClickListener clickListener;
    private OnItemClickListener<T> itemClickListener;

    public BaseItemBinder(int layoutId) {
        this(layoutId, null);
    }

    public BaseItemBinder(int layoutId, OnItemViewClickListener clickListener) {
        this.layoutId = layoutId;
        this.clickListener = clickListener;
    }

    protected abstract VH createViewHolder(View view);

    public VH onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public void bindViewHolder(final VH holder, final T item, final int position) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(v, item, position));
        }
        onBind(holder, item, position);
    }

    protected void onBind(VH holder, T item, int position) {
        holder.bind(item);
    }

    protected void addClickView(View view, final VH holder) {
        view.setOnClickListener(v -> onViewClick(v, holder));
    }

    public void onViewClick(View view, VH holder) {
    }

    public OnItemViewClickListener getClickListener() {
        return clickListener;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        itemClickListener = listener;
    }
}
