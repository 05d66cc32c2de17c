package oms.mmc.gmad.utils

import android.util.Log

/**
 * The ad library's log: written only while debugging is on (AdManager.setLogOn).
 */
object GMLog {
    var isDebug = false

    fun d(tag: String, msg: String) {
        if (isDebug) Log.d(tag, msg)
    }

    fun i(tag: String, msg: String) {
        if (isDebug) Log.i(tag, msg)
    }

    fun w(tag: String, msg: String) {
        if (isDebug) Log.w(tag, msg)
    }

    fun e(tag: String, msg: String) {
        if (isDebug) Log.e(tag, msg)
    }
}
