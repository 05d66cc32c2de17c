/*
 * Abstract base for the block binding. It holds the three bindable variables, an adapter, a layout
 * manager and the block bean, plus the list and title views they drive.
 */
package com.velviria.fengshui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;

import com.velviria.fengshui.pass.module.bean.AdBlockBean;

import oms.mmc.fast.multitype.MultiTypeAdapter;

public abstract class CesuanBlockBaseBinding extends ViewDataBinding {

  /**
   * Subclass setters store into these fields and executeBindings reads them back, so each may be
   * null until it is set.
   */
  @Nullable
  protected MultiTypeAdapter adapter;

  @Nullable
  protected LayoutManager layoutManager;

  @Nullable
  protected AdBlockBean blockBean;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleView;


  protected CesuanBlockBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }
}
