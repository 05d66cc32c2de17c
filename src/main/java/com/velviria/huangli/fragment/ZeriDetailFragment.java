/*
 * Shows the detail page for one selected date of a date-selection type. onCreate reads the chosen
 * item from the host activity's intent and sets the bar title. onCreateView finds the views and
 * hides the buttons the type does not use. onViewCreated computes the almanac for the item's
 * timestamp, fills the solar-date, lunar-date and appendShenInfo lines and a score image, builds
 * the detail sections into detailMap, and then looks up a configured top ad image. detailMap is
 * shared by the on-screen list, the share button's bundle and shareImage, so onClick and
 * shareImage depend on onViewCreated having set almanac, score and detailMap.
 */
package com.velviria.huangli.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviria.fengshui.lib_base.utils.GsonUtils;
import com.velviria.fengshui.lib_base.utils.ShareUtils;
import com.velviria.huangli.R;
import com.velviria.huangli.activity.AlcBaseActivity;
import com.velviria.huangli.activity.HuangliActivity;
import com.velviria.huangli.activity.ZeriShareActivity;
import com.velviria.huangli.ad.AdConfigManager;
import com.velviria.huangli.base.fragment.AlmanacBaseFragment;
import com.velviria.huangli.bean.AdConfig2;
import com.velviria.huangli.bean.AlmanacData;
import com.velviria.huangli.bean.ResultData;
import com.velviria.huangli.bean.ZeriDetailItemData;
import com.velviria.huangli.customview.ZeriShareView;
import com.velviria.huangli.impl.CarouselItemListBean;
import com.velviria.huangli.util.AlcPreferences;
import com.velviria.huangli.util.AlmanacStatistics;
import com.velviria.huangli.util.AlmanacUtil;
import com.velviria.huangli.util.ImageLoaderHelper;
import com.velviria.huangli.util.LinkSpan;
import com.velviria.huangli.util.MarryAskPrefs;
import com.velviria.huangli.util.ScreenUtil;
import com.velviria.huangli.util.ZeriDetailBuilder;

import java.util.Calendar;

/**
 * Description: 择日详功能页面
 */
public class ZeriDetailFragment extends AlmanacBaseFragment implements View.OnClickListener {

    private View adLayout;
    private ImageView adImage;

    private TextView jianyiTv;
    private ImageView jianyiIv;
    private TextView gongliTv;
    private TextView nongliTv;
    private TextView xiuTv;
    private LinearLayout bottomContainer;
    private Button scheduleBtn;
    private Button marryBtn;

    private CarouselItemListBean.CarouselItemBean adItem;

    private ResultData.Item item;

    private String zeriName;
    private AlmanacData almanac;
    private int score;
    /**
     * Detail sections, read back by the keys jishi, fangwei, liyue and xiangchong; cleared and
     * refilled in onViewCreated.
     */
    private android.util.ArrayMap<String, ZeriDetailItemData> detailMap = new android.util.ArrayMap<>();

    /**
     * 分享
     */
    private Button shareBtn;

    private Button marryAskBtn;

    public static ZeriDetailFragment newInstance(ResultData.Item item) {
        ZeriDetailFragment fragment = new ZeriDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("ext_data_1", item);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates one title/detail row against bottomContainer to get its layout params without
     * attaching it, then appends the row after the existing children.
     */
    private void addDetailItem(ZeriDetailItemData itemData) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View itemView = inflater.inflate(R.layout.almanac_zeri_detail_item, bottomContainer, false);

        TextView titleTv = (TextView) itemView.findViewById(R.id.almanac_zeri_detail_title_tv);
        TextView contentTv = (TextView) itemView.findViewById(R.id.almanac_zeri_detail_content_tv);

        titleTv.setText(itemData.getTitle());
        contentTv.setText(itemData.getDetail());

        bottomContainer.addView(itemView, bottomContainer.getChildCount());
    }

    /**
     * 加载顶部的广告
     */
    private void loadTopAd() {
        // Types named 装修, in either the simplified or the traditional spelling, use the
        // zeri_top_ad config; every other type uses zeri_detail_other.
        AdConfig2 config;
        // 首先在配置的存储中查看
        if ("装修".equals(item.zeriType.name) || "裝修".equals(item.zeriType.name)) {
            config = AdConfigManager.getAdConfig(getActivity(), "zeri_top_ad");
        } else {
            config = AdConfigManager.getAdConfig(getActivity(), "zeri_detail_other");
        }

        // Parsing errors are caught and ignored below, so malformed JSON simply leaves no ad.
        if (config != null && !TextUtils.isEmpty(config.getContent())) {
            try {
                adItem = GsonUtils.getGson().fromJson(config.getContent(), CarouselItemListBean.CarouselItemBean.class);
                if (adItem == null) {
                    return;
                }

                // Times are compared in seconds, and the ad is live when startAt <= now < endAt.
                // For example, startAt 100 and endAt 200 match at now 150 but not at now 200.
                long nowTime = System.currentTimeMillis() / 1000;
                if (adItem.getStartAt() <= nowTime && adItem.getEndAt() > nowTime) {
                    // A status of 0 skips the ad even inside its time window.
                    if (adItem.getStatus() != 0) {
                        // 都在时间段内
                        // 那么有广告都读取
                        String url = adItem.getImg();
                        // Only URLs starting with http are loaded, which includes https.
                        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
                            return;
                        }

                        ImageLoaderHelper.getInstance().loadImage(url, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener());

                    }
                }
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    private void addAllDetailItems() {
        // With an empty map the container is left unchanged. Otherwise it is cleared first, so a
        // repeated call does not duplicate rows, and the sections are added in the fixed order
        // jishi, fangwei, liyue, xiangchong, skipping any absent key.
        if (detailMap.size() > 0) {

            bottomContainer.removeAllViews();

            ZeriDetailItemData jishiItemData = detailMap.get("jishi");
            if (jishiItemData != null) {
                addDetailItem(jishiItemData);
            }

            ZeriDetailItemData fangweiItemData = detailMap.get("fangwei");
            if (fangweiItemData != null) {
                addDetailItem(fangweiItemData);
            }

            ZeriDetailItemData liyueItemData=detailMap.get("liyue");
            if (liyueItemData!=null){
                addDetailItem(liyueItemData);
            }

            ZeriDetailItemData xiangchongItemData = detailMap.get("xiangchong");
            if (xiangchongItemData != null) {
                addDetailItem(xiangchongItemData);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == scheduleBtn) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("ext_data_1", true);
            bundle.putLong("ext_data_2", almanac.solar.getTimeInMillis());
            bundle.putString("ext_data_3", zeriName);
        } else if (v == marryBtn) {
            long maleTime = AlcPreferences.getLongValue(getActivity(), "key_zeri_male");
            long femaleTime = AlcPreferences.getLongValue(getActivity(), "key_zeri_famale");

            if (maleTime <= 0) {
                maleTime = System.currentTimeMillis();
            }

            if (femaleTime <= 0) {
                femaleTime = System.currentTimeMillis();
            }

        } else if (v == shareBtn) {
            // Builds a bundle with the title (display name plus suffix), the day's time in millis,
            // the score and each detail section that exists, and opens the share screen with it.
            // FLAG_ACTIVITY_SINGLE_TOP reuses that screen if it is already on top.
            AlmanacStatistics.onEvent(getContext(), "zeri_detail_zhengming_click");

            Bundle bundle = new Bundle();
            bundle.putBoolean("ext_data", true);
            bundle.putString("ext_data_1", zeriName + getString(R.string.almanac_zeshi_detail_title_suffix));
            bundle.putLong("ext_data_2", almanac.solar.getTimeInMillis());
            bundle.putInt("ext_data_3", score);
            ZeriDetailItemData jishiItemData = detailMap.get("jishi");
            if (jishiItemData != null) {
                bundle.putSerializable("jishi", jishiItemData);
            }

            ZeriDetailItemData fangweiItemData = detailMap.get("fangwei");
            if (fangweiItemData != null) {
                bundle.putSerializable("fangwei", fangweiItemData);
            }

            ZeriDetailItemData liyueItemData=detailMap.get("liyue");
            if (liyueItemData!=null){
                bundle.putSerializable("liyue",liyueItemData);
            }

            ZeriDetailItemData xiangchongItemData = detailMap.get("xiangchong");
            if (xiangchongItemData != null) {
                bundle.putSerializable("xiangchong", xiangchongItemData);
            }

            Intent intent = new Intent(getContext(), ZeriShareActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v == adImage) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The item comes from the host activity's intent extras under ext_data_1.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            item = (ResultData.Item) bundle.getSerializable("ext_data_1");
        }

        // Without an item the activity is closed and onCreateView returns no view, so
        // onViewCreated and the steps after it do not run.
        if (item == null) {
            getActivity().finish();
            return;
        }

        // Prefers the display name when it is non-empty; a type with an empty shownName shows its
        // name instead.
        zeriName = !TextUtils.isEmpty(item.zeriType.shownName) ? item.zeriType.shownName : item.zeriType.name;

        // The bar title is set only when the host is an AlcBaseActivity.
        if (getActivity() instanceof AlcBaseActivity) {
            ((AlcBaseActivity) getActivity()).setBarTitle(zeriName + getString(R.string.almanac_zeri_detail_title_suffix));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (item == null) {
            return null;
        }
        View contentView = inflater.inflate(R.layout.almanac_zeri_detail_fragment, container, false);

        jianyiTv = (TextView) contentView.findViewById(R.id.almanac_zeri_detail_jianyi_tv);
        jianyiIv = (ImageView) contentView.findViewById(R.id.almanac_zeri_detail_jianyi_iv);
        gongliTv = (TextView) contentView.findViewById(R.id.almanac_zeri_gongli_tv);
        nongliTv = (TextView) contentView.findViewById(R.id.almanac_zeri_nongli_tv);
        xiuTv = (TextView) contentView.findViewById(R.id.almanac_zeri_xiu_tv);

        bottomContainer = (LinearLayout) contentView.findViewById(R.id.almanac_zeri_bottom_container);

        scheduleBtn = (Button) contentView.findViewById(R.id.almanac_zeri_schedule_btn);
        marryBtn = (Button) contentView.findViewById(R.id.almanac_zeri_marry_btn);
        marryAskBtn = (Button)contentView.findViewById(R.id.almanac_zeri_marry_ask_btn);
        marryAskBtn.setText(MarryAskPrefs.getButtonTitle(getActivity()));
        // marryBtn needs a double type; marryAskBtn needs a double type and also the MarryAskPrefs
        // switch to be enabled.
        if (!item.zeriType.isDouble) {
            marryBtn.setVisibility(View.GONE);
        }

        if (!item.zeriType.isDouble || !MarryAskPrefs.isEnabled(getActivity())) {
            marryAskBtn.setVisibility(View.GONE);
        }

        // 分享
        shareBtn = (Button) contentView.findViewById(R.id.almanac_zeri_share_btn);

        // 广告
        adLayout = contentView.findViewById(R.id.almanac_zeri_detail_ad_lay);
        // The ad area starts hidden.
        adLayout.setVisibility(View.GONE);
        adImage = (ImageView) contentView.findViewById(R.id.almanac_zeri_detail_ad_iv);

        // All clickable views share this fragment's onClick, which tells them apart by comparing
        // view identity.
        scheduleBtn.setOnClickListener(this);
        marryBtn.setOnClickListener(this);
        marryAskBtn.setOnClickListener(this);
        // 分享按钮
        shareBtn.setOnClickListener(this);
        // 广告
        adImage.setOnClickListener(this);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Calendar calendar = Calendar.getInstance();
        // item.timeStamp is in milliseconds, since it is passed to setTimeInMillis.
        calendar.setTimeInMillis(item.timeStamp);

        // 获取当日的黄历信息
        almanac = AlmanacUtil.getAlmanacData(getActivity(), calendar);

        jianyiTv.setText(getString(R.string.alc_almanac_zeri_detail_jianyi_title, zeriName));
        // The returned score is kept for the share bundle and for shareImage.
        score = ZeriDetailBuilder.showScoreImage(jianyiIv, almanac, item.zeriType.name);

        com.talvavan.pay.SpanTextBuilder builder = new com.talvavan.pay.SpanTextBuilder();
        // 添加当前的公立时间
        ZeriDetailBuilder.appendSolarDate(getActivity(), almanac, builder);
        builder.append("    ");
        // The link span opens the almanac screen for the same day; calendar is final so that the
        // listener can read it.
        builder.appendSpan(getString(R.string.alc_almanac_zeri_detail_look_hl), new LinkSpan(new LinkSpan.OnSpanClickListener() {
            @Override
            public void onSpanClick(View widget, LinkSpan span) {
                Intent intent = new Intent(getContext(), HuangliActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("ext_data", calendar.getTimeInMillis());
                startActivity(intent);
            }
        }));
        gongliTv.setText(builder);
        // LinkMovementMethod is what lets the clickable span receive taps; the highlight colour is
        // an opaque grey.
        gongliTv.setMovementMethod(LinkMovementMethod.getInstance());
        gongliTv.setHighlightColor(0xff666666);

        // The same builder is cleared before each line so that the texts do not run together.
        builder.clear();
        ZeriDetailBuilder.appendLunarDate(getActivity(), almanac, builder);
        nongliTv.setText(builder);

        builder.clear();
        ZeriDetailBuilder.appendShenInfo(getActivity(), item, builder);
        xiuTv.setText(builder);

        builder.clear();
        // Clearing first keeps entries from an earlier view creation out of the new set. The
        // on-screen order is fixed by addAllDetailItems, not by the order of these calls.
        detailMap.clear();
        // 加载择日详情信息
        ZeriDetailBuilder.addJishiDetail(true, getActivity(), almanac, detailMap);
        ZeriDetailBuilder.addFangweiDetail(true, getActivity(), almanac, detailMap);
        ZeriDetailBuilder.addLiyueDetail(getActivity(),item,detailMap);
        ZeriDetailBuilder.addChongDetail(getActivity(), almanac, zeriName, item.zeriType.isDouble, detailMap);

        addAllDetailItems();

        // 加载顶部图片
        loadTopAd();
    }

    /**
     * Builds a share view from the score, title, almanac date and detail sections set in
     * onViewCreated, sized from the screen size, then turns it into a bitmap and passes it to
     * ShareUtils with an empty title.
     */
    public void shareImage() {
        ZeriShareView shareView = new ZeriShareView(getActivity());
        int[] size = ScreenUtil.getScreenSize(getActivity());
        int defaultWidthSpec = View.MeasureSpec.makeMeasureSpec(size[0], View.MeasureSpec.EXACTLY);
        int defaultHeightSpec = View.MeasureSpec.makeMeasureSpec(size[1], View.MeasureSpec.EXACTLY);
        shareView.setLayoutParams(new ViewGroup.LayoutParams(defaultWidthSpec, defaultHeightSpec));

        shareView.setScore(score);
        shareView.setTitleText(zeriName + getString(R.string.almanac_zeshi_detail_title_suffix));
        shareView.setDate(almanac);
        shareView.setDetailData(true, detailMap);

        ShareUtils.shareImageWithTitle("Facebook", "", shareView.createBitmap(), null);
    }
}
