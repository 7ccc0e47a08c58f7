/*
 * Downloads the app's index JSON on a background task at startup and then builds a three-tab
 * screen (Home, Menu, Settings). onCreate reads the app name and installed version from resources
 * and starts LoadIndexData. Its doInBackground fills this activity's fields and the shared state
 * in AppContext, Utils and the GlobalVar application object. Its onPostExecute runs on the UI
 * thread and shows one of three things: a network error that closes the activity, an update
 * prompt, or the tabs. setlayout applies AppContext.appThemeStyle, so it runs only after the
 * background step has passed the downloaded color to AppContext.setThemeProprties.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.R;

import org.json.JSONObject;

/**
 * This activity will set the tab view
 */
public class SampleAppActivity extends TabActivity {
	/**
	 * Copied into AppContext.appName and used as the name query parameter of the index request.
	 */
	public static String appName;
	/**
	 * Shown in onPreExecute and dismissed in onPostExecute, so it must exist before the task
	 * starts.
	 */
	private ProgressDialog Dialog;
	private Config config;
	/**
	 * A null jsonObjectForIndexJson is what onPostExecute treats as a network failure; jsonObj
	 * holds the "clayApp" sub-object.
	 */
	private JSONObject jsonObjectForIndexJson, jsonObj;
	private GlobalVar globalObj;
	/**
	 * Filled by the background task; if releaseVersion stays null, the update check is skipped and
	 * the tabs are shown directly.
	 */
	private String colorString, appUrl, appVersion, releaseVersion;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
	    Resources res = getResources();
		
		Dialog = new ProgressDialog(SampleAppActivity.this);
		appName = res.getString(R.string.app_name);
		AppContext.appName = appName;
		appVersion = res.getString(R.string.app_version);
		config = new Config();
		// The layout is not set here; it waits for onPostExecute, or for the Skip button of the
		// update dialog.
		new LoadIndexData().execute();

	}

	public void setlayout() {
		// The theme is set before setContentView so that it applies to the inflated views.
		setTheme(AppContext.appThemeStyle);
		setContentView(R.layout.main);
		setTabs();
	}

	private void setTabs() {
		addTab("Home", R.drawable.tab_home, Home.class);
		addTab("Menu", R.drawable.tab_menu, Menu.class);
		addTab("Settings", R.drawable.tab_contact, Settings.class);
	}

	/**
	 * Builds one tab whose indicator is inflated from AppContext's tab layout and whose content is
	 * an Intent starting activity c. The tag is "tab" plus the label, for example "tabHome".
	 */
	private void addTab(String labelId, int drawableId, Class<?> c) {
		TabHost tabHost = getTabHost();

		// Create an Intent to launch an Activity for the tab (to be reused)
		Intent intent = new Intent(this, c);
		TabHost.TabSpec spec = tabHost.newTabSpec("tab" + labelId);
		// attachToRoot is false because tabHost.addTab attaches the indicator itself.
		View tabIndicator = LayoutInflater.from(this).inflate(
				AppContext.getTabLayout(), getTabWidget(), false);

		TextView title = (TextView) tabIndicator.findViewById(R.id.title);
		title.setText(labelId);
		title.setTextColor(AppContext.getTabTextColor());
		ImageView icon = (ImageView) tabIndicator.findViewById(R.id.icon);
		icon.setImageResource(drawableId);

		spec.setIndicator(tabIndicator);
		spec.setContent(intent);
		tabHost.addTab(spec);
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	private class LoadIndexData extends AsyncTask<Void, Void, Void> {
		@Override

		protected Void doInBackground(Void... unused) {
			try {
				// For example, base URL + "deliver/indexJSON?name=" + appName.
				jsonObjectForIndexJson = Utils
						.getJSONfromURL(config.getBaseURL()
								+ "deliver/indexJSON?name=" + appName);
				// Cleared first so that a failed parse leaves null rather than an earlier object.
				jsonObj = null;

				if (null == jsonObjectForIndexJson) {
					Log.d("hello", "there is no data in json");

				} else {
					// A missing key or a non-numeric ad interval stops reading at that field, so
					// later fields stay null, yet the theme and index data below are still stored.
					// If "clayApp" is missing, jsonObj stays null and setMenuType falls back to false.
					try {
						jsonObj = jsonObjectForIndexJson
								.getJSONObject("clayApp");
						colorString = jsonObj.getString("color");
						appUrl = jsonObj.getString("appURL");
						releaseVersion = jsonObj.getString("appVersion");
						Utils.refreshTime = Long.parseLong(jsonObj
								.getString("adRefreshInterval"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Storing the "clayApp" object here lets Settings read "appURL" from it later.
					globalObj = (GlobalVar) getApplicationContext();
					globalObj.setThemeOfApp(colorString);
					AppContext.setThemeProprties(colorString);
					globalObj.setIndexJsonDataOfApp(jsonObj);
					setMenuType();
					loadBackGroundImage();

				}

			} catch (Exception e) {
			}

			return null;
		}

		/**
		 * Reads appMenu.keepListView from the clayApp object. A missing "appMenu", a non-boolean
		 * value or any other exception also selects false.
		 */
		private void setMenuType() {
			try {
				if (jsonObj.getJSONObject("appMenu").getBoolean("keepListView")) {
					AppContext.setMenuType(true);
				} else {
					AppContext.setMenuType(false);
				}

			} catch (Exception e) {
				AppContext.setMenuType(false);
			}

		}

		/**
		 * Runs only when the splash screen has set isBackground. The bitmap is fetched on this
		 * background thread. A null bitmap or any exception clears isBackground, so the other
		 * screens skip setting a background.
		 */
		private void loadBackGroundImage() {
			if (AppContext.isBackground) {

				try {

					ImageLoader imageloader = new ImageLoader(
							SampleAppActivity.this, -1);
					Bitmap bitmap = imageloader
							.getBitmap(AppContext.backgroundImage);
					if (bitmap == null) {
						AppContext.isBackground = false;
					} else {
						AppContext.drawableBackground = new BitmapDrawable(
								bitmap);
					}

				} catch (Exception e) {

					AppContext.isBackground = false;

				}
			}
		}

		protected void onProgressUpdate(Void... unused) {

			if (Dialog.isShowing()) {
				Dialog.dismiss();
			}
		}

		@Override
		protected void onPostExecute(Void unused) {
			Dialog.dismiss();
			// A null index result shows a non-cancelable error, and OK finishes this activity.
			if (null == jsonObjectForIndexJson) {

				AlertDialog.Builder alt_bld = new AlertDialog.Builder(
						SampleAppActivity.this);
				alt_bld.setMessage("Error in Network Connection!")
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int id) {

										finish();
									}
								});
				AlertDialog alert = alt_bld.create();
				alert.setTitle("Error!");
				alert.setIcon(R.drawable.icon);
				alert.show();
			} else {

				// The prompt appears only when the server names a version that differs from the
				// installed one and updates are enabled in Settings.
				if (releaseVersion != null && !appVersion.equals(releaseVersion.trim()) && Utils.getUpdateStatus(SampleAppActivity.this)) {

					createUpdateDialog();
				} else {
					setlayout();
				}

			}
		}

		/**
		 * Update only starts a VIEW intent for appUrl; only Skip goes on to setlayout and builds
		 * the tabs.
		 */
		public void createUpdateDialog() {

			AlertDialog.Builder alertbox = new AlertDialog.Builder(
					SampleAppActivity.this);
			alertbox.setTitle("New version is available");
			alertbox.setIcon(R.drawable.icon);
			alertbox.setPositiveButton("Update", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					Intent viewIntent = new Intent("android.intent.action.VIEW",
							Uri.parse(appUrl));
					startActivity(viewIntent);
				}
			});

			alertbox.setNegativeButton("Skip", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					
					setlayout();
				}

			});

			alertbox.show();

		}

		@Override
		protected void onPreExecute() {

			Dialog.setMessage("Loading Data.....");
			Dialog.show();
		}
	}

}
