/*
 * List activity for ad-block pages. Subclasses supply the page configuration, and the base class
 * creates the view model with it. It also turns off pull-to-refresh, paints the content white and
 * registers one binder per block layout, all sharing that configuration.
 */
package oms.mmc.bcpage.base

import androidx.activity.viewModels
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
import oms.mmc.fastlist.base.BaseFastListActivity
import oms.mmc.fastlist.config.FastListConfig
import oms.mmc.repository.dto.model.AdBlockModel

/**
 * 使用说明：
 * 重写createPageState 创建此页面需要的页面配置[PageState]
 */
abstract class BaseBCPageActivity: BaseFastListActivity() {
    /**
     * Set in provideViewModel. registerItemBinders reads it, so it throws if provideViewModel has
     * not run by then.
     */
    private lateinit var viewModel: BaseBCPageViewModel

    /**
     * 创建此页面viewmodel
     */
    protected open fun createViewModel(): BaseBCPageViewModel {
        // The view model is scoped to the activity. createPageState runs on every call, and its
        // result overwrites the view model's config.
        val vm: BaseBCPageViewModel by viewModels()
        vm.config = createPageState()
        return vm
    }

    override fun configureList(config: FastListConfig) {
        config.setRefreshEnabled(false)
    }

    override fun provideViewModel(): BaseBCPageViewModel {
        viewModel = createViewModel()
        return viewModel
    }


    override fun initWindowBackground() {
        super.initWindowBackground()

        getContentLayout()?.setBackgroundColor(DisplayUtil.getColor(android.R.color.white))

    }


    abstract fun createPageState(): PageState

    /**
     * All six binders share viewModel.config. The linker picks one per item by layoutType. For
     * example, layoutType 3 renders as a banner, while 0, 6 or any value not listed falls back to
     * the vertical list binder.
     */
    override fun registerItemBinders(adapter: FastMultiTypeAdapter) {
                adapter.register(AdBlockModel::class.java)
                    .to(
                        LinearVerticalAdBlockViewBinder(this, viewModel.config),
                        GridTwoColumnAdBlockViewBinder(this, viewModel.config),
                        GridFourColumnAdBlockViewBinder(this, viewModel.config),
                        BannerAdBlockViewBinder(this, viewModel.config),
                        GridThreeColumnAdBlockViewBinder(this, viewModel.config),
                        LinearHorizontalAdBlockViewBinder(this, viewModel.config)
                    )
                    .withKotlinClassLinker { _, item ->
                        when (item.layoutType) {
                            1 -> GridTwoColumnAdBlockViewBinder::class
                            2 -> GridFourColumnAdBlockViewBinder::class
                            3 -> BannerAdBlockViewBinder::class
                            4 -> GridThreeColumnAdBlockViewBinder::class
                            5 -> LinearHorizontalAdBlockViewBinder::class
                            else -> LinearVerticalAdBlockViewBinder::class
                        }
                    }


    }
}
