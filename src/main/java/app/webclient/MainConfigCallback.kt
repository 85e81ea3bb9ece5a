/*
 * OkHttp callback for the main screen's config request. A reply with code 200 is stored as the
 * base config and triggers initTab. When the stored referrer flag is set, openStatus is 1 and a
 * referrer URL exists, it also clears needOpen, sets opened and launches the web view with source
 * "1".
 */
package app.webclient

import android.text.TextUtils
import android.util.Log
import app.adid.LaunchUtils
import app.adid.ApiResult
import com.google.gson.Gson
import com.valviria.ekg.MainActivity
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import prefs.AdIdReporter

internal class MainConfigCallback(private val activity: MainActivity) : Callback {
    /**
     * A failed request does nothing here.
     */
    override fun onFailure(call: Call, e: IOException) {}

    /**
     * 获取 配置参数
     */
    override fun onResponse(call: Call, response: Response) {
        try {
            val result = response.body!!.string()
            Log.e("InstallReferrer", "MainActivity--baseConfigUrl--data " + result)

            val vo = Gson().fromJson(result, ApiResult::class.java)
            // Any other code, such as 500, leaves the stored config and the tabs untouched.
            if (vo.code != 200) return

            AdIdReporter.getInstance(activity)!!.saveBaseConfig(result)
            activity.initTab()

            Log.e("InstallReferrer", "MainActivity--baseConfigUrl--initTab ")

            //  判断referrer 地址 是否打开
            if (AdIdReporter.getInstance(activity)!!.isReferrer) {
                Log.e("InstallReferrer", "MainActivity--baseConfigUrl--isReferrer ")
                // openStatus must equal exactly 1; 0 or any other value stops here.
                if (1 != AdIdReporter.getInstance(activity)!!.openStatus) return

                // Both a null and an empty referrerUrl stop here before any flag is changed.
                if (TextUtils.isEmpty(AdIdReporter.getInstance(activity)!!.referrerUrl)) return

                Log.e("InstallReferrer", "MainActivity--baseConfigUrl-- openStatus ")
                // Both flags are updated before the web view is launched.
                AdIdReporter.getInstance(activity)!!.setNeedOpen(false)
                AdIdReporter.getInstance(activity)!!.setOpened(true)
                //打开页面

                LaunchUtils.openWebView(activity, "1")

                Log.e("InstallReferrer", "MainActivity---toWebViewActivity")
            }
        } catch (e: Exception) {
        }
    }
}
