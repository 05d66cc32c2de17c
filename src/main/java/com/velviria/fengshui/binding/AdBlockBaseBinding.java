/*
 * Abstract base for the banner block binding, holding the bean variable and the title view that
 * the subclass binds. The banner view reaches the constructor, but only the title is kept as a
 * field.
 */
package com.velviria.fengshui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velviria.fengshui.pass.module.bean.AdBlockBean;
import com.youth.banner.Banner;

public abstract class AdBlockBaseBinding extends ViewDataBinding {

  @Nullable
  protected AdBlockBean adBean;

  @NonNull
  public final TextView titleView;


  protected AdBlockBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Banner vCesuanBanner, TextView vCesuanBannerTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = vCesuanBannerTitle;
  }
}
