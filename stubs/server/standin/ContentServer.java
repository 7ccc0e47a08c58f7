// Stand-in for the app builder's content server, which can't be had here: one program on the JDK's HttpServer.
// It answers deliver/splashJSON and deliver/indexJSON by app name from data/apps/NAME/ (an unknown app: 404),
// serves the files under data/www/ (images, feeds, menu icons), and answers the outside APIs the app calls
// (Flickr's feed, LinkedIn's network updates) when the JVM's HTTP proxy points at it.
// In served text files the token {base} stands for its own address, e.g. "http://localhost:8080/".
// It is started by the tests and the launch example: ContentServer.start().
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

public class ContentServer {
	private final HttpServer http;
	private final Path data;
	private final String base;

	private ContentServer(Path data) throws IOException {
		this.data = data;
		http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		base = "http://localhost:" + http.getAddress().getPort() + "/";
	}

	/**
	 * Starts on a free port and points the app at it: the system property appclay.server (the
	 * app's Config) and the JVM's HTTP proxy, so plain-http requests to outside hosts come here.
	 */
	public static ContentServer start() throws IOException {
		ContentServer server = new ContentServer(Paths.get("stubs/server/data"));
		System.setProperty("appclay.server", server.base);
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.http.getAddress().getPort()));
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	public String base() {
		return base;
	}

	public Path data() {
		return data;
	}

	/**
	 * The file's text with {base} replaced by this server's address.
	 */
	public String text(Path file) throws IOException {
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("{base}", base);
	}

	public void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * The value of a query parameter, or null.
	 */
	public static String param(URI uri, String name) {
		String query = uri.getRawQuery();
		if (query == null) {
			return null;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(name)) {
				return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			// Only a proxied request has a scheme; in a local path such as "//images/x.png" the
			// first part is read as an authority and belongs to the path.
			String host = uri.getScheme() == null ? null : uri.getHost();
			if (host != null && host.endsWith("flickr.com")) {
				FlickrFeed.answer(this, ex);
			} else if (host != null && host.endsWith("linkedin.com")) {
				LinkedInApi.answer(this, ex);
			} else if (host != null && !host.equals("localhost") && !host.startsWith("127.")) {
				send(ex, 502, "text/plain", ("No stand-in for " + host).getBytes(StandardCharsets.UTF_8));
			} else {
				String path = ((uri.getAuthority() != null ? "/" + uri.getAuthority() : "") + uri.getPath())
						.replaceAll("/+", "/");
				if (path.equals("/deliver/splashJSON") || path.equals("/deliver/indexJSON")) {
					deliver(ex, path.endsWith("splashJSON") ? "splash.json" : "index.json", param(uri, "name"));
				} else {
					file(ex, path);
				}
			}
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void deliver(HttpExchange ex, String fileName, String appName) throws IOException {
		Path apps = data.resolve("apps");
		Path file = appName == null ? null : apps.resolve(appName).resolve(fileName).normalize();
		if (file == null || !file.startsWith(apps) || !Files.isRegularFile(file)) {
			send(ex, 404, "application/json", "{\"error\":\"no such app\"}".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, 200, "application/json", text(file).getBytes(StandardCharsets.UTF_8));
	}

	private void file(HttpExchange ex, String path) throws IOException {
		Path www = data.resolve("www");
		Path file = www.resolve(path.substring(1)).normalize();
		if (!file.startsWith(www) || !Files.isRegularFile(file)) {
			send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String name = file.getFileName().toString();
		String type = name.endsWith(".png") ? "image/png"
				: name.endsWith(".jpg") ? "image/jpeg"
				: name.endsWith(".mp3") ? "audio/mpeg"
				: name.endsWith(".xml") ? "text/xml; charset=utf-8"
				: name.endsWith(".json") ? "application/json"
				: name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
		boolean isText = type.startsWith("text/") || type.equals("application/json");
		send(ex, 200, type, isText ? text(file).getBytes(StandardCharsets.UTF_8) : Files.readAllBytes(file));
	}
}
