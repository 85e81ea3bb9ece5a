package zb

import android.content.DialogInterface

class DismissDialogListener : DialogInterface.OnClickListener{

    companion object {
        /**
         * One shared stateless instance; the listener holds no per-dialog state.
         */
        val instance =  DismissDialogListener()
    }

    /**
     * Every button dismisses alike; `which` is ignored.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
