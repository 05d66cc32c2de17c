// Stand-in for the maker's app SDK (not served here): the web page screen, a title bar over the page fragment.
package oms.mmc.app;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import oms.mmc.web.WebIntentParams;

public abstract class WebBrowserActivity extends BaseMMCActionBarActivity {
    protected Fragment webFragment;
    protected String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebIntentParams params = (WebIntentParams) getIntent().getSerializableExtra("com_velviria_web_intent_params");
        if (params == null) {
            finish();
            return;
        }
        mTitle = params.getTitle();
        FrameLayout container = new FrameLayout(this);
        container.setId(com.velviria.fengshui.R.id.com_velviria_frame_container);
        setContentView(container);
        initEvent(params);
    }

    /** Puts the page fragment in place. */
    protected abstract void initEvent(WebIntentParams params);

    protected void replaceFragmentNo(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitNow();
    }
}
