package webclient

import android.util.Log
import app.adid.AppConfig
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Handles the web page's statistics request; the answer is only logged.
 */
class StatisticsCallback : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.e(AppConfig.logTag(), "statistics failed: " + e.message)
    }

    override fun onResponse(call: Call, response: Response) {
        response.use { Log.e(AppConfig.logTag(), "statistics : " + it.body?.string()) }
    }
}
