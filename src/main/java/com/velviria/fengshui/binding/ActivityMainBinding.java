/*
 * Wraps the activity_main layout: inflate builds the view tree, and bind looks up four required
 * children by id and fails with an error naming the first one missing. The constructor receives
 * those children but stores only the root, so getRoot is the only view this binding exposes.
 */
package com.velviria.fengshui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.view.CanDragLayout;
import com.velviria.fengshui.pass.view.SlidingViewPager;

import oms.mmc.bcview.navigation.BCNavigation;

public final class ActivityMainBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView canDragContent,
      @NonNull CanDragLayout dragLayout, @NonNull SlidingViewPager mainViewPager,
      @NonNull BCNavigation navigation) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while leaving attach false lets the inflater build layout params from it, and
    // addView then attaches the view by hand. A null parent with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that after a break it still holds the id that failed.
    // Lookups run in this order, so when several views are missing only the first is reported.
    missingId: {
      id = R.id.can_drag_content;
      ImageView canDragContent = rootView.findViewById(id);
      if (canDragContent == null) {
        break missingId;
      }

      id = R.id.dragLayout;
      CanDragLayout dragLayout = rootView.findViewById(id);
      if (dragLayout == null) {
        break missingId;
      }

      id = R.id.fslp_main_vp;
      SlidingViewPager mainViewPager = rootView.findViewById(id);
      if (mainViewPager == null) {
        break missingId;
      }

      id = R.id.vBCNavigation;
      BCNavigation navigation = rootView.findViewById(id);
      if (navigation == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityMainBinding((ConstraintLayout) rootView, canDragContent, dragLayout,
          mainViewPager, navigation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
