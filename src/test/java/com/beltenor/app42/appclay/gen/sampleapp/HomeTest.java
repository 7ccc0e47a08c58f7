/*
 * Loads the sample index against a ContentServer and builds Home to check its name, icon, home
 * image and web content. The second test blanks the home image path in the loaded index before
 * building, and expects the image view to be hidden.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import static com.beltenor.app42.appclay.gen.sampleapp.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ContentServer;

/**
 * The Home tab's name, images and HTML from the index data.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private ContentServer server;
	private JSONObject clayApp;

	@Before
	public void setUp() throws Exception {
		server = ContentServer.start();
		clayApp = TestSupport.loadSampleIndex(server.base());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void showsNameIconHomeImageAndContent() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		assertEquals("Sample App", ((TextView) home.findViewById(R.id.appNameTextView)).getText().toString());
		ImageView icon = home.findViewById(R.id.navigationIcon);
		ImageView image = home.findViewById(R.id.imageViewForHomePageImage);
		// Both images arrive after setup returns, so the looper is run until the icon and the home
		// image both have drawables.
		idleUntil(() -> icon.getDrawable() != null && image.getDrawable() != null);
		assertEquals(View.VISIBLE, image.getVisibility());
		// The HTML is read from the last loadDataWithBaseURL call recorded for the home page's web
		// view.
		assertTrue(shadowOf((WebView) home.findViewById(R.id.webViewForHomePage))
				.getLastLoadDataWithBaseURL().data.contains("Welcome to Sample App"));
	}

	@Test
	public void noHomeImageHidesIt() throws Exception {
		// The case checked here is an empty imagePath, not a missing key.
		clayApp.getJSONObject("homePage").put("imagePath", "");
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		assertEquals(View.GONE, home.findViewById(R.id.imageViewForHomePageImage).getVisibility());
	}
}
