// Stand-in for LinkedIn's REST API v1 network updates call (api.linkedin.com/v1/people/~/network), answering from stubs/server/data/linkedin/<token>.json.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the network updates call from a local file for each access token. Only the token is read
 * from the Authorization header; the OAuth signature and nonce, which LinkedIn checks, are not.
 */
final class LinkedInApi {
	private static final Pattern TOKEN = Pattern.compile("oauth_token=\"([^\"]*)\"");

	private LinkedInApi() {
	}

	/**
	 * Answers the network updates of the member whose access token the OAuth Authorization header
	 * carries, as STAT updates in LinkedIn's XML; an unknown token gets LinkedIn's 401 error.
	 */
	static void answer(ContentServer server, HttpExchange ex) throws IOException {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		Matcher m = TOKEN.matcher(auth == null ? "" : auth);
		Path member = m.find() ? server.data().resolve("linkedin")
				.resolve(URLDecoder.decode(m.group(1), StandardCharsets.UTF_8) + ".json") : null;
		if (member == null || !Files.isRegularFile(member)) {
			error(server, ex, 401, "[unauthorized]. The token used in the OAuth request is not valid.");
			return;
		}
		// Query parameters such as type, count and start are ignored, unlike LinkedIn, so every
		// stored update comes back as STAT, unfiltered and unpaged.
		if (!ex.getRequestURI().getPath().startsWith("/v1/people/~/network")) {
			error(server, ex, 404, "Could not find resource");
			return;
		}
		try {
			JSONArray updates = new JSONObject(server.text(member)).getJSONArray("updates");
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n<network>\n");
			xml.append("<updates total=\"").append(updates.length()).append("\">\n");
			for (int i = 0; i < updates.length(); i++) {
				JSONObject u = updates.getJSONObject(i);
				xml.append("<update><update-type>STAT</update-type><update-content><person>");
				element(xml, "first-name", u.optString("firstName", null));
				element(xml, "last-name", u.optString("lastName", null));
				element(xml, "current-status", u.optString("status", null));
				element(xml, "picture-url", u.optString("pictureUrl", null));
				xml.append("</person></update-content></update>\n");
			}
			xml.append("</updates>\n</network>\n");
			server.send(ex, 200, "text/xml;charset=UTF-8", xml.toString().getBytes(StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IllegalStateException("bad data file", e);
		}
	}

	private static void error(ContentServer server, HttpExchange ex, int status, String message) throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n<error>");
		element(xml, "status", String.valueOf(status));
		element(xml, "timestamp", String.valueOf(System.currentTimeMillis()));
		element(xml, "error-code", "0");
		element(xml, "message", message);
		xml.append("</error>\n");
		server.send(ex, status, "text/xml;charset=UTF-8", xml.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void element(StringBuilder xml, String name, String text) {
		if (text == null)
			return;
		xml.append('<').append(name).append('>')
				.append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
				.append("</").append(name).append('>');
	}
}
