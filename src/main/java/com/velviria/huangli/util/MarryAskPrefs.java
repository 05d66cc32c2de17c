/*
 * Stores the marriage-ask feature's switch, target URL, button title and a serialized set of
 * request values in the private "alc_marry_ask" preferences file. The feature counts as enabled
 * only when the switch is on and both the URL and the title are non-empty. All writes use apply,
 * which updates memory at once and saves to disk in the background.
 */
package com.velviria.huangli.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class MarryAskPrefs {
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("alc_marry_ask", Context.MODE_PRIVATE);
    }

    public static boolean isEnabled(Context context) {
        boolean isopen = getPrefs(context).getBoolean("key_marry_ask_isopen", false);
        String url = getUrl(context);
        String title = getButtonTitle(context);
        // For example, the switch on with a URL but an empty title still returns false.
        return isopen && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(title);
    }

    public static void setEnabled(Context context, boolean ismarryask) {
        getPrefs(context).edit().putBoolean("key_marry_ask_isopen", ismarryask).apply();
    }

    public static void setUrl(Context context, String binddata) {
        getPrefs(context).edit().putString("key_marry_ask_url", binddata).apply();
    }

    private static String getUrl(Context context) {
        return getPrefs(context).getString("key_marry_ask_url", "");
    }

    public static String getButtonTitle(Context context) {
        return getPrefs(context).getString("key_button_title", "");
    }

    public static void setButtonTitle(Context context, String title) {
        getPrefs(context).edit().putString("key_button_title", title).apply();
    }

    /**
     * Joins the arguments into a query-style string of key=value pairs separated by &, in a fixed
     * key order, with the locale string as lang. It replaces any earlier value stored under
     * key_marry_ask_bind_data. Values are appended as they are, without URL encoding.
     */
    public static void saveBindData(Context context, String bazi, int choiceType, long birthday_short, long birthday_male, long birthday_female, long baziSex, int nianshi, int yishi) {
        StringBuilder binddata = new StringBuilder();
        binddata.append("choice=");
        binddata.append(bazi);
        binddata.append("&");
        binddata.append("choice_id=");
        binddata.append(choiceType);
        binddata.append("&");
        binddata.append("start=");
        binddata.append(birthday_short);
        binddata.append("&");
        binddata.append("end=");
        binddata.append(birthday_male);
        binddata.append("&");
        binddata.append("male=");
        binddata.append(birthday_female);
        binddata.append("&");
        binddata.append("female=");
        binddata.append(baziSex);
        binddata.append("&");
        binddata.append("lang=");
        // Gives, for example, "zh_CN".
        binddata.append(getLanguageParam(context));
        binddata.append("&");
        binddata.append("is_week=");
        binddata.append(nianshi);
        binddata.append("&");
        binddata.append("isyi=");
        binddata.append(yishi);

        getPrefs(context).edit().putString("key_marry_ask_bind_data", binddata.toString()).apply();
        String message = "binddata->" + binddata.toString();

    }

    private static String getLanguageParam(Context context) {
        return LocaleUtils.getLocaleString(context);
    }
}
