/*
 * Shows the ten-year luck (dayun) reading for the stored contact: eight pillar spans, eight texts
 * from getShiShenTexts, a plotted curve and a list of eight period analyses. onCreate creates the
 * BaziPay presenter. createContentView binds the views and calls refreshView, which reads the
 * contact holder again, shows either the fee panel or the list depending on isDayunPaid, and then
 * fills every view through fillContent. Unlock taps start payTenYear, activity results are
 * forwarded to the presenter, and onSuccess re-runs refreshView so the list becomes visible once
 * the period is paid.
 */
package oms.mmc.app.baziyunshi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talvavan.pay.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.adapter.CommonAdapter;
import oms.mmc.app.baziyunshi.calc.BaziCalc;
import oms.mmc.app.baziyunshi.calc.PaipanUtils;
import oms.mmc.app.baziyunshi.calc.ShishenUtils;
import oms.mmc.app.baziyunshi.calc.ShiyeUtils;
import oms.mmc.app.baziyunshi.entity.CommonItemBean;
import oms.mmc.app.baziyunshi.helper.BaziInput;
import oms.mmc.app.baziyunshi.helper.BaziPay;
import oms.mmc.app.baziyunshi.helper.ContactCallback;
import oms.mmc.app.baziyunshi.plot.PlotConfig;
import oms.mmc.app.baziyunshi.util.PaipanDataReader;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;
import oms.mmc.tools.DisplayUtils;
import oms.mmc.widget.graphics.SimpleAnimView;
import oms.mmc.widget.graphics.draw.DrawManager;

/**
 * 类名称：ShiNianDayunActivity
 * 类描述：十年大运排盘页面
 */
public class ShiNianDayunActivity extends BaseActivity implements DialogInterface.OnCancelListener, ContactCallback {

    /**
     * Eight pillar views, filled by fillContent from indices 0 to 7 of PaipanUtils.getGanZhiSpans.
     */
    private TextView yearText1;
    private TextView yearText2;
    private TextView yearText3;
    private TextView yearText4;
    private TextView yearText5;
    private TextView yearText6;
    private TextView yearText7;
    private TextView yearText8;

    /**
     * Despite the name, these are filled with indices 0 to 7 of PaipanUtils.getShiShenTexts.
     */
    private TextView ageText1;
    private TextView ageText2;
    private TextView ageText3;
    private TextView ageText4;
    private TextView ageText5;
    private TextView ageText6;
    private TextView ageText7;
    private TextView ageText8;

    private ListView listView;
    private SimpleAnimView animView;
    private View feeLayout;

    /**
     * Presenter that runs the ten-year payment and reports back through the ContactCallback
     * methods below; pageData is replaced on every refreshView, so it reflects the latest paid
     * flags.
     */
    private BaziPay presenter;
    private BaziInput pageData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object dateFormat = BaziPay.dateFormat;
        presenter = new BaziPay(getActivity(), this);
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View createContentView() {
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.eightcharacters_bazi_dayun_liunian, null);
        bindViews(content);
        refreshView();
        return content;
    }

    @Override
    protected void setToolbarTitle(TextView txtTitle) {
        super.setToolbarTitle(txtTitle);
        txtTitle.setText(R.string.eightcharacters_dayun_liunian);
    }

    @Override
    protected void shareContent() {
        super.shareContent();
    }

    /**
     * Loads the contact holder once at creation so onUnlockClick has data even before a refresh.
     */
    private void initPresenter() {
        pageData = BaziPay.getContactHolder(getActivity(), true);
    }

    /**
     * Looks up every view the page writes to; both the lock button and the unlock copy share
     * clickListener, so either starts the same payment.
     */
    private void bindViews(View layout) {
        yearText1 = layout.findViewById(R.id.dayun_year_1_textView_dayun_liunian);
        yearText2 = layout.findViewById(R.id.dayun_year_2_textView_dayun_liunian);
        yearText3 = layout.findViewById(R.id.dayun_year_3_textView_dayun_liunian);
        yearText4 = layout.findViewById(R.id.dayun_year_4_textView_dayun_liunian);
        yearText5 = layout.findViewById(R.id.dayun_year_5_textView_dayun_liunian);
        yearText6 = layout.findViewById(R.id.dayun_year_6_textView_dayun_liunian);
        yearText7 = layout.findViewById(R.id.dayun_year_7_textView_dayun_liunian);
        yearText8 = layout.findViewById(R.id.dayun_year_8_textView_dayun_liunian);

        ageText1 = layout.findViewById(R.id.dayun_age_1_textView_dayun_liunian);
        ageText2 = layout.findViewById(R.id.dayun_age_2_textView_dayun_liunian);
        ageText3 = layout.findViewById(R.id.dayun_age_3_textView_dayun_liunian);
        ageText4 = layout.findViewById(R.id.dayun_age_4_textView_dayun_liunian);
        ageText5 = layout.findViewById(R.id.dayun_age_5_textView_dayun_liunian);
        ageText6 = layout.findViewById(R.id.dayun_age_6_textView_dayun_liunian);
        ageText7 = layout.findViewById(R.id.dayun_age_7_textView_dayun_liunian);
        ageText8 = layout.findViewById(R.id.dayun_age_8_textView_dayun_liunian);

        animView = layout.findViewById(R.id.plotting_simpleAnimView_dayun_liunian);

        feeLayout = layout.findViewById(R.id.fufei_layout);

        Button lockBtn = layout.findViewById(R.id.fufei_lock_btn);
        View unlockText = layout.findViewById(R.id.fufei_wenan);

        lockBtn.setOnClickListener(clickListener);
        unlockText.setOnClickListener(clickListener);

        // shareView is the inherited share target; here it is fixed to the whole content layout,
        // whether or not the list is unlocked.
        shareView = layout.findViewById(R.id.layout_content);

        listView = layout.findViewById(R.id.lv_fragment_content_list);
        // The guide header is added before fillDayunList sets an adapter, which older ListView
        // versions require for addHeaderView to work.
        View customView = getLayoutInflater().inflate(R.layout.eightcharacters_bazi_fragment_common_yindao_or_end_tv, null);
        listView.addHeaderView(customView);
        TextView tvEmpty = (TextView) customView.findViewById(R.id.yindao_or_end_text);
        tvEmpty.setText(R.string.eightcharacters_dayun_yindao);
    }

    /**
     * Reacts only to the two unlock views; any other id that reaches this listener is ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vid = v.getId();
            if (vid == R.id.fufei_lock_btn || vid == R.id.fufei_wenan) {
                onUnlockClick();
            }
        }
    };

    /**
     * Starts the ten-year payment for the current contact; the outcome arrives later in onSuccess
     * or onPayFailed.
     */
    private void onUnlockClick() {
        presenter.payTenYear(pageData);
    }

    /**
     * Re-reads the contact so a payment just made is picked up, then toggles the fee panel against
     * the list; the content is filled in both branches, so only visibility depends on payment.
     */
    private void refreshView() {
        pageData = BaziPay.getContactHolder(getActivity(), true);
        if (!pageData.isDayunPaid()) {
            feeLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            feeLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

        }
        fillContent(pageData);
    }

    /**
     * Converts the contact birthday (parsed to millis by TimeUtils) into a lunar date; that lunar
     * value and the gender feed every calculation below, so all views describe the same chart.
     */
    private void fillContent(BaziInput bzData) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(TimeUtils.parseMillis(bzData.getContact().getBirthday()));
        Lunar lunar = LunarConverter.solarToLunar(c);
        int sex = bzData.getContact().getGender();

        // Both arrays are indexed 0 to 7, so PaipanUtils must return at least eight entries or an
        // index exception is thrown.
        SpannableStringBuilder[] bztexts = PaipanUtils.getGanZhiSpans(getActivity(), lunar, sex);
        yearText1.setText(bztexts[0]);
        yearText2.setText(bztexts[1]);
        yearText3.setText(bztexts[2]);
        yearText4.setText(bztexts[3]);
        yearText5.setText(bztexts[4]);
        yearText6.setText(bztexts[5]);
        yearText7.setText(bztexts[6]);
        yearText8.setText(bztexts[7]);

        String[] shibztexts = PaipanUtils.getShiShenTexts(getActivity(), lunar, sex);
        ageText1.setText(shibztexts[0]);
        ageText2.setText(shibztexts[1]);
        ageText3.setText(shibztexts[2]);
        ageText4.setText(shibztexts[3]);
        ageText5.setText(shibztexts[4]);
        ageText6.setText(shibztexts[5]);
        ageText7.setText(shibztexts[6]);
        ageText8.setText(shibztexts[7]);

        fillDayunList(lunar, sex);

        // The draw manager is cleared first so a refresh replaces the previous plot instead of
        // adding to it; the curve points are drawn on a 4-row by 7-column grid with a 9 dp margin.
        int[] yunshipoints = PaipanUtils.getYunshiPoints(getActivity(), lunar, sex);
        DrawManager manager = animView.getDrawManager();
        manager.clear();
        manager.setParam("margin", DisplayUtils.dpToPx(getActivity(), 9.0F));
        manager.setParam("row", 4);
        manager.setParam("column", 7);
        manager.setParam("isLiunian", true);
        manager.setParam("yunshi_piont", yunshipoints);

        PlotConfig config = new PlotConfig();
        manager.setPlotConfig(config);
    }

    /**
     * Builds the eight period entries. In the dayun table, row 0 is a stem index into tgarr, row 1
     * a branch index into dizarr, rows 2 and 3 are rating lookup keys, and row 4 is the period's
     * starting age.
     */
    private void fillDayunList(Lunar lunar, int sex) {
        String[] tgarr = getResources().getStringArray(R.array.oms_mmc_tian_gan);
        String[] dizarr = getResources().getStringArray(R.array.oms_mmc_di_zhi);

        int[][] dayun = PaipanUtils.getDayunData(lunar, sex);
        int lunarKey = BaziCalc.getLunarKey(lunar);
        int pingjiKey = ShiyeUtils.getPingjiKey(getActivity(), lunar);
        List<CommonItemBean> itemList = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            CommonItemBean item = new CommonItemBean();

            String tiangan = tgarr[dayun[0][i]];
            String dizhi = dizarr[dayun[1][i]];
            int age = dayun[4][i];
            // Each period spans ten years counted inclusively, so a start age of 6 gives the range
            // 6 to 15.
            String ageStr = "（" + age + "年~" + (age + 9) + "年），综合评价：";
            // The first key is the string concatenation of pingjiKey and dayun[2][i], not their
            // sum: pingjiKey 2 with value 1 gives "21". The first returned string becomes the
            // rating shown in the title.
            String[] dayunPingjiRet = PaipanDataReader.readStrings(getActivity(), "paipan_data_dayun_pingji.xml",
                    String.valueOf(pingjiKey) + String.valueOf(dayun[2][i]), String.valueOf(dayun[3][i]));
            item.setTitle(tiangan + dizhi + "运" + ageStr + dayunPingjiRet[0]);

            // The branch index is shifted by 10 to build its key, so branch index 3 is looked up
            // as "13", keeping it apart from stem keys 0 to 9.
            String[] dayunGeRet = PaipanDataReader.readStrings(getActivity(), "paipan_data_dayun_ge.xml",
                    String.valueOf(lunarKey), String.valueOf(dayun[0][i]), String.valueOf(dayun[1][i] + 10));
            String tpanStr = dayunGeRet[0] + "\n" + dayunGeRet[1];

            // The first period gets only the pattern text; later periods also get an analysis
            // keyed by the ten-god of their stem relative to lunarKey and by the rating read
            // above.
            if (i > 0) {
                int shishen = ShishenUtils.getShishen(lunarKey, dayun[0][i]);
                String[] dayunFenxiRet = PaipanDataReader.readStrings(getActivity(),
                        "paipan_data_dayun_fenxi.xml", String.valueOf(shishen), dayunPingjiRet[0]);
                tpanStr += "\n\n" + dayunFenxiRet[0];
            }
            item.setContent(tpanStr);
            itemList.add(item);
        }

        if (!itemList.isEmpty()) {
            // Each row shows the built title and content; the adapter is replaced on every
            // refresh.
            listView.setAdapter(new CommonAdapter<CommonItemBean>(getActivity(), itemList, R.layout.eightcharacters_bazi_fragment_common_item) {
                @Override
                public void convert(ViewHolder holder, CommonItemBean data) {
                    holder.setText(R.id.item_title_text, data.getTitle());
                    holder.setText(R.id.item_content_text, data.getContent());
                }
            });
        }
    }

    /**
     * Forwarded so the presenter can finish a payment flow that returns through an activity
     * result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Cancelling a dialog leaves the page unchanged.
     */
    @Override
    public void onCancel(DialogInterface dialog) {

    }

    /**
     * A failed payment leaves the fee panel showing.
     */
    @Override
    public void onPayFailed() {
    }

    /**
     * Called after a successful payment; refreshing reads the new paid flag and reveals the list.
     */
    @Override
    public void onSuccess(String data) {
        refreshView();
    }
}
