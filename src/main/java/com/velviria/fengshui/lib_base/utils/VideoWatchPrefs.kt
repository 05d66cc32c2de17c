/*
 * Stores a subscription flag and video-watch timestamps through PrefUtils' boolean and long
 * accessors, behind one eagerly created instance. Each record call writes the current epoch
 * milliseconds, and the reads return 0 when nothing was written.
 */
package com.velviria.fengshui.lib_base.utils

/**
 * 视频观看时间相关存储
 */
class VideoWatchPrefs : PrefUtils() {
    companion object {
        private val instance = VideoWatchPrefs()
        
        @JvmStatic
        fun getInstance(): VideoWatchPrefs = instance
    }

    // ============== 订阅状态 ==============
    
    /**
     * 是否已订阅
     */
    fun isSubscribed(): Boolean = getBoolean("subscribe_status", false)
    
    /**
     * 设置订阅状态
     */
    fun subscribe() {
        // subscribe and unsubscribe write the same key, so the last call wins.
        putBoolean("subscribe_status", true)
    }
    
    /**
     * 取消订阅
     */
    fun unsubscribe() {
        putBoolean("subscribe_status", false)
    }

    // ============== 观看视频时间记录 ==============
    
    /**
     * 记录大德观看视频时间
     * @param fuId 记录对应的 ID
     */
    fun recordDadeWatchVideoTime(fuId: String) {
        // The id is appended directly, e.g. fuId "12" gives the key "dade_watch_video_time12", so
        // each id keeps its own timestamp.
        putLong("dade_watch_video_time$fuId", System.currentTimeMillis())
    }
    
    /**
     * 获取大德观看视频时间
     * @param fuId 记录对应的 ID
     * @return 观看时间戳，0 表示未观看
     */
    fun getDadeWatchVideoTime(fuId: String): Long {
        return getLong("dade_watch_video_time$fuId", 0)
    }
    
    /**
     * 记录财位观看视频时间
     */
    fun recordCaiweiWatchVideoTime() {
        putLong("caiwei_watch_video_time", System.currentTimeMillis())
    }
    
    /**
     * 获取财位观看视频时间
     * @return 观看时间戳，0 表示未观看
     */
    fun getCaiweiWatchVideoTime(): Long {
        return getLong("caiwei_watch_video_time", 0)
    }
}
