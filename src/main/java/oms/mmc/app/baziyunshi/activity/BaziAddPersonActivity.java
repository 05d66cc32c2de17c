package oms.mmc.app.baziyunshi.activity;

import com.velviria.ziweibazicommon.ui.BaseAddPersonActivity;

/**
 * Adds a person for the bazi screens; the saved person becomes the current one.
 */
public class BaziAddPersonActivity extends BaseAddPersonActivity {

    @Override
    public void onRecordSaved() {
        // The bazi home reloads its person on this result.
        setResult(10011);
        finish();
    }
}
