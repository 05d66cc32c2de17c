/*
 * Sends named events with optional Bundle parameters to Firebase Analytics through a single shared
 * instance.
 */
package oms.mmc.gmad.event

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * desc   : FirebaseAnalytics 统计工具
 */
object FireBaseEventUpload {
    private var analytics: FirebaseAnalytics? = null

    private fun initAnalytics(context: Context) {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(context)
        }
    }

    @JvmOverloads
    fun uploadEvent(context: Context, eventName: String, params: Bundle = Bundle()) {
        // The instance is created from the first context passed in. Later calls reuse it whatever
        // context they pass.
        initAnalytics(context)
        analytics!!.logEvent(eventName, params)
    }
}
