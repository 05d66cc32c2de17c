/*
 * Holds the settings that FastPagerView.bind applies: layout, tab styling, listeners and the
 * offscreen mode. Layout, tab mode, indicator and offscreen values are read only during bind, so
 * they must be set before it. The page listener, text sizes and colours are read again later from
 * callbacks.
 */
package oms.mmc.fastpager.config

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import oms.mmc.fast.base.util.DisplayUtil
import oms.mmc.fastpager.R
import oms.mmc.fastpager.listener.PageSelectListener
import oms.mmc.fastpager.listener.PagesListener

/**
 * @see PagesListener
 */
class FastPagerConfig(val activity: FragmentActivity) {
    /*
     * ViewPager2 布局
     */
    var layoutRes: Int = R.layout.fast_pager_view

    //=================================================== Tabs =======================================================

    /**
     * 默认有TabLayout
     */
    var hasTabs: Boolean = true

    /**
     * Passed straight to TabLayout.setTabMode, and tabGravity to setTabGravity, during bind.
     */
    var tabMode: Int = TabLayout.MODE_FIXED
    var tabGravity: Int = TabLayout.GRAVITY_FILL
    var indicatorFullWidth = false

    @ColorInt
    var indicatorColor: Int = Color.parseColor("#333333")

    @DrawableRes
    var indicatorDrawable: Int = R.drawable.fast_tab_indicator
    var unboundedRipple: Boolean = false
    /**
     * This colour and unselectedTextColor form a ColorStateList keyed on the selected state, so
     * each tab's selection picks its colour.
     */
    @ColorInt
    var selectedTextColor: Int = Color.parseColor("#333333")
    @ColorInt
    var unselectedTextColor: Int = Color.parseColor("#666666")
    // px
    var selectedTextSize: Float = DisplayUtil.spToPx(16.0f).toFloat()
    /**
     * Every tab is created with this size; the selected size is applied only once a page selection
     * is reported.
     */
    var unselectedTextSize: Float = DisplayUtil.spToPx(14.0f).toFloat()

    //================================================================================================================

    /**
     * Pager的数据源
     */
    var itemSetListener: PagesListener? = null

    /**
     * Called on each page selection, but only when hasTabs is true, because the callback is
     * registered in the tab branch.
     */
    var pageChangeListener: PageSelectListener? = null

    /**
     * 缓存页面。
     * 0: 默认预加载并缓存全部页面视图，1: 预加载1页，2: 预加载全部页面
     */
    var offscreenPageLimit: Int = 0
}
