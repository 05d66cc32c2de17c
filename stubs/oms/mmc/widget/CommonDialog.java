// Stand-in for the maker's widget SDK: a plain dialog with a custom content view and no title.
package oms.mmc.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
