/*
 * An ArrayAdapter over a string array using the platform's one-line row, recoloured in the theme's
 * text colour.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * A list of plain text rows in the theme's text colour.
 */
public class ListAdapter extends ArrayAdapter<String> {

	public ListAdapter(Context context, String[] items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		// The colour is set on each call, so recycled rows get it too.
		row.setTextColor(AppContext.textColor);
		return row;
	}
}
