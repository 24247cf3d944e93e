/*
 * Exercises the SDK's request methods against the OpenApiServer that SdkTestBase starts, which
 * answers each request with JSON giving its method, path and params and, for posts, the JSON body
 * and the uploaded files. The helpers echo, getParams, values and friendIds await an Answer and
 * pull fields out of that answer, so that one assert can compare a whole set of parameters as a
 * single joined string. Most tests call signIn first, because unsigned calls fail with 401. They
 * then check what each call sent, the hashing of JSON bodies, the Handler message sequence of raw
 * requests, and routing through a system proxy.
 */
package com.tencent.android.sdk;

import static org.junit.Assert.*;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;
import com.tencent.android.sdk.common.CommonUtil;
import com.tencent.android.sdk.qzoneutil.UserInfo;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.apache.http.HttpHost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Requests as a game makes them, to the server stand-in. */
public class ServerRequestsTest extends SdkTestBase {

	/** Awaits the stand-in's echo of a request and checks its method and path. */
	private static JSONObject echo(Answer answer, String method, String path) throws Exception {
		JSONObject echo = new JSONObject(answer.await().rsp);
		// Joining method and path lets a single assert report both when either differs.
		assertEquals(method + " " + path, echo.getString("method") + " " + echo.getString("path"));
		return echo;
	}

	/** The named values of a JSON object, joined by spaces. */
	private static String values(JSONObject object, String... names) {
		// opt gives null for an absent name and String.valueOf turns that into "null", so a
		// missing field shows in the joined string instead of throwing; names "a", "b" with only
		// a=1 give "1 null".
		return Arrays.stream(names).map(name -> String.valueOf(object.opt(name))).collect(Collectors.joining(" "));
	}

	/** The named parameters that a signed GET carried to path. */
	private static String getParams(Answer answer, String path, String... names) throws Exception {
		return values(echo(answer, "GET", path).getJSONObject("params"), names);
	}

	/** The open ids of the friends that the stand-in served. */
	private static String friendIds(Answer answer) throws Exception {
		JSONArray friends = new JSONObject(answer.await().rsp).getJSONArray("friends");
		String ids = "";
		for (int i = 0; i < friends.length(); i++) {
			ids += " " + friends.getJSONObject(i).getString("openid");
		}
		// Each id is added after a space and the leading space is trimmed at the end: F0001 and
		// F0002 give " F0001 F0002", then "F0001 F0002"; an empty array gives "".
		return ids.trim();
	}

	/** A JSON body's hash is its value signed with the open id and its nonce. */
	private void assertHashed(JSONObject json, String value) throws Exception {
		// The key is the user id followed by the body's own nonce, so the hash is checked against
		// the nonce sent with it.
		String key = sdk.getUserId() + json.getString("nonce");
		assertEquals(CommonUtil.generateSignatureByKey(key, json.getString(value), true), json.getString("hash"));
	}

	/**
	 * Only sOpenId is set on each entry; the friend calls below are checked on open ids alone.
	 */
	private static ArrayList<UserInfo> users(String... openIds) {
		ArrayList<UserInfo> users = new ArrayList<>();
		for (String openId : openIds) {
			UserInfo user = new UserInfo();
			user.sOpenId = openId;
			users.add(user);
		}
		return users;
	}

	@Test
	public void connectVerifyTokenStoresTheTokenThatLaterRequestsAreSignedWith() throws Exception {
		// Clearing the flag first makes the hasToken check below prove that doConnectVerifyToken
		// stored the token.
		sdk.setHasToken(false);
		Answer connect = signIn();
		assertTrue(sdk.hasToken());
		// matches requires the whole answer to be exactly these four fields, in this order, each
		// equal to the value the SDK stored.
		assertTrue(connect.rsp, connect.rsp.matches("oauth_token=" + sdk.getTokenFromShare() + "&oauth_token_secret="
				+ sdk.getSecretFromShare() + "&open_id=" + sdk.getOpenId() + "&openkey=" + sdk.getOpenKey()));
		Answer self = new Answer();
		sdk.getSelf(self, "id,gender", new RequestInfo());
		// fields passes through unchanged, and appid is added as the application id.
		assertEquals("id,gender 100689805", getParams(self, "/people/@me/@self", "fields", "appid"));
		assertEquals(200, self.httpCode);

		Answer renewed = new Answer();
		// The method returns false for empty A8 info or a null user id, and true only once both
		// are given.
		assertFalse(sdk.doGetNewAccessTokenInfo(renewed, "", "10001"));
		assertFalse(sdk.doGetNewAccessTokenInfo(renewed, "1#a8", null));
		assertTrue(sdk.doGetNewAccessTokenInfo(renewed, "1#a8", "10001"));
		assertTrue(renewed.await().rsp.startsWith("oauth_token=" + sdk.getTokenFromShare() + "&"));
		// A successful renewal stores the user id that was passed in.
		assertEquals("10001", sdk.getUserId());
	}

	@Test
	public void signedGetsReachTheServerWithTheirParametersAndErrorsReachOnFailure() throws Exception {
		Answer unsigned = new Answer();
		sdk.getSelf(unsigned, null, new RequestInfo());
		SdkCallException error = unsigned.await().error;
		// A body without an '&' part parses to error code -1, so the 401 arrives as http code 401,
		// code -1 and the server's message.
		assertEquals("401 -1 token required", error.getHttpCode() + " " + error.getErrCode() + " " + error.getMessage());

		signIn();
		// All requests start before any is awaited; each Answer keeps only its own result, so the
		// checks below can await them in any order.
		Answer list = new Answer(), pic = new Answer(), verify = new Answer(), flag = new Answer(),
				download = new Answer(), invite = new Answer(), hallInvite = new Answer(), friends = new Answer(),
				avatars = new Answer(), info = new Answer(), pay = new Answer();
		sdk.getFriendList(list, null, 5, null, new RequestInfo(), "F0001_F0003");
		sdk.getVerifyPic(pic, new RequestInfo());
		sdk.doVerifyPic(verify, new RequestInfo(), "abcd", "sid1");
		sdk.getWeiboOpenFlag(flag);
		sdk.doGameDownLoadAsync(download);
		sdk.doInviteFriends(invite, "content1");
		sdk.doQQGameInviteFriends(hallInvite, "F0002", "content2", "hall2");
		sdk.getFriends(friends);
		sdk.getFriendsAvatarUrl(avatars, users("F0001", "F0003"));
		sdk.getFriendInfo(info, users("F0002", "F0003"));
		sdk.doPayProxy(pay, "http://game/back", "L1");

		// A null fields and a null count become "id,nickname" and 10, while startIndex 5 passes
		// through.
		assertEquals("id,nickname 5 10 F0001_F0003 100689805",
				getParams(list, "/people/@me/@friends", "fields", "startIndex", "count", "fopenids", "appid"));
		assertEquals("100689805", getParams(pic, "/util/piccode", "appid"));
		assertEquals("abcd sid1 100689805", getParams(verify, "/util/verify", "pic_code", "pic_sid", "appid"));
		// The open-flag request carries no parameters at all, not even appid.
		assertEquals("{}", echo(flag, "GET", "/weibo/openflag").getJSONObject("params").toString());
		assertEquals("0 1.9", getParams(download, "/game/download", "tt", "sver"));
		String openId = sdk.getUserId();
		// userId is the signed-in user's id, read back through getUserId.
		assertEquals("content1 " + openId + " 1 html5", getParams(invite, "/invitation/hall", "cid", "userId", "it", "pt"));
		assertEquals("F0002 content2 " + openId + " 1000",
				getParams(hallInvite, "/invitation/hall", "fUin", "cid", "userId", "platform"));
		assertEquals("F0001 F0002 F0003", friendIds(friends));
		// getFriends returns all three friends, while the avatar call returns only the two
		// requested.
		assertEquals("F0001 F0003", friendIds(avatars));
		assertEquals("F0002_F0003", getParams(info, "/v3/user/get_multi_info", "fopenids"));
		// go_url comes back still percent-encoded, so the SDK encodes the URL itself before
		// sending it; channelId is the default common channel id "-1|1000".
		assertEquals("http%3A%2F%2Fgame%2Fback L1 true 1000 -1|1000 0", getParams(pay, "/payment/payproxy/100689805",
				"go_url", "linkId", "sdk", "loginPlatformId", "channelId", "tt"));
	}

	@Test
	public void missingHandlersAndFieldsAreRefusedWhereTheCodeSaysSo() {
		// A null handler is refused at once by the call itself, with http code -1 and error code
		// -9000.
		SdkCallException refused = assertThrows(SdkCallException.class, () -> sdk.getSelf(null, "id", new RequestInfo()));
		assertEquals("-1 -9000", refused.getHttpCode() + " " + refused.getErrCode());
		assertThrows(SdkCallException.class, () -> sdk.getFriendList(new Answer(), null, null, null, null, null));
		assertThrows(SdkCallException.class, () -> sdk.doPayProxy(null, null, "L1"));
		assertThrows(SdkCallException.class, () -> sdk.doQQGameInviteFriends(new Answer(), null, "c", "h"));
		assertThrows(SdkCallException.class, () -> sdk.doGetNewAccessTokenInfo(null, "1#a8", "10001"));
		assertThrows(SdkCallException.class, () -> sdk.doWeiboShare(new Answer(), "", null));
		assertThrows(SdkCallException.class, () -> sdk.doQQGameShareAppWithPic(new Answer(), "text", null));
		// An empty friend list gives false instead of an exception.
		assertFalse(sdk.getFriendInfo(new Answer(), new ArrayList<>()));
	}

	@Test
	public void postsSendAFormJsonWithNonceAndHashAndThePicture() throws Exception {
		signIn();
		// These bytes must come back unchanged, base64 encoded, in the files of the echoed
		// request.
		byte[] picture = { 0, -1, 13, 10, '-', '-', 13, 10 };
		File png = File.createTempFile("share", ".png");
		png.deleteOnExit();
		Files.write(png.toPath(), picture);
		Answer weibo = new Answer(), report = new Answer(), score = new Answer(), share = new Answer();
		// The '&' in the content reaches the server inside the value, so form values are encoded
		// before they are sent.
		sdk.doWeiboShare(weibo, "hello & more", "http://game/back");
		sdk.doReportData(report, "level", "12");
		sdk.doPostScore(score, "speed", "345");
		sdk.doQQGameShareAppWithPic(share, "look = this & that", png);

		assertEquals("hello & more http://game/back 1000 0", values(echo(weibo, "POST", "/weibo/display")
				.getJSONObject("params"), "content", "goUrl", "cid", "tt"));
		JSONObject reportEcho = echo(report, "POST", "/game/report/@me/@self/@app");
		JSONObject reportJson = reportEcho.getJSONObject("json");
		// platform is sent both as a form parameter and inside the JSON body, alongside datatype
		// and value.
		assertEquals("house house level 12", reportEcho.getJSONObject("params").getString("platform") + " "
				+ values(reportJson, "platform", "datatype", "value"));
		assertHashed(reportJson, "value");
		JSONObject scoreEcho = echo(score, "POST", "/game/score/@me/@self/@app");
		JSONObject scoreJson = scoreEcho.getJSONObject("json");
		assertEquals("speed speed 345", scoreEcho.getJSONObject("params").getString("category") + " "
				+ values(scoreJson, "category", "score"));
		assertHashed(scoreJson, "score");
		JSONObject shareEcho = echo(share, "POST", "/weibo/add_pic");
		assertEquals("look = this & that png", values(shareEcho.getJSONObject("params"), "content", "pic_type"));
		assertEquals(Base64.getEncoder().encodeToString(picture), shareEcho.getJSONObject("files").getString("pic"));
	}

	@Test
	public void rawRequestsTellAPlainHandlerWhatHappened() throws Exception {
		signIn();
		List<Message> heard = new ArrayList<>();
		// Each message is copied with Message.obtain because the looper recycles the original once
		// handleMessage returns.
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message message) {
				heard.add(Message.obtain(message));
			}
		};
		HashMap<String, String> params = new HashMap<>();
		params.put("key", "a value");
		sdk.requestActionAsync("/raw/action", "GET", params, handler);
		// requestActionAsync empties the map it is given, so the caller cannot reuse it for a
		// second request.
		assertTrue(params.isEmpty());
		idleUntil(() -> heard.size() == 2);
		// The first message has what 0, and the second, what 2, carries the result.
		assertEquals("0 2", heard.get(0).what + " " + heard.get(1).what);
		// For raw requests the result is a String array holding the http code and then the
		// response body.
		String[] answer = (String[]) heard.get(1).obj;
		JSONObject echo = new JSONObject(answer[1]);
		assertEquals("200 /raw/action a value", answer[0] + " " + echo.getString("path") + " "
				+ echo.getJSONObject("params").getString("key"));

		heard.clear();
		sdk.getGameDownLoadAsync(handler);
		idleUntil(() -> heard.size() == 2);
		assertEquals("0 2", heard.get(0).what + " " + heard.get(1).what);
		// For the download request, the final message carries only the body string, not an array.
		echo = new JSONObject((String) heard.get(1).obj);
		assertEquals("/game/download 0 0", echo.getString("path") + " "
				+ values(echo.getJSONObject("params"), "apkVer", "terminalType"));
	}

	@Test
	public void requestsGoSignedWithTheUserAgentThroughTheDeviceProxy() throws Exception {
		signIn();
		List<String> proxied = new CopyOnWriteArrayList<>();
		// Port 0 lets the system pick a free loopback port, which is read back below.
		HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		proxy.createContext("/", exchange -> {
			proxied.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			proxied.add(exchange.getRequestHeaders().getFirst("User-Agent"));
			proxied.add(exchange.getRequestHeaders().getFirst("Authorization"));
			proxied.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// Length -1 sends the 200 with no response body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		proxy.start();
		int port = proxy.getAddress().getPort();
		DefaultHttpClient client = new DefaultHttpClient();
		// With no proxy system properties set, checkProxySetting leaves the client without a
		// default proxy.
		sdk.checkProxySetting(client);
		assertNull(client.getParams().getParameter("http.route.default-proxy"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		try {
			sdk.checkProxySetting(client);
			// Once http.proxyHost and http.proxyPort are set, checkProxySetting makes them the
			// client's default route.
			assertEquals(new HttpHost("127.0.0.1", port), client.getParams().getParameter("http.route.default-proxy"));
			sdk.doSmartReportAsync("report1", "some info");
			// The proxy handler records four entries for each request: request line, User-Agent,
			// Authorization and body.
			idleUntil(() -> proxied.size() == 4);
		} finally {
			// Clearing the properties in finally keeps later tests from routing through a proxy
			// that has stopped.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			proxy.stop(0);
		}
		// The request line holds the absolute API URL, the form in which a client addresses a
		// proxy.
		assertEquals("POST " + Domain.getApiEndpoint() + "/game/smartrp/@me/@self/@app", proxied.get(0));
		assertEquals("TencentSDKApp/1.9 (" + Build.MODEL + "; Android " + Build.VERSION.RELEASE + ")", proxied.get(1));
		// The Authorization header carries the signed-in session's OAuth token.
		assertTrue(proxied.get(2).contains("oauth_token=\"" + sdk.getTokenFromShare() + "\""));
		assertEquals("100689805 report1 some info 0",
				values(new JSONObject(proxied.get(3)), "appid", "reportid", "info", "tt"));
	}
}
