/*
 * Shows the app's Twitter page in a WebView. onCreate applies the theme and background, builds the
 * ad strip and header, looks up the progress bar and then builds the WebView. The WebView's client
 * keeps followed links inside the same WebView and hides the progress bar when a page finishes.
 * The address is read from the index data held by GlobalVar.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.R;
import com.inmobi.androidsdk.IMAdView;

/**
 * Shows the app's Twitter timeline, whose address is the "twitter" string of the index data.
 */
public class TwitterActivity extends Activity {
	private WebView webView;
	private ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(AppContext.appThemeStyle);
		setContentView(R.layout.webview);
		if (AppContext.isBackground) {
			// The webview layout's root is a FrameLayout, unlike the LinearLayout roots of the
			// other screens.
			FrameLayout mainParent = (FrameLayout) findViewById(R.id.main_parent);
			mainParent.setBackgroundDrawable(AppContext.drawableBackground);
		}
		buildAdView();
		buildHeader();
		// Looked up before buildWebView because the client's onPageFinished hides it.
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		buildWebView();
	}

	private void buildHeader() {
		RelativeLayout lowestLayout = (RelativeLayout) findViewById(R.id.header_layout);
		TextView header = (TextView) findViewById(R.id.page_header);
		lowestLayout.setBackgroundResource(AppContext.headerimage);
		header.setText("Twitter");
		header.setTextColor(AppContext.headerColor);
	}

	private void buildWebView() {
		webView = (WebView) findViewById(R.id.webView1);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Hidden after the first page finishes and never shown again, so later link loads
				// show no progress.
				progressBar.setVisibility(View.GONE);
			}
		});
		// optString gives "" when the key is missing. The index data itself must already be
		// loaded.
		webView.loadUrl(((GlobalVar) getApplicationContext())
				.getIndexJsonDataOfApp().optString("twitter"));
	}

	public void onBackClicked(View view) {
		finish();
	}

	private void buildAdView() {
		// A refresh time of zero or less hides the ad strip. Otherwise only one network's view
		// stays visible.
		if (Utils.refreshTime > 0) {
			FrameLayout vserverAd = (FrameLayout) findViewById(R.id.vserver_banner);
			IMAdView inMobiAd = (IMAdView) findViewById(R.id.imAdview);
			if (!AppContext.vserveEnable) {
				vserverAd.setVisibility(View.GONE);
				AdService.showInMobiAds(inMobiAd, R.drawable.defaultad3);
			} else {
				inMobiAd.setVisibility(View.GONE);
				AdService.showVserveAds(vserverAd, this, R.drawable.defaultad3);
			}
		} else {
			LinearLayout linHeader = (LinearLayout) findViewById(R.id.add_layout);
			linHeader.setVisibility(View.GONE);
		}
	}
}
