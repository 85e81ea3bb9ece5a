/*
 * Touch interceptor for ExitPopup. A press outside the content view's bounds is returned as
 * unhandled, and only ACTION_OUTSIDE events are reported as consumed.
 */
package app.adid

import android.view.MotionEvent
import android.view.View

internal class PopupTouchListener(private val popup: ExitPopup) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        var x = event.x.toInt()
        var y = event.y.toInt()
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (x < 0 || x >= popup.menuView.width || y < 0 || y >= popup.menuView.height) {
                return false
            }
        }
        return event.action == MotionEvent.ACTION_OUTSIDE
    }
}
