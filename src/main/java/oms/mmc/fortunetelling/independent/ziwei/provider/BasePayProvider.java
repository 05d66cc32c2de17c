/*
 * Decides whether a chosen lunar month is open, already passed or locked for a person, and shows
 * two purchase dialogs: one for the five analysis items and one for one, three or six months of
 * monthly fortune. Both dialogs turn the user's choice into a list of PayParams.Products and pass
 * it to the abstract startPayment, which subclasses implement. The cnPricing flag, set in
 * restoreState, picks the price table and whether per-item prices show, so restoreState must run
 * before showMultiPayDialog for domestic prices to apply.
 */
package oms.mmc.fortunetelling.independent.ziwei.provider;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.google.gson.JsonObject;
import com.talvavan.pay.model.PayParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.commpent.ZiWeiApplication;
import oms.mmc.fortunetelling.independent.ziwei.pay.UnlockManager;
import oms.mmc.fortunetelling.independent.ziwei.time.TimeLimitFormatter;
import oms.mmc.fortunetelling.independent.ziwei.util2.SettingsPrefs;
import oms.mmc.fortunetelling.independent.ziwei.view.PayDialog;
import oms.mmc.numerology.Lunar;
import oms.mmc.widget.MultiPayDialog;

/**
 * Subclasses supply startPayment; the rest of the class builds the product lists it receives.
 */
public abstract class BasePayProvider extends oms.mmc.base.BaseActivity {

    public static String payAppId = "10282";
    /**
     * Set to the person passed to showMultiPayDialog; nothing in this class clears it.
     */
    public PersonInfo currentPerson;
    /**
     * True selects MINGPAN_PRICE_CN and shows each item's price; it stays false until restoreState
     * sets it.
     */
    private boolean cnPricing = false;
    /**
     * Receives result, retry and cancel callbacks; it stays null until setListener is called.
     */
    protected PayStateListener listener;

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // 判断是否使用国内价格
        try {
            // Any exception here, such as a failed cast of the application or a missing activity,
            // leaves the GM price table in use.
            cnPricing = !((ZiWeiApplication) getActivity().getApplication()).isGmVersion();
        } catch (Exception e) {
            cnPricing = false;
        }
    }

    // ----------------------------------------- 对外接口部分 --------------------------------------------//

    public abstract void startPayment(PersonInfo person, List<PayParams.Products> productses);

    public void setListener(PayStateListener listener) {
        this.listener = listener;
    }

    /**
     * 获取所选月份的付费状态
     *
     * @param chooseTime 所选时间
     * @return -1 超出测算范围或未解锁，0 已过去的月份，1 已解锁
     */

    public int getPayStatus(Activity activity, PersonInfo person, Calendar chooseTime) {
        // 检查所选年份是否在可测算范围内
        Lunar chooseLunar = oms.mmc.numerology.LunarUtils.solarToLunar(chooseTime);
        // getLiunianIndex places the chosen lunar year against the birth lunar date. Zero or below
        // means the year is out of range, so the method shows an error dialog and returns -1.
        // Because of that dialog, the method has a UI side effect and must run on the UI thread.
        int currentID = TimeLimitFormatter.getLiunianIndex(person.getLunar(), chooseLunar.getLunarYear());
        if (currentID <= 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.ziwei_plug_tips);
            builder.setMessage(R.string.ziwei_plug_liunian_error_message);
            builder.setPositiveButton(R.string.ziwei_plug_dialog_confirm, null);
            builder.create().show();
            return -1;
        }
        //星盘例子将免费
        if (person.isExample()) {
            // Example charts are free, but only after the range check above, so an out-of-range
            // year still returns -1.
            return 1;
        }

        //对当前时间进行比较，没有权限或者时间已经是过去的月份的则进行提示
        long chooseTimeMillis = chooseTime.getTimeInMillis();
        Calendar currentTime = Calendar.getInstance();
        String logtime = "chooseTime：" + chooseTimeMillis;
        Lunar currentLunar = oms.mmc.numerology.LunarUtils.solarToLunar(currentTime);
        // Month numbers above 12 are folded back by subtracting 12, so 16 compares as 4.
        // LunarTimeUtils.toLunar uses that numbering for leap months.
        int currentMonth = currentLunar.getLunarMonth() > 12 ? currentLunar.getLunarMonth() - 12 : currentLunar
                .getLunarMonth();
        int currentYear = currentLunar.getLunarYear();
        int chooseMonth = chooseLunar.getLunarMonth() > 12 ? chooseLunar.getLunarMonth() - 12 : chooseLunar
                .getLunarMonth();
        int chooseYear = chooseLunar.getLunarYear();
        // This check comes before the past-month test, so a bought month returns 1 even after it
        // has passed.
        if (UnlockManager.getInstance().canAccessMonth(person, chooseMonth, chooseYear)) {
            return 1;
        }
        // A month counts as past only if the chosen instant is before now and its lunar year or
        // month is earlier. For example, with now at lunar 2024/5, a choice of 2024/3 gives 0,
        // while an earlier day of the current month falls through to -1.
        if (chooseTimeMillis < currentTime.getTime().getTime() && (chooseYear < currentYear || chooseMonth < currentMonth)) {
            return 0;
        }

        // Current or future months that are not unlocked end up here.
        return -1;
    }


    // ----------------------------------------- 内部逻辑部分 --------------------------------------------//

    /**
     * 多项目解锁支付弹框
     */
    public void showMultiPayDialog(Activity activity, PersonInfo person) {
        String logTag = "Rowan showMultipayDialog[mPersonId:" + person.getPersonId() + ",mPerson:"
                + currentPerson;
        // The person is stored in the shared field before the dialog opens.
        currentPerson = person;


        MultiPayDialog dialog = new MultiPayDialog(
                activity, R.style.dialog, cnPricing);
        dialog.setTitle(R.string.ziwei_plug_pay_dialog_title);

        String content = activity.getString(R.string.ziwei_plug_pay_dialog_message,
                person.getName());
        SpannableString info = new SpannableString(content);
        // The highlight assumes the formatted message puts the name at character 16. A template
        // that places it elsewhere moves the colour onto the wrong text, and one too short makes
        // setSpan throw.
        info.setSpan(new ForegroundColorSpan(getActivity().getResources()
                        .getColor(R.color.ziwei_pay_multi_dialog_color)), 16,
                person.getName().length() + 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(info);
        dialog.setContent(builder);

        // 初始化所有项目
        Resources resourcesKeys = activity.getResources();
        final String[] itemName = resourcesKeys
                .getStringArray(R.array.ziwei_plug_pay_item_title);
        // productIds, unlockTypes and itemName are matched by index, so all three must keep the
        // same order and hold at least five entries. Index 0 pairs the first title with the first
        // product id and the marriage service.
        String[] productIds = {"102820019", "102820021", "102820022", "102820020", "102820023"};
        // 初始化解锁项
        String[] unlockTypes = new String[]{"marriage", "cause", "fortune", "health", "master"};
        final List<MultiPayDialog.Item> data = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            String productId = productIds[i];
            // Services the person already owns start marked as unlocked.
            final int check = (UnlockManager.getInstance().hasPersonService(person, unlockTypes[i])) ? 1 : 0;
            MultiPayDialog.Item item2 = new MultiPayDialog.Item(itemName[i], 1.0f,
                    check == 1, productId);
            // Without domestic pricing, each item's price is hidden and only the total shows.
            if (!cnPricing) {
                item2.setShowPrice(false);
            }
            data.add(item2);
        }
        // Cancelling saves a flag in SettingsPrefs through this provider's own activity, not the
        // activity argument.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // 关闭计算的时候 退出
                SettingsPrefs.setCancelPay(getActivity(), true);
            }
        });

        Drawable lockImg = resourcesKeys
                .getDrawable(R.drawable.ziwei_plug_pay_lock);
        Drawable unlockImg = resourcesKeys
                .getDrawable(R.drawable.ziwei_plug_pay_unlock);

        dialog.setLockIcons(lockImg, unlockImg);
        // The total shown below is index 5, the last of the six entries in the chosen PayData
        // table.
        dialog.setItems(data);

        // 显示价格
        dialog.setPrice(cnPricing ? PayData.MINGPAN_PRICE_CN[5] : PayData.MINGPAN_PRICE_GM[5]);
        // 文案
        dialog.setButtonText(resourcesKeys
                .getString(R.string.ziwei_plug_pay_button_multi_text));
        String sosoData = resourcesKeys.getString(R.string.ziwei_plug_pay_money_item);
        dialog.setMoneyText(sosoData);
        dialog.setOnPayListener(new MultiPayDialog.OnPayListener() {

            @Override
            public void onPay(List<MultiPayDialog.Item> getList) {
                // An empty selection starts no payment.
                if (getList.isEmpty()) {
                    return;
                }

                List<PayParams.Products> purcharseItems = new ArrayList<PayParams.Products>(getList.size());
                for (MultiPayDialog.Item unlockitem : getList) {
                    PayParams.Products products = new PayParams.Products();
                    // getData returns the product id string given to the item when it was built
                    // above.
                    products.setId((String) unlockitem.getData());
                    purcharseItems.add(products);
                }
                // These products carry only ids; the monthly products below also attach a month
                // parameter.
                startPayment(person, purcharseItems);
            }
        });
        dialog.show();
    }


    /**
     * 月运下载弹框
     */
    public void showLiuyueDialog(final Activity activity, final PersonInfo person, final Calendar chooseTime) {
        // The chosen month's lunar date drives both the dialog's date labels and the month strings
        // sent with each product.
        final Lunar lunarCal = oms.mmc.numerology.LunarUtils.solarToLunar(chooseTime);

        String content = activity.getString(R.string.ziwei_plug_pay_liuyue_dialog_message, person.getName());
        // The name is highlighted from just after the search character. If that character is
        // absent, indexOf returns -1 and the span starts at 0.
        int beginIndex = content.indexOf(activity.getString(R.string.ziwei_plug_pay_dialog_search_char)) + 1;
        SpannableString info = new SpannableString(content);
        info.setSpan(new ForegroundColorSpan(0xFFFF8D00),
                beginIndex, beginIndex + person.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The one- and three-month labels come from formatMonthDate with its flag off and on; the
        // six-month label comes from formatMonthSpan.
        final String oneDate = TimeLimitFormatter.formatMonthDate(lunarCal, false);
        final String threeDate = TimeLimitFormatter.formatMonthDate(lunarCal, true);
        final String sixDate = TimeLimitFormatter.formatMonthSpan(lunarCal, 6);
        String appName = activity.getString(R.string.ziwei_plug_app_name);
        final String shopName = appName + activity.getString(R.string.ziwei_plug_pay_liuyue_dialog_shop_name);
        final String shopContent = activity.getString(R.string.ziwei_plug_pay_liuyue_dialog_shop_content_head) + shopName;
        PayDialog dialog = new PayDialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setPersonInfo(info);
        dialog.setOneMonthDate("（" + oneDate + "）");
        dialog.setThreeMonthDate("（" + threeDate + "）");
        dialog.setSixMonthDate("（" + sixDate + "）");
        // 隐藏价格标签
        dialog.hidePrices();
        dialog.setPayListener(new PayDialog.PayListener() {
            @Override
            public void onThreeMonthPay() {
                // The three- and six-month products differ only in product id and month count.
                // Each sends its months as a comma-separated list in the month parameter.
                int currentYear = lunarCal.getLunarYear();
                int currentMonth = lunarCal.getLunarMonth();
                // For example, lunar year 2024 and month 11 give 202411,202412,202501.
                String allMonth = buildMonthRange(currentYear, currentMonth, 3);
                PayParams.Products products = new PayParams.Products();
                products.setId("102820035");
                JsonObject params = new JsonObject();
                params.addProperty("month", allMonth);
                products.setParameters(params);
                startPayment(person, Collections.singletonList(products));
            }

            @Override
            public void onSixMonthPay() {
                int currentYear = lunarCal.getLunarYear();
                int currentMonth = lunarCal.getLunarMonth();
                String allMonth = buildMonthRange(currentYear, currentMonth, 6);
                PayParams.Products products = new PayParams.Products();
                products.setId("102820036");
                JsonObject params = new JsonObject();
                params.addProperty("month", allMonth);
                products.setParameters(params);
                startPayment(person, Collections.singletonList(products));
            }

            @Override
            public void onOneMonthPay() {
                // This builds the same yyyyMM form that buildMonthRange gives for a count of 1, so
                // year 2024 and month 3 become 202403.
                String month = "";
                if (lunarCal.getLunarMonth() < 10) {
                    month = "0" + lunarCal.getLunarMonth();
                } else {
                    month = lunarCal.getLunarMonth() + "";
                }
                month = lunarCal.getLunarYear() + month;
                PayParams.Products products = new PayParams.Products();
                products.setId("102820034");
                JsonObject params = new JsonObject();
                params.addProperty("month", month);
                products.setParameters(params);
                startPayment(person, Collections.singletonList(products));
            }
        });
        dialog.show();
    }

    /**
     * @param year  起始年
     * @param month 起始月
     * @param count 个数
     * @return 以逗号分隔的 yyyyMM 月份列表
     */
    private String buildMonthRange(int year, int month, int count) {
        // Months are zero-padded to two digits and joined with commas, and the year rolls over
        // after month 12.
        int tmp_y = year;
        int tmp_month = month;
        StringBuilder allMonth = new StringBuilder();
        String monthStr = "";
        if (tmp_month < 10) {
            monthStr = "0" + tmp_month;
        } else {
            monthStr = tmp_month + "";
        }
        allMonth.append(tmp_y).append(monthStr);
        // A count of 1 returns here; a count below 1 also yields only the starting month, because
        // the loop never runs.
        if (count == 1) {
            return allMonth.toString();
        }

        for (int i = 1; i < count; i++) {
            allMonth.append(",");
            // For example, a start of 2024/9 with count 6 gives
            // 202409,202410,202411,202412,202501,202502.
            if (tmp_month == 12) {
                tmp_y++;
                tmp_month = 1;
            } else {
                tmp_month++;
            }
            if (tmp_month < 10) {
                monthStr = "0" + tmp_month;
            } else {
                monthStr = tmp_month + "";
            }
            allMonth.append(tmp_y).append(monthStr);
        }
        return allMonth.toString();
    }

    /**
     * These are the callbacks held in listener for payment result, retry and cancel.
     */
    public interface PayStateListener {
        /**
         * 支付结果
         */
        void onResult(String msg);

        void onRetry();

        void onCancel();
    }
}
