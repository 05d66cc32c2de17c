/*
 * Draws an AdBlockModel as an optional title above an auto-scrolling banner with rounded corners.
 * First it sets margins from the item's dp values. Then the title is shown as an image or as text,
 * depending on whether item.img is empty. Next the banner is sized from the same item.width and
 * item.height that size the title. Only ads that have an image go into the banner, and a list of
 * their indices maps each banner position back to its place in adList, so a click can report the
 * right ad to config.dataSource.
 */
package oms.mmc.bcpage.viewbinder

import android.app.Activity
import android.graphics.Outline
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import oms.mmc.bcpage.R
import oms.mmc.bcpage.adapter.BannerImageLoader
import oms.mmc.bcpage.state.PageState
import oms.mmc.fast.base.imageloader.ImageLoaderManager
import oms.mmc.fast.base.util.DisplayUtil
import oms.mmc.fast.base.util.setClickListener
import oms.mmc.fast.multitype.FastItemViewBinder
import oms.mmc.fast.multitype.FastViewHolder
import oms.mmc.repository.dto.model.AdBlockModel

/**
 * 运营模块
 */
class BannerAdBlockViewBinder(
    private val mActivity: Activity,
    val config: PageState
) : FastItemViewBinder<AdBlockModel>() {

    override fun getLayoutId(): Int {
        return R.layout.item_ad_block_banner
    }

    override fun onBindViewHolder(holder: FastViewHolder, item: AdBlockModel) {
        val vAdBlockL = holder.itemView.findViewById<FrameLayout>(R.id.vAdBlockL)
        val vAdBlockTitle = holder.itemView.findViewById<TextView>(R.id.vAdBlockTitle)// 顶部标题
        val vAdBlockTitleImage = holder.itemView.findViewById<ImageView>(R.id.vAdBlockTitleImage)// 顶部标题-图片
        val vAdBanner = holder.itemView.findViewById<Banner>(R.id.vAdBanner)
        // 上下边距
        if (vAdBlockL.layoutParams != null && vAdBlockL.layoutParams is LinearLayout.LayoutParams) {
            (vAdBlockL.layoutParams as LinearLayout.LayoutParams).topMargin = DisplayUtil.dpToPx(item.top)
            (vAdBlockL.layoutParams as LinearLayout.LayoutParams).bottomMargin = DisplayUtil.dpToPx(item.titleMargin)
        }

        // 标题
        if (item.showTitle()) {
            // A non-empty img selects the image title. Tapping it reports index -1 and a null ad,
            // unlike banner taps, which carry a real index and ad.
            if (!TextUtils.isEmpty(item.img)) { // 图片
                vAdBlockTitle.visibility = View.GONE
                vAdBlockTitleImage.visibility = View.VISIBLE
                vAdBlockTitleImage.layoutParams?.width = DisplayUtil.dpToPx(item.width)
                vAdBlockTitleImage.layoutParams?.height = DisplayUtil.dpToPx(item.height)
                vAdBlockTitleImage.setClickListener {
                    config.dataSource?.onClick(item, -1, null)
                }
                ImageLoaderManager.getInstance().getImageLoader()?.loadImage(mActivity, item.img, vAdBlockTitleImage, 0)
            } else { // 文字
                vAdBlockTitle.visibility = View.VISIBLE
                vAdBlockTitle.text = item.title
                // The text title takes the same dp width and height that are also applied to the
                // banner below.
                vAdBlockTitle.layoutParams?.width = DisplayUtil.dpToPx(item.width)
                vAdBlockTitle.layoutParams?.height = DisplayUtil.dpToPx(item.height)
                vAdBlockTitleImage.visibility = View.GONE
            }
        } else {
            vAdBlockTitle.visibility = View.GONE
            vAdBlockTitleImage.visibility = View.GONE
        }

        // banner
        vAdBanner.layoutParams?.width = DisplayUtil.dpToPx(item.width)
        vAdBanner.layoutParams?.height = DisplayUtil.dpToPx(item.height)
        // 底部边距
        if (vAdBanner.layoutParams != null && vAdBanner.layoutParams is LinearLayout.LayoutParams) {
            (vAdBanner.layoutParams as LinearLayout.LayoutParams).bottomMargin = DisplayUtil.dpToPx(item.bottom)
        }

        // The rounded clipping is applied only on Lollipop (API 21) and later. On older versions
        // the banner keeps square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            vAdBanner.outlineProvider = RoundOutlineProvider()
            vAdBanner.clipToOutline = true
        }

        // Ads whose img is null are skipped, so banner positions can differ from adList indices.
        // For example, adList [A(img), B(null), C(img)] gives images [A, C] and adIndices [0, 2].
        // Tapping banner position 1 then reports index 2 with ad C.
        val images = mutableListOf<String>()
        val adIndices = mutableListOf<Int>()
        item.adList?.forEachIndexed { index, ad ->
            ad.img?.let { it1 ->
                images.add(it1)
                adIndices.add(index)
            }
        }
        vAdBanner.setImages(images)
        vAdBanner.setImageLoader(BannerImageLoader())
        // The banner waits 3000 ms before each automatic page change.
        vAdBanner.setDelayTime(3000)
        vAdBanner.setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
                // getOrNull turns a position or index that is out of range into null, and the tap
                // is then ignored.
                adIndices.getOrNull(position)?.let { index ->
                    item.adList?.getOrNull(index)?.let {
                        config.dataSource?.onClick(item, index, it)
                    }
                }
            }
        })
        // Every bind replaces the images and the listener, then calls start again.
        vAdBanner.start()
    }

    /**
     * Clips to a rectangle covering the whole view, using the view's size when the outline is
     * asked for and an 8dp corner radius.
     */
    class RoundOutlineProvider : ViewOutlineProvider() {

        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, DisplayUtil.dpToPxFloat(8f))
        }
    }
}
