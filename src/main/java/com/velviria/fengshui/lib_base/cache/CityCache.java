package com.velviria.fengshui.lib_base.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the user has paid for in the feng-shui module, read from the products recorded as paid
 * (none until a purchase goes through) and from the VIP state.
 */
public class CityCache {
    private static final String PREFS = "fslp_paid_products";
    private final SharedPreferences prefs;

    public CityCache(Context context) {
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

    public boolean isGongweiPaid() {
        return paid("fengshuiluopan_office_desk");
    }
}
