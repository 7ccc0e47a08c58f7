package com.beltenor.app42.appclay.gen.sampleapp;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Network and preference helpers shared by the screens.
 */
public class Utils {
	/**
	 * Ad refresh interval in seconds from the index data; zero or less turns ads off.
	 */
	public static long refreshTime;
	public static boolean stop_Ad;

	private static final String PREFS = "appclay_settings";
	private static final String UPDATE_KEY = "update_enabled";
	private static final String PUSH_KEY = "push_enabled";
	private static final String ACCOUNT_KEY = "account_id";

	/**
	 * Fetches and parses a JSON object; null when the request or the parse fails.
	 */
	public static JSONObject getJSONfromURL(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "UTF-8"));
			StringBuilder text = new StringBuilder();
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					text.append(line).append('\n');
				}
			} finally {
				reader.close();
			}
			return new JSONObject(text.toString());
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean haveNetworkConnection(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Whether new versions are offered; on until the user turns it off in Settings.
	 */
	public static boolean getUpdateStatus(Context context) {
		return preferences(context).getBoolean(UPDATE_KEY, true);
	}

	public static void updateSharedPreferences(boolean enabled, Context context) {
		preferences(context).edit().putBoolean(UPDATE_KEY, enabled).commit();
	}

	public static boolean isPushEnable(Context context) {
		return preferences(context).getBoolean(PUSH_KEY, false);
	}

	/**
	 * Called once the device is subscribed for push, so the app does not register again.
	 */
	public static void updatePushStatus(Context context) {
		preferences(context).edit().putBoolean(PUSH_KEY, true).commit();
	}

	/**
	 * The user's Google account name, or else an id made once for this installation.
	 */
	public static String getAccountId(Context context) {
		try {
			Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
			if (accounts.length > 0) {
				return accounts[0].name;
			}
		} catch (Exception e) {
			// no access to the accounts: the installation id below stands in
		}
		SharedPreferences prefs = preferences(context);
		String id = prefs.getString(ACCOUNT_KEY, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString(ACCOUNT_KEY, id).commit();
		}
		return id;
	}

	/**
	 * The text at json[key][field], or "" when it is missing.
	 */
	public static String getContents(JSONObject json, String key, String field) {
		try {
			return json.getJSONObject(key).getString(field);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * For example 65000 gives "1:05" and 3725000 gives "1:02:05".
	 */
	public static String milliSecondsToTimer(long milliseconds) {
		long hours = milliseconds / 3600000;
		long minutes = (milliseconds % 3600000) / 60000;
		long seconds = (milliseconds % 60000) / 1000;
		return (hours > 0 ? hours + ":" + (minutes < 10 ? "0" : "") : "") + minutes + ":"
				+ (seconds < 10 ? "0" : "") + seconds;
	}
}
