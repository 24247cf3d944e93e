/*
 * Drives the SDK's sign-in flows under Robolectric: the separate login app when its package is
 * installed, a download prompt when it is not, and the game hall through the receiver that
 * GameHallReceiver installs, followed by re-login, logout and pay. Each test starts from the SDK
 * that SdkTestBase sets up and resets after it. Answer.await pumps the main looper until the
 * handler hears a result, so checks on the stored token are only meaningful after that wait.
 */
package com.tencent.android.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.tencent.android.sdk.receiver.ReceiverManager;
import com.tencent.sdk.snsjar.Sdk2OpenSns;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.GameHallReceiver;

/** Sign in through the login app and the game hall, again, out, and pay. */
public class LoginTest extends SdkTestBase {

	@Test
	public void missingLoginAppOffersItsDownload() {
		// The SDK is given a real activity so that the prompt and the download intent attach to
		// it, where shadowOf(game) can find the started intent.
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		Tencent.setmContext(game);
		sdk.doRequestLogin(new Answer(), 1);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(game.getString(R.string.qq_login_download_message),
				shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the work that the click posted before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(sdk.getAppInfoConfig().getLoginAppDownloadUrl(), download.getDataString());
		// No sign-in took place, so the stored token reads as empty.
		assertEquals("", sdk.getTokenFromShare());
	}

	@Test
	public void loginAppSignsInAgainAndPayIsUnpaid() throws Exception {
		PackageInfo loginApp = new PackageInfo();
		loginApp.packageName = Sdk2OpenSns.LOGIN_APP_PACKAGE;
		// Registering this package with the shadow package manager makes the SDK find the login
		// app, which takes this path instead of the prompt.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(loginApp);
		Answer login = new Answer();
		sdk.doRequestLogin(login, 1);
		login.await();
		assertTrue(login.rsp.contains("oauth_token=" + sdk.getTokenFromShare()));
		assertTrue(sdk.hasToken());
		assertTrue(login.rsp.contains("open_id=" + sdk.getOpenId()));
		// endsWith also pins the openkey as the last field of the answer.
		assertTrue(login.rsp.endsWith("openkey=" + sdk.getOpenKey()));

		String firstToken = sdk.getTokenFromShare();
		Answer again = new Answer();
		sdk.doRequestReLogin(again, 1);
		again.await();
		assertNotEquals(firstToken, sdk.getTokenFromShare());

		// doRequestPay takes no handler and answers through the handler last passed in, here
		// again; clearing rsp makes await wait for that new answer.
		again.rsp = null;
		sdk.doRequestPay();
		assertEquals("unpaid", again.await().error.getMessage());
	}

	@Test
	public void gameHallSignsInAgainAndOut() throws Exception {
		GameHallReceiver.install(RuntimeEnvironment.getApplication());
		Answer login = new Answer();
		// Type 0 takes the game hall path; type 1 above took the login app path.
		sdk.doRequestLogin(login, 0);
		assertEquals(200, login.await().httpCode);
		// The request carries the consumer secret: only the hall may receive it.
		assertEquals("com.tencent.qqgame",
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getPackage());
		assertTrue(sdk.hasToken());
		assertEquals(GameHallReceiver.UIN, sdk.getUserId());
		// The A8 info is stored as type, '#', then the value, as setA8Info("1", "enc") giving
		// "1#enc" shows in SessionAndRulesTest.
		assertTrue(sdk.getA8Info().startsWith("1#"));
		assertEquals("205", sdk.getGameHallChannel());
		assertEquals(GameHallReceiver.PAY_CHANNEL, sdk.getGameHallPayChannel());

		String firstToken = sdk.getTokenFromShare();
		Answer again = new Answer();
		sdk.doRequestReLogin(again, 0);
		again.await();
		assertNotEquals(firstToken, sdk.getTokenFromShare());
		// After a hall re-login, the open id equals the hall's UIN.
		assertEquals(GameHallReceiver.UIN, sdk.getOpenId());

		sdk.doRequestLogout();
		assertFalse(sdk.hasToken());
		// Logout clears both the token flag and the stored token.
		assertEquals("", sdk.getTokenFromShare());
	}

	@Test
	public void failedHallAnswerAndReLoginWithoutA8Fail() throws Exception {
		Answer login = new Answer();
		sdk.doRequestLogin(login, 0);
		// No hall is installed, so this broadcast is the only answer, and its result code 3
		// reaches onFailure as the error code.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(ReceiverManager.ACTION_GAMEHALL_RESULT).putExtra(ReceiverManager.EXTRA_RESULT_CODE, 3));
		assertEquals(3, login.await().error.getErrCode());
		// With the receiver unregistered and no A8 info stored from the failed login, re-login
		// calls neither onSuccess nor onFailure, so a single idle is enough before the null
		// checks.
		sdk.unregisterResultReceiver();

		Answer again = new Answer();
		sdk.doRequestReLogin(again, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(again.rsp);
		assertNull(again.error);
		assertFalse(sdk.hasToken());
	}
}
