/*
 * Shows a settings screen with a styled header, an ad banner and a list holding one "Enable
 * updates" checkbox row. Each time the row is drawn, the checkbox takes its state from
 * Utils.getUpdateStatus, and every change is written back through Utils.updateSharedPreferences.
 * That same flag decides whether SampleAppActivity offers its update prompt. onShareClicked shares
 * the "appURL" from the index data that SampleAppActivity stored in GlobalVar.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.R;
import com.inmobi.androidsdk.IMAdView;

import org.json.JSONException;

public class Settings extends Activity {
	private SettingAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme must be set before setContentView to affect the inflated layout.
		setTheme(AppContext.appThemeStyle);
		setContentView(R.layout.settings);

		LinearLayout mainParent = (LinearLayout) findViewById(R.id.main_parent);
		// drawableBackground is only set when the background bitmap loaded, so it is applied only
		// under that flag.
		if (AppContext.isBackground) {
			mainParent.setBackgroundDrawable(AppContext.drawableBackground);
		}
		buildAdView();

		buildHeader();

		ListView listView = (ListView) findViewById(R.id.list);
		// The adapter holds a single item, so the list shows exactly one checkbox row.
		adapter = new SettingAdapter(this, R.layout.setting_row);
		adapter.add("Enable updates");

		listView.setAdapter(adapter);

	}

	private void buildHeader() {
		RelativeLayout lowestLayout = (RelativeLayout) findViewById(R.id.header_layout);
		TextView header = (TextView) findViewById(R.id.page_header);
		lowestLayout.setBackgroundResource(AppContext.headerimage);
		header.setText("Settings");
		header.setTextColor(AppContext.headerColor);

	}

	/**
	 * This method is public and takes a View, which is the form Android needs for a handler named
	 * in a layout onClick attribute. If "appURL" is missing, the JSONException is only logged and
	 * no share sheet opens.
	 */
	public void onShareClicked(View view) {
		try {
			String appUrl = ((GlobalVar) getApplicationContext())
					.getIndexJsonDataOfApp().getString("appURL");

			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_TEXT,
					"Hey friends checkout this cool app\n\n" + appUrl);
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"Check My Application ");
			startActivity(Intent.createChooser(intent, "Share Application"));

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Display the ads
	 */
	private void buildAdView() {
		
		// A refresh interval above zero shows ads; zero or less hides the whole ad area. The
		// vserveEnable flag, set from the splash zoneId, chooses which of the two banners stays
		// visible.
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
		adapter = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adapter = null;
		Utils.stop_Ad=true;
	}

	private class SettingAdapter extends ArrayAdapter<String> 
	implements CompoundButton.OnCheckedChangeListener{
		Context mcontext;

		public SettingAdapter(Context context, int iResources) {
			super(context, iResources);
			mcontext = context;
		}

		/**
		 * Reuses convertView when one is given. setChecked runs before this call attaches the
		 * listener; on a recycled row the earlier listener is still attached, so it writes the
		 * same stored value back.
		 */
		@Override
		public View getView(int iPos, View vConvert, ViewGroup vgParent) {
			View v = vConvert;
			if (v == null) {
				LayoutInflater li = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				v = li.inflate(R.layout.setting_row, null);

			}
			CheckBox check = (CheckBox) v.findViewById(R.id.update_checkbox);
			
			check.setChecked(Utils
					.getUpdateStatus(mcontext));

			check.setOnCheckedChangeListener(this);

			return v;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			 // Persists the new state at once, with no separate save step.
			 Utils.updateSharedPreferences(isChecked, mcontext);
			
		}

	}
	
	

}
