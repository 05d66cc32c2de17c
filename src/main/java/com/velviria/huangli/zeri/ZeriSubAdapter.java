/*
 * Binds ZeriType items as single title cells and forwards each item click to the view-click
 * listener given to the constructor, along with the clicked view and the item. The class registers
 * itself as the item-click listener of its base binder, so the base's click handling flows into
 * onItemClick.
 */
package com.velviria.huangli.zeri;

import android.view.View;
import android.widget.TextView;

import com.velviria.huangli.R;
import com.velviria.huangli.bean.ZeriType;

import oms.mmc.binder.BaseItemBinder;
import oms.mmc.holder.BaseViewHolder;
import oms.mmc.listener.OnItemClickListener;
import oms.mmc.listener.OnItemViewClickListener;

class ZeriSubAdapter extends BaseItemBinder<ZeriType, ZeriSubAdapter.ZeriSubHolder> implements OnItemClickListener<ZeriType> {

    ZeriSubAdapter(OnItemViewClickListener clickListener) {
        super(R.layout.almanac_zeri_yiji_sub_item, clickListener);
        // Registers itself, so the base binder's item clicks arrive at onItemClick below.
        setOnItemClickListener(this);
    }

    @Override
    protected ZeriSubHolder createViewHolder(View view) {
        return new ZeriSubHolder(view);
    }

    @Override
    public void onItemClick(View view, ZeriType zeriType, int position) {
        // Every forwarded click uses 0 as the first argument, whichever item was clicked.
        getClickListener().onItemViewClick(0, view, zeriType);
    }

    class ZeriSubHolder extends BaseViewHolder<ZeriType> {
        private TextView titleView;

        ZeriSubHolder(View itemView) {
            super(itemView);
            titleView = (TextView) findView(R.id.almanac_zeri_tab_item_sub_title);
        }

        @Override
        public void bind(ZeriType item) {
            // Only the name field of the item is shown.
            titleView.setText(item.name);
        }
    }
}
