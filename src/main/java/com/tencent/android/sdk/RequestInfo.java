package com.tencent.android.sdk;

import java.util.HashMap;

/**
 * Values that a request carries besides its own parameters.
 */
public class RequestInfo {
	public String appId;
	public String picCode; // 验证码值
	public String picSid; // 验证码sessionId

	/**
	 * Puts each value that is set into the request's parameters.
	 */
	public void getParam(HashMap<String, String> params) {
		if (appId != null) {
			params.put("appid", appId);
		}
		if (picCode != null) {
			params.put("pic_code", picCode);
		}
		if (picSid != null) {
			params.put("pic_sid", picSid);
		}
	}
}
