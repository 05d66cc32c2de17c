/*
 * Fragment base that binds a FastPagerView in the same way as the activity base. Binding happens
 * either while the view is created or, when isLazyInit returns true, the first time the fragment
 * is both resumed and not hidden. In both modes onAfterInitView runs at that first visible moment.
 * isSupportVisible limits this to once per view and is cleared in onDestroyView, so a recreated
 * view goes through it again.
 */
package oms.mmc.fastpager.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import me.yokeyword.fragmentation.SupportFragment
import oms.mmc.fastpager.FastPagerItem
import oms.mmc.fastpager.R
import oms.mmc.fastpager.config.FastPagerConfig
import oms.mmc.fastpager.view.FastPagerView

/**
 * @see FastPagerConfig
 */
abstract class BaseFastPagerFragment : SupportFragment() {
    private var fastPagerView: FastPagerView? = null
    /**
     * True once first-visible handling has run for the current view.
     */
    private var isSupportVisible = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fast_pager_layout, container, false)
        initViewIfNeeded(view)
        return view
    }

    override fun onResume() {
        super.onResume()
        if (!isSupportVisible && !isHidden) {
            tryInitView()
            isSupportVisible = true
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Covers a fragment that was resumed while hidden and is shown later.
        if (!hidden && isResumed && !isSupportVisible) {
            tryInitView()
            isSupportVisible = true
        }
    }

    private fun initView(view: View) {
        // Without an attached activity nothing is bound.
        val config = FastPagerConfig(activity ?: return)
        config.itemSetListener = ItemSetCallback { onItemSet(it) }
        onConfigure(config)
        fastPagerView = view.findViewById(R.id.vFastPagerView)
        fastPagerView?.bind(config)
    }

    // 懒加载时在首次 onResume 中初始化
    private fun tryInitView() {
        // In lazy mode a missing view returns before onAfterInitView, as the eager branch below
        // does.
        if (isLazyInit()) {
            initView(view ?: return)
        } else if (view == null) {
            return
        }

        onAfterInitView()
    }

    protected open fun initViewIfNeeded(view: View) {
        if (!isLazyInit()) {
            initView(view)
        }
    }

    /**
     * 是否需要懒加载
     * Default: False
     */
    protected open fun isLazyInit(): Boolean = false

    protected open fun onConfigure(config: FastPagerConfig) {}

    protected open fun onAfterInitView() {}

    protected abstract fun onItemSet(items: List<FastPagerItem>)

    override fun onDestroyView() {
        fastPagerView?.unbind()
        super.onDestroyView()
        isSupportVisible = false
    }
}
