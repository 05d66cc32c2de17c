/*
 * View binding for activity_mai_ling_ling_yun_cheng with two required children, a RecyclerView and
 * a TopBarView. inflate feeds the inflated root into bind, which verifies both ids in order and
 * keeps only the root LinearLayout for getRoot.
 */
package oms.mmc.fortune.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import oms.mmc.fastlist.view.TopBarView;
import oms.mmc.fortune.R;

public final class MllFortuneBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private MllFortuneBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView vMllFortuneContentRv, @NonNull TopBarView vMllFortuneTopBar) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MllFortuneBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MllFortuneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mai_ling_ling_yun_cheng, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MllFortuneBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id in "id".
    int id;
    // The RecyclerView is checked first, so if both views are missing the error names
    // vMllFortuneContentRv.
    missingId: {
      id = R.id.vMllFortuneContentRv;
      RecyclerView vMllFortuneContentRv = rootView.findViewById(id);
      if (vMllFortuneContentRv == null) {
        break missingId;
      }

      id = R.id.vMllFortuneTopBar;
      TopBarView vMllFortuneTopBar = rootView.findViewById(id);
      if (vMllFortuneTopBar == null) {
        break missingId;
      }

      // Casting rootView requires it to be a LinearLayout.
      return new MllFortuneBinding((LinearLayout) rootView, vMllFortuneContentRv,
          vMllFortuneTopBar);
    }
    // Resolving the name goes through the root's Resources, and the resulting NullPointerException
    // carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
