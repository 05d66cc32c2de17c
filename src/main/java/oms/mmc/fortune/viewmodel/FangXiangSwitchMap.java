/*
 * Two lookup tables that turn a CommonData.FangXiang constant into a small case number by indexing
 * with its ordinal. Both arrays are sized to the enum and filled in the static block with
 * identical values 1 through 9 for nine constants, INVALID included. The order is northwest,
 * north, northeast, west, invalid, east, southwest, south, southeast.
 */
package oms.mmc.fortune.viewmodel;

import com.velviria.fengshui.lib_base.impl.CommonData;

// Case indexes of the directions, by enum ordinal.
public final class FangXiangSwitchMap {
  /**
   * Indexed by ordinal, so FANG_XIANG_CASES[NORTH.ordinal()] is 2; any constant not assigned below
   * keeps the default 0.
   */
  public static final int[] FANG_XIANG_CASES = new int[CommonData.FangXiang.values().length];
  public static final int[] FANG_XIANG_CASES_SECOND;

  static {
    CommonData.FangXiang northWest = CommonData.FangXiang.NORTH_WEST;
    FANG_XIANG_CASES[northWest.ordinal()] = 1;
    CommonData.FangXiang north = CommonData.FangXiang.NORTH;
    FANG_XIANG_CASES[north.ordinal()] = 2;
    CommonData.FangXiang northEast = CommonData.FangXiang.NORTH_EAST;
    FANG_XIANG_CASES[northEast.ordinal()] = 3;
    CommonData.FangXiang west = CommonData.FangXiang.WEST;
    FANG_XIANG_CASES[west.ordinal()] = 4;
    CommonData.FangXiang invalid = CommonData.FangXiang.INVALID;
    FANG_XIANG_CASES[invalid.ordinal()] = 5;
    CommonData.FangXiang east = CommonData.FangXiang.EAST;
    FANG_XIANG_CASES[east.ordinal()] = 6;
    CommonData.FangXiang southWest = CommonData.FangXiang.SOUTH_WEST;
    FANG_XIANG_CASES[southWest.ordinal()] = 7;
    CommonData.FangXiang south = CommonData.FangXiang.SOUTH;
    FANG_XIANG_CASES[south.ordinal()] = 8;
    CommonData.FangXiang southEast = CommonData.FangXiang.SOUTH_EAST;
    FANG_XIANG_CASES[southEast.ordinal()] = 9;
    // Because this final field has no initializer at its declaration, it is allocated here. It
    // reuses the locals above, so both tables agree entry for entry.
    FANG_XIANG_CASES_SECOND = new int[CommonData.FangXiang.values().length];
    FANG_XIANG_CASES_SECOND[northWest.ordinal()] = 1;
    FANG_XIANG_CASES_SECOND[north.ordinal()] = 2;
    FANG_XIANG_CASES_SECOND[northEast.ordinal()] = 3;
    FANG_XIANG_CASES_SECOND[west.ordinal()] = 4;
    FANG_XIANG_CASES_SECOND[invalid.ordinal()] = 5;
    FANG_XIANG_CASES_SECOND[east.ordinal()] = 6;
    FANG_XIANG_CASES_SECOND[southWest.ordinal()] = 7;
    FANG_XIANG_CASES_SECOND[south.ordinal()] = 8;
    FANG_XIANG_CASES_SECOND[southEast.ordinal()] = 9;
  }
}
