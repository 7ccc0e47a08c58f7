/*
 * Stand-in for the App42 SDK's catalogue service (the SDK is not served and the App42 cloud cannot
 * be reached): it answers from the catalogue in the app's stand-in data (StandInData), where a
 * catalogue is named after its app. Image addresses there may start with {base}, the content
 * server's address (system property appclay.server), which serves the stand-in's images.
 */
package com.beltenor.app42.paas.sdk.android.shopping;

import com.beltenor.app42.paas.sdk.android.App42Exception;
import com.beltenor.app42.paas.sdk.android.StandInData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;

public class CatalogueService {

	/** Every category of the catalogue with all its items. */
	public Catalogue getItems(String catalogueName) {
		return find(catalogueName, null, null);
	}

	/** The catalogue with just the named category. */
	public Catalogue getItemsByCategory(String catalogueName, String categoryName) {
		return find(catalogueName, categoryName, null);
	}

	/** The catalogue with just the named category, holding just the item. */
	public Catalogue getItemById(String catalogueName, String categoryName, String itemId) {
		return find(catalogueName, categoryName, itemId);
	}

	/** A null category or item id stands for all of them; a named one must exist. */
	private Catalogue find(String catalogueName, String categoryName, String itemId) {
		JSONArray categories = StandInData.app(catalogueName).optJSONArray("catalogue");
		if (categories == null) {
			throw new App42Exception("Catalogue " + catalogueName + " does not exist", 3100);
		}
		String base = System.getProperty("appclay.server", "");
		Catalogue catalogue = new Catalogue();
		for (int i = 0; i < categories.length(); i++) {
			JSONObject category = categories.optJSONObject(i);
			if (categoryName != null && !categoryName.equals(category.optString("name"))) {
				continue;
			}
			Catalogue.Category found = new Catalogue.Category(category.optString("name"));
			JSONArray items = category.optJSONArray("items");
			for (int j = 0; j < items.length(); j++) {
				JSONObject item = items.optJSONObject(j);
				if (itemId == null || itemId.equals(item.optString("itemId"))) {
					found.getItemList().add(new Catalogue.Category.Item(item.optString("itemId"),
							item.optString("name"), item.optString("description"),
							item.optString("url").replace("{base}", base),
							new BigDecimal(item.optString("price"))));
				}
			}
			if (itemId != null && found.getItemList().isEmpty()) {
				throw new App42Exception("Item " + itemId + " does not exist in " + categoryName, 3102);
			}
			catalogue.getCategoryList().add(found);
		}
		if (categoryName != null && catalogue.getCategoryList().isEmpty()) {
			throw new App42Exception("Category " + categoryName + " does not exist", 3101);
		}
		return catalogue;
	}
}
