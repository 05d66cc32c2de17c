/*
 * Centered popup that passes its create event to a config object and its show event to an optional
 * callback. data and config are lateinit. Both must be set before showDialog reads data's dismiss
 * flags and before onCreate calls config.
 */
package oms.mmc.bcdialog

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.CenterPopupView
import oms.mmc.bcdialog.config.BCConfig
import oms.mmc.repository.dto.model.BCData

@SuppressLint("ViewConstructor")
class BCDialog protected constructor(var activity: FragmentActivity) : CenterPopupView(activity) {
    lateinit var data: BCData
    lateinit var config: BCConfig

    var onShowCallback: (() -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_background_control
    }

    override fun onCreate() {
        super.onCreate()
        config.onCreateDialog()

    }

    override fun onShow() {
        super.onShow()
        onShowCallback?.invoke()
    }

    /**
     * The builder applies data's back-press and outside-touch dismiss settings to this view before
     * show runs.
     */
    fun showDialog() {
        com.lxj.xpopup.XPopup.Builder(context)
            .dismissOnBackPressed(data.isDismissOnBackPressed())
            .dismissOnTouchOutside(data.isDismissOnTouchOutside())
            .asCustom(this)
        show()
    }
}
