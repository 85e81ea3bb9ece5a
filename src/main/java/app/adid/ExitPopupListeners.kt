package app.adid

import android.view.KeyEvent
import android.view.View
import android.widget.PopupWindow

/**
 * The back area: closes the popup.
 */
internal class DialogDismissClickListener(private val popup: ExitPopup) : View.OnClickListener {
    override fun onClick(v: View) {
        popup.dismiss()
    }
}

/**
 * The exit button: closes the popup, then runs the caller's listener.
 */
internal class ChainedClickListener(
    private val popup: ExitPopup,
    private val listener: View.OnClickListener
) : View.OnClickListener {
    override fun onClick(v: View) {
        popup.dismiss()
        listener.onClick(v)
    }
}

/**
 * The back-home button: closes the popup and stays in the app.
 */
internal class DialogCloseClickListener(private val popup: ExitPopup) : View.OnClickListener {
    override fun onClick(v: View) {
        popup.dismiss()
    }
}

/**
 * Undims the host window once the popup has closed.
 */
internal class PopupDismissListener(private val popup: ExitPopup) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        popup.setBackgroundAlpha(1f)
    }
}

/**
 * Keeps the back key inside the menu, so it does not leave the activity behind the popup.
 */
internal class BackKeyListener : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK
    }

    companion object {
        private val instance = BackKeyListener()

        fun getInstance(): BackKeyListener = instance
    }
}
