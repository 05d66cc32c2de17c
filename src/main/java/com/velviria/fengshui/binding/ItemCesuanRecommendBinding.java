/*
 * Binds an AdContentBean and an Activity to a recommend item whose single bound view is an icon,
 * into which executeBindings loads the bean's image through the activity. Setters store their
 * value, raise a dirty bit and request a rebind. The binding pass takes and clears the bits under
 * a lock before applying them.
 */
package com.velviria.fengshui.binding;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import oms.mmc.fast.BR;
import com.velviria.fengshui.pass.module.bean.AdContentBean;

public class ItemCesuanRecommendBinding extends CesuanRecommendBaseBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  
  private long mDirtyFlags = -1L;

  @NonNull
  private final ConstraintLayout rootLayout;

  public ItemCesuanRecommendBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots come back from mapping, the root at 0 and the icon at 1, matching the
    // constructor's casts.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ItemCesuanRecommendBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super((Object) bindingComponent, (View) root, (int) 0, (AppCompatImageView) bindings[1]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag((Object) null);
    this.iconView.setTag((Object) null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.bean == variableId) {
      // Ids other than bean and activity return false.
      setContentBean((AdContentBean) variable);
    } else if (BR.activity == variableId) {
      setActivity((Activity) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void invalidateAll() {
    synchronized(this) {
      // Reset sets only bit 0x4, which the mask 0x7 in executeBindings includes.
      mDirtyFlags = 4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * The activity owns bit 0x2 and the bean owns bit 0x1, and both fall inside mask 0x7.
   */
  public void setActivity(@Nullable Activity activity) {
    this.activity = activity;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.activity);
    super.requestRebind();
  }

  public void setContentBean(@Nullable AdContentBean contentBean) {
    this.contentBean = contentBean;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.bean);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    
    String textJContentBeanOrNullImg = null;
    AdContentBean contentBean = this.contentBean;
    Activity activity = this.activity;
    // Any of the three bits reloads the image. So changing only the activity, with flags at 0x2,
    // still repeats the load with the current bean's image.
    boolean jContentBean1 = (dirtyFlags & 0x7L) != 0;
    if (jContentBean1) {
      // A null bean passes a null image string to loadImage rather than skipping the call.
      if (contentBean != null) {
        textJContentBeanOrNullImg = contentBean.getImg();
      }
    }
    if (jContentBean1) {
      oms.mmc.fast.ui.ViewExtKt.loadImage(this.iconView, activity, textJContentBeanOrNullImg, 0);
    }
  }

}
