/*
 * Renders the cart items the back end returned. Each row's name and image come from
 * App42CartService's cache, which only knows items added in this run, so other items show their
 * item id and no image. The adapter's context must be a MyCartList, because each row's remove
 * control casts it to one.
 */
package com.beltenor.app42.appclay.gen.sampleapp.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.R;
import com.beltenor.app42.appclay.gen.sampleapp.AppContext;
import com.beltenor.app42.appclay.gen.sampleapp.ImageLoader;
import com.beltenor.app42.paas.sdk.android.shopping.Cart;

import java.util.ArrayList;

/**
 * One row per cart item: its image, name, quantity and price, and a control that asks MyCartList
 * to remove it.
 */
public class MyCartListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Cart.Item> cartItemList;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public MyCartListAdapter(Context context, ArrayList<Cart.Item> cartItemList) {
		this.context = context;
		this.cartItemList = cartItemList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context, 70);
	}

	@Override
	public int getCount() {
		return cartItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return cartItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are reused without a holder, so every field below is set again on each call. This
		// includes the remove listener, which would otherwise still point at the recycled row's
		// item and position.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_cart_row, null);
		}
		final Cart.Item item = cartItemList.get(position);
		String[] info = App42CartService.instance().getCartItemInfo(item.getItemId());
		TextView name = (TextView) convertView.findViewById(R.id.row_name);
		name.setText(info[0]);
		name.setTextColor(AppContext.textColor);
		TextView quantity = (TextView) convertView.findViewById(R.id.row_quantity);
		quantity.setText("Quantity: " + item.getQuantity());
		quantity.setTextColor(AppContext.textColor);
		TextView prize = (TextView) convertView.findViewById(R.id.row_prize);
		// The price the cart holds for one unit of the item, rounded half up to two decimals; it
		// is not multiplied by the quantity.
		prize.setText(CartCotext.prizeUnit + App42CartService.RoundTo2Decimals(item.getPrice()));
		prize.setTextColor(AppContext.textColor);
		imageLoader.DisplayImage(info[1], (ImageView) convertView.findViewById(R.id.row_img));
		convertView.findViewById(R.id.row_remove).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((MyCartList) context).showDialogPopup(item.getItemId(), position);
			}
		});
		return convertView;
	}
}
