/*
 * Stand-in for the App42 SDK's catalogue record (the SDK is not served): a catalogue's categories
 * and their items, as the stand-in CatalogueService returns them.
 */
package com.beltenor.app42.paas.sdk.android.shopping;

import java.math.BigDecimal;
import java.util.ArrayList;

public class Catalogue {

	private final ArrayList<Category> categoryList = new ArrayList<Category>();

	public ArrayList<Category> getCategoryList() {
		return categoryList;
	}

	public static class Category {

		private final String name;
		private final ArrayList<Item> itemList = new ArrayList<Item>();

		Category(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public ArrayList<Item> getItemList() {
			return itemList;
		}

		public static class Item {

			private final String itemId;
			private final String name;
			private final String description;
			private final String url;
			private final BigDecimal price;

			Item(String itemId, String name, String description, String url, BigDecimal price) {
				this.itemId = itemId;
				this.name = name;
				this.description = description;
				this.url = url;
				this.price = price;
			}

			public String getItemId() {
				return itemId;
			}

			public String getName() {
				return name;
			}

			public String getDescription() {
				return description;
			}

			/** The item's image. */
			public String getUrl() {
				return url;
			}

			public BigDecimal getPrice() {
				return price;
			}
		}
	}
}
