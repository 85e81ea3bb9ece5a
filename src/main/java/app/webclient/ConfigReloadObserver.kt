/*
 * Same behaviour as ConfigInitObserver: any emitted value, including null, triggers
 * initConfigData.
 */
package app.webclient

import androidx.lifecycle.Observer
import com.valviria.ekg.MainActivity

internal class ConfigReloadObserver(private val activity: MainActivity) : Observer<String> {
    override fun onChanged(str: String?) {
        activity.initConfigData()
    }
}
