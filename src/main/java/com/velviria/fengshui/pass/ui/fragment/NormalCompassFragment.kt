/*
 * Shows a compass dial with a list of dial skins below it, plus entry buttons to other tools, and
 * sends the user on to the home feng shui screen once a heading is confirmed. Skins are unlocked
 * by a rewarded video. The pending skin is kept in pendingCompass until the reward callback
 * applies it. Confirming the heading goes through a pay-or-watch-ad dialog when ads are on. A paid
 * confirmation sets rewardUnlocked, which the local purchase broadcast receiver reads and clears
 * to decide between opening the home screen and refreshing the skin list.
 */
package com.velviria.fengshui.pass.ui.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import com.velviria.fengshui.R
import com.velviria.fengshui.lib_base.cache.CityCache
import com.velviria.fengshui.lib_base.tracker.FragmentTracker
import com.velviria.fengshui.lib_base.gm.GmAdManager
import com.velviria.fengshui.lib_base.impl.DataKindHelper
import com.velviria.fengshui.lib_base.order.PaymentParams
import com.velviria.fengshui.lib_base.utils.FirebaseEventTracker
import com.velviria.fengshui.lib_base.utils.NameUtils
import com.velviria.fengshui.lib_base.view.ControlNestedScrollView
import com.velviria.fengshui.lib_base.view.dialog.BasePayAndAdDialog
import com.velviria.fengshui.pass.adapter.CompassAdapter
import com.velviria.fengshui.pass.compass.CompassRepository
import com.velviria.fengshui.pass.router.tracker.EventTracker
import com.velviria.fengshui.pass.fangwei.FangWeiCalculator
import com.velviria.fengshui.pass.module.bean.CompassBean
import com.velviria.fengshui.pass.module.shop.ShopHelper
import com.velviria.fengshui.pass.ui.FslpToolListActivity
import com.velviria.fengshui.pass.ui.JiaJvFengshuiActivity
import com.velviria.fengshui.pass.ui.JiajvbazhaiActivity
import com.velviria.fengshui.pass.ui.ShiJingActivity
import com.velviria.fengshui.pass.ui.TakeFangweiActivity
import com.velviria.fengshui.pass.ui.dialog.VideoUnlockCompassGuideDialog
import com.velviria.fengshui.pass.utils.AdUtils
import com.velviria.fengshui.pass.view.CompassView
import oms.mmc.config.OnlineConfig
import oms.mmc.gmad.adview.banner.BannerAdView
import oms.mmc.gmad.video.GoogleVideoLifeCallback
import oms.mmc.pay.gmpay.PayUtils
import oms.mmc.util.DebugConfig
import org.json.JSONObject

/**
 * Acts as the click listener for the five tool entry images and receives full-screen changes from
 * the compass view.
 */
class NormalCompassFragment : BaseCompassFragment(), View.OnClickListener, CompassView.FullScreenListener {

    private var compassAdapter: CompassAdapter? = null
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives longer than the view.
     */
    private var buyCompassReceiver: BuyCompassReceiver? = null
    /**
     * Plays the video that unlocks a dial skin; handleRewardVideoCallback gets its result.
     */
    private var rewardVideoCallback: GoogleVideoLifeCallback? = null
    /**
     * Plays the video offered by the confirm dialog; a reward goes to
     * handleFenxiRewardVideoCallback, which opens the home screen.
     */
    private var fenxiRewardVideoCallback: GoogleVideoLifeCallback? = null
    /**
     * Skin chosen before its unlock video started. It is not cleared after use, so a later reward
     * from the same callback applies this skin again.
     */
    private var pendingCompass: CompassBean? = null
    /**
     * True only between a pay click in the confirm dialog and the next purchase broadcast or
     * onResetState.
     */
    private var rewardUnlocked = false
    /**
     * Filled asynchronously by querySkuDetails. It stays null until the query answers, and the
     * confirm dialog is given whatever value it holds at the moment.
     */
    private var price: String? = null
    /**
     * Created in onCreate; its isLoaded flag decides whether confirming needs the pay-or-ad
     * dialog.
     */
    private var adController: CityCache? = null

    /**
     * initCompassList refills this list in place and then notifies the adapter, which was handed
     * this list in initCompassAdapter.
     */
    private val compassList = ArrayList<CompassBean>()
    /**
     * Fallback used when the online config has no value, which leaves video unlocking on.
     */
    private val unlockConfigJson = "{\"isOpenVideoUnlock\":true}"
    /**
     * JSONObject.optBoolean returns false for a missing key, so a config without isOpenVideoUnlock
     * turns unlocking off.
     */
    private var videoUnlockEnabled = true

    override fun onCreateContentView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_compass_normal, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: the config must be read before the adapter is built, because the
        // adapter copies videoUnlockEnabled through setAdEnabled. If the repository answers
        // synchronously, the list is filled while compassAdapter is still null, and the adapter is
        // then created with the full list.
        initRewardVideoAds()
        loadUnlockConfig()
        initCompassList()
        initCompassAdapter()
    }

    override fun initViews(view: View) {
        // Started before the views are bound so the price is more likely known when the confirm
        // dialog opens.
        querySkuDetails()
        compassView = requireView().findViewById(R.id.Compass_compassView)
        rootView = requireView().findViewById(R.id.Compass_compassHelper)
        locationText = requireView().findViewById(R.id.Compass_tvLocation)
        directionText = requireView().findViewById(R.id.Compass_tvDirection)
        lockButton = requireView().findViewById(R.id.Compass_ivLock)
        bannerAdView = requireView().findViewById<BannerAdView>(R.id.Compass_bannerAd)
        // Debug builds get a different rewarded/banner unit id from release builds.
        bannerAdView?.setUpSettings(
            if (DebugConfig.isDebug)
                "ca-app-pub-3940256099942544/6300978111"
            else
                "YOUR_ADMOB_BANNER_UNIT_ID",
            "YOUR_FACEBOOK_BANNER_PLACEMENT_ID"
        )
        if (GmAdManager.getInstanceLazy().isAdEnabled()) {
            bannerAdView?.start()
        }
        compassView?.setOnFullScreenListener(this)

        requireView().findViewById<TextView>(R.id.Compass_tvConfirm)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // If adController is null, the comparison `null == false` fails, so the
                    // activity opens directly with no dialog.
                    if (GmAdManager.getInstanceLazy().isAdEnabled() && adController?.isLoaded == false) {
                        // 未解锁时弹窗提示购买或看广告解锁
                        activity?.let {
                            BasePayAndAdDialog(
                                it,
                                R.drawable.jiajv_look_ad,
                                false,
                                price,
                                object : BasePayAndAdDialog.PayOrAdCallback {
                                    override fun onPayClick() {
                                        // Must be set before startPay, so the purchase broadcast
                                        // opens the home screen instead of only refreshing the
                                        // skin cache.
                                        rewardUnlocked = true
                                        startPay(22)
                                    }

                                    override fun onLookAdClick() {
                                        // Does nothing if the activity was null when the callbacks
                                        // were created.
                                        fenxiRewardVideoCallback?.showRewardAd()
                                    }
                                }
                            ).show()
                        }
                    } else {
                        launchJiaJvActivity()
                    }
                }
            })

        requireView().findViewById<TextView>(R.id.Compass_tvExitFullScreen)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The dial is reset before the layout is restored, so leaving full screen also
                    // undoes any scaling or dragging.
                    compassView?.resetDial()
                    onFullScreenChanged(false)
                }
            })

        requireView().findViewById<ImageView>(R.id.fslp_main_jiajv_img).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.fslp_main_bangong_img).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.fslp_main_huxing_img).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.fslp_main_liunianfenghusi_img).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.fslp_main_caiweiluopan_img).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.fslp_main_shijing_tv).setOnClickListener {
            // The live camera over the house facing the heading taken here, with its eight stars.
            startActivity(Intent(activity, ShiJingActivity::class.java)
                .putExtra("extra_tag", DataKindHelper.getTag(0, 5)).putExtra("extra_data", orientation))
        }

        // Inside TakeFangweiActivity the other tool entries stay hidden here and also when full
        // screen ends.
        if (activity is TakeFangweiActivity) {
            requireView().findViewById<ConstraintLayout>(R.id.Compass_clOtherCompassEnters).visibility = View.GONE
        }
    }

    private fun launchJiaJvActivity() {
        val intent = Intent(activity, JiaJvFengshuiActivity::class.java)
        // SINGLE_TOP stops a second copy from stacking when that screen is already on top.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra("dress", dress)
        startActivity(intent)
        val event = "V381kanfengshui_quedingzuoxiang"
        logPageEvent(event)

    }

    /**
     * Product fields are fixed to the home feng shui item whatever the current heading; both
     * degree fields are always -1.
     */
    override fun fillPaymentParams(pp: PaymentParams): PaymentParams {
        pp.shopName = ShopHelper.getShopName(activity, "家居风水")
        pp.degree = -1
        pp.preciseDegrees = -1
        pp.fangwei = "家居风水"
        pp.shopContent = "家居风水"
        return pp
    }

    override fun onClick(view: View) {
        // Each branch looks its view up again and compares by reference, so it relies on the
        // fragment's view still being attached.
        when (view) {
            requireView().findViewById<ImageView>(R.id.fslp_main_jiajv_img) -> {
                // The house's palace grid at the heading taken here ("南:200.0" and its degrees).
                EventTracker.onEvent(context, "jiajiv_fenghsui")
                startActivity(Intent(activity, JiajvbazhaiActivity::class.java)
                    .putExtra("dress", FangWeiCalculator.getFangweiName(orientation) + ":" + orientation)
                    .putExtra("dressValue", orientation))
            }

            requireView().findViewById<ImageView>(R.id.fslp_main_bangong_img) -> {
                EventTracker.getInstance().logEvent(context, "office", "")
            }

            requireView().findViewById<ImageView>(R.id.fslp_main_huxing_img) -> {
                EventTracker.getInstance().logEvent(context, "huxing_fenxi", "")
            }

            requireView().findViewById<ImageView>(R.id.fslp_main_liunianfenghusi_img) -> {
                FragmentTracker.navigate("/fortune/fengshui_liunian")
            }

            requireView().findViewById<ImageView>(R.id.fslp_main_caiweiluopan_img) -> {
                EventTracker.getInstance().logEvent(context, "caiweiLuopan", "")
            }
        }
    }

    /**
     * Entering full screen hides the skin list, the tool entries and the banner, turns off the
     * scroll view's touch handling and shows the exit button. Leaving undoes all of this, except
     * that the entries stay hidden in TakeFangweiActivity and the banner comes back only while ads
     * are enabled.
     */
    override fun onFullScreenChanged(fullScreen: Boolean) {
        if (fullScreen) {
            requireView().findViewById<RecyclerView>(R.id.Compass_rlCompass).visibility = View.GONE
            requireView().findViewById<ControlNestedScrollView>(R.id.Compass_scrollView)
                .setNeedHandleTouchEvent(false)
            requireView().findViewById<TextView>(R.id.Compass_tvExitFullScreen).visibility =
                View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.Compass_clOtherCompassEnters)
                .visibility = View.GONE
            bannerAdView?.visibility = View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.Compass_rlCompass).visibility =
                View.VISIBLE
            requireView().findViewById<ControlNestedScrollView>(R.id.Compass_scrollView)
                .setNeedHandleTouchEvent(true)
            requireView().findViewById<TextView>(R.id.Compass_tvExitFullScreen).visibility =
                View.GONE
            if (activity !is TakeFangweiActivity) {
                requireView().findViewById<ConstraintLayout>(R.id.Compass_clOtherCompassEnters)
                    .visibility = View.VISIBLE
            }
            if (GmAdManager.getInstanceLazy().isAdEnabled()) {
                bannerAdView?.visibility = View.VISIBLE
            }
        }
    }

    override fun onScaleStarted() {
    }

    override fun onDragStarted() {
    }

    /**
     * adController is created after the receiver is registered; both happen before any view
     * exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerBuyReceiver()
        adController = CityCache(activity)
    }

    override fun onResume() {
        super.onResume()
        // handleRewardVideoCallback sets this flag when running in TakeFangweiActivity. The
        // instance hosted in FslpToolListActivity consumes it here, refreshing once and then
        // clearing it.
        if (activity is FslpToolListActivity && NameUtils.getBuyPending(buyPendingKey)) {
            compassAdapter?.refresh()
            NameUtils.setBuyPending(buyPendingKey, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterBuyReceiver()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both callbacks were added to the activity's lifecycle when the view was created.
        // Removing them here keeps a recreated view from leaving an extra pair observing the
        // activity.
        rewardVideoCallback?.let { activity?.lifecycle?.removeObserver(it) }
        fenxiRewardVideoCallback?.let { activity?.lifecycle?.removeObserver(it) }
    }

    private fun initRewardVideoAds() {
        val rewardUnitId = if (DebugConfig.isDebug)
            "ca-app-pub-3940256099942544/5224354917"
        else
            "YOUR_ADMOB_REWARDED_UNIT_ID"
        // With no activity attached, both callbacks stay null and every showRewardAd call becomes
        // a no-op.
        activity?.let { act ->
            rewardVideoCallback = GoogleVideoLifeCallback(act, rewardUnitId)
            rewardVideoCallback?.setGetRewardCallback(::handleRewardVideoCallback)
            act.lifecycle.addObserver(rewardVideoCallback!!)
        }
        val fenxiRewardUnitId = if (DebugConfig.isDebug)
            "ca-app-pub-3940256099942544/5224354917"
        else
            "YOUR_ADMOB_FENXI_REWARDED_UNIT_ID"
        activity?.let { act ->
            fenxiRewardVideoCallback = GoogleVideoLifeCallback(act, fenxiRewardUnitId)
            fenxiRewardVideoCallback?.setGetRewardCallback(::handleFenxiRewardVideoCallback)
            act.lifecycle.addObserver(fenxiRewardVideoCallback!!)
        }
    }

    private fun handleRewardVideoCallback(unlocked: Boolean) {
        // Ignores unfinished videos and rewards that arrive when no skin is pending.
        if (!unlocked) return
        val compass = pendingCompass ?: return
        // Stores the skin's title, then draws the skin without the point marker and refreshes the
        // list to reflect the unlock.
        NameUtils.saveTitle(context, compass.title)
        showCompassImage(compass.img)
        compassAdapter?.refresh()
        // Marks the purchase for the FslpToolListActivity instance, which refreshes in onResume.
        if (activity is TakeFangweiActivity) {
            NameUtils.setBuyPending(buyPendingKey, true)
        }
    }

    private fun handleFenxiRewardVideoCallback(unlocked: Boolean) {
        if (!unlocked) return
        launchJiaJvActivity()
    }

    private fun initCompassList() {
        // Clearing first means a repeated load replaces the list instead of appending duplicates.
        CompassRepository.getInstance().loadCompassList { list: List<CompassBean> ->
            compassList.clear()
            compassList.addAll(list)
            compassAdapter?.notifyDataSetChanged()
        }
    }

    private fun initCompassAdapter() {
        compassAdapter = CompassAdapter(activity).also { adapter ->
            adapter.setCompasses(compassList)
            adapter.setAdEnabled(videoUnlockEnabled)
            adapter.setOnCompassClickListener(object : CompassAdapter.OnCompassClickListener {
                // Position 0 is drawn with the point marker and skips every check. When `locked`
                // is true the skin is drawn directly. When it is false and video unlocking is off,
                // only "buy_compass" is logged. When unlocking is on and the skin isn't unlocked,
                // it becomes pendingCompass and the guide dialog opens. A null bean throws at the
                // `!!`.
                override fun onCompassClick(locked: Boolean, position: Int, bean: CompassBean?) {
                    FirebaseEventTracker.logEvent(context, "click_compass")
                    if (position == 0) {
                        showCompassImage(bean!!.img, true)
                        return
                    }
                    if (!locked) {
                        if (!videoUnlockEnabled) {
                            EventTracker.getInstance().logEvent(activity, "buy_compass", "")
                            return
                        }
                        if (!isCompassUnlocked(bean!!)) {
                            pendingCompass = bean
                            showVideoGuideDialog()
                            return
                        }
                    }
                    showCompassImage(bean!!.img)
                }
            })
        }
        requireView().findViewById<RecyclerView>(R.id.Compass_rlCompass).adapter = compassAdapter
    }

    private fun loadUnlockConfig() {
        // A string that fails to parse leaves videoUnlockEnabled at its current value, which
        // starts as true.
        val json = OnlineConfig.getInstance().getString(context, "compass_unlock_config", unlockConfigJson)
        try {
            videoUnlockEnabled = JSONObject(json).optBoolean("isOpenVideoUnlock")
        } catch (e: Exception) {
        }
    }

    private fun isCompassUnlocked(bean: CompassBean): Boolean {
        // With ads disabled, every skin counts as unlocked, so clicks never reach the video
        // dialog.
        if (!GmAdManager.getInstanceLazy().isAdEnabled()) {
            return true
        }
        return AdUtils.isValid(NameUtils.getSavedValue(context, bean.title))
    }

    private fun showVideoGuideDialog() {
        // The guide dialog needs an activity; without one the video is requested directly, which
        // is also a no-op when the callback is null.
        if (activity != null) {
            VideoUnlockCompassGuideDialog(requireActivity()) {
                rewardVideoCallback?.showRewardAd()
            }.show()
        } else {
            rewardVideoCallback?.showRewardAd()
        }
    }

    private fun showCompassImage(imgPath: String, showPoint: Boolean = false) {
        // The bitmap arrives in a callback, so the dial changes only after loading finishes.
        CompassRepository.loadBitmap(this, imgPath) { bitmap ->
            compassView?.setDishBitmap(bitmap, R.drawable.fslp_fangxiang_dish, showPoint)
        }
    }


    private fun registerBuyReceiver() {
        // If there is no context at onCreate, no receiver is created, and unregisterBuyReceiver
        // then skips because of its null check.
        val context = context
        if (context != null) {
            buyCompassReceiver = BuyCompassReceiver()
            LocalBroadcastManager.getInstance(context).registerReceiver(
                buyCompassReceiver!!,
                IntentFilter("com.fslp.compass.buyhight")
            )
        }
    }

    private fun unregisterBuyReceiver() {
        val context = context
        if (context != null && buyCompassReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(buyCompassReceiver!!)
        }
    }

    private fun querySkuDetails() {
        val skuList: MutableList<String> = ArrayList(1)
        skuList.add("fengshui_jiajv_fengshui")
        // A null list leaves price unchanged. Each returned item overwrites price, so the last one
        // wins.
        PayUtils.getInstance().querySkuDetails(activity, skuList, object : SkuDetailsResponseListener {
            override fun onSkuDetailsResponse(billingResult: BillingResult, list: List<SkuDetails>?) {
                list?.forEach {
                    price = it.price
                    DebugConfig.log("Devon", "skuDetail:$it")
                }
            }
        })
    }

    // 购买罗盘结果广播：付费解锁后直接进入家居风水，否则刷新罗盘列表
    inner class BuyCompassReceiver : BroadcastReceiver() {
        /**
         * The flag is read and cleared together, so only the first broadcast after a pay click
         * opens the home screen. Any other broadcast refreshes the adapter's cache.
         */
        override fun onReceive(context: Context?, intent: Intent) {
            if (rewardUnlocked) {
                rewardUnlocked = false
                launchJiaJvActivity()
            } else {
                compassAdapter?.refreshCache()
            }
        }
    }

    override fun onResetState() {
        super.onResetState()
        // Clears a pay click that never produced a broadcast, so a later purchase won't open the
        // home screen by mistake.
        rewardUnlocked = false
    }

    override fun onDataCleared() {
    }
}
