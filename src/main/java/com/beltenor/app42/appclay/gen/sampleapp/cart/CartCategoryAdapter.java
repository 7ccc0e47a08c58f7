/*
 * Holds the caller's category list by reference and reads it for each count, item and row, so a
 * row's position is also its item id. A recycled row view is reused, and only its name text and
 * colour are reset.
 */
package com.beltenor.app42.appclay.gen.sampleapp.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.gms.R;
import com.beltenor.app42.appclay.gen.sampleapp.AppContext;
import com.beltenor.app42.paas.sdk.android.shopping.Catalogue;

import java.util.ArrayList;

/**
 * One row per catalogue category, showing its name.
 */
public class CartCategoryAdapter extends BaseAdapter {
	private ArrayList<Catalogue.Category> categoryList;
	private LayoutInflater inflater;

	public CartCategoryAdapter(Context context, ArrayList<Catalogue.Category> categoryList) {
		this.categoryList = categoryList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return categoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return categoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when the list has no view to recycle. A recycled row keeps its layout, so
		// only the text and colour below need setting.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cart_category_row, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.category_name);
		name.setText(categoryList.get(position).getName());
		name.setTextColor(AppContext.textColor);
		return convertView;
	}
}
