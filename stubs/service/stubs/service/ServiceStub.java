/*
 * Stand-in for the service the app talks to (ServerApi, www.service.example): a small HTTP server on
 * loopback answering from the data folder stubs/service/data (format: stubs/PACKAGE_FORMAT.md).
 * Point the app at it with the system property lormevio.service=http://127.0.0.1:<port>/
 *
 * Start: java stubs/service/stubs/service/ServiceStub.java [port, default 8086] [data dir]
 * In tests: ServiceStub stub = ServiceStub.start(0, new File("stubs/service/data"));
 *           stub.getAddress(), stub.received("saveFeedback"), stub.stop()
 *
 * Calls (GET parameters in the query, POST parameters form-encoded):
 *   GET  resource/producers?type=&locale=en      {"result":{"producers":[{id,name,pathName}]}}
 *   GET  resource/devices?type=&producerId=      {"result":{"devices":[{id,pathName}]}}
 *   GET  resource/package/brand/<id>?typeId=     the package text; 404 when the brand has none
 *   GET  android/latestversion                   {"latest_version":"..."}
 *   GET  redirectUrl?macro=                      the URL as text; 404 for an unknown macro
 *        (these five answer 403 without a DEVICEIDENTIFIER header)
 *   POST saveFeedback          phoneId, content  200, recorded
 *   POST android/updateToken   token, identifier 200, recorded
 *   POST service/contact       email, phone (either may be empty, not both), phoneId   200, recorded; 400 when both empty
 *   POST service/register      deviceType, deviceIdentifier, license, email           refused
 *   GET  sendLicenseByEmailWithPhoneId?phoneId=                                         refused
 *   GET  sendLicenseByEmail?email=                                                      refused
 *   GET  sendLicenseByPhone?phone=                                                      refused
 *   Refused: 403 with {"result":"refused"}; every licence call is refused and recorded.
 */
package stubs.service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServiceStub implements HttpHandler {
	private final List<String[]> producers;
	private final List<String[]> devices;
	private final List<String[]> keys;
	private final List<String[]> service;
	private final Map<String, List<Map<String, String>>> received = new LinkedHashMap<String, List<Map<String, String>>>();
	private HttpServer server;

	private ServiceStub(File dataDir) throws IOException {
		producers = read(new File(dataDir, "producers.txt"));
		devices = read(new File(dataDir, "devices.txt"));
		keys = read(new File(dataDir, "keys.txt"));
		service = read(new File(dataDir, "service.txt"));
	}

	public static ServiceStub start(int port, File dataDir) throws IOException {
		ServiceStub stub = new ServiceStub(dataDir);
		stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		stub.server.createContext("/", stub);
		stub.server.start();
		return stub;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8086;
		ServiceStub stub = start(port, new File(args.length > 1 ? args[1] : "stubs/service/data"));
		System.out.println("service stand-in on " + stub.getAddress());
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getAddress() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** The parameters of every request made to this path (e.g. "saveFeedback"), oldest first. */
	public List<Map<String, String>> received(String path) {
		synchronized (received) {
			List<Map<String, String>> list = received.get(path);
			return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(list);
		}
	}

	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
			Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
			if ("POST".equals(exchange.getRequestMethod())) {
				params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
			}
			String device = exchange.getRequestHeaders().getFirst("DEVICEIDENTIFIER");
			boolean identified = device != null && device.trim().length() > 0;
			if (path.equals("saveFeedback") || path.equals("android/updateToken")) {
				record(path, params);
				send(exchange, 200, "{\"result\":\"ok\"}");
			} else if (path.equals("service/contact")) {
				record(path, params);
				boolean empty = blank(params.get("email")) && blank(params.get("phone"));
				send(exchange, empty ? 400 : 200, empty ? "{\"result\":\"email or phone required\"}" : "{\"result\":\"ok\"}");
			} else if (path.equals("service/register") || path.startsWith("sendLicenseBy")) {
				record(path, params);
				send(exchange, 403, "{\"result\":\"refused\"}");
			} else if (!path.startsWith("resource/") && !path.equals("android/latestversion") && !path.equals("redirectUrl")) {
				send(exchange, 404, "");
			} else if (!identified) {
				send(exchange, 403, "");
			} else if (path.equals("resource/producers")) {
				boolean english = "en".equals(params.get("locale"));
				StringBuilder json = new StringBuilder();
				for (String[] p : producers) {
					if (p[0].equals(params.get("type"))) {
						json.append(json.length() == 0 ? "" : ",").append("{\"id\":").append(p[1]).append(",\"name\":")
								.append(quote(english ? p[4] : p[3])).append(",\"pathName\":").append(quote(p[2])).append("}");
					}
				}
				send(exchange, 200, "{\"result\":{\"producers\":[" + json + "]}}");
			} else if (path.equals("resource/devices")) {
				StringBuilder json = new StringBuilder();
				for (String[] d : devicesOf(params.get("type"), params.get("producerId"))) {
					json.append(json.length() == 0 ? "" : ",").append("{\"id\":").append(d[2]).append(",\"pathName\":").append(quote(d[3])).append("}");
				}
				send(exchange, 200, "{\"result\":{\"devices\":[" + json + "]}}");
			} else if (path.startsWith("resource/package/brand/")) {
				String brandId = path.substring("resource/package/brand/".length());
				String body = buildPackage(params.get("typeId"), brandId);
				send(exchange, body == null ? 404 : 200, body == null ? "" : body);
			} else if (path.equals("android/latestversion")) {
				send(exchange, 200, "{\"latest_version\":" + quote(setting("latest_version", null)) + "}");
			} else {
				String url = setting("redirect", params.get("macro"));
				send(exchange, url == null ? 404 : 200, url == null ? "" : url);
			}
		} finally {
			exchange.close();
		}
	}

	/** The package of a brand and type (stubs/PACKAGE_FORMAT.md), or null when there is none. */
	private String buildPackage(String typeId, String brandId) {
		String[] brand = null;
		for (String[] p : producers) {
			if (p[0].equals(typeId) && p[1].equals(brandId) && "yes".equals(p[5])) {
				brand = p;
			}
		}
		List<String[]> models = devicesOf(typeId, brandId);
		if (brand == null) {
			return null;
		}
		List<String> keyNames = new ArrayList<String>();
		for (String[] k : keys) {
			for (int i = 1; k[0].equals(typeId) && i < k.length; i++) {
				String[] range = k[i].split("-");
				if (range.length == 2) {
					for (int n = Integer.parseInt(range[0]); n <= Integer.parseInt(range[1]); n++) {
						keyNames.add(String.valueOf(n));
					}
				} else {
					keyNames.add(k[i]);
				}
			}
		}
		StringBuilder text = new StringBuilder("package ").append(typeId).append(' ').append(brandId).append(' ').append(brand[2]).append('\n');
		for (String[] model : models) {
			text.append("model ").append(model[3]).append('\n');
			int code = Integer.parseInt(model[4], 16);
			for (int i = 0; i < keyNames.size(); i++) {
				// NEC frame: code low byte, code high byte, key index, its complement; LSB first
				long bits = (code & 0xFF) | ((code >> 8) & 0xFF) << 8 | (long) (i & 0xFF) << 16 | (long) (255 - (i & 0xFF)) << 24;
				text.append("key ").append(keyNames.get(i)).append(" 9000 4500");
				for (int b = 0; b < 32; b++) {
					text.append(" 560 ").append((bits >> b & 1) == 1 ? 1690 : 560);
				}
				text.append(" 560\n");
			}
		}
		return text.toString();
	}

	private List<String[]> devicesOf(String typeId, String brandId) {
		List<String[]> result = new ArrayList<String[]>();
		for (String[] d : devices) {
			if (d[0].equals(typeId) && d[1].equals(brandId)) {
				result.add(d);
			}
		}
		return result;
	}

	private String setting(String name, String key) {
		for (String[] s : service) {
			if (s[0].equals(name) && (key == null ? s.length == 2 : s.length == 3 && s[1].equals(key))) {
				return s[s.length - 1];
			}
		}
		return null;
	}

	private void record(String path, Map<String, String> params) {
		synchronized (received) {
			if (!received.containsKey(path)) {
				received.put(path, new ArrayList<Map<String, String>>());
			}
			received.get(path).add(params);
		}
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", body.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream os = exchange.getResponseBody();
		os.write(bytes);
		os.close();
	}

	/** A JSON string; non-ASCII as \\u escapes so any reader charset reads it. */
	private static String quote(String s) {
		StringBuilder q = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			q.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 || c > 0x7e ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		}
		return q.append('"').toString();
	}

	private static boolean blank(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (query != null && query.length() > 0) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static List<String[]> read(File file) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().length() > 0 && !line.startsWith("#")) {
				rows.add(line.trim().split("\\s+"));
			}
		}
		return rows;
	}
}
