package com.soltavan.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;


import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's web API (every ".../index.php/..." URL): a small HTTP server on a loopback port,
 * seeded from stubs/server/data. Point the app at it with the system property student.api = baseUrl().
 */
public class ApiServer {
	public final Db db = new Db();
	private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
	private final HttpServer http;

	private ApiServer() throws IOException {
		for (Api api : new Api[] { new JobApi(db), new DetailApi(db), new AccountApi(db),
				new PersonalApi(db), new ChatApi(db) }) {
			api.register(routes);
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	public static ApiServer start() {
		try {
			return new ApiServer();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		byte[] body;
		String type = "application/json; charset=utf-8";
		int code = 200;
		try {
			if (path.startsWith("/img/")) {
				body = db.images.containsKey(path) ? db.images.get(path) : png(path.hashCode());
				type = "image/png";
			} else {
				Map<String, String> p = new HashMap<String, String>();
				String[] parts = path.substring(path.indexOf("/index.php/") + 11).split("/");
				String key = parts.length >= 3 ? parts[1] + "/" + parts[2] : "";
				for (int i = 3; i < parts.length; i++) {
					parse(parts[i], p);
				}
				parse(exchange.getRequestURI().getRawQuery(), p);
				parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), p);
				Endpoint endpoint = routes.get(key);
				if (endpoint == null) {
					code = 404;
					body = ("no endpoint " + key).getBytes(StandardCharsets.UTF_8);
				} else {
					Object answer = endpoint.handle(p);
					if (answer instanceof String) {
						type = "text/html; charset=utf-8";
					}
					body = absolute(String.valueOf(answer)).getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			code = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private String absolute(String text) {
		return text.replace("\"\\/img\\/", "\"" + baseUrl() + "/img/").replace("\"/img/", "\"" + baseUrl() + "/img/");
	}

	private static void parse(String pairs, Map<String, String> p) throws IOException {
		if (pairs == null) {
			return;
		}
		for (String pair : pairs.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** A 32x32 PNG of one colour taken from the seed. */
	static byte[] png(int seed) throws IOException {
		int size = 32;
		byte[] raw = new byte[size * (size * 3 + 1)];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				int at = y * (size * 3 + 1) + 1 + x * 3;
				raw[at] = (byte) (seed >> 16);
				raw[at + 1] = (byte) (seed >> 8);
				raw[at + 2] = (byte) seed;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		byte[] packed = new byte[raw.length + 64];
		packed = Arrays.copyOf(packed, deflater.deflate(packed));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", packed);
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		writeInt(out, data.length);
		out.write(name);
		out.write(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}
}
