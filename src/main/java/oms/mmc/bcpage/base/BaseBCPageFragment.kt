/*
 * Gives every list page a white background and lets one list item type, AdBlockModel, be drawn by
 * six different view binders, picking one per item from its layoutType. The page's view model
 * comes from the viewModels() delegate, and its config comes from the subclass's createConfig().
 * All six binders are built from that same config. The lateinit viewModel is assigned only in
 * bindViewModel, so bindViewModel must run before onItemRegister, or reading viewModel.config
 * throws UninitializedPropertyAccessException.
 */
package oms.mmc.bcpage.base

import android.view.View
import androidx.fragment.app.viewModels
import oms.mmc.bcpage.state.PageState
import oms.mmc.bcpage.viewbinder.BannerAdBlockViewBinder
import oms.mmc.bcpage.viewbinder.GridFourColumnAdBlockViewBinder
import oms.mmc.bcpage.viewbinder.GridThreeColumnAdBlockViewBinder
import oms.mmc.bcpage.viewbinder.GridTwoColumnAdBlockViewBinder
import oms.mmc.bcpage.viewbinder.LinearHorizontalAdBlockViewBinder
import oms.mmc.bcpage.viewbinder.LinearVerticalAdBlockViewBinder
import oms.mmc.bcpage.viewmodel.BaseBCPageViewModel
import oms.mmc.fast.base.util.DisplayUtil
import oms.mmc.fast.multitype.FastMultiTypeAdapter
import oms.mmc.fastlist.base.BaseFastListFragment
import oms.mmc.repository.dto.model.AdBlockModel

abstract class BaseBCPageFragment : BaseFastListFragment() {

    /**
     * Set only by bindViewModel. onItemRegister needs its config to build the binders.
     */
    private lateinit var viewModel: BaseBCPageViewModel

    override fun initView(view: View) {
        super.initView(view)
        getRootLayout()?.setBackgroundColor(DisplayUtil.getColor(android.R.color.white))
    }

    override fun onItemRegister(adapter: FastMultiTypeAdapter) {
        // Every binder gets the same activity and the same PageState instance. The linker then
        // picks one per item, for example layoutType 3 goes to the banner binder, while 7 or -1
        // falls through to the linear vertical binder.
        adapter.register(AdBlockModel::class.java)
            .to(
                LinearVerticalAdBlockViewBinder(_mActivity, viewModel.config),
                GridTwoColumnAdBlockViewBinder(_mActivity, viewModel.config),
                GridFourColumnAdBlockViewBinder(_mActivity, viewModel.config),
                BannerAdBlockViewBinder(_mActivity, viewModel.config),
                GridThreeColumnAdBlockViewBinder(_mActivity, viewModel.config),
                LinearHorizontalAdBlockViewBinder(_mActivity, viewModel.config)
            )
            .withKotlinClassLinker { _, item ->
                when (item.layoutType) {
                    // 默认线性布局
                    0 -> LinearVerticalAdBlockViewBinder::class
                    1 -> GridTwoColumnAdBlockViewBinder::class
                    2 -> GridFourColumnAdBlockViewBinder::class
                    3 -> BannerAdBlockViewBinder::class
                    4 -> GridThreeColumnAdBlockViewBinder::class
                    5 -> LinearHorizontalAdBlockViewBinder::class
                    else -> LinearVerticalAdBlockViewBinder::class
                }
            }

    }

    protected open fun bindBCPageViewModel(): BaseBCPageViewModel {
        // The delegate is first read on the next line, and that read fetches the model. The
        // model's config is overwritten with a new createConfig() result each time this runs.
        val model: BaseBCPageViewModel by viewModels()
        model.config = createConfig()
        return model
    }

    /**
     * Keeps the returned model so that onItemRegister can pass its config to the binders.
     */
    override fun bindViewModel(): BaseBCPageViewModel {
        viewModel = bindBCPageViewModel()
        return viewModel
    }

    /**
     * Subclasses supply the PageState whose dataSource receives the clicks reported by the
     * binders.
     */
    abstract fun createConfig(): PageState
}
