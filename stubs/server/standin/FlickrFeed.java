// Stand-in for Flickr's public photos feed (api.flickr.com/services/feeds/photos_public.gne, JSON format), built from stubs/server/data/flickr/<nsid>.json.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves a user's photos from a local data file as feed JSON. Unlike Flickr, a missing id gives
 * 404 instead of everyone's recent public photos, and format and nojsoncallback are ignored, so
 * the JSON always comes back unwrapped.
 */
final class FlickrFeed {
	private FlickrFeed() {
	}

	/** Answers GET photos_public.gne?id=NSID&format=json&nojsoncallback=1 with that user's photos as the feed's items. */
	static void answer(ContentServer server, HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String id = ContentServer.param(uri, "id");
		Path user = id == null ? null : server.data().resolve("flickr").resolve(id + ".json");
		if (!"/services/feeds/photos_public.gne".equals(uri.getPath()) || user == null || !Files.isRegularFile(user)) {
			server.send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		try {
			JSONObject data = new JSONObject(server.text(user));
			JSONArray photos = data.getJSONArray("photos");
			JSONArray items = new JSONArray();
			for (int i = 0; i < photos.length(); i++) {
				JSONObject photo = photos.getJSONObject(i);
				items.put(new JSONObject().put("title", photo.getString("title"))
						.put("media", new JSONObject().put("m", photo.getString("url")))
						.put("author_id", id));
			}
			JSONObject feed = new JSONObject().put("title", "Uploads from " + data.getString("name"))
					.put("items", items);
			server.send(ex, 200, "application/json; charset=utf-8", feed.toString().getBytes(StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IllegalStateException("bad data file", e);
		}
	}
}
