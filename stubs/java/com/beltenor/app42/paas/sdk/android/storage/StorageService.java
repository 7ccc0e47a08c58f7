/*
 * Stand-in for the App42 SDK's JSON document storage (the SDK is not served and the App42 cloud
 * cannot be reached): a database is named after its app, and its collections come from the
 * "storage" object of the app's stand-in data (StandInData); updates are kept in memory.
 */
package com.beltenor.app42.paas.sdk.android.storage;

import com.beltenor.app42.paas.sdk.android.App42Exception;
import com.beltenor.app42.paas.sdk.android.StandInData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StorageService {

	public Storage findAllDocuments(String dbName, String collectionName) {
		JSONArray docs = collection(dbName, collectionName);
		synchronized (docs) {
			Storage storage = new Storage();
			for (int i = 0; i < docs.length(); i++) {
				storage.getJsonDocList().add(docs.optJSONObject(i).toString());
			}
			return storage;
		}
	}

	/** Replaces every document whose key holds the value by the new one. */
	public Storage updateDocumentByKeyValue(String dbName, String collectionName, String key,
			String value, String newJsonDoc) {
		JSONArray docs = collection(dbName, collectionName);
		synchronized (docs) {
			Storage storage = new Storage();
			try {
				for (int i = 0; i < docs.length(); i++) {
					if (value.equals(docs.optJSONObject(i).optString(key))) {
						docs.put(i, new JSONObject(newJsonDoc));
						storage.getJsonDocList().add(newJsonDoc);
					}
				}
			} catch (JSONException e) {
				throw new App42Exception("The document is not JSON: " + newJsonDoc, 2601);
			}
			if (storage.getJsonDocList().isEmpty()) {
				throw new App42Exception("No document with " + key + " " + value, 2608);
			}
			return storage;
		}
	}

	private JSONArray collection(String dbName, String collectionName) {
		JSONObject storage = StandInData.app(dbName).optJSONObject("storage");
		JSONArray docs = storage == null ? null : storage.optJSONArray(collectionName);
		if (docs == null) {
			throw new App42Exception("Collection " + collectionName + " does not exist in " + dbName, 2600);
		}
		return docs;
	}
}
