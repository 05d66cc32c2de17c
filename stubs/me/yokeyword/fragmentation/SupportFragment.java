// Stand-in for the Fragmentation library (not served here): a fragment that keeps its host activity.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class SupportFragment extends Fragment implements ISupportFragment {
    protected FragmentActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            _mActivity = (FragmentActivity) context;
        }
    }
}
