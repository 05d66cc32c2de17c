/*
 * Runs a fixed onCreate order: create the binding, optionally bind data-binding variables, set the
 * content view, then call initContent and onContentReady. Each open hook defaults to a second hook
 * (initView, onBaseContentReady, viewBindingParams), so a subclass can override either one.
 */
package oms.mmc.fast.base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import me.yokeyword.fragmentation.SupportActivity
import oms.mmc.fast.BR
import oms.mmc.fast.databinding.BindingParams

/**
 * 核心 BaseActivity，统一初始化 ViewBinding 与参数注入。
 */
abstract class BaseFastActivity<T : ViewBinding> : SupportActivity() {

    protected lateinit var activity: AppCompatActivity
    protected val hostActivity: AppCompatActivity get() = activity
    protected lateinit var context: Context
    protected lateinit var viewBinding: T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = this
        // This is baseContext, not the activity itself.
        context = baseContext
        viewBinding = createViewBinding()
        // Variables are bound to the root created by createViewBinding before setContentView; that
        // root is expected to come from a data-binding layout.
        createBindingParams()?.let { bindParams(it) }
        setContentView(viewBinding.root)
        initContent()
        onContentReady()
    }

    /**
     * 创建当前 Activity 的 ViewBinding。
     */
    protected abstract fun createViewBinding(): T

    /**
     * 如需使用 DataBinding，可覆写并返回 BindingParams。
     */
    protected open fun createBindingParams(): BindingParams? = viewBindingParams

    protected open val viewBindingParams: BindingParams? get() = null

    /**
     * Activity 主内容初始化。
     */
    protected open fun initContent() = initView()

    protected open fun initView() {}

    /**
     * 界面内容设置完毕后的钩子。
     */
    protected open fun onContentReady() = onBaseContentReady()

    protected open fun onBaseContentReady() {}

    private fun bindParams(params: BindingParams) {
        val binding = DataBindingUtil.bind<ViewDataBinding>(viewBinding.root) as ViewDataBinding
        binding.setLifecycleOwner(this)
        // model is always set, even when null; adapter and layoutManager are set only when
        // non-null.
        binding.setVariable(BR.model, params.model)
        params.adapter?.let { binding.setVariable(BR.adapter, it) }
        params.layoutManager?.let { binding.setVariable(BR.layoutManager, it) }
        val extras = params.bindings
        // Each key is used as a binding variable id; these are set last, so they can replace
        // model, adapter or layoutManager.
        for (index in 0 until extras.size()) {
            binding.setVariable(extras.keyAt(index), extras.valueAt(index))
        }
    }
}
