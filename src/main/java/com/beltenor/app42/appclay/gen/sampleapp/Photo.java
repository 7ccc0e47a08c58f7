/*
 * Shows the photos of one album as a grid of thumbnails and opens a full-size slider on the tapped
 * photo. onCreate reads the album name from the launching intent and scans the app's index JSON
 * for albums with that name. It fills three parallel lists (large-image URLs, thumbnail URLs and
 * titles) in the same order. The grid adapter reads thumbnails and titles by position. A tap hands
 * the large URLs and titles to AlbumSlider, with the tapped position as the start index. The
 * static helpers fetch a bitmap on a worker thread and scale it to the grid's column width, a
 * static field set when the grid is built.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.R;
import com.inmobi.androidsdk.IMAdView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Photo extends Activity {

	private GlobalVar globalVar;

	/**
	 * Full-size URLs in photo order across all matched albums. The whole list goes to AlbumSlider,
	 * so the tapped grid position indexes into it.
	 */
	private ArrayList<String> PhotoUrlsForlargeImage;
	/**
	 * Thumbnail URLs. The size of this list is the grid's item count.
	 */
	private ArrayList<String> PhotoUrlsForThumbnailImage;

	private MyAdapter imageAdapter;
	private GridView gallery;
	/**
	 * Photo titles in the same order as the URL lists. They are passed to the slider along with
	 * the large URLs.
	 */
	private ArrayList<String> titleImage;

	private String albumName;
	/**
	 * Static, so every instance and the static loadBitmap share one value. It stays 0 until
	 * buildGridView runs.
	 */
	private static int gird_width;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setTheme has to come before setContentView so the inflated layout picks up the theme.
		setTheme(AppContext.appThemeStyle);
		// The lists are created before parsing and before the adapter exists, so getCount never
		// sees a null list.
		PhotoUrlsForlargeImage = new ArrayList<String>();
		PhotoUrlsForThumbnailImage = new ArrayList<String>();
		titleImage = new ArrayList<String>();
		setContentView(R.layout.gallery);
		if(AppContext.isBackground){
		LinearLayout mainParent = (LinearLayout) findViewById(R.id.main_parent);
		mainParent.setBackgroundDrawable(AppContext.drawableBackground);
		}
		buildAdView();
		// The index JSON that parseAlbumUrls reads is held by the application object, so this must
		// be set before parsing.
		globalVar = (GlobalVar) getApplicationContext();
		// This must run before parseAlbumUrls. getAlbumName stores albumName, and
		// parseAlbumUrls matches album names against that field.
		buildHeader();
		parseAlbumUrls();
		// Built last, so the adapter's first count already reflects the parsed lists.
		gallery = buildGridView();
	}
	public void onBackClicked(View view) {
			finish();
	}
	private void buildHeader() {
		RelativeLayout lowestLayout = (RelativeLayout) findViewById(R.id.header_layout);
		TextView header = (TextView) findViewById(R.id.page_header);
		lowestLayout.setBackgroundResource(AppContext.headerimage);
		header.setText(getAlbumName());
		header.setTextColor(AppContext.headerColor);
	}
	private void buildAdView() {
		if(Utils.refreshTime>0)
		{
			FrameLayout vserverAd = (FrameLayout) findViewById(R.id.vserver_banner);
			IMAdView inMobiAd = (IMAdView) findViewById(R.id.imAdview);
			if(!AppContext.vserveEnable)
			{
				vserverAd.setVisibility(View.GONE);
				AdService.showInMobiAds(inMobiAd,R.drawable.defaultad4);
			}
			else
			{
				inMobiAd.setVisibility(View.GONE);
				AdService.showVserveAds(vserverAd,this,R.drawable.defaultad4);
			}
		}
		else
		{
			LinearLayout linHeader = (LinearLayout) findViewById(R.id.add_layout);
			linHeader.setVisibility(View.GONE);
		}
	}
	/**
	 * The column width is three tenths of the display width, capped at 240. With integer division,
	 * a 720 px display gives (720/10)*3 = 216, and a 1080 px display gives 324, which is capped to
	 * 240.
	 */
	private GridView buildGridView() {
		imageAdapter = new MyAdapter(this);
		GridView grid = (GridView) findViewById(R.id.album_grid_view); 
		Display display = getWindowManager().getDefaultDisplay(); 
		gird_width=(display.getWidth()/10)*3;
		if(gird_width>240)
			gird_width=240;

		grid.setColumnWidth(gird_width);
		grid.setAdapter(imageAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				Intent switchActivityIntent = new Intent(Photo.this,
						AlbumSlider.class);
				// Grid positions match list indexes because the adapter serves the thumbnail list
				// in order.
				switchActivityIntent.putExtra("imageIndex", position);
				switchActivityIntent.putStringArrayListExtra("imageUrls", PhotoUrlsForlargeImage);
				switchActivityIntent.putStringArrayListExtra("imageTitles", titleImage);
				startActivity(switchActivityIntent);
			}
		});
		return grid;
	}

	/**
	 * Requires the launching intent to carry extras with an "albumName" string. PhotoAlbums
	 * supplies it already trimmed.
	 */
	private String getAlbumName() {
		Intent photoAlbumIntent = getIntent();
		Bundle photoAlbumBundle = photoAlbumIntent.getExtras();
		albumName = photoAlbumBundle.getString("albumName");
		return albumName;
	}

	private void parseAlbumUrls() {
		JSONObject indexJsonDataOfApp = globalVar.getIndexJsonDataOfApp();

		try {
			JSONArray arrayForAllAlbumsArray = indexJsonDataOfApp
					.getJSONArray("albums");

			for (int i = 0; i < arrayForAllAlbumsArray.length(); i++) {
				JSONObject jsonObjectForAlbums = arrayForAllAlbumsArray
						.getJSONObject(i);
				// The match ignores case and the spaces around the name (PhotoAlbums passes it
				// trimmed), and every matching album adds its photos, so albums sharing a name
				// are merged into one grid.
				if (jsonObjectForAlbums.getString("name").trim().equalsIgnoreCase(
						albumName)) {
					JSONArray jsonArrayForAllPhotoDescription = jsonObjectForAlbums
							.getJSONArray("photos");
					for (int j = 0; j < jsonArrayForAllPhotoDescription
							.length(); j++) {
						JSONObject jsonObjectForImageUrls = jsonArrayForAllPhotoDescription
								.getJSONObject(j);

						// A missing path throws JSONException, which ends the whole parse. Photos
						// added before it stay in the lists. A missing title is an empty one.
						PhotoUrlsForlargeImage.add(jsonObjectForImageUrls
								.getString("imagePath"));
						PhotoUrlsForThumbnailImage.add(jsonObjectForImageUrls
								.getString("thumbnailPath"));
						titleImage.add(jsonObjectForImageUrls
								.optString("title"));
					}
				}

			}
		} catch (JSONException e) {
			// On a parse error, the photos read so far stay in the lists and the grid shows only
			// those.
			e.printStackTrace();
		}
	}

	/**
	 * Serves the grid from the outer thumbnail and title lists by position. Each adapter owns its
	 * own ImageLoader.
	 */
	private class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater; 
		private ImageLoader imageLoader;

		public MyAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
			imageLoader = new ImageLoader(context, -1);
		}

		public int getCount() {
			return PhotoUrlsForThumbnailImage.size();
		}

		public Object getItem(int i) {
			return PhotoUrlsForThumbnailImage.get(i);
		}

		public long getItemId(int i) {
			// Click handling uses the position only, so the id is never read.
			return 0;
		}

		public View getView(int i, View view, ViewGroup viewGroup) {
			View v = view;
			// A recycled cell keeps its child views as tags keyed by their ids, so findViewById
			// runs once per inflated cell rather than on every bind.
			if (v == null) {
				v = inflater.inflate(R.layout.gallery_item, viewGroup, false);
				v.setTag(R.id.picture, v.findViewById(R.id.picture));
				v.setTag(R.id.text, v.findViewById(R.id.text));
			}
		
			ImageView picture = (ImageView) v.getTag(R.id.picture);
			TextView name = (TextView) v.getTag(R.id.text);
				
				imageLoader.DisplayImage(PhotoUrlsForThumbnailImage.get(i), picture);
				name.setText(titleImage.get(i));
			
			return v;
		}


		private class Item {
			final String name;
			final int drawableId;

			Item(String name, int drawableId) {
				this.name = name;
				this.drawableId = drawableId;
			}
		}
	}

	/**
	 * The Handler binds to the calling thread's Looper, so this must be called from a thread that
	 * has one. The bitmap is fetched on a new thread and set on the calling thread. A null result
	 * leaves the view unchanged.
	 */
	public static void loadImageFromUrl(final ImageView view,
			final String url) {

		final Handler callerThreadHandler = new Handler();
		Thread thread = new Thread() {

			@Override
			public void run() {
				final Bitmap bitmap = loadBitmap(url);
				callerThreadHandler.post(new Runnable() {

					public void run() {

						if (bitmap != null) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		};
	
		thread.start();
	}

	/**
	 * Load bitmap from specified url.
	 */
	public static Bitmap loadBitmap(String url) {
		// If opening or decoding fails, this returns null. If only the scaling throws, the
		// decoded, unscaled bitmap is returned because it was already assigned.
		URL newurl = null;
		Bitmap bitmap = null;
		try {

			newurl = new URL(url);
			InputStream in = newurl.openStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
			bitmap = Bitmap.createScaledBitmap(bitmap, gird_width, gird_width,
					true);
		} catch (Exception e) {

		}
		return bitmap;

	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("method called","Stop method called");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the grid and adapter references once the activity is gone.
		gallery = null;
		imageAdapter = null;
	}
}
