package com.tencent.android.sdk.download;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain downloads for StreamDownLoad.
 */
public class Http {

	/**
	 * @return the whole body of a GET of url, sent with userAgent unless it is null
	 * @throws IOException when no answer came or the status is not 2xx
	 */
	public static byte[] openFileHttpByte(String url, String userAgent) throws IOException {
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		if (userAgent != null) {
			http.setRequestProperty("User-Agent", userAgent);
		}
		try {
			int code = http.getResponseCode();
			if (code / 100 != 2) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			InputStream input = http.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = input.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			input.close();
			return out.toByteArray();
		} finally {
			http.disconnect();
		}
	}
}
