// Stand-in for the maker's click listener (not served here): one click per half second reaches onViewClick.
package oms.mmc.listener;

import android.os.SystemClock;
import android.view.View;

public abstract class ViewClickListener implements View.OnClickListener {
    private long lastClick;

    protected abstract void onViewClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick >= 500) {
            lastClick = now;
            onViewClick(v);
        }
    }
}
