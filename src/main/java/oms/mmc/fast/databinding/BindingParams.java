package oms.mmc.fast.databinding;

import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

/**
 * What a screen binds into its data-binding layout: the model, an optional list adapter and layout
 * manager, and further variables by BR id.
 */
public class BindingParams {
    public final Object model;
    public RecyclerView.Adapter<?> adapter;
    public RecyclerView.LayoutManager layoutManager;
    public final SparseArray<Object> bindings = new SparseArray<>();

    public BindingParams(Object model) {
        this.model = model;
    }
}
