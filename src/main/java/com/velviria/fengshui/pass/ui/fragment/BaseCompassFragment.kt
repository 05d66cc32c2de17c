/*
 * Base for compass screens: it sizes and lays out the compass view, wires the lock toggle, shows a
 * delayed banner ad, and turns orientation updates into compass rotation plus direction and
 * location text. onViewCreated loads the direction arrays, then calls initViews so subclasses set
 * the view fields, then sizes the compass. Orientation updates are ignored while locked. The
 * compass layout is computed after the first layout pass and again on each resume once the compass
 * reports it is initialized.
 */
package com.velviria.fengshui.pass.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.velviria.fengshui.R
import com.velviria.fengshui.lib_base.gm.GmAdManager
import com.velviria.fengshui.lib_base.impl.CommonData
import com.velviria.fengshui.lib_base.order.FengShuiOrderRecords
import com.velviria.fengshui.pass.fangwei.FangWeiCalculator
import com.velviria.fengshui.pass.utils.ActionBarUtils
import com.velviria.fengshui.pass.utils.BannerLoader
import com.velviria.fengshui.pass.utils.DegreeUtils
import com.velviria.fengshui.pass.utils.ScreenUtils
import com.velviria.fengshui.pass.view.CompassView
import oms.mmc.gmad.adview.banner.BannerAdView
import oms.mmc.util.ViewUtils

/**
 * 指南针页面 基础类
 *
 */
abstract class BaseCompassFragment : CompassBaseFragment() {

    private var viewCache: HashMap<Int, View>? = null

    protected var rootView: View? = null
    protected var compassView: CompassView? = null
    protected var locationText: TextView? = null
    protected var directionText: TextView? = null
    protected var lockButton: ImageView? = null
    protected var bannerAdView: BannerAdView? = null
    // 状态
    protected var locked: Boolean = false
    protected var orientation: Float = 0f
    /**
     * Both arrays are loaded in onViewCreated; onOrientationChanged reads them by a 1-based index,
     * and reading them before loading throws.
     */
    private lateinit var directionArray: Array<String>
    private lateinit var locationArray: Array<String>
    /**
     * A subclass can set this to false before onViewCreated to keep the compass view's own height.
     */
    protected var adjustHeight = true

    // 用于延迟显示广告
    private val handler = Handler(Looper.getMainLooper())
    private val showBannerRunnable = object : Runnable {
        override fun run() {
            bannerAdView?.visibility = View.VISIBLE
        }
    }

    abstract fun initViews(view: View)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setToolbarVisible(false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadDirectionArrays()
        initViews(view)
        // 调整高度
        if (adjustHeight) {
            val layoutParams: ViewGroup.LayoutParams? = compassView?.layoutParams
            // Example: a 56 px action bar gives 84 px, so on a 1920 px screen the compass height
            // becomes 1836 px.
            var actionBarHeight = ActionBarUtils.getActionBarHeight(context) * 1.5f
            layoutParams?.height =
                (ScreenUtils.getScreenHeight(context) - actionBarHeight).toInt()
            compassView?.layoutParams = layoutParams
        }
        // Posted so it runs after layout, when rootView has its real width and height; the compass
        // bottom falls back to the root's bottom.
        rootView?.post(Runnable {
            compassView?.initLayout(
                rootView!!.width,
                rootView!!.height,
                ViewUtils.dpToPx(rootView!!.context, 20f),
                compassView?.bottom ?: rootView!!.bottom
            )
        })

        //锁定置
        lockButton?.setOnClickListener {
            // The button shows fslp_unlock_btn while locked and fslp_lock_btn while unlocked.
            locked = !locked
            (lockButton ?: return@setOnClickListener)
                .setImageResource(
                    if (locked) R.drawable.fslp_unlock_btn else R.drawable.fslp_lock_btn
                )
        }

        // 延迟3秒显示广告
        if (GmAdManager.getInstanceLazy().isAdEnabled()) {
            // The banner becomes visible 3000 ms after view creation, and only if ads are enabled
            // at that moment.
            handler.postDelayed(showBannerRunnable, 3000)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(showBannerRunnable)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * 加载方向数组
     */
    private fun loadDirectionArrays() {
        directionArray = resources.getStringArray(R.array.fslp_shijing_fangwei_1)
        locationArray = resources.getStringArray(R.array.fslp_shijing_fangwei_2)
    }

    override fun onOrientationChanged(value: Float, radio: Float, theta: Float) {
        if (locked) return

        this.orientation = value
        // 更新指南针
        compassView?.updateRotation(value, toSinValues(radio, theta))
        // 更新方向文本
        val fangWeiType = FangWeiCalculator.getFangXiang(orientation)
        // INVALID leaves the direction text unchanged; any other type value is 1-based, so value 1
        // reads directionArray[0].
        if (fangWeiType.value != CommonData.FangXiang.INVALID.value) {
            var direction: Float =
                BannerLoader.round(orientation, 2, false)
            directionText?.text = directionArray[fangWeiType.value - 1] + ":" + direction
        }
        // 更新位置文本
        val locationIndex = DegreeUtils.getIndex(orientation)
        // Index 0 leaves the location text unchanged; index n reads locationArray[n - 1], so index
        // 3 reads locationArray[2].
        if (locationIndex != 0) {
            locationText?.text =
                FengShuiOrderRecords.formatFacing(locationArray[locationIndex - 1])
        }
    }

    override fun onResume() {
        super.onResume()
        //屏幕重新显示时，重新定位指南针
        val tempRootView = rootView
        val tempCompassView = compassView
        // Only runs once the compass has been laid out; the first layout comes from the post in
        // onViewCreated.
        if (tempCompassView != null && tempCompassView.isInitialized) {
            tempRootView?.post(object : Runnable {
                override fun run() {
                    // Same arguments as in onViewCreated, taken from the root view captured when
                    // the fragment resumed.
                    compassView?.initLayout(
                        tempRootView.width, tempRootView.height,
                        ViewUtils.dpToPx(
                            tempRootView.context, 20f
                        ), compassView?.bottom ?: tempRootView.bottom
                    )
                }
            })
        }
    }

    fun clearViewCache() {
        viewCache?.clear()
    }
}
