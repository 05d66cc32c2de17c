/*
 * Binds one AdBlockModel into a row made of a FrameLayout, an optional title shown as text or as
 * an image, and a nested RecyclerView of the block's AdContentModel entries. onBindViewHolder
 * first sets margins from the model and chooses the title form. It then asks the subclass for a
 * fresh item decoration and layout manager. Last, it attaches a new MultiTypeAdapter whose only
 * binder is AdBlockContentViewBinder. Subclasses set the nested list's arrangement through
 * createItemDecoration and createLayoutManager, and may override getContentStyle, whose value goes
 * to each content binder.
 */
package oms.mmc.bcpage.viewbinder

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import oms.mmc.bcpage.R
import oms.mmc.bcpage.state.PageState
import oms.mmc.fast.base.imageloader.ImageLoaderManager
import oms.mmc.fast.base.util.DisplayUtil
import oms.mmc.fast.base.util.click
import oms.mmc.fast.multitype.MultiTypeAdapter
import oms.mmc.fast.multitype.MultiTypeViewBinder
import oms.mmc.fast.multitype.MultiTypeViewHolder
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdContentModel

abstract class BaseAdBlockViewBinder(val mActivity: Activity, val config: PageState) : MultiTypeViewBinder<AdBlockModel>() {

    override fun getLayoutId(): Int {
        return R.layout.item_ad_block
    }

    abstract fun createItemDecoration(item: AdBlockModel): RecyclerView.ItemDecoration

    abstract fun createLayoutManager(): RecyclerView.LayoutManager

    /**
     * Width style handed to AdBlockContentViewBinder for the content cells; MATCH_PARENT unless a
     * subclass overrides it.
     */
    protected open fun getContentStyle(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun onBindViewHolder(holder: MultiTypeViewHolder, item: AdBlockModel) {
        val adbL: FrameLayout = holder.getView(R.id.vAdBlockL)

        //标题
        val adbTitleIv: TextView = holder.getView(R.id.vAdBlockTitle)
        val adbTitleIv2: ImageView = holder.getView(R.id.vAdBlockTitleImage)

        val adbRv: RecyclerView = holder.getView(R.id.vAdBlockRv)

        // Margins are applied only when the params are LinearLayout.LayoutParams, because the cast
        // below would fail otherwise; item.top feeds the top margin and item.titleMargin the
        // bottom one.
        if (adbL.layoutParams != null && adbL.layoutParams is LinearLayout.LayoutParams) {
            (adbL.layoutParams as LinearLayout.LayoutParams).topMargin = DisplayUtil.dp2px(item.top)
            (adbL.layoutParams as LinearLayout.LayoutParams).bottomMargin =
                DisplayUtil.dp2px(item.titleMargin)
        }

        // A non-empty img wins over the text title. For example, with both img and title set, only
        // the image view shows; it is sized from item.width and item.height, and a tap reports the
        // block to dataSource with position -1.
        if (item.showTitle()) {
            //显示标题
            if (!TextUtils.isEmpty(item.img)) {
                adbTitleIv.visibility = View.GONE

                adbTitleIv2.visibility = View.VISIBLE
                if (adbTitleIv2.layoutParams != null) {
                    adbTitleIv2.layoutParams.width = DisplayUtil.dp2px(item.width)
                }
                if (adbTitleIv2.layoutParams != null) {
                    adbTitleIv2.layoutParams.height = DisplayUtil.dp2px(item.height)
                }

                adbTitleIv2.click {
                    config.dataSource?.onClick(item, -1, null)
                }
                ImageLoaderManager.getInstance().getImageLoader()?.loadImage(mActivity, item.img, adbTitleIv2, 0)
            } else {
                //展示文字
                adbTitleIv.visibility = View.VISIBLE
                adbTitleIv.text = item.title
                if (adbTitleIv.layoutParams != null) {
                    adbTitleIv.layoutParams.width = DisplayUtil.dp2px(item.width)
                }
                if (adbTitleIv.layoutParams != null) {
                    adbTitleIv.layoutParams.height = DisplayUtil.dp2px(item.height)
                }
                adbTitleIv2.visibility = View.GONE
            }
        } else {
            // Both title views are hidden explicitly, so a recycled holder never keeps a previous
            // block's title.
            adbTitleIv.visibility = View.GONE
            adbTitleIv2.visibility = View.GONE
        }

        if (adbRv.layoutParams != null && adbRv.layoutParams is LinearLayout.LayoutParams) {
            (adbRv.layoutParams as LinearLayout.LayoutParams).leftMargin =
                DisplayUtil.dp2px(item.left)
            (adbRv.layoutParams as LinearLayout.LayoutParams).rightMargin =
                DisplayUtil.dp2px(item.right)
        }

        // 每次绑定时替换分隔装饰
        while (adbRv.itemDecorationCount > 0) {
            // Removing index 0 until the count reaches zero keeps decorations from earlier binds
            // of this recycled view from stacking up.
            adbRv.removeItemDecorationAt(0)
        }
        adbRv.addItemDecoration(createItemDecoration(item))
        // The decoration and the layout manager both come from the subclass, so they describe the
        // same arrangement.
        adbRv.layoutManager = createLayoutManager()

        // A fresh adapter is built on every bind, and the content binder is given this block item
        // and the content style.
        val multiTypeAdapter = MultiTypeAdapter()

        multiTypeAdapter.register(
            AdContentModel::class.java,
            AdBlockContentViewBinder(mActivity, config, item, getContentStyle())
        )

        adbRv.adapter = multiTypeAdapter

        // When adList is null, no items are assigned, so the block shows only its title and
        // margins.
        item.adList?.run {
            multiTypeAdapter.items = this
        }
    }
}
