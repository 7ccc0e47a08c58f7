/*
 * Lists the app's photo albums as a grid and opens either a Flickr gallery or the local Photo grid
 * for the tapped album. onCreate shows a progress dialog and starts a worker thread that parses
 * the "albums" array from the app's index JSON. The parse fills index-aligned name and Flickr-id
 * lists, plus maps of thumbnail URLs and photo counts for local albums. The UI thread then builds
 * the grid and dismisses the dialog. A local album's cell shows a randomly chosen thumbnail and
 * its photo count, and a Flickr album's cell shows a fixed icon.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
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
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoAlbums extends Activity {

	/**
	 * Trimmed album names in grid order, kept index-aligned with flickrIds.
	 */
	private ArrayList<String> albums;

	private JSONObject globalJsonObject;
	private GlobalVar globalVar;
	private Random random;

	/**
	 * Maps album name plus photo index to a thumbnail URL. For example, album "Beach" and photo 2
	 * give the key "Beach2".
	 */
	HashMap<String, String> albumUrlMap;
	/**
	 * Photo count per local album name. It bounds the random thumbnail pick in getView.
	 */
	HashMap<String, Integer> albumsizeMap;
	/**
	 * The Flickr "nsid" for each album, or null for a local album whose thumbnails come from the
	 * index JSON.
	 */
	private ArrayList<String> flickrIds;

	private MyAdapter imageAdapter;
	private GridView gallery;
	private ImageLoader imageLoader;
	private static int gird_width;

	ProgressDialog progressDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(AppContext.appThemeStyle);
		setContentView(R.layout.gallery);
		if(AppContext.isBackground){
		LinearLayout mainParent = (LinearLayout) findViewById(R.id.main_parent);
		mainParent.setBackgroundDrawable(AppContext.drawableBackground);
		}
		buildAdView();
		// Created here because loadGallery shows it immediately and buildGridView dismisses it
		// later.
		progressDialog=new ProgressDialog(this);
		albumUrlMap = new HashMap<String, String>();
		albumsizeMap = new HashMap<String, Integer>();
		random = new Random();
		buildHeader();
		loadGallery();
	}
	public void onBackClicked(View view) {
			finish();
	}
	private void buildHeader() {
		RelativeLayout lowestLayout = (RelativeLayout) findViewById(R.id.header_layout);
		TextView header = (TextView) findViewById(R.id.page_header);
		lowestLayout.setBackgroundResource(AppContext.headerimage);
		header.setText("Gallery");
		header.setTextColor(AppContext.headerColor);
	}

	/**
	 * Runs on the UI thread after parsing. The column width is nine twentieths of the display
	 * width, capped at 360. For example, 720 px gives (720/20)*9 = 324, and 1080 px gives 486,
	 * which is capped to 360.
	 */
	private void buildGridView() {
		progressDialog.dismiss();
		// Must exist before setAdapter, since getView uses this field as soon as the grid lays out
		// its cells.
		imageLoader = new ImageLoader(this, -1);
		imageAdapter = new MyAdapter(this);
		gallery = (GridView) findViewById(R.id.album_grid_view);
		gallery.setGravity(Gravity.CENTER);
		Display display = getWindowManager().getDefaultDisplay();
		gird_width=(display.getWidth()/20)*9;
		if(gird_width>360)
			gird_width=360;

		gallery.setColumnWidth(gird_width);
		gallery.setAdapter(imageAdapter);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				Intent switchActivityIntent;
				// A null id, the string "null" (what org.json's getString returns for a JSON null)
				// and an empty id all count as a local album.
				if(flickrIds.get(position)!=null&&!flickrIds.get(position).equals("null")&&!flickrIds.get(position).equals("")){
					switchActivityIntent = new Intent(PhotoAlbums.this,
							FlickrGallery.class);
					switchActivityIntent.putExtra("albumName", albums.get(position));
					switchActivityIntent.putExtra("flickrId", flickrIds.get(position));
				}
				else{
					switchActivityIntent = new Intent(PhotoAlbums.this,
							Photo.class);
					switchActivityIntent.putExtra("albumName", albums.get(position));
				}
				startActivityForResult(switchActivityIntent, 0);
			}
		});
	}

	/**
	 * Parsing runs off the UI thread. Both outcomes post buildGridView through a Handler created
	 * on the calling thread, so the dialog is dismissed whether parsing returns or throws an
	 * Exception.
	 */
	public void loadGallery(){
		progressDialog.setMessage("Please wait....");
		progressDialog.show();
	        final Handler  callerThreadHandler=new Handler();
	        Thread thread = new Thread(){

	                @Override
	                public void run() {
	                	try{
	                    parseAlbumArray();
	                    callerThreadHandler.post(new Runnable() {

	                        public void run() {
	                        	buildGridView();
	                        }
	                    });
	                }
	            	catch (Exception e) {
	            		callerThreadHandler.post(new Runnable() {

	                        public void run() {
	                        	buildGridView();
	                        }
	                    });
	                }
	                }
	        };
	        thread.start();
	}
	private void parseAlbumArray() {

		globalVar = (GlobalVar) getApplicationContext();
		globalJsonObject = globalVar.getIndexJsonDataOfApp();

		try {
			// Created first, so index data without albums gives an empty grid.
			albums = new ArrayList<String>();
			flickrIds = new ArrayList<String>();
			JSONArray jsonArrayForAlbum = globalJsonObject
					.getJSONArray("albums");
			int emptyAlbums = 0;
			for (int i = 0; i < jsonArrayForAlbum.length(); i++) {
				JSONObject jsonObjectForAlbums = jsonArrayForAlbum
						.getJSONObject(i);

				albums.add(jsonObjectForAlbums.getString("name").trim());
				try{
					// A missing or non-object "flickr" field, or one without "nsid", throws and is
					// caught, so that album is recorded as local with a null id.
					if(jsonObjectForAlbums.getJSONObject("flickr")!=null)
						flickrIds.add(jsonObjectForAlbums.getJSONObject("flickr").getString("nsid"));
					else
						flickrIds.add(null);
				}
				catch (Exception e) {
					flickrIds.add(null);
				}
				// removed entries shift the list, so the current album sits at i - emptyAlbums
				int index = i - emptyAlbums;
				// Only non-Flickr albums have their thumbnails read. They are dropped when they
				// hold no photos (or no photos array), while Flickr albums are always kept.
				if (flickrIds.get(index) == null) {
				parseAlbumUrls(albums.get(index), jsonObjectForAlbums);
				JSONArray photos = jsonObjectForAlbums.optJSONArray("photos");
				if (photos == null || photos.length() <= 0) {
					albums.remove(index);
					flickrIds.remove(index);
					emptyAlbums++;
				}
				}
			}
		} catch (JSONException e) {
			// On a JSON error, the albums read so far stay in both lists.
			e.printStackTrace();
		}

	}

	/**
	 * Fills albumUrlMap and albumsizeMap for one local album. An exception stops the loop, and the
	 * entries stored before it are kept.
	 */
	private void parseAlbumUrls(String albumName, JSONObject jsonObjectForAlbums) {

		try {
			JSONArray jsonPhotos = jsonObjectForAlbums.getJSONArray("photos");
			int albumSize = jsonPhotos.length();
			// An empty album is dropped, so it leaves the size of a kept album of the same name.
			if (albumSize > 0)
				albumsizeMap.put(albumName, albumSize);
			for (int j = 0; j < albumSize; j++) {
				JSONObject jsonUrls = jsonPhotos.getJSONObject(j);
				// An album with 3 photos stores the keys name+"0", name+"1" and name+"2".
				albumUrlMap.put(albumName + j,
						jsonUrls.getString("thumbnailPath"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Serves the grid from the albums and flickrIds lists, both indexed by grid position.
	 */
	private class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public MyAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return albums.size();
		}

		public Object getItem(int i) {
			return albums.get(i);
		}

		public long getItemId(int i) {
			return 0;
		}

		public View getView(int i, View view, ViewGroup viewGroup) {

			View v = view;
			if (v == null) {
				v = inflater.inflate(R.layout.gallery_item, viewGroup, false);
				v.setTag(R.id.picture, v.findViewById(R.id.picture));
				v.setTag(R.id.text, v.findViewById(R.id.text));
			}

			ImageView picture = (ImageView) v.getTag(R.id.picture);
			TextView name = (TextView) v.getTag(R.id.text);
			String albumName = albums.get(i);
			if (flickrIds.get(i) == null) {
				// nextInt(albumLen) returns 0 to albumLen-1, matching the keys stored by
				// parseAlbumUrls. So a cell may show a different thumbnail each time it is
				// rebound.
				int albumLen = albumsizeMap.get(albumName);
				imageLoader.DisplayImage(
						albumUrlMap.get(albumName + random.nextInt(albumLen)),
						picture);
				name.setText(albumName + " (" + albumLen + ")");
			} else {
				// Flickr albums have no stored thumbnails, so they show a fixed icon and no count.
				picture.setImageResource(R.drawable.sample_app_icon);
				name.setText(""+albumName);
			}
			return v;
		}

		@SuppressWarnings("unused")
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
	 * When refreshTime is positive, this shows either the InMobi or the Vserve view and hides the
	 * other. Otherwise it hides the whole ad layout.
	 */
	private void buildAdView() {
		if(Utils.refreshTime>0)
		{
			FrameLayout vserverAd = (FrameLayout) findViewById(R.id.vserver_banner);
			IMAdView inMobiAd = (IMAdView) findViewById(R.id.imAdview);
			if(!AppContext.vserveEnable)
			{
				vserverAd.setVisibility(View.GONE);
				AdService.showInMobiAds(inMobiAd,R.drawable.defaultad2);
			}
			else
			{
				inMobiAd.setVisibility(View.GONE);
				AdService.showVserveAds(vserverAd,this,R.drawable.defaultad2);
			}
		}
		else
		{
			LinearLayout linHeader = (LinearLayout) findViewById(R.id.add_layout);
			linHeader.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		imageAdapter = null;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		imageAdapter = null;
	}
}
