package com.tencent.android.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

/**
 * Hears the game hall's answer to the SDK's login broadcast and hands its extras to the result
 * handler, with what set to the hall's result code.
 */
public class ReceiverManager {
	/** The action that the game hall answers with. */
	public static final String ACTION_GAMEHALL_RESULT = "com.tencent.android.sdk.action.gamehall_result";
	/** 0 when the player signed in. */
	public static final String EXTRA_RESULT_CODE = "RESULT_CODE";
	public static final String EXTRA_A8_TYPE = "A8_TYPE";
	public static final String EXTRA_A8 = "A8";
	public static final String EXTRA_UIN = "UIN";
	public static final String EXTRA_GAMEHALL_CHANNEL = "GAMEHALL_CHANNEL";
	public static final String EXTRA_PAY_CHANNEL = "PAY_CHANNEL";

	private final Context context;
	private Handler resultHandler;
	private BroadcastReceiver receiver;

	public ReceiverManager(Context context) {
		this.context = context;
	}

	public void setResultHandler(Handler handler) {
		resultHandler = handler;
	}

	public void registerResultReceiver() {
		if (receiver != null) {
			return;
		}
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context ctx, Intent intent) {
				if (resultHandler != null) {
					resultHandler.sendMessage(Message.obtain(resultHandler,
							intent.getIntExtra(EXTRA_RESULT_CODE, -1), intent.getExtras()));
				}
			}
		};
		context.registerReceiver(receiver, new IntentFilter(ACTION_GAMEHALL_RESULT),
				Context.RECEIVER_EXPORTED);
	}

	public void unregisterResultReceiver() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}
}
