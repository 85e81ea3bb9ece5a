/*
 * Keeps the app's persistent values in a private SharedPreferences file named ad_id_reporter,
 * behind one lazily created instance. Setters write with apply, so the in-memory value changes at
 * once and the disk write follows later. The config getters parse the stored base config on every
 * call and read its data object, falling back to defaults when nothing usable is stored.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * The app's stored state in one SharedPreferences file: privacy consent, device registration,
 * install referrer, session (user id and token), advertising id and the base config answer.
 */
public class AdIdReporter {

    private static AdIdReporter instance;
    private final SharedPreferences prefs;

    private AdIdReporter(Context context) {
        // The application context is held, so the singleton does not keep the first caller's
        // activity.
        prefs = context.getApplicationContext().getSharedPreferences("ad_id_reporter", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls create a single instance; later calls ignore the
     * context they pass.
     */
    public static synchronized AdIdReporter getInstance(Context context) {
        if (instance == null) {
            instance = new AdIdReporter(context);
        }
        return instance;
    }

    public void setAgreed(boolean agreed) {
        prefs.edit().putBoolean("privacy_agreed", agreed).apply();
    }

    public boolean isPrivacyAgreed() {
        return prefs.getBoolean("privacy_agreed", false);
    }

    /**
     * Set once the backend has registered this device.
     */
    public void setFirstLaunch(boolean registered) {
        prefs.edit().putBoolean("device_registered", registered).apply();
    }

    public boolean hasConfig() {
        return prefs.getBoolean("device_registered", false);
    }

    /**
     * "0" until setFirstOpenFlag(false) has marked the first open as done.
     */
    public void setFirstOpenFlag(boolean firstOpen) {
        // setFirstOpenFlag(true) also stores "0", which puts the flag back in its first-open
        // state.
        prefs.edit().putString("first_open", firstOpen ? "0" : "1").apply();
    }

    public String getFirstOpenFlag() {
        return prefs.getString("first_open", "0");
    }

    public void setReferrer(String referrer) {
        prefs.edit().putString("gp_referrer", referrer).apply();
    }

    @Nullable
    public String getReferrer() {
        return prefs.getString("gp_referrer", null);
    }

    /**
     * "1" once the backend accepted the referrer report.
     */
    public void setReferrerCode(String code) {
        prefs.edit().putString("referrer_code", code).apply();
    }

    public boolean isReferrer() {
        // Any stored value other than "1", including none at all, reads as false.
        return "1".equals(prefs.getString("referrer_code", ""));
    }

    public void setOpened(boolean opened) {
        // Writes the same return_to_splash key as setReturnToSplash; no separate opened key
        // exists.
        setReturnToSplash(opened);
    }

    public void setReturnToSplash(boolean returnToSplash) {
        prefs.edit().putBoolean("return_to_splash", returnToSplash).apply();
    }

    public boolean isReturnToSplash() {
        return prefs.getBoolean("return_to_splash", false);
    }

    public void setNeedOpen(boolean needOpen) {
        prefs.edit().putBoolean("need_open", needOpen).apply();
    }

    public void setToken(String token) {
        prefs.edit().putString("token", token).apply();
    }

    @Nullable
    public String getToken() {
        return prefs.getString("token", null);
    }

    public void setUserId(String userId) {
        prefs.edit().putString("user_id", userId).apply();
    }

    @Nullable
    public String getUserId() {
        return prefs.getString("user_id", null);
    }

    public void clearSession() {
        // Removes only token and user id; consent, registration, referrer, advertising id and
        // config stay.
        prefs.edit().remove("token").remove("user_id").apply();
    }

    /**
     * Stores the advertising id.
     */
    public void report(String adId) {
        prefs.edit().putString("ad_id", adId).apply();
    }

    public void saveBaseConfig(String json) {
        prefs.edit().putString("base_config", json).apply();
    }

    /**
     * Example: {"code":0,"data":{"open_status":1}} yields {"open_status":1}. No stored string,
     * JSON without a data object, or unparsable text yields an empty object, so each getter
     * returns its default.
     */
    private JSONObject configData() {
        try {
            String json = prefs.getString("base_config", null);
            if (!TextUtils.isEmpty(json)) {
                JSONObject data = new JSONObject(json).optJSONObject("data");
                if (data != null) {
                    return data;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    public int getOpenStatus() {
        // 0 when the base config or the key is missing.
        return configData().optInt("open_status", 0);
    }

    public String getReferrerUrl() {
        return configData().optString("referrer_url", "");
    }

    public String getConfigUrl() {
        return configData().optString("config_url", "");
    }

    public int homeBannerFlag() {
        // 0 when the base config or the key is missing.
        return configData().optInt("home_banner_flag", 0);
    }

    /**
     * Name of the share image for shareWhatsapp type 1.
     */
    public String primaryShareImage() {
        return configData().optString("share_image_1", "");
    }

    /**
     * Name of the share image for shareWhatsapp type 2.
     */
    public String secondaryShareImage() {
        return configData().optString("share_image_2", "");
    }
}
