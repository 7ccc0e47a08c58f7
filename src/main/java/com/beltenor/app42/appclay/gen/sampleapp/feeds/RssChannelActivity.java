/*
 * Shows a named RSS feed as a list, reading the feed name and URL from intent extras. onCreate
 * builds the header and ad area, then starts GetRSSDataTask. That task parses the feed off the
 * main thread behind a progress dialog that cannot be cancelled. It hands the result to buildList,
 * which reveals the list only when items exist. A tap opens RssDetailActivity with the whole list
 * and the tapped index, or hands the item's link to the browser when the description is empty.
 */
package com.beltenor.app42.appclay.gen.sampleapp.feeds;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.R;
import com.inmobi.androidsdk.IMAdView;
import com.beltenor.app42.appclay.gen.sampleapp.AdService;
import com.beltenor.app42.appclay.gen.sampleapp.AppContext;
import com.beltenor.app42.appclay.gen.sampleapp.Utils;

import java.util.ArrayList;

public class RssChannelActivity extends Activity implements AdapterView.OnItemClickListener{
	private ListView rssList;
	private ArrayList<RssItem> rssListItems;
	private ProgressDialog dialog;
	private String headerName;
	private String rssUrl;

	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  // The theme is applied before setContentView so the inflated layout uses it.
		  setTheme(AppContext.appThemeStyle);
		  setContentView(R.layout.list_layout);
		  if(AppContext.isBackground){
				LinearLayout mainParent=(LinearLayout) findViewById(R.id.main_parent);
				mainParent.setBackgroundDrawable(AppContext.drawableBackground);
		  }
		  buildAdView();
		  // buildHeader also fills rssUrl, so it must run before the task is started below.
		  buildHeader();
		  dialog = new ProgressDialog(this);
		  EditText search = (EditText)findViewById(R.id.search);
		  search.setVisibility(View.GONE);
		  rssList = (ListView) findViewById(R.id.list);
		  // The list stays hidden until buildList finds at least one item.
		  rssList.setVisibility(View.GONE);
		  GetRSSDataTask task = new GetRSSDataTask();
	      task.execute(new String[]{rssUrl});	      
	 }

	public void onBackClicked(View view){
		finish();
	}

	private void buildHeader(){
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		headerName = bundle.getString("rss_Name");
		rssUrl = bundle.getString("rss_Url");
		RelativeLayout lowestLayout = (RelativeLayout) findViewById(R.id.header_layout);
		TextView header = (TextView) findViewById(R.id.page_header);
		lowestLayout.setBackgroundResource(AppContext.headerimage);
		header.setText(headerName);
		header.setTextColor(AppContext.headerColor);
	}
	
	private void buildAdView() {
		// A positive refresh time shows the ad area. vserveEnable picks which of the two ad views
		// is used and hides the other. Otherwise the whole ad row is hidden.
		if(Utils.refreshTime>0){
			FrameLayout vserverAd = (FrameLayout)findViewById(R.id.vserver_banner);
			IMAdView m_adview = (IMAdView)findViewById(R.id.imAdview);
			if(!AppContext.vserveEnable){
				vserverAd.setVisibility(View.GONE);
				AdService.showInMobiAds(m_adview,R.drawable.defaultad2);
			}else{
				m_adview.setVisibility(View.GONE);
				AdService.showVserveAds(vserverAd,this,R.drawable.defaultad2);
			}
		}else{
			LinearLayout linHeader = (LinearLayout) findViewById(R.id.add_layout);		
			linHeader.setVisibility(View.GONE);
		}
	}
	
	private void buildList(ArrayList<RssItem> result){
		rssListItems = result;
		// A null result (parser error) or an empty one leaves the list hidden with no message.
		if(rssListItems!=null && rssListItems.size()>0){
			rssList.setVisibility(View.VISIBLE);
			RSSAdapter rssAdapter=new RSSAdapter(this,rssListItems);
			rssList.setAdapter(rssAdapter);
			rssList.setOnItemClickListener(this);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The position indexes this activity's list, the same list the adapter shows.
		RssItem rssItem = rssListItems.get(pos);
		String desc = rssItem.getDescription();
		// items without a usable description open their link in the browser
		if(desc!=null && !desc.equals("<") && !desc.equals("")){
			Intent intent = new Intent(this,RssDetailActivity.class);
			// The whole list and the index are passed so the detail screen can page to
			// neighbouring items.
			intent.putParcelableArrayListExtra("rss_Items", rssListItems);
			intent.putExtra("index", pos);
			intent.putExtra("rss_Name", headerName);
			startActivityForResult(intent, 0);	
		}else{
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(rssItem.getLinkUrl()));
			startActivity(i);
		}
	}
	
	private class GetRSSDataTask extends AsyncTask<String, Void, ArrayList<RssItem> >{

		 @Override
		 protected void onPreExecute() {
			  dialog.setMessage("Loading RSSFeed.....");
			  dialog.setCancelable(false);
			  dialog.show();
		  }

		 @Override
		 protected ArrayList<RssItem>  doInBackground(String... params) {
			 // Stays null if parsing throws, and buildList treats null like an empty feed.
			 ArrayList<RssItem> latestArticles = null;
			  try{
				   RssXmlParser xmlh = new RssXmlParser();
				    latestArticles = xmlh.getLatestArticles(params[0]);
			  }catch(Exception e){
				   Log.e(RssChannelActivity.class.getSimpleName(), e.toString());  
			  }
			  return latestArticles;
		  }

		  @Override
		  protected void onPostExecute(ArrayList<RssItem> result) {
		   // The dialog is dismissed before the list is built, whether or not items were found.
		   if (dialog.isShowing()) {
		    dialog.dismiss();
		   }
		   
		   buildList(result);
		  }
 }
}
