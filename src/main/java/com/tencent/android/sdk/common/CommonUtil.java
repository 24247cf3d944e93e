/*
 * Static helpers for the SDK's requests: random nonces, HMAC-SHA1 signing, reading an answer's
 * name=value pairs, writing parameters as a query string or JSON, and a dialog that offers the
 * login app's download address from the settings.
 */
package com.tencent.android.sdk.common;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.tencent.android.sdk.R;
import com.tencent.android.sdk.Tencent;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import oauth.signpost.OAuth;

import org.json.JSONObject;

public class CommonUtil {
	private static final SecureRandom RANDOM = new SecureRandom();

	public static boolean ckIsEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static String generateNonce() {
		// Hex of a random 64-bit value without leading zeros, so its length varies from 1 to 16
		// characters.
		return Long.toHexString(RANDOM.nextLong());
	}

	/**
	 * HMAC-SHA1 of data under key: lowercase hex when isHex is set, else Base64.
	 */
	public static String generateSignatureByKey(String key, String data, boolean isHex) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			// Any failure, including a null key or null data, ends in the IllegalStateException
			// from the catch below.
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
			byte[] sign = mac.doFinal(data.getBytes("UTF-8"));
			if (!isHex) {
				return android.util.Base64.encodeToString(sign, android.util.Base64.NO_WRAP);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : sign) {
				// Formatter treats a negative byte as unsigned, so byte -1 prints as "ff"; the
				// 20-byte digest gives 40 characters.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Reads an answer such as "oauth_token=a&open_id=b", decoding each value.
	 */
	public static OpSdkParams getParameters(String rsp) {
		OpSdkParams params = new OpSdkParams();
		for (String pair : rsp.split("&")) {
			int eq = pair.indexOf('=');
			// eq > 0 skips pairs without "=" or with an empty name; "a=b=c" keeps "b=c" as a's
			// value, and a repeated name keeps its last value.
			if (eq > 0) {
				params.put(pair.substring(0, eq), OAuth.percentDecode(pair.substring(eq + 1)));
			}
		}
		return params;
	}

	/**
	 * Example: {a=1, b=x y} gives "a=1&b=x%20y". A null value is sent empty.
	 */
	public static String generateQueryString(Map params) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		// Pairs follow the map's iteration order, and "&" goes only between them, so an empty map
		// gives "".
		for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			Object value = entry.getValue();
			sb.append(OAuth.percentEncode(String.valueOf(entry.getKey()))).append('=')
					.append(OAuth.percentEncode(value == null ? "" : value.toString()));
			if (it.hasNext()) {
				sb.append('&');
			}
		}
		return sb.toString();
	}

	public static String generateQueryJson(Map params) {
		return params == null ? "{}" : new JSONObject(params).toString();
	}

	/**
	 * Tells the player that the login app is missing and offers its download.
	 */
	public static void showDownloadLoggerDialog(final Context context) {
		final String url = Tencent.getInstance().getAppInfoConfig().getLoginAppDownloadUrl();
		new AlertDialog.Builder(context)
				.setTitle(R.string.qq_login_download_title)
				.setMessage(R.string.qq_login_download_message)
				.setPositiveButton(R.string.qq_login_download_positive,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								try {
									// When no app can open the address, ActivityNotFoundException
									// is raised and shown to the player as a toast instead.
									context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
								} catch (ActivityNotFoundException e) {
									Toast.makeText(context, R.string.qq_login_download_exception,
											Toast.LENGTH_LONG).show();
								}
							}
						})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}
}
