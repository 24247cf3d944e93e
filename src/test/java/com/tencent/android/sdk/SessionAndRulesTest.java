/*
 * Checks the SDK's stored session and the helpers that requests rely on: the version that
 * GetVersionCode prints, the local address, singleton start and reset, token and secret storage,
 * channel and A8 rules, proxy list rotation, error parsing, and CommonUtil's query, JSON,
 * parameter and signature building. Most tests set a value and read it back through the SDK's
 * getters. The restart test shows that stored values outlive the instance, so a fresh one starts
 * with the previous token and secret.
 */
package com.tencent.android.sdk;

import static org.junit.Assert.*;

import air.com.jofgame.heroolmobile.tc.GetVersionCode;

import com.tencent.android.sdk.common.CommonUtil;
import com.tencent.android.sdk.common.OpSdkParams;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.*;

import org.json.JSONObject;
import org.junit.Test;

/** The version code, the local address, the start, the stored session, and the error and query rules that the requests rest on. */
public class SessionAndRulesTest extends SdkTestBase {

	@Test
	public void versionCodeAndLocalIpAddressAreReported() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// main prints to System.out, so output is captured in an auto-flushing stream, and the
		// original stream is restored in finally.
		System.setOut(new PrintStream(printed, true));
		try {
			GetVersionCode.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("1.0.0", printed.toString().trim());

		String ip = sdk.getLocalIpAddress();
		// An empty string is accepted when no address is found; any address returned must not be
		// loopback.
		assertTrue(ip, ip.isEmpty() || !InetAddress.getByName(ip).isLoopbackAddress());
	}

	@Test
	public void sdkStartsFromTheSettingsAndTheStoredTokenAndResets() {
		assertSame(sdk, OpenApiSdk.getInstance());
		assertEquals("100689805", sdk.getApplicationId());
		assertEquals("Open API SDK", sdk.getApplicationFullName());
		assertEquals("com.tencent.android.sdk", sdk.getAppPackageName());
		assertEquals("opensdk_consumer_key", sdk.getOAuthConsumer().getConsumerKey());
		assertEquals(Domain.getApiEndpoint() + "/oauth/request_token", sdk.getOAuthProvider().getRequestTokenEndpointUrl());
		sdk.setTokenAndSecret("token1", "secret1");

		// Reset drops the singleton: the next getInstance builds a new object, which loads the
		// token and secret stored before the reset.
		sdk.resetOpenApiSdk();
		OpenApiSdk restarted = (OpenApiSdk) OpenApiSdk.getInstance();
		assertNotSame(sdk, restarted);
		assertEquals("token1 secret1", restarted.getOAuthConsumer().getToken() + " "
				+ restarted.getOAuthConsumer().getTokenSecret());
	}

	@Test
	public void sessionValuesAreKeptInPreferences() {
		sdk.setTokenAndSecret("token1", "secret1");
		// A null token is ignored completely, so secret2 is not stored either.
		sdk.setTokenAndSecret(null, "secret2");
		assertTrue(sdk.hasToken());
		assertEquals("token1 secret1", sdk.getTokenFromShare() + " " + sdk.getSecretFromShare());
		// An empty token is stored, together with secret3, and it clears hasToken and the
		// consumer's token.
		sdk.setTokenAndSecret("", "secret3");
		assertFalse(sdk.hasToken());
		assertEquals(" secret3 ", sdk.getTokenFromShare() + " " + sdk.getSecretFromShare() + " "
				+ sdk.getOAuthConsumer().getToken());
		sdk.setOpenId("open1");
		sdk.setOpenKey("key1");
		sdk.setGameHallPayChannel("pay1");
		// getUserId returns the open id.
		assertEquals("open1 open1 key1 pay1", sdk.getUserId() + " " + sdk.getOpenId() + " " + sdk.getOpenKey() + " "
				+ sdk.getGameHallPayChannel());
	}

	@Test
	public void channelsAndA8AreStoredByTheirRules() {
		// getCommonChId is the common channel id followed by "|0".
		assertEquals("-1|1000 -1|1000|0", sdk.getCommonChannelId() + " " + sdk.getCommonChId());
		sdk.setCommonChannelId("7|2");
		assertEquals("7|2 7|2|0", sdk.getCommonChannelId() + " " + sdk.getCommonChId());
		// Only the three characters after the first two are kept, so "ab12345" becomes "123";
		// "ab12" is too short and stores "".
		sdk.setGameHallChannel("ab12345");
		assertEquals("123", sdk.getGameHallChannel());
		sdk.setGameHallChannel("ab12");
		assertEquals("", sdk.getGameHallChannel());
		sdk.setA8Info("1", "enc");
		assertEquals("1#enc", sdk.getA8Info());
		// An empty value clears the whole A8 info rather than leaving "1#".
		sdk.setA8Info("1", "");
		assertEquals("", sdk.getA8Info());
	}

	@Test
	public void proxyIpsAreHandedOutInTurn() throws Exception {
		assertEquals("", sdk.getProxyIpList());
		// The list arrives URL-encoded with '#' between addresses; the empty set that follows
		// leaves the stored list as it was.
		sdk.setProxyIpList(URLEncoder.encode("10.0.0.1:80#10.0.0.2:80#10.0.0.3:80", "UTF-8"));
		sdk.setProxyIpList("");
		// Four reads in a row: the first three cover every address in some order, and the fourth
		// wraps back to the first.
		List<String> turn = Arrays.asList(sdk.getProxyIpList(), sdk.getProxyIpList(), sdk.getProxyIpList(),
				sdk.getProxyIpList());
		assertEquals(new HashSet<>(Arrays.asList("10.0.0.1:80", "10.0.0.2:80", "10.0.0.3:80")),
				new HashSet<>(turn.subList(0, 3)));
		assertEquals(turn.get(0), turn.get(3));
		// "%23" decodes to a lone '#', which holds no address, so the getter returns "".
		sdk.setProxyIpList("%23");
		assertEquals("", sdk.getProxyIpList());
	}

	@Test
	public void errorAnswersAreParsedIntoTheirCodes() {
		// parseErrRsp splits the body on '&': the first part is the message and the second the
		// error code, and later parts are dropped; with no code the error code is -1, and null or
		// "&" leave the message empty.
		for (String[] errorAndParsed : new String[][] { { "denied&12&more", "403 12 denied" },
				{ "denied", "403 -1 denied" }, { null, "403 -1 " }, { "&", "403 -1 " } }) {
			SdkCallException e = sdk.parseErrRsp(403, errorAndParsed[0]);
			assertEquals(errorAndParsed[1], e.getHttpCode() + " " + e.getErrCode() + " " + e.getMessage());
		}
	}

	@Test
	public void queriesJsonAnswersAndHashesAreBuiltByTheirRules() throws Exception {
		Map<String, String> params = new LinkedHashMap<>();
		params.put("a", "1");
		params.put("b c", "x y&z=\u00e9~");
		params.put("none", null);
		// Spaces become %20, '~' stays as is, é is sent as its UTF-8 bytes, a null value becomes
		// empty, and a null map gives "".
		assertEquals("a=1&b%20c=x%20y%26z%3D%C3%A9~&none=", CommonUtil.generateQueryString(params));
		assertEquals("", CommonUtil.generateQueryString(null));
		JSONObject json = new JSONObject(CommonUtil.generateQueryJson(params));
		// The JSON form keeps the values raw and writes a null value as JSON null.
		assertEquals("1 x y&z=\u00e9~ true", json.get("a") + " " + json.get("b c") + " " + json.isNull("none"));
		assertEquals("{}", CommonUtil.generateQueryJson(null));

		// Pairs split on '&', then on the first '=' only, so open_id keeps "o=1"; values are
		// URL-decoded, and "broken", which has no '=', yields no value.
		OpSdkParams answer = CommonUtil.getParameters("oauth_token=t%2B1%20x&open_id=o=1&broken");
		assertEquals("t+1 x o=1 null", answer.getValue("oauth_token") + " " + answer.getValue("open_id") + " "
				+ answer.getValue("broken"));
		// The signature for a fixed key and text is pinned, so any change in signing output fails
		// here.
		assertEquals("de7c9b85b8b78aa6bc8a7a36f70a90701c9db4d9",
				CommonUtil.generateSignatureByKey("key", "The quick brown fox jumps over the lazy dog", true));
	}
}
