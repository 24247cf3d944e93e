package com.tencent.android.sdk;

/**
 * The game's callback for one SDK call: exactly one of the two methods is called, on the thread
 * whose looper made the call.
 */
public abstract class SdkHandler {

	public abstract void onSuccess(String rsp, int httpCode);

	public abstract void onFailure(SdkCallException e);
}
