/*
 * Renders catalogue items with two prices, each prefixed with CartCotext.prizeUnit: the list price
 * rounded half up to two decimals, and the price after the store discount that App42CartService
 * last loaded. Row views are reused through a ViewHolder kept in the view's tag, and images load
 * through one ImageLoader per adapter.
 */
package com.beltenor.app42.appclay.gen.sampleapp.cart;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.R;
import com.beltenor.app42.appclay.gen.sampleapp.AppContext;
import com.beltenor.app42.appclay.gen.sampleapp.ImageLoader;
import com.beltenor.app42.paas.sdk.android.shopping.Catalogue;

import java.util.ArrayList;

/**
 * One row per item of a category: its image, name, list price (struck through) and discounted
 * price.
 */
public class CarttemAdapter extends BaseAdapter {
	private ArrayList<Catalogue.Category.Item> itemList;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public CarttemAdapter(Context context, ArrayList<Catalogue.Category.Item> itemList) {
		this.itemList = itemList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context, 70);
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a freshly inflated row has its views looked up, its strike-through set and its text
		// colours applied. A recycled row already has these and just takes its holder back from
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.cart_item_row, null);
			holder.image = (ImageView) convertView.findViewById(R.id.row_img);
			holder.name = (TextView) convertView.findViewById(R.id.row_name);
			holder.prize = (TextView) convertView.findViewById(R.id.row_prize);
			holder.discPrize = (TextView) convertView.findViewById(R.id.row_disc_prize);
			holder.prize.setPaintFlags(holder.prize.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.name.setTextColor(AppContext.textColor);
			holder.prize.setTextColor(AppContext.textColor);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Catalogue.Category.Item item = itemList.get(position);
		holder.name.setText(item.getName());
		holder.prize.setText(CartCotext.prizeUnit
				+ App42CartService.RoundTo2Decimals(item.getPrice().doubleValue()));
		// The discount comes from the stock records held in App42CartService. For example, a list
		// price of 12.50 with a 10 percent discount shows 11.25. An item without a record has a
		// discount of 0, so it shows its list price twice.
		holder.discPrize.setText(CartCotext.prizeUnit
				+ App42CartService.instance().getDiscountedPrize(item.getPrice(), item.getItemId()));
		imageLoader.DisplayImage(item.getUrl(), holder.image);
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
		TextView name;
		TextView prize;
		TextView discPrize;
	}
}
