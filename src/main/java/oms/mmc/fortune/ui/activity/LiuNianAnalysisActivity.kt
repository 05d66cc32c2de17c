/*
 * Shows the yearly analysis for one direction. The direction and year come from intent extras and
 * are set into the view model before loading. The load callback fills the position and analysis
 * text views, and the top bar gets a share button that delegates to the view model.
 */
package oms.mmc.fortune.ui.activity

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.velviria.fengshui.lib_base.impl.CommonData
import com.velviria.fengshui.pass.module.bean.LiunianData
import com.velviria.fengshui.pass.view.ResizableImageView
import oms.mmc.fast.base.BaseFastActivity
import oms.mmc.fastlist.view.TopBarView
import oms.mmc.fortune.R
import oms.mmc.fortune.databinding.LiuNianAnalysisBinding
import oms.mmc.fortune.viewmodel.LiuNianAnalysisViewModel
import oms.mmc.text.TextFormatter

@Route(path = "/fortune/fengshui_liunian_fenxi")
class LiuNianAnalysisActivity : BaseFastActivity<LiuNianAnalysisBinding>() {

    private val viewModel by viewModels<LiuNianAnalysisViewModel>()

    private var fenxiFormatter: TextFormatter? = null

    override fun createViewBinding() = LiuNianAnalysisBinding.inflate(layoutInflater)

    override fun initView() {
        // Share button in the top bar
        findViewById<TopBarView>(R.id.vLiuNianAnalysisTopBar).setRightButtons(
            listOf(
                listOf(
                    getString(R.string.fslp_share),
                    View.OnClickListener { viewModel.share(hostActivity) }
                )
            )
        )
        // Created before loadData because showAnalysis reads it; if it were still null, the
        // content text would be set to null.
        fenxiFormatter = TextFormatter.create(this)
        // The non-nullable cast throws if the extra is missing or is not a FangXiang, so callers
        // must always pass it.
        viewModel.setFangXiang(intent.getSerializableExtra("extra_data") as CommonData.FangXiang)
        // Falls back to 2020 when no year extra is given.
        viewModel.setYear(intent.getIntExtra("extra_data_2", 2020))
        viewModel.loadData(context) {
            showPosition(it)
            showAnalysis(it)
        }
        // The banner view is handed to the view model, which decides what it shows.
        viewModel.showBanner(this, findViewById<ResizableImageView>(R.id.vLiuNianMasterBanner))
    }

    private fun showPosition(data: LiunianData) {
        findViewById<TextView>(R.id.vLiuNianAnalysisPosition).run {
            text = data.fangwei
        }
    }

    private fun showAnalysis(data: LiunianData) {
        findViewById<TextView>(R.id.vLiuNianAnalysisContent).run {
            // Lets clickable spans produced by the formatter respond to taps; without it, links in
            // the analysis text would not react.
            movementMethod = LinkMovementMethod.getInstance()
            text = fenxiFormatter?.format(data.fenxi)
        }
    }

}
