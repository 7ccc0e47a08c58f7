/*
 * Stand-in for the App42 SDK's cart service (the SDK is not served and the App42 cloud cannot be
 * reached): carts live in memory, as the App42 server would keep them, and are created, filled,
 * changed and checked out here. Each call answers with a copy of the cart.
 */
package com.beltenor.app42.paas.sdk.android.shopping;

import com.beltenor.app42.paas.sdk.android.App42Exception;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

public class CartService {

	/** The items of every cart by cart id. */
	private static final HashMap<String, ArrayList<Cart.Item>> carts = new HashMap<String, ArrayList<Cart.Item>>();
	private static final HashSet<String> checkedOut = new HashSet<String>();

	public Cart createCart() {
		synchronized (carts) {
			String cartId = UUID.randomUUID().toString();
			carts.put(cartId, new ArrayList<Cart.Item>());
			return copy(cartId);
		}
	}

	/** Adds an item that is not in the cart yet, at the given unit price. */
	public Cart addItem(String cartId, String itemId, int quantity, double price) {
		synchronized (carts) {
			if (find(cartId, itemId, false) != null) {
				throw new App42Exception("Item " + itemId + " is already in the cart", 3305);
			}
			open(cartId).add(new Cart.Item(itemId, quantity, price));
			return copy(cartId);
		}
	}

	public Cart increaseQuantity(String cartId, String itemId, int quantity) {
		synchronized (carts) {
			Cart.Item item = find(cartId, itemId, true);
			item.setQuantity(item.getQuantity() + quantity);
			return copy(cartId);
		}
	}

	/** Takes the item out of the cart when no unit is left. */
	public Cart decreaseQuantity(String cartId, String itemId, int quantity) {
		synchronized (carts) {
			Cart.Item item = find(cartId, itemId, true);
			item.setQuantity(item.getQuantity() - quantity);
			if (item.getQuantity() <= 0) {
				open(cartId).remove(item);
			}
			return copy(cartId);
		}
	}

	public Cart removeItem(String cartId, String itemId) {
		synchronized (carts) {
			open(cartId).remove(find(cartId, itemId, true));
			return copy(cartId);
		}
	}

	/** Fails with app error code 3304 when the cart is empty. */
	public Cart getItems(String cartId) {
		synchronized (carts) {
			if (open(cartId).isEmpty()) {
				throw new App42Exception("Cart " + cartId + " is empty", 3304);
			}
			return copy(cartId);
		}
	}

	/** Closes the cart with its items; an empty cart cannot be checked out (3304). */
	public Cart checkOut(String cartId) {
		synchronized (carts) {
			Cart cart = getItems(cartId);
			checkedOut.add(cartId);
			return cart;
		}
	}

	private ArrayList<Cart.Item> open(String cartId) {
		ArrayList<Cart.Item> items = carts.get(cartId);
		if (items == null) {
			throw new App42Exception("Cart " + cartId + " does not exist", 3300);
		}
		if (checkedOut.contains(cartId)) {
			throw new App42Exception("Cart " + cartId + " is checked out", 3302);
		}
		return items;
	}

	private Cart.Item find(String cartId, String itemId, boolean required) {
		for (Cart.Item item : open(cartId)) {
			if (item.getItemId().equals(itemId)) {
				return item;
			}
		}
		if (required) {
			throw new App42Exception("Item " + itemId + " is not in the cart", 3301);
		}
		return null;
	}

	private Cart copy(String cartId) {
		Cart cart = new Cart(cartId);
		for (Cart.Item item : carts.get(cartId)) {
			cart.getItemList().add(new Cart.Item(item.getItemId(), item.getQuantity(), item.getPrice()));
		}
		return cart;
	}
}
