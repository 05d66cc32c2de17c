// Stand-in for the maker's widget SDK (not served here): a dialog listing items to unlock, each with a check box, and a pay button.
package oms.mmc.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MultiPayDialog extends Dialog {

    public static class Item {
        private final String title;
        private final float price;
        private final boolean unlocked;
        private final Object data;
        private boolean showPrice = true;

        /** @param unlocked already bought: shown with the unlocked icon and not offered */
        public Item(String title, float price, boolean unlocked, Object data) {
            this.title = title;
            this.price = price;
            this.unlocked = unlocked;
            this.data = data;
        }

        public void setShowPrice(boolean showPrice) {
            this.showPrice = showPrice;
        }

        public Object getData() {
            return data;
        }
    }

    public interface OnPayListener {
        void onPay(List<Item> selected);
    }

    private final LinearLayout root;
    private final TextView contentView;
    private final LinearLayout list;
    private final TextView moneyView;
    private final Button button;
    private final List<CheckBox> boxes = new ArrayList<>();
    private List<Item> items = new ArrayList<>();
    private Drawable lockIcon;
    private Drawable unlockIcon;
    private String moneyFormat = "%.0f";
    private float price;
    private OnPayListener listener;

    public MultiPayDialog(Context context, int theme, boolean showItemPrices) {
        super(context, theme);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        contentView = new TextView(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        moneyView = new TextView(context);
        button = new Button(context);
        button.setOnClickListener(v -> {
            List<Item> selected = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                if (!items.get(i).unlocked && boxes.get(i).isChecked()) {
                    selected.add(items.get(i));
                }
            }
            if (listener != null) {
                listener.onPay(selected);
            }
            dismiss();
        });
        root.addView(contentView);
        root.addView(list);
        root.addView(moneyView);
        root.addView(button);
        setContentView(root);
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
    }

    public void setLockIcons(Drawable lock, Drawable unlock) {
        lockIcon = lock;
        unlockIcon = unlock;
    }

    public void setItems(List<Item> items) {
        this.items = items;
        list.removeAllViews();
        boxes.clear();
        for (Item item : items) {
            CheckBox box = new CheckBox(getContext());
            box.setText(item.showPrice ? item.title + " " + String.format(moneyFormat, item.price) : item.title);
            box.setTextColor(0xFF333333);
            box.setChecked(!item.unlocked);
            box.setEnabled(!item.unlocked);
            box.setCompoundDrawablesWithIntrinsicBounds(item.unlocked ? unlockIcon : lockIcon, null, null, null);
            boxes.add(box);
            list.addView(box);
        }
    }

    /** The total of the offer, shown with the money format. */
    public void setPrice(float price) {
        this.price = price;
        moneyView.setText(String.format(moneyFormat, price));
    }

    public void setMoneyText(String format) {
        moneyFormat = format;
        moneyView.setText(String.format(moneyFormat, price));
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    public void setOnPayListener(OnPayListener listener) {
        this.listener = listener;
    }
}
