/*
 * Fetches the ad configuration over HTTP, sending the channel and device details from DeviceInfo
 * as request headers. One shared instance is built lazily. fetchConfig queues the request on
 * OkHttp and hands this client to a NetworkCallback, while setListener stores the
 * ConfigResultListener on the same instance.
 */
package ads;

import android.content.Context;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class AdConfigClient {

    public static AdConfigClient instance;
    public Context context;
    public ConfigResultListener listener;
    public static DeviceInfo deviceInfo = null;

    public AdConfigClient(Context context) {
        this.context = context;
        // The static deviceInfo is replaced by each construction; through getInstance that happens
        // once, on the first call.
        deviceInfo = new DeviceInfo(context);
    }

    /**
     * Double-checked lazy singleton: the Context from the first call is the one kept, and the
     * contexts of later calls are ignored.
     */
    public static AdConfigClient getInstance(Context context) {
        if (instance == null) {
            synchronized (AdConfigClient.class) {
                if (instance == null) {
                    instance = new AdConfigClient(context);
                }
            }
        }
        return instance;
    }

    public void fetchConfig(String channelId, String host) {
        OkHttpClient client = new OkHttpClient();
        // Each header value is concatenated with "", so a null getter result is sent as the text
        // "null".
        Request request = new Request.Builder()
                .addHeader("channel", channelId)
                .addHeader("phone_model", deviceInfo.getModel() + "")
                .addHeader("version_name", deviceInfo.getVersionName() + "")
                .addHeader("version_code", deviceInfo.getVersionCode() + "")
                .addHeader("android_version", deviceInfo.getAndroidVersion() + "")
                .addHeader("android_id", deviceInfo.getAndroidId() + "")
                .addHeader("vendor", deviceInfo.getManufacturer() + "")
                .addHeader("serial", deviceInfo.getSerial() + "")
                .url(host)
                .build();

        // enqueue returns at once and runs the call on OkHttp's own threads; a new OkHttpClient is
        // built on every fetchConfig.
        client.newCall(request).enqueue(new NetworkCallback(this));
    }

    public void setListener(ConfigResultListener listener) {
        this.listener = listener;
    }

}
