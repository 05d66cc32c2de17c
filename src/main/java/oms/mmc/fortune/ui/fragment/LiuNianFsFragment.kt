/*
 * Shows a nine-square grid of yearly fortune cells, with a year title, previous and next year
 * buttons and a banner. The fragment-scoped view model holds the shared state: the selected year,
 * its bounds and the per-year arrays of colours, texts and good/bad flags. A year button asks the
 * view model to shift the year, then showYear stores and displays it, and the adapter is notified
 * so each cell re-reads the arrays for the new year. Tapping a cell opens the direction page for
 * that cell and the selected year, and the top bar gets one menu entry that opens the BaZi page.
 */
package oms.mmc.fortune.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.velviria.fengshui.lib_base.impl.CommonData.FangXiang
import com.velviria.fengshui.pass.utils.JumpUtils
import com.velviria.fengshui.pass.view.ResizableImageView
import kotlinx.android.synthetic.main.activity_liunian.*
import oms.mmc.fast.base.BaseFragment
import oms.mmc.fast.base.util.DisplayUtil
import oms.mmc.fortune.R
import oms.mmc.fortune.databinding.LiuNianBinding
import oms.mmc.fortune.viewmodel.LiuNianViewModel

/**
 * 流年模块
 */
class LiuNianFsFragment : BaseFragment<LiuNianBinding>() {

    /**
     * Scoped to this fragment; selectedYear is read both by showYear and by every
     * GridViewAdapter.getView call, so both always reflect the same year.
     */
    private val viewModel: LiuNianViewModel by viewModels()

    /**
     * Assigned only in onViewCreated and passed to showBanner on every year change, so it must be
     * set before initYearView runs.
     */
    private var bannerView: ResizableImageView? = null

    override fun createViewBinding(): LiuNianBinding {
        return LiuNianBinding.inflate(layoutInflater)
    }

    override fun fetchData() {
        // One menu entry, given as a two-element list of its title and its click listener.
        vLiuNianTopBar.setMenuItems(listOf(listOf(getString(R.string.fslp_liunian_bazi), View.OnClickListener {
            JumpUtils.openBaZi(context)
        })))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Looked up before initYearView below, because the first showYear call already hands this
        // view to showBanner.
        bannerView = view.findViewById(R.id.fslp_liunian_banner)

        // 初始化九宫格
        vLiuNianGridView.adapter = GridViewAdapter()
        // Grid position indexes cycleOrder, whose entry is the cell's FangXiang by declaration
        // order (the centre first).
        vLiuNianGridView.setOnItemClickListener { parent, view, position, id ->
            JumpUtils.openFangXiang(context, FangXiang.values()[viewModel.cycleOrder[position]], viewModel.selectedYear)
        }

        // 初始化年份
        initYearView(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 显示/刷新年份
     */
    private fun showYear(year: Int) {
        // A year outside the bounds returns early and leaves selectedYear, the title, the buttons
        // and the banner unchanged; refreshYear still redraws the grid afterwards.
        if (year < viewModel.minYear || year > viewModel.maxYear) return
        // 刷新数据
        viewModel.selectedYear = year

        // The title format string receives the year, e.g. 2019.
        vLiuNianTitle.text = DisplayUtil.getString(R.string.fslp_ln_title, year)

        // 前/后按钮是否可用
        if (year == viewModel.maxYear) {
            // 最大年份
            vLiuNianPreviousBtn.isEnabled = true
            // With bounds 2017 to 2021: 2021 disables next, 2018 to 2020 enable both, and 2017
            // disables previous. If minYear equals maxYear, this first branch matches, so previous
            // stays enabled.
            vLiuNianNextBtn.isEnabled = false
        } else if (year >= viewModel.minYear + 1 && year < viewModel.maxYear) {
            // 最小年份 < 年份 < 最大年份
            vLiuNianPreviousBtn.isEnabled = true
            vLiuNianNextBtn.isEnabled = true
        } else if (year == viewModel.minYear) {
            // 最小年份
            vLiuNianPreviousBtn.isEnabled = false
            vLiuNianNextBtn.isEnabled = true
        }

        // 显示 Banner
        viewModel.showBanner(_mActivity, bannerView)
    }

    /**
     * Draws the starting year before the button listeners are attached, so the first render does
     * not depend on a click.
     */
    private fun initYearView(view: View?) {
        // 当前年份, 显示
        showYear(viewModel.selectedYear)
        // 前/后按钮监听
        val listener = YearButtonListener()
        vLiuNianPreviousBtn.setOnClickListener(listener)
        vLiuNianNextBtn.setOnClickListener(listener)
    }

    /**
     * 年份按钮监听
     */
    inner class YearButtonListener : View.OnClickListener {

        /**
         * 刷新年份
         *
         * @param isPrevious true: 上一年, false: 下一年
         */
        private fun refreshYear(isPrevious: Boolean) {
            // 切换年份
            val year: Int = viewModel.shiftYear(isPrevious)
            // 显示年份
            showYear(year)
            // 刷新九宫格
            (vLiuNianGridView.adapter as GridViewAdapter).notifyDataSetChanged()
        }

        /**
         * Both buttons share one listener instance, so the clicked view is compared with each
         * button to choose the direction; any other view is ignored.
         */
        override fun onClick(view: View) {
            when (view) {
                vLiuNianPreviousBtn -> {
                    refreshYear(true)
                }
                vLiuNianNextBtn -> {
                    refreshYear(false)
                }
            }
        }
    }

    /**
     * Holds no data of its own; every getView reads viewModel.selectedYear and the matching
     * arrays, which is why notifyDataSetChanged is enough after a year change.
     */
    private inner class GridViewAdapter : BaseAdapter() {

        override fun getCount(): Int {
            // A fixed 3x3 grid: positions 0 to 8 index directionItems and every per-year array, so
            // each of them needs at least nine entries.
            return 9
        }

        override fun getItem(position: Int): Any {
            return 1
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            var view: View
            val viewHolder: ViewHolder

            // A new cell view is inflated only when there is nothing to recycle; the holder stored
            // in its tag lets reused views skip the findViewById lookups.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(
                    R.layout.layout_liunian_gridview_item,
                    null
                )

                viewHolder = ViewHolder()
                viewHolder.setDirectionView(view.findViewById<View>(R.id.fslp_liunian_direction) as TextView)
                viewHolder.setInfoView(view.findViewById<View>(R.id.fslp_liunian_info) as TextView)
                viewHolder.setIconView(view.findViewById<View>(R.id.fslp_liunian_icon) as ImageView)
                viewHolder.setCenterView(view.findViewById<View>(R.id.fslp_liunian_center) as ImageView)
                view.tag = viewHolder
            } else {
                view = convertView
                viewHolder = view.tag as ViewHolder
            }

            // 九宫方位
            viewHolder.getDirectionView()?.text = viewModel.directionItems[position]

            val iconListResId: Int
            val info: String
            val colorResId: Int
            // The year picks one parallel set: 2017 uses Set1 and info2017Items, and so on up to
            // 2021 with Set5. For example, with 2019 at position 4 the cell reads colorSet3[4],
            // info2019Items[4] and flagsSet3[4], where true gives the ji icon and false the xiong
            // icon.
            when (viewModel.selectedYear) {
                2017 -> {
                    colorResId = viewModel.colorSet1[position]
                    info = viewModel.info2017Items[position]
                    iconListResId = if (viewModel.flagsSet1[position]) {
                        R.drawable.fslp_liunian_ji
                    } else {
                        R.drawable.fslp_liunian_xiong
                    }
                }
                2018 -> {
                    colorResId = viewModel.colorSet2[position]
                    info = viewModel.info2018Items[position]
                    iconListResId = if (viewModel.flagsSet2[position]) {
                        R.drawable.fslp_liunian_ji
                    } else {
                        R.drawable.fslp_liunian_xiong
                    }
                }
                2019 -> {
                    colorResId = viewModel.colorSet3[position]
                    info = viewModel.info2019Items[position]
                    iconListResId = if (viewModel.flagsSet3[position]) {
                        R.drawable.fslp_liunian_ji
                    } else {
                        R.drawable.fslp_liunian_xiong
                    }
                }
                2020 -> {
                    colorResId = viewModel.colorSet4[position]
                    info = viewModel.info2020Items[position]
                    iconListResId = if (viewModel.flagsSet4[position]) {
                        R.drawable.fslp_liunian_ji
                    } else {
                        R.drawable.fslp_liunian_xiong
                    }
                }
                2021 -> {
                    colorResId = viewModel.colorSet5[position]
                    info = viewModel.info2021Items[position]
                    iconListResId = if (viewModel.flagsSet5[position]) {
                        R.drawable.fslp_liunian_ji
                    } else {
                        R.drawable.fslp_liunian_xiong
                    }
                }
                else -> {
                    // Any other year gets resource id 0 and empty text; on Android,
                    // setBackgroundResource(0) and setImageResource(0) clear the background and
                    // the image.
                    colorResId = 0
                    info = ""
                    iconListResId = 0
                }
            }

            // 九宫格背景
            view.setBackgroundResource(colorResId)
            // 九宫信息
            viewHolder.getInfoView()?.text = info
            // 吉凶图标
            viewHolder.getIconView()?.setImageResource(iconListResId)

            // The cell's info text is stored under its own tag key, so the ViewHolder kept in the
            // default tag is not overwritten.
            view.setTag(R.id.tag_liunian_gezi_title, viewHolder.getInfoView()!!.text.toString())

            return view
        }
    }

    /**
     * Caches the child views of one inflated cell; they are set once on inflation and read again
     * each time the cell is rebound.
     */
    private class ViewHolder() {
        private var directionView: TextView? = null
        private var infoView: TextView? = null
        private var iconView: ImageView? = null
        private var centerView: ImageView? = null

        fun getDirectionView(): TextView? {
            return directionView
        }

        fun setDirectionView(directionView: TextView?) {
            this.directionView = directionView
        }

        fun getInfoView(): TextView? {
            return infoView
        }

        fun setInfoView(infoView: TextView?) {
            this.infoView = infoView
        }

        fun getIconView(): ImageView? {
            return iconView
        }

        fun setIconView(iconView: ImageView?) {
            this.iconView = iconView
        }

        fun setCenterView(centerView: ImageView?) {
            this.centerView = centerView
        }
    }
}
