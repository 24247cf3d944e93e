package com.tencent.android.sdk;

import static org.junit.Assert.*;

import org.junit.Test;

public class SmokeTest extends SdkTestBase {
	@Test
	public void flow() throws Exception {
		Answer none = new Answer();
		sdk.getSelf(none, null, new RequestInfo());
		none.await();
		assertEquals(401, none.error.getHttpCode());
		assertEquals(-1, none.error.getErrCode());
		Answer login = signIn();
		System.out.println("LOGIN " + login.rsp + " " + login.error);
		assertTrue(sdk.hasToken());
		Answer self = new Answer();
		sdk.getSelf(self, "id", new RequestInfo());
		System.out.println("SELF " + self.await().rsp + " " + self.error);
	}
}
