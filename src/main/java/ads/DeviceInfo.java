/*
 * Reads device and app details from the platform: build fields, package version, Android id,
 * telephony ids per SIM slot, network type, locale, screen size, wlan0 hardware address and the
 * advertising id. Many getters turn missing values and exceptions into "", so callers such as the
 * config request headers get a string rather than an exception.
 */
package ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Locale;

public class DeviceInfo {
    /**
     * Context used by every lookup; through AdConfigClient it is the one from that client's first
     * caller.
     */
    public Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    /**
     * 获取应用的版本代码
     */
    public final String readVersionCode(Context ctx) {
        // On lookup failure the result is "", not "0"; otherwise the int is returned as text, so
        // 12 becomes "12".
        int versionCode = 0;
        try {
            PackageInfo packageInfo;
            PackageManager packageManager = ctx.getPackageManager();
            packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        return versionCode + "";
    }

    /**
     * 获取版本名称
     */
    public final String readVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // versionName can be null here, and the config headers then send it as "null";
            // "version_unknown" is returned only when the package lookup fails.
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "version_unknown";
    }

    /**
     * 获取设备序列号
     */
    public final String getSerialNumber() {
        String serialNumber = "";
        try {
            // The value is read through reflection of Build's getString with the key
            // "ro.serialno"; any failure in finding or calling it leaves the result "".
            Class<?> c = Class.forName("android.os.Build");
            Method get = c.getDeclaredMethod("getString", Class.forName("java.lang.String"));
            if (!get.isAccessible()) {
                get.setAccessible(true);
            }
            // getString is static, so the new Build instance only fills invoke's receiver
            // argument.
            serialNumber = (String) get.invoke(new Build(), "ro.serialno");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serialNumber != null ? serialNumber : "";
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getSerial() {
        return getSerialNumber();
    }

    public String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    public String getVersionCode() {
        return readVersionCode(context);
    }

    public String getVersionName() {
        return readVersionName(context);
    }

    public String getAndroidId() {
        try {
            return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }

    public String getAndroidVersion() {

        // Unlike most getters here, a missing release string comes back as the text "null" rather
        // than "".
        return Build.VERSION.RELEASE == null ? "null" : Build.VERSION.RELEASE;
    }

    // Members ApiRequestSigner reads. Each returns "" when the value is not permitted or absent.

    public String imei() {
        return imeiOf(0);
    }

    public String imei2() {
        return imeiOf(1);
    }

    public String imsi() {
        return imsiOf(0);
    }

    public String imsi2() {
        return imsiOf(1);
    }

    public final String imeiOf(int slot) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Before API 26 only the first slot's id can be read.
            String id = Build.VERSION.SDK_INT >= 26 ? tm.getImei(slot) : slot == 0 ? tm.getDeviceId() : "";
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public final String imsiOf(int slot) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Slot 0 uses the default TelephonyManager directly.
            if (slot > 0) {
                // Other slots are reached through their subscription, from API 24 on.
                if (Build.VERSION.SDK_INT < 24) return "";
                SubscriptionInfo info = SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex(slot);
                // No active subscription in that slot, such as an empty second SIM slot, gives "".
                if (info == null) return "";
                // The returned manager answers getSubscriberId for that SIM instead of the default
                // one.
                tm = tm.createForSubscriptionId(info.getSubscriptionId());
            }
            String id = tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Type name of the active network, such as "WIFI" or "MOBILE".
     */
    public String network() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // With no active network, info is null and the result is "".
            String name = info == null ? null : info.getTypeName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public Locale locale() {
        return Locale.getDefault();
    }

    public String resolution() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixel size of the current display metrics, for example "1080x2340".
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /**
     * Hardware address of wlan0 as "aa:bb:cc:dd:ee:ff".
     */
    public String mac() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address == null) return "";
            StringBuilder sb = new StringBuilder();
            for (byte b : address) {
                // %02x prints each byte as two lowercase hex digits, treating negatives as
                // unsigned, so (byte) 0xA4 gives "a4". The colon is added only before the second
                // and later bytes.
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The advertising id AdIdManager keeps.
     */
    public String deviceId() {
        String adId = app.adid.AdIdManager.Instance.getAdId();
        // A null advertising id becomes "".
        return adId == null ? "" : adId;
    }

}
