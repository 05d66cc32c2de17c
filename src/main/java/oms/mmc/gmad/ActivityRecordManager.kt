/*
 * Keeps a list of live activities in creation order, filled by the lifecycle callbacks AdManager
 * registers: add on create, remove on destroy. The current activity is the last one added that is
 * still in the list. The single instance is made lazily under a lock.
 */
package oms.mmc.gmad

import android.app.Activity

/**
 * activity管理器
 *
 */
internal class ActivityRecordManager private constructor() {
    companion object {
        private val instanceLazy = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ActivityRecordManager()
        }
        val instance: ActivityRecordManager by instanceLazy
    }

    private val activities = ArrayList<Activity>(1)

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun getCurrentActivity(): Activity? {
        // Returns the most recently added activity that is still in the list, or null when the
        // list is empty.
        return if (activities.size > 0) activities[activities.size - 1] else null
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }
}
