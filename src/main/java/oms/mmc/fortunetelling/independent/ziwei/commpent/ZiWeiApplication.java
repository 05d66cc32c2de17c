package oms.mmc.fortunetelling.independent.ziwei.commpent;

import android.app.Activity;

import com.velviria.fengshui.lib_base.FslpBaseApplication;

import oms.mmc.util.DisplayUtils;

/**
 * The application as the ziwei screens see it: which store build this is.
 */
public class ZiWeiApplication extends FslpBaseApplication {

    /** This build sells through Google Play. */
    public boolean isGmVersion() {
        return true;
    }

    /** Shares carry the store link, not the alternate (download page) link. */
    public boolean useAlternateShareLink() {
        return false;
    }

    /** The treasure house of the maker's other apps (builds other than Google Play): the store page. */
    public void openBaoKu(Activity activity) {
        DisplayUtils.openMarket(activity);
    }
}
