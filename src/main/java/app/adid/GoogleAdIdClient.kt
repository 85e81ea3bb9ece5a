/*
 * Reads the advertising id and the limit-ad-tracking flag by binding to the Google Play services
 * identifier service and making raw Binder transactions. fetchAdInfo binds with an
 * AdServiceConnection and blocks until onServiceConnected hands over the binder through a one-slot
 * queue. It then wraps the binder in AdIdRemoteProxy for the two reads and unbinds in a finally
 * block.
 */
package app.adid

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.IInterface
import android.os.Looper
import android.os.Parcel
import android.os.RemoteException
import java.io.IOException
import java.util.concurrent.LinkedBlockingQueue

object GoogleAdIdClient {
    class AdInfo(private val advertisingId: String?, private val limitAdTracking: Boolean) {
        fun getAdvertisingId(): String? {
            return advertisingId
        }
    }

    @Throws(Exception::class)
    fun fetchAdInfo(context: Context): AdInfo {
        // Blocking on the binder queue on the main thread would freeze the UI and never complete,
        // because onServiceConnected is delivered on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw IllegalStateException("Cannot be called from the main thread")
        }
        // Throws PackageManager.NameNotFoundException when the Play Store package is missing,
        // before any binding is attempted.
        context.packageManager.getPackageInfo("com.android.vending", 0)
        val connection = AdServiceConnection()
        val intent = Intent("com.google.android.gms.ads.identifier.service.START")
        intent.setPackage("com.google.android.gms")
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                val adIdRemoteProxy = AdIdRemoteProxy(connection.takeBinder())
                return AdInfo(
                    adIdRemoteProxy.getId(), adIdRemoteProxy.isLimitAdTrackingEnabled(true)
                )
            } finally {
                // Runs after both reads or after a failed transaction, so the binding is released
                // either way.
                context.unbindService(connection)
            }
        } else {
            throw IOException("Google Play connection failed")
        }
    }

    private class AdIdRemoteProxy(private val remote: IBinder) : IInterface {
        override fun asBinder(): IBinder {
            return remote
        }

        @Throws(RemoteException::class)
        fun getId(): String? {
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            val id: String?
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
                // readException rethrows any exception that the remote side wrote into the reply.
                remote.transact(1, data, reply, 0)
                reply.readException()
                id = reply.readString()
            } finally {
                reply.recycle()
                data.recycle()
            }
            return id
        }

        @Throws(RemoteException::class)
        fun isLimitAdTrackingEnabled(paramBoolean: Boolean): Boolean {
            var limitAdTracking = true
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
                // The flag is sent as 1 or 0. The result is true unless the service replies 0, and
                // a failed read propagates its exception instead of returning the default.
                data.writeInt(if (paramBoolean) 1 else 0)
                remote.transact(2, data, reply, 0)
                reply.readException()
                if (reply.readInt() == 0) {
                    limitAdTracking = false
                }
            } finally {
                reply.recycle()
                data.recycle()
            }
            return limitAdTracking
        }
    }

    private class AdServiceConnection : ServiceConnection {
        /**
         * Capacity 1 holds the single binder. takeBinder blocks on it, and check(!bound) makes a
         * second call throw IllegalStateException instead of waiting forever on an empty queue.
         */
        private val queue = LinkedBlockingQueue<IBinder>(1)
        private var bound: Boolean = false

        @Throws(InterruptedException::class)
        fun takeBinder(): IBinder {
            check(!bound)
            bound = true
            return queue.take()
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            try {
                queue.put(service)
            } catch (e: InterruptedException) {
            }

        }

        override fun onServiceDisconnected(name: ComponentName) {}
    }
}
