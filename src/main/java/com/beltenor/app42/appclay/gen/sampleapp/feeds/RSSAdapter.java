/*
 * Binds a list of RssItem objects to list rows, each showing a title, a date and an icon. Rows are
 * reused: the first inflation stores a ViewHolder in the view's tag, and later calls read it back
 * instead of searching the views again. The icon is loaded through ImageLoader when the item has
 * an image URL. Otherwise, or if starting the load throws, a placeholder image is shown.
 */
package com.beltenor.app42.appclay.gen.sampleapp.feeds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.R;
import com.beltenor.app42.appclay.gen.sampleapp.ImageLoader;

import java.util.List;

public class RSSAdapter extends BaseAdapter {

	/**
	 * The adapter reads the caller's list directly, so rows and the count follow that list's
	 * current contents.
	 */
	private List<RssItem> itemList;
	private Context activity;
	private LayoutInflater inflater = null;
	private ImageLoader imageLoader;

	/**
	 * Holds the views found in one inflated row, so a recycled row skips findViewById.
	 */
	private static class ViewHolder {
		protected TextView itemName;
		protected TextView text;
		protected ImageView icon;
	}

	public RSSAdapter(Context context, List<RssItem> result) {
		activity = context;
		itemList = result;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the row's layout parameters are not taken from
			// the ListView.
			vi = inflater.inflate(R.layout.rss_feed_item, null);
			holder.itemName = (TextView) vi.findViewById(R.id.rss_title);
			holder.text = (TextView) vi.findViewById(R.id.rss_date);
			holder.icon = (ImageView) vi.findViewById(R.id.image_icon);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		RssItem item = itemList.get(position);

		// Each view is checked because the row layout may lack any of them. A missing view is
		// simply left unset.
		if (holder.itemName != null) {
			holder.itemName.setText(item.getTitle().trim());
		}
		if (holder.text != null) {
			holder.text.setText( item.getPubDate().trim());
		}

		if (holder.icon != null) {
			try {
				String url = item.getImageUrl();
				// Both null and empty URLs fall back to the placeholder, without calling the
				// loader.
				if(url==null || url.equals("")){
					holder.icon.setImageResource(R.drawable.no_img);
				}else{
					imageLoader.DisplayImage(url, holder.icon);
				}
			} catch (Exception e) {
				holder.icon.setImageResource(R.drawable.no_img);
			}
			catch (Error e) {
				holder.icon.setImageResource(R.drawable.no_img);
			}
		}
		return vi;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		// Callers must index the list themselves; RssChannelActivity does this with its own
		// reference to the same list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable if the list changes.
		return position;
	}
}
