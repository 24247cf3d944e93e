/*
 * Stand-in for the login app's bridge jar (com.tencent.sdk.snsjar), which is not in this project:
 * the values that the SDK hands to the bridge before a login. Only the setters that OpenApiSdk
 * calls.
 */
package com.tencent.sdk.snsjar;

public class OauthKey {
	String appId, consumerKey, consumerSecret, tokenKey, tokenSecret, openKey;
	String platformId, channelId, chId, gameType;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setConsumerKey(String consumerKey) {
		this.consumerKey = consumerKey;
	}

	public void setConsumerScrect(String consumerSecret) {
		this.consumerSecret = consumerSecret;
	}

	public void setTokenKey(String tokenKey) {
		this.tokenKey = tokenKey;
	}

	public void setTokenSecrect(String tokenSecret) {
		this.tokenSecret = tokenSecret;
	}

	public void setOpenKey(String openKey) {
		this.openKey = openKey;
	}

	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setChId(String chId) {
		this.chId = chId;
	}

	public void setGameType(String gameType) {
		this.gameType = gameType;
	}
}
