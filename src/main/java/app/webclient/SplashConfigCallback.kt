/*
 * OkHttp callback for the splash config request that sets the first-launch flag when the reply's
 * code is 200 or 282.
 */
package app.webclient

import app.adid.ApiResult
import com.google.gson.Gson
import com.valviria.ekg.SplashActivity
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import prefs.AdIdReporter

internal class SplashConfigCallback(private val activity: SplashActivity) : Callback {
    override fun onFailure(call: Call, e: IOException) {}
    override fun onResponse(call: Call, response: Response) {
        try {
            val vo = Gson().fromJson(response.body!!.string(), ApiResult::class.java)
            // Both 200 and 282 count as success; any other code leaves the flag as it was.
            if (vo.code != 200 && vo.code != 282) return
            AdIdReporter.getInstance(activity)!!.setFirstLaunch(true)
        } catch (e: Exception) {
        }
    }
}
