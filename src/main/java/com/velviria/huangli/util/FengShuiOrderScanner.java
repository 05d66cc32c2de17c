/*
 * Loads every stored order of type "fengshui" once, in the constructor, and records which services
 * were bought. Each order's extend info holds a direction number that FangWeiCalculator maps to
 * one of eight compass directions. markDirection then sets that direction's four flags from
 * keywords in the order's service string. Two further flags, reported by hasJishen and hasZeri,
 * note whether any order's service named the jishen or zeri service. The results reflect the
 * orders at construction time, so a new scanner is needed to see later orders.
 */
package com.velviria.huangli.util;

import android.content.Context;
import android.text.TextUtils;

import com.velviria.fengshui.lib_base.impl.CommonData.FangXiang;
import com.velviria.fengshui.pass.fangwei.FangWeiCalculator;
import com.velviria.talvavan.plugin.talvavan_database.data.dao.OrderDao;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.List;

/**
 * 风水订单扫描器
 */

public class FengShuiOrderScanner {
    // 服务关键词:
    public static final String[] serviceKeywords = {
            "wenchang",      // 文昌
            "caiwei",       // 财位
            "taohua",       // 桃花
            "jiankang",     // 健康
            "hunbian",      // 婚变
            "xiaoren",      // 小人
            "huohai",       // 祸害
            "pocai"         // 破财
    };

    // 各方位：[0]文昌/财位，[1]桃花/健康，[2]婚变/小人，[3]祸害/破财
    private boolean[] eastFlags = {false, false, false, false};
    private boolean[] westFlags = {false, false, false, false};
    private boolean[] southFlags = {false, false, false, false};
    private boolean[] northFlags = {false, false, false, false};
    private boolean[] northEastFlags = {false, false, false, false};
    private boolean[] northWestFlags = {false, false, false, false};
    private boolean[] southEastFlags = {false, false, false, false};
    private boolean[] southWestFlags = {false, false, false, false};
    private boolean zeriFlag = false;             // 是否购买过择日
    private boolean jishenFlag = false;           // 是否购买过吉神

    public FengShuiOrderScanner(Context ctx) {
        // Orders are read synchronously from OrderDao during construction.
        List<OrderWrapper> list = OrderDao.getInstance(ctx).getOrders("fengshui");
        for (int i = 0; i < list.size(); i++) {
            OrderWrapper wrapper = list.get(i);
            new com.google.gson.Gson();
            String jsonExtras = wrapper.getExtendInfo();
            // Orders without extend info carry no direction and are skipped entirely, so their
            // services set neither the direction flags nor the zeri or jishen flags.
            if (TextUtils.isEmpty(jsonExtras)) {
                continue;
            }
            // The extend info must be a plain decimal integer; otherwise parseInt throws
            // NumberFormatException and construction fails.
            int direction = Integer.parseInt(jsonExtras);
            FangXiang fangXiang = FangWeiCalculator.getFangXiang(direction);
            String service = wrapper.getService();
            final boolean biaopanServiceFlag = service.contains("fengshui_biaopan");
            final boolean mllkyServiceFlag = service.contains("fengshui_mllkaiyun");
            // This is a substring match, so any service containing "fengshui_zeri" sets the flag,
            // whatever the direction.
            if (service.contains("fengshui_zeri")) {
                zeriFlag = true;
            }
            if (service.contains("fengshui_jishen")) {
                jishenFlag = true;
            }
            // Each case hands one direction's array to markDirection, which only ever sets entries
            // to true, so several orders for the same direction accumulate.
            switch (fangXiang) {
                case EAST:
                    markDirection(eastFlags, wrapper);
                    break;

                case WEST:
                    markDirection(westFlags, wrapper);
                    break;

                case SOUTH:
                    markDirection(southFlags, wrapper);
                    break;

                case NORTH:
                    markDirection(northFlags, wrapper);
                    break;

                case NORTH_EAST:
                    markDirection(northEastFlags, wrapper);
                    break;

                case NORTH_WEST:
                    markDirection(northWestFlags, wrapper);
                    break;

                case SOUTH_EAST:
                    markDirection(southEastFlags, wrapper);
                    break;

                case SOUTH_WEST:
                    markDirection(southWestFlags, wrapper);
                    break;
            }
        }
    }

    private void markDirection(boolean[] flags, OrderWrapper wrapper) {
        // Requires exactly four slots and a non-empty service string; otherwise nothing changes.
        if (null != flags && flags.length == 4) {
            if (null != wrapper && !TextUtils.isEmpty(wrapper.getService())) {
                String service = wrapper.getService();
                // Each slot pairs two adjacent keywords. A service "fengshui_taohua" contains
                // serviceKeywords[2], so slot 1 is set; a service containing both "wenchang" and
                // "pocai" sets slots 0 and 3.
                if (service.contains(serviceKeywords[0]) || service.contains(serviceKeywords[1])) {
                    flags[0] = true;
                }
                if (service.contains(serviceKeywords[2]) || service.contains(serviceKeywords[3])) {
                    flags[1] = true;
                }
                if (service.contains(serviceKeywords[4]) || service.contains(serviceKeywords[5])) {
                    flags[2] = true;
                }
                if (service.contains(serviceKeywords[6]) || service.contains(serviceKeywords[7])) {
                    flags[3] = true;
                }
            }
        }
    }

    public boolean hasJishen() {
        return jishenFlag;
    }

    /**
     * True when any "fengshui" order's service contained "fengshui_zeri".
     */
    public boolean hasZeri() {
        return zeriFlag;
    }

}
