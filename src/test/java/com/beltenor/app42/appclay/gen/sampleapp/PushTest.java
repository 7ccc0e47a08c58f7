/*
 * Drives Home's push setup under Robolectric. Starting Home may start a GCM registration service.
 * The test runs GCMIntentService with that intent, then polls the main looper until the app
 * reports push enabled. It then reads the App42 channel's device map and checks that the
 * registration id maps to the account id plus "/ANDROID". Within a test, a later Home start is
 * expected to start no service; the channel is compared before and after to check this.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import static com.beltenor.app42.appclay.gen.sampleapp.TestSupport.context;
import static com.beltenor.app42.appclay.gen.sampleapp.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.beltenor.app42.paas.sdk.android.ServiceAPI;
import com.google.android.gcm.GCMRegistrar;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Home's push registration through GCM to the App42 channel, and incoming messages.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Before
	public void setUp() throws Exception {
		// refreshTime is a static field, so it is reset before each test rather than carried over
		// from an earlier one.
		Utils.refreshTime = 0;
		// No ContentServer is started in this class, so the index's {base} is filled with a local
		// address that nothing here serves.
		TestSupport.loadSampleIndex("http://localhost:1/");
	}

	@Test
	public void firstStartRegistersAndSubscribesThenLaterStartsDoNot() {
		Intent registration = startHome();
		runGcmService(registration);
		// Subscribing finishes on app threads after the service returns, so the test polls the
		// flag instead of asserting at once.
		idleUntil(() -> Utils.isPushEnable(context()));
		String regId = GCMRegistrar.getRegistrationId(context());
		assertEquals(Utils.getAccountId(context()) + "/ANDROID", channel().get(regId));

		// The snapshot lets the test prove that the second start below changes nothing on the
		// channel.
		Map<String, String> before = channel();
		assertNull(startHome());
		// idleFor gives any late subscription work 100 ms to show up before the maps are compared;
		// unlike idleUntil, nothing is required to arrive.
		TestSupport.idleFor(100);
		assertEquals(before, channel());
	}

	@Test
	public void registrationAfterTheProcessDiedIsSubscribedOnTheNextStart() {
		Intent registration = startHome();
		// With the static user id cleared, the service handles the registration without it; push
		// must stay off until a later Home start subscribes the stored id.
		AppContext.userID = null; // the id arrives in a new process
		runGcmService(registration);
		// This waits on the stored registration id rather than the push flag, because the flag is
		// expected to stay false here.
		idleUntil(() -> !GCMRegistrar.getRegistrationId(context()).isEmpty());
		String regId = GCMRegistrar.getRegistrationId(context());
		assertFalse(Utils.isPushEnable(context()));

		// This start launches no service, yet it must still subscribe the id saved by the earlier
		// run.
		assertNull(startHome());
		idleUntil(() -> Utils.isPushEnable(context()));
		assertEquals(Utils.getAccountId(context()) + "/ANDROID", channel().get(regId));
	}

	@Test
	public void aMessageShowsANotificationThatOpensTheApp() {
		// A GCM receive intent carrying a "message" extra, delivered with no registration first.
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Sale today");
		runGcmService(message);
		NotificationManager manager = (NotificationManager) context()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		idleUntil(() -> shadowOf(manager).size() == 1);
		Notification shown = shadowOf(manager).getAllNotifications().get(0);
		// The title is expected to be the app name, which loadSampleIndex copies from the app_name
		// string into AppContext.appName.
		assertEquals("SampleApp", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Sale today", shown.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(SplashScreen.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/** Starts Home; returns the service intent it started, or null. */
	private Intent startHome() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		// Robolectric returns null when Home started no service; reading the intent also removes
		// it from the queue.
		return shadowOf(home).getNextStartedService();
	}

	private void runGcmService(Intent intent) {
		// Runs create and then onStartCommand with flags 0 and start id 1, which is how the system
		// would deliver the intent.
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
	}

	private Map<String, String> channel() {
		// Each call builds a new ServiceAPI and reads the current device map of the "SampleApp"
		// channel.
		return new ServiceAPI("YOUR_APP42_API_KEY", "YOUR_APP42_SECRET_KEY").buildPushNotificationService()
				.getChannelDevices("SampleApp");
	}
}
