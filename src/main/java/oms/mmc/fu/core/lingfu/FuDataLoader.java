package oms.mmc.fu.core.lingfu;

import android.content.Context;

import oms.mmc.fu.core.data.manager.FuDataManager;

/**
 * Builds the talisman data again when the settings ask for it, and clears that request.
 */
public class FuDataLoader {
    private final Context context;
    private final int mode;

    public FuDataLoader(Context context, int mode) {
        this.context = context.getApplicationContext();
        this.mode = mode;
    }

    public void execute() {
        FuPreferences.setDataSyncNeeded(context, false);
        FuDataManager.getInstance(context).reload();
    }
}
