/*
 * Stand-in for the App42 back end's stored data (the App42 cloud cannot be reached): each app's
 * catalogue and storage come from the class path resource app42/APP.json, read once and then
 * kept in memory, where the stand-in services change them.
 */
package com.beltenor.app42.paas.sdk.android;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class StandInData {

	private static final HashMap<String, JSONObject> apps = new HashMap<String, JSONObject>();

	/** The app's data; callers that change it lock it. */
	public static synchronized JSONObject app(String name) {
		JSONObject app = apps.get(name);
		if (app == null) {
			InputStream in = StandInData.class.getResourceAsStream("/app42/" + name + ".json");
			if (in == null) {
				throw new App42Exception("No data for the app " + name, 1400);
			}
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				in.close();
				app = new JSONObject(out.toString("UTF-8"));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			apps.put(name, app);
		}
		return app;
	}
}
