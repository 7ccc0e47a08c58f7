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
 * Shows one horizontal row per menu item, with the icon on the left and the name on the right. The
 * two vectors are read by the same position, and getCount uses the name vector, so vctr_Custm_Url
 * needs at least as many entries as vctr_Icon_Text.
 */
public class GridListMenuAdapter extends BaseAdapter {
	private Context mContext;
	private Vector<String> vctr_Icon_Text;
	private Vector<String> vctr_Custm_Url;
	private int gridWidth;
	private ImageLoader imageloader;
	private final int GridSpace = 10;
	private String preCustomUrl;

	public GridListMenuAdapter(Context context,
			Vector<String> vctr_drawable_name, Vector<String> vctr_pages,
			int width) {
		mContext = context;
		vctr_Icon_Text = vctr_drawable_name;
		vctr_Custm_Url = vctr_pages;
		// The icon is a square 10 px narrower than the given width. For example, width 100 gives a
		// 90x90 image, while the loader still receives the full 100.
		gridWidth = width - GridSpace;
		imageloader = new ImageLoader(context, width);
		// Entries of vctr_Custm_Url are relative names appended to this prefix when each icon is
		// fetched.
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

	// create a new row view for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent) {
		// Making Linear Layout container to Include one imageview and other
		// textview
		LinearLayout linLay = new LinearLayout(mContext);
		linLay.setOrientation(LinearLayout.HORIZONTAL);
		// Setting Linear Layout Padding
		linLay.setPadding(10, 20, 0, 0);
		final ImageView imageView = new ImageView(mContext);

		// Set the child image view size to the grid width
		imageView.setLayoutParams(new LinearLayout.LayoutParams(gridWidth,
				gridWidth));
		// setting url of custom icons; the last item is the credit icon when shown
		
		if ((AppContext.isShowCredit) && (position ==(vctr_Custm_Url.size()-1))) {
			// When credits are shown, the last position of the URL vector shows the bundled icon
			// instead of a downloaded one. The check uses the URL vector's size, not the name
			// vector's.
			imageView.setImageResource(R.drawable.app_clay_icon);
		} else
			imageloader.DisplayImage(preCustomUrl + vctr_Custm_Url.get(position),
					imageView);

		// Create the text view for Main Menu
		TextView nameText = new TextView(mContext);
		// The name is trimmed first, so leading or trailing spaces do not count toward the
		// 10-character limit.
		nameText.setText(formatName(vctr_Icon_Text.get(position).trim()));
		nameText.setGravity(Gravity.CENTER_VERTICAL);
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		// Added Padding for text view
		nameText.setPadding(20, 10, 0, 0);
		// A single line, together with formatName, keeps every row the same height.
		nameText.setSingleLine(true);
		nameText.setTextColor(AppContext.textColor);

		// Adding View To the Liner Layout view named linLay
		linLay.addView(imageView);
		linLay.addView(nameText);
		return linLay;
	}

	/**
	 * Names longer than 10 characters become their first 8 plus "..", so the result is never over
	 * 10. For example, "Photo Gallery" (13) becomes "Photo Ga..", while a 10-character name is
	 * kept whole. A null name throws.
	 */
	public String formatName(String text) {
		if (text.length() > 10) {
			return text.substring(0, 8) + "..";
		}
		return text;
	}
}
