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
     * Every button dismisses alike; p1 is ignored.
     */
    override fun onClick(p0: DialogInterface, p1: Int) {
        p0.dismiss()
    }
}
