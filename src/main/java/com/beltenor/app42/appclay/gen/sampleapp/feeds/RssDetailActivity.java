/*
 * Shows one feed item at a time and lets the user step through the list it was opened with.
 * parseFromIntent reads the list, the start index and the header name, looks up the text and image
 * views, then calls updateView. updateView is the single path that changes the shown item. It
 * stores the index, sets which arrows show, scrolls to the top, and fills the date, title,
 * HTML-stripped description and image. The next and previous handlers pass the index through
 * getIncrease or getDecrease, which stop at either end.
 */
package com.beltenor.app42.appclay.gen.sampleapp.feeds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.R;
import com.inmobi.androidsdk.IMAdView;
import com.beltenor.app42.appclay.gen.sampleapp.AdService;
import com.beltenor.app42.appclay.gen.sampleapp.AppContext;
import com.beltenor.app42.appclay.gen.sampleapp.ImageLoader;
import com.beltenor.app42.appclay.gen.sampleapp.Utils;

import java.util.ArrayList;

public class RssDetailActivity extends Activity{

	private ArrayList<RssItem> rssListItems;
	/**
	 * Always equal to the index last passed to updateView.
	 */
	private int currentIndex=0;
	private TextView pubDate;
	private TextView title;
	private TextView rssContenst;
	private String content;
	private ImageView img;
	private ImageView next;
	private ImageView back;
	private ScrollView scroll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setTheme(AppContext.appThemeStyle);
	    setContentView(R.layout.rss_details);
		if(AppContext.isBackground){
			RelativeLayout mainParent=(RelativeLayout) findViewById(R.id.main_parent);
			mainParent.setBackgroundDrawable(AppContext.drawableBackground);
		}
	    buildAdView();
	    next = (ImageView)findViewById(R.id.rss_next);
	    back = (ImageView)findViewById(R.id.rss_back);
	    scroll = (ScrollView)findViewById(R.id.scrollview);
	    // This runs after next, back and scroll are found, because updateView uses them straight
	    // away.
	    parseFromIntent();	    
	}
	
	public void onNextClicked(View view){
		updateView(getIncrease(currentIndex));
	}

	public void onPreviousClicked(View view){
		updateView(getDecrease(currentIndex));
	}
	
	// strips HTML tags from the text
	private  String getContents(String htmpl){
		// The non-greedy match removes each tag on its own, so "<b>Hi</b> there" becomes "Hi
		// there". Html.fromHtml still runs afterwards and decodes entities such as "&amp;".
		return htmpl.replaceAll("\\<.*?>","");
	}
	private void parseFromIntent(){
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		buildHeader(bundle.getString("rss_Name"));
		// The key and the index extra match those that RssChannelActivity puts in its intent.
		rssListItems =intent.getParcelableArrayListExtra("rss_Items");
		// A missing index reads as 0, the first item.
		currentIndex = bundle.getInt("index");
		pubDate = (TextView) findViewById(R.id.feed_date);
		title = (TextView) findViewById(R.id.feed_title);
		pubDate.setTextColor(AppContext.textColor);
		title.setTextColor(AppContext.textColor);
		rssContenst = (TextView) findViewById(R.id.feed_web);
		rssContenst.setTextColor(AppContext.textColor);
		img = (ImageView)findViewById(R.id.rss_icon);
		updateView(currentIndex);
	}
	
	/**
	 * Both arrows hide when the list has one item. With three items at index 2, back shows and
	 * next hides.
	 */
	private void checkVisibilty(){
		if(currentIndex==0){
			back.setClickable(false);
			back.setVisibility(View.GONE);
		}else{
			back.setClickable(true);
			back.setVisibility(View.VISIBLE);
		}
		
		if(currentIndex==rssListItems.size()-1){
			next.setClickable(false);
			next.setVisibility(View.GONE);
		}else{
			next.setClickable(true);
			next.setVisibility(View.VISIBLE);
		}
	}
	
	private void updateView(int index){
		currentIndex = index;
		checkVisibilty();
		// The index is already limited to the list's bounds by getIncrease and getDecrease, or
		// comes from the caller's tapped position.
		RssItem item = rssListItems.get(index);
		// Each newly shown item starts from the top of the scroll view.
		scroll.fullScroll(View.FOCUS_UP);
		// A failure here, such as a null description, is swallowed after the earlier views were
		// set. The content view was emptied first, so it then shows no text.
		rssContenst.setText("");
		try {
			pubDate.setText(item.getPubDate());
			title.setText(item.getTitle());
			rssContenst.setText(Html.fromHtml(getContents(item.getDescription())));
		} catch (Exception e) {
		}
		try {
			String imageUrl = item.getImageUrl();
			// A null URL throws and the image is hidden. An empty URL hides it too, so the
			// previous item's image does not stay.
			if (!imageUrl.equalsIgnoreCase("")) {
				img.setVisibility(View.VISIBLE);
				// A new loader is made each time an item with an image is shown.
				new ImageLoader(this, 0).DisplayImage(
						imageUrl,img);
			} else {
				img.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			img.setVisibility(View.GONE);
		}		
	}
	
	public void onBackClicked(View view){
		finish();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
	    super.onResume();
	}
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	}
	@Override
    protected void onStop() {
        super.onStop();
    }
	private void buildHeader(String txt){
		RelativeLayout lowestLayout = (RelativeLayout) findViewById(R.id.header_layout);
		TextView header = (TextView) findViewById(R.id.page_header);
		lowestLayout.setBackgroundResource(AppContext.headerimage);
		header.setText(txt);
		header.setTextColor(AppContext.headerColor);
	}
	private void buildAdView() {
		if(Utils.refreshTime>0){
			FrameLayout vserverAd = (FrameLayout)findViewById(R.id.vserver_banner);
			IMAdView m_adview = (IMAdView)findViewById(R.id.imAdview);
			if(!AppContext.vserveEnable){
				vserverAd.setVisibility(View.GONE);
				AdService.showInMobiAds(m_adview,R.drawable.defaultad);
			}else{
				m_adview.setVisibility(View.GONE);
				AdService.showVserveAds(vserverAd,this,R.drawable.defaultad);
			}
		}else{
			LinearLayout linHeader = (LinearLayout) findViewById(R.id.add_layout);		
			linHeader.setVisibility(View.GONE);
		}
	}
	/**
	 * Stays put at the last item. With five items, index 2 gives 3 and index 4 stays 4.
	 */
	private int getIncrease(int index){
		if(index!=rssListItems.size()-1)index++;
		return index;
	}
	/**
	 * Stays at 0 on the first item, so Previous does nothing there beyond redrawing.
	 */
	private int getDecrease(int index){
		if(index!=0)index--;		
		return index;
	}
}
