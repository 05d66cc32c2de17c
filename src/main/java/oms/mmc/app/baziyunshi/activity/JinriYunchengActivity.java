/*
 * Builds a daily fortune page from today's date: loadData fills the String and span fields from
 * date helpers, calendar calculations and local XML data files, and createPagerContentView later
 * inflates the layout, looks up the views and copies those fields into them. bindDataToViews reads
 * the fields directly, so the load step must finish before the content view is built, or the views
 * get nulls. The pager's load result rests only on caiweiText. The twelve-slot hour grid is built
 * at bind time from the current clock, and the slot holding the current hour is marked through a
 * tag on the grid.
 */
package oms.mmc.app.baziyunshi.activity;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.velviria.fengshui.lib_base.utils.NameUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.settings.BaziSettings;
import oms.mmc.app.baziyunshi.controller.ControllerFactory;
import oms.mmc.app.baziyunshi.controller.YunshiController;
import oms.mmc.app.baziyunshi.util.PaipanDataReader;
import oms.mmc.app.baziyunshi.util.StringResUtil;
import oms.mmc.app.baziyunshi.data.YunshiData.YunshiItem;
import oms.mmc.app.baziyunshi.calc.BaziCalc;
import oms.mmc.app.baziyunshi.util.BaziInfoHelper;
import oms.mmc.app.baziyunshi.util.CalcUtil;
import oms.mmc.app.baziyunshi.calc.LunarProvider;
import oms.mmc.app.baziyunshi.widget.BorderScrollView;
import oms.mmc.app.baziyunshi.widget.CommonPager;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;

/**
 * 【八字大运】今日运程
 *
 */
public class JinriYunchengActivity extends BaseActivity {

    private TextView riqiView;
    private TextView nongliView;
    private TextView ganzhiView;
    private TextView zhengchongView;
    private TextView yunshiDefenView;
    private TextView caiweiView;
    private TextView taohuaWeiView;
    private TextView jixiangSeView;
    private TextView xingyuShuView;
    private TextView kaiyunShiwuView;
    private TextView yiView;
    private TextView jiView;
    private TextView yunshiDuanpingView;
    private TextView shichenJixiongView;
    private GridView shichenJixiongGrid;

    private TextView kaiyunFangfaView;

    private CommonPager pager;

    /**
     * Texts computed by loadData and its helpers and read by bindDataToViews; each stays null
     * until loading has run.
     */
    private String riqiText;
    private String nongliText;
    private String ganzhiText;
    private String zhengchongText;
    private String yunshiDefenText;
    private String caiweiText;
    private String taohuaWeiText;
    private String jixiangSeText;
    private String kaiyunShiwuContent;
    private String xingyuShuText;
    private String yiContent;
    private String jiContent;
    private String yunshiDuanpingContent;
    /**
     * Spanned legend built by buildTitleText, shown above the hour grid.
     */
    private SpannableStringBuilder shichenJixiongText;
    private String kaiyunFangfaContent;

    /**
     * Created and initialised in bindViews, so it exists only once the content view has been
     * built.
     */
    private YunshiController dataController;
    /**
     * Passed to NameUtils.showCommentDialog in onRestart together with the settings flag.
     */
    private Date lastDate;

    /**
     * Both lookups use the same data file: CalcUtil.getFangwei returns two numbers, and they are
     * joined into the entry key, so codes 8 and 9 yield the caiwei and taohua texts.
     */
    private void loadFangwei() {
        // 求今日或某一天星运，年，日，以及时辰方位
        int arrFangwei[] = CalcUtil.getFangwei(8);
        // The empty string forces string joining rather than integer addition, so {3, 5} gives the
        // key "35" and not 8.
        String dongxi = arrFangwei[0] + "" + arrFangwei[1];
        caiweiText = PaipanDataReader.readContent(this, "paipan_data_jr_yunshifangwei.xml", dongxi);

        arrFangwei = CalcUtil.getFangwei(9);
        dongxi = arrFangwei[0] + "" + arrFangwei[1];
        taohuaWeiText = PaipanDataReader.readContent(this, "paipan_data_jr_yunshifangwei.xml", dongxi);
    }

    /**
     * Reads one row of the lucky-data file, chosen by BaziInfoHelper.getJixiangIndex, and then
     * scans its five keys. Each value has '#'-separated fields: field 0 holds the day indices it
     * covers, and fields 1 to 3 become the lucky number, colour and item. If the file has no such
     * row, all three fields keep their earlier values.
     */
    private void loadJixiangSeCaiyun() {
        // 查询吉祥色/财运数数据
        int gan = BaziCalc.getEarthIndex(BaziInfoHelper.getTodayLunar());
        int paipan_shu = BaziInfoHelper.getJixiangIndex(this, LunarProvider.getCurrentLunar(this));
        List<YunshiItem> jixiangSecaiyunshiwuList = PaipanDataReader.readItems(this, "paipan_data_jr_jixiangsecaiyunshiwu.xml", String.valueOf(paipan_shu));
        String jixiangsecaiyun[] = null;
        if (jixiangSecaiyunshiwuList != null && jixiangSecaiyunshiwuList.size() > 0) {
            YunshiItem jixiangsecaiyunshiwuItem = jixiangSecaiyunshiwuList.get(0); // 吉祥色，财运
            // 遍历五种日干的key，找到当前日干
            for (int i = 0; i < 5; i++) {
                String itemKey = getItemKey(i); // 根据日干索引获得在配置文件中的Key
                String jixiangsecaiyunContent = jixiangsecaiyunshiwuItem.getValue(itemKey);
                jixiangsecaiyun = jixiangsecaiyunContent.split("#");
                // The test is a substring match, so index 1 also matches a field 0 containing "10"
                // or "11"; the first key in oneitem..fiveitem order that matches wins. If none
                // match, the loop ends holding the fiveitem split, and that entry's texts are
                // used.
                if (jixiangsecaiyun[0].contains("" + gan)) {
                    break;
                }
            }
            // The value needs at least four '#'-separated fields, or these reads throw
            // ArrayIndexOutOfBoundsException.
            xingyuShuText = jixiangsecaiyun[1];
            jixiangSeText = jixiangsecaiyun[2];
            kaiyunShiwuContent = jixiangsecaiyun[3];
        }
    }

    /**
     * The method index is computed from today's lunar date and used directly as the entry key.
     */
    private void loadKaiyunFangfa() {
        int fangfaIndex = BaziCalc.getKaiyunFangfaIndex(BaziInfoHelper.getTodayLunar());
        kaiyunFangfaContent = PaipanDataReader.readContent(this, "paipan_data_jr_kaiyunfangfa.xml", fangfaIndex + "");
    }

    /**
     * Maps positions 0 to 4 onto the word keys used in the data file; any other value gives an
     * empty key.
     */
    private String getItemKey(int key) {
        String itemKey = "";
        switch (key) {
            case 0:
                itemKey = "oneitem";
                break;
            case 1:
                itemKey = "twoitem";
                break;
            case 2:
                itemKey = "threeitem";
                break;
            case 3:
                itemKey = "fouritem";
                break;
            case 4:
                itemKey = "fiveitem";
                break;
        }
        return itemKey;
    }

    /**
     * Builds the legend as full-width parentheses around the jishi label in white on red and the
     * xiongshi label in white on grey, matching the cell colours in the hour grid.
     */
    private void buildTitleText() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("（");
        ssb.append(makeRedText(getString(R.string.eightcharacters_jishi_yunshi)));
        ssb.append(" ");
        ssb.append(makeGrayText(getString(R.string.eightcharacters_xiongshi_yunshi)));
        ssb.append("）");
        shichenJixiongText = ssb;
    }

    /**
     * Element 0 of the helper's array is the yi text and element 1 is the ji text.
     */
    private void loadYiJi() {
        String jinri20xiaoshi[] = BaziInfoHelper.getYiJi(this);
        yiContent = jinri20xiaoshi[0];
        jiContent = jinri20xiaoshi[1];
    }

    /**
     * The key joins two indices as text: the earth index of the current lunar date and the
     * heavenly-stem index of today's cyclical day, so 3 and 7 give "37".
     */
    private void loadDuanping() {
        int earthIndex = BaziCalc.getEarthIndex(LunarProvider.getCurrentLunar(this));
        int tianGanIndex = Lunar.getTianGanIndex(BaziInfoHelper.getTodayLunar().getCyclicalDay());
        String itemId = "" + earthIndex + tianGanIndex;
        yunshiDuanpingContent = PaipanDataReader.readContent(this, "paipan_data_jr_duanping.xml",
                itemId);
    }

    /**
     * Besides looking up the views, this points the inherited shareView at the content layout,
     * which decides what sharing captures, and it creates the data controller.
     */
    private void bindViews(View mContentView) {
        riqiView = (TextView) mContentView.findViewById(R.id.riqi_textView_jinri_yuncheng);
        nongliView = (TextView) mContentView.findViewById(R.id.nongli_textView_jinri_yuncheng);
        ganzhiView = (TextView) mContentView.findViewById(R.id.ganzhi_textView_jinri_yuncheng);
        zhengchongView = (TextView) mContentView.findViewById(R.id.zhengchong_textView_jinri_yuncheng);
        yunshiDefenView = (TextView) mContentView.findViewById(R.id.yunshi_defen_btn_jinri_yuncheng);
        caiweiView = (TextView) mContentView.findViewById(R.id.caiwei_textView_jinri_yuncheng);
        taohuaWeiView = (TextView) mContentView.findViewById(R.id.taohua_wei_textView_jinri_yuncheng);
        jixiangSeView = (TextView) mContentView.findViewById(R.id.jixiang_se_textView_jinri_yuncheng);
        xingyuShuView = (TextView) mContentView.findViewById(R.id.xingyu_shu_textView_jinri_yuncheng);
        yiView = (TextView) mContentView.findViewById(R.id.yi_textView_jinri_yuncheng);
        jiView = (TextView) mContentView.findViewById(R.id.ji_textView_jinri_yuncheng);
        kaiyunShiwuView = (TextView) mContentView.findViewById(R.id.kaiyun_shiwu_textView_jinri_yuncheng);
        yunshiDuanpingView = (TextView) mContentView.findViewById(R.id.yunshi_duanping_textView_jinri_yuncheng);
        shichenJixiongView = (TextView) mContentView.findViewById(R.id.shichen_jixiong_textView_jinri_yuncheng);
        shichenJixiongGrid = (GridView) mContentView.findViewById(R.id.shichen_jixiong_gridView_jinri_yuncheng);

        kaiyunFangfaView = (TextView) mContentView.findViewById(R.id.eightcharacters_kaiyun_fangfa_text_view);

        shareView = mContentView.findViewById(R.id.layout_content);
        BorderScrollView mBorderScrollView = (BorderScrollView) mContentView.findViewById(R.id.scrollView);

        dataController = ControllerFactory.create();
        dataController.init();
    }

    /**
     * Fills the header texts and the score first, then runs each section loader. Only caiweiText
     * is passed to checkLoadResult, so an empty direction lookup alone decides the result.
     */
    private CommonPager.LoadResult loadData() {
        riqiText = BaziInfoHelper.getDateText(this);
        nongliText = BaziInfoHelper.getLunarDateText(this);
        ganzhiText = BaziInfoHelper.getGanZhiText(this);
        zhengchongText = BaziInfoHelper.getZhengchongText(this);

        Lunar currentLunar = LunarProvider.getCurrentLunar(this);

        int yunshiDefen = BaziInfoHelper.getYunshiScore(this, currentLunar);
        // bindDataToViews treats the last four characters as the label part. This holds when the
        // newline plus the label are four characters: score 86 with a three-character label gives
        // length 6, so characters 0 and 1 are large.
        yunshiDefenText = String.valueOf(yunshiDefen) + "\n" + StringResUtil.getString(this, R.string.eightcharacters_yunshi_defeng_yunshi);

        loadFangwei();
        loadJixiangSeCaiyun();
        loadYiJi();
        loadDuanping();
        buildTitleText();
        loadKaiyunFangfa();

        return checkLoadResult(caiweiText);
    }

    /**
     * Copies the loaded fields into the views; it must run after loadData and bindViews.
     */
    private void bindDataToViews() {
        riqiView.setText(riqiText);
        nongliView.setText(nongliText);
        ganzhiView.setText(ganzhiText);
        zhengchongView.setText(zhengchongText);

        // The score part, up to length minus 4, gets 25sp bold, and the newline plus label get
        // 14sp.
        SpannableString ss = new SpannableString(yunshiDefenText);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(25, true);
        ss.setSpan(span, 0, yunshiDefenText.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        ss.setSpan(boldSpan, 0, yunshiDefenText.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span = new AbsoluteSizeSpan(14, true);
        ss.setSpan(span, yunshiDefenText.length() - 4, yunshiDefenText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        yunshiDefenView.setText(ss, TextView.BufferType.SPANNABLE);

        caiweiView.setText(caiweiText);
        taohuaWeiView.setText(taohuaWeiText);
        jixiangSeView.setText(jixiangSeText);
        xingyuShuView.setText(xingyuShuText);
        kaiyunShiwuView.setText(kaiyunShiwuContent);
        yiView.setText(yiContent);
        jiView.setText(jiContent);
        yunshiDuanpingView.setText(yunshiDuanpingContent);
        shichenJixiongView.setText(shichenJixiongText);

        setupShichenGrid();

        kaiyunFangfaView.setText(kaiyunFangfaContent);
    }

    /**
     * Makes one item per two-hour slot. For slot i it sets today's clock to hour 2i, converts that
     * to a lunar date to get the slot's cyclical pillar, and labels the span from 2i-1 to 2i+1
     * modulo 24, so slot 0 is "23-1" and slot 6 is "11-13".
     */
    private void setupShichenGrid() {
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        Calendar cal = Calendar.getInstance();
        // Zeroing the minutes, seconds and milliseconds makes each conversion use the exact start
        // of the hour, not the current time within it.
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        for (int i = 0; i < 12; i++) // i=0为子，i=1为丑...
        {
            int gttwohour = (i * 2);// gttwohour=0为子，gttwohour=2为丑...
            cal.set(Calendar.HOUR_OF_DAY, gttwohour);
            Lunar tempLunar = LunarConverter.toLunar(cal);
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("ganZhi", Lunar.getCyclicalString(this, tempLunar.getCyclicalTime()));
            // Adding 24 before the modulo keeps slot 0's start at 23 instead of -1.
            item.put("shiChen", ((gttwohour - 1) + 24) % 24 + "-" + (gttwohour + 1) % 24);
            item.put("jiXiong", BaziInfoHelper.getShichenJixiong(getApplication(), i));
            data.add(item);
        }

        Calendar calendar = Calendar.getInstance();
        // Finds the current slot the same way the labels split the day: hour 23 or 0 gives (24 or
        // 1)%24/2 = 0, hour 12 gives 6 and hour 13 gives 7. getView reads it back as an Integer
        // from the grid.
        shichenJixiongGrid.setTag((((calendar.get(Calendar.HOUR_OF_DAY) + 1) % 24) / 2));

        SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.eightcharacters_shichen_jixiong_item, new String[]{"ganZhi", "shiChen",
                "jiXiong"}, new int[]{R.id.ganzhi_textView_jichen_item, R.id.time_textView_jichen_item, R.id.jixiong_textView_jichen_item}) {
            // Lets the default binding fill the three text fields, then replaces the jiXiong
            // number with the localised ji or xiong word and its background. The cell whose
            // position equals the grid's tag also gets the current-time background.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView mTextView = (TextView) view.findViewById(R.id.jixiong_textView_jichen_item);// 吉凶
                @SuppressWarnings("unchecked")
                Map<String, Object> item = (Map<String, Object>) this.getItem(position);// 获得数据项
                Resources res = mTextView.getResources();// 得到底层资源
                int id;
                // A value of 1 means ji and any other value means xiong; a missing value would
                // throw when unboxed.
                if ((Integer) item.get("jiXiong") == 1) {
                    mTextView.setBackgroundResource(R.drawable.eightcharacters_yunshi_bg_ji);
                    id = R.string.eightcharacters_ji;
                } else {
                    mTextView.setBackgroundResource(R.drawable.eightcharacters_yunshi_bg_xiong);
                    id = R.string.eightcharacters_xiong;
                }
                this.setViewText(mTextView, res.getString(id));// 设置吉凶文字

                // parent is the grid here, and its tag is set before the adapter is attached.
                int tag = (Integer) parent.getTag();
                if (position == tag) {
                    view.setBackgroundResource(R.drawable.eightcharacters_yunshi_bg_current_time);// 当前时间的框就不一样了
                }

                return view;
            }
        };

        shichenJixiongGrid.setAdapter(adapter);
    }

    /**
     * Inflates the layout, binds the views and fills them; the field texts must already be loaded.
     */
    private View createPagerContentView() {
        View v = getLayoutInflater().inflate(R.layout.eightcharacters_bazi_jinri_yuncheng_activity_layout, null);
        bindViews(v);
        bindDataToViews();
        return v;
    }

    /**
     * Colours the whole string white on a grey background, for the inauspicious-hour legend.
     */
    private Spannable makeGrayText(CharSequence source) {
        Spannable text = new SpannableString(source);
        text.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.eightcharacters_color_yunshi_text_white)), 0, source.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.eightcharacters_yunshi_gray)), 0, source.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * Same as makeGrayText, but with a red background, for the auspicious-hour legend.
     */
    private Spannable makeRedText(CharSequence source) {
        Spannable text = new SpannableString(source);
        text.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.eightcharacters_color_yunshi_text_white)), 0, source.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.eightcharacters_yunshi_red)), 0, source.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * pager is assigned only in createContentView, so startLoad here depends on that method having
     * run inside super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pager.startLoad();

        // 首次启动次界面是否执行评论界面
        NameUtils.checkComment(this);
    }

    /**
     * Runs the comment-prompt check each time the page comes back from being stopped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        // 首次进入弹框显示判断
        NameUtils.showCommentDialog(this, lastDate, BaziSettings.pinlunFlag);
    }

    @Override
    protected View createContentView() {
        // The pager builds its content through createPagerContentView and loads through loadData.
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

    @Override
    protected void shareContent() {
        super.shareContent();
    }

    /**
     * Sets the title text after the base setup, so it replaces anything the base class set.
     */
    @Override
    protected void setToolbarTitle(TextView title) {
        super.setToolbarTitle(title);
        title.setText(StringResUtil.getString(this, R.string.eightcharacters_meiri_yuncheng));
    }

}
