/*
 * Hosts one fragment of the class a subclass names, placed in the base container. The activity's
 * intent extras become the fragment's arguments, and activity results are forwarded to it.
 */
package oms.mmc.fast.base

import android.content.Intent
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportFragment
import oms.mmc.fast.R
import oms.mmc.fast.databinding.BaseContainerBinding

/**
 * 通用单 Fragment Activity。
 */
abstract class BaseCommonActivity : BaseFastActivity<BaseContainerBinding>() {

    private var fragment: SupportFragment? = null

    /**
     * 页面承载的 Fragment 类。
     */
    abstract val fragmentClass: Class<*>

    override fun createViewBinding(): BaseContainerBinding {
        return BaseContainerBinding.inflate(layoutInflater)
    }

    override fun initContent() {
        // newInstance needs a no-argument constructor; a class that is not a SupportFragment
        // leaves the container empty.
        fragment = fragmentClass.newInstance() as? SupportFragment
        if (fragment == null) return
        fragment?.let {
            it.arguments = intent.extras
            loadRootFragment(R.id.base_container, it as ISupportFragment)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results to the hosted fragment as well.
        fragment?.onActivityResult(requestCode, resultCode, data)
    }
}
