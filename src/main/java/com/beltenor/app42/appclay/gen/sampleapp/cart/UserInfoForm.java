/*
 * Prefills the four fields from the saved details. On save it trims each field and refuses to go
 * on while any is empty. Only a complete set is written, in one commit, so
 * ApplicationState.isAddressOk holds after a save.
 */
package com.beltenor.app42.appclay.gen.sampleapp.cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.R;
import com.beltenor.app42.appclay.gen.sampleapp.AppContext;

/**
 * The buyer's details for the order, every one required. Saving them moves on to UserDetails.
 */
public class UserInfoForm extends Activity {

	private ApplicationState applicationState;

	private EditText name;

	private EditText email;

	private EditText phone;

	private EditText address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(AppContext.appThemeStyle);
		setContentView(R.layout.user_info_form);
		findViewById(R.id.header_layout).setBackgroundResource(AppContext.headerimage);
		TextView header = (TextView) findViewById(R.id.page_header);
		header.setText("Your Details");
		header.setTextColor(AppContext.headerColor);
		// A fresh wrapper over the shared preferences, so it sees details saved by any earlier
		// screen.
		applicationState = ApplicationState.instance(this);
		name = (EditText) findViewById(R.id.user_name);
		email = (EditText) findViewById(R.id.user_email);
		phone = (EditText) findViewById(R.id.user_phone);
		address = (EditText) findViewById(R.id.user_address);
		name.setText(applicationState.getUserName());
		email.setText(applicationState.getUserEmail());
		phone.setText(applicationState.getUserPhone());
		address.setText(applicationState.getUserAddress());
	}

	public void onBackClicked(View view) {
		finish();
	}

	public void onSaveClicked(View view) {
		// Trimming first means a field holding only spaces counts as empty, and no field is saved
		// with surrounding spaces.
		String nameTxt = name.getText().toString().trim();
		String emailTxt = email.getText().toString().trim();
		String phoneTxt = phone.getText().toString().trim();
		String addressTxt = address.getText().toString().trim();
		if (nameTxt.equals("") || emailTxt.equals("") || phoneTxt.equals("") || addressTxt.equals("")) {
			Toast.makeText(this, "Please fill in all the details", Toast.LENGTH_SHORT).show();
			// Nothing is saved on failure, so the stored details stay as they were and the form
			// stays open.
			return;
		}
		applicationState.setUserDetails(nameTxt, emailTxt, phoneTxt, addressTxt);
		// Takes this form's place, so leaving UserDetails goes back to the cart.
		startActivity(new Intent(this, UserDetails.class));
		finish();
	}
}
