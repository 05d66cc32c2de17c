/*
 * Binds each ZeriTabInfo as a titled section that holds a three-column grid of its ZeriType
 * entries. Each holder builds its own nested list adapter, with a ZeriSubAdapter registered for
 * ZeriType, so clicks in the grid go to the same listener given to this binder. bind sets the
 * title and replaces the grid's items for the tab being shown.
 */
package com.velviria.huangli.zeri;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.lib_base.view.FontTextView;
import com.velviria.huangli.R;
import com.velviria.huangli.bean.ZeriTabInfo;
import com.velviria.huangli.bean.ZeriType;

import java.util.ArrayList;

import oms.mmc.adapter.TypedListAdapter;
import oms.mmc.binder.BaseItemBinder;
import oms.mmc.holder.BaseViewHolder;
import oms.mmc.listener.OnItemViewClickListener;

public class ZeriYijiAdapter extends BaseItemBinder<ZeriTabInfo, ZeriYijiAdapter.ZeriYijiHolder> {

    /**
     * The listener given here is also handed to each nested ZeriSubAdapter, so it receives clicks
     * on grid entries.
     */
    public ZeriYijiAdapter(OnItemViewClickListener clickListener) {
        super(R.layout.almanac_zeri_yiji_item, clickListener);
    }

    @Override
    protected ZeriYijiHolder createViewHolder(View view) {
        return new ZeriYijiHolder(view);
    }


    class ZeriYijiHolder extends BaseViewHolder<ZeriTabInfo> {
        private FontTextView titleView;
        private RecyclerView recyclerView;

        private TypedListAdapter<ZeriType> adapter;

        ZeriYijiHolder(View itemView) {
            super(itemView);
            titleView = (FontTextView) findView(R.id.almanac_zeri_tab_item_title);
            recyclerView = (RecyclerView) findView(R.id.almanac_zeri_tab_item_recycler);

            // Three columns, so 7 entries fill two full rows and put one entry in a third row.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            // Starts empty; each bind replaces the items with those of the tab being shown.
            adapter = new TypedListAdapter<>(new ArrayList<>());
            // Uses the outer binder's click listener, so grid clicks reach whoever created this
            // ZeriYijiAdapter.
            adapter.register(ZeriType.class, new ZeriSubAdapter(ZeriYijiAdapter.this.getClickListener()));
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void bind(ZeriTabInfo item) {
            // A null or empty list shows the title over an empty grid.
            titleView.setText(item.getName());
            // Setting an empty list when there are no entries clears any entries left from a tab
            // this holder showed earlier.
            if (item.getZeriTypeList() != null && item.getZeriTypeList().size() > 0) {
                adapter.setItems(item.getZeriTypeList());
            } else {
                adapter.setItems(new ArrayList<>());
            }
        }
    }
}
