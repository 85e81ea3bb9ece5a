/*
 * OkHttp callback for the referrer report: when the JSON reply parses with code 200, it records
 * referrer code "1" in AdIdReporter; other codes, parse errors and failed requests change nothing.
 */
package app.webclient

import android.util.Log
import app.adid.ApiResult
import com.google.gson.Gson
import com.valviria.ekg.MainActivity
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import prefs.AdIdReporter

internal class ReferrerCallback(private val activity: MainActivity) : Callback {
    override fun onFailure(call: Call, e: IOException) {}

    override fun onResponse(call: Call, response: Response) {
        try {
            val result = response.body!!.string()
            Log.e("InstallReferrer", "mainActivity-- : $result ")
            val vo = Gson().fromJson(result, ApiResult::class.java)
            // Only an exact 200 counts; the 282 that SplashConfigCallback accepts is not accepted
            // here.
            if (vo.code != 200) return
            Log.e("InstallReferrer", "mainActivity--referrerUrl : 200")
            AdIdReporter.getInstance(activity)!!.setReferrerCode("1")
        } catch (e: Exception) {
        }
    }
}
