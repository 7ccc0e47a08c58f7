/*
 * The menu tab. onCreate applies the theme and background, builds the ad strip and header, then
 * calls loadPages before buildMenuView, because the adapters and the click listener read the
 * vectors and pages it fills. The menu type chosen in AppContext decides between the list view and
 * the grid, and both share one listener. That listener opens the App Clay page for positions past
 * the pages, and otherwise openPage maps the page's "type" to an activity and its extras.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltenor.app42.appclay.gen.sampleapp.cart.CartCategoryList;
import com.beltenor.app42.appclay.gen.sampleapp.cart.CartCotext;
import com.beltenor.app42.appclay.gen.sampleapp.feeds.PoadCastActivty;
import com.beltenor.app42.appclay.gen.sampleapp.feeds.RssChannelActivity;
import com.google.android.gms.R;
import com.inmobi.androidsdk.IMAdView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Menu tab: the pages of the app's index JSON as a grid, or as a list when the index asks for
 * keepListView, with the App Clay credit item last when credits are shown.
 */
public class Menu extends Activity {

	private JSONArray pages;
	private Vector<String> menuNames;
	private Vector<String> menuIcons;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(AppContext.appThemeStyle);
		setContentView(R.layout.menu);
		if (AppContext.isBackground) {
			LinearLayout mainParent = (LinearLayout) findViewById(R.id.main_parent);
			mainParent.setBackgroundDrawable(AppContext.drawableBackground);
		}
		buildAdView();
		buildHeader();
		loadPages();
		buildMenuView();
	}

	public void onBackClicked(View view) {
		finish();
	}

	private void buildHeader() {
		RelativeLayout lowestLayout = (RelativeLayout) findViewById(R.id.header_layout);
		TextView header = (TextView) findViewById(R.id.page_header);
		lowestLayout.setBackgroundResource(AppContext.headerimage);
		header.setText("Menu");
		header.setTextColor(AppContext.headerColor);
	}

	/**
	 * Fills the name and icon vectors from appMenu.pages. The credit item gets an empty icon
	 * path: the adapters show app_clay_icon at the last position instead.
	 */
	private void loadPages() {
		menuNames = new Vector<String>();
		menuIcons = new Vector<String>();
		// Preset to an empty array, so missing index data yields a menu with at most the credit
		// item instead of a null array.
		pages = new JSONArray();
		try {
			// Any failure here, a null index object or a missing key included, is caught and
			// leaves pages empty.
			pages = ((GlobalVar) getApplicationContext()).getIndexJsonDataOfApp()
					.getJSONObject("appMenu").getJSONArray("pages");
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int i = 0; i < pages.length(); i++) {
			JSONObject page = pages.optJSONObject(i);
			// optString gives "" for a missing name or icon, so both vectors keep the same length
			// as pages.
			menuNames.add(page.optString("name"));
			menuIcons.add(page.optString("icon"));
		}
		if (AppContext.isShowCredit) {
			menuNames.add("App Clay");
			menuIcons.add("");
		}
	}

	private void buildMenuView() {
		Display display = getWindowManager().getDefaultDisplay();
		// A quarter of the screen width, at most 180. For example, 320 gives 80 and 1080 gives 180.
		int cellWidth = display.getWidth() / 4;
		if (cellWidth > 180)
			cellWidth = 180;

		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The credit item is appended after all pages, so its position equals
				// pages.length(). With 5 pages it is position 5.
				if (position >= pages.length()) {
					startActivity(new Intent(Menu.this, AppClayPage.class));
				} else {
					openPage(pages.optJSONObject(position));
				}
			}
		};

		// true selects the list view, false the grid. Both views are in the layout and only the
		// chosen one is made visible.
		if (AppContext.getMenuType()) {
			ListView list = (ListView) findViewById(R.id.list);
			list.setVisibility(View.VISIBLE);
			list.setAdapter(new GridListMenuAdapter(this, menuNames, menuIcons, cellWidth));
			list.setOnItemClickListener(listener);
		} else {
			GridView grid = (GridView) findViewById(R.id.menu_grid);
			grid.setVisibility(View.VISIBLE);
			grid.setColumnWidth(cellWidth);
			grid.setAdapter(new GridMenuAdapter(this, menuNames, menuIcons, cellWidth));
			grid.setOnItemClickListener(listener);
		}
	}

	/**
	 * Opens the activity for the page's type with the extras that activity reads. An unknown
	 * type opens nothing.
	 */
	private void openPage(JSONObject page) {
		Intent intent = null;
		try {
			// A page without "type" or "name" throws here. The exception is caught, intent stays
			// null and nothing opens.
			String type = page.getString("type");
			String name = page.getString("name");
			if (type.equals("aboutUs")) {
				intent = new Intent(this, AboutUs.class);
			} else if (type.equals("gallery")) {
				intent = new Intent(this, PhotoAlbums.class);
			} else if (type.equals("social")) {
				intent = new Intent(this, Social.class);
			} else if (type.equals("poll")) {
				// The "options" object maps each option text to its integer count.
				HashMap<String, Integer> pollMap = new HashMap<String, Integer>();
				JSONObject options = page.getJSONObject("options");
				Iterator<String> iter = options.keys();
				while (iter.hasNext()) {
					String option = iter.next();
					pollMap.put(option, options.getInt(option));
				}
				intent = new Intent(this, PollResult.class);
				intent.putExtra("question", page.getString("question"));
				// A HashMap is Serializable, so it can travel as an extra.
				intent.putExtra("pollMap", pollMap);
			} else if (type.equals("rss")) {
				intent = new Intent(this, RssChannelActivity.class);
				// The extra keys are spelled as given here, and the receiving activity has to read
				// the same names.
				intent.putExtra("rss_Name", name);
				intent.putExtra("rss_Url", page.getString("url"));
			} else if (type.equals("podcast")) {
				intent = new Intent(this, PoadCastActivty.class);
				intent.putExtra("poad_Name", name);
				intent.putExtra("poad_Url", page.getString("url"));
			} else if (type.equals("shopping")) {
				// CartCategoryList shows and queries this catalogue name.
				CartCotext.catlogName = name;
				intent = new Intent(this, CartCategoryList.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An unknown type leaves intent null, so the tap does nothing.
		if (intent != null) {
			startActivity(intent);
		}
	}

	private void buildAdView() {
		// A refresh time of zero or less hides the whole ad strip. Otherwise only one network's
		// view stays visible.
		if (Utils.refreshTime > 0) {
			FrameLayout vserverAd = (FrameLayout) findViewById(R.id.vserver_banner);
			IMAdView inMobiAd = (IMAdView) findViewById(R.id.imAdview);
			if (!AppContext.vserveEnable) {
				vserverAd.setVisibility(View.GONE);
				AdService.showInMobiAds(inMobiAd, R.drawable.defaultad3);
			} else {
				inMobiAd.setVisibility(View.GONE);
				AdService.showVserveAds(vserverAd, this, R.drawable.defaultad3);
			}
		} else {
			LinearLayout linHeader = (LinearLayout) findViewById(R.id.add_layout);
			linHeader.setVisibility(View.GONE);
		}
	}
}
