/*
 * Chain step that sets the config's click interception from the incoming model, then passes a new
 * action to the callback.
 */
package oms.mmc.bcdialog.manager

import androidx.fragment.app.FragmentActivity
import oms.mmc.bcdialog.config.BCConfig
import oms.mmc.fastdialog.chain.DialogChain
import oms.mmc.repository.dto.model.BCModel

internal  class DialogCheckListHandler(
    private val config: BCConfig,
    private val filterHandler: (dialogModel: BCModel?) -> Unit,
    private val activity: FragmentActivity,
    private val callback: (action: DialogChain.Action) -> Unit
) :
    (BCModel?) -> Unit {

    override fun invoke(dialogModel: BCModel?) {
        val action = DialogChain.Action()
            // A null model leaves the config's setting unchanged, but the callback still runs.
            dialogModel?.apply {
                // 数据未指定时默认拦截点击
                config.setClickIntercept(this.data?.isClickIntercept() ?: true)
            }
        callback.invoke(action)
    }
}
