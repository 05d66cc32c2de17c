/*
 * Fills a fixed chart screen with one person's computed Bazi details: basic profile lines,
 * four-column rows of shishen, bazi, zanggan, zhishen, nayin and dishi text, several single-value
 * lines, and eight paired rows of dayun ages and cyclic years. Unlike the list fragments, the work
 * happens in onCreateContentView. bindViews looks up every view, then populateData reads the
 * contact from BaziPay, runs BaziCalculator.calculate and copies each result into its view, so
 * loadData just reports success. EventBus registration spans onCreate to onDestroy, and the button
 * posts a ViewPagerChangeEvent.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.util.BaziCalculator;
import oms.mmc.app.baziyunshi.entity.Bazi;
import oms.mmc.app.baziyunshi.entity.ViewPagerChangeEvent;
import oms.mmc.app.baziyunshi.helper.BaziInput;
import oms.mmc.app.baziyunshi.helper.BaziPay;
import oms.mmc.app.baziyunshi.widget.CommonPager;

public class XiantianMingpanProfessionalFragment extends BaseBaziFragment {
    /**
     * Posts a page change event when tapped; its listener is set at the end of populateData.
     */
    private Button changeViewButton;
    private TextView nameText;
    private TextView sexText;
    private TextView gongliText;
    private TextView nongliText;
    private TextView zodiacText;
    private TextView qianzaoKunzaoText;
    /**
     * Four views per row, one per column; index n of each four-element Bazi array goes to the view
     * numbered n+1.
     */
    private TextView shishen1Text;
    private TextView shishen2Text;
    private TextView shishen3Text;
    private TextView shishen4Text;
    private TextView bazi1Text;
    private TextView bazi2Text;
    private TextView bazi3Text;
    private TextView bazi4Text;
    private TextView zanggan1Text;
    private TextView zanggan2Text;
    private TextView zanggan3Text;
    private TextView zanggan4Text;
    private TextView zhishen1Text;
    private TextView zhishen2Text;
    private TextView zhishen3Text;
    private TextView zhishen4Text;
    private TextView nayin1Text;
    private TextView nayin2Text;
    private TextView nayin3Text;
    private TextView nayin4Text;
    private TextView dishi1Text;
    private TextView dishi2Text;
    private TextView dishi3Text;
    private TextView dishi4Text;
    private TextView wangxiangText;
    private TextView xiyongShenText;
    private TextView taiyuanText;
    private TextView rikongText;
    private TextView qiDayunText;
    /**
     * Eight age views, paired by number with the eight dayun views below.
     */
    private TextView age1Text;
    private TextView age2Text;
    private TextView age3Text;
    private TextView age4Text;
    private TextView age5Text;
    private TextView age6Text;
    private TextView age7Text;
    private TextView age8Text;
    private TextView dayun1Text;
    private TextView dayun2Text;
    private TextView dayun3Text;
    private TextView dayun4Text;
    private TextView dayun5Text;
    private TextView dayun6Text;
    private TextView dayun7Text;
    private TextView dayun8Text;

    /**
     * Empty public constructor, the form Android needs to recreate a fragment.
     */
    public XiantianMingpanProfessionalFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once per fragment instance rather than per view, so recreating the view does
        // not register again; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout_ attributes on the layout's root are not
        // applied.
        final View root = inflater.inflate(R.layout.eightcharacters_bazi_xiantian_mingpan_professional_fragment_layout, null);
        // bindViews must come first because populateData writes into the views it assigns; the
        // chart is recomputed on every view creation, not in loadData.
        bindViews(root);
        populateData();

        return root;
    }

    /**
     * Only looks up views; each id must exist in the inflated layout, or the later setText calls
     * hit null.
     */
    private void bindViews(View root) {
        changeViewButton = (Button) root.findViewById(R.id.change_view_button_xiantian_mingpan_professional);
        nameText = (TextView) root.findViewById(R.id.name_textView_xiantian_mingpan_professional);
        sexText = (TextView) root.findViewById(R.id.sex_textView_xiantian_mingpan_professional);
        gongliText = (TextView) root.findViewById(R.id.gongli_textView_xiantian_mingpan_professional);
        nongliText = (TextView) root.findViewById(R.id.nongli_textView_xiantian_mingpan_professional);
        zodiacText = (TextView) root.findViewById(R.id.zodiac_textView_xiantian_mingpan_professional);
        qianzaoKunzaoText = (TextView) root.findViewById(R.id.qianzao_kunzao_textView_xiantian_mingpan_professional);
        shishen1Text = (TextView) root.findViewById(R.id.shishen_1_textView_xiantian_mingpan_professional);
        shishen2Text = (TextView) root.findViewById(R.id.shishen_2_textView_xiantian_mingpan_professional);
        shishen3Text = (TextView) root.findViewById(R.id.shishen_3_textView_xiantian_mingpan_professional);
        shishen4Text = (TextView) root.findViewById(R.id.shishen_4_textView_xiantian_mingpan_professional);
        bazi1Text = (TextView) root.findViewById(R.id.bazi_1_textView_xiantian_mingpan_professional);
        bazi2Text = (TextView) root.findViewById(R.id.bazi_2_textView_xiantian_mingpan_professional);
        bazi3Text = (TextView) root.findViewById(R.id.bazi_3_textView_xiantian_mingpan_professional);
        bazi4Text = (TextView) root.findViewById(R.id.bazi_4_textView_xiantian_mingpan_professional);
        zanggan1Text = (TextView) root.findViewById(R.id.zanggan_1_textView_xiantian_mingpan_professional);
        zanggan2Text = (TextView) root.findViewById(R.id.zanggan_2_textView_xiantian_mingpan_professional);
        zanggan3Text = (TextView) root.findViewById(R.id.zanggan_3_textView_xiantian_mingpan_professional);
        zanggan4Text = (TextView) root.findViewById(R.id.zanggan_4_textView_xiantian_mingpan_professional);
        zhishen1Text = (TextView) root.findViewById(R.id.zhishen_1_textView_xiantian_mingpan_professional);
        zhishen2Text = (TextView) root.findViewById(R.id.zhishen_2_textView_xiantian_mingpan_professional);
        zhishen3Text = (TextView) root.findViewById(R.id.zhishen_3_textView_xiantian_mingpan_professional);
        zhishen4Text = (TextView) root.findViewById(R.id.zhishen_4_textView_xiantian_mingpan_professional);
        nayin1Text = (TextView) root.findViewById(R.id.nayin_1_textView_xiantian_mingpan_professional);
        nayin2Text = (TextView) root.findViewById(R.id.nayin_2_textView_xiantian_mingpan_professional);
        nayin3Text = (TextView) root.findViewById(R.id.nayin_3_textView_xiantian_mingpan_professional);
        nayin4Text = (TextView) root.findViewById(R.id.nayin_4_textView_xiantian_mingpan_professional);
        dishi1Text = (TextView) root.findViewById(R.id.dishi_1_textView_xiantian_mingpan_professional);
        dishi2Text = (TextView) root.findViewById(R.id.dishi_2_textView_xiantian_mingpan_professional);
        dishi3Text = (TextView) root.findViewById(R.id.dishi_3_textView_xiantian_mingpan_professional);
        dishi4Text = (TextView) root.findViewById(R.id.dishi_4_textView_xiantian_mingpan_professional);
        wangxiangText = (TextView) root.findViewById(R.id.wangxiang_xiu_qiusi_textView_xiantian_mingpan_professional);
        xiyongShenText = (TextView) root.findViewById(R.id.xiyong_shen_textView_xiantian_mingpan_professional);
        taiyuanText = (TextView) root.findViewById(R.id.taiyuan_textView_xiantian_mingpan_professional);
        rikongText = (TextView) root.findViewById(R.id.rikong_textView_xiantian_mingpan_professional);
        qiDayunText = (TextView) root.findViewById(R.id.qi_dayun_textView_xiantian_mingpan_professional);
        age1Text = (TextView) root.findViewById(R.id.age_1_textView_xingtian_mingpan_professional);
        age2Text = (TextView) root.findViewById(R.id.age_2_textView_xingtian_mingpan_professional);
        age3Text = (TextView) root.findViewById(R.id.age_3_textView_xingtian_mingpan_professional);
        age4Text = (TextView) root.findViewById(R.id.age_4_textView_xingtian_mingpan_professional);
        age5Text = (TextView) root.findViewById(R.id.age_5_textView_xingtian_mingpan_professional);
        age6Text = (TextView) root.findViewById(R.id.age_6_textView_xingtian_mingpan_professional);
        age7Text = (TextView) root.findViewById(R.id.age_7_textView_xingtian_mingpan_professional);
        age8Text = (TextView) root.findViewById(R.id.age_8_textView_xingtian_mingpan_professional);
        dayun1Text = (TextView) root.findViewById(R.id.dayun_1_textView_xingtian_mingpan_professional);
        dayun2Text = (TextView) root.findViewById(R.id.dayun_2_textView_xingtian_mingpan_professional);
        dayun3Text = (TextView) root.findViewById(R.id.dayun_3_textView_xingtian_mingpan_professional);
        dayun4Text = (TextView) root.findViewById(R.id.dayun_4_textView_xingtian_mingpan_professional);
        dayun5Text = (TextView) root.findViewById(R.id.dayun_5_textView_xingtian_mingpan_professional);
        dayun6Text = (TextView) root.findViewById(R.id.dayun_6_textView_xingtian_mingpan_professional);
        dayun7Text = (TextView) root.findViewById(R.id.dayun_7_textView_xingtian_mingpan_professional);
        dayun8Text = (TextView) root.findViewById(R.id.dayun_8_textView_xingtian_mingpan_professional);
        // The inherited contentView points at the chart container rather than the whole root.
        contentView = root.findViewById(R.id.mingpan_content);
    }

    private void populateData() {
        // The same BaziInput drives both the gender label and the calculation below, which gets
        // the same false flag.
        BaziInput bi = BaziPay.getContactHolder(getActivity(), false);
        // Gender 0 picks the kunzao string and any other value the qianzao string; the int is a
        // resource id, so setText loads that string.
        qianzaoKunzaoText.setText(bi.getContact().getGender() == 0 ? R.string.eightcharacters_kunzao : R.string.eightcharacters_qianzao);

        // All chart values below come from this one Bazi result.
        Bazi bazi = BaziCalculator.calculate(getActivity(), bi, false);

        nameText.setText(bazi.getName());
        sexText.setText(bazi.getSex());
        gongliText.setText(bazi.getGongli());
        nongliText.setText(bazi.getNongli());
        zodiacText.setText(bazi.getZodiac());

        // Each four-element array fills one row left to right by index; an array shorter than four
        // would throw ArrayIndexOutOfBoundsException.
        String[] shishens = bazi.getShishens();
        shishen1Text.setText(shishens[0]);
        shishen2Text.setText(shishens[1]);
        shishen3Text.setText(shishens[2]);
        shishen4Text.setText(shishens[3]);

        // Some rows get SpannableStringBuilder values, so any styling the calculator built into
        // the text is kept on display.
        SpannableStringBuilder[] qianzaoKunzaos = bazi.getQianzaoKunzaos();
        bazi1Text.setText(qianzaoKunzaos[0]);
        bazi2Text.setText(qianzaoKunzaos[1]);
        bazi3Text.setText(qianzaoKunzaos[2]);
        bazi4Text.setText(qianzaoKunzaos[3]);

        SpannableStringBuilder[] zanggans = bazi.getZanggans();
        zanggan1Text.setText(zanggans[0]);
        zanggan2Text.setText(zanggans[1]);
        zanggan3Text.setText(zanggans[2]);
        zanggan4Text.setText(zanggans[3]);

        String[] zhishens = bazi.getZhishens();
        zhishen1Text.setText(zhishens[0]);
        zhishen2Text.setText(zhishens[1]);
        zhishen3Text.setText(zhishens[2]);
        zhishen4Text.setText(zhishens[3]);

        String[] nayins = bazi.getNayins();
        nayin1Text.setText(nayins[0]);
        nayin2Text.setText(nayins[1]);
        nayin3Text.setText(nayins[2]);
        nayin4Text.setText(nayins[3]);

        String[] dishis = bazi.getDishis();
        dishi1Text.setText(dishis[0]);
        dishi2Text.setText(dishis[1]);
        dishi3Text.setText(dishis[2]);
        dishi4Text.setText(dishis[3]);

        // Single-value lines, with no array indexing.
        wangxiangText.setText(bazi.getWangxiangxiuqiusi());
        xiyongShenText.setText(bazi.getXiyongShen());
        taiyuanText.setText(bazi.getTaiyuan());
        rikongText.setText(bazi.getRikong());
        qiDayunText.setText(bazi.getQidayun());

        // Ages are ints, and appending an empty string turns each one into a String;
        // TextView.setText(int) would treat the number as a resource id instead. For example, an
        // age of 8 becomes "8".
        int[] dayunAges = bazi.getDayunAges();
        age1Text.setText(dayunAges[0] + "");
        age2Text.setText(dayunAges[1] + "");
        age3Text.setText(dayunAges[2] + "");
        age4Text.setText(dayunAges[3] + "");
        age5Text.setText(dayunAges[4] + "");
        age6Text.setText(dayunAges[5] + "");
        age7Text.setText(dayunAges[6] + "");
        age8Text.setText(dayunAges[7] + "");

        // Eight entries, index n to dayun view n+1, matching the age at the same index; both
        // arrays need at least eight elements.
        SpannableStringBuilder[] dayunCyclicaYears = bazi.getDayunCyclicaYears();
        dayun1Text.setText(dayunCyclicaYears[0]);
        dayun2Text.setText(dayunCyclicaYears[1]);
        dayun3Text.setText(dayunCyclicaYears[2]);
        dayun4Text.setText(dayunCyclicaYears[3]);
        dayun5Text.setText(dayunCyclicaYears[4]);
        dayun6Text.setText(dayunCyclicaYears[5]);
        dayun7Text.setText(dayunCyclicaYears[6]);
        dayun8Text.setText(dayunCyclicaYears[7]);

        // The listener only posts a ViewPagerChangeEvent with 0 to the default bus; what then
        // changes depends on the event's subscribers.
        changeViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ViewPagerChangeEvent(0));
            }
        });

    }

    @Override
    protected CommonPager.LoadResult loadData() {
        // Nothing is loaded here: the data is computed synchronously in onCreateContentView, so
        // success is reported at once.
        return CommonPager.LoadResult.SUCCEED;
    }

    @Override
    protected int getFragmentType() {
        return 1;
    }
}
