/*
 * Stand-in for the App42 SDK's exception (the SDK is not served): unchecked, as its callers catch
 * it without a throws clause, and carrying the back end's app error code.
 */
package com.beltenor.app42.paas.sdk.android;

public class App42Exception extends RuntimeException {

	private final int appErrorCode;

	public App42Exception(String message) {
		this(message, 0);
	}

	public App42Exception(String message, int appErrorCode) {
		super(message);
		this.appErrorCode = appErrorCode;
	}

	/** The back end's code for the failure, 0 when it gave none. */
	public int getAppErrorCode() {
		return appErrorCode;
	}
}
