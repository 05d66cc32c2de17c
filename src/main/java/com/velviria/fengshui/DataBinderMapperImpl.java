/*
 * Resolves layout resource ids to binding classes for four item layouts, and resolves tags back to
 * layout ids. getDataBinder translates a layout id through INTERNAL_LAYOUT_ID_LOOKUP into a local
 * code, checks that the view's tag is the exact string expected for that layout, and builds the
 * matching binding. getLayoutId goes the other way, from tag string to layout id, through
 * LayoutTagHolder. Both tables and the switch must list the same layouts, or one direction will
 * accept a layout the other rejects. collectDependencies supplies the mappers of the other modules
 * this one builds on.
 */
package com.velviria.fengshui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velviria.fengshui.binding.ItemCesuanBlockBannerBinding;
import com.velviria.fengshui.binding.ItemCesuanBlockBinding;
import com.velviria.fengshui.binding.ItemCesuanBlockContentBinding;
import com.velviria.fengshui.binding.ItemCesuanRecommendBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for an absent key, so a 0 in
   * getDataBinder means the layout is not one of these four.
   */
  private static final int LAYOUT_ITEMCESUANBLOCK = 1;

  private static final int LAYOUT_ITEMCESUANBLOCKBANNER = 2;

  private static final int LAYOUT_ITEMCESUANBLOCKCONTENT = 3;

  private static final int LAYOUT_ITEMCESUANRECOMMEND = 4;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_cesuan_block, LAYOUT_ITEMCESUANBLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_cesuan_block_banner, LAYOUT_ITEMCESUANBLOCKBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_cesuan_block_content, LAYOUT_ITEMCESUANBLOCKCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_cesuan_recommend, LAYOUT_ITEMCESUANRECOMMEND);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 6 matches the six mappers added below; adding another only costs a resize.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.velviria.fengshui.lib_base.DataBinderMapperImpl());
    result.add(new com.velviria.ziweibazicommon.DataBinderMapperImpl());
    result.add(new oms.mmc.app.baziyunshi.DataBinderMapperImpl());
    result.add(new oms.mmc.fast.DataBinderMapperImpl());
    result.add(new oms.mmc.fast.multitype.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An unknown layout id maps to 0, skips the switch and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose view has no tag fails with an exception instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMCESUANBLOCK: {
          // Each case accepts only its own tag with the _0 suffix. For example,
          // R.layout.item_cesuan_block with tag layout/item_cesuan_block_0 yields an
          // ItemCesuanBlockBinding, and any other tag throws IllegalArgumentException.
          if("layout/item_cesuan_block_0".equals(tag)) {
            return new ItemCesuanBlockBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_cesuan_block is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCESUANBLOCKBANNER: {
          if("layout/item_cesuan_block_banner_0".equals(tag)) {
            return new ItemCesuanBlockBannerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_cesuan_block_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCESUANBLOCKCONTENT: {
          if("layout/item_cesuan_block_content_0".equals(tag)) {
            return new ItemCesuanBlockContentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_cesuan_block_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCESUANRECOMMEND: {
          if("layout/item_cesuan_recommend_0".equals(tag)) {
            return new ItemCesuanRecommendBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_cesuan_recommend is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null. For a known layout only the first view's tag is checked,
    // and no case builds a binding from several views, so the result is null either way.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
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
    Integer tmpVal;
    // A null tag and an unknown tag both give 0.
    if(tag == null) {
      return 0;
    }
    tmpVal = LayoutTagHolder.layoutTags.get(tag);
    return tmpVal == null ? 0 : tmpVal.intValue();
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Binding id names are left to the mappers listed in collectDependencies.
    return null;
  }

  // Maps layout tags to their layout resource ids.
  private static class LayoutTagHolder {
    /**
     * Keeping the map in a nested class delays filling it until getLayoutId first touches it. Its
     * keys must match the tag strings tested in getDataBinder.
     */
    static final HashMap<String, Integer> layoutTags;

    static {
      layoutTags = new HashMap<String, Integer>(4);
      layoutTags.put("layout/item_cesuan_block_0", Integer.valueOf(R.layout.item_cesuan_block));
      layoutTags.put("layout/item_cesuan_block_banner_0", Integer.valueOf(R.layout.item_cesuan_block_banner));
      layoutTags.put("layout/item_cesuan_block_content_0", Integer.valueOf(R.layout.item_cesuan_block_content));
      layoutTags.put("layout/item_cesuan_recommend_0", Integer.valueOf(R.layout.item_cesuan_recommend));
    }
  }
}
