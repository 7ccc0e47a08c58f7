/*
 * Shows a Flickr user's public photo feed as a thumbnail grid. onCreate applies the theme and
 * background, builds the ad strip and header, then calls loadPhotos. loadPhotos reads the feed on
 * a worker thread, where parseFeed appends each photo's URL and title to two parallel lists, then
 * posts buildGridView to the UI thread. buildGridView dismisses the progress dialog and attaches
 * MyAdapter, which reads the two lists by index. A tapped cell hands both lists and its position
 * to AlbumSlider.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the public photos of the Flickr user named by the "flickrId" extra as a thumbnail grid.
 * Tapping a cell opens AlbumSlider at that photo.
 */
public class FlickrGallery extends Activity {

	private static final String FEED_URL = "http://api.flickr.com/services/feeds/photos_public.gne?id=";

	private ArrayList<String> imageUrls;
	private ArrayList<String> imageTitles;
	private GridView gallery;
	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme has to be set before setContentView so the layout is inflated with its styles.
		setTheme(AppContext.appThemeStyle);
		setContentView(R.layout.gallery);
		if(AppContext.isBackground){
		LinearLayout mainParent = (LinearLayout) findViewById(R.id.main_parent);
		mainParent.setBackgroundDrawable(AppContext.drawableBackground);
		}
		buildAdView();
		buildHeader();
		// Both lists are created before loadPhotos starts, because the worker thread appends to
		// them and the adapter reads them.
		imageUrls = new ArrayList<String>();
		imageTitles = new ArrayList<String>();
		// Created here because loadPhotos shows the dialog straight away and buildGridView
		// dismisses it.
		progressDialog = new ProgressDialog(this);
		loadPhotos(getIntent().getStringExtra("flickrId"));
	}

	public void onBackClicked(View view) {
			finish();
	}

	private void buildHeader() {
		RelativeLayout lowestLayout = (RelativeLayout) findViewById(R.id.header_layout);
		TextView header = (TextView) findViewById(R.id.page_header);
		lowestLayout.setBackgroundResource(AppContext.headerimage);
		// The header shows the "albumName" extra, not the Flickr id used for the feed.
		header.setText(getIntent().getStringExtra("albumName"));
		header.setTextColor(AppContext.headerColor);
	}

	/**
	 * Reads the feed off the UI thread; the grid is built on the UI thread whatever the outcome,
	 * so a failed read shows an empty grid.
	 */
	private void loadPhotos(final String flickrId) {
		progressDialog.setMessage("Please wait....");
		progressDialog.show();
		// The Handler is made on the UI thread, so the Runnable posted to it runs buildGridView
		// there and not on the worker thread.
		final Handler callerThreadHandler = new Handler();
		Thread thread = new Thread() {

			@Override
			public void run() {
				// parseFeed finishes filling the lists before buildGridView is posted, so the
				// adapter never reads them while they grow. The format and nojsoncallback
				// parameters ask the feed for plain JSON that JSONObject can parse.
				parseFeed(Utils.getJSONfromURL(FEED_URL + flickrId
						+ "&format=json&nojsoncallback=1"));
				callerThreadHandler.post(new Runnable() {

					public void run() {
						buildGridView();
					}
				});
			}
		};
		thread.start();
	}

	private void parseFeed(JSONObject feed) {
		// A null feed, from a failed request or parse, leaves both lists empty.
		if (feed == null)
			return;
		try {
			JSONArray items = feed.getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				// The URL and title are added in the same pass, so index i in both lists names the
				// same photo.
				imageUrls.add(item.getJSONObject("media").getString("m"));
				imageTitles.add(item.getString("title"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void buildGridView() {
		progressDialog.dismiss();
		gallery = (GridView) findViewById(R.id.album_grid_view);
		Display display = getWindowManager().getDefaultDisplay();
		// Three tenths of the screen width, at most 240. The division comes first, so 485 gives 48
		// * 3 = 144, and 1080 gives 324, which is capped to 240.
		int gridWidth = (display.getWidth() / 10) * 3;
		if (gridWidth > 240)
			gridWidth = 240;
		gallery.setColumnWidth(gridWidth);
		gallery.setAdapter(new MyAdapter(this));
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				Intent switchActivityIntent = new Intent(FlickrGallery.this,
						AlbumSlider.class);
				// The position indexes both lists passed below, so AlbumSlider opens at the tapped
				// photo.
				switchActivityIntent.putExtra("imageIndex", position);
				switchActivityIntent.putStringArrayListExtra("imageUrls", imageUrls);
				switchActivityIntent.putStringArrayListExtra("imageTitles", imageTitles);
				startActivity(switchActivityIntent);
			}
		});
	}

	private class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private ImageLoader imageLoader;

		public MyAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
			// A size of -1 is zero or less, so the thumbnails are decoded at full size.
			imageLoader = new ImageLoader(context, -1);
		}

		public int getCount() {
			return imageUrls.size();
		}

		public Object getItem(int i) {
			return imageUrls.get(i);
		}

		public long getItemId(int i) {
			return 0;
		}

		public View getView(int i, View view, ViewGroup viewGroup) {
			View v = view;
			if (v == null) {
				v = inflater.inflate(R.layout.gallery_item, viewGroup, false);
				// Each child view is stored as a tag under its own id, so a recycled cell skips
				// findViewById.
				v.setTag(R.id.picture, v.findViewById(R.id.picture));
				v.setTag(R.id.text, v.findViewById(R.id.text));
			}
			ImageView picture = (ImageView) v.getTag(R.id.picture);
			TextView name = (TextView) v.getTag(R.id.text);
			// DisplayImage records this URL for the view, so a recycled cell does not show an
			// image that arrives late for its earlier position.
			imageLoader.DisplayImage(imageUrls.get(i), picture);
			name.setText(imageTitles.get(i));
			return v;
		}
	}

	private void buildAdView() {
		// A refresh time of zero or less hides the whole ad strip. Otherwise only one network's
		// view stays visible.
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
}
