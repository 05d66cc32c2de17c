/*
 * Binds one AdContentModel shown inside an ad block. The container width comes in through the
 * constructor in pixels, while the image size comes from the item's dp values. Tapping the image
 * reports the enclosing block, the holder's position and the item to config.dataSource. The
 * caption is shown only when the item says it should be.
 */
package oms.mmc.bcpage.viewbinder

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import oms.mmc.bcpage.R
import oms.mmc.bcpage.state.PageState
import oms.mmc.fast.base.imageloader.ImageLoaderManager
import oms.mmc.fast.base.util.DisplayUtil
import oms.mmc.fast.base.util.setClickListener
import oms.mmc.fast.multitype.FastItemViewBinder
import oms.mmc.fast.multitype.FastViewHolder
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdContentModel

class AdBlockContentViewBinder(
    private val mActivity: Activity,
    val config: PageState,
    val adBlockModel: AdBlockModel,
    private val width: Int
) : FastItemViewBinder<AdContentModel>() {
    override fun getLayoutId(): Int {
        return R.layout.item_ad_block_content
    }

    override fun onBindViewHolder(holder: FastViewHolder, item: AdContentModel) {
        val vAdBlockContentL = holder.itemView.findViewById<LinearLayout>(R.id.vAdBlockContentL)
        val vAdBlockContentImage = holder.itemView.findViewById<ImageView>(R.id.vAdBlockContentImage)
        val vAdBlockContentText = holder.itemView.findViewById<TextView>(R.id.vAdBlockContentText)
        // The width is applied as given, with no dp conversion, unlike item.width and item.height
        // below.
        vAdBlockContentL?.layoutParams?.width = width
        vAdBlockContentImage.layoutParams?.width = DisplayUtil.dpToPx(item.width)
        vAdBlockContentImage.layoutParams?.height = DisplayUtil.dpToPx(item.height)
        // If no image loader is registered, the safe call skips loading and the image view stays
        // as it was.
        ImageLoaderManager.getInstance().getImageLoader()?.loadImage(mActivity, item.img, vAdBlockContentImage, 0)
        vAdBlockContentImage.setClickListener {
            // adapterPosition is read when the tap happens, not when the view is bound, so it
            // reflects the item's current place in the list.
            config.dataSource?.onClick(adBlockModel, holder.adapterPosition, item)
        }
        // Both branches set visibility, because recycled holders keep whatever state the previous
        // item left.
        if (item.showTitle()) {
            vAdBlockContentText.visibility = View.VISIBLE
            vAdBlockContentText.text = item.title
        } else {
            vAdBlockContentText.visibility = View.GONE
        }
    }
}
