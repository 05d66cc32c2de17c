package oms.mmc.fu.core.view.anim;

import android.view.animation.Animation;

/**
 * A view-animation listener that only needs the end overridden.
 */
public class AnimationEndListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
