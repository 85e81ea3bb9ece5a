/*
 * Dialog button handler that ignores every click; the companion holds one reusable instance.
 */
package zb

import android.content.DialogInterface

class NoOpDialogListener: DialogInterface.OnClickListener {
    companion object {
        val instance = NoOpDialogListener()
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {

    }
}
