/*
 * Loads the properties file from the class path once, in the constructor, and answers each setting
 * by name through one lookup that turns a missing key into an empty string and trims it.
 */
package com.tencent.android.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The game's settings, read from opensdk_config.properties, which ships with the SDK's classes.
 */
public class AppInfoConfig {
	private static final String SETTINGS_FILE = "/opensdk_config.properties";
	private final Properties settings = new Properties();

	public AppInfoConfig() {
		try {
			InputStream in = AppInfoConfig.class.getResourceAsStream(SETTINGS_FILE);
			settings.load(in);
			in.close();
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + SETTINGS_FILE, e);
		}
	}

	private String get(String name) {
		// For example, a missing appid gives "" rather than null, and a value with trailing spaces
		// comes back without them.
		return settings.getProperty(name, "").trim();
	}

	public boolean getIsTestEnvironment() {
		// Only "true", in any case, counts; an empty or other value means false.
		return Boolean.parseBoolean(get("test_environment"));
	}

	public String getAppid() {
		return get("appid");
	}

	public String getConsumerKey() {
		return get("consumer_key");
	}

	public String getConsumerSecret() {
		return get("consumer_secret");
	}

	public String getPLATFORM_ID() {
		return get("platform_id");
	}

	public String getCP_ID() {
		return get("cp_id");
	}

	public int getLONG_CONNECT_TYPE() {
		// Unlike the string getters, an absent or non-numeric value here throws
		// NumberFormatException.
		return Integer.parseInt(get("long_connect_type"));
	}

	public String getLOGIN_SCREEN_INTENT() {
		return get("login_screen_intent");
	}

	public String getLoginAppDownloadUrl() {
		return get("login_app_download_url");
	}

	String getApiEndpoint(boolean isTestEnvironment) {
		return get(isTestEnvironment ? "test_api_endpoint" : "api_endpoint");
	}
}
