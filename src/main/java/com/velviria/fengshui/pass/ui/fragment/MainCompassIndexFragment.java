/*
 * Lays out the compass and an ad container, adding a NormalCompassFragment as a child on first
 * creation. When ads are enabled it asks CompassAdHelper for a native ad. The helper's show
 * callback moves the ready ad view into the container and reveals it. The close button hides the
 * container again through the close callback.
 */
package com.velviria.fengshui.pass.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.gm.GmAdManager;
import com.velviria.fengshui.pass.manager.CompassAdHelper;

/**
 * The compass index tab: the compass ({@link NormalCompassFragment}) and, when ads are on, a
 * native ad over it that the user can close.
 */
public class MainCompassIndexFragment extends Fragment {

    private FrameLayout adContainer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_compass_index, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a recreation the child fragment manager restores the compass itself, so it is
        // added only when there is no saved state.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.MainCompassIndex_flCompass, new NormalCompassFragment())
                    .commit();
        }
        adContainer = view.findViewById(R.id.MainCompassIndex_flAd);
        view.findViewById(R.id.MainCompassIndex_ivAdClose).setOnClickListener(
                v -> new AdViewCloseCallback(this).invoke());
        initAdView();
    }

    private void initAdView() {
        if (GmAdManager.Companion.getInstanceLazy().isAdEnabled()) {
            CompassAdHelper.Companion.getInstance().loadNativeAdWithCallback(requireContext(),
                    new AdViewShowCallback(this));
        }
    }

    /** The native ad has loaded: show it over the compass. */
    public void onAdViewShow() {
        View ad = CompassAdHelper.Companion.getInstance().showCallbackNativeAd();
        // Nothing is shown when the helper returns no ad view or the container has not been set up
        // yet.
        if (ad == null || adContainer == null) {
            return;
        }
        // A view can have only one parent, so the ad is first removed from any earlier one;
        // addView would throw otherwise.
        if (ad.getParent() instanceof ViewGroup) {
            ((ViewGroup) ad.getParent()).removeView(ad);
        }
        ((ViewGroup) adContainer.findViewById(R.id.MainCompassIndex_flAdContent)).addView(ad);
        adContainer.setVisibility(View.VISIBLE);
    }

    /** The user closed the ad. */
    public void onAdViewClose() {
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
    }
}
