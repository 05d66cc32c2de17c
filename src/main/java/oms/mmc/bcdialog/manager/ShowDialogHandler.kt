/*
 * Chain step that ignores its model and triggers the config's show hook on every call.
 */
package oms.mmc.bcdialog.manager

import androidx.fragment.app.FragmentActivity
import oms.mmc.bcdialog.config.BCConfig
import oms.mmc.repository.dto.model.BCModel

internal  class ShowDialogHandler(
    private val activity: FragmentActivity,
    val config: BCConfig
    ) : (BCModel?) -> Unit {

    override fun invoke(dialogModel: BCModel?) {

        config.onShowDialog()
    }
}
