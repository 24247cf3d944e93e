/*
 * Stand-in for the game hall app, which is not in this project: it answers the SDK's login
 * broadcast as a hall whose player is signed in. Register it as the hall would be installed:
 * GameHallReceiver.install(context). The SDK addresses its request to the hall's package,
 * com.tencent.qqgame; Robolectric delivers it to this receiver all the same.
 */
package standin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.android.sdk.receiver.ReceiverManager;

import java.security.SecureRandom;

public class GameHallReceiver extends BroadcastReceiver {
	/** The action that the SDK's login request is broadcast with. */
	public static final String ACTION_SDK_REQUEST = "com.tencent.qqgame.action.sdkreceiver";
	/** The hall's signed-in player and its channels. */
	public static final String UIN = "10001";
	public static final String GAMEHALL_CHANNEL = "qq205";
	public static final String PAY_CHANNEL = "hall_pay";
	private static final SecureRandom RANDOM = new SecureRandom();

	public static GameHallReceiver install(Context context) {
		GameHallReceiver hall = new GameHallReceiver();
		context.registerReceiver(hall, new IntentFilter(ACTION_SDK_REQUEST), Context.RECEIVER_EXPORTED);
		return hall;
	}

	@Override
	public void onReceive(Context context, Intent request) {
		if (request.getIntExtra("MSG_ID", 0) != 2) {
			return;
		}
		Intent answer = new Intent(ReceiverManager.ACTION_GAMEHALL_RESULT);
		answer.putExtra(ReceiverManager.EXTRA_RESULT_CODE, 0);
		answer.putExtra(ReceiverManager.EXTRA_A8_TYPE, "1");
		answer.putExtra(ReceiverManager.EXTRA_A8, Long.toHexString(RANDOM.nextLong()));
		answer.putExtra(ReceiverManager.EXTRA_UIN, UIN);
		answer.putExtra(ReceiverManager.EXTRA_GAMEHALL_CHANNEL, GAMEHALL_CHANNEL);
		answer.putExtra(ReceiverManager.EXTRA_PAY_CHANNEL, PAY_CHANNEL);
		context.sendBroadcast(answer);
	}
}
