package com.tencent.android.sdk.common;

import java.util.HashMap;

/**
 * The name and value pairs of a server's answer, values decoded.
 */
public class OpSdkParams {
	private final HashMap<String, String> values = new HashMap<String, String>();

	void put(String name, String value) {
		values.put(name, value);
	}

	/**
	 * @return the value, or null when the answer has no such name
	 */
	public String getValue(String name) {
		return values.get(name);
	}
}
