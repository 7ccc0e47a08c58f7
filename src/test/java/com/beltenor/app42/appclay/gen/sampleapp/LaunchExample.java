/*
 * Runs the start-up path once and prints each screen's visible content instead of asserting. It
 * starts a ContentServer, builds SplashScreen, waits for its loading dialog to close, taps it, and
 * builds SampleAppActivity from the intent the tap started. It then skips the new-version prompt,
 * waits for the tab host, and for each of the first three tabs switches to it and prints the tab's
 * current activity. The server is stopped in finally even if a wait fails.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import static com.beltenor.app42.appclay.gen.sampleapp.TestSupport.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.ContentServer;

/**
 * Starts the app as a phone would (Robolectric plays the phone): the stand-in content server,
 * the splash screen, then the tabs, printing what each screen shows. Run it with the README's
 * start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TestSupport.RealTabHost.class, TestSupport.RealTabSpec.class,
		TestSupport.RealActivityGroup.class, TestSupport.RealTabActivity.class, TestSupport.NoSdkSandbox.class })
public class LaunchExample {

	@Test
	public void launch() throws Exception {
		ContentServer server = ContentServer.start();
		try {
			SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
			// The splash shows a dialog while its data loads; once the latest dialog stops
			// showing, loading has finished.
			idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
			// Gives posted work 300 ms more looper time before the screen is printed.
			TestSupport.idleFor(300);
			show("Splash", splash);
			long now = SystemClock.uptimeMillis();
			// A single ACTION_DOWN is enough to move on without waiting out the splash timer.
			splash.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
			Intent next = shadowOf(splash).getNextStartedActivity();

			SampleAppActivity app = Robolectric.buildActivity(SampleAppActivity.class, next).setup().get();
			// A ProgressDialog shows while the app loads; waiting until the latest alert is a
			// different dialog catches the version prompt.
			idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
			AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
			System.out.println("== Dialog: " + shadowOf(prompt).getTitle() + " [Update] [Skip] -> Skip");
			// The negative button is Skip, which lets the app go on to build the tabs.
			prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			idleUntil(() -> app.findViewById(android.R.id.tabhost) != null);
			TabHost tabs = app.getTabHost();
			for (int tab = 0; tab < 3; tab++) {
				tabs.setCurrentTab(tab);
				idleUntil(() -> tabs.getCurrentView() != null);
				TestSupport.idleFor(300);
				// The tab's content is an activity, so it is looked up through the local activity
				// manager and its window is printed.
				show("Tab " + tabs.getCurrentTabTag(), app.getLocalActivityManager().getCurrentActivity());
			}
		} finally {
			server.stop();
		}
	}

	private static void show(String title, Activity activity) {
		System.out.println("== " + title + " (" + activity.getClass().getSimpleName() + ")");
		print(activity.getWindow().getDecorView(), "  ");
	}

	/**
	 * Prints the visible texts and images, and the rows of lists and grids.
	 */
	private static void print(View view, String indent) {
		// Gone or invisible views and all their children are skipped, so hidden ads and images
		// print nothing.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + "text: " + ((TextView) view).getText());
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			// An image prints with its resource entry name when the view has an id, otherwise just
			// as "image".
			System.out.println(indent + "image" + (view.getId() == View.NO_ID ? ""
					: " " + view.getResources().getResourceEntryName(view.getId())));
		} else if (view instanceof android.webkit.WebView) {
			System.out.println(indent + "web page: "
					+ shadowOf((android.webkit.WebView) view).getLastLoadDataWithBaseURL().data);
		}
		// Lists and grids are walked through their adapters, each row built fresh and indented two
		// more spaces. An AdapterView is also a ViewGroup, so the else keeps its laid-out children
		// from printing a second time.
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				System.out.println(indent + "item " + i + ":");
				print(list.getAdapter().getView(i, null, list), indent + "  ");
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		}
	}
}
