/*
 * Builds a new chain action. When a model is present, it sets click interception on the handler's
 * config and intercepts by default if the model's data is missing.
 */
package oms.mmc.bcdialog.manager

import oms.mmc.fastdialog.chain.DialogChain
import oms.mmc.repository.dto.model.BCModel

internal  class ShowDialogResultAction(
    private val handler: ShowDialogHandler,
    private val dialogModel: BCModel?
) :
    () -> DialogChain.Action {


    override fun invoke(): DialogChain.Action {
        val action = DialogChain.Action()
            dialogModel?.apply {

                handler.config.setClickIntercept(this.data?.isClickIntercept() ?: true)

            }
        return action
    }
}
