/*
 * On click, shows a logout toast, clears the reporter's session, then posts "logout" on the bus
 * channel of the same name for its observers.
 */
package zb

import android.view.View
import android.widget.Toast
import com.valviria.ekg.ui.set.SetFragment
import com.valviria.ekg.util.BaseApplication
import com.valviria.ekg.util.LiveDataBusUtils
import prefs.AdIdReporter

class LogoutClickListener(val fragment: SetFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        Toast.makeText(fragment.context, "Logout Success ! ", Toast.LENGTH_LONG).show()
        // Both `!!` here and below throw if the application context or reporter instance is null.
        val context = BaseApplication._context!!.applicationContext
        val reporter = AdIdReporter.getInstance(context)!!
        reporter.clearSession()
        LiveDataBusUtils.getInstance().with("logout", String::class.java).postValue("logout")
    }
}
