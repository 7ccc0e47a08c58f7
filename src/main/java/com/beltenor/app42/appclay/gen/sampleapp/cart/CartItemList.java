/*
 * Lists the items of one category, named by the "category_Name" intent extra, from the catalogue
 * named by AppContext.appName. onCreate shows a progress dialog and calls loadCatolgItemList.
 * onItemListFetched then fills the list and turns on the same substring search used on the
 * category screen. Tapping an item opens ItemDetails with the item's fields, a discounted price
 * from App42CartService, and its URL tagged with the list position. onStart finishes this screen
 * whenever a CartCotext flag is set, which unwinds back to the category screen.
 */
package com.beltenor.app42.appclay.gen.sampleapp.cart;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.R;
import com.inmobi.androidsdk.IMAdView;
import com.beltenor.app42.appclay.gen.sampleapp.AdService;
import com.beltenor.app42.appclay.gen.sampleapp.AppContext;
import com.beltenor.app42.appclay.gen.sampleapp.Utils;
import com.beltenor.app42.paas.sdk.android.App42Exception;
import com.beltenor.app42.paas.sdk.android.shopping.Catalogue;

import java.util.ArrayList;

public class CartItemList extends Activity implements AdapterView.OnItemClickListener,
        App42CatalogService.MyCatalogListener {
    public static String prizeUnit = "Rs.";
    private ListView categoryItemList;
    private App42CatalogService app42CatlogService;
    private ArrayList<Catalogue.Category.Item> cartItemList;
    private ProgressDialog dialog;
    /**
     * Set from the intent extra in onCreate and again in buildHeader. It is used as the category
     * for the fetch and is passed on to ItemDetails.
     */
    private String categoryName;
    private CarttemAdapter adapter;
    private EditText search;
    private ArrayList<Catalogue.Category.Item> searchItemList;
    /**
     * Once true, taps are resolved against searchItemList for the rest of this screen's life.
     */
    private boolean searchTag = false;
    private int catIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(AppContext.appThemeStyle);
        setContentView(R.layout.shopping_list);
        buildAdView();
        if (AppContext.isBackground) {
            LinearLayout mainParent = (LinearLayout) findViewById(R.id.main_parent);
            mainParent.setBackgroundDrawable(AppContext.drawableBackground);
        }
        Intent intent = getIntent();
        // The starting intent must carry extras with "category_Name", as CartCategoryList sets
        // them.
        categoryName = intent.getExtras().getString("category_Name");
        buildHeader();
        app42CatlogService = App42CatalogService.instance();
        dialog = new ProgressDialog(this);
        search = (EditText) findViewById(R.id.search);
        search.setVisibility(View.GONE);
        categoryItemList = (ListView) findViewById(R.id.list);
        categoryItemList.setVisibility(View.GONE);
        ((ImageButton) findViewById(R.id.cart_category))
                .setVisibility(View.GONE);

        loadItemList();
    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart also runs when an item or cart screen above this one finishes. These flags make
        // this screen close in turn instead of reappearing.
        if (CartCotext.isCatSelect) {
            finish();
        }
        if (CartCotext.isOrederPlaced) {
            finish();
        }
    }

    public void onBackClicked(View view) {
        finish();
    }

    public void onMyCategoryClicked(View view) {
        // The flag stays set while this screen closes, and CartCategoryList's onStart clears it.
        CartCotext.isCatSelect = true;
        finish();
    }

    private void buildSearchView() {
        search.setVisibility(View.VISIBLE);
        searchItemList = new ArrayList<Catalogue.Category.Item>();
        EnableSearchView();
    }

    private void EnableSearchView() {
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (cartItemList.size() > 0)
                    showSearchList(s, start, before, count, search);

            }

        });

    }

    private void showSearchList(CharSequence s, int start, int before,
                                int count, EditText search) {
        categoryItemList.setVisibility(View.VISIBLE);
        // The trimmed length: a name shorter than the query can't contain it.
        int textlength = search.getText().toString().trim().length();
        String txt = search.getText().toString().toLowerCase().trim();
        // Rebuilt from cartItemList on every change, so shortening the query brings back earlier
        // items.
        searchItemList.clear();
        searchTag = true;
        int size = cartItemList.size();
        for (int i = 0; i < size; i++) {
            if (textlength <= cartItemList.get(i).getName().length()) {
                if (cartItemList
                        .get(i)
                        .getName()
                        .toLowerCase()
                        .trim()
                        .contains(
                                txt)) {
                    searchItemList.add(cartItemList.get(i));
                }
            }
        }

        if (searchItemList.size() == 0) {
            categoryItemList.setVisibility(View.GONE);
        } else {
            adapter = new CarttemAdapter(this, searchItemList);
            categoryItemList.setAdapter(adapter);
        }
    }

    private void loadItemList() {
        dialog.setMessage("Loading items....");
        dialog.show();
        dialog.setCancelable(false);
        // The argument order is category first, then catalogue name, matching loadCatolgItemList's
        // parameters.
        app42CatlogService.loadCatolgItemList(categoryName,
                AppContext.appName, this);
    }

    private void makeItemList() {
        // An empty item list keeps the list and search box hidden, with the dialog already
        // dismissed.
        if (cartItemList.size() > 0) {
            categoryItemList.setVisibility(View.VISIBLE);
            buildSearchView();
            // This local adapter is separate from the field. The field only ever holds the adapter
            // for search results.
            CarttemAdapter adapter = new CarttemAdapter(this, cartItemList);
            categoryItemList.setAdapter(adapter);
            categoryItemList.setOnItemClickListener(this);

        }
    }

    private void buildHeader() {
        Intent intent = getIntent();
        // Reads the same extra as onCreate, so this method needs the intent's extras as well.
        categoryName = intent.getExtras().getString("category_Name");
        LinearLayout lowestLayout = (LinearLayout) findViewById(R.id.player_header_bg);
        TextView header = (TextView) findViewById(R.id.page_header);
        lowestLayout.setBackgroundResource(AppContext.headerimage);
        header.setText(categoryName.trim());
        header.setTextColor(AppContext.headerColor);
    }

    public void onMyCartClicked(View view) {
        Intent intent = new Intent(this, MyCartList.class);
        startActivityForResult(intent, 0);
    }

    private void buildAdView() {
        if (Utils.refreshTime > 0) {
            FrameLayout vserverAd = (FrameLayout) findViewById(R.id.vserver_banner);
            IMAdView inMobiAd = (IMAdView) findViewById(R.id.imAdview);
            if (!AppContext.vserveEnable) {
                vserverAd.setVisibility(View.GONE);
                AdService.showInMobiAds(inMobiAd, R.drawable.defaultad2);
            } else {
                inMobiAd.setVisibility(View.GONE);
                AdService.showVserveAds(vserverAd, this, R.drawable.defaultad2);
            }
        } else {
            LinearLayout linHeader = (LinearLayout) findViewById(R.id.add_layout);
            linHeader.setVisibility(View.GONE);
        }

    }

    @Override
    public void onError(App42Exception ex) {
        // On error the list stays hidden, the dialog is closed, and a message tells so.
        dialog.dismiss();
        Toast.makeText(this, "Products are not available", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCategoryListFetched(ArrayList<Catalogue.Category> catgList) {

    }

    @Override
    public void onItemListFetched(ArrayList<Catalogue.Category.Item> itemList) {
        dialog.dismiss();
        // Stored before makeItemList, which reads it, and reused as the source for every search.
        cartItemList = itemList;
        makeItemList();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        Intent intent = new Intent(this, ItemDetails.class);
        Catalogue.Category.Item item;
        // After any search, pos indexes the filtered list that the current adapter shows.
        if (searchTag)
            item = searchItemList.get(pos);
        else
            item = cartItemList.get(pos);

        intent.putExtra("item_name", item.getName());
        intent.putExtra("item_id", item.getItemId());
        intent.putExtra("cat_Name", categoryName);
        intent.putExtra("contents", item.getDescription());
        intent.putExtra("item_prize", item.getPrice().doubleValue());
        intent.putExtra(
                "item_disc",
                App42CartService.instance().getDiscountedPrize(item.getPrice(),
                        item.getItemId()));
        // pos is the position in the list currently shown, so the same item can get a different
        // index before and after filtering.
        intent.putExtra("item_url", getUrl(pos, item.getUrl()));
        startActivityForResult(intent, 0);
    }

    // Appends the list position as an "index" query parameter to a non-empty URL
    private String getUrl(int index, String str_url) {
        try {

            // Only a '?' after the first character counts as an existing query. Example:
            // "a.png?s=2" with index 3 becomes "a.png?s=2&index=3", and "a.png" becomes
            // "a.png?index=3".
            if (str_url.indexOf('?') > 0) {
                str_url += "&index=" + index;
            } else {
                // An empty URL is returned unchanged.
                if (!"".equals(str_url))
                    str_url += "?index=" + index;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str_url;
    }

}
