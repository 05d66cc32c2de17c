package oms.mmc.fortunetelling.independent.ziwei.view;

import android.app.Activity;
import android.widget.Toast;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;

/**
 * The follow-the-account hint shown once the chat app is opened from the settings.
 */
public class WXService {

    public static void showFollowHint(Activity activity, String account) {
        Toast.makeText(activity, activity.getString(R.string.ziwei_plug_setting_weixin_follow, account),
                Toast.LENGTH_LONG).show();
    }
}
