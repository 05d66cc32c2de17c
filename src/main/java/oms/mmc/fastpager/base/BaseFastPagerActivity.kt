/*
 * Activity base that inflates the pager layout, builds a FastPagerConfig and binds it to the
 * layout's FastPagerView. The item listener is set before onConfigure, so subclasses may adjust or
 * replace it. bind calls that listener at once, so onItemSet runs before onAfterInitView. The view
 * is unbound in onDestroy before the superclass call.
 */
package oms.mmc.fastpager.base

import android.os.Bundle
import android.view.LayoutInflater
import me.yokeyword.fragmentation.SupportActivity
import oms.mmc.fastpager.FastPagerItem
import oms.mmc.fastpager.R
import oms.mmc.fastpager.config.FastPagerConfig
import oms.mmc.fastpager.view.FastPagerView

/**
 * @see FastPagerConfig
 */
abstract class BaseFastPagerActivity : SupportActivity() {
    private var fastPagerView: FastPagerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutInflater.from(this).inflate(R.layout.fast_pager_layout, null, false))
        initView()
        onAfterInitView()
    }

    private fun initView() {
        val config = FastPagerConfig(this)
        config.itemSetListener = ItemSetCallback { onItemSet(it) }
        onConfigure(config)
        fastPagerView = findViewById(R.id.vFastPagerView)
        fastPagerView?.bind(config)
    }

    protected open fun onConfigure(config: FastPagerConfig) {}

    protected open fun onAfterInitView() {}

    protected abstract fun onItemSet(items: List<FastPagerItem>)

    override fun onDestroy() {
        fastPagerView?.unbind()
        super.onDestroy()
    }
}
