package com.velviria.fengshui.lib_base.view.dialog

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.lxj.xpopup.core.CenterPopupView
import com.velviria.fengshui.lib_base.R
import com.velviria.fengshui.lib_base.view.StrokeTextView

/**
 * Popup offering two actions, paying or watching an ad, and reporting the chosen one through
 * PayOrAdCallback.
 */
class BasePayAndAdDialog constructor(var context: Activity, var serviceTypeImgId: Int,
                                var hidePayBtn: Boolean, var price: String?, var payOrLookAdCallback: PayOrAdCallback): CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.base_dialog_lookat_with_video
    }

    override fun H() {
        super.H()
        findViewById<AppCompatImageView>(R.id.vPayServiceType_img).setBackgroundResource(serviceTypeImgId)
        findViewById<Button>(R.id.vLookAd_btn).setOnClickListener {
            v()
            payOrLookAdCallback.onLookAdClick()
        }

        // The pay button and its price label share one visibility, so hiding payment also hides
        // the price.
        val visibility = if (hidePayBtn) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.vPay_btn).visibility = visibility
        findViewById<StrokeTextView>(R.id.vPayPrice_tv).visibility = visibility
        // The listener is attached even when the button is GONE; it can only fire once the button
        // is visible.
        findViewById<ImageView>(R.id.vPay_btn).setOnClickListener {
            v()
            payOrLookAdCallback.onPayClick()
        }
        findViewById<StrokeTextView>(R.id.vPayPrice_tv).text = price
    }

    override fun N() {
        val builder = com.lxj.xpopup.a.a_2(context)
                .b(true)
                .c(false)
        builder.a(this)
        M()
    }

    interface PayOrAdCallback {
        fun onLookAdClick()
        fun onPayClick()
    }
}
