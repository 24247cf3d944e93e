/*
 * Stand-in for the open-API server, which is not in this project: a plain HTTP server on
 * loopback, at the port of api_endpoint in opensdk_config.properties.
 * /oauth/connect and /invitation/callback issue a fresh token (open id: the userId sent, if any).
 * Every other path needs an oauth_token in the Authorization header, else 401 "token required&-1".
 * The friends path serves the friends of friends.txt (only those in fopenids, when given); any
 * other path echoes what it received as JSON: method, path, params, the raw JSON body and each
 * uploaded file in Base64.
 * Start: java -cp target/classes standin.OpenApiServer
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class OpenApiServer implements HttpHandler {
	private static final String FRIENDS_PATH = "/game/groupf/@app/@me";
	private static final SecureRandom RANDOM = new SecureRandom();
	private static HttpServer server;

	public static void main(String[] args) throws IOException {
		System.out.println("open-API server stand-in on port " + start());
	}

	/** Starts the server once in this JVM; returns its port. */
	public static synchronized int start() throws IOException {
		if (server == null) {
			Properties settings = new Properties();
			try (InputStream in = OpenApiServer.class.getResourceAsStream("/opensdk_config.properties")) {
				settings.load(in);
			}
			int port = URI.create(settings.getProperty("api_endpoint").trim()).getPort();
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			server.createContext("/", new OpenApiServer());
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
		return server.getAddress().getPort();
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = new TreeMap<String, String>();
		Map<String, String> files = new TreeMap<String, String>();
		decodeForm(exchange.getRequestURI().getRawQuery(), params);
		byte[] body = exchange.getRequestBody().readAllBytes();
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		String json = null;
		if (type.startsWith("multipart/form-data")) {
			readMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0], params, files);
		} else if (type.startsWith("application/json")) {
			json = new String(body, StandardCharsets.UTF_8);
		} else {
			decodeForm(new String(body, StandardCharsets.UTF_8), params);
		}
		String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
		if (path.equals("/oauth/connect") || path.equals("/invitation/callback")) {
			String openId = params.containsKey("userId") ? params.get("userId") : fresh();
			answer(exchange, 200, "oauth_token=" + fresh() + "&oauth_token_secret=" + fresh()
					+ "&open_id=" + openId + "&openkey=" + fresh());
		} else if (!auth.contains("oauth_token=")) {
			answer(exchange, 401, "token required&-1");
		} else if (path.equals(FRIENDS_PATH)) {
			answer(exchange, 200, friends(params.get("fopenids")));
		} else {
			StringBuilder echo = new StringBuilder("{\"method\":").append(quote(exchange.getRequestMethod()))
					.append(",\"path\":").append(quote(path)).append(",\"params\":").append(object(params))
					.append(",\"json\":").append(json == null ? "null" : json)
					.append(",\"files\":").append(object(files)).append('}');
			answer(exchange, 200, echo.toString());
		}
	}

	/** friends.txt: one friend a line, open id, nick, pinyin, icon and invited (0 or 1) by tabs. */
	private static String friends(String openIds) throws IOException {
		List<String> wanted = openIds == null ? null : Arrays.asList(openIds.split("_"));
		StringBuilder out = new StringBuilder("{\"friends\":[");
		BufferedReader in = new BufferedReader(new InputStreamReader(
				OpenApiServer.class.getResourceAsStream("friends.txt"), StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			String[] f = line.split("\t");
			if (line.startsWith("#") || f.length < 5 || (wanted != null && !wanted.contains(f[0]))) {
				continue;
			}
			if (out.charAt(out.length() - 1) != '[') {
				out.append(',');
			}
			out.append("{\"openid\":").append(quote(f[0])).append(",\"nick\":").append(quote(f[1]))
					.append(",\"pinyin\":").append(quote(f[2])).append(",\"icon\":").append(quote(f[3]))
					.append(",\"invited\":").append(Integer.parseInt(f[4])).append('}');
		}
		in.close();
		return out.append("]}").toString();
	}

	private static void decodeForm(String form, Map<String, String> into) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	/** Text parts go into params; file parts into files, Base64 encoded. */
	private static void readMultipart(byte[] body, String boundary, Map<String, String> params,
			Map<String, String> files) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + boundary.replace("\"", ""))) {
			int headEnd = part.indexOf("\r\n\r\n");
			int nameAt = part.indexOf("name=\"");
			if (headEnd < 0 || nameAt < 0 || nameAt > headEnd) {
				continue;
			}
			String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
			byte[] value = part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, headEnd).contains("filename=")) {
				files.put(name, Base64.getEncoder().encodeToString(value));
			} else {
				params.put(name, new String(value, StandardCharsets.UTF_8));
			}
		}
	}

	private static String object(Map<String, String> map) {
		StringBuilder out = new StringBuilder("{");
		for (Map.Entry<String, String> e : map.entrySet()) {
			out.append(out.length() > 1 ? "," : "").append(quote(e.getKey())).append(':').append(quote(e.getValue()));
		}
		return out.append('}').toString();
	}

	private static String quote(String s) {
		StringBuilder out = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				out.append('\\').append(c);
			} else if (c < 0x20) {
				out.append(String.format("\\u%04x", (int) c));
			} else {
				out.append(c);
			}
		}
		return out.append('"').toString();
	}

	private static void answer(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String fresh() {
		return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
	}
}
