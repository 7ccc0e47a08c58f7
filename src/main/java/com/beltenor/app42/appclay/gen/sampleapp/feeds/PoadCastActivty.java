/*
 * Shows a podcast feed as a list. onCreate reads the feed name and URL from the launching intent.
 * GetRSSDataTask then parses the feed off the UI thread behind a progress dialog and hands the
 * items to buildList. Tapping an episode starts PoadCastChannel with the whole item list and the
 * tapped position. The list view stays hidden until a non-empty result arrives, so a failed or
 * empty parse leaves only the header and ad area on screen.
 */
package com.beltenor.app42.appclay.gen.sampleapp.feeds;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.R;
import com.inmobi.androidsdk.IMAdView;
import com.beltenor.app42.appclay.gen.sampleapp.AdService;
import com.beltenor.app42.appclay.gen.sampleapp.AppContext;
import com.beltenor.app42.appclay.gen.sampleapp.Utils;

import java.util.ArrayList;

public class PoadCastActivty extends Activity implements
		AdapterView.OnItemClickListener {
	/**
	 * Set by buildHeader from the "poad_Url" extra, so onCreate can only pass it to the task after
	 * buildHeader has run.
	 */
	String poadUrl;
	private String headerName;
	private ArrayList<PoadCastItem> poadCastItems;
	private ListView poadCastList;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(AppContext.appThemeStyle);
		setContentView(R.layout.list_layout);
		if (AppContext.isBackground) {
			LinearLayout mainParent = (LinearLayout) findViewById(R.id.main_parent);
			mainParent.setBackgroundDrawable(AppContext.drawableBackground);
		}
		// Created here, before the task runs, because GetRSSDataTask shows it in onPreExecute and
		// dismisses it in onPostExecute.
		dialog = new ProgressDialog(this);
		buildAdView();
		buildHeader();
		EditText search =(EditText)findViewById(R.id.search);
		search.setVisibility(View.GONE);
		poadCastList = (ListView) findViewById(R.id.list);
		poadCastList.setVisibility(View.GONE);
		GetRSSDataTask task = new GetRSSDataTask();
		task.execute(poadUrl);
	}

	public void onBackClicked(View view) {
		finish();
	}

	private void buildHeader() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The launching intent must carry "poad_Name" and "poad_Url"; a missing name would throw
		// at the trim call below.
		headerName = bundle.getString("poad_Name");
		poadUrl = bundle.getString("poad_Url");
		RelativeLayout lowestLayout = (RelativeLayout) findViewById(R.id.header_layout);
		TextView header = (TextView) findViewById(R.id.page_header);
		lowestLayout.setBackgroundResource(AppContext.headerimage);
		header.setText(headerName.trim());
		header.setTextColor(AppContext.headerColor);
	}

	/*
	 * AdView
	 */

	private void buildAdView() {
		// A positive refresh time shows one ad network's view and hides the other's, chosen by
		// vserveEnable; otherwise the whole ad layout is hidden.
		if (Utils.refreshTime > 0) {
			FrameLayout vserverAd = (FrameLayout) findViewById(R.id.vserver_banner);
			IMAdView inMobiAd = (IMAdView) findViewById(R.id.imAdview);
			if (!AppContext.vserveEnable) {
				vserverAd.setVisibility(View.GONE);
				AdService.showInMobiAds(inMobiAd, R.drawable.defaultad2);
			} else {
				inMobiAd.setVisibility(View.GONE);
				AdService.showVserveAds(vserverAd, this,
						R.drawable.defaultad2);
			}
		} else {
			LinearLayout linHeader = (LinearLayout) findViewById(R.id.add_layout);
			linHeader.setVisibility(View.GONE);
		}
	}

	private class GetRSSDataTask extends
			AsyncTask<String, Void, ArrayList<PoadCastItem>> {
		@Override
		protected void onPreExecute() {
			dialog.setMessage("Loading Channel.....");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected ArrayList<PoadCastItem> doInBackground(String... urls) {
			// Any parse or network exception is logged and leaves this null, which buildList
			// treats the same as an empty feed.
			ArrayList<PoadCastItem> latestArticles = null;
			try {

				PoadcastXmlParser parser = new PoadcastXmlParser();
				latestArticles = parser.getLatestArticles(urls[0]);
			} catch (Exception e) {
				Log.e("RssChannelActivity", e.toString());
			}
			return latestArticles;
		}

		@Override
		protected void onPostExecute(ArrayList<PoadCastItem> result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			buildList(result);
		}
	}

	private void buildList(ArrayList<PoadCastItem> result) {
		poadCastItems = result;
		if (poadCastItems != null && poadCastItems.size() > 0) {
			poadCastList.setVisibility(View.VISIBLE);
			PoadCastAdapter rssAdapter = new PoadCastAdapter(this,
					poadCastItems);
			poadCastList.setAdapter(rssAdapter);
			poadCastList.setOnItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent intent = new Intent(this, PoadCastChannel.class);
		// PoadCastChannel reads these three extras under the same keys; the full list lets its
		// previous, next and playlist controls move between episodes.
		intent.putParcelableArrayListExtra("poad_Items", poadCastItems);
		intent.putExtra("songNumber", pos);
		intent.putExtra("pod_cast", headerName);

		startActivity(intent);
	}

}
