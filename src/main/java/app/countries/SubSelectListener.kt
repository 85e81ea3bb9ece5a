/*
 * Forwards a selected Sub to other screens through LiveEventBus when its row is clicked, then
 * posts an empty "tab0" event.
 */
package app.countries

import android.view.View

import com.jeremyliao.liveeventbus.LiveEventBus
import com.valviria.ekg.model.Sub

internal class SubSelectListener(private val sub: Sub) : View.OnClickListener {
    override fun onClick(v: View) {
        // For example, id 5 and code "us" post "5|us", the form that HomeSubscriptionObserver
        // splits back into channel id and code.
        LiveEventBus.get("country", String::class.java).post("${sub.id}|${sub.code}")
        LiveEventBus.get<Any>("tab0").post(null)
    }
}
