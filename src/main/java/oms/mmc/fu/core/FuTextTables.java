/*
 * Lookup tables from a talisman group to its string-array resources. A 1-based type t reads index
 * t-1, so type 9 reads index 8, and type 0 or 10 throws ArrayIndexOutOfBoundsException. All three
 * tables have nine entries in the same group order.
 */
package oms.mmc.fu.core;

/**
 * String-array resources of the nine talisman groups, indexed by type minus one.
 */
public final class FuTextTables {
    public static final int[] FU_NAME_ARRAYS = {
            R.array.fy_dade_lingfu_jinqiancaiyun_names,
            R.array.fy_dade_lingfu_pinganhushen_names,
            R.array.fy_dade_lingfu_wenchangguanyun_names,
            R.array.fy_dade_lingfu_taohuayinyuan_names,
            R.array.fy_dade_lingfu_bihuozhensha_names,
            R.array.fy_dade_lingfu_songzitianding_names,
            R.array.fy_dade_lingfu_taisui_names,
            R.array.fy_dade_lingfu_anjiazhenzhai_names,
            R.array.fy_dade_lingfu_hushen_names};
    /** Item names used in the purchase titles: the same names as the catalogue. */
    public static final int[] contentArrayIds = FU_NAME_ARRAYS;
    /**
     * Entry i holds group i+1's effect texts, in the same order as FU_NAME_ARRAYS.
     */
    public static final int[] gongXiaoTexts = {
            R.array.fy_gongxiao_1, R.array.fy_gongxiao_2, R.array.fy_gongxiao_3,
            R.array.fy_gongxiao_4, R.array.fy_gongxiao_5, R.array.fy_gongxiao_6,
            R.array.fy_gongxiao_7, R.array.fy_gongxiao_8, R.array.fy_gongxiao_9};
    /**
     * Same order again, with one special-talisman text array per group.
     */
    public static final int[] teShuFuTexts = {
            R.array.fy_teshufu_1, R.array.fy_teshufu_2, R.array.fy_teshufu_3,
            R.array.fy_teshufu_4, R.array.fy_teshufu_5, R.array.fy_teshufu_6,
            R.array.fy_teshufu_7, R.array.fy_teshufu_8, R.array.fy_teshufu_9};

    /**
     * Holds only static tables and is never instantiated.
     */
    private FuTextTables() {
    }
}
