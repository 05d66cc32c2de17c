/*
 * Shows one day of a Chinese almanac and sells access to the day-picking (择日) feature. loadData
 * turns an optional epoch-millis extra "ext_data" (otherwise the current time) into AlmanacData
 * and a lunar date, then fills the fields with display strings and arrays. initDate writes those
 * fields into the views that initView bound, and builds rows of TextViews, so onCreate must call
 * initView before initDate. Purchases start from the bottom box or the top-right button through
 * performPay; onPayResult syncs the order and hides the box, and onActivityResult is relayed to
 * PayCallbackHandler.
 */
package com.velviria.huangli.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.JsonObject;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.velviria.alg.huangli.core.HuangliInit;
import com.velviria.alg.lunar.Lunar;
import com.velviria.alg.lunar.LunarCalendarUtil;
import com.velviria.fengshui.lib_base.bean.FengShuiRecordModel;
import com.velviria.fengshui.lib_base.gm.GmAdManager;
import com.velviria.fengshui.lib_base.order.PaymentParams;
import com.velviria.fengshui.lib_base.utils.OrderUtils;
import com.velviria.huangli.R;
import com.velviria.huangli.bean.AlmanacData;
import com.velviria.huangli.contants.HuangliConstants;
import com.velviria.huangli.impl.MarkerInterface;
import com.velviria.huangli.impl.PayCallback;
import com.velviria.huangli.util.GanZhiStringProvider;
import com.velviria.huangli.util.AlmanacUtil;
import com.velviria.huangli.util.AlmanacStatistics;
import com.velviria.huangli.util.FengShuiOrderSync;
import com.velviria.huangli.util.NumeralConverter;
import com.velviria.huangli.util.FengShuiOrderScanner;
import com.velviria.huangli.util.PayCallbackHandler;
import com.velviria.talvavan.login.core.LoginManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oms.mmc.util.DebugConfig;
import oms.mmc.gmad.adview.banner.BannerAdView;

import org.json.JSONObject;

/**
 * Handles clicks on its own views and receives payment results through onPayResult and
 * onPayCancel.
 */
public class HuangliActivity extends AlcBasePayActivity implements
        OnClickListener, PayCallback, MarkerInterface {
    /**
     * Kept so onDestroy unregisters the same instance that registerReceiver added.
     */
    private HuangliActivity.SyncOrderReceiver receiver;
    /**
     * The date being shown. After loadData it holds the almanac's solar time with the hour set to
     * 0; click handlers clone it before reading the time.
     */
    private Calendar calendar;
    private AlmanacData almanacData;
    private TextView dateTextView, dayTextView, lunarDateTextView;
    private TextView yitv, jitv;
    private TextView caishentv, gueishentv, shengshentv, xishentv, zerytv;
    private LinearLayout wuxingTextLine, baziTextLine,
            jishenTextLine, huangDaoTextLine, xsTextLine, tsTextLine;
    private LinearLayout sixiuTextLine;
    /**
     * 生肖图片
     */
    private ImageView animalImg1, animalImg2;
    private TextView shengxiaoTextView;
    private TextView animalTextView;
    private TextView animalOtherTextView;
    /**
     * 1 selects the red animal drawables and any other value the green ones; it is only set here,
     * so the red set is used.
     */
    private int colorTheme = 1;

    private int hourIndex;
    /**
     * Index into sixiu, so it is one more than the matching hour slot because sixiu[0] is the
     * header; initDate paints that column red.
     */
    private int currentShichen;
    /**
     * Stem and branch indices of the first hour slot, taken from the lunar cyclical time at hour
     * 0; slot i uses these plus i.
     */
    private int tiangan1, dizhi1;
    private String hourStem, hourBranch;
    /* 喜神、财神、贵神、生门方位 */
    private String xs, cs, gs, ss;
    /**
     * Each holds at most the first four '#'-separated entries of the day's 宜 or 忌 data.
     */
    private String yi_text, ji_text;
    private String sxText;
    private int animalImageId, clashAnimalImageId;
    private String animalzCstr;
    private String animalcsnsStr;
    private String riQi;
    private String weekString;
    private String daystr;
    private String lunarDateString;
    /**
     * In wuxing, bazi, jishen, xiongshen and taishen, element 0 is a heading that initDate or
     * addTextViews styles red at 15sp.
     */
    private String[] wuxing;
    private String[] bazi;
    /**
     * Thirteen entries: a heading, then one per two-hour slot.
     */
    private List<String> sixiu;
    private String[] huangdaoBW;
    /**
     * Reused: first the raw '#' split, then replaced by the three-row array {heading, pair, pair}.
     */
    private String[] jishen;
    private String[] xiongshen;
    private String[] taishen;
    private GanZhiStringProvider gzHelper;

    private PayCallbackHandler mPayCallbackHandler;
    private FengShuiOrderScanner mOrderScanner;
    private ConstraintLayout mBottomLayout;
    private Button mBuyBottomBox;
    private BannerAdView mBannerAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before the other steps, because bindListeners and initDate dereference
        // the views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_haungli);
        initView();
        registerReceiver();

        bindListeners();
        initDate();
        requestTopView(true);
    }

    /**
     * On API 33 and above the receiver is registered as not exported, so other apps can't deliver
     * the action to it; older versions use the overload without that flag.
     */
    private void registerReceiver() {
        receiver = new SyncOrderReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velviria.fengshui.pass.receiver.syncorder");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered; any exception here is
        // ignored so destruction continues.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new scanner on each resume, so the 择日 click check in onClick sees orders made while
        // the activity was in the background.
        mOrderScanner = new FengShuiOrderScanner(getApplicationContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null until initDate has run.
        if (mPayCallbackHandler != null) {
            mPayCallbackHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Marks appended to each hour slot in sixiu; a value of -1 in shichenxiongji selects
     * xiongMark.
     */
    private String xiongMark = "凶";
    private String jiMark = "吉";

    /**
     * 填充数据
     */
    @SuppressWarnings("deprecation")
    private void initDate() {
        // Created before loadData so the bottom-box check on the next line can query it.
        mOrderScanner = new FengShuiOrderScanner(getApplicationContext());
        mPayCallbackHandler = new PayCallbackHandler(this);
        // The purchase box is hidden when a 择日 order is found or the user is a VIP, and shown
        // otherwise.
        mBottomLayout.setVisibility(mOrderScanner.hasZeri() || isVip2() ? View.GONE : View.VISIBLE);
        loadData();

        dateTextView.setText(riQi);
        dayTextView.setText(daystr);
        lunarDateTextView.setText(lunarDateString);

        yitv.setText(yi_text);
        jitv.setText(ji_text);

        shengxiaoTextView.setText(sxText);

        animalTextView.setText(animalzCstr);
        animalOtherTextView.setText(animalcsnsStr);
        animalImg1.setImageResource(animalImageId);
        animalImg2.setImageResource(clashAnimalImageId);

        xishentv.setText(xs);
        caishentv.setText(cs);
        gueishentv.setText(gs);
        shengshentv.setText(ss);

        // Row 0 is a red heading with a 17px bottom margin. Each later row is colored #AE845B from
        // its last ASCII space to the end. For "天干 甲木" the space sits at index 2, so " 甲木" is
        // colored. Each of those rows was built with a space between label and value, so the index
        // is never -1.
        wuxingTextLine.removeAllViews();
        for (int i = 0; i < wuxing.length; i++) {
            TextView tv = null;
            if (i == 0) {
                LayoutParams param = new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                param.bottomMargin = 17;
                tv = new TextView(this);
                tv.setTextColor(Color.RED);
                tv.setTextSize(15);
                tv.setText(wuxing[i]);
                tv.setLayoutParams(param);
            } else {
                int c = wuxing[i].lastIndexOf(" ");
                SpannableStringBuilder builder = new SpannableStringBuilder(
                        wuxing[i]);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(
                        Color.parseColor("#AE845B"));
                builder.setSpan(redSpan, c, wuxing[i].length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tv = new TextView(this);
                tv.setText(builder);
            }
            wuxingTextLine.addView(tv);
        }

        // 八字
        for (int i = 0; i < bazi.length; i++) {
            TextView tv = null;
            if (i == 0) {
                LayoutParams param = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                param.bottomMargin = 17;
                param.leftMargin = 0;
                param.gravity = Gravity.LEFT;
                tv = new TextView(this);
                tv.setTextColor(Color.RED);
                tv.setTextSize(15);
                tv.setText(bazi[i]);
                tv.setLayoutParams(param);
            } else {
                tv = new TextView(this);
                tv.setText(bazi[i]);
            }
            baziTextLine.addView(tv);
        }

        // 时辰
        for (int i = 0; i < 13; i++) {
            LayoutParams param = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            param.weight = 1;
            param.width = 0;
            TextView tv = new TextView(this);
            tv.setText(sixiu.get(i));
            if (i == 0) {
                param.rightMargin = 18;
                param.leftMargin = 19;
                tv.setTextColor(Color.RED);
                tv.setTextSize(15);
            } else {
                tv.setTextSize(13);
            }
            if (i == currentShichen) {
                tv.setTextColor(Color.RED);
            }
            tv.setLayoutParams(param);
            sixiuTextLine.addView(tv);
        }

        // 黄道黑道
        addTextViews(huangDaoTextLine, huangdaoBW);
        // 吉神
        addTextViews(jishenTextLine, jishen);
        // 凶煞
        addTextViews(xsTextLine, xiongshen);
        // 胎神
        addTextViews(tsTextLine, taishen);
    }

    /**
     * 初始化View
     */
    private void initView() {
        wuxingTextLine = (LinearLayout) findViewById(R.id.huangli_lunar_wuxing);
        baziTextLine = (LinearLayout) findViewById(R.id.huangli_lunar_bazi);
        sixiuTextLine = (LinearLayout) findViewById(R.id.huangli_lunar_shichen);
        huangDaoTextLine = (LinearLayout) findViewById(R.id.huangli_lunar_huangdao);
        jishenTextLine = (LinearLayout) findViewById(R.id.huangli_lunar_jishen);
        xsTextLine = (LinearLayout) findViewById(R.id.huangli_lunar_xs);
        tsTextLine = (LinearLayout) findViewById(R.id.huangli_lunar_ts);

        dateTextView = (TextView) findViewById(R.id.huangli_top_date);
        dayTextView = (TextView) findViewById(R.id.huangli_top_day);
        lunarDateTextView = (TextView) findViewById(R.id.huangli_top_lunar);
        yitv = (TextView) findViewById(R.id.huangli_yi_tv);
        jitv = (TextView) findViewById(R.id.huangli_ji_tv);
        shengxiaoTextView = (TextView) findViewById(R.id.huangli_luck_shengxiao);
        animalTextView = (TextView) findViewById(R.id.huangli_animal_top);
        animalOtherTextView = (TextView) findViewById(R.id.huangli_animal_bottom);
        animalImg1 = (ImageView) findViewById(R.id.huanglli_lunar_sx_one);

        xishentv = (TextView) findViewById(R.id.huangli_xi_tv);
        caishentv = (TextView) findViewById(R.id.huangli_cai_tv);
        gueishentv = (TextView) findViewById(R.id.huangli_gui_tv);
        shengshentv = (TextView) findViewById(R.id.huangli_sheng_tv);
        zerytv = (TextView) findViewById(R.id.huangli_zeri);
        animalImg2 = (ImageView) findViewById(R.id.huanglli_lunar_sx_two);

        mBottomLayout = findViewById(R.id.bottom_buy_layout);
        mBuyBottomBox = findViewById(R.id.fslp_huangli_buy_bottom_box);
        mBuyBottomBox.setOnClickListener(this);

        mBannerAdView = findViewById(R.id.vHuangLiBannerView);
        String bangleId;
        if (DebugConfig.isDebug) {
            bangleId = "ca-app-pub-3940256099942544/6300978111";
        } else {
            bangleId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        }
        mBannerAdView.setUpSettings(bangleId, "YOUR_FACEBOOK_PLACEMENT_ID");
        if (GmAdManager.Companion.getInstanceLazy().isAdEnabled()) {
            mBannerAdView.start();
            mBannerAdView.setVisibility(View.VISIBLE);
        } else {
            mBannerAdView.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        zerytv.setOnClickListener(this);
        yitv.setOnClickListener(this);
        jitv.setOnClickListener(this);
    }

    private void loadData() {
        Intent ii = getIntent();
        // -1 means no date was passed and the current time is used with the 择日 entry visible; any
        // other value shows that date and hides the entry.
        long time = ii.getLongExtra("ext_data", -1);
        calendar = Calendar.getInstance();
        if (time != -1) {
            calendar.setTimeInMillis(time);
            zerytv.setVisibility(View.GONE);
        }

        // Calendar.MONTH is zero-based. Months below 10 get a leading zero, so month 3 gives "03"
        // and month 11 stays "11".
        int month = calendar.get(Calendar.MONTH) + 1;
        String monthString;
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); the digit goes through
        // NumeralConverter before it is appended after "星期".
        weekString = NumeralConverter.convertDigitToChinese(String.valueOf(calendar.get(Calendar.DAY_OF_WEEK)));
        if (month >= 10)
            monthString = month + "";
        else
            monthString = "0" + month;
        riQi = calendar.get(Calendar.YEAR) + "/" + monthString + " 星期" + weekString;
        daystr = String.valueOf(calendar.get(Calendar.DATE));
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // hourIndex must land in 0..11 so that one of the twelve slots below matches it. A value
        // of 12 is folded onto slot 0. Without a match, currentShichen, hourStem and hourBranch keep
        // their defaults and the hour column of the bazi has no stem or branch.
        hourIndex = Lunar.getLunarTime(hour);
        if (12 == hourIndex)
            hourIndex = 0;
        HuangliInit.init(this);
        almanacData = AlmanacUtil.getAlmanacData(getApplicationContext(),
                calendar, false);
        // The calendar is cleared and reset to the almanac's solar time with hour 0, so the
        // cyclical time read from the lunar value is that of the day's first hour slot. The loop
        // below steps stem and branch from there.
        calendar.clear();
        calendar.setTimeInMillis(almanacData.solar.getTimeInMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        Lunar lunar = LunarCalendarUtil.solarToLunar(calendar);
        lunarDateString = Lunar.getLunarDateString(lunar);
        gzHelper = new GanZhiStringProvider(getApplicationContext());

        int cyclicalTime = lunar.getCyclicalTime();
        tiangan1 = Lunar.getTianGanIndex(cyclicalTime);
        dizhi1 = Lunar.getDiZhiIndex(cyclicalTime);

        sixiu = new ArrayList<String>();
        sixiu.add("吉祥时辰");
        // Slot i passes tiangan1 + i and dizhi1 + i as the raw sums to the string getters. Each
        // entry is stem, branch, a blank line and the 吉/凶 mark, separated by newlines.
        for (int i = 0; i < 12; i++) {
            String tGanStr = Lunar.getTianGanString(tiangan1 + i,
                    gzHelper);
            String diZhiStr = Lunar.getDiZhiString(dizhi1 + i,
                    gzHelper);

            boolean isJi = (-1 == almanacData.shichenxiongji[i]);

            String ji = "";

            if (isJi) {
                ji = xiongMark;
            } else {
                ji = jiMark;
            }

            sixiu.add(tGanStr + "\n" + diZhiStr + "\n" + "\n" + ji);

            // currentShichen is i + 1 because the heading occupies index 0 of sixiu.
            if (i == hourIndex) {
                currentShichen = i + 1;
                hourStem = tGanStr;
                hourBranch = diZhiStr;
            }
        }

        // Both lists are split on '#' and cut to four entries by i <= 3. For example, "a#b#c#d#e"
        // gives "a b c d ". 宜 entries are joined by one space and 忌 entries by two.
        String yi[] = almanacData.yidata.toString().split("#");
        String ji[] = almanacData.jidata.toString().split("#");
        StringBuffer buffer = new StringBuffer();
        StringBuffer buffer2 = new StringBuffer();
        for (int i = 0; i < yi.length && i <= 3; i++) {
            buffer.append(yi[i] + " ");
        }
        yi_text = buffer.toString();
        for (int i = 0; i < ji.length && i <= 3; i++) {
            buffer2.append(ji[i] + "  ");
        }
        ji_text = buffer2.toString();

        String[] xizhen = getResources().getStringArray(
                R.array.huangli_shengxiao);
        // luckyzodiac supplies three indices into the huangli_shengxiao array; the three names are
        // joined with spaces.
        sxText = xizhen[almanacData.luckyzodiac[0]] + " "
                + xizhen[almanacData.luckyzodiac[1]] + " "
                + xizhen[almanacData.luckyzodiac[2]];
        animalImageId = getAnimalDrawableId(almanacData.animal);
        clashAnimalImageId = getAnimalDrawableId(almanacData.animalzc);

        // Newlines become full-width spaces so the text fits on one line.
        animalzCstr = almanacData.animalzcStr.replaceAll("\n", "　");
        animalcsnsStr = almanacData.animalcsnsStr;
        int animal = almanacData.animal;

        bazi = new String[3];
        bazi[0] = "今日八字";
        // Each cyclical string loses its '#' and is read as two characters: index 0 is the stem
        // and index 1 the branch. For example, "甲#子" becomes "甲子", which gives "甲" for row 1 and
        // "子" for row 2. The hour stem and branch from the slot loop fill the fourth column.
        bazi[1] = almanacData.cyclicalYearStr.replace("#", "")
                .substring(0, 1)
                + " "
                + almanacData.cyclicalMonthStr.replace("#", "").substring(
                0, 1)
                + " "
                + almanacData.cyclicalDayStr.replace("#", "").substring(0,
                1) + " " + hourStem;
        bazi[2] = almanacData.cyclicalYearStr.replace("#", "")
                .substring(1, 2)
                + " "
                + almanacData.cyclicalMonthStr.replace("#", "").substring(
                1, 2)
                + " "
                + almanacData.cyclicalDayStr.replace("#", "").substring(1,
                2) + " " + hourBranch;

        String tianGang = getString(R.string.almanac_huangli_tiangan);
        String diZhi = getString(R.string.almanac_huangli_dizhi);
        String naYin = getString(R.string.almanac_huangli_nayin);
        String xingxiu = getString(R.string.almanac_huangli_xingxiu);
        String jianChu = getString(R.string.almanac_huangli_jianchu);

        String tianganWuxing = String.valueOf(almanacData.tianGanWuXingStr);
        String diZhiWuxing = String.valueOf(almanacData.diZhiWuXingStr);

        // Takes the second character of each five-element string, so both strings must have at
        // least two characters or charAt throws.
        String tianganWuxing2 = "" + tianganWuxing.charAt(1);
        String diZhiWuxing2 = "" + diZhiWuxing.charAt(1);

        String dayTianGan = almanacData.cyclicalDayStr;
        // The day pillar is split at '#': the part before it is the stem and the part after it is
        // the branch, and each gets the element character from above. If there is no '#', the
        // index is -1 and substring throws.
        int i = dayTianGan.indexOf("#");
        String dayTianganStr = dayTianGan.substring(0, i);
        String dayDizhiStr = dayTianGan.substring(i + 1,
                dayTianGan.length());
        String daynayinwuxingTianGanStr = dayTianganStr + tianganWuxing2;
        String daynayinwuxingDiZhiStr = dayDizhiStr + diZhiWuxing2;

        String nayinwuxingStr = almanacData
                .nayinwuxingStr;
        // Cut at the first '#', then the first two characters are dropped. For example, "ABCD#E"
        // becomes "ABCD" and then "CD". A string shorter than two characters is kept as is, and a
        // full-width space is put in front.
        if (((nayinwuxingStr.contains("#")))) {
            nayinwuxingStr = nayinwuxingStr.substring(0,
                    nayinwuxingStr.indexOf("#"));
        }
        if (nayinwuxingStr.length() >= 2) {
            nayinwuxingStr = nayinwuxingStr.substring(2,
                    nayinwuxingStr.length());
        }
        nayinwuxingStr = "　" + nayinwuxingStr;
        wuxing = new String[]{"今日五行", tianGang + " " + daynayinwuxingTianGanStr,
                diZhi + " " + daynayinwuxingDiZhiStr,
                naYin + " " + nayinwuxingStr,
                xingxiu + " " + almanacData.xingXiuStr,
                jianChu + " " + almanacData.jianChuStr};
        // No separate heading here, so addTextViews styles huangdaoStr red as row 0 and
        // xingshenStr as the next row.
        huangdaoBW = new String[]{almanacData.huangdaoStr,
                almanacData.xingshenStr,};
        jishen = almanacData.jishen.split("#");
        String[] jis = new String[3];
        jis[0] = "吉神";
        int p = 1;
        // Pairs up to four names into rows 1 and 2. An even i starts a row with "name ", and an
        // odd i appends the next name and moves p on. For example, {"A","B","C"} gives {"吉神","A
        // B","C "}. With fewer than three names, jis[2] stays null.
        for (i = 0; i < jishen.length && i <= 3; i++) {
            if ((i + 1) % 2 == 0) {
                jis[p] = jis[p] + jishen[i];
                p++;
            } else {
                jis[p] = jishen[i] + " ";
            }
        }
        jishen = jis;
        xiongshen = almanacData.xiongshen.split("#");
        String[] xiongss = new String[3];
        xiongss[0] = "凶煞";
        p = 1;
        // The same pairing as for jishen: up to four 凶煞 names in two rows.
        for (i = 0; i < xiongshen.length && i <= 3; i++) {
            if ((i + 1) % 2 == 0) {
                xiongss[p] = xiongss[p] + xiongshen[i];
                p++;
            } else {
                xiongss[p] = xiongshen[i] + " ";
            }
        }
        xiongshen = xiongss;
        String taishenstr = almanacData.taishen;
        taishen = new String[2];
        taishen[0] = "今日胎神";
        taishen[1] = taishenstr;
        xs = almanacData.xishenfwStr;
        cs = almanacData.caishenfwStr;
        gs = almanacData.guishenfwStr;
        ss = almanacData.shengmenfwStr;
    }

    /**
     * 添加TextViews
     */
    public void addTextViews(LinearLayout line, String[] strs) {
        for (int i = 0; i < strs.length; i++) {
            LayoutParams e = null;
            TextView tv = null;
            e = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            e.gravity = Gravity.CENTER_HORIZONTAL;
            tv = new TextView(this);

            tv.setText(strs[i]);
            if (i == 0) {
                tv.setTextSize(15);
                tv.setTextColor(Color.RED);
            } else {
                tv.setTextSize(13);
            }
            tv.setLayoutParams(e);

            line.addView(tv);
        }
    }

    /**
     * 获取生肖图片的资源ID
     */
    public int getAnimalDrawableId(int animal) {
        try {
            String colort = "almanac_animal_red_";
            if (colorTheme != 1) {
                colort = "almanac_animal_green_";
            }

            // For example, animal 3 with the red theme looks up "almanac_animal_red_3".
            // getIdentifier returns 0 when no such drawable exists. The green-0 fallback is
            // returned only when an exception is thrown.
            String imgname = colort + animal;
            return getResources().getIdentifier(imgname,
                    "drawable", getPackageName());
        } catch (Exception e) {
        }
        return R.drawable.almanac_animal_green_0;

    }

    @Override
    protected void setupTopRightBottom(Button bottomBtn) {
        // Turns the top-right button into a borderless "择日" button that starts the same purchase
        // as the bottom box.
        bottomBtn.setBackground(null);
        bottomBtn.setText("择日");
        bottomBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startBuyFlow();
            }
        });
        super.setupTopRightBottom(bottomBtn);
    }

    private void startBuyFlow() {
        // Logs the click event, builds a product entry with id 102820037 and degree "-1", then
        // starts payment through performPay(20).
        AlmanacStatistics.onEvent(HuangliActivity.this, "zeri_lock_buy_click");

        ArrayList<PayParams.Products> products = new ArrayList<PayParams.Products>();
        PayParams.Products product = new PayParams.Products();
        product.setId("102820037");

        JsonObject parameters = new JsonObject();
        parameters.addProperty("degree", "-1");
        product.setParameters(parameters);

        products.add(product);
        performPay(20);
    }

    @Override
    protected PaymentParams buildPaymentParams(PaymentParams p) {
        getActivity();
        p.shopName = OrderUtils.getLocalizedString(this, "黄历择日");
        p.degree = -1;
        p.fangwei = "黄历择日";
        p.shopContent = "黄历择日";
        p.preciseDegrees = -1;
        return p;
    }

    @Override
    protected void setupTopTitle(TextView titleTv) {
        super.setupTopTitle(titleTv);
        titleTv.setText(getResources().getString(R.string.huangli_title));
    }

    @Override
    public void onPayResult(PayOrderModel payOrderModel) {
        // Builds records and an order JSON under the "fengshui_zeri" key with the paid order's id,
        // then syncs them with this activity as the callback.
        com.google.gson.Gson gson = new com.google.gson.Gson();
        List<FengShuiRecordModel> recordModels = FengShuiOrderSync
                .buildFengShuiRecords(payOrderModel, "fengshui_zeri");
        try {
            JSONObject jsonOrders = FengShuiOrderSync.buildOrderJson("fengshui_zeri",
                    payOrderModel.getOrderId());
            FengShuiOrderSync.createInstance().syncOrders(HuangliActivity.this,
                    jsonOrders, recordModels, this);
            // Reached only if building and syncing throw nothing; on an exception the purchase box
            // stays visible.
            mBottomLayout.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPayCancel() {

    }

    /**
     * Registered for the syncorder action in registerReceiver; onReceive takes no action.
     */
    private class SyncOrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * False when there is no LoginManager instance or no user info; otherwise the user info's VIP
     * flag.
     */
    public boolean isVip2() {
        LoginManager loginManager = LoginManager.getInstance();
        if (loginManager != null && loginManager.getUserInfo() != null) {
            return loginManager.getUserInfo().isVip();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Calendar calendar;
        if (v == zerytv) {
            AlmanacStatistics.onEvent(HuangliActivity.this, "huangli_zeri_enter_click");
            // When zeriNeedPay is false, the pick-day page always opens. When it is true, the page
            // opens only for a found 择日 order or a VIP user, and the buy page opens otherwise.
            // mOrderScanner is set in initDate and onResume, so it exists by the time of a click.
            if (HuangliConstants.zeriNeedPay) {
                if (mOrderScanner.hasZeri()||isVip2()) {
                    intent = new Intent(HuangliActivity.this, ZeRiMainActivity.class);
                } else {
                    intent = new Intent(HuangliActivity.this, HuangliBuyActivity.class);
                }
            } else {
                intent = new Intent(HuangliActivity.this, ZeRiMainActivity.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (v == yitv) {
            AlmanacStatistics.onEvent(HuangliActivity.this, "huangli_yi_enter_click");
            intent = new Intent(HuangliActivity.this, HuangliDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Both detail pages get the date shown here, with "ext_data_1"
            // set to 0.
            calendar = (Calendar) HuangliActivity.this.calendar.clone();
            intent.putExtra("ext_data", calendar.getTimeInMillis());
            intent.putExtra("ext_data_1", 0);
            startActivity(intent);
        } else if (v == jitv) {
            AlmanacStatistics.onEvent(getApplicationContext(), "huangli_ji_enter_click");
            intent = new Intent(HuangliActivity.this, HuangliDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            calendar = (Calendar) HuangliActivity.this.calendar.clone();
            intent.putExtra("ext_data", calendar.getTimeInMillis());
            intent.putExtra("ext_data_1", 0);
            startActivity(intent);
        } else if (v == mBuyBottomBox) {
            startBuyFlow();
        }
    }
}
