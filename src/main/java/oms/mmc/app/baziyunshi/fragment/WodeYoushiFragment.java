/*
 * Shows a two-entry list under a header line of resource text. The entries hold the youshi and
 * jianyi fields of a bundled paipan data file, keyed by a number combined from the year and month
 * GanZhi values of the Lunar from LunarProvider. loadData fills headerTitle and commonItems;
 * onCreateContentView then adds the header and binds those fields, so loadData must run before the
 * view is built. EventBus registration spans the view's lifetime.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.adapter.CommonAdapter;
import oms.mmc.app.baziyunshi.calc.BaziCalc;
import oms.mmc.app.baziyunshi.calc.GanZhiUtil;
import oms.mmc.app.baziyunshi.calc.LunarProvider;
import oms.mmc.app.baziyunshi.entity.CommonItemBean;
import oms.mmc.app.baziyunshi.util.PaipanDataReader;
import oms.mmc.app.baziyunshi.util.StringResUtil;
import oms.mmc.app.baziyunshi.widget.CommonPager;
import oms.mmc.numerology.Lunar;

public class WodeYoushiFragment extends BaseBaziFragment{
    private String headerTitle;
    private TextView headerTextView;
    private List<CommonItemBean> commonItems;
    private ListView listView;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.eightcharacters_bazi_fragment_common_list, parent,false);
        // initHeader assigns listView and headerTextView and adds the header before setAdapter, so
        // it must run before bindAdapter.
        initHeader(root);
        bindAdapter();
        // Undone in onDestroyView; registering the same instance a second time without
        // unregistering makes EventBus throw.
        EventBus.getDefault().register(this);
        return root;
    }

    private void bindAdapter() {
        contentView = listView;
        headerTextView.setText(headerTitle);
        // Binds the list that loadData filled; each row shows only the entry's title and content.
        listView.setAdapter(new CommonAdapter<CommonItemBean>(getActivity(), commonItems, R.layout.eightcharacters_bazi_fragment_common_item) {
            @Override
            public void convert(CommonAdapter.ViewHolder helper, CommonItemBean item) {
                helper.setText(R.id.item_title_text, item.getTitle());
                helper.setText(R.id.item_content_text, item.getContent());
            }
        });
    }

    private void initHeader(View root) {
        // With a null root and attachToRoot false, the header is built detached, and the layout_
        // attributes on its root are dropped.
        View header = getActivity().getLayoutInflater().inflate(R.layout.eightcharacters_bazi_fragment_common_yindao_or_end_tv, null, false);
        headerTextView = (TextView) header.findViewById(R.id.yindao_or_end_text);
        listView = (ListView) root.findViewById(R.id.lv_fragment_content_list);
        listView.addHeaderView(header);
    }

    @Override
    protected int getFragmentType() {
        // Type 3 matches the factory key that creates this fragment.
        return 3;
    }

    @Override
    protected CommonPager.LoadResult loadData() {
        headerTitle = StringResUtil.getString(getActivity(),R.string.eightcharacters_wodeyoushi_yindao);

        Lunar lunar = LunarProvider.getLunar(getActivity());
        int yearGanZhi = BaziCalc.getYearGanZhi(lunar);
        int monthGanzhi = BaziCalc.getMonthGanZhi(lunar);
        // combineIndex merges the two GanZhi values into the single number used as the record key
        // below.
        int i = GanZhiUtil.combineIndex(yearGanZhi, monthGanzhi);

        // Results come back in the order of the field names, so index 0 is youshi and index 1 is
        // jianyi; fewer than two values would throw on the reads below.
        String[] strings = PaipanDataReader.readFields(getActivity(),"paipan_data_xg_wodeyoushi.xml",String.valueOf(i),"youshi","jianyi");

        commonItems = new ArrayList<CommonItemBean>(2);

        // Titles come from string resources and content from the data file.
        CommonItemBean commonItemBeanYouShi = new CommonItemBean(StringResUtil.getString(getActivity(), R.string.eightcharacters_youshi), strings[0]);
        commonItems.add(commonItemBeanYouShi);

        CommonItemBean commonItemBeanJianYi = new CommonItemBean(StringResUtil.getString(getActivity(),R.string.eightcharacters_jianyi),strings[1]);
        commonItems.add(commonItemBeanJianYi);

        return toLoadResult(commonItems);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
