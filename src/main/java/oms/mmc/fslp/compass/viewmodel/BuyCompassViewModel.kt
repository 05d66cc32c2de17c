/*
 * Drives a compass purchase screen: it loads the compass list, publishes the chosen compass image
 * and the buy button's visibility as LiveData, and starts payment. The selectMonthlyPlan and
 * selectLongTermPlan calls set planType, and buildPayParams reads it later to build the order
 * labels, so the plan must be chosen before a buy call. buyWithAlipay and buyWithWeChat get the
 * host activity and pass it to startPay, which builds the PayParams and hands them to MMCV3Pay.
 * When payment calls back, the activity result code is set and the subscription status is
 * refreshed.
 */
package oms.mmc.fslp.compass.viewmodel

import android.text.TextUtils
import androidx.databinding.ObservableField
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.talvavan.pay.model.PayParams
import com.talvavan.pay.singlepay.MMCV3Pay
import com.velviria.fengshui.lib_base.cache.CityCache
import com.velviria.fengshui.lib_base.order.OrderPayHelper
import com.velviria.fengshui.lib_base.order.PaymentParams
import com.velviria.fengshui.pass.compass.CompassRepository
import com.velviria.fengshui.pass.module.bean.CompassBean
import com.velviria.fengshui.pass.module.shop.ShopHelper
import com.velviria.fengshui.pass.utils.BannerLoader
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.fslp.compass.CompassConfig
import oms.mmc.fslp.compass.manager.SubscribeStatusManager

/**
 * Buy compass view model
 *
 */
class BuyCompassViewModel : BaseViewModel() {

    private val compassList = ObservableField<List<CompassBean>>() //罗盘	列表

    /**
     * Holds the CityCache made by the most recent startPay call; each call replaces it, even when
     * that call then returns early.
     */
    private var payManager: CityCache? = null
    private val selectedImgUrl = MutableLiveData<String>("")
    /**
     * Month count used in the plan 1 labels; it stays 1 unless something outside these methods
     * changes it.
     */
    private var monthCount = 1
    /**
     * With the value -1, plan 2 builds the permanent label; any other value builds a label with
     * this number of months.
     */
    private var vipMonths = -1
    /**
     * Works out to vip || !firstShowFree, so only a non-VIP user who still has the free first
     * showing starts with the button hidden.
     */
    private val buyVisible = MutableLiveData(!(!BannerLoader.isVip() && CompassConfig.getInstance().isFirstShowFree()))
    /**
     * Passed to OrderPayHelper.buildPayParams along with the order details.
     */
    private val requestCode = 16
    /**
     * Set on the host activity once a payment callback arrives, so the screen that opened this one
     * can see the purchase.
     */
    private val resultCode = 200
    /**
     * 1 means the monthly plan and 2 the long-term plan; any other value leaves the labels unset
     * in buildPayParams.
     */
    private var planType = 1

    private fun startPay(activity: FragmentActivity, way: MMCV3Pay.PayWay, onResult: (String) -> Unit) {
        val manager = CityCache(activity)
        payManager = manager
        // A payment already in progress makes this call do nothing, which stops a second tap from
        // starting a duplicate order.
        if (manager.isProcessing()) {
            return
        }
        val params = buildPayParams(activity)
        // A null result from buildPayParams means nothing is paid and the callback never runs.
        if (params != null) {
            launchPay(activity, way, params, onResult)
        }
    }

    private fun buildPayParams(activity: FragmentActivity): PayParams? {
        val paymentParams = PaymentParams()
        // For example, planType 1 with monthCount 1 gives the label "高级罗盘订阅1+个月" for the shop
        // name, fangwei and content.
        when (planType) {
            1 -> {
                paymentParams.shopName = ShopHelper.getShopName(activity, "高级罗盘订阅${monthCount}+个月")
                paymentParams.fangwei = "高级罗盘订阅${monthCount}+个月"
                paymentParams.shopContent = "高级罗盘订阅${monthCount}+个月"
            }
            2 -> {
                // The if-expression fills shopName and fangwei in each branch and also yields the
                // label used for shopContent.
                val label = if (vipMonths == -1) {
                    paymentParams.shopName = ShopHelper.getShopName(activity, "高级罗盘永久")
                    paymentParams.fangwei = "高级罗盘永久"
                    "高级罗盘永久"
                } else {
                    paymentParams.shopName = ShopHelper.getShopName(activity, "高级罗盘${vipMonths}+个月")
                    paymentParams.fangwei = "高级罗盘${vipMonths}+个月"
                    "高级罗盘${vipMonths}+个月"
                }
                paymentParams.shopContent = label
            }
        }
        paymentParams.degree = -1
        paymentParams.preciseDegrees = -1
        // If ShopHelper gives back an empty name, the shop content text is used instead.
        if (TextUtils.isEmpty(paymentParams.shopName)) {
            paymentParams.shopName = paymentParams.shopContent
        }
        return OrderPayHelper().buildPayParams(activity, paymentParams, requestCode)
    }

    private fun getHostActivity(): FragmentActivity? {
        val host = getContext() ?: return null
        // The cast is unchecked, so a context that is not a FragmentActivity throws
        // ClassCastException here.
        return host as FragmentActivity
    }

    private fun launchPay(
        activity: FragmentActivity,
        way: MMCV3Pay.PayWay,
        params: PayParams,
        onResult: (String) -> Unit
    ) {
        // The order id from MMCV3Pay is passed on unchanged; the buy methods' callbacks ignore it.
        MMCV3Pay.getInstance().pay(activity, way, params) { orderId -> onResult(orderId) }
    }

    fun buyWithAlipay() {
        val activity = getHostActivity()
        if (activity != null) {
            startPay(activity, MMCV3Pay.PayWay.ALIPAY) {
                activity.setResult(resultCode)
                refreshSubscribeStatus()
            }
        }
    }

    fun selectLongTermPlan() {
        planType = 2
    }

    fun selectMonthlyPlan() {
        planType = 1
    }

    fun getCompassList(): ObservableField<List<CompassBean>> = compassList

    fun loadCompassList() {
        CompassRepository.getInstance().loadCompassList { list ->
            compassList.set(list)
            // Once the list arrives, the image at index 4 is preselected; with five or fewer items
            // this sets null.
            getImgUrlLiveData().value = getCompassImgUrl(4)
        }
    }

    /**
     * Returns null when the list is not loaded yet or the index is out of range.
     */
    fun getCompassImgUrl(index: Int): String? {
        val items = compassList.get()
        if (items == null) {
            return null
        }
        val item = items.getOrNull(index)
        return item?.img
    }

    fun getImgUrlLiveData(): MutableLiveData<String> = selectedImgUrl

    fun getBuyVisibleLiveData(): MutableLiveData<Boolean> = buyVisible

    fun selectCompass(bean: CompassBean?) {
        // A null bean is ignored, so the current image stays selected.
        val item = bean ?: return
        selectedImgUrl.value = item.img
    }

    fun refreshSubscribeStatus() {
        SubscribeStatusManager.getInstance().refresh()
    }

    /**
     * Same flow as buyWithAlipay, but paid through WeChat.
     */
    fun buyWithWeChat() {
        val activity = getHostActivity()
        if (activity != null) {
            startPay(activity, MMCV3Pay.PayWay.WEIXIN) {
                activity.setResult(resultCode)
                refreshSubscribeStatus()
            }
        }
    }
}
