/*
 * Sends one HTTP request off the caller's thread and reports it to an Android Handler, so the
 * outcome is handled on that handler's looper. get or post stores the request and starts a new
 * thread on run, which configures a fresh client from Tencent's timeout and user agent, builds the
 * body, has Tencent sign the request and executes it. When signing throws OAuthException the
 * handler hears only 3; once signed, it hears 0 and then either 1 or 2.
 */
package com.tencent.android.sdk.communicator;

import android.os.Handler;
import android.os.Message;

import com.tencent.android.sdk.Tencent;
import com.tencent.android.sdk.common.CommonUtil;
import com.tencent.android.sdk.common.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import oauth.signpost.exception.OAuthException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * One signed request, sent on a thread of its own. The handler, which may be null, hears
 * what 0 when the request goes out, then 1 (obj: the exception) when no answer came, 2 (obj:
 * {status, body}) for any answer, or 3 (obj: {"401", message}) when it could not be signed.
 */
public class AsyncHttpConnection implements Runnable {
	/**
	 * May be null: the request still runs but no message is sent.
	 */
	private final Handler handler;
	private final boolean isPostJson;
	private String url;
	private String data;
	private HashMap<String, File> files;
	private boolean isPost;

	public AsyncHttpConnection(Handler handler) {
		this(handler, false);
	}

	public AsyncHttpConnection(Handler handler, boolean isPostJson) {
		this.handler = handler;
		this.isPostJson = isPostJson;
	}

	public void get(String url) {
		this.url = url;
		// The fields are written before start, so the new thread sees them.
		new Thread(this).start();
	}

	public void post(String url, String data, HashMap<String, File> files) {
		this.url = url;
		this.data = data;
		this.files = files;
		isPost = true;
		new Thread(this).start();
	}

	public void run() {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, Tencent.getTimeoutForHTTPConnection());
		HttpConnectionParams.setSoTimeout(params, Tencent.getTimeoutForHTTPConnection());
		HttpProtocolParams.setUserAgent(params, Tencent.getHTTPUAString());
		Tencent.getInstance().checkProxySetting(client);
		HttpUriRequest request;
		try {
			if (isPost) {
				HttpPost post = new HttpPost(url);
				// The body is attached before signing so that the signer sees the complete
				// request.
				post.setEntity(entity());
				Tencent.getInstance().signHttpPost(post);
				request = post;
			} else {
				HttpGet get = new HttpGet(url);
				Tencent.getInstance().signHttpGet(get);
				request = get;
			}
		} catch (OAuthException e) {
			send(3, new String[] { "401", e.getMessage() });
			return;
		}
		// 0 goes out only once signing has succeeded, just before the request is executed.
		send(0, null);
		try {
			HttpResponse response = client.execute(request);
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			// Every status, 4xx and 5xx too, arrives as 2 with the status as text in obj[0], so
			// the handler must read it.
			send(2, new String[] { String.valueOf(response.getStatusLine().getStatusCode()), body });
		} catch (Exception e) {
			Logger.error("AsyncHttpConnection", "no answer from " + url, e);
			send(1, e);
		} finally {
			// Runs on every path, releasing the connections of this request's own client.
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Files go as multipart with the form fields as parts; else JSON or a form, as asked.
	 */
	private HttpEntity entity() {
		// Each form pair becomes a text part, its value decoded by getParameters: "msg=a%20b"
		// gives the part msg with "a b".
		if (files != null && !files.isEmpty()) {
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			for (String pair : data.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					String name = pair.substring(0, eq);
					builder.addTextBody(name, CommonUtil.getParameters(pair).getValue(name),
							ContentType.TEXT_PLAIN.withCharset("UTF-8"));
				}
			}
			for (Map.Entry<String, File> file : files.entrySet()) {
				builder.addBinaryBody(file.getKey(), file.getValue());
			}
			return builder.build();
		}
		return new StringEntity(data, isPostJson ? ContentType.APPLICATION_JSON
				: ContentType.APPLICATION_FORM_URLENCODED.withCharset("UTF-8"));
	}

	private void send(int what, Object obj) {
		if (handler != null) {
			// Queues the message, so the handler runs it later on its own looper's thread, not on
			// this one.
			handler.sendMessage(Message.obtain(handler, what, obj));
		}
	}
}
