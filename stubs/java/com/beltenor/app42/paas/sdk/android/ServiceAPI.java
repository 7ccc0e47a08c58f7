/*
 * Stand-in for the App42 SDK's entry point (the SDK is not served and the App42 cloud cannot be
 * reached): it builds the stand-in services, which keep the back end's data in memory.
 */
package com.beltenor.app42.paas.sdk.android;

import com.beltenor.app42.paas.sdk.android.push.PushNotificationService;
import com.beltenor.app42.paas.sdk.android.shopping.CartService;
import com.beltenor.app42.paas.sdk.android.shopping.CatalogueService;
import com.beltenor.app42.paas.sdk.android.storage.StorageService;

public class ServiceAPI {

	private final String apiKey;
	private final String secretKey;

	public ServiceAPI(String apiKey, String secretKey) {
		this.apiKey = apiKey;
		this.secretKey = secretKey;
	}

	public CatalogueService buildCatalogueService() {
		return new CatalogueService();
	}

	public CartService buildCartService() {
		return new CartService();
	}

	public StorageService buildStorageService() {
		return new StorageService();
	}

	public PushNotificationService buildPushNotificationService() {
		return new PushNotificationService(apiKey, secretKey);
	}
}
