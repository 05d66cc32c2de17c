/*
 * View binding for activity_liunian. inflate inflates the layout unattached, optionally adds it to
 * the parent and hands it to bind. bind checks six required ids in order, from bannerAdView to
 * vLiuNianTopBar, and throws on the first that findViewById cannot find. Only the root
 * LinearLayout is stored and returned by getRoot.
 */
package oms.mmc.fortune.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import oms.mmc.fastlist.view.TopBarView;
import oms.mmc.fortune.R;
import oms.mmc.fortune.view.NestGridView;

public final class LiuNianBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LiuNianBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout bannerAdView,
      @NonNull NestGridView vLiuNianGridView, @NonNull ImageView vLiuNianNextBtn,
      @NonNull ImageView vLiuNianPreviousBtn, @NonNull TextView vLiuNianTitle,
      @NonNull TopBarView vLiuNianTopBar) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiuNianBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiuNianBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the inflater size the root from the parent's layout params
    // without attaching it. Adding the root by hand afterwards requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_liunian, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiuNianBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id in "id".
    int id;
    // A break jumps past the return to the throw below, with id still set to the lookup that
    // failed. If every lookup succeeds, the block returns and the throw is not reached.
    missingId: {
      id = R.id.bannerAdView;
      RelativeLayout bannerAdView = rootView.findViewById(id);
      if (bannerAdView == null) {
        break missingId;
      }

      id = R.id.vLiuNianGridView;
      NestGridView vLiuNianGridView = rootView.findViewById(id);
      if (vLiuNianGridView == null) {
        break missingId;
      }

      id = R.id.vLiuNianNextBtn;
      ImageView vLiuNianNextBtn = rootView.findViewById(id);
      if (vLiuNianNextBtn == null) {
        break missingId;
      }

      id = R.id.vLiuNianPreviousBtn;
      ImageView vLiuNianPreviousBtn = rootView.findViewById(id);
      if (vLiuNianPreviousBtn == null) {
        break missingId;
      }

      id = R.id.vLiuNianTitle;
      TextView vLiuNianTitle = rootView.findViewById(id);
      if (vLiuNianTitle == null) {
        break missingId;
      }

      id = R.id.vLiuNianTopBar;
      TopBarView vLiuNianTopBar = rootView.findViewById(id);
      if (vLiuNianTopBar == null) {
        break missingId;
      }

      return new LiuNianBinding((LinearLayout) rootView, bannerAdView, vLiuNianGridView,
          vLiuNianNextBtn, vLiuNianPreviousBtn, vLiuNianTitle, vLiuNianTopBar);
    }
    // getResourceName turns the numeric id into its full resource name, so when vLiuNianGridView
    // is absent the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
