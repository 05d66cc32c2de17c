// Stand-in for the maker's app SDK (not served here): the plain fragment base the host screens hold.
package oms.mmc.app.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

public class AppFragment extends Fragment {
    public Context getHostContext() {
        return getActivity();
    }
}
