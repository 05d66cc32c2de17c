package oms.mmc.fu.core.view.anim;

import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * An animator listener whose callbacks do nothing unless overridden.
 */
public class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
