// Stand-in for the maker's widget SDK (not served here): a button in the app's font (the platform font here).
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FontButton extends Button {
    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
