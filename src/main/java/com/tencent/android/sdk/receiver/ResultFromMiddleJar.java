package com.tencent.android.sdk.receiver;

import android.os.Handler;
import android.os.Message;

import com.tencent.android.sdk.OpenApiSdk;
import com.tencent.android.sdk.SdkCallException;
import com.tencent.android.sdk.SdkHandler;
import com.tencent.android.sdk.common.CommonUtil;
import com.tencent.android.sdk.common.OpSdkParams;

/**
 * Takes the login app's answer: what 0 with "oauth_token=…&oauth_token_secret=…&open_id=…&openkey=…"
 * is stored and reported as a success; any other what is a failure with obj as its message.
 */
public class ResultFromMiddleJar extends Handler {
	private final SdkHandler sdkHandler;

	public ResultFromMiddleJar(SdkHandler sdkHandler) {
		this.sdkHandler = sdkHandler;
	}

	@Override
	public void handleMessage(Message msg) {
		String rsp = String.valueOf(msg.obj);
		if (msg.what != 0) {
			sdkHandler.onFailure(new SdkCallException(-1, msg.what, rsp));
			return;
		}
		OpSdkParams params = CommonUtil.getParameters(rsp);
		OpenApiSdk sdk = OpenApiSdk.getInstance_2();
		sdk.setTokenAndSecret(params.getValue("oauth_token"), params.getValue("oauth_token_secret"));
		sdk.setOpenId(params.getValue("open_id"));
		sdk.setOpenKey(params.getValue("openkey"));
		sdkHandler.onSuccess(rsp, 200);
	}
}
