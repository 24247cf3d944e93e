package com.tencent.android.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.OpenApiServer;

/** Starts the server stand-in and the SDK as a game does, on the test's application. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	protected OpenApiSdk sdk;

	@Before
	public void startSdk() throws Exception {
		OpenApiServer.start();
		Tencent.setmContext(RuntimeEnvironment.getApplication());
		sdk = (OpenApiSdk) OpenApiSdk.getInstance();
	}

	@After
	public void resetSdk() {
		sdk.resetOpenApiSdk();
	}

	/** Runs the main looper until check holds, for at most ten seconds. */
	public static void idleUntil(java.util.function.BooleanSupplier check) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!check.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		assertTrue("no answer in time", check.getAsBoolean());
	}

	/** The game's handler: keeps the one answer it hears. */
	public static class Answer extends SdkHandler {
		public String rsp;
		public int httpCode;
		public SdkCallException error;

		public void onSuccess(String rsp, int httpCode) {
			this.rsp = rsp;
			this.httpCode = httpCode;
		}

		public void onFailure(SdkCallException e) {
			error = e;
		}

		public Answer await() throws InterruptedException {
			idleUntil(() -> rsp != null || error != null);
			return this;
		}
	}

	/** Signs in with the server stand-in, as doConnectVerifyToken does. */
	protected Answer signIn() throws InterruptedException {
		Answer a = new Answer();
		sdk.doConnectVerifyToken(a);
		return a.await();
	}
}
