package com.beltenor.app42.appclay.gen.sampleapp.cart;

import android.os.Handler;

import com.beltenor.app42.appclay.gen.sampleapp.AppContext;
import com.beltenor.app42.paas.sdk.android.App42Exception;
import com.beltenor.app42.paas.sdk.android.ServiceAPI;
import com.beltenor.app42.paas.sdk.android.shopping.Cart;
import com.beltenor.app42.paas.sdk.android.shopping.CartService;
import com.beltenor.app42.paas.sdk.android.storage.StorageService;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Wraps the App42 cart service and the store's stock records for the cart screens. The async
 * methods do the network call on a new thread and post the result back to the thread that made
 * the request.
 */
public class App42CartService {

	/**
	 * The storage collection (in the database named after the app) holding one record per item:
	 * {"itemId", "available": units in store, "discount": percent off the list price}.
	 */
	private static final String STOCK_COLLECTION = "stock";

	private static final int EMPTY_CART_CODE = 3304;

	static private App42CartService mInstance = null;
	private CartService cartService;
	private StorageService storageService;

	/**
	 * Stock and discount by item id. The screens lower and raise the stock as the cart changes;
	 * getItemFromStorage reloads it from the store.
	 */
	private HashMap<String, StorageCartItem> storeItems = new HashMap<String, StorageCartItem>();

	/**
	 * {name, image url} by item id, looked up in the catalogue when the item goes into the cart.
	 */
	private HashMap<String, String[]> cartItemInfo = new HashMap<String, String[]>();

	/**
	 * The cart this run last created, added to or loaded: reCheckAvailability checks it and
	 * getItemFromStorage counts its units out of the store's.
	 */
	private String loadedCartId;

	private App42CartService() {
		ServiceAPI sp = new ServiceAPI("YOUR_API_KEY", "YOUR_SECRET_KEY");
		cartService = sp.buildCartService();
		storageService = sp.buildStorageService();
	}

	static public App42CartService instance() {
		if (mInstance == null) {
			mInstance = new App42CartService();
		}
		return mInstance;
	}

	/**
	 * Rounds half up to two decimals, e.g. 12.345 -> 12.35.
	 */
	public static double RoundTo2Decimals(double val) {
		return BigDecimal.valueOf(val).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * Blocking: loads every item's stock and discount from the store, less what the cart holds.
	 */
	public void getItemFromStorage() {
		storeItems = readStorage();
		if (loadedCartId != null) {
			for (Cart.Item item : itemsOf(loadedCartId)) {
				decreaseQuantityInStore(item.getItemId(), item.getQuantity());
			}
		}
	}

	/**
	 * The list price less the item's discount; an item without a store record has none.
	 */
	public double getDiscountedPrize(BigDecimal price, String itemId) {
		StorageCartItem item = storeItems.get(itemId);
		double discount = item == null ? 0 : item.getDiscount();
		return RoundTo2Decimals(price.doubleValue() * (100 - discount) / 100);
	}

	/**
	 * Units that may still go into the cart; 0 for an item the store doesn't know.
	 */
	public int getAvailabilityInStore(String itemId) {
		StorageCartItem item = storeItems.get(itemId);
		return item == null ? 0 : item.getAbailItem();
	}

	public void increaseQuantityInStore(String itemId, int quantity) {
		StorageCartItem item = storeItems.get(itemId);
		if (item != null) {
			item.setAbailItem(item.getAbailItem() + quantity);
		}
	}

	public void decreaseQuantityInStore(String itemId, int quantity) {
		increaseQuantityInStore(itemId, -quantity);
	}

	/**
	 * {name, image url} of an item put in the cart by this run, {item id, null} for any other.
	 */
	public String[] getCartItemInfo(String itemId) {
		String[] info = cartItemInfo.get(itemId);
		return info != null ? info : new String[] { itemId, null };
	}

	/**
	 * Creates a cart holding the item; the listener gets the new cart's id.
	 */
	public void addItemWithCartCreation(final MyCartItem item, final String catName,
			final MyCartAddtionListener callback) {
		new Call() {
			String cartId;

			void work() {
				cartId = cartService.createCart().getCartId();
				loadedCartId = cartId;
				putInCart(item, catName, cartId);
			}

			void done() {
				// ItemDetails lowers the stock itself only after adding to a cart it has.
				decreaseQuantityInStore(item.getId(), item.getQuantity());
				callback.onCartCreated(cartId);
			}

			void failed(App42Exception e) {
				callback.onError(e);
			}
		}.start();
	}

	/**
	 * Adds the item to the cart, or raises its quantity when the cart already holds it.
	 */
	public void addItem(final MyCartItem item, final String catName, final String cartId,
			final MyCartAddtionListener callback) {
		loadedCartId = cartId;
		new Call() {
			boolean inCart;

			void work() {
				inCart = isInCart(cartId, item.getId());
				if (inCart) {
					cartService.increaseQuantity(cartId, item.getId(), item.getQuantity());
				} else {
					putInCart(item, catName, cartId);
				}
			}

			void done() {
				if (inCart) {
					callback.onQuantityIncreased();
				} else {
					callback.onItemmAdded();
				}
			}

			void failed(App42Exception e) {
				callback.onError(e);
			}
		}.start();
	}

	/**
	 * An empty cart fails with app error code 3304.
	 */
	public void loadCartItems(final String cartId, final MyCartRemavalListener callback) {
		loadedCartId = cartId;
		new Call() {
			ArrayList<Cart.Item> items;

			void work() {
				items = cartService.getItems(cartId).getItemList();
			}

			void done() {
				callback.onCartFetched(items);
			}

			void failed(App42Exception e) {
				callback.onErrorInFetching(e);
			}
		}.start();
	}

	public void removeItem(final String itemId, final String cartId,
			final MyCartRemavalListener callback) {
		new Call() {
			void work() {
				cartService.removeItem(cartId, itemId);
			}

			void done() {
				callback.onItemRemoved();
			}

			void failed(App42Exception e) {
				callback.onErrorInRemoving(e);
			}
		}.start();
	}

	public void decreaseQuantity(final String itemId, final String cartId, final int quantity,
			final MyCartRemavalListener callback) {
		new Call() {
			void work() {
				cartService.decreaseQuantity(cartId, itemId, quantity);
			}

			void done() {
				callback.onQuantityDecrease();
			}

			void failed(App42Exception e) {
				callback.onErrorInDecreasing(e);
			}
		}.start();
	}

	/**
	 * Checks the loaded cart against the store as it is now. The listener gets "" when every item
	 * is there, else one line per item short; a line starting with "Unable" tells of an item the
	 * store doesn't know.
	 */
	public void reCheckAvailability(final MyCartRemavalListener callback) {
		new Call() {
			String msg = "";

			void work() {
				HashMap<String, StorageCartItem> store = readStorage();
				for (Cart.Item item : cartService.getItems(loadedCartId).getItemList()) {
					StorageCartItem inStore = store.get(item.getItemId());
					String name = getCartItemInfo(item.getItemId())[0];
					if (inStore == null) {
						msg = "Unable to find " + name + " in the store\n" + msg;
					} else if (item.getQuantity() > inStore.getAbailItem()) {
						msg += name + ": only " + inStore.getAbailItem() + " left in stock\n";
					}
				}
				msg = msg.trim();
			}

			void done() {
				callback.onItemAbailabality(msg);
			}

			void failed(App42Exception e) {
				callback.onErrorInChecking(e);
			}
		}.start();
	}

	/**
	 * Checks the cart out and takes its units out of the store's records.
	 */
	public void checkOut(final String cartId, final MyCheckoutListener callback) {
		new Call() {
			void work() {
				ArrayList<Cart.Item> items = cartService.checkOut(cartId).getItemList();
				HashMap<String, StorageCartItem> store = readStorage();
				for (Cart.Item item : items) {
					StorageCartItem inStore = store.get(item.getItemId());
					String doc = "{\"itemId\":" + JSONObject.quote(item.getItemId()) + ",\"available\":"
							+ (inStore.getAbailItem() - item.getQuantity()) + ",\"discount\":"
							+ inStore.getDiscount() + "}";
					storageService.updateDocumentByKeyValue(AppContext.appName, STOCK_COLLECTION,
							"itemId", item.getItemId(), doc);
				}
				loadedCartId = null;
				getItemFromStorage();
			}

			void done() {
				callback.onOrderPlaced();
			}

			void failed(App42Exception e) {
				callback.onErrorInCheckout(e);
			}
		}.start();
	}

	private HashMap<String, StorageCartItem> readStorage() {
		HashMap<String, StorageCartItem> items = new HashMap<String, StorageCartItem>();
		for (String doc : storageService.findAllDocuments(AppContext.appName, STOCK_COLLECTION)
				.getJsonDocList()) {
			try {
				JSONObject json = new JSONObject(doc);
				StorageCartItem item = new StorageCartItem();
				item.setAbailItem(json.getInt("available"));
				item.setDiscount(json.getDouble("discount"));
				items.put(json.getString("itemId"), item);
			} catch (JSONException e) {
				// A record without these fields is not an item's.
				e.printStackTrace();
			}
		}
		return items;
	}

	private boolean isInCart(String cartId, String itemId) {
		for (Cart.Item item : itemsOf(cartId)) {
			if (item.getItemId().equals(itemId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Blocking: the cart's items; none for an empty cart, which the back end answers with 3304.
	 */
	private ArrayList<Cart.Item> itemsOf(String cartId) {
		try {
			return cartService.getItems(cartId).getItemList();
		} catch (App42Exception e) {
			if (e.getAppErrorCode() != EMPTY_CART_CODE) {
				throw e;
			}
			return new ArrayList<Cart.Item>();
		}
	}

	/**
	 * Blocking: the cart's rows show the item's name and image from the catalogue.
	 */
	private void putInCart(MyCartItem item, String catName, String cartId) {
		cartItemInfo.put(item.getId(), App42CatalogService.instance()
				.getCalougeItem(AppContext.appName, catName, item.getId()));
		cartService.addItem(cartId, item.getId(), item.getQuantity(), item.getDiscountedPrize());
	}

	/**
	 * Runs work() on a new thread, then done() or, when the back end fails, failed() on the
	 * thread that created it.
	 */
	private abstract class Call extends Thread {
		private final Handler callerThreadHandler = new Handler();

		abstract void work();

		abstract void done();

		abstract void failed(App42Exception e);

		public void run() {
			try {
				work();
				callerThreadHandler.post(new Runnable() {
					public void run() {
						done();
					}
				});
			} catch (final App42Exception e) {
				callerThreadHandler.post(new Runnable() {
					public void run() {
						e.printStackTrace();
						failed(e);
					}
				});
			}
		}
	}

	/**
	 * Every method is invoked on the thread that started the request.
	 */
	public interface MyCartAddtionListener {
		public void onCartCreated(String cartId);

		public void onItemmAdded();

		public void onQuantityIncreased();

		public void onError(App42Exception e);
	}

	/**
	 * Every method is invoked on the thread that started the request.
	 */
	public interface MyCartRemavalListener {
		public void onCartFetched(ArrayList<Cart.Item> cartItemList);

		public void onErrorInFetching(App42Exception e);

		public void onItemRemoved();

		public void onErrorInRemoving(App42Exception e);

		public void onQuantityDecrease();

		public void onErrorInDecreasing(App42Exception e);

		public void onItemAbailabality(String msg);

		public void onErrorInChecking(App42Exception e);
	}

	/**
	 * Every method is invoked on the thread that started the request.
	 */
	public interface MyCheckoutListener {
		public void onOrderPlaced();

		public void onErrorInCheckout(App42Exception e);
	}
}
