/*
 * Adapter that shows each PoadCastItem of a list as a row with its trimmed title and publication
 * date, reusing recycled row views through a ViewHolder stored as the view's tag.
 */
package com.beltenor.app42.appclay.gen.sampleapp.feeds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.gms.R;

import java.util.List;

public class PoadCastAdapter extends BaseAdapter {
	private List<PoadCastItem> itemList = null;
	private Context activity;
	private LayoutInflater inflater = null;

	public PoadCastAdapter(Context activity,
			List<PoadCastItem> itemList) {
		this.activity = activity;
		this.itemList = itemList;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return itemList.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its two TextViews looked up once; a recycled row gets them
		// back from its tag, so only the texts change per position.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.poad_list_item, null);
			holder.itemName = (TextView) convertView.findViewById(R.id.rss_title);
			holder.text = (TextView) convertView.findViewById(R.id.rss_date);
			convertView.setTag(holder);
		}

		else {
			holder = (ViewHolder) convertView.getTag();
		}
		PoadCastItem item = itemList.get(position);
		// The null checks let a row layout lack either view; the title and date themselves must be
		// non-null for trim.
		if (holder.itemName != null) {
			holder.itemName.setText(item.getTitle().trim());
		}
		if (holder.text != null) {
			holder.text.setText(item.getPubDate().trim());
		}

		return convertView;
	}

	private static class ViewHolder {
		protected TextView itemName;
		protected TextView text;

	}
}
