/*
 * Lists yearly fortune content. The year comes from the intent and is stored in the view model
 * before the title is built, because the title reads it back through getYear. The recycler view
 * and its adapter, keyed to the view model's locale flag, are set up before loading starts, so the
 * load callback finds the adapter and passes it the data.
 */
package oms.mmc.fortune.ui.activity

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velviria.fengshui.pass.adapter.MllContentAdapter
import oms.mmc.fast.base.BaseFastActivity
import oms.mmc.fast.base.util.DisplayUtil
import oms.mmc.fastlist.view.TopBarView
import oms.mmc.fortune.R
import oms.mmc.fortune.databinding.MllFortuneBinding
import oms.mmc.fortune.viewmodel.MllFortuneViewModel

@Route(path = "/fortune/mll_fortune")
class MaiLingLingYunChengActivity : BaseFastActivity<MllFortuneBinding>() {

    private val viewModel by viewModels<MllFortuneViewModel>()

    private var adapter: MllContentAdapter? = null

    override fun createViewBinding() = MllFortuneBinding.inflate(layoutInflater)

    override fun initView() {
        // Defaults to 2021 when the extra is absent.
        viewModel.setYear(intent.getIntExtra("extra_data", 2021))
        findViewById<TopBarView>(R.id.vMllFortuneTopBar).setTitle(
            DisplayUtil.getString(R.string.mll_yuncheng_title, viewModel.getYear())
        )
        initRecyclerView()
        initData()
    }

    private fun initRecyclerView() {
        adapter = MllContentAdapter(viewModel.getLocaleFlag())
        findViewById<RecyclerView>(R.id.vMllFortuneContentRv).run {
            layoutManager = LinearLayoutManager(this@MaiLingLingYunChengActivity)
            // The qualifier is needed because inside run a bare adapter would name the
            // RecyclerView's own property.
            adapter = this@MaiLingLingYunChengActivity.adapter
        }
    }

    private fun initData() {
        viewModel.loadContent(context) {
            // The safe call means data arriving while the adapter is null is ignored.
            adapter?.setData(it)
        }
    }

}
