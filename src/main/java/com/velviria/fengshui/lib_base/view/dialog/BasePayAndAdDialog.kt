/*
 * A centred popup for a service, shown by an image resource, that offers two choices: watch an ad
 * or pay. onCreate binds the views of the layout and wires each button to dismiss the popup and
 * then call the matching PayOrAdCallback method, so the caller's code runs after closing has
 * begun. show sets up an XPopup builder that allows closing with the back key but not by touching
 * outside, then calls the superclass show.
 */
package com.velviria.fengshui.lib_base.view.dialog

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.fengshui.lib_base.R
import com.velviria.fengshui.lib_base.view.StrokeTextView

class BasePayAndAdDialog constructor(var context: Activity, var serviceTypeImgId: Int,
                                var hidePayBtn: Boolean, var price: String?, var payOrLookAdCallback: PayOrAdCallback): CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.base_dialog_lookat_with_video
    }

    override fun onCreate() {
        super.onCreate()
        requireViewById<AppCompatImageView>(R.id.vPayServiceType_img).setBackgroundResource(serviceTypeImgId)
        requireViewById<Button>(R.id.vLookAd_btn).setOnClickListener {
            dismiss()
            payOrLookAdCallback.onLookAdClick()
        }

        // A single value drives both the pay button and its price label, and GONE makes them take
        // no layout space when hidden.
        val visibility = if (hidePayBtn) View.GONE else View.VISIBLE
        requireViewById<ImageView>(R.id.vPay_btn).visibility = visibility
        requireViewById<StrokeTextView>(R.id.vPayPrice_tv).visibility = visibility
        requireViewById<ImageView>(R.id.vPay_btn).setOnClickListener {
            dismiss()
            payOrLookAdCallback.onPayClick()
        }
        // The price text is set whatever hidePayBtn is.
        requireViewById<StrokeTextView>(R.id.vPayPrice_tv).text = price
    }

    override fun show(): BasePopupView {
        XPopup.Builder(context)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .asCustom(this)
        return super.show()
    }

    /**
     * Implemented by the caller, and each method runs once per click, after dismiss has been
     * called.
     */
    interface PayOrAdCallback {
        fun onLookAdClick()
        fun onPayClick()
    }
}
