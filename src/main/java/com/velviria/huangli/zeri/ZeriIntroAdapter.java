/*
 * Binds one list row that carries no data and whose entry text opens a ZeriIntroDialog when
 * clicked. onBind registers the entry view for clicks, and onViewClick compares the clicked view
 * with that entry view before opening the dialog.
 */
package com.velviria.huangli.zeri;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.velviria.huangli.R;
import com.velviria.huangli.dialog.ZeriIntroDialog;

import oms.mmc.binder.BaseItemBinder;
import oms.mmc.holder.BaseViewHolder;

public class ZeriIntroAdapter extends BaseItemBinder<ZeriIntroAdapter.ZeriIntroItem, ZeriIntroAdapter.ZeriIntroHolder> {

    /**
     * Used as the owner of each dialog opened from the entry view.
     */
    private Activity activity;

    public ZeriIntroAdapter(Activity activity) {
        super(R.layout.almanac_zeri_intro_item);
        this.activity = activity;
    }

    @Override
    protected ZeriIntroHolder createViewHolder(View view) {
        return new ZeriIntroHolder(view);
    }

    @Override
    public void onViewClick(View view, ZeriIntroHolder holder) {
        // The base handling runs first; the dialog opens only when the click came from the entry
        // view.
        super.onViewClick(view, holder);

        if (view == holder.entryView) {
            new ZeriIntroDialog(activity).show();
        }
    }

    @Override
    protected void onBind(ZeriIntroHolder holder, ZeriIntroItem zeriIntroItem, int position) {
        // The entry view is registered on each bind, not in the holder constructor.
        addClickView(holder.entryView, holder);
    }

    class ZeriIntroHolder extends BaseViewHolder<ZeriIntroItem> {
        TextView entryView;

        ZeriIntroHolder(View itemView) {
            super(itemView);
            entryView = (TextView) findView(R.id.alc_zeri_dialog_entry);
        }


        /**
         * The item has no fields, so there is nothing to bind.
         */
        @Override
        public void bind(ZeriIntroItem item) {

        }
    }

    /**
     * Has no fields; an instance in the list only stands for the intro row.
     */
    public static class ZeriIntroItem {

    }
}
