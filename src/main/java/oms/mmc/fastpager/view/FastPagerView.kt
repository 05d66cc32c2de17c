/*
 * Builds a tabbed ViewPager2 from a FastPagerConfig. bind inflates the configured layout into this
 * view and lets the config's item listener fill the shared items list. It then wraps that list in
 * a FastPagerAdapter and applies the offscreen mode. With tabs on, it styles the TabLayout,
 * registers a page callback that resizes and bolds tab text, and attaches a TabLayoutMediator that
 * builds a TextView for each tab. unbind detaches the mediator and the callback.
 */
package oms.mmc.fastpager.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import oms.mmc.fastpager.FastPagerItem
import oms.mmc.fastpager.R
import oms.mmc.fastpager.adapter.FastPagerAdapter
import oms.mmc.fastpager.config.FastPagerConfig

/**
 * @see FastPagerItem
 * @see FastPagerAdapter
 */
class FastPagerView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : NestedScrollableHost(context, attrs) {
    /**
     * Both views are looked up by id in bind; they stay null until then, or for good if the layout
     * lacks them.
     */
    var vViewPager: ViewPager2? = null
    var vTabLayout: TabLayout? = null
    var adapter: FastPagerAdapter? = null

    /**
     * The same list object goes to the item listener and to the adapter, so the pages the listener
     * adds are the adapter's pages.
     */
    var items: MutableList<FastPagerItem> = mutableListOf()
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    var mediator: TabLayoutMediator? = null

    fun bind(config: FastPagerConfig) {
        // 绑定布局
        LayoutInflater.from(context).inflate(config.layoutRes, this, true)
        vViewPager = findViewById(R.id.vViewPager)
        vTabLayout = findViewById(R.id.vTabLayout)

        val viewPager2 = vViewPager
        val tabLayout = vTabLayout
        // Without both views, bind stops here with no adapter and no tabs.
        if (viewPager2 == null || tabLayout == null) return

        // The pager's first child, when it is a RecyclerView, has its overscroll effect turned
        // off.
        viewPager2.getChildAt(0).let {
            if (it is RecyclerView) {
                it.overScrollMode = View.OVER_SCROLL_NEVER
            }
        }

        // 设定页面数据源
        config.itemSetListener?.onPagesLoaded(items)
        // Items are filled just above, before the adapter reads the first item's index to choose
        // its id mode.
        adapter = FastPagerAdapter(config.activity, items)
        viewPager2.adapter = adapter
        // 设置缓存页面
        when (config.offscreenPageLimit) {
            // Mode 0 keeps the default limit of -1 but sizes the RecyclerView's view cache to the
            // page count, so with 5 pages up to 5 offscreen page views stay cached.
            0 -> {
                viewPager2.offscreenPageLimit = -1
                viewPager2.getChildAt(0).let {
                    if (it is RecyclerView) it.setItemViewCacheSize(items.size)
                }
            }
            1 -> viewPager2.offscreenPageLimit = 1
            // Mode 2 uses the page count as the limit, or the default limit when no pages are
            // loaded. Other values leave the limit untouched.
            2 -> viewPager2.offscreenPageLimit = if (items.isEmpty()) ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT else items.size
        }

        if (config.hasTabs) {
            // 绑定tabLayout
            tabLayout.setTabMode(config.tabMode)
            tabLayout.setTabGravity(config.tabGravity)
            tabLayout.setTabIndicatorFullWidth(config.indicatorFullWidth)
            tabLayout.setSelectedTabIndicatorColor(config.indicatorColor)
            tabLayout.setSelectedTabIndicator(config.indicatorDrawable)
            tabLayout.setUnboundedRipple(config.unboundedRipple)

            // 绑定字体大小
            pageChangeCallback =
                object : ViewPager2.OnPageChangeCallback() {
                    // Example: selecting position 2 of 4 tabs gives tab 2 selectedTextSize in
                    // bold, and tabs 0, 1 and 3 unselectedTextSize in the default typeface.
                    override fun onPageSelected(position: Int) {
                        config.pageChangeListener?.onPageSelected(position)

                        // The field is read on each call, so a missing TabLayout counts as zero
                        // tabs.
                        val tabCount = vTabLayout?.tabCount ?: 0
                        for (i in 0 until tabCount) {
                            val tab = vTabLayout?.getTabAt(i) ?: continue
                            // Tabs without a custom view are skipped; a custom view that is not a
                            // TextView makes this cast throw.
                            val tabCustomLayout = tab.customView as TextView? ?: continue
                            if (tab.position == position) {
                                tabCustomLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.selectedTextSize)
                                tabCustomLayout.typeface = Typeface.DEFAULT_BOLD
                            } else {
                                tabCustomLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.unselectedTextSize)
                                tabCustomLayout.typeface = Typeface.DEFAULT
                            }
                        }
                    }
                }

            pageChangeCallback?.let { viewPager2.registerOnPageChangeCallback(it) }

            // On attach the mediator asks for one tab per adapter page through onConfigureTab.
            mediator =
                TabLayoutMediator(
                    tabLayout,
                    viewPager2,
                    object : TabLayoutMediator.TabConfigurationStrategy {
                        override fun onConfigureTab(
                            tab: TabLayout.Tab,
                            position: Int,
                        ) {
                            val textView =
                                TextView(context).apply {
                                    gravity = Gravity.CENTER
                                }
                            // The first matching state set wins and the empty set matches any
                            // state, so selected tabs use selectedTextColor and all other tabs use
                            // unselectedTextColor.
                            val colorState =
                                ColorStateList(
                                    arrayOf(
                                        intArrayOf(android.R.attr.state_selected),
                                        intArrayOf(),
                                    ),
                                    intArrayOf(
                                        config.selectedTextColor,
                                        config.unselectedTextColor,
                                    ),
                                )
                            textView.text = items[position].tabName
                            // Every tab starts at the unselected size, which leaves the selected
                            // size to the page callback.
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.unselectedTextSize)
                            textView.setTextColor(colorState)
                            tab.customView = textView
                        }
                    },
                )
            mediator?.attach()
        } else {
            // 隐藏
            tabLayout.visibility = View.GONE
            // 撑满
            viewPager2.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * 记得在使用后取消绑定
     */
    fun unbind() {
        // Fields left null by an early return in bind, or by hasTabs being false, make these steps
        // do nothing.
        mediator?.detach()

        pageChangeCallback?.let {
            vViewPager?.unregisterOnPageChangeCallback(it)
        }
    }
}
