/*
 * Hides the soft keyboard for the view that has focus in the given activity.
 */
package com.velviria.huangli.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘帮助类
 */
public class KeyboardUtils {

	public static void hideKeyboard(Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The context must be an Activity with a focused view. A failed cast or a null focus
            // throws, and the catch discards the error, so the call then does nothing.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            String message = "hide keyboard is error ==> " + e.toString();
        }

	}
}
