/*
 * Starts a banner ad from one of two ad SDKs in a view that an activity passes in, with test mode
 * off in both. The Vserv path renders into a FrameLayout, applies Utils.refreshTime as the refresh
 * interval and keeps the last returned controller in a static field. The InMobi path sets a
 * background image and requests a new ad. Errors are shown as a toast or printed, never thrown to
 * the caller.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;

import mobi.vserv.android.ads.ViewNotEmptyException;
import mobi.vserv.android.ads.VservController;
import mobi.vserv.android.ads.VservManager;

public class AdService {
	private static VservController controller;
	 public static void showVserveAds(FrameLayout adView,Context context,int defaultImages){
			if(adView !=null){
				// The container is emptied first because rendering into a view that still has
				// children raises ViewNotEmptyException.
				adView.removeAllViews();
			}
			VservManager renderAdManager;
			renderAdManager = VservManager.getInstance(context);
			renderAdManager.setTestMode(false);
			try {
			         controller = renderAdManager.renderAd(Config.YOUR_ZONE_ID, adView);
			         controller.setRefresh((int)Utils.refreshTime);
			} 
			catch (ViewNotEmptyException e) {
				Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
	    }
	 public static void showInMobiAds(IMAdView mIMAdView,int defaultImages){
		 try{
				mIMAdView.setBackgroundResource(defaultImages);
				mIMAdView.setAppId("YOUR_INMOBI_APP_ID");
	            IMAdRequest mAdRequest = new IMAdRequest();
	            mAdRequest.setTestMode(false);
	            mIMAdView.setIMAdRequest(mAdRequest);
	            mIMAdView.loadNewAd(mAdRequest);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
}
