// Stand-in for the Google Mobile Ads SDK (not served; ad services are not rebuilt), under the name the app calls:
// the settings client that the SDK is initialised with.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import com.google.android.gms.a.b;

public final class dio {
	public String appId;
	public boolean started;
	public dkd requestConfiguration;

	/** Sets the adapter creator. */
	public void a(ic adapterCreator) throws RemoteException {
	}

	/** Starts the client. */
	public void a() throws RemoteException {
		started = true;
	}

	/** Initialises for the app id and runs the wrapped callback. */
	public void a(String appId, b callback) throws RemoteException {
		this.appId = appId;
		((Runnable) callback.wrapped).run();
	}

	/** Sets the request configuration. */
	public void a(dkd configuration) throws RemoteException {
		requestConfiguration = configuration;
	}
}
