package app.adid

import android.util.Log
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * The backend's addresses and the one OkHttpClient every request shares. The server is a setting:
 * the system property "ekg.server" when set, else the default below.
 */
object AppConfig {
    @JvmStatic
    val instance: AppConfig get() = this

    @JvmStatic
    var server: String = System.getProperty("ekg.server", "http://localhost:8080")

    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    val deviceRegisterUrl: String get() = "$server/api/device/register"
    val strategyConfigUrl: String get() = "$server/api/config/base"
    val gpTaskUrl: String get() = "$server/api/referrer"
    val sdkAdConfigUrl: String get() = "$server/api/ad/config"

    fun getChannelUrl(): String = "$server/api/channels"

    fun getContentListUrl(): String = "$server/api/content/list"

    fun getStatisticsJumpTypeUrl(): String = "$server/api/statistics/jump"

    fun getHttpClient(): OkHttpClient = httpClient

    fun logTag(): String = "ekg"

    fun log(tag: String, msg: String) {
        Log.e(logTag(), "$tag : $msg")
    }
}
