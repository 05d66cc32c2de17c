/*
 * Callback contract through which GuideDialog passes GuideView events on to the caller.
 */
package com.evtaza.guide.listener;

import com.evtaza.guide.bean.GuideItem;

import java.util.List;

public interface GuideListener {
    /**
     * 引导数据回调
     */
    void onGuideListChanged(List<GuideItem> list);

    /**
     * 关闭触发的事件
     */
    void onDismiss();

    /**
     * 点击Item触发的事件
     */
    void onItemClick(GuideItem item, int position);
}
