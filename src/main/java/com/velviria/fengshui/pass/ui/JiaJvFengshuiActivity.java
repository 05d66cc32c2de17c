/*
 * Reads a heading and a live-camera flag from the intent, then builds an eight-page pager with one
 * JiajvResultFragment per room, in ROOMS order. Each page's arguments carry the heading, the room
 * key, the live-camera flag and, in live-camera mode only, the door direction. The room data JSON
 * is loaded into the shared JiajvDataHolder before any page is made. Pages call back through
 * ResultListener to pay, to jump to another page, or to ask for a direction change. A direction
 * change opens the guide grid; the key picked there is applied to the page remembered in
 * changingPage. Back closes the grid before it leaves the screen.
 */
package com.velviria.fengshui.pass.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.order.OrderPayHelper;
import com.velviria.fengshui.lib_base.order.PaymentParams;
import com.velviria.fengshui.pass.adapter.JiajvGuideAdapter;
import com.velviria.fengshui.pass.fangwei.FangWeiCalculator;
import com.velviria.fengshui.pass.manager.data.JiajvDataHolder;
import com.velviria.fengshui.pass.module.bean.JiajvBean;
import com.velviria.fengshui.pass.module.shop.ShopHelper;
import com.velviria.fengshui.pass.router.tracker.EventTracker;
import com.velviria.fengshui.pass.ui.fragment.JiajvResultFragment;

import java.io.InputStreamReader;

/**
 * Home feng shui by room for a heading: one result page per room (gate first). The heading is the
 * float extra "dress" from the compass, or the router's data "degree,room,isShijing,door" (the
 * live-camera screen gives the room's index and the door's direction).
 */
public class JiaJvFengshuiActivity extends FslpBaseTitleActivity implements JiajvResultFragment.ResultListener,
        JiajvGuideAdapter.OnGuideClickListener {
    /** The room of each page, in the order of the pages' indexes. */
    private static final String[] ROOMS = {"gate", "balcony", "wc", "badroom", "restaurant", "study", "kitchen", "hall"};
    /** The home feng-shui product of OrderPayHelper. */
    private static final int PRODUCT = 22;

    /**
     * The heading in degrees. A "dress" extra wins over the router data's first field; with
     * neither, it is 0.
     */
    private float dress;
    /**
     * Live-camera mode is on only when the router data has at least four fields and its third
     * field parses as true.
     */
    private boolean shijing;
    /**
     * In live-camera mode this is the router data's fourth field; otherwise it is the direction
     * FangWeiCalculator gives for the heading.
     */
    private String door;
    private ViewPager pager;
    private RecyclerView guideList;
    /**
     * The page whose change-direction request is open; onGuideClick reads it when a guide item is
     * picked.
     */
    private int changingPage;
    private final OrderPayHelper payHelper = new OrderPayHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiajv_fengshui);
        String data = getIntent().getStringExtra(EventTracker.EXTRA_DATA);
        // For example, data "135.5,2,true,X" splits into four fields. Without a "dress" extra the
        // heading is then 135.5, live-camera mode is on, the door is "X", and the pager opens on
        // page 2 ("wc").
        String[] fields = TextUtils.isEmpty(data) ? new String[0] : data.split(",");
        dress = getIntent().getFloatExtra("dress", fields.length > 0 ? Float.parseFloat(fields[0]) : 0);
        shijing = fields.length > 3 && Boolean.parseBoolean(fields[2]);
        door = shijing ? fields[3] : FangWeiCalculator.getFangWei(dress);
        // The data is loaded before the pager is set up, so the pages find it in JiajvDataHolder.
        loadHouseData();

        JiajvGuideAdapter guideAdapter = new JiajvGuideAdapter(this);
        guideAdapter.loadGuideItems();
        guideAdapter.setClickEnabled(true);
        guideAdapter.setOnGuideClickListener(this);
        guideList = findViewById(R.id.jiajvGuideList);
        guideList.setLayoutManager(new GridLayoutManager(this, 3));
        guideList.setAdapter(guideAdapter);

        pager = findViewById(R.id.jiajvPager);
        // With BEHAVIOR_SET_USER_VISIBLE_HINT, the adjacent pages are resumed as well, and their
        // visibility is reported through setUserVisibleHint.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                args.putFloat("dress", dress);
                args.putString("type", ROOMS[position]);
                args.putBoolean("isShijing", shijing);
                // Outside live-camera mode, a page's arguments contain no "doorPosition" at all.
                if (shijing) {
                    args.putString("doorPosition", door);
                }
                Fragment fragment = new JiajvResultFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return ROOMS.length;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A page that the fragment manager does not yet hold gives null, so its scroll is
                // left alone.
                JiajvResultFragment page = page(position);
                if (page != null) {
                    page.resetScroll();
                }
            }
        });
        if (shijing) {
            // fields[1] must parse as a page index from 0 to 7.
            pager.setCurrentItem(Integer.parseInt(fields[1]));
        }
    }

    /** Reads the rooms' remedies and taboos once a process. */
    private void loadHouseData() {
        if (JiajvDataHolder.jiajvBean != null) {
            return;
        }
        // Runs only while the shared bean is null. The reader is closed either way; on any failure
        // the bean stays null, so the next onCreate tries again.
        try (InputStreamReader reader = new InputStreamReader(getAssets().open("jiajv/jiajv.json"), "UTF-8")) {
            JiajvDataHolder.jiajvBean = new Gson().fromJson(reader, JiajvBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        // The listener is set on attach, so pages the fragment manager restores after recreation
        // get it too, not only pages made in getItem.
        if (fragment instanceof JiajvResultFragment) {
            ((JiajvResultFragment) fragment).setListener(this);
        }
    }

    private JiajvResultFragment page(int position) {
        // Looks the page up by the tag FragmentPagerAdapter gives its fragments:
        // "android:switcher:", the pager's id, and the item id, which defaults to the position.
        return (JiajvResultFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.jiajvPager + ":" + position);
    }

    @Override
    public void onPayClick() {
        PaymentParams params = new PaymentParams(PRODUCT);
        params.shopName = ShopHelper.getShopName(this, "家居风水");
        params.degree = -1;
        params.preciseDegrees = -1;
        params.fangwei = "家居风水";
        params.shopContent = "家居风水";
        payHelper.payFengShui(this, params, PRODUCT);
    }

    /** Shows the direction grid; the direction picked there is read for the room of that page. */
    @Override
    public void onChangeDirection(int position, String roomName) {
        changingPage = position;
        guideList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGuideClick(String key) {
        guideList.setVisibility(View.GONE);
        // If that page is no longer held, the picked key is dropped, but the grid is still hidden.
        JiajvResultFragment page = page(changingPage);
        if (page == null) {
            return;
        }
        try {
            // The door is passed even outside live-camera mode, where it is the direction derived
            // from the heading.
            page.setupRoom(door, key, true);
        } catch (ReflectiveOperationException e) {
            // A failed setup is only logged, and the page keeps what it showed before.
            e.printStackTrace();
        }
    }

    @Override
    public void onJumpToIndex(int index) {
        pager.setCurrentItem(index);
    }

    @Override
    public void onBackPressed() {
        // With the guide grid open, back only hides the grid.
        if (guideList.getVisibility() == View.VISIBLE) {
            guideList.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
