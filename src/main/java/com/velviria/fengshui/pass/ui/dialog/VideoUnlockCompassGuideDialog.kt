/*
 * Shows a centered popup asking the user to watch a video to unlock the compass. Tapping the
 * unlock text closes the popup and then runs the caller's callback. show() sets back-press
 * dismissal on and outside-touch dismissal off through an XPopup builder before showing.
 * findCachedView keeps found views in a lazily created map, so repeated lookups skip findViewById.
 */
package com.velviria.fengshui.pass.ui.dialog

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.fengshui.R

/**
 * 看视频解锁指南针弹窗
 *
 */
class VideoUnlockCompassGuideDialog(
    var activity: FragmentActivity,
    private val clickCallback: () -> Unit
) :
    CenterPopupView(activity) {

    override fun getImplLayoutId() = R.layout.dialog_video_unlock_compass_guide

    override fun onCreate() {
        (findCachedView(R.id.VideoUnlockCompass_tvUnlock) as TextView).setOnClickListener {
            dismiss()
            clickCallback.invoke()
        }
    }

    override fun show(): BasePopupView {
        val builder = XPopup.Builder(activity)
        builder.dismissOnBackPressed(true)
        builder.dismissOnTouchOutside(false)
        builder.asCustom(this)
        return super.show()
    }

    private var viewCache: HashMap<Int, View?>? = null

    @Suppress("NAME_SHADOWING")
    fun findCachedView(i: Int): View? {
        // The map is created on the first lookup and stored in the field; the local name shadows
        // the field, hence the suppression.
        val viewCache = this.viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var cacheView = viewCache[i]

        // A missing id stores null, so a later call with the same id runs findViewById again
        // instead of reusing a cached miss.
        if (cacheView == null) {
            cacheView = findViewById<View>(i)
            viewCache[i] = cacheView
        }
        return cacheView

    }

}
