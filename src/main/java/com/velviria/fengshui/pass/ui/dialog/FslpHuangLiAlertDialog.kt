/*
 * Shows a centered popup, which back press and outside taps cannot close, with today's almanac (yi
 * and ji items, lunar date, solar day, weekday), a native ad, and buttons to open the zeri module
 * or close. onCreate binds the buttons and posts getHuangLiData to the main-thread handler 800 ms
 * later. onShow adds the ad each time the popup is shown. getHuangLiData reads the current
 * Calendar through AlmanacUtil and writes the text views, so it depends on the inflated layout;
 * the isDismiss and null-view checks guard that.
 */
package com.velviria.fengshui.pass.ui.dialog

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.fengshui.R
import com.velviria.fengshui.lib_base.gm.GmAdManager
import com.velviria.fengshui.pass.manager.CompassAdHelper
import com.velviria.fengshui.pass.router.tracker.EventTracker
import com.velviria.huangli.bean.AlmanacData
import com.velviria.huangli.util.AlmanacUtil
import com.velviria.huangli.util.NumeralConverter
import oms.mmc.fast.base.util.DisplayUtil
import java.util.Calendar

/**
 * 描述：其他模块跳转提醒弹框
 *
 */
class FslpHuangLiAlertDialog(context: FragmentActivity) : CenterPopupView(context), View.OnClickListener {

    var context: FragmentActivity = context
    /**
     * The handler is bound to the main looper, so the delayed almanac fill touches views on the UI
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val refreshRunnable = Runnable { getHuangLiData() }
    override fun getImplLayoutId(): Int {
        return R.layout.mobile_luopan_huangli_alert_dialog
    }

    /**
     * asCustom applies the non-cancelable options to this instance before the base show() runs.
     */
    override fun show(): BasePopupView {
        XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(this)
        return super.show()
    }
    override fun onCreate() {
        findViewById<ImageView>(R.id.HuangLiDialog_tvGoHuangLi).setOnClickListener(this)
        findViewById<ImageView>(R.id.HuangLiDialog_ivClose).setOnClickListener(this)
        findViewById<TextView>(R.id.HuangLiDialog_tvExit).setOnClickListener(this)

        // The almanac is filled 800 ms after onCreate(), not inline.
        handler.postDelayed(refreshRunnable, 800)
    }

    override fun onShow() {
        super.onShow()
        loadAdContainer()
    }

    /**
     * 加载广告
     */
    private fun loadAdContainer() {

        if (GmAdManager.getInstanceLazy().isAdEnabled()) {
            findViewById<FrameLayout>(R.id.HuangLiDialog_flAdContainer).visibility = View.VISIBLE

            // The ad view comes from showCallbackNativeAd(), which is not the call used by the
            // caiwei exit popup.
            val adView = CompassAdHelper.getInstance().showCallbackNativeAd()

            if (adView != null) {
                // An ad view that already has a parent, for example from an earlier onShow, is not
                // added again; ViewGroup.addView throws if the child already has a parent.
                if (adView.parent == null) {
                    findViewById<FrameLayout>(R.id.HuangLiDialog_flAdContainer).addView(adView)
                }
            }
        } else {
            findViewById<FrameLayout>(R.id.HuangLiDialog_flAdContainer).visibility = View.GONE
        }
    }

    private fun getHuangLiData() {
        // The runnable may fire after the dialog's state has changed. When isDismiss() is true, the
        // delayed run does nothing.
        if (isDismiss()) {
            return
        }

        var calendar = Calendar.getInstance()
        var month = calendar[Calendar.MONTH]
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). For example, a Monday gives
        // "2", which is passed as a string to NumeralConverter, and the result then goes into the
        // fslp_huangli_alert_week string.
        val week = NumeralConverter.convertDigitToChinese(calendar.get(Calendar.DAY_OF_WEEK).toString())
        var data: AlmanacData? = null

        data = AlmanacUtil.getAlmanacData(context.applicationContext, calendar, true)

        // Items are separated by '#'; for example, yidata "a#b#c" splits into ["a","b","c"].
        var yiArr = data.yidata.toString().split("#".toRegex()).toTypedArray()
        val jiArr = data.jidata.toString().split("#".toRegex()).toTypedArray()

        val sbYi = StringBuffer()
        val sbJi = StringBuffer()
        // At most the first six items are kept, each followed by one space, so "a#b#c" becomes "a
        // b c ". The ji loop below appends two spaces per item.
        for (i in 0 until Math.min(yiArr.size, 6)) {
            sbYi.append(yiArr[i] + " ")
        }
        var yi = sbYi.toString()

        for (i in 0 until Math.min(jiArr.size, 6)) {
            sbJi.append(jiArr[i] + "  ")
        }
        var ji = sbJi.toString()

        // If the content view cannot be found, the method returns before any text is set.
        if (findViewById<TextView>(R.id.HuangLiDialog_tvYiContent) == null) {
            return
        }

        findViewById<TextView>(R.id.HuangLiDialog_tvYiContent).setText(yi)
        findViewById<TextView>(R.id.HuangLiDialog_tvJiContent).setText(ji)
        // The lunar date line is the month string followed directly by the day string, with no
        // separator.
        findViewById<TextView>(R.id.HuangLiDialog_tvLunarDate).setText(data.lunarMonthStr + data.lunarDayStr)
        findViewById<TextView>(R.id.HuangLiDialog_tvLunarMonth).setText(data.lunarMonthStr)
        findViewById<TextView>(R.id.HuangLiDialog_tvSolarDay).setText(data.solarDay.toString())
        findViewById<TextView>(R.id.HuangLiDialog_tvWeek).setText(DisplayUtil.getString(R.string.fslp_huangli_alert_week, week))

    }

    /**
     * Only the three listed views reach the shared dismiss() call; any other view returns first.
     * Go-HuangLi opens the zeri module and then also falls through to dismiss().
     */
    override fun onClick(view: View?) {
        when (view) {
            // when(view) compares the clicked view by equality with each view looked up again by
            // id.
            findViewById<ImageView>(R.id.HuangLiDialog_tvGoHuangLi) -> {
                //去看日历
                EventTracker.getInstance().openModule(context, "yunshi", "zeri")
            }
            findViewById<TextView>(R.id.HuangLiDialog_tvExit) -> {
            }
            findViewById<ImageView>(R.id.HuangLiDialog_ivClose) -> {
            }
            else -> {
                return
            }
        }
        dismiss()
    }
}
