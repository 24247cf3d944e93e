package com.tencent.android.sdk.communicator;

import android.content.Context;
import android.net.Proxy;

/**
 * The proxy that the device's network setting names, if any.
 */
public class APNUtil {

	public static boolean hasProxy(Context context) {
		String host = getApnProxy(context);
		return host != null && host.length() > 0;
	}

	public static String getApnProxy(Context context) {
		return Proxy.getDefaultHost();
	}

	public static int getApnPortInt(Context context) {
		return Proxy.getDefaultPort();
	}
}
