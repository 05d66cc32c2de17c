package oms.mmc.fortunetelling.independent.ziwei;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the ziwei analysis pages.
 */
public abstract class BaseZiweiFragment extends Fragment {

    /** The key this page is known by (events, saved state). */
    public abstract String getPageKey();

    protected View findView(int id) {
        return requireView().findViewById(id);
    }
}
