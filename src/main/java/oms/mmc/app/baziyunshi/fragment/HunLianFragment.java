/*
 * Loads a title and text for one love-advice tab from paipan_data_hunlian.xml, shows them as a
 * single list row, and hides that row behind a pay lock until the emotion analysis is paid. The
 * position argument picks the data key; taps on the lock post a PayStateChangeEvent with isGoPay
 * set, while other PayStateChangeEvents make the page check the paid state again.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.adapter.CommonAdapter;
import oms.mmc.app.baziyunshi.calc.BaziCalc;
import oms.mmc.app.baziyunshi.calc.GanZhiUtil;
import oms.mmc.app.baziyunshi.calc.LunarProvider;
import oms.mmc.app.baziyunshi.entity.CommonItemBean;
import oms.mmc.app.baziyunshi.entity.PayStateChangeEvent;
import oms.mmc.app.baziyunshi.helper.BaziPay;
import oms.mmc.app.baziyunshi.util.PaipanDataReader;
import oms.mmc.app.baziyunshi.widget.CommonPager;
import oms.mmc.numerology.Lunar;

/**
 * A page of the love advice screen: tab 0 the character in love (by the day master), tab 1 the
 * marriage advice (by the spouse palace, the day branch). Shown once the emotion analysis is
 * paid; the lock asks the screen to pay.
 */
public class HunLianFragment extends BaseBaziFragment {

    private int position;
    private CommonItemBean item;
    private View detailLayout;
    private View feeLayout;

    /**
     * The position travels in the arguments so onCreate can read it back after the fragment is
     * re-created; a fragment made another way has no arguments to read.
     */
    public static HunLianFragment newInstance(int position) {
        HunLianFragment fragment = new HunLianFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
        // Registered from onCreate to onDestroy, so events can arrive while no view exists; the
        // null check in onSelected covers that span.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected CommonPager.LoadResult loadData() {
        Lunar lunar = LunarProvider.getLunar(getActivity());
        // The key is a tab digit plus data: position 0 gives "0" followed by BaziCalc.getLunarKey,
        // and any other position gives "1" followed by the element index of the getEarthIndex
        // branch, e.g. element 3 gives "13".
        String key = position == 0 ? "0" + BaziCalc.getLunarKey(lunar)
                : "1" + GanZhiUtil.zhiWuxing(BaziCalc.getEarthIndex(lunar));
        String[] values = PaipanDataReader.readValues(getActivity(), "paipan_data_hunlian.xml", key, "biaoti", "neirong");
        item = new CommonItemBean(values[0], values[1]);
        // values[0] holds biaoti and values[1] neirong; a null text makes the pager result ERROR.
        return toLoadResult(values[1]);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.eightcharacters_bazi_bennian_yunshi, parent, false);
        ListView list = root.findViewById(R.id.lv_fragment_content_list);
        list.setAdapter(new CommonAdapter<CommonItemBean>(getActivity(), Collections.singletonList(item), R.layout.eightcharacters_bazi_fragment_common_item) {
            @Override
            public void convert(ViewHolder holder, CommonItemBean data) {
                holder.setText(R.id.item_title_text, data.getTitle());
                holder.setText(R.id.item_content_text, data.getContent());
            }
        });
        detailLayout = root.findViewById(R.id.detail_content_layout);
        feeLayout = root.findViewById(R.id.fufei_layout);
        // The lock button and the pay text post the same request, which this fragment's own
        // subscriber ignores because isGoPay is set.
        View.OnClickListener pay = v -> {
            PayStateChangeEvent event = new PayStateChangeEvent();
            event.isGoPay = true;
            EventBus.getDefault().post(event);
        };
        root.findViewById(R.id.fufei_lock_btn).setOnClickListener(pay);
        root.findViewById(R.id.fufei_wenan).setOnClickListener(pay);
        contentView = root;
        // Sets the lock state at once, since any earlier check ran while detailLayout was still
        // null.
        onSelected();
        return root;
    }

    /** Shows the text when the emotion analysis is paid, else the lock. */
    public void onSelected() {
        if (detailLayout == null) {
            return;
        }
        boolean paid = BaziPay.getContactHolder(getActivity(), false).isEmotionPaid();
        detailLayout.setVisibility(paid ? View.VISIBLE : View.GONE);
        feeLayout.setVisibility(paid ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayStateChanged(PayStateChangeEvent event) {
        if (!event.isGoPay) {
            onSelected();
        }
    }

    @Override
    protected int getFragmentType() {
        return position;
    }
}
