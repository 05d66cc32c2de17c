/*
 * Builds a category picker: a list with one intro header, one row per tab info and a trailing
 * spacer, kept in step with a tab strip in both directions. Picking a tab scrolls the matching row
 * to the top, and when scrolling stops the first visible row picks the tab. A row below the
 * visible area is reached in two steps: scrollToPosition jumps to it, then onScrolled corrects the
 * offset, with targetPosition and scrollPending as the state they share. Clicking a category row
 * opens the date activity for that category.
 */
package com.velviria.huangli.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;
import com.velviria.huangli.R;
import com.velviria.huangli.activity.ZeriDateActivity;
import com.velviria.huangli.base.fragment.AlmanacBaseFragment;
import com.velviria.huangli.bean.ZeriTabInfo;
import com.velviria.huangli.bean.ZeriTabProvider;
import com.velviria.huangli.bean.ZeriType;
import com.velviria.huangli.zeri.ZeriIntroAdapter;
import com.velviria.huangli.zeri.ZeriSpacerView;
import com.velviria.huangli.zeri.ZeriYijiAdapter;
import com.velviria.huangli.zeri.ZeriIntroAdapter.ZeriIntroItem;
import com.velviria.huangli.customview.SubscribeRecyclerView;
import com.velviria.huangli.manager.RFLinearLayoutManager;
import com.velviria.huangli.util.AlmanacStatistics;
import com.velviria.huangli.util.ZeriTabController;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.adapter.MultiTypeAdapter;
import oms.mmc.item.SpacerItem;
import oms.mmc.listener.OnItemViewClickListener;

/**
 * 择日-分类选择
 */
public class AlmanacZeriMainFragment extends AlmanacBaseFragment implements ZeriTabController.OnTabChangeListener, OnItemViewClickListener {
    /**
     * This key does two jobs: it stores extraIndex in the arguments and saved state, and it names
     * the Intent extra that carries the chosen ZeriType.
     */
    private static final String EXT_DATA_1 = "ext_data";

    /**
     * Read from the "type" argument; the only use here is the test type == 0, which chooses which
     * tab infos ZeriTabProvider returns.
     */
    private int type;
    private RFLinearLayoutManager layoutManager;
    private SubscribeRecyclerView recycler;
    /**
     * Start index handed to ZeriTabController; it comes from the arguments and is restored after
     * recreation, and nothing here changes it.
     */
    private int extraIndex;

    /**
     * Writes index under "type" into the caller's bundle, or into a new bundle if null is passed,
     * so that bundle is changed in place; any other keys in it, such as EXT_DATA_1, reach the
     * fragment unchanged.
     */
    public static AlmanacZeriMainFragment newInstance(Bundle bundle, int index) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("type", index);

        AlmanacZeriMainFragment fragment = new AlmanacZeriMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.almanac_zeri_main_fragment, null);
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("type", type);
        outState.putInt(EXT_DATA_1, extraIndex);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are read first and saved state then overrides them; getArguments() is non-null
        // whenever the fragment is built through newInstance.
        extraIndex = getArguments().getInt(EXT_DATA_1, 0);
        type = getArguments().getInt("type", 0);
        if (savedInstanceState != null) {
            extraIndex = savedInstanceState.getInt(EXT_DATA_1, 0);
            type = savedInstanceState.getInt("type", 0);
        }

        final ZeriTabController tabController = new ZeriTabController(view.findViewById(R.id.almanac_zeri_tab_root), extraIndex);
        tabController.setOnTabChangeListener(this);

        recycler = (SubscribeRecyclerView) findView(R.id.almanac_zeri_main_recycler);
        List<ZeriTabInfo> tabInfos = ZeriTabProvider.getTabInfos(getActivity(), type == 0);
        List<Object> datas = new ArrayList<>();
        // The order is fixed: header at 0, tabs at 1..n, spacer at n+1; the index arithmetic in
        // the scroll listener and in onTabSelected depends on it. With 5 tabs, the tabs sit at
        // 1..5 and the spacer at 6.
        datas.add(new ZeriIntroItem());
        datas.addAll(tabInfos);
        // 末尾添加一个Spacer
        datas.add(SpacerItem.newInstance());

        Gson gson = new Gson();
        MultiTypeAdapter adapter = new MultiTypeAdapter(datas);
        adapter.register(ZeriIntroItem.class, new ZeriIntroAdapter(getActivity()));
        adapter.register(ZeriTabInfo.class, new ZeriYijiAdapter(this));
        adapter.register(SpacerItem.class, new ZeriSpacerView(getActivity()));
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        layoutManager = new RFLinearLayoutManager(getActivity());
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        recycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 位置0是头部，标签下标需要减一
                    int min = layoutManager.findFirstVisibleItemPosition();
                    // Positions 0 (header) and 1 both map to tab 0; in general position p maps to
                    // tab p-1, so position 3 selects tab 2.
                    if (min == 0) {
                        min = 1;
                    }
                    int index = min - 1;
                    // When the first and last visible positions are equal, one row fills the
                    // viewport and the tab is left as it is.
                    if (min != layoutManager.findLastVisibleItemPosition()) {
                        tabController.setCurrentTab(index);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Second step of a far scroll: scrollToPosition has brought the target on screen,
                // so its child index relative to the first visible row is found and its top is
                // scrolled away. The flag is cleared first, so the scroll events from that smooth
                // scroll do not start the correction again; if the target is not among the
                // attached children, nothing happens.
                if (scrollPending) {
                    scrollPending = false;
                    int n = targetPosition - layoutManager.findFirstVisibleItemPosition();
                    if (n >= 0 && n < recyclerView.getChildCount()) {
                        int top = recyclerView.getChildAt(n).getTop();
                        recyclerView.smoothScrollBy(0, top);
                    }
                }
            }
        });


        tabController.setCurrentTab(0);
    }


    @Override
    public void onItemViewClick(int viewType, View v, Object data) {
        // Only view type 0 is handled, and its data must be a ZeriType. RESULT_OK is set on the
        // host activity so a caller that started it for a result sees that a category was chosen.
        if (viewType == 0) {
            ZeriType zeri = (ZeriType) data;
            trackEvent("zeri_type", zeri.name);
            AlmanacStatistics.onEvent(getContext(), "zeri_unlock_btn_click");
            Intent intent = new Intent(getContext(), ZeriDateActivity.class);
            intent.putExtra(EXT_DATA_1, zeri);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK);
            }

        }
    }

    /**
     * Both fields are written by scrollToPosition and read by onScrolled.
     */
    private int targetPosition = 0;
    private boolean scrollPending;

    @Override
    public void onTabSelected(int position) {
        // Turns a tab index into an adapter position. Tab 0 goes to the header at 0 so the intro
        // shows; tab k > 0 goes to k+1, so tab 2 goes to position 3.
        if (position != 0) {
            position++;
        }
        scrollToPosition(position);
    }

    /**
     * Example with visible rows 2..5: position 1 jumps directly; position 4 uses child 2 and
     * smooth-scrolls by that child's top; position 8 jumps, then onScrolled finishes the scroll.
     */
    public void scrollToPosition(int position) {
        targetPosition = position;
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();

        if (position <= firstItem) {
            // 如果要滚动的位置在第一个可见项之前，则直接RecyclerView调用直接跳转
            recycler.scrollToPosition(position);
        } else if (position <= lastItem) {
            // 如果要滚动的项已经可见了，算出其的Top，然后调用另一种滚动，只滚动差值Top
            int movePosition = position - firstItem;
            // getChildAt indexes only attached views, hence the offset from firstItem rather than
            // the adapter position.
            int top = recycler.getChildAt(movePosition).getTop();
            recycler.smoothScrollBy(0, top);
        } else {
            // 如果要滚动的位置在最后一个可见项之后将要跳转并使其处于顶端
            recycler.scrollToPosition(position);
            // 在onScrollListener的onScrolled里进行二次滚动
            scrollPending = true;
        }
    }
}
