/*
 * Compass help screen. The viewBindingParams getter binds CompassHelpViewModel to this activity
 * and hands it to the layout binding. initContent then loads the ad banner and asks the view model
 * to load the compass URLs.
 */
package oms.mmc.fslp.compass.ui.activity

import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.velviria.fengshui.pass.view.AdConfigImageView
import oms.mmc.fast.base.BaseFastActivity
import oms.mmc.fast.databinding.BindingParams
import oms.mmc.fslp.compass.R
import oms.mmc.fslp.compass.binding.CompassHelpBinding
import oms.mmc.fslp.compass.viewmodel.CompassHelpViewModel

/**
 * desc:罗盘帮助界面
 */
@Route(name = "实用罗盘帮助", path = "/compasss/help")
class CompassHelpActivity : BaseFastActivity<CompassHelpBinding>() {
    private val viewModel: CompassHelpViewModel by viewModels()

    override val viewBindingParams: BindingParams
        get() {
            // Bound on each read of viewBindingParams, the same pattern as the buy screen.
            viewModel.bindActivity(this)
            return BindingParams(viewModel)
        }

    override fun initContent() {
        //添加广告图片
        findViewById<AdConfigImageView>(R.id.vHelpAdBanner).loadAd(this)
        viewModel.loadCompassUrls()
    }

    override fun createViewBinding(): CompassHelpBinding {
        return CompassHelpBinding.inflate(layoutInflater)
    }
}
