/*
 * Shows a dialog that lists items to buy and lets the user tick them. When the pay button is
 * pressed, it hands the ticked items that are still available, plus an optional member price, to a
 * listener. Items live in PayItemAdapter, which draws each row and makes sure a package item and
 * ordinary items are never ticked together. Each toggle or new item list recomputes the total
 * through calculateTotal and relabels the pay button in updatePayButton, which also stores
 * vipPrice for onClick to pass on. Until setItems is called the list has no adapter, the total is
 * 0 and nothing can be selected.
 */
package oms.mmc.fortunetelling.independent.ziwei.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velviria.talvavan.login.core.LoginManager;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;

/**
 * 适用于多个商品收费
 */
public class MultiPayDialog extends Dialog implements View.OnClickListener {
    /**
     * Receives the selection on confirm; when null, pressing pay only dismisses the dialog.
     */
    protected OnPayListener payListener;
    protected TextView titleView;
    protected TextView messageView;
    protected ListView listView;
    protected Button payButton;
    protected PayItemAdapter adapter;

    /**
     * Drawn on rows that are unavailable (already paid), while lockIcon marks rows still for sale;
     * both are read in getView, so setIcons only affects rows drawn afterwards.
     */
    protected Drawable unlockIcon;
    protected Drawable lockIcon;
    /**
     * Format string taking one float, used for both the normal price and the discount price of
     * each row.
     */
    protected String priceFormat;


    // 普通项全部选中时使用的总价，-1 表示不使用
    protected float overrideTotal = -1F;

    /**
     * When false, the button shows a fixed label and vipPrice is reset to 0, so no member amount
     * is passed to the listener.
     */
    protected boolean vipPricing = false;  //是否开启会员价格
    /**
     * Amount handed to OnPayListener.onConfirm; 0 means no member price.
     */
    private float vipPrice= 0; //会员实际支付价格

    public MultiPayDialog(Context context, int themeResId) {
        this(context, null, themeResId);
    }

    public MultiPayDialog(Context context, OnPayListener listener, int themeResId){
        super(context, themeResId);
        payListener = listener;
        // initViews ends with updatePayButton while adapter is still null, so the first label is
        // computed from a total of 0.
        initViews(context);
    }

    private void initViews(Context context) {
        // Must run before the findViewById calls below, which look up views inside this layout.
        setContentView(R.layout.ziwei_multi_pay_layout);
        Resources res = context.getResources();
        unlockIcon = res.getDrawable(R.drawable.oms_mmc_pay_unlock);
        lockIcon = res.getDrawable(R.drawable.oms_mmc_pay_lock);

        titleView = this.findViewById(R.id.mmwidget_dialog_title_text);
        messageView = this.findViewById(R.id.mmwidget_message_text);
        listView = this.findViewById(R.id.mmwidget_multi_pay_list);
        payButton = this.findViewById(R.id.mmwidget_multi_pay_button);
        TextView payTitleView = this.findViewById(R.id.oms_mmc_multi_pay_title_er);

        payButton.setOnClickListener(this);
        String confirm = context.getString(R.string.oms_mmc_pay_dialog_confirm);
        priceFormat = context.getString(R.string.oms_mmc_pay_dialog_item_pay);
        updatePayButton();
    }

    /**
     * 更新支付按钮的文字以及内容
     */
    private void updatePayButton() {
        //判断是否开启会员价
         float total =calculateTotal();
        String confirm;
        // If LoginManager.getInstance() returns null, the button text is left unchanged.
        if (vipPricing) {
            LoginManager loginManager = LoginManager.getInstance();
            if (loginManager != null) {
                // Only VIP users get the member price, which is 70% of the total truncated to an
                // int: a total of 306 gives 214.2 and stores 214, and an override total of 276
                // gives 193.
                if (loginManager.getUserInfo() != null && loginManager.getUserInfo().isVip())
                {
                    //会员价按原价七折取整
                    vipPrice= (int)(total*0.7);
                    confirm="正常价：" + total + "元，会员价：" + vipPrice + "元\n去支付";
                }else{
                    confirm="特惠价："+total+"元";
                }
                payButton.setText(confirm);
            }
        }else{
            payButton.setText(R.string.oms_mmc_pay_dialog_goto_confirm);
            vipPrice=0;
        }
    }

    /**
     * Collects the checked rows and skips unavailable ones even though their checked flag may
     * still be true, since new PayItems start checked. Returns an empty list before setItems.
     */
    public List<PayItem> getSelectedItems() {
        List<PayItem> selected = new ArrayList<PayItem>();
        if (adapter == null) {
            return selected;
        }
        for (PayItem item : adapter.items) {
            if (item.unavailable) {
                continue;
            }
            if (item.checked) {
                selected.add(item);
            }
        }
        return selected;
    }

    /**
     * Sums price, or discountPrice when useDiscount is set, over the checked, available items.
     * Package items never clear allChecked, so overrideTotal replaces the sum whenever every
     * ordinary item is checked and available. Example: ordinary items at 138 and 168 both checked
     * with override 276 give 276; unticking the 138 item gives 168. With no ordinary items at all,
     * allChecked stays true and the override applies.
     */
    public float calculateTotal() {
        if (adapter == null) {
            return 0;
        }
        float total = 0;
        boolean allChecked = true;
        for (PayItem item : adapter.items) {
            if (item.packageItem) {
                if (!item.checked || item.unavailable) {
                    continue;
                }
                total += item.useDiscount ? item.discountPrice : item.price;
            } else {
                if (!item.checked || item.unavailable) {
                    allChecked = false;
                    continue;
                }
                total += item.useDiscount ? item.discountPrice : item.price;
            }
        }
        // -1F is the value that turns the override off.
        if (allChecked && overrideTotal != -1F) {
            return overrideTotal;
        }
        return total;
    }

    public void refreshButton(String text) {
        updatePayButton();
    }

    /**
     * Replaces the adapter, so selection state comes only from the new PayItem objects. The
     * adapter keeps this list itself, so toggles change the caller's items. The same adapter also
     * handles row clicks.
     */
    public void setItems(List<PayItem> items) {
        adapter = new PayItemAdapter(items, getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        updatePayButton();
    }

    /**
     * Does not redraw the list; visible rows keep their old icons until they are drawn again.
     */
    public void setIcons(Drawable locked, Drawable unlocked) {
        this.lockIcon = locked;
        this.unlockIcon = unlocked;
    }

    public void setMessage(SpannableString message) {
        messageView.setText(message);
    }

    public void setPayListener(OnPayListener listener) {
        this.payListener = listener;
    }

    /**
     * Read by calculateTotal and getView; pass -1 to turn it off. The button label is not
     * refreshed here.
     */
    public void setOverrideTotal(float total) {
        this.overrideTotal = total;
    }

    /**
     * Notifies the adapter so visible rows are drawn again with the new format.
     */
    public void setPriceFormat(String format) {
        this.priceFormat = format;
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    /**
     * 跳转支付按钮点击事件。
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The dialog dismisses on every pay-button press, even when nothing is selected or no
        // listener is set.
        if (id == R.id.mmwidget_multi_pay_button) {
            if (payListener != null && !getSelectedItems().isEmpty()) {
                // vipPrice is the value stored by the most recent updatePayButton.
                payListener.onConfirm(getSelectedItems(), vipPrice);
            }
            this.dismiss();
        }
    }

    /**
     * Backs the list and handles row clicks. Its items list is the one read by getSelectedItems
     * and calculateTotal.
     */
    private final class PayItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        private List<PayItem> items;
        private LayoutInflater inflater;

        public PayItemAdapter(List<PayItem> items, Context context) {
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Ticking or unticking a package item clears every ordinary item, and the reverse, so the
         * two kinds are never selected together; the item itself then flips. Example: ordinary A
         * and B are checked and the user clicks unchecked package P, so A and B are cleared and P
         * becomes checked. Clicks on unavailable rows are ignored.
         */
        private void toggleItem(PayItem item) {
            if (item.unavailable) {
                return;
            }
            if (item.packageItem) {
                // 切换打包套餐项时，取消其它普通项的选择。
                for (PayItem other : items) {
                    if (!other.packageItem) {
                        other.setChecked(false);
                    }
                }
            } else {
                // 切换普通项时取消打包项选择
                for (PayItem other : items) {
                    if (other.packageItem) {
                        other.setChecked(false);
                    }
                }
            }
            item.checked = !item.checked;
            // Redraws the rows so checkboxes and discount display match the new state, then
            // relabels the button from the new total.
            notifyDataSetChanged();
            updatePayButton();
        }

        @Override
        public PayItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final PayItem item = getItem(position);
            final ViewHolder holder;
            // Row views are recycled; the holder caches the child views in the row's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.ziwei_multi_pay_layout_item, null);
                holder.titleText = convertView.findViewById(R.id.mmwidget_multi_pay_title_text);
                holder.moneyText = convertView.findViewById(R.id.mmwidget_multi_pay_money_text);
                holder.discountText = convertView.findViewById(R.id.mmwidget_multi_pay_discount_money_text);
                holder.checkBox = convertView.findViewById(R.id.mmwidget_multi_pay_checkbox);
                holder.flagImage = convertView.findViewById(R.id.mmwidget_multi_pay_flag_img);
                holder.packageLabel = convertView.findViewById(R.id.mmwidget_multi_pay_package);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleText.setText(item.title);
            holder.moneyText.setText(String.format(priceFormat, item.price));
            if (item.packageItem) {
                holder.packageLabel.setVisibility(View.VISIBLE);
            } else {
                holder.packageLabel.setVisibility(View.GONE);
            }
            if (item.showPrice) {
                holder.moneyText.setVisibility(View.VISIBLE);
            } else {
                holder.moneyText.setVisibility(View.GONE);
            }
            if (item.unavailable) {
                holder.flagImage.setImageDrawable(unlockIcon);
                // The listener is cleared before setChecked so that binding a recycled row does
                // not fire toggleItem for the item that row showed before.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(false);
                holder.checkBox.setEnabled(false);
                holder.checkBox.setVisibility(View.INVISIBLE);
                holder.titleText.setEnabled(false);
                holder.moneyText.setEnabled(false);
                convertView.setEnabled(false);
            } else {
                holder.flagImage.setImageDrawable(lockIcon);
                // Same reason: without clearing, setChecked would run the previous item's listener
                // and toggle the wrong item.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(item.checked);
                // The listener captures this row's item, so ticking the checkbox and clicking the
                // row both go through toggleItem.
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        toggleItem(item);
                    }
                });
                holder.checkBox.setEnabled(true);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.titleText.setEnabled(true);
                holder.moneyText.setEnabled(true);
                convertView.setEnabled(true);
                // The discount shows when the current total equals the override or this item
                // always uses its discount, and only if it has a discount price (-1 means none).
                // The early return skips the reset below.
                if (calculateTotal() == overrideTotal || item.useDiscount) {
                    if (item.discountPrice != -1F) {
                        holder.discountText.setText(String.format(priceFormat, item.discountPrice));
                        holder.discountText.setVisibility(View.VISIBLE);
                        // setFlags replaces all paint flags, leaving strike-through as the only
                        // one.
                        holder.moneyText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        return convertView;
                    }
                }
            }

            // Reached for unavailable rows and rows with no discount shown; it clears any
            // strike-through a recycled view still carries.
            holder.discountText.setVisibility(View.GONE);
            holder.moneyText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            PayItem item = getItem(position);
            toggleItem(item);
        }

        class ViewHolder {
            TextView titleText;
            TextView moneyText;
            TextView discountText;
            CheckBox checkBox;
            ImageView flagImage;
            TextView packageLabel;
        }
    }

    /**
     * Data for one row. New items start checked, so every available row is selected until the user
     * changes it; a discountPrice of -1 means there is no discount.
     */
    public static class PayItem {
        String title;
        float price;
        float discountPrice = -1F;
        boolean unavailable = false;//已付费
        boolean checked = true;//选中状态
        boolean useDiscount = false;
        boolean showPrice = true;
        boolean packageItem = false;
        /**
         * Caller data kept as given and returned by getPayload.
         */
        Object payload;

        public PayItem(String text, float price, float discount, boolean disabled, Object payload) {
            this.title = text;
            this.discountPrice = discount;
            this.price = price;
            this.unavailable = disabled;
            this.payload = payload;
        }

        public Object getPayload() {
            return this.payload;
        }

        public String getTitle() {
            return this.title;
        }

        public boolean isPackage() {
            return packageItem;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setUseDiscount(boolean use) {
            this.useDiscount = use;
        }

        public void setPackage(boolean p) {
            this.packageItem = p;
        }

        public void setShowPrice(boolean show) {
            this.showPrice = show;
        }
    }


    public interface OnPayListener {
        /**
         * goVipPrice is 0 when no member price applies.
         */
        void onConfirm(List<PayItem> selectedItem, float goVipPrice);//返回会员支付传入金额
    }

    /**
     * Payload describing a product id and the year it covers.
     */
    public static class PayProduct {
        public String productId;
        public int year;
    }

}
