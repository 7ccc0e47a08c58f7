/*
 * Opens each screen with Robolectric after loading the sample index, and checks which ad view the
 * screen shows. setUp resets the static ad settings on Utils and AppContext before every test,
 * because these values are shared across tests. Each test therefore starts from a 30-second
 * refresh with the vserver frame off, and changes only the value it checks.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ad area of the screens, by refresh interval and ad network.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Before
	public void setUp() throws Exception {
		// No server is started in this class, so the base URL only serves as a prefix for the
		// loaded index data.
		TestSupport.loadSampleIndex("http://localhost:1/");
		Utils.refreshTime = 30;
		AppContext.vserveEnable = false;
	}

	@Test
	public void noRefreshIntervalHidesTheAdArea() {
		// A refresh time of zero is expected to hide the whole add_layout container, not just one
		// ad view.
		Utils.refreshTime = 0;
		assertEquals(View.GONE, open(Settings.class).findViewById(R.id.add_layout).getVisibility());
	}

	@Test
	public void vservZoneFillsTheBannerFrame() {
		AppContext.vserveEnable = true;
		Config.YOUR_ZONE_ID = "zone-7";
		Activity menu = open(Menu.class);
		FrameLayout frame = menu.findViewById(R.id.vserver_banner);
		assertEquals(1, frame.getChildCount());
		// The banner's one child carries the zone id as its content description, which ties the
		// frame's content to Config.YOUR_ZONE_ID.
		assertEquals("zone-7", frame.getChildAt(0).getContentDescription());
		assertEquals(View.GONE, menu.findViewById(R.id.imAdview).getVisibility());
	}

	@Test
	public void inMobiShowsEachScreensDefaultImage() {
		assertInMobi(Home.class, R.drawable.defaultad);
		assertInMobi(AboutUs.class, R.drawable.defaultad2);
		assertInMobi(Menu.class, R.drawable.defaultad3);
		assertInMobi(Settings.class, R.drawable.defaultad4);
	}

	/**
	 * Checks one screen: the vserver frame is gone, the image ad view is visible, and its
	 * background drawable was built from the given resource id.
	 */
	private void assertInMobi(Class<? extends Activity> screen, int image) {
		Activity activity = open(screen);
		assertEquals(View.GONE, activity.findViewById(R.id.vserver_banner).getVisibility());
		View ad = activity.findViewById(R.id.imAdview);
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertEquals(image, shadowOf(ad.getBackground()).getCreatedFromResId());
	}

	private static Activity open(Class<? extends Activity> screen) {
		// setup() runs create, start and resume, so the views are in place before the caller looks
		// them up.
		return Robolectric.buildActivity(screen).setup().get();
	}
}
