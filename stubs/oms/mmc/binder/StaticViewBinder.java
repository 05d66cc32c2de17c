// Stand-in for the maker's list library (oms.mmc.binder): an item type shown as one fixed view.
package oms.mmc.binder;

import android.view.View;
import android.view.ViewGroup;

import oms.mmc.holder.BaseViewHolder;

public class StaticViewBinder extends BaseItemBinder<Object, BaseViewHolder<Object>> {
    private final View view;

    public StaticViewBinder(View view) {
        super(0);
        this.view = view;
    }

    @Override
    protected BaseViewHolder<Object> createViewHolder(View view) {
        return new BaseViewHolder<Object>(view) {
            @Override
            public void bind(Object item) {
            }
        };
    }

    @Override
    public BaseViewHolder<Object> onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(view);
    }
}
