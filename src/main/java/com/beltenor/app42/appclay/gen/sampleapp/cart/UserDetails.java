/*
 * Shows the saved buyer details and the total MyCartList last computed, then checks out the cart
 * whose id is stored in the preferences. Checkout runs through App42CartService on its own thread.
 * The result comes back through this activity's two listener methods on the UI thread, and both of
 * them dismiss the progress dialog.
 */
package com.beltenor.app42.appclay.gen.sampleapp.cart;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.R;
import com.beltenor.app42.appclay.gen.sampleapp.AppContext;
import com.beltenor.app42.paas.sdk.android.App42Exception;

/**
 * The buyer's details and the cart's total, and placing the order. A placed order clears the cart
 * and sets CartCotext.isOrederPlaced, so the cart screens below finish back to the categories.
 */
public class UserDetails extends Activity implements App42CartService.MyCheckoutListener {

	private ApplicationState applicationState;

	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(AppContext.appThemeStyle);
		setContentView(R.layout.user_details);
		findViewById(R.id.header_layout).setBackgroundResource(AppContext.headerimage);
		TextView header = (TextView) findViewById(R.id.page_header);
		header.setText("Place Order");
		header.setTextColor(AppContext.headerColor);
		dialog = new ProgressDialog(this);
		applicationState = ApplicationState.instance(this);
		((TextView) findViewById(R.id.user_name)).setText(applicationState.getUserName());
		((TextView) findViewById(R.id.user_email)).setText(applicationState.getUserEmail());
		((TextView) findViewById(R.id.user_phone)).setText(applicationState.getUserPhone());
		((TextView) findViewById(R.id.user_address)).setText(applicationState.getUserAddress());
		// MyCartList worked the total out for the cart it shows.
		((TextView) findViewById(R.id.total_amt)).setText(CartCotext.prizeUnit + " " + MyCartList.totalPrize);
	}

	public void onBackClicked(View view) {
		finish();
	}

	public void onPlaceOrder(View view) {
		dialog.setMessage("Placing Order....");
		// The user can't dismiss the dialog, so it stays up until onOrderPlaced or
		// onErrorInCheckout closes it.
		dialog.setCancelable(false);
		dialog.show();
		App42CartService.instance().checkOut(applicationState.getMyCartId(), this);
	}

	public void onOrderPlaced() {
		dialog.dismiss();
		// Storing "" marks that there is no cart any more, since getMyCartId treats "" as no cart.
		applicationState.setMyCartId("");
		CartCotext.isOrederPlaced = true;
		Toast.makeText(this, "Your order is placed", Toast.LENGTH_SHORT).show();
		finish();
	}

	public void onErrorInCheckout(App42Exception e) {
		dialog.dismiss();
		// The activity stays open and the stored cart id is unchanged, so the order can be placed
		// again from here.
		Toast.makeText(this, "Unable to place order, Please try again", Toast.LENGTH_SHORT).show();
	}
}
