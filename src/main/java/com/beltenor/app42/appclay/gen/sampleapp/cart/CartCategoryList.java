/*
 * Shows the categories of the catalogue named by AppContext.appName. On create it opens a
 * non-cancelable progress dialog and asks App42CatalogService for the list. The result comes back
 * on the UI thread through onCategoryListFetched, which fills the list and turns on a search box
 * that filters categories by case-insensitive substring. Tapping a category opens CartItemList for
 * that category's name. onCreate and onStart clear the shared CartCotext flags so that item
 * screens closing on those flags stop here.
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

public class CartCategoryList extends Activity implements
        AdapterView.OnItemClickListener, App42CatalogService.MyCatalogListener {

    private ListView categoryLitsView;
    private ArrayList<Catalogue.Category> categoryList;
    private CartCategoryAdapter adapter;
    private App42CatalogService app42CtaService;
    private ProgressDialog dialog;
    private String Url;
    private EditText search;
    /**
     * Holds the filtered categories. Once searchTag is set, list positions index into this list,
     * not into categoryList.
     */
    private ArrayList<Catalogue.Category> searchCategoryList;
    /**
     * Becomes true on the first text change and stays true. Even an empty query fills
     * searchCategoryList with every category, so positions still line up.
     */
    private boolean searchTag = false;
    private String headerName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(AppContext.appThemeStyle);
        setContentView(R.layout.shopping_list);
        buildAdView();
        buildHeader();
        if (AppContext.isBackground) {
            LinearLayout mainParent = (LinearLayout) findViewById(R.id.main_parent);
            mainParent.setBackgroundDrawable(AppContext.drawableBackground);
        }
        app42CtaService = App42CatalogService.instance();
        dialog = new ProgressDialog(this);
        // Clears a flag left by an item screen that closed itself to return here.
        CartCotext.isCatSelect = false;
        search = (EditText) findViewById(R.id.search);
        search.setVisibility(View.GONE);
        ImageButton img = (ImageButton) findViewById(R.id.cart_category);
        // The category button is hidden here because this screen already is the category list.
        img.setClickable(false);
        img.setVisibility(View.GONE);
        categoryLitsView = (ListView) findViewById(R.id.list);
        // Stays hidden until a non-empty category list arrives.
        categoryLitsView.setVisibility(View.GONE);
        loadCategoryList();
    }

    public void onBackClicked(View view) {
        finish();
    }

    private void buildSearchView() {
        search.setVisibility(View.VISIBLE);
        searchCategoryList = new ArrayList<Catalogue.Category>();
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
                // The watcher is only added when categoryList is non-empty; this check guards text
                // events anyway.
                if (categoryList.size() > 0)
                    showSearchList(s, start, before, count, search);

            }

        });

    }

    private void showSearchList(CharSequence s, int start, int before,
                                int count, EditText search) {
        categoryLitsView.setVisibility(View.VISIBLE);
        // The trimmed length, used to skip names shorter than the query.
        int textlength = search.getText().toString().trim().length();
        // Example: the query " Te " becomes "te" with length 2. A name "T" of length 1 is skipped
        // by the length test, and "Tea" matches.
        String txt = search.getText().toString().toLowerCase().trim();
        // The filtered list is rebuilt from the full list on every keystroke, so deleting
        // characters widens the results again.
        searchCategoryList.clear();
        searchTag = true;
        int size = categoryList.size();
        for (int i = 0; i < size; i++) {
            // The length test uses the untrimmed name, while the match below uses the trimmed,
            // lower-cased name.
            if (textlength <= categoryList.get(i).getName().length()) {
                if (categoryList
                        .get(i)
                        .getName()
                        .toLowerCase()
                        .trim()
                        .contains(
                                txt)) {
                    searchCategoryList.add(categoryList.get(i));
                }
            }
        }

        // With no matches the list is hidden instead of showing an empty adapter.
        if (searchCategoryList.size() == 0) {
            categoryLitsView.setVisibility(View.GONE);
        } else {
            adapter = new CartCategoryAdapter(this, searchCategoryList);
            categoryLitsView.setAdapter(adapter);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time this screen returns to the foreground, so the flag an item screen set to
        // come back here is cleared.
        CartCotext.isCatSelect = false;
        // When the order flag is set, the item screens above finish in their own onStart. This
        // screen then clears the flag so the next visit starts clean.
        if (CartCotext.isOrederPlaced) {
            CartCotext.isOrederPlaced = false;
        }

    }

    public void onMyCategoryClicked(View view) {

    }

    private void loadCategoryList() {
        dialog.setMessage("Loading Catalog");
        dialog.show();
        // With cancel disabled, the back key cannot close the dialog. Only onCategoryListFetched
        // or onError close it.
        dialog.setCancelable(false);
        // The catalogue name is AppContext.appName, and the result arrives in one of this
        // activity's listener methods.
        app42CtaService.getCatalogCategoryList(AppContext.appName, this);
    }

    public void onMyCartClicked(View view) {
        // categoryList stays null until the fetch succeeds, so a tap during loading or after an
        // error shows the same message as an empty catalogue.
        if (categoryList != null) {
            if (categoryList.size() > 0) {
                Intent intent = new Intent(this, MyCartList.class);
                startActivityForResult(intent, 0);
            } else {
                Toast.makeText(this, "Products are not available",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Products are not available",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void buildHeader() {
        LinearLayout lowestLayout = (LinearLayout) findViewById(R.id.player_header_bg);
        TextView header = (TextView) findViewById(R.id.page_header);
        lowestLayout.setBackgroundResource(AppContext.headerimage);
        // CartCotext.catlogName must be set before this activity starts. It is trimmed for
        // display.
        header.setText(CartCotext.catlogName.trim());
        header.setTextColor(AppContext.headerColor);
    }

    private void buildAdView() {
        // A refresh time of zero or less hides the whole ad area. Otherwise exactly one of the
        // InMobi or Vserve views is shown, chosen by vserveEnable.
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
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        // pos refers to whichever adapter was set last: the full list before any search, the
        // filtered list after.
        if (!searchTag) {
            Intent intent = new Intent(this, CartItemList.class);
            // CartItemList reads this extra under the same "category_Name" key.
            intent.putExtra("category_Name", categoryList.get(pos).getName());
            startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(this, CartItemList.class);
            intent.putExtra("category_Name", searchCategoryList.get(pos)
                    .getName());
            startActivityForResult(intent, 0);
        }

    }

    private void makeList() {
        // An empty result leaves the list and the search box hidden and shows no message. The
        // dialog has already been dismissed.
        if (categoryList.size() > 0) {
            buildSearchView();
            categoryLitsView.setVisibility(View.VISIBLE);
            adapter = new CartCategoryAdapter(this, categoryList);
            categoryLitsView.setAdapter(adapter);
            categoryLitsView.setOnItemClickListener(this);
        }

    }

    @Override
    public void onCategoryListFetched(ArrayList<Catalogue.Category> catgList) {
        dialog.dismiss();
        // The listener's list is kept as is, and later searches read from it.
        categoryList = catgList;
        makeList();
    }

    @Override
    public void onItemListFetched(ArrayList<Catalogue.Category.Item> itemList) {

    }

    @Override
    public void onError(App42Exception ex) {
        dialog.dismiss();
        Toast.makeText(this, "Products are not available", Toast.LENGTH_SHORT).show();
    }
}
