/*
 * Builds a non-focusable popup from layout_exit_app and dims the host activity's window while it
 * is shown. The exit button runs the caller's listener chained with this popup, the back-home
 * button and the back area each get listeners that take this popup, and dismiss, key and touch
 * listeners handle the rest of the interaction. The context must be an Activity, because
 * setBackgroundAlpha casts it to reach the window.
 */
package app.adid

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.valviria.ekg.R

/**
 * exit popup
 */
class ExitPopup(private val context: Context, onClickListener: View.OnClickListener) :
    PopupWindow(context) {
    internal val menuView: View
    private val exitButton: Button
    private val backHomeButton: Button
    private var backLayout: LinearLayout

    init {
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        menuView = inflater.inflate(R.layout.layout_exit_app, null)
        exitButton = menuView.findViewById(R.id.bt_exit)
        backHomeButton = menuView.findViewById(R.id.bt_back_home)
        backLayout = menuView.findViewById(R.id.ll_back)
        backLayout.setOnClickListener(DialogDismissClickListener(this))
        contentView = menuView
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = false
        // ColorDrawable(0) is fully transparent, so only the inflated layout shows.
        setBackgroundDrawable(ColorDrawable(0))
        isTouchable = true
        isOutsideTouchable = false
        menuView.isFocusable = false

        // The content view can take focus in touch mode, so its key listener can still receive key
        // events even though the popup window itself is not focusable.
        menuView.isFocusableInTouchMode = true
        inputMethodMode = INPUT_METHOD_NEEDED
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        // Dim the activity behind the popup
        setBackgroundAlpha(BACKGROUND_ALPHA)

        exitButton.setOnClickListener(ChainedClickListener(this, onClickListener))
        backHomeButton.setOnClickListener(DialogCloseClickListener(this))

        setOnDismissListener(PopupDismissListener(this))

        menuView.setOnKeyListener(BackKeyListener.getInstance())
        setTouchInterceptor(PopupTouchListener(this))
    }

    /**
     * Sets the alpha of the host activity's window.
     */
    fun setBackgroundAlpha(bgAlpha: Float) {
        // Throws ClassCastException if the popup was built with a context that is not an Activity.
        val lp = (context as Activity).window.attributes
        lp.alpha = bgAlpha // 0.0-1.0
        (context as Activity).window.attributes = lp
    }

    companion object {
        private const val BACKGROUND_ALPHA = 0.75f
    }
}
