/*
 * Shows one product passed in through the launching Intent (name, image, list and discounted
 * price, HTML description) and lets the user add a chosen quantity to a remote cart. onCreate
 * fills myItem and catName from the extras before any view is built. The cart id saved in
 * ApplicationState decides whether the add creates a new cart or extends the existing one. Results
 * arrive through the MyCartAddtionListener callbacks, which dismiss the shared progress dialog,
 * update the locally tracked store stock and mostly replace this screen with MyCartList.
 */
package com.beltenor.app42.appclay.gen.sampleapp.cart;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.R;
import com.inmobi.androidsdk.IMAdView;
import com.beltenor.app42.appclay.gen.sampleapp.AdService;
import com.beltenor.app42.appclay.gen.sampleapp.AppContext;
import com.beltenor.app42.appclay.gen.sampleapp.ImageLoader;
import com.beltenor.app42.appclay.gen.sampleapp.Utils;
import com.beltenor.app42.paas.sdk.android.App42Exception;

import java.util.Date;

public class ItemDetails extends Activity implements App42CartService.MyCartAddtionListener{
	
	private String catName;
	
	private MyCartItem myItem;
	
	private EditText quantityEdit;
	
	private App42CartService myCartService;
	
	private int maxAvail;
	
	private ProgressDialog dialog;
	
	private ApplicationState applicationState;
	
	 /**
	  * Milliseconds in one day (24 × 60 × 60 × 1000), used by validateDate to turn the cart's age
	  * into whole days.
	  */
	 private long ONE_DAY = 86400000L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme must be applied before setContentView to affect the inflated layout, and the
		// ad and background lookups that follow need that layout to exist.
		setTheme(AppContext.appThemeStyle);
		setContentView(R.layout.item_detail);
		buildAdView();
		if(AppContext.isBackground)
		{
			RelativeLayout mainParent=(RelativeLayout) findViewById(R.id.rel_parent);
			mainParent.setBackgroundDrawable(AppContext.drawableBackground);
		}
		// parseIntent runs before buildHeader, which titles the page with catName. The service is
		// obtained before intializeView, which formats prices through it.
		parseIntent();
		buildHeader();
		dialog=new ProgressDialog(this);
		myCartService=App42CartService.instance();
		applicationState=ApplicationState.instance(this);
		intializeView();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		// When another screen has set one of these flags, this activity finishes as soon as it
		// becomes visible again, unwinding the back stack.
		if(CartCotext.isCatSelect)
		{
			finish();
		}
		if(CartCotext.isOrederPlaced)
		{
			finish();
		}
	}
	
	public void onMyCategoryClicked(View view)
	 {
		  // Setting the flag also makes a MyCartList or ItemDetails lower on the back stack finish
		  // in its own onStart.
		  CartCotext.isCatSelect=true;
		  finish();
	 }
	
	private void parseIntent()
	{
		Intent intent=getIntent();
		catName=intent.getStringExtra("cat_Name");
		myItem=new MyCartItem();
		myItem.setId(intent.getStringExtra("item_id"));
		myItem.setName(intent.getStringExtra("item_name"));
		myItem.setImageUrl(intent.getStringExtra("item_url"));
		// A missing price extra defaults to 0.
		myItem.setPrize(intent.getDoubleExtra("item_prize", 0));
		myItem.setDiscountedPrize(intent.getDoubleExtra("item_disc", 0));
		contents=intent.getStringExtra("contents");
	}
	
	private void intializeView() {
	    
		TextView name=(TextView)findViewById(R.id.item_name);
		name.setText(myItem.getName());
		name.setTextColor(AppContext.textColor);
		
		TextView mrp_text=(TextView)findViewById(R.id.mrp_text);
		mrp_text.setTextColor(AppContext.textColor);
		
		TextView prize=(TextView)findViewById(R.id.item_prize);
		// The list price is struck through so the discounted price reads as the current one.
		prize.setText(CartCotext.prizeUnit+ myCartService.RoundTo2Decimals(myItem.getPrize()));
		prize.setPaintFlags(prize.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		prize.setTextColor(AppContext.textColor);
		
		TextView des_prize=(TextView)findViewById(R.id.item_disc_prize);
		des_prize.setText(CartCotext.prizeUnit+myCartService.RoundTo2Decimals(myItem.getDiscountedPrize()));
	
		TextView qnt_text=(TextView)findViewById(R.id.qnt_text);
		qnt_text.setTextColor(AppContext.textColor);
		
		TextView desc_text=(TextView)findViewById(R.id.desc_text);
		desc_text.setTextColor(AppContext.textColor);
		
		Display display = getWindowManager().getDefaultDisplay();
		// The image is loaded for half the screen width, e.g. 360 px on a display 720 px wide.
		int reuireSize = display.getWidth() * 5 / 10;
		ImageView img=(ImageView)findViewById(R.id.item_img);
		ImageLoader imgLoader=new ImageLoader(this,reuireSize);
		imgLoader.DisplayImage(myItem.getImageUrl(), img);
		
		quantityEdit=(EditText)findViewById(R.id.edit_quantity);
		
		WebView webView=(WebView)findViewById(R.id.item_contents);
		webView.setBackgroundColor(Color.TRANSPARENT);
	    WebSettings webSettings=webView.getSettings();
	    webSettings.setAllowFileAccess(false);
	    webSettings.setJavaScriptEnabled(true);
		// The description arrives as HTML in the contents extra and is rendered with JavaScript on
		// and file access off. The transparent background lets the activity background show
		// through.
		webView.loadData(contents,"text/html","UTF-8");
	}
	
	/**
	 * Reads the quantity box, refreshes maxAvail from the locally tracked store stock, and stores
	 * the quantity on myItem only when it passes. The checks run in order, so an empty box reports
	 * zero before stock is considered. With maxAvail 5, an entry of 7 is rejected with the maximum
	 * and 3 is accepted. When maxAvail is 0 or less, any nonzero entry is rejected as out of
	 * stock.
	 */
	private boolean isQuantityValid() {
		boolean isValid=false;
		String txt=quantityEdit.getText().toString().trim();
		int no=0;
		if(!txt.equalsIgnoreCase(""))
		{
			no= Integer.parseInt(txt);
		}
		maxAvail=myCartService.getAvailabilityInStore(myItem.getId());
		if(no==0)
		{
			Toast.makeText(ItemDetails.this, "Item quantity should not be 0", Toast.LENGTH_SHORT).show();
		}
		else if(no>maxAvail && maxAvail>0)
		{
			Toast.makeText(ItemDetails.this, "Item maximum quantity is " + maxAvail, Toast.LENGTH_SHORT).show();
		}
		else if(maxAvail<=0)
		{
			Toast.makeText(ItemDetails.this, "Item is out of stock", Toast.LENGTH_SHORT).show();
		}
		else
		{
			myItem.setQuantity(no);
			isValid=true;
		}
		return isValid;
	}
	
	public void onBackClicked(View view)
	{
		finish();
	}
	
	/**
	 * Drops the stored cart id once the cart is two or more whole days old, so the next add starts
	 * a new cart. For example, 50 hours gives 180,000,000 / 86,400,000 = 2 and resets the id,
	 * while 47 hours gives 1 and keeps it.
	 */
	private void validateDate() {
		Date curDate = new Date();
		long currentTime = curDate.getTime();
		int count = (int) ((currentTime - applicationState.getMyCartDate()) / ONE_DAY);
		if (count >= 2) {
			applicationState.setMyCartId("");
		}
	}
	
	public void onAddToCartClicked(View view)
	{
		if(isQuantityValid())
		{
			dialog.setMessage("Adding Item in Cart....");
			dialog.setCancelable(false);
			// The dialog cannot be cancelled and stays up until one of the listener callbacks
			// dismisses it.
			dialog.show();
			validateDate();
			// validateDate has just run, so an expired cart also takes this creation branch.
			if(applicationState.getMyCartId().equalsIgnoreCase(""))
			{
				myCartService.addItemWithCartCreation(myItem,catName,this)	;
		    }
			else
			{
				myCartService.addItem(myItem,catName,applicationState.getMyCartId(),this);
			}	
		}
	}
	
	public void onMyCartClicked(View view)
	{
		Intent intent = new Intent(this,MyCartList.class);
		startActivityForResult(intent,0);
	}
	
	private String contents="";
	
	private void buildHeader()
	 {
	  LinearLayout lowestLayout=(LinearLayout)findViewById(R.id.player_header_bg);
	  TextView header=(TextView)findViewById(R.id.page_header);
	  lowestLayout.setBackgroundResource(AppContext.headerimage);
	  header.setText(catName);
	  header.setTextColor(AppContext.headerColor);
	 
	 }
	 
	 /**
	  * With a positive refresh time, shows ads from whichever of the two providers AppContext
	  * selects and hides the other container; otherwise the whole ad area is hidden.
	  */
	 private void buildAdView()
	 {
		 if (Utils.refreshTime > 0)
			{
		 FrameLayout vserverAd=(FrameLayout)findViewById(R.id.vserver_banner);
		 IMAdView inMobiAd=(IMAdView)findViewById(R.id.imAdview);
		
		 if(!AppContext.vserveEnable)
		 {
			 vserverAd.setVisibility(View.GONE);
			 AdService.showInMobiAds(inMobiAd, R.drawable.defaultad2);		 
		 }
		 else
		 {
			 inMobiAd.setVisibility(View.GONE);
			 AdService.showVserveAds(vserverAd, this, R.drawable.defaultad2);  
		 }
			}
			else
			{
				LinearLayout linHeader =(LinearLayout)findViewById(R.id.add_layout);
				linHeader.setVisibility(View.GONE);
			}

		}

	/**
	 * Called once a new cart holding the item exists. The id and creation time are saved so later
	 * adds reuse the cart and validateDate can age it, then the cart list replaces this screen.
	 */
	public void onCartCreated(String cartId) {
		
		dialog.dismiss();
		applicationState.setMyCartId(cartId);
		applicationState.setCartDate();
		Toast.makeText(ItemDetails.this, "Item is Added in cart", Toast.LENGTH_SHORT).show();
		finish();
		Intent intent = new Intent(this,MyCartList.class);
		startActivityForResult(intent,0);
	}

	public void onItemmAdded() {
		dialog.dismiss();
		Toast.makeText(ItemDetails.this, "Item is Added in cart", Toast.LENGTH_SHORT).show();
		// Lowers the locally tracked stock by the added quantity so a later isQuantityValid sees
		// the reduced availability.
		myCartService.decreaseQuantityInStore(myItem.getId(), myItem.getQuantity());
		finish();
		Intent intent = new Intent(this,MyCartList.class);
		startActivityForResult(intent,0);
	}

	public void onError(App42Exception e) {
		dialog.dismiss();
		Toast.makeText(ItemDetails.this, "Unable to add item in cart"+e, Toast.LENGTH_SHORT).show();
	}

	public void onErrorInAdding() {
		dialog.dismiss();
		Toast.makeText(ItemDetails.this, "Unable to add item in cart", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Unlike the other success callbacks, this one leaves the screen open.
	 */
	public void onQuantityIncreased() {
		dialog.dismiss();
		Toast.makeText(ItemDetails.this, "Item is Added in cart", Toast.LENGTH_SHORT).show();
		myCartService.decreaseQuantityInStore(myItem.getId(), myItem.getQuantity());
	}
}
