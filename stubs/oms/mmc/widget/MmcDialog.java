// Stand-in for the maker's dialog base (not served here): a dialog without a title bar.
package oms.mmc.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class MmcDialog extends Dialog {
    public MmcDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
