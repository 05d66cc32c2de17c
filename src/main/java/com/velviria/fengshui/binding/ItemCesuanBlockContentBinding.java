/*
 * Binds an AdContentBean and an Activity to a content item. The icon gets the bean's image, loaded
 * through the activity, and the title gets the bean's text, shown only when showTitle is 1. Each
 * setter raises its own dirty bit and requests a rebind. executeBindings takes and clears the bits
 * under a lock and applies the icon part and the title part separately.
 */
package com.velviria.fengshui.binding;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import oms.mmc.fast.BR;
import com.velviria.fengshui.pass.module.bean.AdContentBean;

public class ItemCesuanBlockContentBinding extends CesuanContentBaseBinding {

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
  private final LinearLayout rootLayout;

  public ItemCesuanBlockContentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ItemCesuanBlockContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Here the icon comes from bindings[1] and the title from bindings[2], the reverse of the
    // block binding's slot order.
    super((Object) bindingComponent, (View) root, (int) 0, (AppCompatImageView) bindings[1], (TextView) bindings[2]);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag((Object) null);
    this.iconView.setTag((Object) null);
    this.titleView.setTag((Object) null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.bean == variableId) {
      // The bean variable id feeds setContentBean, and ids other than bean and activity return
      // false.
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
      // Reset sets only bit 0x4, which both masks in executeBindings include.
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
   * The activity owns bit 0x2 and the bean owns bit 0x1.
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
    AdContentBean contentBean = this.contentBean;
    Activity activity = this.activity;
    
    String textJContentBeanOrNullImg = null;
    String contentBeanTitle = null;
    boolean textViewVisibleTitleTo1 = false;
    // The icon mask 0x7 covers the bean, activity and reset bits, while the title mask 0x5 leaves
    // out the activity bit. For example, after only setActivity the flags are 0x2, so the image is
    // reloaded but the title is left as it was.
    boolean jContentBean1 = (dirtyFlags & 0x7L) != 0;
    boolean jContentBeanOrNullShowTitle1 = (dirtyFlags & 0x5L) != 0;
    if (jContentBeanOrNullShowTitle1) {
      if (contentBean != null) {
        int contentBeanShowTitle = contentBean.getShowTitle();
        contentBeanTitle = contentBean.getTitle();
        textViewVisibleTitleTo1 = contentBeanShowTitle == 1;
      }
    }
    if (jContentBean1) {
      // With a null bean, the image string stays null and is still passed to loadImage, and the
      // title is cleared and hidden.
      if (contentBean != null) {
        textJContentBeanOrNullImg = contentBean.getImg();
      }
    }
    if (jContentBean1) {
      oms.mmc.fast.ui.ViewExtKt.loadImage(this.iconView, activity, textJContentBeanOrNullImg, 0);
    }
    if (jContentBeanOrNullShowTitle1) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, contentBeanTitle);
      oms.mmc.fast.ui.ViewExtKt.setVisible(this.titleView, textViewVisibleTitleTo1);
    }
  }

}
