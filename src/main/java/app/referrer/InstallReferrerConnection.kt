/*
 * Fetches the install referrer from the Play Store's referrer service and saves it through
 * AdIdReporter. run binds the service with this object as the connection. onServiceConnected then
 * asks for the referrer of this package, stores it and unbinds, so each bind stores at most one
 * value.
 */
package app.referrer

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import prefs.AdIdReporter

/**
 * Reads the install referrer from the Play Store's referrer service and stores it where
 * AdIdReporter.getReferrer() reads it.
 */
class InstallReferrerConnection(private val context: Context) : ServiceConnection, Runnable {

    /**
     * Binds the service; does nothing when the Play Store is missing.
     */
    override fun run() {
        val intent = Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE")
        intent.component = ComponentName(
            "com.android.vending",
            "com.google.android.finsky.externalreferrer.GetInstallReferrerService"
        )
        // bindService returns false when no matching service can be bound, and then no connection
        // callback follows.
        if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            Log.e("InstallReferrer", "referrer service not available")
        }
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        try {
            val service = InstallReferrerService.Stub.asInterface(binder) ?: return
            val request = Bundle()
            request.putString("package_name", context.packageName)
            // A null reply or a missing install_referrer key gives null, and getReferrer then
            // returns null too.
            val referrer = service.getInstallReferrer(request)?.getString("install_referrer")
            Log.e("InstallReferrer", "referrer : $referrer")
            AdIdReporter.getInstance(context)!!.setReferrer(referrer)
        } catch (e: Exception) {
            Log.e("InstallReferrer", "referrer failed : " + e.message)
        } finally {
            // Unbinding in finally releases the service after success and failure alike.
            context.unbindService(this)
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {}
}
