/*
 * Fetches the splash configuration, shows the splash image, and then starts SampleAppActivity and
 * finishes, either after five seconds or on the first touch. LoadSplash parses "splashIconMap" in
 * the background. It stores the splash image URL here, and the background image, ad zone id and
 * credit flag in static AppContext and Config fields, which later screens read. onPostExecute
 * either shows a network error or calls startTimer. The timer is cancelled in onStop and
 * rescheduled in onRestart, so the launch waits while the screen is not visible.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.google.android.gms.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * This activity will display splash image
 */

public class SplashScreen extends Activity {
	private ImageView splash;
	private Timer timer;
	private JSONObject jsonObjectForIndexJson;
	/**
	 * Stays "" if the splash JSON could not be read, and is passed to the image loader as is.
	 */
	private String url = "";
	private ProgressDialog loadingProgressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		splash = (ImageView) findViewById(R.id.SplashImageView);
		AppContext.appName = this.getResources().getString(R.string.app_name);

		new LoadSplash().execute();
	}

	/**
	 * Shows the image, replaces any existing timer, and schedules goToApp after 5000 ms on the
	 * Timer's own thread.
	 */
	private void startTimer() {

		ImageLoader loader = new ImageLoader(SplashScreen.this, 0);
		loader.DisplayImage(url, splash);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				goToApp();
			}
		}, 5000);

	}

	/**
	 * For example, base URL + "/images/clay/menu/backgroundRepo/" + "stone_phone.jpg".
	 */
	private String makeBackImageUrl(String imageName) {

		Config config = new Config();
		return config.getBaseURL() + "/images/clay/menu/backgroundRepo/"
				+ imageName;

	}

	
	/**
	 * A display height above 1023 px counts as a tablet. For example, a height of 1280 with the
	 * built-in name "stone" selects "stone_tablet.jpg" under the repository path. A custom
	 * background uses the given tablet or phone URL directly.
	 */
	private void validateDevice(boolean isCustom, String backNorm,
			String customPh, String custmTab) {
		Display display = getWindowManager().getDefaultDisplay();

		int height = display.getHeight();

		if (!isCustom) {

			if (height > 1023) {

				AppContext.backgroundImage = makeBackImageUrl(backNorm
						+ "_tablet.jpg");
			} else {
				AppContext.backgroundImage = makeBackImageUrl(backNorm
						+ "_phone.jpg");
			}
		} else {
			if (height > 1023) {

				AppContext.backgroundImage = custmTab;
			} else {
				AppContext.backgroundImage = customPh;
			}
		}
	}

	private void goToApp() {
		Intent in = new Intent(SplashScreen.this, SampleAppActivity.class);
		startActivity(in);
		finish();
	}

	/**
	 * Touches are ignored until the timer exists, that is, until loading has finished. The timer
	 * is then cancelled so that the five-second launch does not also run.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		if (evt.getAction() == MotionEvent.ACTION_DOWN) {
			if (timer != null) {
				timer.cancel();
				timer = null;
				goToApp();
			}
		}
		return true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the splash (back or home) holds the pending launch; onRestart waits again.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (timer != null) {
			startTimer();
		}
	}

	class LoadSplash extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			loadingProgressBar = new ProgressDialog(SplashScreen.this);
			loadingProgressBar.setMessage("Loading Image.....");
			loadingProgressBar.setCancelable(false);
			loadingProgressBar.show();
		}

		@Override
		protected Void doInBackground(Void... unused) {
			try {
				// Reset first, so that a failure before parseBackGroundUrl leaves backgrounds off.
				AppContext.isBackground = false;
				Config config = new Config();
				jsonObjectForIndexJson = Utils
						.getJSONfromURL(config.getBaseURL()
								+ "deliver/splashJSON?name="
								+ AppContext.appName);
				// If the request returned null or "splashIconMap" is missing, an exception is
				// thrown and caught below. The remaining parse steps are skipped, leaving their
				// static values unchanged.
				JSONObject jsObj = jsonObjectForIndexJson
						.getJSONObject("splashIconMap");
				url = jsObj.getString("splashPath");
				parseBackGroundUrl(jsObj);
				parseVeserveJoneId(jsObj);
				ckeckCreditPage(jsObj);
				

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * "Free", in any letter case, shows the credit; any other value hides it. A missing key or
		 * any exception shows it.
		 */
		private void ckeckCreditPage(JSONObject jsObj) {
			try {
				String creditStatus = jsObj.getString("creditStatus");
				if(creditStatus.equalsIgnoreCase("Free")){
					AppContext.isShowCredit = true;
				}
				else{
					AppContext.isShowCredit = false;
				}
				
			} catch (Exception e) {
				AppContext.isShowCredit = true;
			}
			
		}

		/**
		 * With org.json, getString on a JSON null returns the text "null", so that text also
		 * disables the vserve ads. A missing key disables them too.
		 */
		private void parseVeserveJoneId(JSONObject jsObj) {
			try {
				Config.YOUR_ZONE_ID = jsObj.getString("zoneId");
				if (Config.YOUR_ZONE_ID != null
						&& !Config.YOUR_ZONE_ID.equals("null")) {
					AppContext.vserveEnable = true;
				} else {
					AppContext.vserveEnable = false;
				}
			} catch (Exception e) {
				AppContext.vserveEnable = false;
			}
		}

		/**
		 * A built-in "bgImaagePath" takes priority over the custom URLs. A custom phone URL also
		 * needs "customImageUrlTab": if that key is missing, the exception turns backgrounds off.
		 */
		private void parseBackGroundUrl(JSONObject jsObj) {
			try {
				String backNorm, customPh = null, custmTab = null;
				boolean isCustom = false;
				backNorm = jsObj.getString("bgImaagePath");
				if (backNorm == null || backNorm.equals("null")) {
					customPh = jsObj.getString("customImageUrlPhone");
					if (customPh == null || customPh.equals("null")) {
						AppContext.isBackground = false;
					} else {
						custmTab = jsObj.getString("customImageUrlTab");
						AppContext.isBackground = true;
						isCustom = true;
					}
				} else {
					AppContext.isBackground = true;
				}

				if (AppContext.isBackground) {
					validateDevice(isCustom, backNorm, customPh, custmTab);
				}

			} catch (Exception e) {
				AppContext.isBackground = false;
			}

		}

		protected void onPostExecute(Void unused) {
			loadingProgressBar.dismiss();

			// Connectivity is checked again here, so an error shows even when the JSON arrived but
			// the device has since gone offline.
			if ((jsonObjectForIndexJson == null)
					|| (!Utils.haveNetworkConnection(SplashScreen.this))) {
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(
						SplashScreen.this);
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

				startTimer();
			}
		}
	}
}
