/*
 * Receives the outcome of the Mintegral SDK init started by AdManager.initMintegral and only
 * writes it to the error log.
 */
package ads;

import android.util.Log;

import com.mintegral.msdk.out.SDKInitStatusListener;

/**
 * SDK初始化状态回调
 */
public class SdkInitListener implements SDKInitStatusListener {
    public final AdManager owner;

    public SdkInitListener(AdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onInitFail() {
        Log.e("SDKInitStatus", "onInitFail");
    }

    @Override
    public void onInitSuccess() {
        Log.e("SDKInitStatus", "onInitSuccess");
    }
}
