/*
 * View binding for the activity_fenxi_liunian layout. The inflate overloads inflate the layout
 * without attaching it, optionally add it to the parent, and pass the root to bind. bind looks up
 * six required child ids in a fixed order and throws on the first one not found. Only the root
 * LinearLayout is kept, and the child views are only checked for presence before being passed to
 * the constructor.
 */
package oms.mmc.fortune.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velviria.fengshui.pass.view.ResizableImageView;

import oms.mmc.fastlist.view.TopBarView;
import oms.mmc.fortune.R;

public final class LiuNianAnalysisBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LiuNianAnalysisBinding(@NonNull LinearLayout rootView,
      @NonNull TextView vLiuNianAnalysisContent, @NonNull LinearLayout vLiuNianAnalysisLayout,
      @NonNull TextView vLiuNianAnalysisPosition, @NonNull TextView vLiuNianAnalysisTitle,
      @NonNull TopBarView vLiuNianAnalysisTopBar,
      @NonNull ResizableImageView vLiuNianMasterBanner) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiuNianAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment, so the XML root's layout params are not resolved
    // against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiuNianAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and calling addView afterwards makes the returned root the inflated
    // view itself, which bind then casts. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_fenxi_liunian, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiuNianAnalysisBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id in "id".
    int id;
    missingId: {
      id = R.id.vLiuNianAnalysisContent;
      TextView vLiuNianAnalysisContent = rootView.findViewById(id);
      if (vLiuNianAnalysisContent == null) {
        break missingId;
      }

      id = R.id.vLiuNianAnalysisLayout;
      LinearLayout vLiuNianAnalysisLayout = rootView.findViewById(id);
      if (vLiuNianAnalysisLayout == null) {
        break missingId;
      }

      id = R.id.vLiuNianAnalysisPosition;
      TextView vLiuNianAnalysisPosition = rootView.findViewById(id);
      if (vLiuNianAnalysisPosition == null) {
        break missingId;
      }

      id = R.id.vLiuNianAnalysisTitle;
      TextView vLiuNianAnalysisTitle = rootView.findViewById(id);
      if (vLiuNianAnalysisTitle == null) {
        break missingId;
      }

      id = R.id.vLiuNianAnalysisTopBar;
      TopBarView vLiuNianAnalysisTopBar = rootView.findViewById(id);
      if (vLiuNianAnalysisTopBar == null) {
        break missingId;
      }

      id = R.id.vLiuNianMasterBanner;
      ResizableImageView vLiuNianMasterBanner = rootView.findViewById(id);
      if (vLiuNianMasterBanner == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new LiuNianAnalysisBinding((LinearLayout) rootView, vLiuNianAnalysisContent,
          vLiuNianAnalysisLayout, vLiuNianAnalysisPosition, vLiuNianAnalysisTitle,
          vLiuNianAnalysisTopBar, vLiuNianMasterBanner);
    }
    // Reached only through a break, with id holding the first absent view: if
    // vLiuNianAnalysisTitle is missing, the three lookups before it succeed and its resource name
    // ends up in the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
