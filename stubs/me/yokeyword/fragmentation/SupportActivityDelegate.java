// Stand-in for the Fragmentation library (not served here): the delegate a support activity forwards its life cycle to.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivityDelegate {
    private final FragmentActivity activity;
    private FragmentAnimator animator;

    public SupportActivityDelegate(ISupportActivity support) {
        this.activity = (FragmentActivity) support;
    }

    public void onCreate(Bundle savedInstanceState) {
        animator = ((ISupportActivity) activity).onCreateFragmentAnimator();
    }

    public void onPostCreate(Bundle savedInstanceState) {
    }

    public FragmentAnimator getFragmentAnimator() {
        return animator;
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    /** Pops the fragment back stack first; with nothing to pop, the activity finishes. */
    public void onBackPressed() {
        ((ISupportActivity) activity).onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
            activity.getSupportFragmentManager().popBackStack();
        } else {
            activity.finish();
        }
    }

    public void onDestroy() {
    }
}
