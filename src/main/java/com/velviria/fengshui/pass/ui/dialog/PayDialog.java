/*
 * Builds one checkbox row per PayItem, keeps each row's pick in that item's selected flag, and
 * redraws the total after every change. The confirm button gathers the picked items in row order,
 * hands them to the OnPayListener if one is set, and closes the dialog. Labels, enabled state and
 * icons are fixed when setItems builds the rows, so setItemText, setSelectable and setLockIcons
 * must be called before it.
 */
package com.velviria.fengshui.pass.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviria.fengshui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pick the analyses of a direction to unlock: one row each, already unlocked rows cannot be picked;
 * the total is the sum of the picks, or the buy-all price when every row is picked.
 */
public class PayDialog extends Dialog {

    public interface OnDialogListener {
    }

    public interface OnPayListener {
        void onPay(List<PayItem> list);
    }

    public static class PayItem {
        public final String name;
        public final float price;
        /** Already unlocked. */
        public final boolean unlocked;
        public final int type;
        /**
         * Pick flag written only by the row's checkbox listener and read by the confirm button,
         * getSelections and updateTotal.
         */
        boolean selected;

        public PayItem(String name, float price, boolean unlocked, int type) {
            this.name = name;
            this.price = price;
            this.unlocked = unlocked;
            this.type = type;
        }
    }

    private final List<PayItem> items = new ArrayList<>();
    private final LinearLayout itemsLayout;
    private final TextView totalText;
    private boolean selectable = true;
    /**
     * Right-side row icons: unlockIcon for unlocked items and lockIcon for the rest; a null
     * drawable leaves that row without an icon.
     */
    private Drawable lockIcon, unlockIcon;
    private float buyAllPrice;
    private String itemText = "";
    private OnPayListener payListener;

    public PayDialog(Activity activity, int theme, OnDialogListener listener) {
        super(activity, theme);
        setContentView(R.layout.fslp_pay_dialog);
        itemsLayout = findViewById(R.id.fslp_pay_items);
        totalText = findViewById(R.id.fslp_pay_total);
        findViewById(R.id.fslp_pay_confirm).setOnClickListener(v -> {
            List<PayItem> picked = new ArrayList<>();
            for (PayItem item : items) {
                if (item.selected) {
                    picked.add(item);
                }
            }
            if (payListener != null) {
                payListener.onPay(picked);
            }
            dismiss();
        });
    }

    @Override
    public void setTitle(int titleId) {
        ((TextView) findViewById(R.id.fslp_pay_title)).setText(titleId);
    }

    public void setSubTitle(int subTitleId) {
        ((TextView) findViewById(R.id.fslp_pay_subtitle)).setText(subTitleId);
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setLockIcons(Drawable lock, Drawable unlock) {
        lockIcon = lock;
        unlockIcon = unlock;
    }

    public void setItems(List<PayItem> list) {
        // Replaces both the list and the row views, so a second call drops the old rows instead of
        // adding to them.
        items.clear();
        items.addAll(list);
        itemsLayout.removeAllViews();
        for (final PayItem item : items) {
            CheckBox box = new CheckBox(getContext());
            // Locked rows show itemText and the price after the name: name "Wealth", itemText
            // "Price " and price 6 give "Wealth  Price 6.0". Unlocked rows show only the name.
            box.setText(item.unlocked ? item.name : item.name + "  " + itemText + item.price);
            // A row can be ticked only when the dialog is selectable and the item is not yet
            // unlocked.
            box.setEnabled(selectable && !item.unlocked);
            box.setCompoundDrawablesWithIntrinsicBounds(null, null, item.unlocked ? unlockIcon : lockIcon, null);
            box.setOnCheckedChangeListener((b, checked) -> {
                item.selected = checked;
                updateTotal();
            });
            itemsLayout.addView(box);
        }
        // Draws the total once for the fresh rows before any box is ticked.
        updateTotal();
    }

    public void setPrice(float price) {
    }

    public void setPriceDesc(String desc) {
        ((TextView) findViewById(R.id.fslp_pay_desc)).setText(desc);
    }

    public void setBuyAllPrice(float price) {
        buyAllPrice = price;
        // Redraws at once, in case every row is already picked and the new price applies.
        updateTotal();
    }

    public void setConfirmText(String text) {
        ((TextView) findViewById(R.id.fslp_pay_confirm)).setText(text);
    }

    public void setItemText(String text) {
        itemText = text == null ? "" : text;
    }

    public void setOnPayListener(OnPayListener listener) {
        payListener = listener;
    }

    /** Which rows are picked, in row order. */
    public boolean[] getSelections() {
        boolean[] selections = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++) {
            selections[i] = items.get(i).selected;
        }
        return selections;
    }

    /**
     * Sums the prices of the picked items, but shows buyAllPrice when the list is not empty and
     * every item is picked. With prices 6, 8 and 10 and a buy-all price of 20, picking the first
     * two shows 14.0 and picking all three shows 20.0. An empty list shows 0.0.
     */
    private void updateTotal() {
        float total = 0;
        boolean all = !items.isEmpty();
        for (PayItem item : items) {
            if (item.selected) {
                total += item.price;
            } else {
                all = false;
            }
        }
        totalText.setText(String.valueOf(all ? buyAllPrice : total));
    }
}
