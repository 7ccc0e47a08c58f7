/*
 * Shows the app's home screen from the index JSON held by the GlobalVar application object: the
 * header gets the display name and navigation icon, an optional home image is loaded or hidden,
 * and the page's HTML content is shown in a WebView. onCreate binds every view first and only then
 * calls setLayoutAfterLoading, which runs parseJson and fills the views from the parsed fields.
 * Activity pause and resume and window focus changes pause or resume the WebView and its timers.
 * MyWebChromeClient swaps the WebView for a full-screen custom view placed in the root frame.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.R;
import com.inmobi.androidsdk.IMAdView;

import org.json.JSONException;
import org.json.JSONObject;

public class Home extends Activity {

	private JSONObject jsonObj;
	private String urlIconImage;
	private String urlHomeImage;
	private String content;
	private String appName;
	private TextView txtAppName;
	private ImageView homeImg;
	private ImageView iconImg;
	private WebView webView;
	private ProgressBar progressBar;
	private ImageLoader imageLoader;
	private FrameLayout video_Frame;
	private MyWebChromeClient mWebChromeClient = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView has to come first because showBackground and buildAdView both look up
		// views of this layout by id.
		setContentView(R.layout.home);
		showBackground();
		buildAdView();

		GlobalVar globalObj = (GlobalVar) getApplicationContext();

		appName = this.getResources().getString(R.string.app_name);

		jsonObj = globalObj.getIndexJsonDataOfApp();
		txtAppName = (TextView) findViewById(R.id.appNameTextView);

		imageLoader = new ImageLoader(this, 0);
		ImageView navigationImageView = (ImageView) findViewById(R.id.imageViewForNavigationBackground);

		txtAppName.setTextColor(AppContext.headerColor);
		navigationImageView.setBackgroundResource(AppContext.headerimage);

		// 44 dp converted to pixels for this screen, e.g. 88 px at a density of 2.0; the
		// navigation background is then stretched to full width at that height.
		int heightForMenuNavigation = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 44, getResources()
						.getDisplayMetrics());

		RelativeLayout.LayoutParams layoutparamsForMenuNavigation = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, heightForMenuNavigation);
		navigationImageView.setLayoutParams(layoutparamsForMenuNavigation);
		homeImg = (ImageView) findViewById(R.id.imageViewForHomePageImage);

		// Navigation Icon
		iconImg = (ImageView) findViewById(R.id.navigationIcon);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		video_Frame = (FrameLayout) findViewById(R.id.main_parent);

		webView = (WebView) findViewById(R.id.webViewForHomePage);
		webView.setBackgroundColor(Color.TRANSPARENT);
		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new MyWebClient());
		mWebChromeClient = new MyWebChromeClient();
		webView.setWebChromeClient(mWebChromeClient);

		// Runs last in setup because it uses imageLoader, iconImg, homeImg, txtAppName and
		// webView, all assigned above.
		setLayoutAfterLoading();
		if (!Utils.isPushEnable(this)) {
			App42ServiceApi.instance().registerForPushNotification(this,
					Utils.getAccountId(this), appName);
		}
	}

	public void onBackClicked(View v) {
		this.finish();
	}

	private void showBackground() {
		FrameLayout mainParent = (FrameLayout) findViewById(R.id.main_parent);
		if (AppContext.isBackground) {
			mainParent.setBackgroundDrawable(AppContext.drawableBackground);
		} else {
			mainParent.setBackgroundColor(AppContext.getHomeBackground());
		}

	}

	/**
	 * Shows the ad banner when ads are enabled: the Vserv banner if Vserv is
	 * enabled for the application, otherwise the InMobi banner. Hides the ad
	 * layout when ads are disabled.
	 **/
	private void buildAdView() {

		// A refresh time above zero is what enables ads; zero or less hides the whole ad layout,
		// and otherwise only one of the two banners stays visible.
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

	private void parseJson() {
		// If homePage or its content key is missing, the JSONException is only printed and the
		// fields after that point keep their current value, which on this first call is null.
		urlIconImage = null;
		try {
			if (jsonObj.isNull("navigationIconPath")) {
				urlIconImage = null;
			} else if (!jsonObj.has("navigationIconPath")) {
				urlIconImage = null;
			} else {
				urlIconImage = jsonObj.getString("navigationIconPath");
			}
			JSONObject jsonObjectForHomePage = jsonObj.getJSONObject("homePage");

			if (jsonObjectForHomePage.isNull("imagePath")) {
				urlHomeImage = null;
			} else if (!jsonObjectForHomePage.has("imagePath")) {
				urlHomeImage = null;
			} else {
				urlHomeImage = jsonObjectForHomePage.getString("imagePath");
			}
			content = jsonObjectForHomePage.getString("content");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setLayoutAfterLoading() {
		parseJson();
		
		imageLoader.DisplayImage(urlIconImage, iconImg);

		// The parsed HTML string is loaded directly as UTF-8 text with no base URL and no history
		// URL.
		webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
		try {
			txtAppName.setText(jsonObj.getString("displayName"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An empty path is treated the same as a missing one, and the home image view is removed
		// from the layout with GONE rather than left blank.
		if (urlHomeImage != null && !urlHomeImage.equalsIgnoreCase("")) {
			imageLoader.DisplayImage(urlHomeImage, homeImg);
		} else {
			homeImg.setVisibility(View.GONE);
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// On gaining focus the WebView is resumed, its timers are restarted and the page's
		// setflashfocus script function is called; on losing focus it is paused. onResume and
		// onPause are looked up by name, and any failure here is ignored silently, unlike in
		// onPause and onResume below.
		if (hasFocus) {
			try {
				Class.forName("android.webkit.WebView")
						.getMethod("onResume", (Class[]) null)
						.invoke(webView, (Object[]) null);
			} catch (Exception e) {
			}
			webView.resumeTimers();
			webView.loadUrl("javascript:setflashfocus()");

		} else {
			try {
				Class.forName("android.webkit.WebView")
						.getMethod("onPause", (Class[]) null)
						.invoke(webView, (Object[]) null);
			} catch (Exception e) {
			}
			webView.pauseTimers();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes any full-screen custom view first, so leaving the activity always puts the
		// WebView back and notifies it through the stored callback.
		mWebChromeClient.onHideCustomView();
		webView.pauseTimers();
		try {
			Class.forName("android.webkit.WebView")
					.getMethod("onPause", (Class[]) null)
					.invoke(webView, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.resumeTimers();
		try {
			Class.forName("android.webkit.WebView")
					.getMethod("onResume", (Class[]) null)
					.invoke(webView, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.stop_Ad = true;
	}

	// webViewClient subclass loads all hyperlinks in the existing WebView
	public class MyWebClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * Every navigation is loaded back into this same WebView; returning true marks the URL as
		 * handled, so no other app is asked to open it.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hidden after the first page finishes and never shown again for later navigations.
			progressBar.setVisibility(View.GONE);
		}

	}

	private class MyWebChromeClient extends WebChromeClient {

		private View mCustomView = null;
		private CustomViewCallback mCustomViewCallback;
		private View mVideoProgressView;

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return false;
		}

		@Override
		public void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback callback) {
			// The WebView is hidden even when the request is refused; a request that arrives while
			// a custom view is already shown is answered at once with onCustomViewHidden.
			webView.setVisibility(View.GONE);
			if (mCustomView != null) {
				callback.onCustomViewHidden();
			} else {
				video_Frame.addView(view);
				mCustomView = view;

				mCustomViewCallback = callback;
				video_Frame.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onHideCustomView() {
			// Does nothing unless a custom view is showing, so the calls from onPause and
			// onCloseWindow have no effect when no video is up. Otherwise it detaches and forgets
			// the view, tells the WebView through the saved callback, then shows the WebView
			// again.
			if (mCustomView != null) {
				mCustomView.setVisibility(View.GONE);
				video_Frame.removeView(mCustomView);
				mCustomView = null;
				mCustomViewCallback.onCustomViewHidden();
				webView.setVisibility(View.VISIBLE);

			}
		}

		@Override
		public View getVideoLoadingProgressView() {
			// Built once on the first request and reused for every later video.
			if (mVideoProgressView == null) {
				LinearLayout linlay = new LinearLayout(Home.this);
				ProgressBar progress = new ProgressBar(Home.this);
				linlay.addView(progress);
				mVideoProgressView = linlay;
			}
			return mVideoProgressView;
		}

		@Override
		public void onConsoleMessage(String message, int lineNumber,
				String sourceID) {
		}

		// To show the progress bar of the web view's web page loading.
		@Override
		public void onProgressChanged(WebView view, int newProgress) {

			// Window progress runs from 0 to 10000, so the WebView's 0 to 100 is scaled by 100;
			// e.g. 45 percent becomes 4500.
			Home.this.getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
					newProgress * 100);
		}

		@Override
		public void onCloseWindow(WebView window) {
			mWebChromeClient.onHideCustomView();
		}

	}

}
