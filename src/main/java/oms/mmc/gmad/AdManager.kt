/*
 * Sets up the ad stack once for the app. It initialises Facebook Audience Network and, when given
 * the Application, hooks activity create and destroy events so ActivityRecordManager always knows
 * the current activity. setLogOn switches GMLog debug output. The single instance is built lazily
 * with a double-checked lock.
 */
package oms.mmc.gmad

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.facebook.ads.AudienceNetworkAds
import oms.mmc.gmad.utils.GMLog

internal class AdManager {
    companion object {
        private var instance: AdManager? = null
        private val lock = Any()
        /**
         * The first null check skips locking once the instance exists; the second, inside the
         * lock, stops two threads from each making an instance.
         */
        fun getInstance(): AdManager {
            if (instance == null) {
                synchronized(lock) {
                    if (instance == null) {
                        instance = AdManager()
                    }
                }
            }
            return instance!!
        }
    }

    fun initAd(context: Context) {
        //初始化facebookAd
        AudienceNetworkAds.initialize(context)

        // Activity tracking is set up only when the context is the Application itself; any other
        // context gets the ad SDK initialised but no tracking.
        if (context is Application) {
            context.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityPaused(activity: Activity) {
                }

                override fun onActivityResumed(activity: Activity) {
                }

                override fun onActivityStarted(activity: Activity) {
                }

                override fun onActivityDestroyed(activity: Activity) {
                    ActivityRecordManager.instance.removeActivity(activity)
                }

                override fun onActivitySaveInstanceState(activity: Activity, p1: Bundle) {
                }

                override fun onActivityStopped(activity: Activity) {
                }

                override fun onActivityCreated(activity: Activity, p1: Bundle?) {
                    ActivityRecordManager.instance.addActivity(activity)
                }
            })
        }
    }

    fun addTestDevice(testDevice: String) {
    }

    fun setLogOn(isDebug: Boolean) {
        // Turns GMLog's debug output on or off for the whole library.
        GMLog.isDebug = isDebug
    }
}
