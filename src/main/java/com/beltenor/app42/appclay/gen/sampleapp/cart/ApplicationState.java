package com.beltenor.app42.appclay.gen.sampleapp.cart;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * The buyer's cart (id and creation date) and details, kept in the app's preferences.
 */
public class ApplicationState {

	private static final String PREFS_NAME = "cart_state";

	private SharedPreferences prefs;

	private ApplicationState(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The state lives in the preferences, so each call just wraps them.
	 */
	public static ApplicationState instance(Context context) {
		return new ApplicationState(context);
	}

	/**
	 * "" when there is no cart.
	 */
	public String getMyCartId() {
		return prefs.getString("cart_id", "");
	}

	public void setMyCartId(String cartId) {
		prefs.edit().putString("cart_id", cartId).commit();
	}

	/**
	 * When the cart was created, in milliseconds; 0 when never.
	 */
	public long getMyCartDate() {
		return prefs.getLong("cart_date", 0);
	}

	/**
	 * Dates the cart now.
	 */
	public void setCartDate() {
		prefs.edit().putLong("cart_date", new Date().getTime()).commit();
	}

	public void setUserDetails(String name, String email, String phone, String address) {
		prefs.edit().putString("user_name", name).putString("user_email", email)
				.putString("user_phone", phone).putString("user_address", address).commit();
	}

	public String getUserName() {
		return prefs.getString("user_name", "");
	}

	public String getUserEmail() {
		return prefs.getString("user_email", "");
	}

	public String getUserPhone() {
		return prefs.getString("user_phone", "");
	}

	public String getUserAddress() {
		return prefs.getString("user_address", "");
	}

	/**
	 * True when every detail the order needs is there.
	 */
	public boolean isAddressOk() {
		return !getUserName().equals("") && !getUserEmail().equals("") && !getUserPhone().equals("")
				&& !getUserAddress().equals("");
	}
}
