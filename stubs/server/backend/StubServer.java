package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's own back end, which can't be had here. It listens on ports 80 and 443 of
 * a loopback address (the build's hosts file, made from stubs/hosts, maps the code's host names
 * there), routes each path to
 * the area that serves it, keeps its store in memory and serves downloads from its data folders
 * (stubs/data, and the files the build makes under target/stubdata).
 */
public class StubServer {
	/** What a route answers: a String or org.json value (sent as text), byte[] or a File; null is 404. */
	public interface Handler {
		Object handle(Request request) throws Exception;
	}

	public static class Request {
		public String path;
		public final Map<String, String> params = new HashMap<>();
		public final Map<String, byte[]> files = new HashMap<>();

		public String get(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		public int getInt(String name) {
			try {
				return Integer.parseInt(get(name).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	private static final Map<String, Handler> routes = new HashMap<>();
	/** Prefix routes, for file downloads such as /ielts/zipv3/. */
	private static final Map<String, Handler> prefixes = new HashMap<>();
	public static final File DATA = new File(System.getProperty("stub.data", "stubs/data"));
	public static final File BUILT = new File(System.getProperty("stub.built", "target/stubdata"));
	private static boolean started;

	public static void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	public static void prefix(String path, Handler handler) {
		prefixes.put(path, handler);
	}

	/** A data file by name, from the built folder first. */
	public static File data(String name) {
		File f = new File(BUILT, name);
		return f.exists() ? f : new File(DATA, name);
	}

	public static void log(String line) {
		System.out.println("[stub server] " + line);
	}

	/**
	 * Starts both listeners once per JVM; a second class loader of the same JVM (Robolectric makes
	 * one per sandbox) finds the port taken and leaves the running server alone.
	 */
	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		started = true;
		String address = "127.0.0.1";
		if (System.getProperty("jdk.net.hosts.file") != null) {
			address = Files.readAllLines(new File(System.getProperty("jdk.net.hosts.file")).toPath()).get(0).split(" ")[0];
		}
		try (Socket s = new Socket(address, 80)) {
			return;
		} catch (Exception notRunning) {
			// start below
		}
		Accounts.register();
		Listening.register();
		Corpus.register();
		Favorites.register();
		Settings.register();
		Courses.register();
		HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/stub.jks"))) {
			ks.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer server : new HttpServer[] {http, https}) {
			server.createContext("/", StubServer::serve);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
		log("listening on " + address + ", ports 80 and 443");
	}

	private static void serve(HttpExchange ex) {
		try {
			Request r = new Request();
			r.path = ex.getRequestURI().getPath();
			parseForm(ex.getRequestURI().getRawQuery(), r);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), r);
			} else {
				parseForm(new String(body, StandardCharsets.ISO_8859_1), r);
			}
			Handler h = routes.get(r.path);
			for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
				if (h == null && r.path.startsWith(e.getKey())) {
					h = e.getValue();
				}
			}
			Object out = h == null ? null : h.handle(r);
			log(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + r.path + " " + r.params.keySet()
					+ (out == null ? " -> 404" : ""));
			byte[] bytes = out == null ? "not found".getBytes()
					: out instanceof byte[] ? (byte[]) out
					: out instanceof File ? (((File) out).exists() ? Files.readAllBytes(((File) out).toPath()) : null)
					: out.toString().getBytes(StandardCharsets.UTF_8);
			if (bytes == null) {
				bytes = "not found".getBytes();
				out = null;
			}
			ex.sendResponseHeaders(out == null ? 404 : 200, bytes.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(bytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ex.close();
		}
	}

	private static void parseForm(String form, Request r) throws Exception {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				r.params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Request r) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary.replace("\"", ""))) {
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (head < 0 || name < 0 || name > head) {
				continue;
			}
			String key = part.substring(name + 6, part.indexOf('"', name + 6));
			byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, head).contains("filename=\"")) {
				r.files.put(key, value);
			} else {
				r.params.put(key, new String(value, StandardCharsets.UTF_8));
			}
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		log("running; stop with Ctrl-C");
	}
}
