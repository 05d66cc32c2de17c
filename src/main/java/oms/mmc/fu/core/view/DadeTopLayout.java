/*
 * Builds one tab TextView per entry of the tab string array, in array order. The selection is kept
 * only in each child's selected flag. Taps go through onClick to setSelection, so a tap and a call
 * from code behave alike and both notify the listener.
 */
package oms.mmc.fu.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import oms.mmc.fu.core.R;

/**
 * The catalogue's nine group tabs, one child a tab; a tap or setSelection selects one and tells
 * the listener.
 */
public class DadeTopLayout extends LinearLayout implements View.OnClickListener {
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private OnItemSelectedListener listener;

    public DadeTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        String[] names = context.getResources().getStringArray(R.array.fy_dade_tabs);
        for (int i = 0; i < names.length; i++) {
            TextView tab = new TextView(context);
            tab.setText(names[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(context.getResources().getColorStateList(R.color.fy_dade_tab_text));
            // The padding is 8dp converted to pixels: at density 3 it is 24px on every side.
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            tab.setPadding(pad, pad, pad, pad);
            tab.setOnClickListener(this);
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelection(int position) {
        // Out-of-range positions are ignored without notifying the listener. This includes -1,
        // which indexOfChild returns for a view that is not a child.
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        // The listener is called even when the position was already selected.
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    @Override
    public void onClick(View v) {
        setSelection(indexOfChild(v));
    }
}
