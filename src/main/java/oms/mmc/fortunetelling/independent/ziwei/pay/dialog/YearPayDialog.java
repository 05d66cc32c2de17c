/*
 * Builds the purchase dialog for one person's yearly readings on top of MultiPayDialog and turns
 * the user's selection into a payment request. The constructor first sets the message, price
 * format and icons, then the item list for selectedYear, then a listener that sends any selection
 * that is not empty to submitPay. Prices come from fixed arrays, and whether a year or the chart
 * is already owned comes from the person object. setPayManager must be called before the user
 * confirms, because submitPay starts the payment through payManager.
 */
package oms.mmc.fortunetelling.independent.ziwei.pay.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.ServiceModel;
import com.velviria.fengshui.lib_base.helper.YearControlHelper;
import com.velviria.fengshui.lib_base.utils.PayPriceUtils;
import com.velviria.talvavan.login.core.LoginManager;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.bean.ZiWeiPersonWrap;
import oms.mmc.fortunetelling.independent.ziwei.pay.ZiweiPayManager;
import oms.mmc.fortunetelling.independent.ziwei.pay.ZiweiProducts;

/**
 * 流年付费对话框
 */
public class YearPayDialog extends MultiPayDialog {
    /**
     * Read as the package's original and discount prices, 378 and 340.
     */
    public static float[] dialogSizes = new float[]{378, 340};
    private ZiWeiPersonWrap person;

    /**
     * createOtherYearItem reads index 1 (138 and 124) and createYearItem reads index 2 (168 and
     * 152).
     */
    private float[] itemPrices = new float[]{75, 138, 168, 188}, discountPrices = new float[]{68, 124, 152, 170};
    /**
     * Bundle total applied through setOverrideTotal when flatPricing is off.
     */
    private float[] singlePrice = new float[]{276};

    /**
     * Public; a change only takes effect when setupItems runs again, for example through
     * setSelectedYear.
     */
    public int baseYear=2021;
    private int selectedYear=2021;

    private Activity activity;
    private ZiweiPayManager payManager;

    /**
     * Current year from YearControlHelper, used as the package year and passed to ZiweiProducts
     * for package orders.
     */
    private int channelId = YearControlHelper.getInstance().getCurrentYear();

    /**
     * When true, rows hide their prices, only year rows are offered and no override total is set.
     */
    private boolean flatPricing=true;  //是否开启统一定制价格

    public YearPayDialog(Context context, ZiWeiPersonWrap person) {
        super(context, R.style.dialog);
        // The context must be an Activity; the cast throws otherwise.
        this.activity = (Activity) context;
        this.person = person;
        // Order matters: setupMessage runs before any adapter exists, so the price format and
        // icons are in place when rows are first drawn. The listener is installed last.
        setupMessage();
        setupItems();
        setupCallback();
    }

    /**
     * 提交支付
     *
     * @param items 已选中数组
     */
    private void submitPay(List<PayItem> items, float goVipPrice) {
        List<PayParams.Products> productsParams = new ArrayList<>();
        List<ServiceModel> serviceModels = new ArrayList<>();

        // A lone package item is ordered through the ZiweiProducts helpers. Any other selection
        // becomes one product per year, whose payload must be a PayProduct; toggleItem keeps the
        // package from being selected together with year rows.
        if (items.size() == 1 ? items.get(0).isPackage() : false) {
            ZiweiProducts.fillProducts(productsParams, channelId);
            ZiweiProducts.fillServiceModels(serviceModels, productsParams, channelId);
        } else {
            for (int i = 0; i < items.size(); i++) {
                PayProduct payProduct = (PayProduct) items.get(i).getPayload();
                PayParams.Products product = new PayParams.Products();
                product.setId(payProduct.productId);
                JsonObject params = ZiweiProducts.buildYearParams(payProduct.year);
                product.setParameters(params);
                productsParams.add(product);

                ServiceModel serviceModel = new ServiceModel();
                serviceModel.setName("ziwei_year");
                serviceModel.setParams(params);
                serviceModels.add(serviceModel);
            }
        }

        PayParams payParams = PayPriceUtils.buildPayParams(activity, person.getContactId(), productsParams);
        // The custom amount replaces the order total only when a member price was computed and the
        // user is still a VIP when submitting.
        if (goVipPrice != 0 && LoginManager.getInstance().getUserInfo() != null && LoginManager.getInstance().getUserInfo().isVip()) {
            payParams.setCustomAmount(String.valueOf(goVipPrice));
        }
        // With several items no subject is set here.
        if (items.size() == 1) {
            payParams.setSubject(items.get(0).getTitle());
        }
        payManager.startPay(activity, payParams, serviceModels);
    }

    /**
     * 设置弹出框顶部说明:说明某个人的流年
     */
    private void setupMessage() {
        //流年弹出框-顶部说明:说明某个人的流年
        String message = getContext().getString(R.string.ziwei_plug_pay_liunian_dialog_message, person.getName());
        SpannableString spanMessageString = new SpannableString(message);
        // Colours the person's name red, starting at character 10 of the formatted message; this
        // relies on the string resource placing the name at that position.
        spanMessageString.setSpan(new ForegroundColorSpan(0xffff0000), 10, person.getName().length() + 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setMessage(spanMessageString);
        setPriceFormat(getContext().getResources().getString(R.string.ziwei_plug_pay_money_item));
        // No adapter exists yet at this point, so the label is computed from a total of 0.
        refreshButton(getContext().getResources().getString(R.string.ziwei_plug_pay_button_multi_text));
        setIcons(ContextCompat.getDrawable(getContext(), R.drawable.ziwei_plug_pay_lock),
                ContextCompat.getDrawable(getContext(), R.drawable.ziwei_plug_pay_unlock));
    }


    private void setupItems() {
        List<PayItem> items = new ArrayList<PayItem>();
        PayItem item;
        // With flatPricing on, this branch gives two rows, the current year at 138 and the next
        // year at 168, each checked unless already paid.
        if (selectedYear == baseYear||selectedYear==baseYear+1) {
            //当年流年
            PayItem item1 = createOtherYearItem(baseYear);

            if (!flatPricing) item1.setChecked(false);
            items.add(item1);
            //次年流年
            PayItem item2 = createYearItem(baseYear + 1);
            if (!flatPricing) {
                if (person.isPayLiuNian(baseYear)) {
                    item2.setChecked(true);
                } else {
                    item2.setChecked(false);
                }
            }

            items.add(item2);
            //未开启统一定制价格
            if (!flatPricing) {
                //套餐包
                PayItem item3 = createPackageItem(channelId);
                items.add(item3);
                //套餐已购买时不选套餐，改选次年流年
                if (item3.unavailable) {
                    item3.setChecked(false);
                    item2.setChecked(true);
                }
            }
            //未开启统一定制价格
            if (!flatPricing) {
                // The override of 276 takes effect once both year rows are checked and available.
                setOverrideTotal(singlePrice[0]);
            }

        } else if (selectedYear == baseYear - 1) {
            // Any other year gets a single row.
            item = createYearItem(selectedYear);
            items.add(item);
        } else {
            item = createYearItem(selectedYear);
            items.add(item);
        }
        // setItems replaces the adapter, so rebuilding throws away the user's earlier ticks.
        setItems(items);
    }

    private void setupCallback() {
        setPayListener(new OnPayListener() {
            @Override
            public void onConfirm(List<PayItem> selectedItem, float vipPrice) {
                if (selectedItem.isEmpty()) {
                    return;
                }
                submitPay(selectedItem,vipPrice);
            }
        });
    }


    /**
     * 点击事件列表  其他年流
     *
     * @param year
     * @return
     */
    private PayItem createYearItem(int year) {
        String title = getContext().getString(R.string.ziwei_plug_pay_liunian_shop, String.valueOf(year));
        float unitPrice = itemPrices[2];
        float discountUnitPrice = discountPrices[2];
        // An already-paid year becomes an unavailable row, drawn disabled and left out of the
        // selection.
        boolean unavailable = person.isPayLiuNian(year);
        PayProduct product = new PayProduct();
        product.productId = "102820033";
        product.year = year;
        PayItem item = new PayItem(title, unitPrice, discountUnitPrice, unavailable, product);
        item.setShowPrice(!flatPricing);
        return item;
    }


    /**
     * 点击事件列表  史上最优惠套餐
     *
     * @param baseYear 年份
     * @return
     */
    private PayItem createPackageItem(int baseYear) {
        String title = getContext().getString(R.string.ziwei_plug_pay_liunian_package_shopName, String.valueOf(baseYear));
        float unitPrice = dialogSizes[0];//套餐原价
        float discountUnitPrice = dialogSizes[1];//套餐折扣价
        boolean isPayLiuNian = person.isPayLiuNian(baseYear);
        boolean isPayMingPan = person.isPayMingPan();
        // The package is unavailable if the person already owns this year's reading or the chart.
        boolean unavailable = isPayLiuNian || isPayMingPan;
        // The payload is a String rather than a PayProduct; submitPay sends a lone package through
        // ZiweiProducts instead of casting it.
        PayItem item = new PayItem(title, unitPrice, discountUnitPrice, unavailable, "000000000");
        item.setShowPrice(!flatPricing);
        // The package is always priced at its discount, 340.
        item.setUseDiscount(true);//统一使用折扣价格
        item.setPackage(true);
        return item;
    }

    /**
     * 点击事件列表  当年流年
     *
     * @param baseYear 年份
     * @return
     */
    private PayItem createOtherYearItem(int baseYear) {
        String title = getContext().getString(R.string.ziwei_plug_pay_liunian_shop, String.valueOf(baseYear));
        float unitPrice = itemPrices[1];
        float discountUnitPrice = discountPrices[1];
        boolean unavailable = person.isPayLiuNian(baseYear);
        PayProduct product = new PayProduct();
        product.productId = "102820024";
        product.year = baseYear;
        PayItem item = new PayItem(title, unitPrice, discountUnitPrice, unavailable, product);
        item.setShowPrice(!flatPricing);
        return item;
    }

    public void setSelectedYear(int year) {
        selectedYear = year;
        // Rebuilds the rows for the new year; baseYear or baseYear + 1 gives the two-year list,
        // and any other year gives a single row.
        setupItems();
    }

    public void setPayManager(ZiweiPayManager payManager) {
        this.payManager = payManager;
    }

}
