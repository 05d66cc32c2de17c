/*
 * Creates the binding in onCreateView and optionally binds data-binding variables. fetchData then
 * runs at once in onViewCreated, or on the first onResume when shouldLazyLoad is true, which is
 * the default. dataLoaded records whether the resume step already ran for the current view.
 * onDestroyView clears it, so a recreated view loads again.
 */
package oms.mmc.fast.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import me.yokeyword.fragmentation.SupportFragment
import oms.mmc.fast.BR
import oms.mmc.fast.databinding.BindingParams

/**
 * 核心 Fragment，统一 ViewBinding 初始化与懒加载流程。
 */
abstract class BaseFragment<T : ViewBinding> : SupportFragment() {

    lateinit var viewBinding: T

    /**
     * True once onResume has run lazyLoad for the current view.
     */
    private var dataLoaded = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = createViewBinding()
        createBindingParams()?.let { bindParams(it) }
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This override does not call super.
        if (!shouldLazyLoad()) {
            fetchData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dataLoaded = false
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment is skipped here and tried again on a later onResume.
        if (!dataLoaded && !isHidden) {
            lazyLoad()
            dataLoaded = true
        }
    }

    /**
     * 如需使用 DataBinding，可覆写并返回 BindingParams。
     */
    protected open fun createBindingParams(): BindingParams? = null

    /**
     * 创建当前 Fragment 的 ViewBinding。
     */
    protected abstract fun createViewBinding(): T

    /**
     * 加载数据；懒加载时在首次 onResume 中调用，否则在 [onViewCreated] 中调用。
     */
    protected abstract fun fetchData()

    /**
     * 是否需要懒加载，默认为 true。
     */
    protected open fun shouldLazyLoad(): Boolean = true

    /**
     * 懒加载完成回调。
     */
    protected open fun onLazyLoaded() {}

    /**
     * Same binding steps as BaseFastActivity, with this fragment as lifecycle owner.
     */
    private fun bindParams(params: BindingParams) {
        val binding = DataBindingUtil.bind<ViewDataBinding>(viewBinding.root) as ViewDataBinding
        binding.setLifecycleOwner(this)
        binding.setVariable(BR.model, params.model)
        params.adapter?.let { binding.setVariable(BR.adapter, it) }
        params.layoutManager?.let { binding.setVariable(BR.layoutManager, it) }
        val paramsForBinding = params.bindings
        for (index in 0 until paramsForBinding.size()) {
            binding.setVariable(paramsForBinding.keyAt(index), paramsForBinding.valueAt(index))
        }
    }

    /**
     * With lazy loading off, fetchData already ran in onViewCreated, so only onLazyLoaded runs
     * here; that callback runs once per view in both modes.
     */
    private fun lazyLoad() {
        if (shouldLazyLoad()) {
            fetchData()
        }
        onLazyLoaded()
    }
}
