/*
 * Holds the shared navigation list and turns one entry into a checked/unchecked icon plus title
 * for a tab button. Icons come only from the image loader's cache, so they appear only if they
 * were loaded before, as NavigationImagePreloader does.
 */
package oms.mmc.bcview.util

import android.app.Activity
import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.widget.Button
import oms.mmc.fast.base.imageloader.ImageLoaderManager
import oms.mmc.fast.base.util.DisplayUtil
import oms.mmc.repository.dto.model.BCData

/**
 * 选择器帮助类
 */

object SelectorHelper {


    /**
     * Filled by NavigationImagePreloader and indexed by tab position.
     */
    @JvmField
    var navigationData: List<BCData>? = null

    /**
     * 绑定 NavigationButton
     */
    @JvmStatic
    fun bindTabButton(context: Context?, index: Int, button: Button) {
        // The button is left unchanged if any of these fail: context is not an Activity, there is
        // no loader, the index is out of range, img is empty, img does not split into two parts,
        // or either icon is missing from the cache.
        if (context !is Activity) return
        val cach = ImageLoaderManager.getInstance().getImageLoader() ?: return

        val data = navigationData?.getOrNull(index) ?: return
        if (data.img.isEmpty()) return

        val images = data.img.split(",")
        if (!images.isNullOrEmpty() && images.size == 2) {
            // The first part is the unchecked icon and the second part is the checked one.
            val offDrawable = cach.getCacheImageAsDrawable(context, images[0])
            val onDrawable = cach.getCacheImageAsDrawable(context, images[1])
            if (offDrawable != null && onDrawable != null) {
                val stateListDrawable = StateListDrawable()
                stateListDrawable.addState(
                    intArrayOf(android.R.attr.state_checked),
                    onDrawable
                )
                // StateListDrawable uses the first state that matches, so the checked entry goes
                // before its negation.
                stateListDrawable.addState(
                    intArrayOf(-android.R.attr.state_checked),
                    offDrawable
                )

                // 计算大小
                val width = data.width?.toInt() ?: if (index != 2) DisplayUtil.dpToPx(24) else DisplayUtil.dpToPx(44)
                val height = data.height?.toInt() ?: if (index != 2) DisplayUtil.dpToPx(24) else DisplayUtil.dpToPx(44)
                // setCompoundDrawables draws with these explicit bounds; the icon goes above the
                // text.
                stateListDrawable.setBounds(0, 0, width, height)

                button.compoundDrawablePadding = DisplayUtil.dpToPx(2)
                button.setCompoundDrawables(null, stateListDrawable, null, null)
                button.text = data.title
            }
        }
    }


}
