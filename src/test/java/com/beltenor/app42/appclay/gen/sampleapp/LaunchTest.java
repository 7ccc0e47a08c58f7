/*
 * Covers SplashScreen and SampleAppActivity against a ContentServer that is started before each
 * test and stopped after it. The splash tests wait for the loading dialog to close, then check the
 * static AppContext values that were set. They also check when SampleAppActivity starts: after the
 * timer, once on a tap, or only after the splash is resumed again. The app tests wait past the
 * ProgressDialog for the next alert, answer the new-version prompt or the network error, and check
 * what follows. One test serves its own index through a JDK HttpServer.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import static com.beltenor.app42.appclay.gen.sampleapp.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.ContentServer;

/**
 * The splash screen and the tabs, against the stand-in content server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TestSupport.RealTabHost.class, TestSupport.RealTabSpec.class,
		TestSupport.RealActivityGroup.class, TestSupport.RealTabActivity.class, TestSupport.NoSdkSandbox.class })
public class LaunchTest {
	private ContentServer server;

	@Before
	public void startServer() throws Exception {
		server = ContentServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void splashReadsItsDataThenOpensTheAppAfterFiveSeconds() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		awaitLoaded();
		assertEquals("SampleApp", AppContext.appName);
		assertTrue(AppContext.isShowCredit);
		assertFalse(AppContext.vserveEnable);
		assertEquals(server.base() + "/images/clay/menu/backgroundRepo/blue_phone.jpg", AppContext.backgroundImage);
		// Nothing is started right after loading; the launch waits for the splash timer.
		assertNull(shadowOf(splash).getNextStartedActivity());

		// Runs looper time until the splash finishes itself, which happens when its timer starts
		// the app.
		idleUntil(() -> splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(SampleAppActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aTapOpensTheAppOnce() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		awaitLoaded();
		long now = SystemClock.uptimeMillis();
		splash.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// The second tap must not start a second activity, so only one intent is recorded.
		splash.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertNotNull(shadowOf(splash).getNextStartedActivity());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void leavingTheSplashHoldsItsLaunchUntilItIsBack() {
		ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
		awaitLoaded();
		// While the splash is stopped, 5.5 seconds of looper time pass and nothing starts; the
		// launch comes only after restart and resume.
		splash.pause().stop();
		TestSupport.idleFor(5500);
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
		splash.restart().resume();
		idleUntil(() -> splash.get().isFinishing());
		assertNotNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void newVersionPromptThenSkipBuildsTheTabs() {
		// Sets what the splash would have set, because this test builds the app without going
		// through the splash.
		AppContext.isBackground = true;
		AppContext.backgroundImage = server.base() + "/images/clay/menu/backgroundRepo/blue_phone.jpg";
		SampleAppActivity app = Robolectric.buildActivity(SampleAppActivity.class).setup().get();
		AlertDialog prompt = awaitDialog();
		assertEquals("New version is available", shadowOf(prompt).getTitle().toString());

		// Skip builds the tabs; the assertions then read the theme, refresh time, menu type and
		// background set while the app loaded.
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleUntil(() -> app.findViewById(android.R.id.tabhost) != null);
		TabHost tabs = app.getTabHost();
		assertEquals(3, tabs.getTabWidget().getTabCount());
		assertEquals("tabHome", tabs.getCurrentTabTag());
		TextView name = tabs.getCurrentView().findViewById(R.id.appNameTextView);
		assertEquals("Sample App", name.getText().toString());
		assertEquals(R.style.BlueTheme, AppContext.appThemeStyle);
		assertEquals(30, Utils.refreshTime);
		assertFalse(AppContext.getMenuType());
		assertTrue(AppContext.isBackground);
		// Drawable does not override equals, so this checks that main_parent uses the very
		// drawable held in AppContext.drawableBackground.
		assertEquals(AppContext.drawableBackground,
				tabs.getCurrentView().findViewById(R.id.main_parent).getBackground());
	}

	@Test
	public void aColourOtherThanBlueGivesTheTabsTheDefaultTheme() {
		SampleAppActivity app = Robolectric.buildActivity(SampleAppActivity.class).setup().get();
		AlertDialog prompt = awaitDialog();
		AppContext.setThemeProprties("red"); // as the index's "color": "red" leaves it
		// The colour is changed after the prompt appears but before Skip, so the tabs are built
		// with it; 0xFF202020 is the window background the test expects in that case.
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleUntil(() -> app.findViewById(android.R.id.tabhost) != null);
		for (String tab : new String[] { "tabMenu", "tabSettings" }) {
			app.getTabHost().setCurrentTabByTag(tab);
			TypedValue background = new TypedValue();
			app.getLocalActivityManager().getActivity(tab).getTheme()
					.resolveAttribute(android.R.attr.windowBackground, background, true);
			// The tab tag is the assertion message, so a failure names the tab.
			assertEquals(tab, 0xFF202020, background.data);
		}
	}

	@Test
	public void indexDataWithoutAVersionStillOpensTheTabs() throws Exception {
		// read up to its first missing field, "color": the version is never read
		byte[] index = "{\"clayApp\": {\"displayName\": \"Sample App\"}}".getBytes(StandardCharsets.UTF_8);
		// Port 0 lets the OS pick a free port; the test points the app at it through the
		// appclay.server system property.
		HttpServer own = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		own.createContext("/deliver/indexJSON", ex -> {
			ex.sendResponseHeaders(200, index.length);
			ex.getResponseBody().write(index);
			ex.close();
		});
		own.start();
		System.setProperty("appclay.server", "http://localhost:" + own.getAddress().getPort() + "/");
		try {
			SampleAppActivity app = Robolectric.buildActivity(SampleAppActivity.class).setup().get();
			idleUntil(() -> app.findViewById(android.R.id.tabhost) != null);
			assertEquals(3, app.getTabHost().getTabWidget().getTabCount());
		} finally {
			own.stop(0);
		}
	}

	@Test
	public void updateOpensTheAppUrlAndDisabledUpdatesSkipThePrompt() {
		SampleAppActivity first = Robolectric.buildActivity(SampleAppActivity.class).setup().get();
		// Positive is Update; it is expected to start an ACTION_VIEW intent with the market
		// details URI for the app's package.
		awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idleFor(0) runs tasks that are already due, so the started intent is recorded before it
		// is read.
		TestSupport.idleFor(0);
		Intent view = shadowOf((android.app.Activity) first).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("market://details?id=com.beltenor.app42.appclay.gen.app2106", view.getDataString());

		// Clearing the recorded dialogs means the next check sees only the second activity's
		// dialogs.
		ShadowAlertDialog.reset();
		// With updates turned off in shared preferences, the tabs appear while the ProgressDialog
		// is still the latest alert, so no prompt was shown.
		Utils.updateSharedPreferences(false, TestSupport.context());
		SampleAppActivity app = Robolectric.buildActivity(SampleAppActivity.class).setup().get();
		idleUntil(() -> app.findViewById(android.R.id.tabhost) != null);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
	}

	@Test
	public void serverDownShowsTheNetworkErrorAndOkCloses() {
		// Stopping the server first makes the loads of both screens fail, and each is expected to
		// show the same network error.
		server.stop();
		ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
		assertNetworkErrorCloses(splash.get());
		ShadowAlertDialog.reset();
		ActivityController<SampleAppActivity> app = Robolectric.buildActivity(SampleAppActivity.class).setup();
		assertNetworkErrorCloses(app.get());
	}

	private void assertNetworkErrorCloses(android.app.Activity activity) {
		AlertDialog error = awaitDialog();
		assertEquals("Error in Network Connection!", shadowOf(error).getMessage().toString());
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// OK on the error is expected to finish the activity that showed it.
		idleUntil(activity::isFinishing);
	}

	private void awaitLoaded() {
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private AlertDialog awaitDialog() {
		// Runs the looper until the latest alert is no longer the ProgressDialog, then returns
		// that alert, either the prompt or the error.
		idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
