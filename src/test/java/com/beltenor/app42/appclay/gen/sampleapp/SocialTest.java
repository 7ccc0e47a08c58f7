/*
 * Each test starts a local ContentServer and loads the sample index with its address. The parsed
 * clayApp is kept so tests can drop or edit its "twitter" and "linkedIn" entries before building
 * Social. social() opens the Social tab and checks its rows in order. open() clicks a row, checks
 * which activity the click started, and builds that activity from the captured intent. LinkedIn
 * statuses load off the main thread, so tests wait for the list to show or the progress dialog to
 * close.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import static com.beltenor.app42.appclay.gen.sampleapp.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.ContentServer;

/**
 * The Social list, LinkedIn statuses (linkedin-j through the stand-in) and the Twitter page.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
	private ContentServer server;
	/**
	 * socialListsOnlyWhatTheAppHas edits this object between activity builds and expects the
	 * Social list to follow each edit.
	 */
	private JSONObject clayApp;

	@Before
	public void setUp() throws Exception {
		server = ContentServer.start();
		clayApp = TestSupport.loadSampleIndex(server.base());
	}

	@After
	public void tearDown() {
		// The server is stopped after every test, including failed ones, so the next test can
		// start its own.
		server.stop();
	}

	@Test
	public void linkedInListsTheNetworkStatuses() {
		// Row 1 is LinkedIn, because social checks the row order as Twitter then LinkedIn.
		LinkedInPage page = open(LinkedInPage.class, list(social("Twitter", "LinkedIn")), 1);
		ListView list = list(page);
		idleUntil(() -> list.getVisibility() == View.VISIBLE);
		// The list becomes visible only once the statuses are in, and by then the dialog must
		// already be dismissed.
		assertFalse(page.progressDialog.isShowing());
		assertEquals(2, list.getAdapter().getCount());
		View anna = list.getAdapter().getView(0, null, list);
		assertEquals("Anna Lee", text(anna, R.id.status_name));
		assertEquals("Launching the new Sample App today", text(anna, R.id.status_text));
		View ben = list.getAdapter().getView(1, null, list);
		assertEquals("Ben Cole", text(ben, R.id.status_name));
		ImageView noPicture = ben.findViewById(R.id.status_picture);
		// Ben has no picture, so his row falls back to the no_img drawable.
		assertEquals(R.drawable.no_img, shadowOf(noPicture.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void leavingLinkedInWhileItLoadsClosesTheDialog() {
		// Only create runs, and the activity is destroyed while the load is still pending; destroy
		// must dismiss the dialog.
		ActivityController<LinkedInPage> page = Robolectric.buildActivity(LinkedInPage.class).create();
		page.destroy();
		assertFalse(page.get().progressDialog.isShowing());
		// The test does not end until the late answer has been handled on the destroyed activity.
		idleUntil(() -> list(page.get()).getVisibility() == View.VISIBLE); // the late answer
	}

	@Test
	public void twitterShowsTheTimeline() {
		TwitterActivity twitter = open(TwitterActivity.class, list(social("Twitter", "LinkedIn")), 0);
		WebView web = twitter.findViewById(R.id.webView1);
		// The WebView is expected to load the Twitter page for the app's account.
		assertEquals("https://twitter.com/SampleApp", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void socialListsOnlyWhatTheAppHas() throws Exception {
		// remove returns the entry, so it can be put back for the next step.
		Object twitter = clayApp.remove("twitter");
		open(LinkedInPage.class, list(social("LinkedIn")), 0);

		// JSONObject.put returns the same object, so the chain restores Twitter and then drops
		// LinkedIn.
		clayApp.put("twitter", twitter).remove("linkedIn");
		open(TwitterActivity.class, list(social("Twitter")), 0);

		clayApp.remove("twitter");
		// With neither entry present, Social sets no adapter at all, rather than an empty one.
		assertNull(list(social()).getAdapter());
	}

	@Test
	public void linkedInErrorsLeaveTheListHidden() throws Exception {
		// getJSONObject returns the nested object inside clayApp, so replacing its token changes
		// what LinkedInPage reads.
		JSONObject linkedIn = clayApp.getJSONObject("linkedIn").put("token", "unknown-token");
		LinkedInPage refused = Robolectric.buildActivity(LinkedInPage.class).setup().get();
		// The server refuses the unknown token; the test waits for the dialog to close and then
		// checks that the list stayed hidden.
		idleUntil(() -> !refused.progressDialog.isShowing());
		assertEquals(View.GONE, list(refused).getVisibility());

		linkedIn.remove("tokenSecret");
		// Without tokenSecret, no request is expected: the dialog is already closed right after
		// setup, without any waiting.
		LinkedInPage noSecret = Robolectric.buildActivity(LinkedInPage.class).setup().get();
		assertFalse(noSecret.progressDialog.isShowing());
		assertEquals(View.GONE, list(noSecret).getVisibility());
	}

	/**
	 * Checks each given row's text in order and then the exact count. With no rows given, only a
	 * count of zero is checked, which also holds when no adapter is set.
	 */
	private static Social social(String... rows) {
		Social social = Robolectric.buildActivity(Social.class).setup().get();
		ListView list = list(social);
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rows[i], ((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		}
		assertEquals(rows.length, list.getCount());
		return social;
	}

	private static ListView list(Activity activity) {
		return activity.findViewById(R.id.list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static <T extends Activity> T open(Class<T> page, ListView list, int position) {
		// The click passes a null view and an id of 0; the started intent is read from the
		// activity that owns the list.
		list.performItemClick(null, position, 0);
		Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		assertEquals(page.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(page, intent).setup().get();
	}
}
