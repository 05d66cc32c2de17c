/*
 * Holds the fixed data and year selection for a yearly view: five nine-entry color resource
 * arrays, five nine-entry boolean lists, a nine-entry index array, and per-year string lists read
 * from resources. The selected year starts from the helper's current year, clamped to
 * minYear..maxYear. shiftYear proposes a neighbouring year inside that range without storing it.
 * showBanner picks a banner id from the selected year and hands it to the banner loader.
 */
package oms.mmc.fortune.viewmodel

import android.app.Activity
import com.velviria.fengshui.lib_base.helper.YearControlHelper
import com.velviria.fengshui.pass.utils.BannerLoader
import com.velviria.fengshui.pass.view.ResizableImageView
import oms.mmc.fast.base.util.DisplayUtil
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.fortune.R

class LiuNianViewModel : BaseViewModel() {
    /**
     * Each colorSet holds the same nine color resources in a different order, and each has the
     * same length as the five flagsSet lists and cycleOrder.
     */
    val colorSet1 = intArrayOf(
        R.color.fslp_liu_nian_color_er_hei,
        R.color.fslp_liu_nian_color_liu_bai,
        R.color.fslp_liu_nian_color_si_lv,
        R.color.fslp_liu_nian_color_san_bi,
        R.color.fslp_liu_nian_color_yi_bai,
        R.color.fslp_liu_nian_color_ba_bai,
        R.color.fslp_liu_nian_color_qi_chi,
        R.color.fslp_liu_nian_color_wu_huang,
        R.color.fslp_liu_nian_color_jiu_zi
    )
    val colorSet2 = intArrayOf(
        R.color.fslp_liu_nian_color_yi_bai,
        R.color.fslp_liu_nian_color_wu_huang,
        R.color.fslp_liu_nian_color_san_bi,
        R.color.fslp_liu_nian_color_er_hei,
        R.color.fslp_liu_nian_color_jiu_zi,
        R.color.fslp_liu_nian_color_qi_chi,
        R.color.fslp_liu_nian_color_liu_bai,
        R.color.fslp_liu_nian_color_si_lv,
        R.color.fslp_liu_nian_color_ba_bai
    )
    val colorSet3 = intArrayOf(
        R.color.fslp_liu_nian_color_jiu_zi,
        R.color.fslp_liu_nian_color_si_lv,
        R.color.fslp_liu_nian_color_er_hei,
        R.color.fslp_liu_nian_color_yi_bai,
        R.color.fslp_liu_nian_color_ba_bai,
        R.color.fslp_liu_nian_color_liu_bai,
        R.color.fslp_liu_nian_color_wu_huang,
        R.color.fslp_liu_nian_color_san_bi,
        R.color.fslp_liu_nian_color_qi_chi
    )
    val colorSet4 = intArrayOf(
        R.color.fslp_liu_nian_color_ba_bai,
        R.color.fslp_liu_nian_color_san_bi,
        R.color.fslp_liu_nian_color_yi_bai,
        R.color.fslp_liu_nian_color_jiu_zi,
        R.color.fslp_liu_nian_color_qi_chi,
        R.color.fslp_liu_nian_color_wu_huang,
        R.color.fslp_liu_nian_color_si_lv,
        R.color.fslp_liu_nian_color_er_hei,
        R.color.fslp_liu_nian_color_liu_bai
    )
    val colorSet5 = intArrayOf(
        R.color.fslp_liu_nian_color_qi_chi,
        R.color.fslp_liu_nian_color_er_hei,
        R.color.fslp_liu_nian_color_jiu_zi,
        R.color.fslp_liu_nian_color_ba_bai,
        R.color.fslp_liu_nian_color_liu_bai,
        R.color.fslp_liu_nian_color_si_lv,
        R.color.fslp_liu_nian_color_san_bi,
        R.color.fslp_liu_nian_color_yi_bai,
        R.color.fslp_liu_nian_color_wu_huang
    )
    /**
     * Each list is read from a string array resource once, when the view model is created, and
     * copied into a read-only list. Only 2017 through 2021 have an info list, which matches
     * minYear and maxYear.
     */
    val directionItems: List<String> = listOf(*DisplayUtil.getStringArray(R.array.fslp_liunian_items_direction))
    val info2017Items: List<String> = listOf(*DisplayUtil.getStringArray(R.array.fslp_liunian_items_info2017))
    val info2018Items: List<String> = listOf(*DisplayUtil.getStringArray(R.array.fslp_liunian_items_info2018))
    val info2019Items: List<String> = listOf(*DisplayUtil.getStringArray(R.array.fslp_liunian_items_info2019))
    val info2020Items: List<String> = listOf(*DisplayUtil.getStringArray(R.array.fslp_liunian_items_info2020))
    val info2021Items: List<String> = listOf(*DisplayUtil.getStringArray(R.array.fslp_liunian_items_info2021))
    /**
     * Five lists of nine booleans each, numbered like the colorSet arrays and of the same length.
     */
    val flagsSet1 = listOf(false, true, true, false, true, true, false, false, true)
    val flagsSet2 = listOf(true, false, false, false, true, false, true, true, true)
    val flagsSet3 = listOf(true, true, false, true, true, true, false, false, false)
    val flagsSet4 = listOf(true, false, true, true, false, false, true, false, true)
    val flagsSet5 = listOf(false, false, true, true, true, true, false, true, false)
    val cycleOrder = intArrayOf(8, 1, 2, 7, 0, 3, 6, 5, 4)
    val maxYear = 2021
    val minYear = 2017
    /**
     * This is read once at construction from the YearControlHelper singleton, so a later change
     * there does not move selectedYear. For example, a current year of 2025 starts selectedYear at
     * 2021.
     */
    private val currentYear = YearControlHelper.getInstance().getCurrentYear()

    // Starts at the current year, kept within [minYear, maxYear]
    var selectedYear = if (currentYear > maxYear) maxYear else if (currentYear < minYear) minYear else currentYear

    /**
     * A null view returns at once without loading anything. Years 2019 and 2020 get their own
     * banner id, and every other value, including 2017, 2018 and 2021, uses the 2021 id.
     */
    fun showBanner(activity: Activity, view: ResizableImageView?) {
        view ?: return
        val id = when (selectedYear) {
            2019 -> "liunian_detail_banner_2019"
            2020 -> "liunian_detail_banner_2020"
            else -> "liunian_detail_banner_2021"
        }
        BannerLoader.getInstance().loadBanner(view, activity, id, "", R.drawable.fslp_mll_liunain_2020_banner)
    }

    // Returns the year before (back) or after the selected one without changing it,
    // staying within [minYear, maxYear]
    fun shiftYear(back: Boolean): Int {
        // For example, with selectedYear 2017, shiftYear(true) returns 2017 and shiftYear(false)
        // returns 2018. The caller must assign the result to selectedYear for the selection to
        // change.
        if (back && selectedYear > minYear) {
            return selectedYear - 1
        } else if (!back && selectedYear < maxYear) {
            return selectedYear + 1
        }
        return selectedYear
    }
}
