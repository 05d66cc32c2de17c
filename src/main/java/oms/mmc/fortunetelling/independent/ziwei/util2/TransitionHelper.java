/*
 * Fades views in and out over 300 ms and attaches listeners to the window's shared-element
 * transitions. Each fade started through start is kept in running so that reset can jump every
 * started fade to its end. showView makes the view visible before fading alpha up to 1; hideView
 * fades to 0 and makes it invisible when that fade ends. The transition listeners are attached
 * only when the window has a shared-element transition set.
 */
package oms.mmc.fortunetelling.independent.ziwei.util2;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.transition.Transition;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Fades views of a chart screen in and out, and hooks the window's enter and return transitions.
 */
public class TransitionHelper {

    private final Activity activity;
    /**
     * Fades are added when started and removed only by reset, so the list grows until reset is
     * called.
     */
    private final List<Animator> running = new ArrayList<>();

    public TransitionHelper(Activity activity) {
        this.activity = activity;
    }

    public void setEnterTransitionListener(Transition.TransitionListener listener) {
        Transition transition = activity.getWindow().getSharedElementEnterTransition();
        // Null when the window has no shared-element enter transition; the listener is then
        // dropped.
        if (transition != null) {
            transition.addListener(listener);
        }
    }

    public void setReturnTransitionListener(Transition.TransitionListener listener) {
        Transition transition = activity.getWindow().getSharedElementReturnTransition();
        if (transition != null) {
            transition.addListener(listener);
        }
    }

    public Animator showView(View view) {
        view.setVisibility(View.VISIBLE);
        // Fading from the current alpha lets an interrupted fade go on without a jump.
        return start(ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 1f));
    }

    public Animator hideView(final View view) {
        Animator animator = ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 0f);
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden only when alpha actually reached 0, so a view whose alpha was raised
                // again by a later fade stays visible.
                if (view.getAlpha() == 0f) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        });
        return start(animator);
    }

    /** Ends the running fades, leaving the views as they were heading. */
    public void reset() {
        // end() jumps the animator to its final value and runs its end listeners, such as
        // hideView's, before the list is cleared.
        for (Animator animator : new ArrayList<>(running)) {
            if (animator.isStarted()) {
                animator.end();
            }
        }
        running.clear();
    }

    private Animator start(Animator animator) {
        running.add(animator);
        animator.setDuration(300);
        animator.start();
        return animator;
    }
}
