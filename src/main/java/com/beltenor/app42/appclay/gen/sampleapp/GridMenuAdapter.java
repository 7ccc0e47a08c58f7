package com.beltenor.app42.appclay.gen.sampleapp;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.R;

import java.util.Vector;

/**
 * Shows one grid cell per menu item, with the icon stacked above a centred name. The names and URL
 * paths are parallel vectors, and getCount follows the names, so the URL vector must be at least
 * as long.
 */
public class GridMenuAdapter extends BaseAdapter {
	private Context mContext;
	private Vector<String> vctr_Icon_Text;
	private Vector<String> vctr_Custm_Url;
	private int gridWidth;
	private ImageLoader imageloader;
	private final int GridSpace = 10;
	private String preCustomUrl;

	public GridMenuAdapter(Context context, Vector<String> vctr_drawable_name,
			Vector<String> vctr_pages, int width) {
		mContext = context;
		vctr_Icon_Text = vctr_drawable_name;
		vctr_Custm_Url = vctr_pages;
		// The cell icon is square and 10 px less than the given width. For example, width 120
		// gives 110x110, while the loader gets the full 120.
		gridWidth = width - GridSpace;
		imageloader = new ImageLoader(context, width);
		preCustomUrl = new Config().getBaseURL() + "/images/clay/menu/";
	}

	public int getCount() {
		return vctr_Icon_Text.size();
	}

	public Object getItem(int position) {
		return vctr_Icon_Text.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	// create a new grid cell view for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent) {
		// Making Linear Layout container to Include one imageview and other
		// textview
		LinearLayout linLay = new LinearLayout(mContext);
		linLay.setOrientation(LinearLayout.VERTICAL);
		linLay.setGravity(Gravity.CENTER);
		// Setting Linear Layout Padding
		linLay.setPadding(10, 20, 0, 0);
		final ImageView imageView = new ImageView(mContext);

		// Set the child image view size to the grid width
		imageView.setLayoutParams(new LinearLayout.LayoutParams(gridWidth,
				gridWidth));
		// setting url of custom icons; the last item is the credit icon when shown
		if ((AppContext.isShowCredit)
				&& (position == vctr_Custm_Url.size() - 1)) {
			// With credits on, the final URL slot shows the bundled icon instead of fetching
			// preCustomUrl plus that path.
			imageView.setImageResource(R.drawable.app_clay_icon);
		} else {
			imageloader.DisplayImage(preCustomUrl + vctr_Custm_Url.get(position), imageView);
		}
		// Create the text view for Main Menu
		TextView nameText = new TextView(mContext);
		nameText.setText(formatName(vctr_Icon_Text.get(position).trim()));
		nameText.setGravity(Gravity.CENTER);
		// The label is smaller here (12sp) than in the list layout so it fits under the icon in a
		// cell.
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		nameText.setSingleLine(true);
		nameText.setTextColor(AppContext.textColor);

		// Adding View To the Liner Layout view named linLay
		linLay.addView(imageView);
		linLay.addView(nameText);

		return linLay;
	}

	/**
	 * Same rule as the list adapter: over 10 characters keeps 8 plus "..". For example, "Contact
	 * Us Now" becomes "Contact ..".
	 */
	public String formatName(String text) {

		if (text.length() > 10) {
			return text.substring(0, 8) + "..";
		}
		return text;
	}
}
