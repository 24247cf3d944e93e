package com.tencent.android.sdk;

/**
 * The open-API server's addresses: the live or the test endpoint, as Tencent's test flag says.
 */
public class Domain {

	public static String getApiEndpoint() {
		Tencent tencent = Tencent.getInstance();
		return tencent.getAppInfoConfig().getApiEndpoint(tencent.isTestEnviroment());
	}

	public static String getOAUTH_REQUESTTOKEN_ENDPOINT() {
		return getApiEndpoint() + "/oauth/request_token";
	}

	public static String getOAUTH_ACCESSTOKEN_ENDPOINT() {
		return getApiEndpoint() + "/oauth/access_token";
	}

	public static String getOAUTH_AUTHORIZE_ENDPOINT() {
		return getApiEndpoint() + "/oauth/authorize";
	}
}
