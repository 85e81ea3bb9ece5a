/*
 * Plain stand-ins of two host programs for Robolectric runs: Google Play services' advertising-id
 * service and the Play Store's install-referrer service. Each is a Binder answering exactly the
 * transactions the app makes (app.adid.GoogleAdIdClient, app.referrer.InstallReferrerService);
 * register() installs both packages and binds the app's two intents to them.
 */
package host.play;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Both packages are installed whether or not their values are null, so a null value only makes
 * that service unbindable. Every later bind of that action fails, while the package itself still
 * shows as installed.
 */
public final class PlayServices {

    public static final String GMS_PACKAGE = "com.google.android.gms";
    public static final String VENDING_PACKAGE = "com.android.vending";
    public static final String AD_ID_ACTION = "com.google.android.gms.ads.identifier.service.START";
    public static final String REFERRER_ACTION = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";
    public static final ComponentName AD_ID_COMPONENT =
            new ComponentName(GMS_PACKAGE, "com.google.android.gms.ads.identifier.service.AdvertisingIdService");
    public static final ComponentName REFERRER_COMPONENT =
            new ComponentName(VENDING_PACKAGE, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");

    private PlayServices() {}

    /**
     * Installs the Play Store and Play services packages and binds the app's two service intents
     * to the stand-ins. A null referrer or adId leaves that service out: its intent cannot be bound.
     */
    public static void register(Application app, String referrer, String adId) {
        register(shadowOf(app.getPackageManager()), shadowOf(app), referrer, adId);
    }

    private static void register(ShadowPackageManager packages, ShadowApplication binds, String referrer,
            String adId) {
        install(packages, VENDING_PACKAGE);
        install(packages, GMS_PACKAGE);
        if (adId == null) {
            binds.declareActionUnbindable(AD_ID_ACTION);
        } else {
            binds.setComponentNameAndServiceForBindServiceForIntent(
                    new Intent(AD_ID_ACTION).setPackage(GMS_PACKAGE), AD_ID_COMPONENT, new AdIdService(adId, false));
        }
        if (referrer == null) {
            binds.declareActionUnbindable(REFERRER_ACTION);
        } else {
            // Click and install-begin times are fixed at 60 and 30 seconds before registration, in
            // epoch seconds. The real service reports when the click and install actually
            // happened.
            long now = System.currentTimeMillis() / 1000;
            binds.setComponentNameAndServiceForBindServiceForIntent(
                    new Intent(REFERRER_ACTION).setComponent(REFERRER_COMPONENT), REFERRER_COMPONENT,
                    new ReferrerService(referrer, now - 60, now - 30));
        }
    }

    private static void install(ShadowPackageManager packages, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        packages.installPackage(info);
    }

    /** com.google.android.gms.ads.identifier.internal.IAdvertisingIdService: 1 = id, 2 = limit ad tracking. */
    public static final class AdIdService extends Binder {
        public static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
        private final String adId;
        private final boolean limitAdTracking;

        public AdIdService(String adId, boolean limitAdTracking) {
            this.adId = adId;
            this.limitAdTracking = limitAdTracking;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1 -> {
                    data.enforceInterface(DESCRIPTOR);
                    reply.writeNoException();
                    reply.writeString(adId);
                    return true;
                }
                case 2 -> {
                    data.enforceInterface(DESCRIPTOR);
                    data.readInt();
                    reply.writeNoException();
                    reply.writeInt(limitAdTracking ? 1 : 0);
                    return true;
                }
                default -> {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
    }

    /** com.google.android.finsky.externalreferrer.IGetInstallReferrerService: 1 = getInstallReferrer(Bundle). */
    public static final class ReferrerService extends Binder {
        public static final String DESCRIPTOR = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
        private final String referrer;
        private final long clickSeconds;
        private final long installBeginSeconds;

        public ReferrerService(String referrer, long clickSeconds, long installBeginSeconds) {
            this.referrer = referrer;
            this.clickSeconds = clickSeconds;
            this.installBeginSeconds = installBeginSeconds;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            if (data.readInt() != 0) {
                Bundle.CREATOR.createFromParcel(data); // the caller's package name; not needed here
            }
            Bundle result = new Bundle();
            result.putString("install_referrer", referrer);
            result.putLong("referrer_click_timestamp_seconds", clickSeconds);
            result.putLong("install_begin_timestamp_seconds", installBeginSeconds);
            reply.writeNoException();
            reply.writeInt(1);
            result.writeToParcel(reply, 0);
            return true;
        }
    }
}
