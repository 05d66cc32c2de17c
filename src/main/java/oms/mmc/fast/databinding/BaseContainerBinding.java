/*
 * Holds the inflated base_container root, a FrameLayout, and returns it as the binding root.
 * inflate is the only way to build one, since the constructor is private.
 */
package oms.mmc.fast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import oms.mmc.fast.R;

/**
 * View binding for base_container: the one frame a single-fragment screen hosts its fragment in.
 */
public final class BaseContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private BaseContainerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and without attaching, so the caller must add the root itself; with
    // a null parent, the root element's layout_ attributes are not turned into layout params here.
    View root = inflater.inflate(R.layout.base_container, null, false);
    return new BaseContainerBinding((FrameLayout) root);
  }
}
