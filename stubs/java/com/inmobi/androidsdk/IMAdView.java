// Stand-in for the InMobi ad SDK's banner view (the SDK isn't served, and an ad service is not rebuilt):
// a plain view that shows the default image it is given as its background; no ad is fetched.
package com.inmobi.androidsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class IMAdView extends View {
	private String appId;
	private IMAdRequest request;

	public IMAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setIMAdRequest(IMAdRequest request) {
		this.request = request;
	}

	/**
	 * No ad network is reached: the view keeps showing its default image.
	 */
	public void loadNewAd(IMAdRequest request) {
		this.request = request;
	}
}
