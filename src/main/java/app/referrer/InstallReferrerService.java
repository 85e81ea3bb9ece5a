/*
 * Declares a Binder interface that returns install referrer data as a Bundle. Stub.asInterface
 * hands back an in-process implementation when one exists, and otherwise a Proxy that marshals
 * each call across the binder.
 */
package app.referrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import binder.ParcelHelper;
import binder.RemoteBinder;
import binder.RemoteProxy;

public interface InstallReferrerService extends IInterface {
	Bundle getInstallReferrer(Bundle bundle) throws RemoteException;

	public static abstract class Stub extends RemoteBinder implements InstallReferrerService {
		public static InstallReferrerService asInterface(IBinder binder) {
			if (binder == null)
				return null;
			// Looks for a local object registered under this descriptor, which must equal the one
			// the Proxy passes to its superclass.
			IInterface iInterface = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
			if (iInterface instanceof InstallReferrerService)
				return (InstallReferrerService) iInterface;
			return new Proxy(binder);
		}


		public static class Proxy extends RemoteProxy implements InstallReferrerService {
			public Proxy(IBinder binder) {
				super(binder, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
			}
			@Override
			public Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
				final Parcel data = obtainParcel();
				ParcelHelper.writeParcelable(data, bundle);

				// Transaction code 1 selects getInstallReferrer on the remote side. The Bundle is
				// read from the reply before recycling, because a recycled parcel can be reused.
				final Parcel reply = transact(1, data);
				final Bundle result = ParcelHelper.readParcelable(reply, Bundle.CREATOR);
				reply.recycle();
				return result;
			}
		}
	}
}
