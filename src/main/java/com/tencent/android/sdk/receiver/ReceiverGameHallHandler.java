package com.tencent.android.sdk.receiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.android.sdk.OpenApiSdk;
import com.tencent.android.sdk.SdkCallException;
import com.tencent.android.sdk.SdkHandler;

/**
 * Stores what the game hall sent and asks the server for a token with it; the game's handler
 * hears the server's answer, or the hall's failure.
 */
public class ReceiverGameHallHandler extends Handler {
	private final SdkHandler sdkHandler;

	public ReceiverGameHallHandler(SdkHandler sdkHandler) {
		this.sdkHandler = sdkHandler;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 0) {
			sdkHandler.onFailure(new SdkCallException(-1, msg.what, "game hall login failed"));
			return;
		}
		Bundle extras = (Bundle) msg.obj;
		OpenApiSdk sdk = OpenApiSdk.getInstance_2();
		sdk.setA8Info(extras.getString(ReceiverManager.EXTRA_A8_TYPE),
				extras.getString(ReceiverManager.EXTRA_A8));
		sdk.setUserId(extras.getString(ReceiverManager.EXTRA_UIN));
		sdk.setGameHallChannel(extras.getString(ReceiverManager.EXTRA_GAMEHALL_CHANNEL));
		sdk.setGameHallPayChannel(extras.getString(ReceiverManager.EXTRA_PAY_CHANNEL));
		if (!sdk.doGetNewAccessTokenInfo(sdkHandler, sdk.getA8Info(), sdk.getUserId())) {
			sdkHandler.onFailure(new SdkCallException(-1, -1, "game hall sent no a8 or uin"));
		}
	}
}
