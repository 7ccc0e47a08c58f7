/*
 * Shows an About Us screen made of a themed header, an ad banner and a WebView that renders the
 * HTML stored under the aboutUs content entry of the app's index JSON. onCreate builds the ads,
 * the header and the WebView in that order, then looks up the progress bar that the page client
 * hides once a page finishes. The inner chrome client swaps the WebView for a full-screen video
 * view inside the main_parent frame and back again, sharing that frame and the WebView field with
 * the activity. The pause and resume callbacks close any such video and pause or resume the
 * WebView along with the activity.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.R;
import com.inmobi.androidsdk.IMAdView;

public class AboutUs extends Activity{
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * This is the same main_parent frame that gets the background drawable, and it also holds
     * full-screen video views.
     */
    private FrameLayout video_Frame;
    /**
     * Kept so onPause can close a full-screen video; it is null until buildWebView runs.
     */
    private MyWebChromeClient mWebChromeClient = null;
    public void onCreate(Bundle savedInstanceState)
      {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated views take its styles.
        setTheme(AppContext.appThemeStyle);
        setContentView(R.layout.webview);
        if(AppContext.isBackground){
            FrameLayout mainParent = (FrameLayout)findViewById(R.id.main_parent);
            mainParent.setBackgroundDrawable(AppContext.drawableBackground);
        }
        buildAdView();
        buildHeader();
        buildWebView();
        progressBar = (ProgressBar)findViewById(R.id.progressBar1);
        video_Frame = (FrameLayout)findViewById(R.id.main_parent);
      }
    
    private void buildHeader(){  
        RelativeLayout lowestLayout = (RelativeLayout) findViewById(R.id.header_layout);
        TextView header = (TextView) findViewById(R.id.page_header);
        lowestLayout.setBackgroundResource(AppContext.headerimage);
        header.setText("About Us");
        header.setTextColor(AppContext.headerColor);
    } 
    private void buildWebView(){
        webView = (WebView)findViewById(R.id.webView1);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new MyWebClient());
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        mWebChromeClient = new MyWebChromeClient();
        webView.setWebChromeClient(mWebChromeClient);
        // The HTML comes from the aboutUs/content entry, and the null base URL gives relative
        // links in it no page to resolve against.
        webView.loadDataWithBaseURL(null,Utils.getContents(((GlobalVar)this.getApplicationContext()).getIndexJsonDataOfApp(), "aboutUs", "content" ), "text/html", "UTF-8",null);
    }
    public void onBackClicked(View view){
      finish();
    }
    
    private class MyWebChromeClient extends WebChromeClient {
    	  /**
    	   * This is non-null exactly while a full-screen view is on screen, and the show and hide
    	   * callbacks use it to tell the two states apart.
    	   */
    	  private View mCustomView=null;
  	      private CustomViewCallback mCustomViewCallback;
  	      private View mVideoProgressView;
  	          public boolean shouldOverrideUrlLoading(WebView view, String url) 
  	            {  
  	               view.loadUrl(url);  
  	               return true;  
  	            }
  	        @Override
  	        public void onShowCustomView(View view,CustomViewCallback callback)
  	        {
  	        	
  				webView.setVisibility(View.GONE);
  	            if (mCustomView != null) 
  	            {
  	                // A second request while one view is already shown is refused at once by
  	                // reporting it hidden to its own callback.
  	                callback.onCustomViewHidden();
  	                return;
  	            }
  	            video_Frame.addView(view);
  	            mCustomView = view;
  	            mCustomViewCallback = callback;
  	            video_Frame.setVisibility(View.VISIBLE);
  	        }
  	        @Override
  	        public void onHideCustomView() 
  	        {
  	            // hide the custom view...
  	            if (mCustomView != null) 
  	            {
  	                mCustomView.setVisibility(View.GONE);
  	                // remove from the container
  	                video_Frame.removeView(mCustomView);
  	                // clear the reference
  	                mCustomView = null;
  	                // tell the webview the custom view is closed
  	                mCustomViewCallback.onCustomViewHidden();
  	                // restore the app view...
  	                webView.setVisibility(View.VISIBLE);
  	            }
  	        }
  	        
  	      public View getVideoLoadingProgressView() 
  	      {
  	    	  // The layout is built on the first request and then reused, so later calls return
  	    	  // the same spinner layout.
  	    	  if (mVideoProgressView == null) 
  	    	  {
  	    		  LinearLayout linlay= new LinearLayout(AboutUs.this);
  	    		  ProgressBar mProgress= new ProgressBar(AboutUs.this);
  	    		  linlay.addView(mProgress);
  	    		  mVideoProgressView=linlay;
  	    	  }
  	          return mVideoProgressView;
  	      }
  	        @Override
  	        public void onConsoleMessage(String message, int lineNumber, String sourceID) 
  	        {
  	        }
  	    	@Override
  	    	public void onProgressChanged(WebView view, int newProgress)
  	    	{
  	    	      // Activities and WebViews measure progress with different scales.
  	    	      getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress*100);
  	    	}
  	    	 @Override
        	 public void onCloseWindow(WebView window) 
        	 {
        	        // Closing the window also closes any full-screen video and restores the
        	        // WebView.
        	        this.onHideCustomView();
        	 }
  	    	
  	    };
    @Override
    protected void onStop(){
        super.onStop();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Any open full-screen video is closed before pausing, so the page is visible again on
        // return.
        mWebChromeClient.onHideCustomView();
          // pauseTimers stops layout, parsing and JavaScript timers for every WebView in the
          // process, not only this one, and onResume starts them again.
          webView.pauseTimers();

            // WebView.onPause is called through reflection
            try {
                // Any failure to find or invoke the method is caught and ignored, so pausing
                // carries on either way.
                Class.forName("android.webkit.WebView")
                        .getMethod("onPause", (Class[]) null)
                        .invoke(webView, (Object[]) null);

            } catch (Exception e) {

            }
        }

    @Override
    protected void onResume() {
        super.onResume();
        
          // This mirrors onPause, but here a failed reflective call is printed instead of ignored.
          webView.resumeTimers();

            try {
                Class.forName("android.webkit.WebView")
                .getMethod("onResume", (Class[]) null)
                .invoke(webView, (Object[]) null);

            } catch (Exception e) {
				e.printStackTrace();
			}

        }
    public class MyWebClient extends WebViewClient  
    {  
       @Override
       public void onPageStarted(WebView view, String url, Bitmap favicon) {  
    	   super.onPageStarted(view, url, favicon);
       }  

     @Override
     public boolean shouldOverrideUrlLoading(WebView view, String url)   
         {  
           // Each link loads in this same WebView instead of going to another app, and returning
           // true tells the WebView the URL was handled here.
           view.loadUrl(url);  
           return true;
       }
      
     @Override
     public void onPageFinished(WebView view, String url) {
       super.onPageFinished(view, url);
       // The loading spinner is hidden after every finished page, including pages reached later
       // through links.
       progressBar.setVisibility(View.GONE);
     }
    
   }  
    @Override
    protected void onDestroy(){
        super.onDestroy();
        
    }
    private void buildAdView(){
		// A refresh time of zero or less turns ads off and hides the whole ad row. Otherwise
		// AppContext.vserveEnable picks exactly one ad network and the other ad view is hidden.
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
 }
