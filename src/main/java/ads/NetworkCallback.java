package ads;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Hands the config response to the client's listener on OkHttp's thread. The listener is read at
 * callback time and skipped while unset.
 */
public class NetworkCallback implements Callback {
    public final AdConfigClient client;

    public NetworkCallback(AdConfigClient client) {
        this.client = client;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        AdLogger.log("ad_sdk : ", "config failed: " + e);
        if (client.listener != null) client.listener.onError();
    }

    @Override
    public void onResponse(Call call, Response response) {
        String body = null;
        try (Response r = response) {
            ResponseBody responseBody = r.body();
            if (r.isSuccessful() && responseBody != null) {
                body = responseBody.string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        ConfigResultListener listener = client.listener;
        if (listener == null) return;
        // Non-2xx answers and unreadable bodies count as errors.
        if (body != null) {
            listener.onSuccess(body);
        } else {
            listener.onError();
        }
    }
}
