// Stand-in for the maker's birth date-time popup (not served here): a popup window holding a LunarDateTimeView that closes on confirm.
package oms.mmc.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class LunarDateTimePopup extends PopupWindow {

    private boolean lunarMode;

    public LunarDateTimePopup(Context context, final LunarDateTimeView.OnDateSetListener listener) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(new LunarDateTimeView(context, (view, type, year, month, day, hour, date, hourSelected) -> {
            dismiss();
            listener.onDateSet(view, type, year, month, day, hour, date, hourSelected);
        }));
        setFocusable(true);
    }

    /** Whether dates are entered as lunar dates; this stand-in enters solar dates only. */
    public void setLunarMode(boolean lunarMode) {
        this.lunarMode = lunarMode;
    }

    public void showAt(View parent, int gravity, int x, int y) {
        showAtLocation(parent, gravity, x, y);
    }
}
