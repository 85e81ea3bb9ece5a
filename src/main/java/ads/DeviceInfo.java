package ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

public class DeviceInfo {
    public Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    /**
     * 获取应用的版本代码
     */
    public final String readVersionCode(Context ctx) {
        // Returns an empty string when the package lookup fails, and the decimal version number
        // otherwise.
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
            // versionName itself may be null. The fallback below covers only a failed lookup.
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
            // Reads the ro.serialno property through Build's non-public getString by reflection.
            // Any failure leaves the result empty.
            Class<?> c = Class.forName("android.os.Build");
            Method get = c.getDeclaredMethod("getString", Class.forName("java.lang.String"));
            if (!get.isAccessible()) {
                get.setAccessible(true);
            }
            // getString is static, so the Build instance passed here is ignored.
            serialNumber = (String) get.invoke(new Build(), "ro.serialno");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null property value also becomes an empty string.
        return serialNumber != null ? serialNumber : "";
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getSerial() {
        return getSerialNumber();
    }

    public String getManufacturer() {
        // Null becomes an empty string, so the caller can always concatenate the result.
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
            // Reads through Settings.System using the Secure key name. Any exception yields an
            // empty string.
            return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }

    public String getAndroidVersion() {

        // Null becomes the literal "null" here, unlike the other getters, which return an empty
        // string.
        return Build.VERSION.RELEASE == null ? "null" : Build.VERSION.RELEASE;
    }

}
