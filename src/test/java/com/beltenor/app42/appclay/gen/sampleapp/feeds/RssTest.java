/*
 * Before every test, opens RssChannelActivity with the extras Menu passes against a local
 * ContentServer feed, waits for the list to become visible, and lays out its rows. Tests check the
 * list rows, the items passed to RssDetailActivity in the "rss_Items" extra, and the detail page's
 * back/next paging with its image visibility. One test checks that an item without a description
 * opens its link with ACTION_VIEW instead. Text lookups go through the window's decor view.
 */
package com.beltenor.app42.appclay.gen.sampleapp.feeds;

import static com.beltenor.app42.appclay.gen.sampleapp.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltenor.app42.appclay.gen.sampleapp.AppContext;
import com.beltenor.app42.appclay.gen.sampleapp.TestSupport;
import com.beltenor.app42.appclay.gen.sampleapp.Utils;
import com.google.android.gms.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import standin.ContentServer;

/**
 * The news feed listed as Menu opens it, its detail pages, and the link-only item.
 */
@RunWith(RobolectricTestRunner.class)
public class RssTest {
	private ContentServer server;
	private RssChannelActivity channel;
	private ListView list;

	@Before
	public void openNews() throws Exception {
		server = ContentServer.start();
		TestSupport.loadSampleIndex(server.base());
		Utils.refreshTime = 0;
		AppContext.isBackground = false;
		Intent menuIntent = new Intent(TestSupport.context(), RssChannelActivity.class)
				.putExtra("rss_Name", "News").putExtra("rss_Url", server.base() + "files/news.xml");
		channel = Robolectric.buildActivity(RssChannelActivity.class, menuIntent).setup().get();
		list = channel.findViewById(R.id.list);
		// The feed is parsed off the main thread; the list turning visible marks that loading is
		// done.
		idleUntil(() -> list.getVisibility() == View.VISIBLE);
		// Lays out the rows so getChildAt returns them.
		shadowOf(list).populateItems();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void listsTheItemsAndPagesThroughThemInTheDetail() {
		assertEquals("News", text(channel, R.id.page_header));
		assertEquals(4, list.getCount());
		// The "&" entity in the feed is expected decoded in the title; the date is shown as
		// written in the feed.
		assertEquals("New park & garden", text(list.getChildAt(1), R.id.rss_title));
		assertEquals("Sun, 02 Jun 2013 10:30:00 GMT", text(list.getChildAt(1), R.id.rss_date));
		ImageView noImage = list.getChildAt(3).findViewById(R.id.image_icon);
		// The fourth item has no image, so its row shows no_img.
		assertEquals(R.drawable.no_img, shadowOf(noImage.getDrawable()).getCreatedFromResId());

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent detailIntent = shadowOf(channel).getNextStartedActivity();
		ArrayList<RssItem> items = detailIntent.getParcelableArrayListExtra("rss_Items");
		String news = server.base() + "files/news/";
		assertEquals(news + "harbour.png", items.get(0).getImageUrl());
		assertEquals(news + "park.png", items.get(1).getImageUrl());
		assertEquals(news + "library.png", items.get(2).getImageUrl());
		// The first three images are expected as full addresses under files/news/; the fourth item
		// has none, so its URL is null.
		assertNull(items.get(3).getImageUrl());

		RssDetailActivity detail = Robolectric.buildActivity(RssDetailActivity.class, detailIntent).setup().get();
		View back = detail.findViewById(R.id.rss_back), next = detail.findViewById(R.id.rss_next);
		assertEquals("News", text(detail, R.id.page_header));
		assertPage(detail, "Harbour festival opens", "The harbour festival opened with boats & music.");
		// On the first item, back is hidden and next is shown.
		assertEquals(View.GONE, back.getVisibility());
		assertEquals(View.VISIBLE, next.getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rss_icon).getVisibility());

		next.performClick();
		assertPage(detail, "New park & garden", "The town opened a new park beside the river.");
		assertEquals(View.VISIBLE, back.getVisibility());
		next.performClick();
		// Two more clicks reach the fourth and last item, index 3.
		next.performClick();
		// the last item has no description: no other item's text stays under its title
		assertPage(detail, "Read the full report online", "");
		assertEquals(View.GONE, next.getVisibility());
		// On the last item, next hides, and the image hides because that item has no image URL.
		assertEquals(View.GONE, detail.findViewById(R.id.rss_icon).getVisibility());

		// Back from the last item returns to index 2 and shows next again.
		back.performClick();
		assertPage(detail, "Library hours change", "The library now opens at eight.");
		assertEquals(View.VISIBLE, next.getVisibility());
	}

	@Test
	public void pagingToAnItemWithAnEmptyImageUrlHidesTheImage() {
		ArrayList<RssItem> items = new ArrayList<RssItem>();
		// An empty image URL must hide the image just as a null one does.
		for (String image : new String[] { server.base() + "files/news/park.png", "" }) {
			RssItem item = new RssItem();
			item.setTitle("Item");
			item.setDescription("Text");
			item.setImageUrl(image);
			items.add(item);
		}
		// These are the same extras the channel passes: the items, the starting index and the page
		// name.
		Intent detailIntent = new Intent(channel, RssDetailActivity.class).putParcelableArrayListExtra("rss_Items", items)
				.putExtra("index", 0).putExtra("rss_Name", "News");
		RssDetailActivity detail = Robolectric.buildActivity(RssDetailActivity.class, detailIntent).setup().get();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rss_icon).getVisibility());
		detail.findViewById(R.id.rss_next).performClick();
		assertEquals(View.GONE, detail.findViewById(R.id.rss_icon).getVisibility());
	}

	@Test
	public void anItemWithoutDescriptionOpensItsLink() {
		// Row 3 has no description, so the tap opens its link instead of the detail page.
		list.performItemClick(list.getChildAt(3), 3, 3);
		Intent view = shadowOf(channel).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(server.base() + "files/article.html", view.getDataString());
	}

	private static void assertPage(Activity detail, String title, String content) {
		assertEquals(title, text(detail, R.id.feed_title));
		// Trimmed because only the visible words are compared, not surrounding whitespace.
		assertEquals(content, text(detail, R.id.feed_web).trim());
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
