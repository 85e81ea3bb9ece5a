/*
 * On a click, opens ImageActivity with the content's thumbnail passed as the "image" extra. It
 * starts the activity from the context of the view given at construction, not the clicked view.
 */
package app.home

import android.content.Intent
import android.view.View

import com.valviria.ekg.model.Content
import com.valviria.ekg.ui.ImageActivity

internal class ContentImageClickListener(private val view: View, private val content: Content) : View.OnClickListener {
    override fun onClick(v: View) {
        val context = view.context
        val intent = Intent(view.context, ImageActivity::class.java)
        intent.putExtra("image", content.thumbnail)
        context.startActivity(intent)
    }
}
