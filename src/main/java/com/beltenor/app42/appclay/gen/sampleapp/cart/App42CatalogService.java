/*
 * Wraps one App42 catalogue service and fetches a catalogue's category list, the items of one
 * category, or a single item. The two list fetches run on a new thread and then post their result
 * to the listener through a Handler made on the calling thread. Each fetch passes either the data
 * or an App42Exception to the listener, never both. Only the single-item lookup runs synchronously
 * and returns its result directly. Callers share one lazily created instance from instance().
 */
package com.beltenor.app42.appclay.gen.sampleapp.cart;

import android.os.Handler;

import com.beltenor.app42.paas.sdk.android.App42Exception;
import com.beltenor.app42.paas.sdk.android.ServiceAPI;
import com.beltenor.app42.paas.sdk.android.shopping.Catalogue;
import com.beltenor.app42.paas.sdk.android.shopping.CatalogueService;

import java.util.ArrayList;

public class App42CatalogService {

    /**
     * Created on the first instance() call and returned by every later call, so all callers share
     * one catalogue service.
     */
    static private App42CatalogService mInstance = null;
    private CatalogueService catalogService;

    /**
     * The catalogue service is built once here, so every fetch reuses the same service object.
     */
    private App42CatalogService() {
        ServiceAPI sp = new ServiceAPI("YOUR_API_KEY", "YOUR_SECRET_KEY");
        catalogService = sp.buildCatalogueService();
    }

    static public App42CatalogService instance() {
        if (mInstance == null) {
            mInstance = new App42CatalogService();
        }
        return mInstance;
    }

    public void getCatalogCategoryList(final String catname, final MyCatalogListener callback) {

        // A Handler created with no arguments binds to the current thread's Looper. The caller
        // must therefore be on a thread that has a Looper, such as the UI thread, and the listener
        // callbacks run on that thread.
        final Handler callerThreadHandler = new Handler();
        Thread thread = new Thread() {
            public void run() {
                try {
                    // Both this fetch and the storage load below run on the worker thread, so the
                    // listener is told only after both have finished.
                    final ArrayList<Catalogue.Category> catList = geCategoryList(catname);
                    App42CartService.instance().getItemFromStorage();
                    callerThreadHandler.post(new Runnable() {
                        public void run() {

                            callback.onCategoryListFetched(catList);
                        }
                    });

                } catch (final App42Exception e) {
                    // App42Exception is unchecked: getCalougeItem throws it without declaring it.
                    // Only that exception type is routed to onError.
                    callerThreadHandler.post(new Runnable() {
                        public void run() {
                            e.printStackTrace();
                            callback.onError(e);
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * Parameters arrive as (category, catalogue name), but the service call below takes them as
     * (catalogue name, category).
     */
    public void loadCatolgItemList(final String category, final String catlogName,
                                   final MyCatalogListener callback) {

        final Handler callerThreadHandler = new Handler();
        Thread thread = new Thread() {
            public void run() {
                try {
                    Catalogue catalogue = catalogService.getItemsByCategory(catlogName,category);
                    // Only the first category in the response is used. A response without one
                    // goes to the listener's onError.
                    if (catalogue.getCategoryList().isEmpty()) {
                        throw new App42Exception("Category " + category + " is not in " + catlogName);
                    }
                    final ArrayList<Catalogue.Category.Item> itemLisy = catalogue.getCategoryList().get(0).getItemList();
                    callerThreadHandler.post(new Runnable() {
                        public void run() {
                            callback.onItemListFetched(itemLisy);
                        }
                    });
                } catch (final App42Exception e) {
                    callerThreadHandler.post(new Runnable() {
                        public void run() {
                            e.printStackTrace();
                            callback.onError(e);
                        }
                    });
                }
            }
        };
        thread.start();
    }
	
	/**
	 * Runs synchronously on the calling thread. Returns {name, url} of the first item in the first
	 * category; a response without one throws App42Exception, as the back end's failures do.
	 */
	public String[] getCalougeItem(String catLogName, String categorName,String itemId){
			Catalogue catalogue = catalogService.getItemById(catLogName, categorName, itemId);
			if (catalogue.getCategoryList().isEmpty() || catalogue.getCategoryList().get(0).getItemList().isEmpty()) {
				throw new App42Exception("Item " + itemId + " is not in " + categorName);
			}
			// This get(0) cannot fail, because the check above rejected empty category and item
			// lists.
			Catalogue.Category.Item catItem = catalogue.getCategoryList().get(0).getItemList().get(0);
	    	String[] arr = new String[2];
	    	arr[0] = catItem.getName();
	    	arr[1] = catItem.getUrl();
	    	return arr;
	    	
    }
    
     /**
      * Returns every category in the named catalogue as the service reports it. An empty catalogue
      * is passed on as an empty list and is not turned into an error.
      */
     private ArrayList<Catalogue.Category> geCategoryList(String catName) {
        Catalogue catlogue = catalogService.getItems(catName);
        return catlogue.getCategoryList();
    }


    /**
     * Callbacks arrive on the thread that started the fetch. A category fetch ends in
     * onCategoryListFetched or onError, and an item fetch ends in onItemListFetched or onError.
     */
    public interface MyCatalogListener {
        public void onCategoryListFetched(ArrayList<Catalogue.Category> categories);

        public void onItemListFetched(ArrayList<Catalogue.Category.Item> itemList);

        public void onError(App42Exception ex);

    }
	
}
