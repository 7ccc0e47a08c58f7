/*
 * Opens Settings over the sample index. It checks that Share starts a chooser wrapping an
 * ACTION_SEND whose text ends with the app's market link, and that the update checkbox in the
 * list's first row starts checked and writes each toggle through to Utils.getUpdateStatus.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.android.gms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Settings tab shares the app's address and saves the update choice.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void sharesTheAppUrlAndSavesTheUpdateChoice() throws Exception {
		// Settings reads the index held by GlobalVar, so the index must be loaded before the
		// activity is built.
		TestSupport.loadSampleIndex("http://localhost/");
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();

		settings.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real send intent under EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("\n\nmarket://details?id=com.beltenor.app42.appclay.gen.app2106"));

		ListView list = settings.findViewById(R.id.list);
		// The row is inflated fresh from the adapter with a null convertView, rather than taken
		// from the laid-out list.
		CheckBox check = list.getAdapter().getView(0, null, list).findViewById(R.id.update_checkbox);
		assertTrue(check.isChecked());
		// Two clicks check both directions: unchecking stores false and checking again stores
		// true.
		check.performClick();
		assertFalse(Utils.getUpdateStatus(settings));
		check.performClick();
		assertTrue(Utils.getUpdateStatus(settings));
	}
}
