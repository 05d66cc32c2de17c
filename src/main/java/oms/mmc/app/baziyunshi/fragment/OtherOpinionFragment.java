/*
 * Builds a list screen of three titled text entries, framed by a header and a footer line of fixed
 * resource text. The entries are looked up in a bundled paipan data file by the year GanZhi value
 * of the Lunar from LunarProvider. loadData does the lookup and stores the header, footer and item
 * list in fields; onCreateContentView then wires the header and footer into the ListView and binds
 * those stored values, so loadData has to run before the view is built. The fragment is registered
 * with the default EventBus while its view exists.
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
import oms.mmc.app.baziyunshi.calc.LunarProvider;
import oms.mmc.app.baziyunshi.entity.CommonItemBean;
import oms.mmc.app.baziyunshi.util.PaipanDataReader;
import oms.mmc.app.baziyunshi.util.StringResUtil;
import oms.mmc.app.baziyunshi.widget.CommonPager;
import oms.mmc.numerology.Lunar;

public class OtherOpinionFragment extends BaseBaziFragment {
    private ListView listView;
    private TextView headerTextView;
    private TextView footerTextView;
    /**
     * Set in loadData and only read in bindAdapter; if the view were built first they would still
     * be null when bindAdapter reads them.
     */
    private String headerTitle;
    private String footerTitle;
    private List<CommonItemBean> commonItems;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Passing parent with false lets the root take the parent's layout params without being
        // attached here.
        final View root = inflater.inflate(R.layout.eightcharacters_bazi_fragment_common_list, parent, false);

        // initHeaderFooter must come first: it assigns listView and both text views that
        // bindAdapter dereferences, and it adds header and footer before setAdapter, which older
        // ListView versions require.
        initHeaderFooter(root);
        bindAdapter();
        // Registration lasts for the view's lifetime and is undone in onDestroyView; registering
        // the same instance twice makes EventBus throw, so the pairing must stay balanced.
        EventBus.getDefault().register(this);
        return root;
    }

    private void bindAdapter() {
        // Exposes the list through the inherited contentView field.
        contentView = listView;
        headerTextView.setText(headerTitle);
        footerTextView.setText(footerTitle);

        // Each row of the item layout shows one entry's title and content; the header and footer
        // are extra rows around these.
        listView.setAdapter(new CommonAdapter<CommonItemBean>(getActivity(), commonItems, R.layout.eightcharacters_bazi_fragment_common_item) {
            @Override
            public void convert(CommonAdapter.ViewHolder helper, CommonItemBean item) {
                helper.setText(R.id.item_title_text, item.getTitle());
                helper.setText(R.id.item_content_text, item.getContent());
            }
        });
    }

    private void initHeaderFooter(View root) {
        // The same layout is inflated twice so header and footer are separate views; with a null
        // root, the layout_ attributes on that layout's root are not applied.
        View header = this.getActivity().getLayoutInflater().inflate(R.layout.eightcharacters_bazi_fragment_common_yindao_or_end_tv, null);
        headerTextView = (TextView) header.findViewById(R.id.yindao_or_end_text);

        View footer = this.getActivity().getLayoutInflater().inflate(R.layout.eightcharacters_bazi_fragment_common_yindao_or_end_tv, null);
        footerTextView = (TextView) footer.findViewById(R.id.yindao_or_end_text);

        listView = (ListView) root.findViewById(R.id.lv_fragment_content_list);
        listView.addHeaderView(header);
        listView.addFooterView(footer);
    }

    @Override
    protected CommonPager.LoadResult loadData() {
        // Header and footer texts are stored here for bindAdapter to show later.
        headerTitle = StringResUtil.getString(getActivity(), R.string.eightcharacters_bierenyinxaing_yindao);
        footerTitle = StringResUtil.getString(getActivity(), R.string.eightcharacters_bierenyinxaing_jiewei);

        Lunar lunar = LunarProvider.getLunar(getActivity());
        // The year GanZhi int, turned into a string, is the record key in the XML; values come
        // back in the order the four field names are passed, which the indexes below rely on.
        int year = BaziCalc.getYearGanZhi(lunar);
        String[] strings = PaipanDataReader.readFields(getActivity(), "paipan_data_xg_bierenyinxiang.xml",
                String.valueOf(year), "biaoti", "kanfa", "biaoxian", "jianyi");

        commonItems = new ArrayList<CommonItemBean>(3);
        // Indexes 0 and 1 give the first entry its own title and text; entries two and three use
        // fixed resource titles with fields 2 and 3 as content, so readFields must return at least
        // four values.
        CommonItemBean commonItemBean1 = new CommonItemBean(strings[0], strings[1]);
        commonItems.add(commonItemBean1);

        CommonItemBean commonItemBean2 = new CommonItemBean(StringResUtil.getString(getActivity(), R.string.eightcharacters_biaoxian), strings[2]);
        commonItems.add(commonItemBean2);

        CommonItemBean commonItemBean3 = new CommonItemBean(StringResUtil.getString(getActivity(), R.string.eightcharacters_jianyi), strings[3]);
        commonItems.add(commonItemBean3);

        return toLoadResult(commonItems);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getFragmentType() {
        // Type 2 is also the key under which XingGeTeZhengFragmentFactory creates this fragment.
        return 2;
    }
}
