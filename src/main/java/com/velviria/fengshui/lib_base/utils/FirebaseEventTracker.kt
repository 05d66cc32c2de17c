/*
 * Sends analytics events to Firebase, creating the FirebaseAnalytics instance from the first
 * non-null context and reusing it afterwards.
 */
package com.velviria.fengshui.lib_base.utils

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseEventTracker {

    private var analytics: FirebaseAnalytics? = null

    private fun initAnalytics(context: Context) {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(context)
        }
    }

    fun logEvent(context: Context?, eventName: String) {
        logEventWithParams(context, eventName, Bundle())
    }

    fun logEventWithParams(context: Context?, eventName: String, params: Bundle) {
        // A null context drops the event, even when analytics was already created.
        context ?: return
        if (analytics == null) {
            initAnalytics(context)
        }
        analytics!!.logEvent(eventName, params)
    }
}
