/*
 * Abstract base for the content item binding. It holds the bean and activity variables and the
 * icon and title views that the subclass fills from them.
 */
package com.velviria.fengshui.binding;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.velviria.fengshui.pass.module.bean.AdContentBean;

public abstract class CesuanContentBaseBinding extends ViewDataBinding {

  /**
   * Passed, together with the bean's image string, to loadImage in the subclass's executeBindings.
   */
  @Nullable
  protected Activity activity;

  @Nullable
  protected AdContentBean contentBean;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final TextView titleView;


  protected CesuanContentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView cesuanItemIcon, TextView cesuanItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = cesuanItemIcon;
    this.titleView = cesuanItemTitle;
  }
}
