// Stand-in for the Vserv ad SDK (not served, and an ad service is not rebuilt): renderAd puts a plain
// banner view for the zone into the frame it gets.
package mobi.vserv.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class VservManager {
	private static VservManager instance;
	private final Context context;
	private boolean testMode;

	private VservManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized VservManager getInstance(Context context) {
		if (instance == null) {
			instance = new VservManager(context);
		}
		return instance;
	}

	public void setTestMode(boolean testMode) {
		this.testMode = testMode;
	}

	/**
	 * Shows a banner for the zone in the frame, which must be empty.
	 */
	public VservController renderAd(String zoneId, FrameLayout adView) throws ViewNotEmptyException {
		if (adView.getChildCount() > 0) {
			throw new ViewNotEmptyException("The ad view already holds a view");
		}
		TextView banner = new TextView(adView.getContext());
		banner.setText("Ad");
		banner.setGravity(Gravity.CENTER);
		banner.setBackgroundColor(Color.rgb(0xF1, 0xC4, 0x0F));
		banner.setTextColor(Color.BLACK);
		banner.setContentDescription(zoneId);
		adView.addView(banner, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return new VservController(zoneId);
	}
}
