package com.tencent.android.sdk;

/**
 * A failed SDK call: the HTTP status (-1 when there was none), the server's or the SDK's error
 * code, and its message.
 */
public class SdkCallException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public static final String ERR_MSG_PARAMATER = "parameter error";

	private final int httpCode;
	private final int errCode;

	public SdkCallException(int httpCode, int errCode, String msg) {
		super(msg);
		this.httpCode = httpCode;
		this.errCode = errCode;
	}

	public int getHttpCode() {
		return httpCode;
	}

	public int getErrCode() {
		return errCode;
	}
}
