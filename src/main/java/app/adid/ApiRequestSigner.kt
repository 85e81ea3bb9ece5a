/*
 * Builds a set of HTTP headers from device, app and user identifiers plus a timestamp, and, as a
 * side effect, computes an encrypted signature string kept in a static field. create() builds one
 * shared instance under a double-checked lock, and the constructor stores the DeviceInfo and the
 * timestamp in companion fields. buildHeaders calls signUrl with that stored timestamp. signUrl
 * joins decoded key strings with the model, Android id and timestamp, appends an MD5 hex digest,
 * then DES-encrypts and Base64-encodes the result. getSignedUrl returns the latest result, which
 * is empty before signUrl has run.
 */
package app.adid

import android.annotation.SuppressLint
import android.content.Context
import android.util.Base64
import android.util.Log
import ads.DeviceInfo
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import okhttp3.Headers
import prefs.AdIdReporter

class ApiRequestSigner(context: Context, time: String) {

    companion object {
        @SuppressLint("StaticFieldLeak")
        private lateinit var devUtils: DeviceInfo
        /**
         * Holds the output of the latest signUrl call and is shared by every instance; any
         * exception while encrypting resets it to empty.
         */
        private var signedUrl: String = ""

        private var instance: ApiRequestSigner? = null
        /**
         * Written by the constructor, which create() runs once, so it keeps the time passed to the
         * first create() call.
         */
        lateinit var times: String

        /**
         * After the first call, the context and time arguments are ignored and the existing
         * instance is returned.
         */
        fun create(context: Context, time: String): ApiRequestSigner? {
            if (instance == null) {
                synchronized(ApiRequestSigner::class.java) {
                    if (instance == null) {
                        instance =
                            ApiRequestSigner(
                                context,
                                time
                            )
                    }
                }
            }
            return instance
        }

        fun getSignedUrl(): String {
            return signedUrl
        }
    }

    init {
        devUtils = DeviceInfo(context)
        signedUrl = ""
        ApiRequestSigner.times = time;
    }

    private val context: Context = context
    /**
     * Most values are built by string concatenation or templates, so a null becomes the text
     * "null". For example, a null from AdIdReporter.getInstance gives user_id "null". Only token
     * can stay null, and the loop below skips it.
     */
    fun buildHeaders(): Headers {
        val params: MutableMap<String, String?> = HashMap()
        params["imei"] = devUtils.imei() + ""
        params["imei2"] = "" + devUtils.imei2()
        params["imsi"] = "" + devUtils.imsi()
        params["imsi2"] = "" + devUtils.imsi2()
        params["channel"] = "all-app-news"
        params["phone_model"] = devUtils.model + ""
        params["network"] = devUtils.network() + ""
        params["version_name"] = devUtils.versionName + ""
        params["version_code"] = devUtils.versionCode + ""
        params["locale"] = devUtils.locale().toString() + ""
        params["unknown_app"] = ""
        params["longitude"] = ""
        params["latitude"] = ""
        params["android_version"] = devUtils.androidVersion + ""
        params["android_id"] = devUtils.androidId + ""
        params["user_id"] = "${AdIdReporter.getInstance(context)?.getUserId()}"
        params["resolution"] = "${devUtils.resolution()}"
        params["vendor"] = devUtils.manufacturer + ""
        params["serial"] = devUtils.serial + ""
        params["mac"] = devUtils.mac()
        params["device_id"] = "${devUtils.deviceId()}"
        params["gp_referrer"] = "${AdIdReporter.getInstance(context)?.getReferrer()}"
        params["timestamp"] = "" + times
        // 增加token参数的支持
        params["token"] = AdIdReporter.getInstance(context)?.getToken()
        // The log leaves out the token entry but prints every other identifier.
        Log.e("post -- header ","heaer -- "+params.filterKeys { it != "token" })
        // The signature is recomputed on each call and stored statically; it is not added to these
        // headers.
        signUrl(times)
        val header = Headers.Builder()
        // HashMap iteration order decides the header order, not the order of the assignments
        // above.
        for (key in params.keys) {
            if (params[key] != null) {
                header.add(key, params[key]!!)
            }
        }
        return header.build()
    }

    /**
     * Returns 32 lowercase hex characters of the UTF-8 bytes, null for null, and the input
     * unchanged if MD5 is unavailable.
     */
    fun md5(string: String?): String? {
        if (string == null) {
            return null
        }
        val MD5 = "MD5"
        val hash: ByteArray
        try {
            val digest = MessageDigest.getInstance(MD5)
            digest.reset()
            digest.update(string.toByteArray())
            hash = digest.digest()
        } catch (e: Exception) {
            return string
        }
        val hex = StringBuilder()
        for (b in hash) {
            // Pads single-digit bytes, e.g. 0x0a gives "a", which becomes "0a", so each byte takes
            // two characters.
            if (Integer.toHexString(0xFF and b.toInt())
                    .length == 1
            ) hex.append("0").append(
                Integer.toHexString(0xFF and b.toInt())
            ) else hex.append(
                Integer.toHexString(0xFF and b.toInt())
            )
        }
        return hex.toString()
    }


    // 拼接签名参数,附加MD5摘要后用DES加密并Base64编码
    fun signUrl(timestamp: String) {
        signedUrl = ""
        // The digest covers these pieces in exactly this order, so reordering or adding one
        // changes the signature.
        var queryParams: String? =
            (HexStringDecoder.parseHexString(KeyStore.getSigningKey()) +
                    devUtils.model +
                    HexStringDecoder.parseHexString(KeyStore.getTokenKey()) +
                    devUtils.androidId +
                    HexStringDecoder.parseHexString(KeyStore.getAccessKey()) +
                    timestamp +
                    HexStringDecoder.parseHexString(KeyStore.getHeaderKey()) +
                    HexStringDecoder.parseHexString("0x5c,0x80,0xc6,0xce,0x8c,0xfa,0x8c,0xce,0xfa,0x41,0x83,0xd5,0xfc,0x49,0xc5,0xd8,0xce,0x8c,0x63,0x6b,0xf6,0x8c,0xbc,0x6b,0x79,0xf6,0x53,0x80,0x8f"))
        val md5 = md5(queryParams)
        // Produces "payload&name=digest", where name is the decoded primary key.
        queryParams =
            queryParams + "&" + HexStringDecoder.parseHexString(KeyStore.getPrimaryKey()) + "=" + md5
        signedUrl = queryParams

        try {
            signedUrl = signedUrl.encryptDesBase64(HexStringDecoder.parseHexString(KeyStore.getSecretKey()))
        } catch (e: Exception) {
            signedUrl = ""
            e.printStackTrace()
        }
    }

    /**
     * A null key throws at key!!; signUrl catches this. Base64.DEFAULT inserts line breaks and
     * ends with a newline.
     */
    fun String.encryptDesBase64(key: String?): String {
        val message = toByteArray()
        val secret = key!!.toByteArray()
        return Base64.encodeToString(desEncrypt(message, secret), Base64.DEFAULT)
    }

    /**
     * Plain "DES" uses the provider's default mode and padding; any failure prints and returns
     * null.
     */
    fun desEncrypt(message: ByteArray?, key: ByteArray?): ByteArray? {
        val sks = SecretKeySpec(key, "DES")
        return try {
            val cipher = Cipher.getInstance("DES")
            cipher.init(Cipher.ENCRYPT_MODE, sks)
            cipher.doFinal(message)
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

}
