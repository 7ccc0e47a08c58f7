/*
 * Starts a ContentServer for each test and loads the sample index against its base URL. It then
 * drives the photo screens by clicking grid items and building the next activity from the intent
 * each click recorded. The clayApp JSON is kept so a test can edit the loaded index before opening
 * PhotoAlbums. The helpers wait on the looper until a grid's adapter is set, and read cell texts
 * by asking the adapter for a fresh view. tearDown stops the server after each test.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import static com.beltenor.app42.appclay.gen.sampleapp.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.R;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import standin.ContentServer;

/**
 * The albums, album grid, slider, save and share, and the Flickr album, against the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	private ContentServer server;
	private String base;
	/**
	 * Kept so tests can edit the loaded index before the first activity is built.
	 */
	private JSONObject clayApp;

	@Before
	public void setUp() throws Exception {
		server = ContentServer.start();
		base = server.base();
		clayApp = TestSupport.loadSampleIndex(base);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void albumsDropTheEmptyOneAndATapOpensTheGridThenTheSlider() {
		GridView albums = grid(Robolectric.buildActivity(PhotoAlbums.class).setup().get());
		// Only two albums are expected in the grid; a photo album's label carries its photo count,
		// as in "Trips (3)", while the second cell shows only its name.
		assertEquals(2, albums.getAdapter().getCount());
		assertEquals("Trips (3)", cellText(albums, 0));
		assertEquals("Flickr Shots", cellText(albums, 1));
		ImageView flickrCover = albums.getAdapter().getView(1, null, albums).findViewById(R.id.picture);
		// The second cell's cover is expected to be the app icon resource rather than a loaded
		// image.
		assertEquals(R.drawable.sample_app_icon, shadowOf(flickrCover.getDrawable()).getCreatedFromResId());

		Photo photo = open(Photo.class, albums, 0);
		assertEquals("Trips", header(photo));
		GridView photos = grid(photo);
		assertEquals("Mountain", cellText(photos, 1));

		// Clicking position 2 hands the slider the whole album: index 2 plus URL and title lists
		// in the same order, so the slider can page through every photo, not only the clicked one.
		Intent toSlider = click(photos, 2);
		assertEquals(2, toSlider.getIntExtra("imageIndex", -1));
		assertEquals(base + "files/photos/city.png", toSlider.getStringArrayListExtra("imageUrls").get(2));
		assertEquals(Arrays.asList("Beach", "Mountain", "City at night"),
				toSlider.getStringArrayListExtra("imageTitles"));
		// The slider header keeps the first eight characters of "City at night" ("City at ") and
		// adds "...", giving "City at ...".
		assertEquals("City at ...", header(Robolectric.buildActivity(AlbumSlider.class, toSlider).setup().get()));
	}

	@Test
	public void sliderSavesTheShownImageAndSharesItsUrl() {
		Photo photo = open(Photo.class, grid(Robolectric.buildActivity(PhotoAlbums.class).setup().get()), 0);
		AlbumSlider slider = Robolectric.buildActivity(AlbumSlider.class, click(grid(photo), 1)).setup().get();

		ViewGroup saveAndShare = slider.findViewById(R.id.slider_controls);
		// Collects each URI requested from the main looper's thread while the save runs; the test
		// expects none, so the download must happen off the UI thread.
		List<URI> fetchedOnUiThread = new ArrayList<URI>();
		ProxySelector proxies = ProxySelector.getDefault(); // asked on each request's thread
		// A URL connection asks the default ProxySelector which proxy to use, so this wrapper sees
		// each request; it forwards to the previous selector, so traffic is unchanged.
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				if (Looper.getMainLooper().isCurrentThread())
					fetchedOnUiThread.add(uri);
				return proxies.select(uri);
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				proxies.connectFailed(uri, address, e);
			}
		});
		try {
			saveAndShare.getChildAt(0).performClick();
			// Child 0 of slider_controls is save; the wait ends once a media row has been
			// inserted, which marks the save as done.
			idleUntil(() -> !shadowOf(slider.getContentResolver()).getInsertStatements().isEmpty());
		} finally {
			// Restoring the selector in finally keeps the wrapper out of later tests even when the
			// wait throws.
			ProxySelector.setDefault(proxies);
		}
		assertEquals(new ArrayList<URI>(), fetchedOnUiThread);
		// The saved file is named after the shown photo's title, Mountain, with a .jpg extension,
		// in a SampleApp folder in external storage.
		File saved = new File(Environment.getExternalStorageDirectory(), "SampleApp/Mountain.jpg");
		assertTrue(saved.length() > 0);
		// SDK 35's media provider refuses this 2.x-era row (_data, image/jpg): check the row asked for.
		ShadowContentResolver.InsertStatement row = shadowOf(slider.getContentResolver()).getInsertStatements().get(0);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
		assertEquals(saved.getAbsolutePath(), row.getContentValues().getAsString("_data"));
		assertEquals("Mountain", row.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));

		// Child 1 is share; it is expected to start a chooser wrapping a send intent whose text
		// ends with the photo URL.
		saveAndShare.getChildAt(1).performClick();
		Intent chooser = shadowOf(slider).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(base + "files/photos/mountain.png"));
	}

	@Test
	public void anAlbumNamedWithSpacesShowsItsPhotosAndAnUntitledOneKeepsItsPlace() throws Exception {
		// Padding the album name with spaces checks that its photos are still found. Removing the
		// first photo's title checks that this photo keeps position 0 with an empty label, and the
		// others keep their places.
		JSONObject trips = clayApp.getJSONArray("albums").getJSONObject(0).put("name", " Trips ");
		trips.getJSONArray("photos").getJSONObject(0).remove("title");
		GridView photos = grid(open(Photo.class, grid(Robolectric.buildActivity(PhotoAlbums.class).setup().get()), 0));
		assertEquals(3, photos.getAdapter().getCount());
		assertEquals("", cellText(photos, 0));
		assertEquals("City at night", cellText(photos, 2));
	}

	@Test
	public void albumsWithoutPhotosAreDroppedAndNoAlbumsGiveAnEmptyList() throws Exception {
		// Adds an album named Trips with an empty photos array, and one with no photos key. Both
		// are expected to be left out, and the first Trips keeps its count of 3.
		clayApp.getJSONArray("albums").put(new JSONObject().put("name", "Trips").put("photos", new JSONArray()))
				.put(new JSONObject().put("name", "No photos"));
		GridView albums = grid(Robolectric.buildActivity(PhotoAlbums.class).setup().get());
		assertEquals(2, albums.getAdapter().getCount());
		assertEquals("Trips (3)", cellText(albums, 0));
		assertEquals("Flickr Shots", cellText(albums, 1));

		// With no albums key an adapter is still expected, holding zero cells.
		clayApp.remove("albums");
		assertEquals(0, grid(Robolectric.buildActivity(PhotoAlbums.class).setup().get()).getAdapter().getCount());
	}

	@Test
	public void flickrAlbumShowsTheUsersFeedAndOpensTheSlider() {
		FlickrGallery flickr = open(FlickrGallery.class,
				grid(Robolectric.buildActivity(PhotoAlbums.class).setup().get()), 1);
		assertEquals("Flickr Shots", header(flickr));
		GridView photos = grid(flickr);
		assertEquals(2, photos.getAdapter().getCount());
		assertEquals("Lake at dawn", cellText(photos, 0));

		Intent toSlider = click(photos, 1);
		assertEquals(1, toSlider.getIntExtra("imageIndex", -1));
		// The feed's URLs are expected in order, lake then forest, so the clicked index 1 maps to
		// Forest.
		assertEquals(Arrays.asList(base + "files/photos/lake.png", base + "files/photos/forest.png"),
				toSlider.getStringArrayListExtra("imageUrls"));
		assertEquals("Forest", header(Robolectric.buildActivity(AlbumSlider.class, toSlider).setup().get()));
	}

	private static GridView grid(Activity activity) {
		GridView grid = activity.findViewById(R.id.album_grid_view);
		// The adapter may not be set when setup() returns, so the looper is run until it is.
		idleUntil(() -> grid.getAdapter() != null);
		return grid;
	}

	private static String cellText(GridView grid, int position) {
		// Builds a cell from the adapter with no convert view, so the text is read without the
		// grid being laid out.
		View cell = grid.getAdapter().getView(position, null, grid);
		return ((TextView) cell.findViewById(R.id.text)).getText().toString();
	}

	private static String header(Activity activity) {
		return ((TextView) activity.findViewById(R.id.page_header)).getText().toString();
	}

	private static Intent click(GridView grid, int position) {
		// performItemClick with a null view and id 0 still calls the grid's item click listener;
		// the started intent is then read from the activity that owns the grid.
		grid.performItemClick(null, position, 0);
		return shadowOf((Activity) grid.getContext()).getNextStartedActivity();
	}

	private static <T extends Activity> T open(Class<T> page, GridView grid, int position) {
		Intent intent = click(grid, position);
		// Checks that the click targets the expected activity, then builds that activity from the
		// same intent so its extras reach the new screen.
		assertEquals(page.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(page, intent).setup().get();
	}
}
