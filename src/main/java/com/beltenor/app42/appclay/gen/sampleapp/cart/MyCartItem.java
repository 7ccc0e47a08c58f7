/*
 * Mutable holder with no checks. App42CartService reads its id, quantity and discounted price to
 * add it to a cart, and lowers the stock count by its quantity. When the item is already in the
 * cart, the quantity is added to the cart's.
 */
package com.beltenor.app42.appclay.gen.sampleapp.cart;

/**
 * The item shown on ItemDetails and the quantity to put in the cart.
 */
public class MyCartItem {

	private String id;

	private String name;

	private String imageUrl;

	private double prize;

	/**
	 * Sent as the item's price when it is put into a cart.
	 */
	private double discountedPrize;

	private int quantity;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public double getPrize() {
		return prize;
	}

	public void setPrize(double prize) {
		this.prize = prize;
	}

	public double getDiscountedPrize() {
		return discountedPrize;
	}

	public void setDiscountedPrize(double discountedPrize) {
		this.discountedPrize = discountedPrize;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
