/*
 * Serves three push paths on localhost. Each form-encoded body is decoded and its access_id looked
 * up among the two ids from the settings. An MD5 hex sign is built over POST, the Host header, the
 * path, the other parameters sorted by name, and the secret. If it matches the sent sign, the push
 * comes back with a counted push_id. Answers use HTTP status 200 and a JSON ret_code of -1, -2 or
 * 0.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the push service's REST server, which can't be reached from here. It checks
 * each request's access id and sign against the keys of a xinge.properties file and accepts
 * pushes without delivering them. The SDK reaches it through the JVM's http.proxyHost and
 * http.proxyPort settings.
 */
public class PushServer {
	private static final AtomicInteger pushes = new AtomicInteger();

	/** java stubs.PushServer PORT SETTINGS_FILE */
	public static void main(String[] args) throws Exception {
		System.out.println("push server stand-in on port " + start(Integer.parseInt(args[0]), new FileInputStream(args[1])).getAddress().getPort());
	}

	/**
	 * Starts the server; port 0 takes a free one.
	 * @param settings a xinge.properties file, read for its andriod_* and ios_* access ids and secret keys, then closed
	 */
	public static HttpServer start(int port, InputStream settings) throws Exception {
		Properties keys = new Properties();
		try (InputStream in = settings) {
			keys.load(in);
		}
		Map<String, String> secrets = new TreeMap<>();
		secrets.put(keys.getProperty("andriod_accessId"), keys.getProperty("andriod_secretKey"));
		secrets.put(keys.getProperty("ios_accessId"), keys.getProperty("ios_secretKey"));
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		for (String path : new String[] {"/v2/push/single_account", "/v2/push/account_list", "/v2/push/all_device"}) {
			server.createContext(path, exchange -> reply(exchange, push(exchange, secrets)));
		}
		server.start();
		return server;
	}

	private static JSONObject push(HttpExchange exchange, Map<String, String> secrets) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		InputStream in = exchange.getRequestBody();
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		Map<String, String> params = new TreeMap<>();
		for (String pair : body.toString("UTF-8").split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		String secret = secrets.get(params.get("access_id"));
		if (secret == null) {
			return new JSONObject().put("ret_code", -1).put("err_msg", "access_id unknown");
		}
		String path = exchange.getRequestURI().getPath();
		StringBuilder text = new StringBuilder("POST").append(exchange.getRequestHeaders().getFirst("Host")).append(path);
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (!param.getKey().equals("sign")) {
				text.append(param.getKey()).append('=').append(param.getValue());
			}
		}
		byte[] md5;
		try {
			md5 = MessageDigest.getInstance("MD5").digest(text.append(secret).toString().getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		if (!String.format("%032x", new BigInteger(1, md5)).equals(params.get("sign"))) {
			return new JSONObject().put("ret_code", -2).put("err_msg", "sign error");
		}
		JSONObject result = new JSONObject().put("push_id", pushes.incrementAndGet());
		result.put("account", params.get("account"));
		if (params.containsKey("account_list")) {
			result.put("account_list", new JSONArray(params.get("account_list")));
		}
		result.put("message", new JSONObject(params.get("message")));
		System.out.println("accepted " + path + " " + result);
		return new JSONObject().put("ret_code", 0).put("result", result);
	}

	private static void reply(HttpExchange exchange, JSONObject answer) throws IOException {
		byte[] bytes = answer.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
