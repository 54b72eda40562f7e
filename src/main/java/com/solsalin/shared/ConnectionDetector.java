/*
 * Asks the system ConnectivityManager for the active network. It reports true only when such a
 * network exists and is connected; a missing service or no active network both give false.
 */
package com.solsalin.shared;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class ConnectionDetector {

	private Context ctx;

	public ConnectionDetector(Context ctx) {
		this.ctx = ctx;
	}

	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		}
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
