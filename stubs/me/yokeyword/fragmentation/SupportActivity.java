// Stand-in for the Fragmentation library (not served here): an activity that hosts support fragments.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Unlike the library's SupportActivity, which also hands onPostCreate, onDestroy and touch events
 * to its delegate, this stub forwards only onCreate and back presses.
 */
public class SupportActivity extends AppCompatActivity implements ISupportActivity {
    private final SupportActivityDelegate delegate = new SupportActivityDelegate(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate.onCreate(savedInstanceState);
    }

    @Override
    public SupportActivityDelegate getSupportDelegate() {
        return delegate;
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return delegate.getFragmentAnimator();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return delegate.onCreateFragmentAnimator();
    }

    @Override
    public void onBackPressedSupport() {
        delegate.onBackPressedSupport();
    }

    @Override
    public void onBackPressed() {
        delegate.onBackPressed();
    }

    /** Shows the fragment as the first one in the container. */
    public void loadRootFragment(int containerId, ISupportFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, (Fragment) fragment)
                .addToBackStack(fragment.getClass().getName())
                .commit();
    }
}
