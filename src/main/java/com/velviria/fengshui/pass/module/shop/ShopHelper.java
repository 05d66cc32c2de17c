package com.velviria.fengshui.pass.module.shop;

import android.content.Context;

import com.velviria.fengshui.R;

/**
 * Names the products on an order: the app's name before the item bought.
 */
public class ShopHelper {

    public static String getShopName(Context context, String item) {
        if (context == null) {
            return item;
        }
        return context.getString(R.string.app_label) + "-" + item;
    }
}
