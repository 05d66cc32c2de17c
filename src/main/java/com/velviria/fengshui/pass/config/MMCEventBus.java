package com.velviria.fengshui.pass.config;

import org.greenrobot.eventbus.EventBus;

/**
 * The event bus the feng-shui screens post to.
 */
public class MMCEventBus {
    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
