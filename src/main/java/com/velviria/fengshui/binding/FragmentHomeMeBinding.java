/*
 * Wraps the fragment_home_me layout: inflate builds the view tree, and bind looks up eight
 * required children by id and fails with an error naming the first one missing. The children range
 * from the top bar and the list to the remove-ad and subscription views. Only the root is kept in
 * the object, so getRoot is the single accessor.
 */
package com.velviria.fengshui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velviria.fengshui.R;

import oms.mmc.fastlist.view.TopBarView;

public final class FragmentHomeMeBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All eight children are checked for presence in bind, but the constructor keeps only rootView.
   */
  private FragmentHomeMeBinding(@NonNull ConstraintLayout rootView, @NonNull TopBarView homeMeTopBar,
      @NonNull RecyclerView mineItemRecycler, @NonNull NestedScrollView nestScrollView,
      @NonNull AppCompatTextView removeAdButton, @NonNull AppCompatImageView removeAdImage,
      @NonNull ConstraintLayout removeAdRootLayout,
      @NonNull AppCompatTextView subscribePriceText,
      @NonNull AppCompatTextView subscribeTipText) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while leaving attach false lets the inflater build layout params from it, and
    // addView then attaches the view by hand. A null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.fragment_home_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeMeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first records its id, so after a break id names the view that was missing. When
    // several views are missing, the earliest in this order is the one reported.
    missingId: {
      id = R.id.HomeMe_topBar;
      TopBarView homeMeTopBar = rootView.findViewById(id);
      if (homeMeTopBar == null) {
        break missingId;
      }

      id = R.id.vMine_Item_Rv;
      RecyclerView mineItemRecycler = rootView.findViewById(id);
      if (mineItemRecycler == null) {
        break missingId;
      }

      id = R.id.vNestScrollView;
      NestedScrollView nestScrollView = rootView.findViewById(id);
      if (nestScrollView == null) {
        break missingId;
      }

      id = R.id.vRemoveAdBtn;
      AppCompatTextView removeAdButton = rootView.findViewById(id);
      if (removeAdButton == null) {
        break missingId;
      }

      id = R.id.vRemoveAdImg;
      AppCompatImageView removeAdImage = rootView.findViewById(id);
      if (removeAdImage == null) {
        break missingId;
      }

      // This ConstraintLayout is a nested child found by id, separate from the root that is cast
      // below.
      id = R.id.vRemoveAdRootLayout;
      ConstraintLayout removeAdRootLayout = rootView.findViewById(id);
      if (removeAdRootLayout == null) {
        break missingId;
      }

      id = R.id.vSubscribe_Price_Tv;
      AppCompatTextView subscribePriceText = rootView.findViewById(id);
      if (subscribePriceText == null) {
        break missingId;
      }

      id = R.id.vSubscribe_Tip_Tv;
      AppCompatTextView subscribeTipText = rootView.findViewById(id);
      if (subscribeTipText == null) {
        break missingId;
      }

      // The root view itself must be a ConstraintLayout, or the cast throws ClassCastException.
      return new FragmentHomeMeBinding((ConstraintLayout) rootView, homeMeTopBar, mineItemRecycler,
          nestScrollView, removeAdButton, removeAdImage, removeAdRootLayout, subscribePriceText,
          subscribeTipText);
    }
    // getResourceName turns the numeric id into its resource name, so the message says which view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
