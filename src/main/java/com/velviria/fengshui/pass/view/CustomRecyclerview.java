/*
 * A RecyclerView that never intercepts touch events, so its children always see them first.
 */
package com.velviria.fengshui.pass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 不拦截触摸事件，交由子view处理
 */
public class CustomRecyclerview extends RecyclerView {
    public CustomRecyclerview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning false means the list itself only gets touches that no child consumes.
        return false;
    }
}
