/*
 * Shows the career analysis for the current lunar chart behind a paywall. createContentView wraps
 * the page in a CommonPager whose onLoadData runs loadPageData, which reads four analysis strings
 * from XML data files into fields, and whose onCreateContentView inflates and binds the layout and
 * then calls refreshView. refreshView shows the fee panel when isShiyePaid is false and otherwise
 * writes the stored strings and the three sanhe icons and texts, switching the share target to
 * match. Unlock taps start payCareer, and onSuccess refreshes the page after payment.
 */
package oms.mmc.app.baziyunshi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.calc.BaziCalc;
import oms.mmc.app.baziyunshi.calc.LunarProvider;
import oms.mmc.app.baziyunshi.calc.ShiyeUtils;
import oms.mmc.app.baziyunshi.helper.BaziInput;
import oms.mmc.app.baziyunshi.helper.BaziPay;
import oms.mmc.app.baziyunshi.helper.ContactCallback;
import oms.mmc.app.baziyunshi.util.PaipanDataReader;
import oms.mmc.app.baziyunshi.util.StringResUtil;
import oms.mmc.app.baziyunshi.widget.CommonPager;
import oms.mmc.numerology.Lunar;

/**
 * 类名称：ShiyeFenxiActivity
 * 类描述：事业分析页面
 */
public class ShiyeFenxiActivity extends BaseActivity implements DialogInterface.OnCancelListener,
        ContactCallback {

    /**
     * Wrapper that drives data loading and content creation through the two overridden callbacks.
     */
    private CommonPager pager;

    private TextView chengjiuText;
    private TextView zhiyeText;
    private TextView fangxiangText;
    private TextView yunshiText;

    private TextView sanheText1;
    private TextView sanheText2;
    private TextView sanheText3;

    private ImageView sanheImage1;
    private ImageView sanheImage2;
    private ImageView sanheImage3;

    private ScrollView contentScroll;
    private View feeLayout;

    private LinearLayout shareLayout;

    private LinearLayout feeShareLayout;

    private BaziPay presenter;
    private BaziInput pageData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object dateFormat = BaziPay.dateFormat;
        presenter = new BaziPay(getActivity(), this);
        // pager is only assigned in createContentView, so that method must already have run by
        // this point or this call fails with a null pointer.
        pager.startLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View createContentView() {
        pager = new CommonPager(getActivity()) {
            @Override
            public View onCreateContentView() {
                return createPagerContentView();
            }
            @Override
            public CommonPager.LoadResult onLoadData() {
                return loadPageData();
            }
        };
        return pager;
    }

    @Override
    protected void setToolbarTitle(TextView txtTitle) {
        super.setToolbarTitle(txtTitle);
        txtTitle.setText(StringResUtil.getString(getActivity(), R.string.eightcharacters_shiye_fenxi));
    }

    /**
     * Filled by the load methods and shown by refreshView only when paid; the texts are whatever
     * the last load stored.
     */
    private String chengjiuAnalysis;
    private String zhiyeAnalysis;
    private String fangxiangAnalysis;
    private String yunshiAnalysis;

    /**
     * All three loaders run, but only the chengjiu text is passed to checkLoadResult, so it alone
     * decides the load outcome.
     */
    private CommonPager.LoadResult loadPageData() {
        Lunar lunar = LunarProvider.getLunar(getActivity());
        loadChengjiu(lunar);
        loadZhiye(lunar);
        loadYunshi(lunar);
        return checkLoadResult(chengjiuAnalysis);
    }

    /**
     * The achievement key is derived from the lunar chart together with the rating key, then used
     * to look up a single string.
     */
    private void loadChengjiu(Lunar lunar) {
        int pingjiKey = ShiyeUtils.getPingjiKey(getActivity(), lunar);
        String cjKey = ShiyeUtils.getChengjiuKey(lunar, pingjiKey);
        chengjiuAnalysis = PaipanDataReader.readString(getActivity(), "paipan_data_shiye_shiyechengjiufenxi.xml",
                String.valueOf(cjKey));
    }

    /**
     * One lookup returns both texts; the code treats index 0 as the suitable-career text and index
     * 1 as the favourable-direction text, matching the order of the requested names.
     */
    private void loadZhiye(Lunar lunar) {
        int pingjiKey = ShiyeUtils.getPingjiKey(getActivity(), lunar);
        String[] zhiyeArgs = PaipanDataReader.readStrings(getActivity(), "paipan_data_shiye_shiyefangxiang.xml",
                String.valueOf(pingjiKey), "zhiye", "fangxiang");
        zhiyeAnalysis = zhiyeArgs[0];
        fangxiangAnalysis = zhiyeArgs[1];
    }

    /**
     * Keyed by the lunar key from BaziCalc; only the first returned string is kept.
     */
    private void loadYunshi(Lunar lunar) {
        String key = String.valueOf(BaziCalc.getLunarKey(lunar));
        yunshiAnalysis = PaipanDataReader.readStrings(getActivity(), "paipan_data_shiye_shiyeyun.xml", key,
                "shiyeyun")[0];
    }

    private void bindViews(View layout) {

        chengjiuText = layout.findViewById(R.id.shiye_fen_shiye_chengjiu);
        zhiyeText = layout.findViewById(R.id.eighrcharacters_shiye_shihe_zhiye);
        fangxiangText = layout.findViewById(R.id.eighrcharacters_shiye_youli_fangxiang);
        yunshiText = layout.findViewById(R.id.eighrcharacters_shiye_shiye_yunshi);

        sanheText1 = layout.findViewById(R.id.sanhe_1_textView_shiye_fenxi);
        sanheText2 = layout.findViewById(R.id.sanhe_2_textView_shiye_fenxi);
        sanheText3 = layout.findViewById(R.id.sanhe_3_textView_shiye_fenxi);

        sanheImage1 = layout.findViewById(R.id.sanhe_1_imageView_shiye_fenxi);
        sanheImage2 = layout.findViewById(R.id.sanhe_2_imageView_shiye_fenxi);
        sanheImage3 = layout.findViewById(R.id.sanhe_3_imageView_shiye_fenxi);

        contentScroll = layout.findViewById(R.id.detail_content_layout);
        feeLayout = layout.findViewById(R.id.fufei_layout);

        Button lockBtn = layout.findViewById(R.id.fufei_lock_btn);
        View unlockText = layout.findViewById(R.id.fufei_wenan);

        lockBtn.setOnClickListener(clickListener);
        unlockText.setOnClickListener(clickListener);

        // Two share targets: one for the paid content, one for the fee panel; refreshView picks
        // one.
        shareLayout = layout.findViewById(R.id.detail_share_view);
        feeShareLayout = layout.findViewById(R.id.fufei_share_view);

    }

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
     * Starts the career payment for the contact read by the last refreshView.
     */
    private void onUnlockClick() {
        presenter.payCareer(pageData);
    }

    /**
     * Re-reads the contact so a fresh payment is seen. shareView is switched with the visibility,
     * so sharing always captures the panel the user is looking at.
     */
    private void refreshView(boolean isView) {
        pageData = BaziPay.getContactHolder(getActivity(), true);
        if (!pageData.isShiyePaid()) {
            contentScroll.setVisibility(View.GONE);
            feeLayout.setVisibility(View.VISIBLE);
            shareView = feeShareLayout;
        } else {
            contentScroll.setVisibility(View.VISIBLE);
            feeLayout.setVisibility(View.GONE);
            shareView = shareLayout;
            chengjiuText.setText(chengjiuAnalysis);
            zhiyeText.setText(zhiyeAnalysis);
            fangxiangText.setText(fangxiangAnalysis);
            yunshiText.setText(yunshiAnalysis);
            loadSanheViews();
        }
    }

    /**
     * Each array is read at indices 0 to 2, so ShiyeUtils must return at least three icons and
     * three texts.
     */
    private void loadSanheViews() {
        Lunar lunar = LunarProvider.getLunar(getActivity());
        int[] sanheImgs = ShiyeUtils.getCareerIcons(getActivity(), lunar);
        sanheImage1.setBackgroundResource(sanheImgs[0]);
        sanheImage2.setBackgroundResource(sanheImgs[1]);
        sanheImage3.setBackgroundResource(sanheImgs[2]);

        String[] careerTexts = ShiyeUtils.getCareerTexts(getActivity(), lunar);
        sanheText1.setText(careerTexts[0]);
        sanheText2.setText(careerTexts[1]);
        sanheText3.setText(careerTexts[2]);

    }

    private View createPagerContentView() {
        View content = getLayoutInflater().inflate(R.layout.eightcharacters_bazi_shiyefenxi, null);
        bindViews(content);
        refreshView(true);
        return content;
    }

    /**
     * Forwarded so the presenter can finish a payment that returns through an activity result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    /**
     * Called after a successful payment; refreshing reveals and fills the paid content.
     */
    @Override
    public void onSuccess(String data) {
        refreshView(false);
    }

    @Override
    public void onPayFailed() {
    }

    @Override
    protected void shareContent() {
        super.shareContent();
    }
}
