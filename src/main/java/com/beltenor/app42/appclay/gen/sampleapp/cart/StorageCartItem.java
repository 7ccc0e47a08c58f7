/*
 * Holds a store item's available stock count and its discount as plain get/set pairs.
 */
package com.beltenor.app42.appclay.gen.sampleapp.cart;

public class StorageCartItem {
	
	private int availItem;
	
	private double discount;

	public int getAbailItem() {
		return availItem;
	}

	public void setAbailItem(int abailItem) {
		this.availItem = abailItem;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

}
