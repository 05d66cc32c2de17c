package com.velviria.fengshui.lib_base.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.velviria.fengshui.lib_base.impl.CommonData;
import com.velviria.fengshui.lib_base.order.FengShuiOrderRecords;
import com.velviria.talvavan.plugin.talvavan_database.data.dao.OrderDao;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

/**
 * What the user has paid for in the feng-shui module, read from the products recorded as paid
 * (none until a purchase goes through) and from the VIP state.
 */
public class CityCache {
    private static final String PREFS = "fslp_paid_products";
    /** The services of the eight direction analyses, two to each of the four pairs of getUnlockStates. */
    public static final String[] serviceKeywords = new String[8];

    static {
        for (int i = 0; i < serviceKeywords.length; i++) {
            serviceKeywords[i] = FengShuiOrderRecords.directionName(i);
        }
    }

    private final SharedPreferences prefs;
    private final Context context;

    public CityCache(Context context) {
        this.context = context;
        prefs = context == null ? null : context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private boolean paid(String product) {
        return prefs != null && prefs.getBoolean(product, false);
    }

    public boolean isVip() {
        return paid("vip");
    }

    /** Whether the jiajv (home feng shui) analysis is unlocked; read as a property by Kotlin. */
    public boolean isLoaded() {
        return isVip() || paid("fengshui_jiajv_fengshui");
    }

    public boolean isLuopanPaid() {
        return paid("fengshuiluopan_super_luopan");
    }

    public boolean isCaiweiPaid() {
        return paid("fengshuiluopan_caiwei_luopan");
    }

    public boolean isZeriPaid() {
        return paid("fengshuiluopan_huangli_zeri");
    }

    public boolean isJiajuPaid() {
        return paid("fengshui_jiajv_fengshui");
    }

    /** @param year the yearly feng-shui edition */
    public boolean isMllPaid(String year) {
        return paid("mll_" + year);
    }

    public boolean isXuankongPaid() {
        return paid("fengshuiluopan_xuankong_fengshui");
    }

    /** Whether a payment is still open; the pay stand-ins answer at once, so none ever is. */
    public boolean isProcessing() {
        return false;
    }

    public boolean isGongweiPaid() {
        return paid("fengshuiluopan_office_desk");
    }

    /**
     * The four analysis pairs of a direction (wenchang/caiwei, taohua/jiankang, hunbian/xiaoren,
     * huohai/pocai) unlocked by the stored orders: an order names the analysis as its service and
     * the direction's number as its extend info.
     */
    public boolean[] getUnlockStates(CommonData.FangXiang fangXiang) {
        boolean[] states = new boolean[4];
        for (OrderWrapper order : OrderDao.getInstance(context).getOrders("fengshui")) {
            if (!String.valueOf(fangXiang.getValue()).equals(order.getExtendInfo()) || order.getService() == null) {
                continue;
            }
            for (int i = 0; i < 8; i++) {
                if (order.getService().equals(FengShuiOrderRecords.directionName(i))) {
                    states[i / 2] = true;
                }
            }
        }
        return states;
    }
}
