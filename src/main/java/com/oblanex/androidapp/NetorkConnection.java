/*
 * Reports whether the device has an active, connected network, asking ConnectivityManager at the
 * time of each call.
 */
package com.oblanex.androidapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network. The context is only asked when checking, so
 * an activity can build this in a field initializer.
 */
public class NetorkConnection {
	Context context;

	public NetorkConnection(Context context) {
		this.context = context;
	}

	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both give null here, so the method returns false
		// instead of throwing.
		NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
