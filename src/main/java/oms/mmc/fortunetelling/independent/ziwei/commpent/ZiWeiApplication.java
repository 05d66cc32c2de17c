package oms.mmc.fortunetelling.independent.ziwei.commpent;

import com.velviria.fengshui.lib_base.FslpBaseApplication;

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
}
