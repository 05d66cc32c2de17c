/*
 * Data-binding mapper for this module that resolves no bindings of its own and lists seven
 * dependency mappers for the framework to consult instead. Both getDataBinder overloads look the
 * layout id up in an empty table and return null. getLayoutId looks names up in an empty map and
 * returns 0.
 */
package oms.mmc.fortune;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray emptySparseArray = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 7 matches the seven mappers added below, and the list hands them back in
    // this order.
    final ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.velviria.fengshui.DataBinderMapperImpl());
    result.add(new com.velviria.fengshui.lib_base.DataBinderMapperImpl());
    result.add(new com.velviria.ziweibazicommon.DataBinderMapperImpl());
    result.add(new oms.mmc.app.baziyunshi.DataBinderMapperImpl());
    result.add(new oms.mmc.fast.DataBinderMapperImpl());
    result.add(new oms.mmc.fast.multitype.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(final DataBindingComponent bindingComponent, final View view,
      final int layoutId) {
    // SparseIntArray.get yields 0 for an absent key and this table is empty, so for any layoutId
    // the tag check is skipped and null is returned.
    int localizedLayoutId = emptySparseArray.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(final DataBindingComponent bindingComponent, final View[] views,
      final int layoutId) {
    // A null or empty view array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = emptySparseArray.get(layoutId);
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
    // A null tag returns 0 without querying the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutNameLookup.nameToId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  private static class LayoutNameLookup {
    static final HashMap<String, Integer> nameToId = new HashMap<String, Integer>(0);
  }
}
