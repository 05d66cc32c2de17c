package com.talvavan.mingdeng.view;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Fades and shrinks the intro pages as they slide away from the middle.
 */
public class GuidePageTransformer implements ViewPager.PageTransformer {

    public GuidePageTransformer(Context context) {
    }

    @Override
    public void transformPage(View page, float position) {
        float away = Math.min(1f, Math.abs(position));
        page.setAlpha(1f - away * 0.5f);
        page.setScaleX(1f - away * 0.15f);
        page.setScaleY(1f - away * 0.15f);
    }
}
