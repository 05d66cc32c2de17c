/*
 * Shows the fortune for one lunar month, based on the stored contact's birth date, and locks the
 * detail behind a per-month payment. loadData converts the contact's birthday to a lunar date and
 * fills six text fields from local XML files, using keys from LiuyueCalc. refreshDetail then
 * either shows those texts and requests the server version, which overwrites each section on
 * success, or shows the pay layout instead. currentLunar is the shared month state: onCreate sets
 * it to now and then to any month passed in the intent, the month picker replaces it, and every
 * lookup and payment check reads it. A successful payment reported through
 * ContactCallback.onSuccess runs refreshDetail again.
 */
package oms.mmc.app.baziyunshi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvavan.pay.TimeUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.fengshui.lib_base.bean.MonthYunshiBean;
import com.velviria.fengshui.lib_base.core.CryptoUtils;
import com.velviria.fengshui.lib_base.core.FengShuiApi;

import java.util.Calendar;
import java.util.List;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.settings.BaziSettings;
import oms.mmc.app.baziyunshi.util.PaipanDataReader;
import oms.mmc.app.baziyunshi.util.StringResUtil;
import oms.mmc.app.baziyunshi.data.YunshiData.YunshiItem;
import oms.mmc.app.baziyunshi.data.YunshiParser;
import oms.mmc.app.baziyunshi.dialog.MonthPickerDialog;
import oms.mmc.app.baziyunshi.helper.BaziInput;
import oms.mmc.app.baziyunshi.helper.BaziPay;
import oms.mmc.app.baziyunshi.helper.ContactCallback;
import oms.mmc.app.baziyunshi.util.LiuyueCalc;
import oms.mmc.app.baziyunshi.widget.CommonPager;
import oms.mmc.util.DebugConfig;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;

import org.json.JSONObject;

/**
 * 【八字大运】本月运程
 *
 */
public class LiuyueYunchengActivity extends BaseActivity implements View.OnClickListener, MonthPickerDialog.MonthSelectListener, android.content.DialogInterface.OnCancelListener, ContactCallback {
    private CommonPager pager;
    private TextView nongliYuefenView;
    private TextView duiyingYangliView;
    private TextView jianshuView;
    private TextView zongtiView;
    private TextView ganqingView;
    private TextView caiyunView;
    private TextView zhangbeiView;
    private TextView jianshuZinvView;

    private ScrollView detailContent;
    private LinearLayout fufeiLayout;

    private LinearLayout detailShareView, fufeiShareView;

    /**
     * currentLunar is the month being shown, and birthLunar is the contact's birth date as set by
     * loadData.
     */
    private Lunar currentLunar, birthLunar;

    /** The month's texts from the local data, shown until the server's arrive. */
    private String jianshuText, zhengtiText, caiyunText, ganqingText, zhangbeiText, zinvText;
    /**
     * Reloaded on each refreshDetail; onClick and onLockClicked read it, so they depend on
     * refreshDetail having run first.
     */
    private BaziInput userInfo;

    /**
     * Created in onCreate; it starts month payments and receives their activity results.
     */
    private BaziPay shareHelper;

    /**
     * The lock button and the text beside it both start the payment for the shown month.
     */
    private View.OnClickListener lockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.fufei_lock_btn || id == R.id.fufei_wenan) {
                onLockClicked();
            }
        }
    };

    /**
     * Parses the contact's birthday to milliseconds, converts it to a lunar date and fills every
     * section text for currentLunar. Only the summary list decides the pager result.
     */
    private CommonPager.LoadResult loadData() {
        // 获取出生日期
        BaziInput contactInput = BaziPay.getContactHolder(this, false);

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(TimeUtils.parseMillis(contactInput.getContact().getBirthday()));
        birthLunar = LunarConverter.toLunar(c);
        List<YunshiItem> yunshiItemList = loadYunshiList(birthLunar);
        loadZhengti(birthLunar, contactInput.getContact().getGender());
        loadCaiyun(birthLunar);
        loadGanqing(birthLunar);
        loadZhangbei(birthLunar);
        loadZinv(birthLunar);

        return checkLoadResult(yunshiItemList);
    }

    /**
     * The key is numeric and is turned into a string to match the entry ids in the wealth file.
     */
    private void loadCaiyun(Lunar birth) {
        // 每月财运
        int zhifuVal = LiuyueCalc.getCaiyunKey(birth, currentLunar);
        String zhifuKey = String.valueOf(zhifuVal);
        caiyunText = PaipanDataReader.readContent(this, "paipan_data_liuyue_caiyun.xml", zhifuKey);
    }

    /**
     * Feelings, elders and juniors share one data file and differ only in the key LiuyueCalc gives
     * each of them.
     */
    private void loadGanqing(Lunar birth) {
        // 感情
        String ganqingVal = LiuyueCalc.getGanqingKey(birth, currentLunar);
        ganqingText = PaipanDataReader.readContent(this, "paipan_data_liuyue_ganqing_zhangbei_zinv.xml", ganqingVal);
    }

    private void loadZhangbei(Lunar birth) {
        // 长辈上司
        String zhangbeiVal = LiuyueCalc.getZhangbeiKey(birth, currentLunar);
        zhangbeiText = PaipanDataReader.readContent(this, "paipan_data_liuyue_ganqing_zhangbei_zinv.xml", zhangbeiVal);
    }

    private void loadZinv(Lunar birth) {
        // 晚辈下属
        String zinvVal = LiuyueCalc.getZinvKey(birth, currentLunar);
        zinvText = PaipanDataReader.readContent(this, "paipan_data_liuyue_ganqing_zhangbei_zinv.xml", zinvVal);
    }

    /**
     * An intent extra picks a zero-based month that becomes the lunar month, keeping the current
     * lunar year and day: extra 2 gives lunar month 3. The extra is read only when present, so the
     * default is never used, and currentLunar must be set before this runs.
     */
    private void readSelectedMonth() {
        Intent intent = getIntent();
        if (!intent.hasExtra("selectMonth")) {
            return;
        }
        int month = intent.getIntExtra("selectMonth", Calendar.getInstance().get(Calendar.MONTH)) + 1;
        Lunar lunar = LunarConverter.toLunar(LunarConverter.lunarToCalendar(currentLunar.getLunarYear(), month, currentLunar.getLunarDay()));
        currentLunar = lunar;
    }

    /**
     * The row is chosen by the birth zodiac number, and the column by the name of the shown month
     * (its lunar month minus one). The parsed lines are joined with newlines. If the row is
     * missing, jianshuText keeps its old value and the returned list is what the pager checks.
     */
    private List<YunshiItem> loadYunshiList(Lunar p) {
        int shengxiao = p.getAnimal();
        List<YunshiItem> yunshiItemList = PaipanDataReader.readItems(this,
                "paipan_data_2015_yunshi_liuyue.xml", String.valueOf(shengxiao));
        String monthName = BaziSettings.getMonthName(currentLunar.getLunarMonth() - 1);
        if (yunshiItemList != null && yunshiItemList.size() > 0) {
            YunshiItem liuyueyunshiItem = yunshiItemList.get(0);
            String liuyueyunshiContent = liuyueyunshiItem.getValue(monthName);
            jianshuText = android.text.TextUtils.join("\n", YunshiParser.parse(liuyueyunshiContent));
        }

        return yunshiItemList;
    }

    /**
     * Unlike the other sections, the overall key also depends on gender.
     */
    private void loadZhengti(Lunar birthDay, int gender) {
        String index = LiuyueCalc.getZhengtiKey(birthDay, currentLunar, gender);
        zhengtiText = PaipanDataReader.readContent(this, "paipan_data_liuyue_zhengtiyunshi.xml", index);
    }

    /**
     * Pays for the month in currentLunar, using the contact fetched by the last refreshDetail.
     */
    private void onLockClicked() {
        shareHelper.payBaziMonth(userInfo, currentLunar);
    }

    /**
     * Wires the views, the two lock targets and the month button, and keeps both share layouts so
     * refreshDetail can choose between them.
     */
    private void bindViews(View contentView) {
        nongliYuefenView = (TextView) contentView.findViewById(R.id.liuyue_nongli_yuefen);
        duiyingYangliView = (TextView) contentView.findViewById(R.id.liuyue_nongli_duiying_yangli);
        jianshuView = (TextView) contentView.findViewById(R.id.liuyue_yuncheng_jianshu);
        zongtiView = (TextView) contentView.findViewById(R.id.liuyue_yuncheng_zongti);

        ganqingView = (TextView) contentView.findViewById(R.id.liuyue_yuncheng_ganqing);
        caiyunView = (TextView) contentView.findViewById(R.id.liuyue_yuncheng_caiyun);
        zhangbeiView = (TextView) contentView.findViewById(R.id.liuyue_yuncheng_zhangbei);
        jianshuZinvView = (TextView) contentView.findViewById(R.id.liuyue_yuncheng_jianshu_zinv);

        detailContent = (ScrollView) contentView.findViewById(R.id.detail_content_layout);
        fufeiLayout = (LinearLayout) contentView.findViewById(R.id.fufei_layout);

        Button fufeiLockBtn = (Button) contentView.findViewById(R.id.fufei_lock_btn);
        View fufeiWenan = contentView.findViewById(R.id.fufei_wenan);
        fufeiLockBtn.setOnClickListener(lockClickListener);
        fufeiWenan.setOnClickListener(lockClickListener);

        detailShareView = (LinearLayout) contentView.findViewById(R.id.detail_share_view);
        fufeiShareView = (LinearLayout) contentView.findViewById(R.id.fufei_share_view);

        Button changeMonthBtn = (Button) contentView.findViewById(R.id.liuyue_change_month_btn);

        changeMonthBtn.setOnClickListener(this);
    }

    /**
     * Updates the month labels, then reloads the contact and checks whether currentLunar's month
     * is paid. If it is, the detail shows the local texts first and a server request may replace
     * them later; if not, only the pay layout shows.
     */
    private void refreshDetail() {
        setNongliText();
        userInfo = BaziPay.getContactHolder(this, true);
        boolean isPaied = userInfo.isMonthPaid(currentLunar);
        if (isPaied) {
            detailContent.setVisibility(View.VISIBLE);
            fufeiLayout.setVisibility(View.GONE);

            // Sharing follows whichever layout is visible, so it changes in both branches.
            shareView = detailShareView;

            // The summary text is still set while its view is hidden.
            jianshuView.setVisibility(View.GONE);
            jianshuView.setText(jianshuText);
            zongtiView.setText(zhengtiText);
            caiyunView.setText(caiyunText);
            ganqingView.setText(ganqingText);
            zhangbeiView.setText(zhangbeiText);
            jianshuZinvView.setText(zinvText);

            // Requests the monthly reading for the contact's name, birthday and gender, the shown
            // month's solar year and a section tag.
            FengShuiApi.getBaziPaipan(userInfo.getContact().getName(), userInfo.getContact().getBirthday(), userInfo.getContact().getGender(), currentLunar.getSolarYear()+"", "LiuYueYunCheng", new StringCallback() {

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    DebugConfig.log("errorLog", "reason===========>" + response.getException());
                }

                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        // The body is JSON whose "data" field is encrypted; it is decrypted with
                        // CryptoUtils and then mapped to MonthYunshiBean with Gson.
                        JSONObject object = new JSONObject(response.body());
                        String data = CryptoUtils.decrypt(object.getString("data"), "AES_SECRET_PLACEHOLDER", "AES_SECRET_PLACEHOLDER");
                        MonthYunshiBean monthYunshiBean = new Gson().fromJson(data, MonthYunshiBean.class);
                        // Takes the first reading and then the month entry at lunar month minus
                        // one, so month 1 is index 0; this relies on the server listing the months
                        // in order.
                        MonthYunshiBean.LiuYueYunChengBean.YunChengBean yunCheng = monthYunshiBean.getLiu_yue_yun_cheng().get(0).getYun_cheng().get(currentLunar.getLunarMonth() - 1);

                        // Every paragraph, including the last, is followed by a blank line; the
                        // same pattern repeats for the four sections below.
                        StringBuffer zongTiYunCheng = new StringBuffer();
                        for (int j = 0; j < yunCheng.getZhong_ti_yun_cheng().size(); j++) {
                            zongTiYunCheng.append(yunCheng.getZhong_ti_yun_cheng().get(j) + "\n\n");
                        }
                        zongtiView.setText(zongTiYunCheng.toString());

                        StringBuffer caiYunFenXi = new StringBuffer();
                        for (int j = 0; j < yunCheng.getCai_yun_fen_xi().size(); j++) {
                            caiYunFenXi.append(yunCheng.getCai_yun_fen_xi().get(j) + "\n\n");
                        }
                        caiyunView.setText(caiYunFenXi.toString());

                        StringBuffer ganQingHunYinQingKuang = new StringBuffer();
                        for (int j = 0; j < yunCheng.getGan_qing_hun_yin_qing_kuang().size(); j++) {
                            ganQingHunYinQingKuang.append(yunCheng.getGan_qing_hun_yin_qing_kuang().get(j) + "\n\n");
                        }
                        ganqingView.setText(ganQingHunYinQingKuang.toString());

                        StringBuffer zhangBeiShangSiGuanXi = new StringBuffer();
                        for (int j = 0; j < yunCheng.getZhang_bei_shang_si_guan_xi().size(); j++) {
                            zhangBeiShangSiGuanXi.append(yunCheng.getZhang_bei_shang_si_guan_xi().get(j) + "\n\n");
                        }
                        zhangbeiView.setText(zhangBeiShangSiGuanXi.toString());

                        StringBuffer ziNvXiaShuGuanXi = new StringBuffer();
                        for (int j = 0; j < yunCheng.getZi_nv_xia_shu_guan_xi().size(); j++) {
                            ziNvXiaShuGuanXi.append(yunCheng.getZi_nv_xia_shu_guan_xi().get(j) + "\n\n");
                        }
                        jianshuZinvView.setText(ziNvXiaShuGuanXi.toString());
                    } catch (Exception e) {
                        // Any failure in decrypting, parsing or indexing ends up here, and the
                        // local texts set before the request stay on screen.
                        String reason = "reason:" + e.getLocalizedMessage();
                    }
                }

                // A cached response is handled exactly like a fresh one.
                @Override
                public void onCacheSuccess(Response<String> response) {
                    super.onCacheSuccess(response);
                    onSuccess(response);
                }
            });
        } else {
            detailContent.setVisibility(View.GONE);
            fufeiLayout.setVisibility(View.VISIBLE);

            shareView = fufeiShareView;
        }
    }

    /**
     * Element 0 is the lunar month label and element 1 is the matching solar date text.
     */
    private void setNongliText() {
        String[] monthTexts = LiuyueCalc.getMonthTexts(this, currentLunar);
        nongliYuefenView.setText(monthTexts[0]);
        duiyingYangliView.setText(monthTexts[1]);
    }

    /**
     * The picker's zero-based position becomes the lunar month, keeping the year and day. The data
     * is then reloaded and the detail refreshed in the same call, without the pager.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Lunar dt = LunarConverter.toLunar(LunarConverter.lunarToCalendar(currentLunar.getLunarYear(), position + 1, currentLunar.getLunarDay()));
        currentLunar = dt;
        loadData();
        refreshDetail();
    }

    @Override
    public void onDialogDismissed() {
    }

    /**
     * Passes the result on so a finished payment flow can reach the pay helper.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    /**
     * Opens the month picker on the current month, zero-based. It checks each lunar month 1 to 12
     * of the shown year, using the shown day, against the contact's payments and marks the paid
     * ones.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.liuyue_change_month_btn) {
            MonthPickerDialog dialog = new MonthPickerDialog(this, LiuyueYunchengActivity.this);
            int month = currentLunar.getLunarMonth();
            dialog.setSelectedMonth(month - 1);

            int year = currentLunar.getLunarYear();
            for (int i = 1; i <= 12; i++) {
                Lunar d = LunarConverter.toLunar(LunarConverter.lunarToCalendar(year, i, currentLunar.getLunarDay()));
                boolean paid = userInfo.isMonthPaid(d);
                if (paid) {
                    dialog.addPaidMonth(i - 1);
                }
            }
            dialog.show();
        }
    }

    @Override
    protected View createContentView() {
        pager = new CommonPager(getActivity()) {

            @Override
            public View onCreateContentView() {
                return createPagerContentView();
            }

            @Override
            public LoadResult onLoadData() {
                return loadData();
            }
        };
        return pager;
    }

    private View createPagerContentView() {
        View v = getLayoutInflater().inflate(R.layout.eightcharacters_bazi_liuyue_yuncheng, null, false);
        bindViews(v);
        refreshDetail();
        return v;
    }

    /**
     * The order matters: currentLunar must exist before readSelectedMonth adjusts it, and both
     * must happen before startLoad reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.currentLunar = Lunar.getInstance();
        Object dateFormat = BaziPay.dateFormat;
        this.shareHelper = new BaziPay(getActivity(), LiuyueYunchengActivity.this);
        readSelectedMonth();
        pager.startLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void shareContent() {
        super.shareContent();
    }

    @Override
    protected void setToolbarTitle(TextView title) {
        super.setToolbarTitle(title);
        title.setText(StringResUtil.getString(this, R.string.eightcharacters_benyue_yuncheng));
    }

    /**
     * Called back after a payment succeeds; refreshing shows the detail for the month just paid.
     */
    @Override
    public void onSuccess(String reason) {
        refreshDetail();
    }
}
