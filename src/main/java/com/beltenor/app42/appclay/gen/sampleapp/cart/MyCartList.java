/*
 * Lists the items of the remote cart whose id is saved in ApplicationState, shows their total
 * price and line count, and drives removal and checkout. onCreate hides the list and requests the
 * items; onCartFetched stores them in the static cartItemList and only then shows the list. Remove
 * and decrease requests record their row in indexSelected so the matching callback can update that
 * row, return stock through App42CartService and recompute the totals. Checkout first rechecks
 * availability, then opens the address form or the user-details screen depending on whether the
 * saved address checks out.
 */
package com.beltenor.app42.appclay.gen.sampleapp.cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.R;
import com.inmobi.androidsdk.IMAdView;
import com.beltenor.app42.appclay.gen.sampleapp.AdService;
import com.beltenor.app42.appclay.gen.sampleapp.AppContext;
import com.beltenor.app42.appclay.gen.sampleapp.Utils;
import com.beltenor.app42.paas.sdk.android.App42Exception;
import com.beltenor.app42.paas.sdk.android.shopping.Cart;

import java.util.ArrayList;

public class MyCartList extends Activity implements App42CartService.MyCartRemavalListener{
	
	MyCartListAdapter adapter;
	
	/**
	 * Static, so it is shared beyond this instance; each successful fetch replaces it as a whole.
	 */
	public static ArrayList<Cart.Item> cartItemList;
	
	public TextView totalQunat;
	
	public TextView totalAmt;
	
	 public static String prizeUnit="Rs.";
	
	 /**
	  * Last computed rounded cart total, kept in a static field so it outlives the activity.
	  */
	 public static double totalPrize;
	 
	 public static int totalQuantity;
	 
	 private App42CartService mCartService;
	 
	 private ProgressDialog dialog;
	 
	 private ApplicationState applicationState;
	 
	 private ListView cartListView;
	 
	 /**
	  * Row of the pending remove or decrease request. The value -1 means none, and each result
	  * callback resets it.
	  */
	 private int indexSelected=-1;
	 
	 /**
	  * App error code that onErrorInFetching reports as an empty cart rather than a load failure.
	  */
	 private final int EMPTY_CART_CODE=3304;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(AppContext.appThemeStyle);
		setContentView(R.layout.my_cart_list);
		buildAdView();
		if(AppContext.isBackground)
		{
			RelativeLayout mainParent=(RelativeLayout) findViewById(R.id.main_parent);
			mainParent.setBackgroundDrawable(AppContext.drawableBackground);
		}
		buildHeader();
		dialog=new ProgressDialog(this);
		mCartService=App42CartService.instance();
		applicationState=ApplicationState.instance(this);
		cartListView=(ListView)findViewById(R.id.list);
		// Stays hidden until makeCartList has items, so an empty cart or failed fetch shows no
		// list.
		cartListView.setVisibility(View.GONE);
		totalAmt=(TextView)findViewById(R.id.total_amt);
		totalQunat=(TextView)findViewById(R.id.item_qnt);
		getCartDetails();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		// After an order is placed, the shared list is cleared so no stale items remain, and the
		// screen closes.
		if(CartCotext.isOrederPlaced)
		{
			cartItemList.clear();
			finish();
		}
		if(CartCotext.isCatSelect)
		{
			finish();
		}
	}
	
	public void onMyCategoryClicked(View view)
	 {
		  CartCotext.isCatSelect=true;
		  finish();
	 }
	
	
	    public void getCartDetails()
		{
			// Without a saved cart id there is nothing to fetch. Otherwise the result arrives in
			// onCartFetched or onErrorInFetching.
			if(!applicationState.getMyCartId().equals(""))
			{
				dialog.setMessage("Fetching Cart....");
				dialog.setCancelable(false);
				dialog.show();
				mCartService.loadCartItems(applicationState.getMyCartId(),this);
			}
			else
			{
				Toast.makeText(MyCartList.this, "Your Cart is Empty", Toast.LENGTH_SHORT).show();
			}
		}
	    
	    public void onBackClicked(View view)
		{
			finish();
		}
		
		public void onCheckout(View view)
		{
			// Checkout needs both fetched items and a cart id. The availability result comes back
			// through onItemAbailabality or onErrorInChecking.
			if(cartItemList!=null && cartItemList.size()>0 && !applicationState.getMyCartId().equals(""))
			{
				dialog.setMessage("Checking for availability....");
				dialog.setCancelable(false);
				dialog.show();
				mCartService.reCheckAvailability(this);
			}
			else
			{
				Toast.makeText(MyCartList.this, "Your cart is empty", Toast.LENGTH_SHORT).show();
			}
		}
		
		public void onMyCartClicked(View view)
		{
			Intent intent = new Intent(this,MyCartList.class);
			startActivity(intent);
		}
	

	private void makeCartList()
	{
		if(cartItemList.size() > 0)
		 {
			    totalAmt.setText(CartCotext.prizeUnit+" "+getTotalPrize());
				// The count is the number of cart lines, not the sum of their quantities.
				totalQunat.setText(" "+cartItemList.size()+" Items");
		        cartListView.setVisibility(View.VISIBLE);
				adapter =new MyCartListAdapter(this,cartItemList);
				cartListView.setAdapter(adapter);
			}
	}
	
	 private void buildHeader()
	 {
	  LinearLayout lowestLayout=(LinearLayout)findViewById(R.id.player_header_bg);
	  TextView header=(TextView)findViewById(R.id.page_header);
	  lowestLayout.setBackgroundResource(AppContext.headerimage);
	  header.setText("My Cart");
	  header.setTextColor(AppContext.headerColor);
	 
	 }
	 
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
	    
	    public void showDialogPopup(final String id,final int pos)
	    {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setTitle("Confirmation");
				alertbox.setMessage("Are you sure you want to delete this Item?");
				alertbox.setIcon(R.drawable.icon);
			   
				alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						// Passing 0 as the quantity always takes the whole-line removal branch of
						// removeFromCart.
						removeFromCart(id,0,pos);
					}

				});

				alertbox.setNegativeButton("No",  new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
				alertbox.show();
			}
	   
	    private void removeFromCart(String id,int qnt,int pos)
	    {
	    	dialog.setMessage("Removing from Cart....");
			dialog.show();
			dialog.setCancelable(false);
			indexSelected=pos;
			// A zero quantity, or a line holding a single unit, is removed outright; otherwise the
			// line is decreased by qnt, e.g. qnt 2 on a line of 5 calls decreaseQuantity.
			if(qnt ==0 || cartItemList.get(pos).getQuantity()==1)
			mCartService.removeItem(id,applicationState.getMyCartId(), this);
			else
			{
				mCartService.decreaseQuantity(id, applicationState.getMyCartId(), qnt,this);
			}
	    }
	
	    /**
	     * Sums price times quantity over all lines, rounds to two decimals and caches the result
	     * in the static totalPrize. Lines of 10.50 × 2 and 3.25 × 1 give 24.25.
	     */
	    private double getTotalPrize()
		{
			double bTotalPrize = 0;

			for (int i = 0; i < cartItemList.size(); i++)
				bTotalPrize = bTotalPrize + (cartItemList.get(i).getPrice() * cartItemList.get(i).getQuantity());
			
			totalPrize=App42CartService.RoundTo2Decimals(bTotalPrize);
			return totalPrize;
		}
	    
	    /**
	     * Sums the quantities of all lines into the static totalQuantity, e.g. lines of 2 and 1
	     * units give 3.
	     */
	    private int getTotalQuantity() {
			totalQuantity=0;
			for (int i = 0; i < cartItemList.size(); i++)
				totalQuantity = totalQuantity + cartItemList.get(i).getQuantity();
			
			return totalQuantity;
		}

	public void onItemRemoved() {
		dialog.dismiss();
		if (indexSelected > -1)
		{
			// The removed line's whole quantity goes back to the locally tracked stock before the
			// row is dropped, and the totals and adapter are refreshed afterwards.
			Cart.Item item=cartItemList.get(indexSelected);
			mCartService.increaseQuantityInStore(item.getItemId(), item.getQuantity());
			cartItemList.remove(indexSelected);
		}
		
		totalAmt.setText(CartCotext.prizeUnit+" "+getTotalPrize());
		totalQunat.setText(" "+cartItemList.size()+" Items");
	    adapter.notifyDataSetChanged();
	    
		Toast.makeText(MyCartList.this, "Item is removed from cart", Toast.LENGTH_SHORT).show();
		resetIndex();
	}

	

	public void onErrorInRemoving(App42Exception e) {
		dialog.dismiss();
		Toast.makeText(MyCartList.this, "Unable to remove item from cart,Please try again", Toast.LENGTH_SHORT).show();
		resetIndex();
	}

	public void onErrorInFetching(App42Exception e) {
		dialog.dismiss();
		// An empty cart is reported separately from other fetch failures.
		if(e.getAppErrorCode()==EMPTY_CART_CODE)
			 Toast.makeText(MyCartList.this, "You Cart is empty , Please add items", Toast.LENGTH_SHORT).show(); 
		else
			Toast.makeText(MyCartList.this, "Unable to load cart", Toast.LENGTH_SHORT).show(); 
		resetIndex();
	}

	public void onCartFetched(ArrayList<Cart.Item> cartItemList) {
		dialog.dismiss();
		// The parameter shadows the static field, so the class name is needed to assign it.
		MyCartList.cartItemList=cartItemList;
		resetIndex();
		makeCartList();
	}
	
	private void resetIndex()
	{
		indexSelected=-1;
	}

	public void onItemAbailabality(String msg) {
		dialog.dismiss();
		// An empty message lets checkout proceed; any other text is shown in a popup.
		if(msg.equalsIgnoreCase(""))
		{
			boolean isAddress=false;
			try
			{
				// If the address check throws, isAddress stays false and the user is sent to the
				// address form.
				isAddress=applicationState.isAddressOk();
			}
			catch(Exception e)
			{
				
			}
			if(!isAddress)
			{
			Intent intent=new Intent(MyCartList.this,UserInfoForm.class);
			startActivityForResult(intent,0);
			}
			else
			{
			Intent intent=new Intent(MyCartList.this,UserDetails.class);
			startActivityForResult(intent,0);
			}
		}
		else
		{
			showMessagePopup(msg);
		}
	}
	
	public void showMessagePopup(String msg)
	    {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			// Messages starting with "Unable" get an error title; all others are titled as
			// out-of-stock notices.
			if(msg.startsWith("Unable"))
			{
			alertbox.setTitle("Error ! ");
			}
			else
			{
				alertbox.setTitle("Out of Stock !");
			}
			alertbox.setMessage(msg);
			alertbox.setIcon(R.drawable.icon);
		   
			alertbox.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
				}

			});
			alertbox.show();
		}

	public void onErrorInChecking(App42Exception e) {
		dialog.dismiss();
		Toast.makeText(MyCartList.this, "Unable To Checkout , Please try again later", Toast.LENGTH_SHORT).show();		
	}

	public void onQuantityDecrease() {
		dialog.dismiss();
		if (indexSelected > -1)
		{
			// One unit is returned to the stock and removed from the row, e.g. a line of 3 drops
			// to 2, and the total is recomputed from the new quantity.
			Cart.Item item=cartItemList.get(indexSelected);
			mCartService.increaseQuantityInStore(item.getItemId(), 1);
			item.setQuantity(item.getQuantity()-1);
		}
		totalAmt.setText(CartCotext.prizeUnit+" "+getTotalPrize());
		totalQunat.setText(" "+cartItemList.size()+" Items");
	    adapter.notifyDataSetChanged();
	    
		Toast.makeText(MyCartList.this, "Item quantity is decreased successfully", Toast.LENGTH_SHORT).show();
		resetIndex();
	}

	public void onErrorInDecreasing(App42Exception e) {
		dialog.dismiss();
		Toast.makeText(MyCartList.this, "Unable to decrease quantity of Item,Please try again", Toast.LENGTH_SHORT).show();
		resetIndex();
	}

	/**
	 * Only dismisses the dialog and notifies the user; the displayed list and totals are left
	 * unchanged.
	 */
	public void onAllItemRemoved() {
		dialog.dismiss();
		Toast.makeText(MyCartList.this, "All items are removed from cart", Toast.LENGTH_SHORT).show();
		resetIndex();
	}
}
