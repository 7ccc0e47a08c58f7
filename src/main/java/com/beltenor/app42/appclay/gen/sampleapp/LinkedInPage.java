/*
 * Activity that lists LinkedIn status updates, using the tokens stored under linkedIn in the app's
 * index JSON. onCreate hides the list, builds the header and ad area, then starts the fetch,
 * showing a blocking progress dialog while LinkdinService works in the background. The service
 * calls back onStatusList or onError on the UI thread. Success fills the list through LazyAdapter
 * and shows it, while an error only dismisses the dialog and leaves the list hidden.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.R;
import com.inmobi.androidsdk.IMAdView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkedInPage extends Activity implements LinkdinService.LinkdinServiceListener{

	private ListView listView;
	private LazyAdapter lazyAdapter;
	ProgressDialog progressDialog;
	private ArrayList<LinkdinStatusInfo> statusList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(AppContext.appThemeStyle);
		setContentView(R.layout.list_item1);
		if (AppContext.isBackground) {
			LinearLayout mainParent = (LinearLayout) findViewById(R.id.main_parent);

			mainParent.setBackgroundDrawable(AppContext.drawableBackground);

		}
		listView = (ListView) findViewById(R.id.list);
		// Stays hidden until onStatusList arrives, so an error or missing tokens leave an empty
		// area under the header.
		listView.setVisibility(View.GONE);
		buildHeader();
		buildAdView();
		// Created before loadLinkdinStatus because that method may show it, and the callbacks and
		// onDestroy all dismiss it.
		progressDialog = new ProgressDialog(this);
		loadLinkdinStatus();

	}

	private void showLoadingDialog() {
		progressDialog.setMessage("Loading linkdin info....");
		// Not cancelable, so the user waits until onStatusList, onError or onDestroy closes it.
		progressDialog.setCancelable(false);
		progressDialog.show();

	}

	public void onBackClicked(View v) {
		this.finish();
	}

	private void buildHeader() {
		RelativeLayout llLayout = (RelativeLayout) findViewById(R.id.header_layout);
		TextView header = (TextView) findViewById(R.id.page_header);
		llLayout.setBackgroundResource(AppContext.headerimage);
		header.setText("LinkedIn");
		header.setTextColor(AppContext.headerColor);
	}

	private void loadLinkdinStatus() {
		GlobalVar globalObj = (GlobalVar) this.getApplicationContext();
		JSONObject jsonObj = globalObj.getIndexJsonDataOfApp();
		String accessToken = null, accessTokenSecret = null;

		// getString throws for a missing key, so if linkedIn or token is absent both values stay
		// null. If only tokenSecret is absent, the token is set but the secret stays null. In
		// either case no request is made and no dialog is shown.
		try {
			JSONObject linkedJsonObj = jsonObj.getJSONObject("linkedIn");
			accessToken = linkedJsonObj.getString("token");
			accessTokenSecret = linkedJsonObj.getString("tokenSecret");
		} catch (JSONException e) {

			e.printStackTrace();
		}

		if (accessToken != null && accessTokenSecret != null) {
			showLoadingDialog();
			new LinkdinService().loadLinkdinStatus(accessToken,
					accessTokenSecret, this);
		}

	}

	/**
	 * Shows the ad banner when ads are enabled: the Vserv banner if Vserv is
	 * enabled for the application, otherwise the InMobi banner. Hides the ad
	 * layout when ads are disabled.
	 **/
	private void buildAdView() {
		// checking about add status.
		if (Utils.refreshTime > 0) {
			FrameLayout vserverAd = (FrameLayout) findViewById(R.id.vserver_banner);
			IMAdView inMobiAd = (IMAdView) findViewById(R.id.imAdview);
			if (!AppContext.vserveEnable) {
				vserverAd.setVisibility(View.GONE);
				AdService.showInMobiAds(inMobiAd, R.drawable.defaultad);
			} else {
				inMobiAd.setVisibility(View.GONE);
				AdService.showVserveAds(vserverAd, this, R.drawable.defaultad);
			}

		} else {
			LinearLayout linHeader = (LinearLayout) findViewById(R.id.add_layout);
			linHeader.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStatusList(ArrayList<LinkdinStatusInfo> statusList) {
		// Kept in a field, and a new adapter is built from it on each call.
		this.statusList = statusList;
		progressDialog.dismiss();
		listView.setVisibility(View.VISIBLE);
		lazyAdapter = new LazyAdapter(this, statusList);
		listView.setAdapter(lazyAdapter);
	}

	@Override
	public void onError(String error) {
		progressDialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The fetch may still be running: its window goes with this activity, and the late
		// callback's dismiss is then a no-op.
		progressDialog.dismiss();
	}

}
