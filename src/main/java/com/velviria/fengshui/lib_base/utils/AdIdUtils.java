/*
 * Looks up the ad unit id for one ad slot in the remote config entry "AdIdManager", read as a JSON
 * object whose key is chosen by the slot type. It falls back to defaultId when the entry can't be
 * read or parsed, when it lacks the key, or when the slot has no key.
 */
package com.velviria.fengshui.lib_base.utils;

import android.content.Context;

import oms.mmc.config.OnlineConfig;

import org.json.JSONObject;

public class AdIdUtils {

    public static String getAdId(AdType adType,Context mContext,String defaultId) {
        try{
            String json = OnlineConfig.getInstance().getString(mContext, "AdIdManager","");
            JSONObject jsonObject = new JSONObject(json);
            switch (adType) {
                case EXIT_FACEBOOK_FULL_AD:
                    return jsonObject.optString("exitFacebookFullAd_GM",defaultId);
                case LAUNCH_GOOGLE_FULL_AD:
                    return jsonObject.optString("launchGoogleIdFullAd_GM",defaultId);
                case EXIT_GOOGLE_FULL_AD:
                    return jsonObject.optString("exitGoogleFullAd_GM",defaultId);
                case LAUNCH_FACEBOOK_FULL_AD:
                    return jsonObject.optString("launchFacebookIdFullAd_GM",defaultId);
                default:
                    return defaultId;

            }
        }catch (Exception e){
            return defaultId;
        }
    }

}
