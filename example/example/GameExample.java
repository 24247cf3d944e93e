package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.tencent.android.sdk.OpenApiSdk;
import com.tencent.android.sdk.RequestInfo;
import com.tencent.android.sdk.SdkCallException;
import com.tencent.android.sdk.SdkHandler;
import com.tencent.android.sdk.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GameHallReceiver;
import standin.OpenApiServer;

/**
 * The library's example: the game's part, run under Robolectric. It sets the SDK's context, has
 * the game hall stand-in installed and the server stand-in started, signs in through the hall,
 * asks for the player's own data and prints what came back.
 * Run: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
	private String result;

	@Test
	public void run() throws Exception {
		Context game = RuntimeEnvironment.getApplication();
		Tencent.setmContext(game);
		GameHallReceiver.install(game);
		OpenApiServer.start();
		final OpenApiSdk sdk = (OpenApiSdk) OpenApiSdk.getInstance();
		sdk.doRequestLogin(new SdkHandler() {
			public void onSuccess(String rsp, int httpCode) {
				System.out.println("signed in: " + rsp);
				sdk.getSelf(new SdkHandler() {
					public void onSuccess(String rsp, int httpCode) {
						result = "getSelf answered " + httpCode + ": " + rsp;
					}

					public void onFailure(SdkCallException e) {
						result = "getSelf failed: " + e.getHttpCode() + " " + e.getMessage();
					}
				}, "id,nickname", new RequestInfo());
			}

			public void onFailure(SdkCallException e) {
				result = "sign-in failed: " + e.getMessage();
			}
		}, 0);
		// The SDK answers on the game's main looper, which Robolectric runs only when asked.
		while (result == null) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		System.out.println(result);
		sdk.resetOpenApiSdk();
	}
}
