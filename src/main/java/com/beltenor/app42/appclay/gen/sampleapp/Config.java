package com.beltenor.app42.appclay.gen.sampleapp;

/**
 * Where the app's content server is. The address comes from the system property "appclay.server"
 * (e.g. "http://localhost:8080/", ending with a slash), so a run points it at its own server.
 */
public class Config {
	/**
	 * Vserv zone id from the splash data; the text "null" or null means no zone.
	 */
	public static String YOUR_ZONE_ID;

	public String getBaseURL() {
		return System.getProperty("appclay.server", "http://localhost:8080/");
	}
}
