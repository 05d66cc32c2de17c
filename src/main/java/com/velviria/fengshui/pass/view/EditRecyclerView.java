package com.velviria.fengshui.pass.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The records list; its rows show their delete buttons in edit mode (RecordAdapter).
 */
public class EditRecyclerView extends RecyclerView {
    public EditRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
