/*
 * Shows a page titled App Clay whose WebView renders the HTML stored under the credit content
 * entry of the app's index JSON. It uses the same background, header and ad handling as AboutUs.
 * Everything is built once in onCreate, and the back handler simply finishes the activity.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.R;
import com.inmobi.androidsdk.IMAdView;

public class AppClayPage extends Activity{
	    /**
	     * This holds the credit HTML; it stays null when reading throws, because the catch below
	     * leaves it unassigned.
	     */
	    private String contents;
	     public void onCreate(Bundle savedInstanceState)
	      {
	        super.onCreate(savedInstanceState);
	        // The theme is set before setContentView so the inflated layout picks up its styles.
	        setTheme(AppContext.appThemeStyle);
	        this.setContentView(R.layout.appclay_page);
	        if(AppContext.isBackground){
	            LinearLayout mainParent = (LinearLayout)findViewById(R.id.main_parent);
	            mainParent.setBackgroundDrawable(AppContext.drawableBackground);
	        }
	        buildAdView();
	        buildHeader();
	        try{
	        	// Any exception from reading the JSON is swallowed, so the page still opens and
	        	// the WebView is still set up.
	        	contents = Utils.getContents(((GlobalVar)this.getApplicationContext()).getIndexJsonDataOfApp(), "credit", "content" );
		       }catch(Exception e){
		    	   
		       }
	        WebView webView = (WebView)findViewById(R.id.appclay_contents);
	        webView.setBackgroundColor(Color.TRANSPARENT);
	        webView.getSettings().setAllowFileAccess(true);
	        webView.getSettings().setJavaScriptEnabled(true); 
	        webView.loadData(contents,"text/html", "UTF-8");
	      }
	      
	      private void buildHeader(){
	          RelativeLayout lowestLayout = (RelativeLayout) findViewById(R.id.header_layout);
	          TextView header = (TextView) findViewById(R.id.page_header);
	          lowestLayout.setBackgroundResource(AppContext.headerimage);
	          header.setText("App Clay");
	          header.setTextColor(AppContext.headerColor);
	      } 
	      private void buildAdView(){
		   		// A refresh time of zero or less hides the ad row. Otherwise
		   		// AppContext.vserveEnable chooses Vserv or InMobi and the other ad view is hidden.
		   		if(Utils.refreshTime>0){
		   			FrameLayout vserverAd=(FrameLayout)findViewById(R.id.vserver_banner);
		   			IMAdView inMobiAd=(IMAdView)findViewById(R.id.imAdview);
					if(!AppContext.vserveEnable){
						vserverAd.setVisibility(View.GONE);
						AdService.showInMobiAds(inMobiAd, R.drawable.defaultad2);
					}else{
						inMobiAd.setVisibility(View.GONE);
						AdService.showVserveAds(vserverAd, this,R.drawable.defaultad2);
					}
				}else{
					LinearLayout linHeader=(LinearLayout)findViewById(R.id.add_layout);
					linHeader.setVisibility(View.GONE);
				}
		   	}
	      public void onBackClicked(View view){
	           finish();
	      }    
	      
	     @Override
	      protected void onStop(){
	          super.onStop();
	      }
	     @Override
	      protected void onDestroy(){
	          super.onDestroy();
	       
	      }
 }
