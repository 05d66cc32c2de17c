/*
 * Shows one year's fortune page for YunchengNextActivity's pager: the year comes from the
 * arguments and BaziPay decides whether that year is paid, which selects either a locked panel or
 * a list of five cards. For a paid year it requests chart data from FengShuiApi, decrypts the
 * response's data field, parses it with Gson into YearYunshiBean and turns five fortune entries
 * into title and content cards. Tapping the lock posts a PayStateChangeEvent on EventBus; every
 * instance subscribed since onCreate receives such events and runs loadYearData again, so the page
 * switches once the year becomes paid.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.fengshui.lib_base.bean.YearYunshiBean;
import com.velviria.fengshui.lib_base.core.FengShuiApi;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.activity.YunchengNextActivity;
import oms.mmc.app.baziyunshi.adapter.CommonAdapter;
import oms.mmc.app.baziyunshi.entity.CommonItemBean;
import oms.mmc.app.baziyunshi.entity.PayStateChangeEvent;
import oms.mmc.app.baziyunshi.helper.BaziInput;
import oms.mmc.app.baziyunshi.helper.BaziPay;
import oms.mmc.app.baziyunshi.widget.CommonPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 本年运势显示
 */
public class YearYunshiFragment extends BaseLoadingFragment {

    /**
     * Set in onLoad from key_year; getPagePosition and the pay listener read it, so before onLoad
     * it is 0.
     */
    private int year;
    private ListView listView;
    private LinearLayout detailLayout, feeLayout;
    /**
     * Created in onLoad and shared with the adapter; it is cleared and refilled on each successful
     * response.
     */
    private List<CommonItemBean> cardItems;
    private CommonAdapter<CommonItemBean> adapter;
    private LinearLayout shareView;
    private BaziInput baziInfo;

    public static YearYunshiFragment newInstance(int year) {
        YearYunshiFragment fragment = new YearYunshiFragment();
        Bundle userData = new Bundle();
        userData.putInt("key_year", year);
        fragment.setArguments(userData);
        return fragment;
    }

    /**
     * Returns -1 when the host is not YunchengNextActivity; otherwise the host maps the year to
     * its page index.
     */
    @Override
    protected int getPagePosition() {
        int pos = -1;
        if (getActivity() instanceof YunchengNextActivity) {
            pos = ((YunchengNextActivity)getActivity()).getYearIndex(year);
        }
        return pos;
    }

    /**
     * Always reports success: it only prepares the record, year and empty card list, and the
     * network request happens later in loadYearData. year and cardItems must be set here before
     * onCreateSuccessView runs, since loadYearData uses both.
     */
    @Override
    protected CommonPager.LoadResult onLoad() {
        baziInfo = BaziPay.getContactHolder(getActivity(), true);
        year = getArguments().getInt("key_year");
        cardItems = new ArrayList<>();
        return CommonPager.LoadResult.SUCCEED;
    }

    @Override
    protected View onCreateSuccessView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.eightcharacters_bazi_bennian_yunshi, container, false);

        // 初始化View
        initViews(view);
        // Runs after initViews because loadYearData writes to detailLayout, feeLayout and
        // listView.
        loadYearData();
        return view;
    }

    private void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.lv_fragment_content_list);

        detailLayout = (LinearLayout) view.findViewById(R.id.detail_content_layout);
        feeLayout = (LinearLayout) view.findViewById(R.id.fufei_layout);
        Button btnLock = (Button) view.findViewById(R.id.fufei_lock_btn);
        View wenanLayout = view.findViewById(R.id.fufei_wenan);

        btnLock.setOnClickListener(payClickListener);
        wenanLayout.setOnClickListener(payClickListener);

        shareView = (LinearLayout) view.findViewById(R.id.fufei_share_view);
    }

    /**
     * Does not start a payment itself: it posts an event carrying this page's year with isGoPay
     * set and leaves the action to subscribers. This fragment's own onPayBtnClick receives the
     * same event and reloads.
     */
    private View.OnClickListener payClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vid = v.getId();
            if (vid == R.id.fufei_lock_btn || vid == R.id.fufei_wenan) {
                PayStateChangeEvent event = new PayStateChangeEvent(year);
                event.isGoPay = true;
                EventBus.getDefault().post(event);
            }
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so the subscriber is not kept after the fragment
        // is gone.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for any PayStateChangeEvent, whatever its year or isGoPay, so every
     * live year page re-checks its paid state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayBtnClick(PayStateChangeEvent event) {
        loadYearData();
    }

    /**
     * Fetches the record afresh on each call and asks hasPaidYear for this page's year. The
     * inherited contentView is pointed at whichever panel is shown, the share view when locked or
     * the list when paid.
     */
    private void loadYearData() {
        baziInfo = BaziPay.getContactHolder(getContext(), true);
        boolean bought = baziInfo.hasPaidYear(year);
        if (!bought) {// 如果没有购买过
            detailLayout.setVisibility(View.GONE);
            feeLayout.setVisibility(View.VISIBLE);
            contentView = shareView;
        } else {
            detailLayout.setVisibility(View.VISIBLE);
            feeLayout.setVisibility(View.GONE);
            contentView = listView;
            // A new adapter over the same cardItems list is set on each paid load; each row shows
            // an item's title and content.
            adapter = new CommonAdapter<CommonItemBean>(getActivity(),
                    cardItems, R.layout.eightcharacters_bazi_fragment_common_item) {
                @Override
                public void convert(ViewHolder helper, CommonItemBean item) {
                    helper.setText(R.id.item_title_text, item.getTitle());
                    helper.setText(R.id.item_content_text, item.getContent());
                }
            };
            listView.setAdapter(adapter);
            // The request carries name, birthday and gender from the record, the year as a string
            // and the fixed type LiuNianYunCheng.
            FengShuiApi.getBaziPaipan(baziInfo.getPersonInfo().getName(),
                    baziInfo.getPersonInfo().getBirthday(), baziInfo.getPersonInfo().getGender(),
                    String.valueOf(year), "LiuNianYunCheng", new StringCallback() {

                        @Override
                        public void onError(Response<String> response) {
                            // Shows the failure toast only while the fragment still has a context,
                            // since the reply can arrive after it is detached.
                            super.onError(response);
                            String msg = "错误日志：" + response.body();
                            if (getContext() != null) Toast.makeText(getContext(), "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                // The body is JSON whose data field holds an encrypted string;
                                // CryptoUtils decrypts it with the same fixed string passed as
                                // both its second and third arguments, and Gson then parses the
                                // plain text.
                                JSONObject json = new JSONObject(response.body());
                                String data = json.getString("data");
                                String key = "abcdefghijklmnop";
                                data = com.velviria.fengshui.lib_base.core.CryptoUtils.decrypt(data,
                                        key, key);
                                Gson gson = new Gson();
                                YearYunshiBean bean = gson.fromJson(data,
                                        YearYunshiBean.class);
                                // Each reload brings the five cards anew.
                                cardItems.clear();
                                // Only the first entry of getLiu_nian_yun_cheng is read, and its
                                // yun_cheng items 0 to 4 become the cards in order. Each content
                                // is every fen_xi line followed by two newlines, so lines A and B
                                // give A, newline, newline, B, newline, newline.
                                CommonItemBean item_0 = new CommonItemBean();
                                item_0.setTitle(bean
                                        .getLiu_nian_yun_cheng().get(0)
                                        .getYun_cheng().get(0).getBiao_ti());
                                StringBuffer sbuffer_0 = new StringBuffer();
                                for (int i = 0; i < bean
                                        .getLiu_nian_yun_cheng().get(0)
                                        .getYun_cheng().get(0).getFen_xi()
                                        .size(); i++) {
                                    sbuffer_0.append((String) bean
                                            .getLiu_nian_yun_cheng().get(0)
                                            .getYun_cheng().get(0).getFen_xi()
                                            .get(i) + "\n\n");
                                }
                                item_0.setContent(sbuffer_0.toString());
                                cardItems.add(item_0);

                                CommonItemBean item_1 = new CommonItemBean();
                                item_1.setTitle(bean
                                        .getLiu_nian_yun_cheng().get(0)
                                        .getYun_cheng().get(1).getBiao_ti());
                                StringBuffer sbuffer_1 = new StringBuffer();
                                for (int i = 0; i < bean
                                        .getLiu_nian_yun_cheng().get(0)
                                        .getYun_cheng().get(1).getFen_xi()
                                        .size(); i++) {
                                    sbuffer_1.append((String) bean
                                            .getLiu_nian_yun_cheng().get(0)
                                            .getYun_cheng().get(1).getFen_xi()
                                            .get(i) + "\n\n");
                                }
                                item_1.setContent(sbuffer_1.toString());
                                cardItems.add(item_1);

                                CommonItemBean item_2 = new CommonItemBean();
                                item_2.setTitle(bean
                                        .getLiu_nian_yun_cheng().get(0)
                                        .getYun_cheng().get(2).getBiao_ti());
                                StringBuffer sbuffer_2 = new StringBuffer();
                                for (int i = 0; i < bean
                                        .getLiu_nian_yun_cheng().get(0)
                                        .getYun_cheng().get(2).getFen_xi()
                                        .size(); i++) {
                                    sbuffer_2.append((String) bean
                                            .getLiu_nian_yun_cheng().get(0)
                                            .getYun_cheng().get(2).getFen_xi()
                                            .get(i) + "\n\n");
                                }
                                item_2.setContent(sbuffer_2.toString());
                                cardItems.add(item_2);

                                CommonItemBean item_3 = new CommonItemBean();
                                item_3.setTitle(bean
                                        .getLiu_nian_yun_cheng().get(0)
                                        .getYun_cheng().get(3).getBiao_ti());
                                StringBuffer sbuffer_3 = new StringBuffer();
                                for (int i = 0; i < bean
                                        .getLiu_nian_yun_cheng().get(0)
                                        .getYun_cheng().get(3).getFen_xi()
                                        .size(); i++) {
                                    sbuffer_3.append((String) bean
                                            .getLiu_nian_yun_cheng().get(0)
                                            .getYun_cheng().get(3).getFen_xi()
                                            .get(i) + "\n\n");
                                }
                                item_3.setContent(sbuffer_3.toString());
                                cardItems.add(item_3);

                                // With fewer than five yun_cheng items a get call throws; the
                                // catch shows the failure toast and setData is not reached, so the
                                // list shows whatever the adapter already held.
                                CommonItemBean item_4 = new CommonItemBean();
                                item_4.setTitle(bean
                                        .getLiu_nian_yun_cheng().get(0)
                                        .getYun_cheng().get(4).getBiao_ti());
                                StringBuffer sbuffer_4 = new StringBuffer();
                                for (int i = 0; i < bean
                                        .getLiu_nian_yun_cheng().get(0)
                                        .getYun_cheng().get(4).getFen_xi()
                                        .size(); i++) {
                                    sbuffer_4.append((String) bean
                                            .getLiu_nian_yun_cheng().get(0)
                                            .getYun_cheng().get(4).getFen_xi()
                                            .get(i) + "\n\n");
                                }
                                item_4.setContent(sbuffer_4.toString());
                                cardItems.add(item_4);
                                // The adapter gets the same list instance back, which refreshes
                                // the shown rows.
                                adapter.setData(cardItems);
                            } catch (Exception e) {
                                // The catch covers JSON, decryption, parsing and index errors
                                // alike, and each ends in the same toast.
                                String msg = "reason:" + e.getLocalizedMessage();
                                if (getContext() != null) Toast.makeText(getContext(), "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCacheSuccess(Response<String> response) {
                            super.onCacheSuccess(response);
                            onSuccess(response);
                        }
                    });
        }
    }

}
