/*
 * Shows two record lists, fangwei and huxing, as tabs in a view pager, with an edit/done title
 * button above them. Three sources set the button's visibility: choosing a page (hidden on the
 * first tab), an edit-status broadcast, and sticky FslpRecordEidtType events on the event bus. A
 * click toggles the button text and posts an event with the current editing flag. The bus is
 * registered in onAttach. onDetach unregisters the bus and the broadcast receiver.
 */
package com.velviria.fengshui.pass.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.adapter.FslpFragmentPagerAdapter;
import com.velviria.fengshui.pass.config.FslpRecordEidtType;
import com.velviria.fengshui.pass.config.MMCEventBus;
import com.velviria.fengshui.pass.order.model.FslpCategoryModel;
import com.velviria.fengshui.pass.view.SlidingViewPager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import oms.mmc.app.fragment.BaseSupportFragment;
import oms.mmc.util.DisplayUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FengshuiRecordFragment extends BaseSupportFragment {

    private TabLayout tabLayout;
    private SlidingViewPager viewPager;
    private BroadcastReceiver recordReceiver;
    private TextView editTitle;

    /**
     * Starts true, so the first click shows "完成" and posts true. Each click then flips it.
     */
    private boolean isEditing = true;

    /**
     * The list order fixes the tab order: index 0 is fangwei_record and index 1 is huxing_record.
     * The first-tab rule in onPageSelected depends on this.
     */
    private void initCategories() {

        FslpCategoryModel savemodel = new FslpCategoryModel();
        savemodel.setCategoryId("fangwei_record");
        String saveStr = getString(R.string.fslp_fengshui_record_buy_tab);
        savemodel.setCategoryName(saveStr);


        FslpCategoryModel pathmodel = new FslpCategoryModel();
        pathmodel.setCategoryId("huxing_record");
        String pathStr = getString(R.string.fslp_fengshui_record_save_tab);
        pathmodel.setCategoryName(pathStr);

        List<FslpCategoryModel> categories = Arrays.asList(savemodel, pathmodel);

        setupViewPager(categories);
    }

    private void registerEditReceiver() {
        // Unregisters any earlier receiver first, so calling this again does not leave two
        // registrations.
        if (recordReceiver != null) {
            getActivity().unregisterReceiver(recordReceiver);
        }
        recordReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) return;
                // The status defaults to 0 when the extra is missing. 1 shows the button, 2 hides
                // it, and any other value leaves it as it is.
                int status = intent.getIntExtra("fslp_top_record_edit_status", 0);
                if (status == 1)
                    editTitle.setVisibility(View.VISIBLE);
                else if (status == 2)
                    editTitle.setVisibility(View.GONE);
            }
        };

        getActivity().registerReceiver(recordReceiver, new IntentFilter("com.velviria.fengshui.pass.receiver.record_edit"));
    }

    /**
     * Each known category id maps to one fragment class. Unknown ids are skipped, so the adapter
     * can hold fewer pages than the list. Names use the list index i, so a skipped id leaves a gap
     * in the index.
     */
    private void setupViewPager(List<FslpCategoryModel> categories) {
        FslpFragmentPagerAdapter adapter = new FslpFragmentPagerAdapter(getChildFragmentManager(), getActivity());
        for (int i = 0; i < categories.size(); i++) {
            FslpCategoryModel model = categories.get(i);

            if (model.getCategoryId().equals("fangwei_record")) {  //购买方位记录
                String name = FslpFragmentPagerAdapter.makeFragmentName(tabLayout.getId(), i);
                Bundle args = new Bundle();
                args.putSerializable("ext_data", model);
                adapter.addFragment(name, FangweiRecordFragment.class, args, model.getCategoryName());

            } else if (model.getCategoryId().equals("huxing_record")) {  //户型记录
                String name = FslpFragmentPagerAdapter.makeFragmentName(tabLayout.getId(), i);
                Bundle args = new Bundle();
                args.putSerializable("ext_data", model);
                adapter.addFragment(name, RecordFragment.class, args, model.getCategoryName());

            }

        }

        // A limit equal to the page count (2 here) keeps every page alive, so switching tabs does
        // not rebuild the record lists.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
        // 100 is passed straight to setMarginStart and setMarginEnd, so it is in pixels.
        setTabMargins(tabLayout, 100, 100);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The first tab (fangwei records) never shows the edit button. Any other page
                // shows it, even if an event had hidden it.
                if (position == 0) {
                    editTitle.setVisibility(View.GONE);
                } else {
                    editTitle.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Reaches the private "mTabStrip" field by reflection. If the field is not there, the first
     * child of the tab layout is used as the strip; if that is not a LinearLayout either, the
     * method returns without changing anything.
     */
    public void setTabMargins(TabLayout tabLayout, int leftMargin, int rightMargin) {
        try {
            Class layoutClass = tabLayout.getClass();
            Field tabStrip = null;
            try {
                tabStrip = layoutClass.getDeclaredField("mTabStrip");
                tabStrip.setAccessible(true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }

            LinearLayout layout = null;
            if (tabStrip != null) {
                // Field.get can throw IllegalAccessException, which the outer catch logs before
                // leaving the tabs unchanged.
                layout = (LinearLayout) tabStrip.get(tabLayout);
            } else if (tabLayout.getChildAt(0) instanceof LinearLayout) {
                layout = (LinearLayout) tabLayout.getChildAt(0);
            }

            if (layout == null)
                return;

            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);

                child.setPadding(0, 0, 0, 0);
                // A width of 0 with weight 1 makes every tab share the strip width equally.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                // setMarginStart and setMarginEnd exist only from API 17, so older devices get the
                // equal weights without margins.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.setMarginStart(leftMargin);
                    params.setMarginEnd(rightMargin);
                }
                child.setLayoutParams(params);
                child.invalidate();
            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    public void onAttach(Context context) {
        super.onAttach(context);
        // Because the subscriber is sticky, registering here also delivers the last
        // FslpRecordEidtType posted before it.
        MMCEventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fengshui_record, container, false);
    }

    /**
     * Called once per attach, so it matches the bus registration in onAttach. It also drops the
     * receiver so a later registerEditReceiver starts fresh.
     */
    public void onDetach() {
        super.onDetach();
        if (recordReceiver != null) {
            getActivity().unregisterReceiver(recordReceiver);
            recordReceiver = null;
        }
        MMCEventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FslpRecordEidtType type) {

        if (type.isVisibility) {
            editTitle.setVisibility(View.VISIBLE);
        } else {
            editTitle.setVisibility(View.GONE);
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The receiver can be registered before editTitle is assigned, because broadcasts are
        // delivered on the main thread only after this method returns.
        registerEditReceiver();

        tabLayout = (TabLayout) view.findViewById(R.id.fslp_record_tab_main);
        viewPager = (SlidingViewPager) view.findViewById(R.id.fslp_record_vp_main);
        editTitle = (TextView) view.findViewById(R.id.fslp_record_edit_title);

        // The posted event carries the flag as it was before the toggle. For example, the first
        // click sets "完成", posts (true, true), then sets isEditing to false. The next click sets
        // "编辑" and posts false.
        editTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditing) {
                    editTitle.setText("完成");
                } else {
                    editTitle.setText("编辑");
                }
                MMCEventBus.getDefault().post(new FslpRecordEidtType(isEditing, true));
                isEditing = !isEditing;
            }
        });

        // 初始化阴影
        View titleBar = view.findViewById(R.id.record_title_bar);


        // Elevation is applied only when SDK_INT > 21, which means from API 22 on.
        if (Build.VERSION.SDK_INT > 21) {
            titleBar.setElevation(DisplayUtils.dipToPx(view.getContext(), 5f));
            tabLayout.setElevation(DisplayUtils.dipToPx(view.getContext(), 5f));
        }

        view.findViewById(R.id.fslp_record_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Runs last because building the tabs needs tabLayout, viewPager and editTitle to be set.
        initCategories();
    }
}
