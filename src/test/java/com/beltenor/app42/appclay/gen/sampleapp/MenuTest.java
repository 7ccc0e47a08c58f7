/*
 * Builds Menu after loading the sample index against a ContentServer, with the credit shown and
 * grid mode set before each test. It then taps items and checks the intent each tap starts. open()
 * stores the built Menu in the menu field, which tap() reads, so open must run before any tap.
 * PollResult is built both from the intent the menu starts and from a hand-made vote map, to check
 * its totals, percentages and bar ranges.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beltenor.app42.appclay.gen.sampleapp.cart.CartCategoryList;
import com.beltenor.app42.appclay.gen.sampleapp.cart.CartCotext;
import com.beltenor.app42.appclay.gen.sampleapp.feeds.PoadCastActivty;
import com.beltenor.app42.appclay.gen.sampleapp.feeds.RssChannelActivity;
import com.google.android.gms.R;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ContentServer;

/**
 * The Menu tab as grid and list, the pages its taps open, About Us, the App
 * Clay credit page and the poll result.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private ContentServer server;
	/**
	 * Set by open(); tap() reads the started intents from it.
	 */
	private Menu menu;

	@Before
	public void setUp() throws Exception {
		server = ContentServer.start();
		TestSupport.loadSampleIndex(server.base());
		// These statics are shared across tests, so each test starts from credit shown and grid
		// mode; the list test changes both before opening.
		AppContext.isShowCredit = true;
		AppContext.setMenuType(false);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void gridShowsThePagesAndCreditAndOpensEach() {
		AbsListView grid = open(R.id.menu_grid);
		// Seven pages plus the credit cell at position 7.
		assertEquals(8, grid.getCount());
		// Child 1 of a cell is its label, which is cut to eight characters followed by two dots:
		// "Photo Ga" plus "..".
		assertEquals("Photo Ga..", text(grid.getAdapter().getView(1, null, grid), 1));
		// Child 0 is the image; the credit cell's image is a fixed drawable resource.
		ImageView credit = (ImageView) ((ViewGroup) grid.getAdapter().getView(7, null, grid)).getChildAt(0);
		assertEquals(R.drawable.app_clay_icon, shadowOf(credit.getDrawable()).getCreatedFromResId());

		// The RSS extras carry the page name and its feed URL under the server base.
		Intent rss = tap(grid, 4, RssChannelActivity.class);
		assertEquals("News", rss.getStringExtra("rss_Name"));
		assertEquals(server.base() + "files/news.xml", rss.getStringExtra("rss_Url"));
		assertEquals("Podcast", tap(grid, 5, PoadCastActivty.class).getStringExtra("poad_Name"));
		tap(grid, 1, PhotoAlbums.class);
		tap(grid, 2, Social.class);
		tap(grid, 6, CartCategoryList.class);
		// Opening the shop also sets the static catlogName, besides starting the category list.
		assertEquals("Shop", CartCotext.catlogName);

		Intent poll = tap(grid, 3, PollResult.class);
		PollResult result = Robolectric.buildActivity(PollResult.class, poll).setup().get();
		// The question and the total are shown with two leading spaces.
		assertEquals("  Which page do you like most?", text(result, R.id.question));
		assertEquals("  Total Vote : 12", text(result, R.id.total_poll));
		LinearLayout rows = result.findViewById(R.id.poll_layout);
		assertEquals(3, rows.getChildCount());
		HashMap<String, Integer> counts = new HashMap<String, Integer>();
		for (int i = 0; i < 3; i++) {
			View row = rows.getChildAt(i);
			ProgressBar bar = row.findViewById(R.id.poll_option);
			// Each bar's max is the total vote count, 12, and its progress is the option's votes,
			// so Gallery's 6 fills half the bar.
			assertEquals(12, bar.getMax());
			counts.put(((TextView) row.findViewById(R.id.poll_text)).getText().toString(), bar.getProgress());
		}
		// Labels show the count and a percentage with two decimals: 6 of 12 is 50.00%, 3 of 12 is
		// 25.00%. A map is used because row order is not checked.
		assertEquals(Integer.valueOf(6), counts.get("  Gallery (6,  50.00%)"));
		assertEquals(Integer.valueOf(3), counts.get("  News (3,  25.00%)"));
		assertEquals(Integer.valueOf(3), counts.get("  Shop (3,  25.00%)"));

		Intent about = tap(grid, 0, AboutUs.class);
		AboutUs aboutUs = Robolectric.buildActivity(AboutUs.class, about).setup().get();
		assertTrue(shadowOf((android.webkit.WebView) aboutUs.findViewById(R.id.webView1))
				.getLastLoadDataWithBaseURL().data.contains("Sample App is made by the Sample team."));

		Intent appClay = tap(grid, 7, AppClayPage.class);
		AppClayPage page = Robolectric.buildActivity(AppClayPage.class, appClay).setup().get();
		assertEquals("App Clay", text(page, R.id.page_header));
		assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.appclay_contents))
				.getLastLoadData().data.contains("This app was built with App Clay."));
	}

	@Test
	public void anOptionOverAHundredVotesGetsItsShareOfTheBar() {
		HashMap<String, Integer> votes = new HashMap<String, Integer>();
		// 300 votes in all: the bars are expected to scale to that total, with max 300 and each
		// progress set to the raw count.
		votes.put("Gallery", 150);
		votes.put("News", 90);
		votes.put("Shop", 60);
		Intent poll = new Intent(TestSupport.context(), PollResult.class).putExtra("pollMap", votes);
		PollResult result = Robolectric.buildActivity(PollResult.class, poll).setup().get();
		LinearLayout rows = result.findViewById(R.id.poll_layout);
		for (int i = 0; i < 3; i++) {
			ProgressBar bar = rows.getChildAt(i).findViewById(R.id.poll_option);
			String label = ((TextView) rows.getChildAt(i).findViewById(R.id.poll_text)).getText().toString();
			assertEquals(300, bar.getMax());
			// The option name is read back from the label, between the two leading spaces and the
			// next space; "  Gallery (150, ..." gives "Gallery".
			assertEquals(label, votes.get(label.substring(2, label.indexOf(' ', 2))).intValue(), bar.getProgress());
		}
	}

	@Test
	public void listWithoutCreditEndsWithTheLastPage() {
		AppContext.isShowCredit = false;
		AppContext.setMenuType(true);
		AbsListView list = open(R.id.list);
		assertEquals(View.GONE, menu.findViewById(R.id.menu_grid).getVisibility());
		// Seven pages and no credit cell, so the last page, Shop, sits at position 6.
		assertEquals(7, list.getCount());
		assertEquals("Shop", text(list.getAdapter().getView(6, null, list), 1));
		tap(list, 6, CartCategoryList.class);
	}

	private AbsListView open(int id) {
		menu = Robolectric.buildActivity(Menu.class).setup().get();
		AbsListView view = menu.findViewById(id);
		// Each open checks that the chosen view is the visible one.
		assertEquals(View.VISIBLE, view.getVisibility());
		return view;
	}

	private Intent tap(AbsListView view, int position, Class<? extends Activity> page) {
		// A null view and id 0 still trigger the item click listener; the started intent is read
		// from the Menu built by open().
		view.performItemClick(null, position, 0);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(page.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String text(View cell, int child) {
		return ((TextView) ((ViewGroup) cell).getChildAt(child)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
