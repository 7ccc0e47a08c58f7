package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Application;

import org.json.JSONObject;

/**
 * The application: holds the index data ("clayApp") and theme colour loaded at start.
 */
public class GlobalVar extends Application {
	private JSONObject indexJsonDataOfApp;
	private String themeOfApp;

	public JSONObject getIndexJsonDataOfApp() {
		return indexJsonDataOfApp;
	}

	public void setIndexJsonDataOfApp(JSONObject indexJsonDataOfApp) {
		this.indexJsonDataOfApp = indexJsonDataOfApp;
	}

	public void setThemeOfApp(String themeOfApp) {
		this.themeOfApp = themeOfApp;
	}
}
