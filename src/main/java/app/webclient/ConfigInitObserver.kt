/*
 * On every emitted string, ignoring its value, reruns initConfigData on the main activity.
 */
package app.webclient

import androidx.lifecycle.Observer
import com.valviria.ekg.MainActivity

internal class ConfigInitObserver(private val activity: MainActivity) : Observer<String> {
    override fun onChanged(str: String?) {
        activity.initConfigData()
    }
}
