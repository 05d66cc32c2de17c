/*
 * View callback that runs the dialog config's create hook each time it is invoked.
 */
package oms.mmc.bcdialog

import android.view.View

internal class BCDialogOnCreateHandler(private val dialog: BCDialog) : (View) -> Unit {

    override fun invoke(view: View) {
        dialog.config.onCreateDialog()
    }
}
