package app.adid

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.text.TextUtils
import com.valviria.ekg.WebViewActivity
import com.valviria.ekg.util.BaseApplication
import org.json.JSONObject
import prefs.AdIdReporter

object LaunchUtils {

    /**
     * True when the stored install referrer carries a campaign (utm_campaign with a value).
     */
    fun checkCampaignParam(context: Context): Boolean {
        val referrer = AdIdReporter.getInstance(context)!!.getReferrer()
        if (TextUtils.isEmpty(referrer)) return false
        return referrer!!.split("&").any {
            it.startsWith("utm_campaign=") && it.length > "utm_campaign=".length
        }
    }

    /**
     * Opens the web page; type tells the page where it was opened from.
     */
    fun openWebView(activity: Activity, type: String) {
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra("LuckyNew", type)
        activity.startActivity(intent)
    }

    @Suppress("DEPRECATION")
    fun isNetworkConnected(): Boolean {
        val manager = BaseApplication._context!!
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    /**
     * The signed request headers as one JSON object, for the web page.
     */
    fun buildParams(context: Context): String {
        val headers = ApiRequestSigner.create(context, "" + System.currentTimeMillis())!!.buildHeaders()
        val json = JSONObject()
        for (name in headers.names()) {
            json.put(name, headers[name])
        }
        return json.toString()
    }
}
