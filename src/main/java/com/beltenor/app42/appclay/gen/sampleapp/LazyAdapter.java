/*
 * Binds a list of LinkdinStatusInfo to rows showing picture, name and status. Each newly inflated
 * row gets a ViewHolder stored as its tag, and recycled rows reuse that holder. Pictures go
 * through an ImageLoader built with size 0, so they are decoded whole, and a missing URL shows the
 * placeholder.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.R;

import java.util.ArrayList;

/**
 * List adapter showing each LinkedIn status with the member's picture, name and status text.
 */
public class LazyAdapter extends BaseAdapter {

	private ArrayList<LinkdinStatusInfo> statusList;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	/**
	 * Holds a row's child views so a recycled row is rebound without another findViewById.
	 */
	private static class ViewHolder {
		protected ImageView picture;
		protected TextView name;
		protected TextView status;
	}

	public LazyAdapter(Context context, ArrayList<LinkdinStatusInfo> statusList) {
		this.statusList = statusList;
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context, 0);
	}

	public int getCount() {
		return statusList.size();
	}

	public Object getItem(int position) {
		return statusList.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids are only unique within the current list.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.linkdin_status_item, null);
			holder = new ViewHolder();
			holder.picture = (ImageView) vi.findViewById(R.id.status_picture);
			holder.name = (TextView) vi.findViewById(R.id.status_name);
			holder.status = (TextView) vi.findViewById(R.id.status_text);
			// Text colours are set only when a row is inflated. Recycled rows keep the colour they
			// were given then.
			holder.name.setTextColor(AppContext.textColor);
			holder.status.setTextColor(AppContext.textColor);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		// The statusList passed in is read directly, so getCount and getView follow later changes
		// to that list.
		LinkdinStatusInfo info = statusList.get(position);
		holder.name.setText(info.getName());
		holder.status.setText(info.getStatus());
		// A member without a picture shows the placeholder.
		if (info.getPicUrl() == null) {
			holder.picture.setImageResource(R.drawable.no_img);
		} else {
			imageLoader.DisplayImage(info.getPicUrl(), holder.picture);
		}
		return vi;
	}
}
