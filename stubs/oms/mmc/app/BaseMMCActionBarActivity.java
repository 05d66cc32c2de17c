// Stand-in for the maker's app SDK (not served here): the action-bar activity base the screens extend.
package oms.mmc.app;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

public class BaseMMCActionBarActivity extends AppCompatActivity {
    private boolean adsRequested = true;
    private boolean floatTopView = true;

    /** Whether this screen asks for banner ads; this build shows none either way. */
    protected void requestAds(boolean request) {
        adsRequested = request;
    }

    protected void requestAdsSize(boolean request) {
    }

    protected void requestFloatTopView(boolean request) {
        floatTopView = request;
    }

    public Application getMMCApplication() {
        return getApplication();
    }
}
