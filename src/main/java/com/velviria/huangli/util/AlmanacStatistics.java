/*
 * Sends an event id to Umeng through MobclickAgent, without a label or extra values.
 */
package com.velviria.huangli.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 黄历模块的统计事件
 */
public class AlmanacStatistics {
    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
