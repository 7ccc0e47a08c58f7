/*
 * Lists the social networks named in the stored index data, Twitter and/or LinkedIn, and opens the
 * matching activity on a tap. makeSocialArray must run before buildSocialListView, because the
 * adapter and the click handler both read socialArray. A key that is missing and a key holding
 * JSON null count the same way, since both make isNull true.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.R;
import com.inmobi.androidsdk.IMAdView;

import org.json.JSONObject;

public class Social extends Activity {
	private ListView list;
	private String[] socialArray;
	private ListAdapter adapter;
	/**
	 * Becomes false when neither network is present; then no adapter is set and socialArray stays
	 * null.
	 */
	private boolean socialPage = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(AppContext.appThemeStyle);
		setContentView(R.layout.list_item1);

		if (AppContext.isBackground) {
			LinearLayout mainParent = (LinearLayout) findViewById(R.id.main_parent);
			mainParent.setBackgroundDrawable(AppContext.drawableBackground);
		}
		buildAdView();
		makeSocialArray();
		buildHeader();
		buildSocialListView();

	}

	private void buildHeader() {
		RelativeLayout lowestLayout = (RelativeLayout) findViewById(R.id.header_layout);
		TextView header = (TextView) findViewById(R.id.page_header);
		lowestLayout.setBackgroundResource(AppContext.headerimage);
		header.setText("Social");
		header.setTextColor(AppContext.headerColor);

	}

	/**
	 * Public with a View parameter, matching a layout onClick handler; it closes this screen.
	 */
	public void onBackClicked(View view) {
		finish();
	}

	private void buildSocialListView() {
		list = (ListView) findViewById(R.id.list);
		if (socialPage) {
			adapter = new ListAdapter(this, socialArray);
			list.setAdapter(adapter);

		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Position 0 is Twitter when Twitter is present, otherwise LinkedIn. Position 1
				// exists only when both are present and is always LinkedIn. For example, with only
				// "linkedIn" present the array is ["LinkedIn"], and tapping position 0 opens
				// LinkedInPage.
				if (position == 0) {

					if (socialArray[position] == "Twitter") {
						Intent intent = new Intent(Social.this,
								TwitterActivity.class);
						startActivityForResult(intent, 0);
					} else {

						Intent linkedInIntent = new Intent(Social.this,
								LinkedInPage.class);
						startActivityForResult(linkedInIntent, 0);
					}
				}

				if (position == 1) {

					Intent linkedInIntent = new Intent(Social.this,
							LinkedInPage.class);
					startActivityForResult(linkedInIntent, 0);
				}

			}
		});

	}

	private void makeSocialArray() {

		GlobalVar globalVar = (GlobalVar) getApplicationContext();
		JSONObject jsonObject = globalVar.getIndexJsonDataOfApp();
		// Fills socialArray in a fixed order with Twitter first. For example, if both keys hold
		// non-null values, the array is ["Twitter", "LinkedIn"].
		if (jsonObject.isNull("twitter") && jsonObject.isNull("linkedIn")) {
			socialPage=false;
		} else if (jsonObject.isNull("twitter")) {

			socialArray = new String[1];

			socialArray[0] = "LinkedIn";

		} else if (jsonObject.isNull("linkedIn")) {
			socialArray = new String[1];
			socialArray[0] = "Twitter";
		} else {
			socialArray = new String[2];
			socialArray[0] = "Twitter";
			socialArray[1] = "LinkedIn";
		}

	}
	
	/**
	 * Display the ads
	 */
	private void buildAdView() {
		
		// Same rule as in Settings: an interval above zero shows the banner chosen by
		// vserveEnable; otherwise the ad area is hidden.
		if (Utils.refreshTime > 0) {

			FrameLayout vserverAd = (FrameLayout) findViewById(R.id.vserver_banner);
			IMAdView inMobiAd = (IMAdView) findViewById(R.id.imAdview);

			if (!AppContext.vserveEnable) {
				vserverAd.setVisibility(View.GONE);
				AdService.showInMobiAds(inMobiAd, R.drawable.defaultad4);
			} else {
				inMobiAd.setVisibility(View.GONE);
				AdService.showVserveAds(vserverAd, this, R.drawable.defaultad4);
			}

		} else {
			LinearLayout linHeader = (LinearLayout) findViewById(R.id.add_layout);
			linHeader.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

}
