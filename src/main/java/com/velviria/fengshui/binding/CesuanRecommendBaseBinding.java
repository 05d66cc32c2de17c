/*
 * Abstract base for the recommend item binding. It holds the bean and activity variables and the
 * single icon view that the subclass loads the bean's image into; unlike the content base, it has
 * no title view.
 */
package com.velviria.fengshui.binding;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.velviria.fengshui.pass.module.bean.AdContentBean;

public abstract class CesuanRecommendBaseBinding extends ViewDataBinding {

  @Nullable
  protected Activity activity;

  @Nullable
  protected AdContentBean contentBean;

  @NonNull
  public final AppCompatImageView iconView;


  protected CesuanRecommendBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView iconView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
  }
}
