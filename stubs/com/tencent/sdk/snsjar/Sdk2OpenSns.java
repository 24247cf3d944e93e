/*
 * Stand-in for the login app's bridge jar (com.tencent.sdk.snsjar), a sign-in service that is not
 * in this project. It finds the login app by its package, signs in at once with a fresh token
 * and always answers a payment as unpaid. Only the members that OpenApiSdk calls.
 */
package com.tencent.sdk.snsjar;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import java.security.SecureRandom;

public class Sdk2OpenSns {
	/** The login app's package. */
	public static final String LOGIN_APP_PACKAGE = "com.tencent.opensns.login";
	private static final SecureRandom RANDOM = new SecureRandom();
	private static Sdk2OpenSns instance;
	private OauthKey oauthKey;
	private Handler resultHandler;

	public static synchronized Sdk2OpenSns getInstance() {
		if (instance == null) {
			instance = new Sdk2OpenSns();
		}
		return instance;
	}

	public void init(Context context, boolean isTestEnvironment, String packageName,
			String appName, String sdkVersion, int screenIntent, OauthKey oauthKey) {
		this.oauthKey = oauthKey;
	}

	/** The login app's answers go straight to the result handler here: nothing to register. */
	public void registerResultReceiver() {
	}

	public void setResultHandler(Handler handler) {
		resultHandler = handler;
	}

	public static boolean checkOpenSnsAppExist(Context context) {
		try {
			context.getPackageManager().getPackageInfo(LOGIN_APP_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Signs the player in with a fresh token for the app that init named. */
	public void requestCheckEnvironment() {
		answer(0, "oauth_token=" + fresh() + "&oauth_token_secret=" + fresh() + "&open_id="
				+ oauthKey.appId + fresh() + "&openkey=" + fresh());
	}

	public void requestPayProxy() {
		answer(1, "unpaid");
	}

	private void answer(int what, String obj) {
		resultHandler.sendMessage(Message.obtain(resultHandler, what, obj));
	}

	private static String fresh() {
		return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
	}
}
