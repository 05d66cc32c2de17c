// Stand-in for the maker's list library (oms.mmc.adapter): a RecyclerView adapter whose items are bound by the binder registered for their class.
package oms.mmc.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.binder.BaseItemBinder;
import oms.mmc.holder.BaseViewHolder;

@SuppressWarnings({"rawtypes", "unchecked"})
public class MultiTypeAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    protected List items;
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<BaseItemBinder> binders = new ArrayList<>();

    public MultiTypeAdapter(List<?> items) {
        this.items = items;
    }

    public void register(Class<?> itemClass, BaseItemBinder<?, ?> binder) {
        classes.add(itemClass);
        binders.add(binder);
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> c = items.get(position).getClass();
        for (int i = 0; i < classes.size(); i++) {
            if (classes.get(i).isAssignableFrom(c)) return i;
        }
        throw new IllegalStateException("no binder for " + c);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return binders.get(viewType).onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        binders.get(holder.getItemViewType()).bindViewHolder(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
