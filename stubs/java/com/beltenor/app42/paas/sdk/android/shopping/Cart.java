/*
 * Stand-in for the App42 SDK's cart record (the SDK is not served): a cart's id and its items, as
 * the stand-in CartService returns them (copies: changing them changes no cart).
 */
package com.beltenor.app42.paas.sdk.android.shopping;

import java.util.ArrayList;

public class Cart {

	private final String cartId;
	private final ArrayList<Item> itemList = new ArrayList<Item>();

	Cart(String cartId) {
		this.cartId = cartId;
	}

	public String getCartId() {
		return cartId;
	}

	public ArrayList<Item> getItemList() {
		return itemList;
	}

	public static class Item {

		private final String itemId;
		private int quantity;
		private final double price;

		Item(String itemId, int quantity, double price) {
			this.itemId = itemId;
			this.quantity = quantity;
			this.price = price;
		}

		public String getItemId() {
			return itemId;
		}

		public int getQuantity() {
			return quantity;
		}

		public void setQuantity(int quantity) {
			this.quantity = quantity;
		}

		/** The price of one unit. */
		public double getPrice() {
			return price;
		}
	}
}
