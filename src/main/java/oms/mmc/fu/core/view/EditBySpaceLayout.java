package oms.mmc.fu.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import oms.mmc.fu.core.R;

/**
 * The family-members field of the whole-family talisman: names typed apart by spaces.
 */
public class EditBySpaceLayout extends LinearLayout {
    private final EditText edit;

    public EditBySpaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        edit = new EditText(context);
        edit.setHint(R.string.fy_jiaren_hint);
        edit.setSingleLine(true);
        addView(edit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The names, one space apart. */
    @Override
    public String toString() {
        return edit.getText().toString().trim().replaceAll("\\s+", " ");
    }
}
