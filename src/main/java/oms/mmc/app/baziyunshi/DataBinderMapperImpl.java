/*
 * Maps layout ids and view tags to data-binding classes for the one bound layout in this module,
 * fragment_bazi_xingge_fenxi_new. getDataBinder looks the layout id up in layoutIdIndex, checks
 * the root view's tag and builds a FragmentBaziXinggeFenxiNewBinding; ids not in the index return
 * null. collectDependencies lists the library mappers used alongside this one, and getLayoutId
 * turns a tag back into a layout id through LayoutTagMap.
 */
package oms.mmc.app.baziyunshi;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oms.mmc.app.baziyunshi.databinding.FragmentBaziXinggeFenxiNewBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps a layout resource id to a small local index; SparseIntArray.get returns 0 for any id not
   * put here, and callers treat 0 as unknown.
   */
  private static final SparseIntArray layoutIdIndex = new SparseIntArray(1);

  static {
    layoutIdIndex.put(R.layout.fragment_bazi_xingge_fenxi_new, 1);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 5 matches the five dependency mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.velviria.fengshui.lib_base.DataBinderMapperImpl());
    result.add(new com.velviria.ziweibazicommon.DataBinderMapperImpl());
    result.add(new oms.mmc.fast.DataBinderMapperImpl());
    result.add(new oms.mmc.fast.multitype.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For R.layout.fragment_bazi_xingge_fenxi_new this gives 1; any other id gives 0, which skips
    // straight to return null.
    int localizedLayoutId = layoutIdIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A null tag on a known layout is an error, not a miss.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must name the '_0' variant of this layout; any other tag for this layout id
          // throws.
          if ("layout/fragment_bazi_xingge_fenxi_new_0".equals(tag)) {
            return new FragmentBaziXinggeFenxiNewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bazi_xingge_fenxi_new is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Every path here returns null or throws; the tag of views[0] is checked only for ids found in
    // the index.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag, or one not in LayoutTagMap, yields 0; 'layout/fragment_bazi_xingge_fenxi_new_0'
    // yields R.layout.fragment_bazi_xingge_fenxi_new.
    Integer tmpVal = tag == null ? null : LayoutTagMap.layoutIdsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal.intValue();
  }

  /**
   * Kept in a nested class, so the map is built only when getLayoutId first touches it.
   */
  private static class LayoutTagMap {
    static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(1);
    static {
      layoutIdsByTag.put("layout/fragment_bazi_xingge_fenxi_new_0", R.layout.fragment_bazi_xingge_fenxi_new);
    }
  }
}
