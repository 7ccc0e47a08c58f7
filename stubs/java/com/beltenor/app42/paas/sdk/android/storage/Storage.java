/*
 * Stand-in for the App42 SDK's storage record (the SDK is not served): JSON documents as text, as
 * the stand-in StorageService returns them.
 */
package com.beltenor.app42.paas.sdk.android.storage;

import java.util.ArrayList;

public class Storage {

	private final ArrayList<String> jsonDocList = new ArrayList<String>();

	public ArrayList<String> getJsonDocList() {
		return jsonDocList;
	}
}
