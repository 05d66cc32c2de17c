/*
 * Binds an AdBlockBean to the banner block item, showing the bean's title text and hiding the
 * title unless showTitle is 1. setAdBean stores the bean, raises a dirty bit and requests a
 * rebind. executeBindings later takes and clears the bits under a lock, and touches the title view
 * only if a relevant bit was set.
 */
package com.velviria.fengshui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import oms.mmc.fast.BR;
import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.module.bean.AdBlockBean;
import com.youth.banner.Banner;

public class ItemCesuanBlockBannerBinding extends AdBlockBaseBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Registering the banner by id places it at bindings[2], the slot the constructor casts to
    // Banner. The array has 3 slots, with the root at 0 and the title at 1.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.vCesuanBanner, 2);
  }
  
  private long mDirtyFlags = -1L;

  @NonNull
  private final LinearLayout rootLayout;

  public ItemCesuanBlockBannerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ItemCesuanBlockBannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super((Object) bindingComponent, (View) root, (int) 0, (Banner) bindings[2], (TextView) bindings[1]);
    this.rootLayout = (LinearLayout) bindings[0];
    // The tags only served to locate these views during mapping, so they are cleared here;
    // setRootTag then records this binding on the root.
    this.rootLayout.setTag((Object) null);
    this.titleView.setTag((Object) null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.bean == variableId) {
      setAdBean((AdBlockBean) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void invalidateAll() {
    synchronized(this) {
      // Reset marks only bit 0x2, which executeBindings tests together with the bean bit through
      // mask 0x3.
      mDirtyFlags = 2L;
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

  public void setAdBean(@Nullable AdBlockBean adBean) {
    this.adBean = adBean;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.bean);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing the flags under the lock means a setter called during binding sets bits
    // for the next pass instead of having them wiped.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    AdBlockBean adBean = this.adBean;
    String textMTitle = null;
    boolean textViewVisibleTitleTo1 = false;
    // For example, setAdBean leaves the flags at 0x1, and 0x1 & 0x3 is nonzero, so the title is
    // rebound; with flags at 0, nothing is touched.
    boolean jAdBeanShowTitle1 = (dirtyFlags & 0x3L) != 0;
    if (jAdBeanShowTitle1) {
      // A null bean leaves the text null and visibility false, so the title is cleared and hidden.
      if (adBean != null) {
        int adBeanShowTitle = adBean.getShowTitle();
        textMTitle = adBean.getTitle();
        // The title is shown only when showTitle is 1.
        textViewVisibleTitleTo1 = adBeanShowTitle == 1;
      }
    }
    if (jAdBeanShowTitle1) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, textMTitle);
      oms.mmc.fast.ui.ViewExtKt.setVisible(this.titleView, textViewVisibleTitleTo1);
    }
  }

}
