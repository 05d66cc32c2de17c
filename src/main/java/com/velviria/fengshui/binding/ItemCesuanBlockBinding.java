/*
 * Binds a block of items to a list with a title. The adapter, the layout manager and the
 * AdBlockBean are set separately, and each raises its own dirty bit and requests a rebind.
 * executeBindings takes and clears the bits under a lock. It then reapplies only the parts whose
 * own bit or the reset bit is set: the adapter, the layout manager, and finally the bean's item
 * list, title text and title visibility.
 */
package com.velviria.fengshui.binding;

import android.view.View;
import android.util.SparseIntArray;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;

import oms.mmc.fast.BR;
import com.velviria.fengshui.pass.module.bean.AdBlockBean;

import java.util.List;

import oms.mmc.fast.multitype.MultiTypeAdapter;

public class ItemCesuanBlockBinding extends CesuanBlockBaseBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // No views are looked up by id; the three slots come back as root at 0, title at 1 and list at
    // 2, matching the casts in the constructor.
    sViewsWithIds = null;
  }
  
  private long mDirtyFlags = -1L;

  @NonNull
  private final LinearLayout rootLayout;

  public ItemCesuanBlockBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ItemCesuanBlockBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super((Object) bindingComponent, (View) root, (int) 0, (RecyclerView) bindings[2], (TextView) bindings[1]);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag((Object) null);
    this.recyclerView.setTag((Object) null);
    this.titleView.setTag((Object) null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // The bean variable id is routed to setBlockBean, and any id not listed returns false so the
    // caller knows the value was not taken.
    if (BR.adapter == variableId) {
      setAdapter((MultiTypeAdapter) variable);
    } else if (BR.layoutManager == variableId) {
      setLayoutManager((LayoutManager) variable);
    } else if (BR.bean == variableId) {
      setBlockBean((AdBlockBean) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void invalidateAll() {
    synchronized(this) {
      // Reset sets only bit 0x8, which every mask in executeBindings includes, so the next pass
      // reapplies all three parts.
      mDirtyFlags = 8L;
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

  public void setAdapter(@Nullable MultiTypeAdapter adapter) {
    this.adapter = adapter;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.adapter);
    super.requestRebind();
  }

  public void setLayoutManager(@Nullable LayoutManager layoutManager) {
    this.layoutManager = layoutManager;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.layoutManager);
    super.requestRebind();
  }

  public void setBlockBean(@Nullable AdBlockBean blockBean) {
    this.blockBean = blockBean;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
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
    MultiTypeAdapter adapter = this.adapter;
    List<com.velviria.fengshui.pass.module.bean.AdContentBean> blockBeanCesuanList2 = null;
    LayoutManager layoutManager = this.layoutManager;
    AdBlockBean blockBean = this.blockBean;
    String textMTitle = null;
    boolean viewVisibleTitleTo1 = false;
    // Dirty bits: 0x1 adapter, 0x2 layout manager, 0x4 block bean, 0x8 invalidate all.
    boolean jAdapter1 = (dirtyFlags & 0x9L) != 0;
    // For example, after only setLayoutManager the flags are 0x2. 0x2 & 0xa is nonzero, but 0x2 &
    // 0x9 and 0x2 & 0xc are zero, so only the layout manager is set again.
    boolean jLayoutManager1 = (dirtyFlags & 0xaL) != 0;
    boolean jBlockBeanCesuan1 = (dirtyFlags & 0xcL) != 0;
    if (jBlockBeanCesuan1) {
      // A null bean leaves the list and the title null and the title hidden.
      if (blockBean != null) {
        int blockBeanShowTitle = blockBean.getShowTitle();
        textMTitle = blockBean.getTitle();
        blockBeanCesuanList2 = blockBean.getCesuanList();
        viewVisibleTitleTo1 = blockBeanShowTitle == 1;
      }
    }
    // Whatever order the setters ran in, one pass applies the adapter first, then the layout
    // manager, then the items and title.
    if (jAdapter1) {
      oms.mmc.fast.ui.RecyclerViewExtKt.setAdapter(this.recyclerView, adapter);
    }
    if (jLayoutManager1) {
      this.recyclerView.setLayoutManager(layoutManager);
    }
    if (jBlockBeanCesuan1) {
      oms.mmc.fast.ui.RecyclerViewExtKt.setItems(this.recyclerView, blockBeanCesuanList2, null);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, textMTitle);
      oms.mmc.fast.ui.ViewExtKt.setVisible(this.titleView, viewVisibleTitleTo1);
    }
  }

}
