/*
 * Dims and shrinks a page by its distance from the centre, capped at one page. Position 0.5 gives
 * alpha 0.75 and scale 0.925; one page or farther gives 0.5 and 0.85.
 */
package oms.mmc.fu.core.lingfu;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Fades and shrinks the introduction pages as they leave the centre.
 */
public class IntroPageTransformer implements ViewPager.PageTransformer {
    public IntroPageTransformer(Context context) {
    }

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        page.setAlpha(1f - offset * 0.5f);
        page.setScaleX(1f - offset * 0.15f);
        page.setScaleY(1f - offset * 0.15f);
    }
}
