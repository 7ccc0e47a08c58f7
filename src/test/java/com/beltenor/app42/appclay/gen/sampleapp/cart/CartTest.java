/*
 * Exercises the shop against a local ContentServer: category and item lists with search, item
 * details and prices, adding through App42CartService, MyCartList totals and removal, and checkout
 * through UserInfoForm and UserDetails. setUp resets the static flags the cart screens share and
 * reloads the service's stored items, so every test starts from the same client state. Carts and
 * stock on the server carry over between tests, which is why each test picks different items.
 * Helpers build each next activity from the intent the previous one started. Requests run off the
 * main thread, so helpers wait for the latest dialog to close or for an activity to finish.
 */
package com.beltenor.app42.appclay.gen.sampleapp.cart;

import static com.beltenor.app42.appclay.gen.sampleapp.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beltenor.app42.appclay.gen.sampleapp.AppContext;
import com.beltenor.app42.appclay.gen.sampleapp.TestSupport;
import com.beltenor.app42.appclay.gen.sampleapp.Utils;
import com.beltenor.app42.paas.sdk.android.shopping.Catalogue;
import com.google.android.gms.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import standin.ContentServer;

/**
 * The shop's categories, items, cart and checkout, on the App42 stand-in. Its carts and
 * stock outlive a test, so each test uses its own items.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
	/**
	 * One day in milliseconds; datedCart subtracts multiples of it to backdate the stored cart.
	 */
	private static final long DAY = 86400000L;
	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = ContentServer.start();
		TestSupport.loadSampleIndex(server.base());
		Utils.refreshTime = 0;
		// isBackground is static and is set false so a value left by another test cannot change
		// how the screens behave.
		AppContext.isBackground = false;
		// As Menu opens the "Shop" page.
		CartCotext.catlogName = "Shop";
		CartCotext.isCatSelect = false;
		// A placed order from an earlier test would otherwise mark the cart screens to close.
		CartCotext.isOrederPlaced = false;
		App42CartService.instance().getItemFromStorage();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void categoriesAndItemsAreListedAndSearchedAndDetailsShowBothPrices() {
		CartCategoryList shop = Robolectric.buildActivity(CartCategoryList.class).setup().get();
		ListView categories = loaded(shop);
		assertEquals("Shop", text(shop, R.id.page_header));
		// The shop lists four categories. "Clothing and more" matches none and hides the list;
		// "CLOTH" matches one, so the filter ignores case.
		assertEquals(4, categories.getAdapter().getCount());
		EditText search = shop.findViewById(R.id.search);
		search.setText("Clothing and more");
		assertEquals(View.GONE, categories.getVisibility());
		search.setText("CLOTH");
		assertEquals(1, categories.getAdapter().getCount());
		// Position 0 is the single category left after filtering.
		categories.performItemClick(null, 0, 0);

		CartItemList list = open(CartItemList.class, shop).get();
		ListView items = loaded(list);
		assertEquals("Clothing", text(list, R.id.page_header));
		assertEquals(3, items.getAdapter().getCount());
		((EditText) list.findViewById(R.id.search)).setText("jacket");
		assertEquals(1, items.getAdapter().getCount());
		// Filtering by "jacket" leaves one item, C403, at position 0.
		assertEquals("C403", ((Catalogue.Category.Item) items.getAdapter().getItem(0)).getItemId());
		items.performItemClick(null, 0, 0);

		ItemDetails item = open(ItemDetails.class, list).get();
		assertEquals("Rain Jacket", text(item, R.id.item_name));
		// Both prices are shown; 1499.0 less 30% is 1049.3, the discounted line.
		assertEquals("Rs.1499.0", text(item, R.id.item_prize));
		assertEquals("Rs.1049.3", text(item, R.id.item_disc_prize));
		// 25% off 44.90 is 33.675, which a double holds as 33.67499...
		assertEquals(33.68, App42CartService.instance().getDiscountedPrize(new BigDecimal("44.90"), "C401"), 0);
		// The item's description is loaded into the WebView as HTML data, not as a URL.
		assertTrue(shadowOf((android.webkit.WebView) item.findViewById(R.id.item_contents))
				.getLastLoadData().data.contains("Light and waterproof"));
	}

	@Test
	public void addingIsRefusedForNoQuantityTooManyAndNoStock() {
		// A quantity of "0" is refused first; "4" then exceeds the stated maximum of 3.
		ItemDetails item = details("Music", 1, "0");
		item.onAddToCartClicked(null);
		assertEquals("Item quantity should not be 0", ShadowToast.getTextOfLatestToast());
		quantity(item, "4");
		item.onAddToCartClicked(null);
		assertEquals("Item maximum quantity is 3", ShadowToast.getTextOfLatestToast());
		ItemDetails soldOut = details("Books", 2, "1");
		soldOut.onAddToCartClicked(null);
		// No request went out: its progress dialog never showed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Neither screen finishes on a refusal, and the cart id stays the empty string that means
		// no cart has been made.
		assertFalse(item.isFinishing() || soldOut.isFinishing());
		assertEquals("", state().getMyCartId());
	}

	@Test
	public void theShopEnteredAgainWithTheWholeStockInTheCartRefusesOneMore() {
		// Six of this item fill the cart with its whole stock. Building CartCategoryList afterward
		// re-enters the shop before the one-more attempt.
		add(details("Music", 2, "6"));
		loaded(Robolectric.buildActivity(CartCategoryList.class).setup().get());
		details("Music", 2, "1").onAddToCartClicked(null);
		assertEquals("Item is out of stock", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addingCreatesACartThenTheSameItemRaisesItsQuantity() {
		// add waits until ItemDetails finishes, which marks success; the first add creates the
		// cart id and starts MyCartList.
		ItemDetails first = add(details("Gadgets", 0, "2"));
		String cartId = state().getMyCartId();
		assertNotEquals("", cartId);
		Intent myCart = shadowOf(first).getNextStartedActivity();
		assertEquals(MyCartList.class.getName(), myCart.getComponent().getClassName());

		ItemDetails again = details("Gadgets", 0, "3");
		// A second add of the same item keeps ItemDetails open and reuses the same cart id.
		again.onAddToCartClicked(null);
		awaitProgress();
		assertFalse(again.isFinishing());
		assertEquals(cartId, state().getMyCartId());
		// The stock left for G301 is read after both adds.
		assertEquals(15, App42CartService.instance().getAvailabilityInStore("G301"));

		MyCartList cart = Robolectric.buildActivity(MyCartList.class, myCart).setup().get();
		awaitProgress();
		// Quantities 2 and 3 merge into one row of 5, so 712.5 works out to 142.5 each.
		assertEquals("Rs. 712.5", text(cart, R.id.total_amt));
		assertEquals(" 1 Items", text(cart, R.id.item_qnt));
		assertEquals("Quantity: 5", rowText(cart, R.id.row_quantity));
		assertEquals("Pocket Torch", rowText(cart, R.id.row_name));
	}

	@Test
	public void aCartOverTwoDaysOldIsReplacedByANewOne() {
		ItemDetails item = details("Gadgets", 2, "1");
		// Kept at one day: the add goes to that cart, which the back end no longer has.
		datedCart("gone", DAY);
		item.onAddToCartClicked(null);
		awaitProgress();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unable to add item in cart"));
		// The failure toast and the unchanged id show that no new cart is made at one day old.
		assertEquals("gone", state().getMyCartId());

		// At two days old the stored cart is dropped, add finishes, and a fresh non-empty id
		// replaces "gone".
		datedCart("gone", 2 * DAY);
		add(item);
		assertNotEquals("gone", state().getMyCartId());
		assertNotEquals("", state().getMyCartId());
	}

	@Test
	public void myCartTotalsThenRemovesAfterConfirmationUntilEmpty() {
		add(details("Clothing", 0, "2"));
		ItemDetails second = add(details("Clothing", 1, "1"));
		MyCartList cart = Robolectric.buildActivity(MyCartList.class,
				shadowOf(second).getNextStartedActivity()).setup().get();
		awaitProgress();
		// The two Clothing lines total 540.0 across 2 rows.
		assertEquals("Rs. 540.0", text(cart, R.id.total_amt));
		assertEquals(" 2 Items", text(cart, R.id.item_qnt));

		// The negative button cancels the removal, so both rows remain in the static cartItemList.
		removeFirstRow(cart).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(2, MyCartList.cartItemList.size());
		AlertDialog confirm = removeFirstRow(cart);
		assertEquals("Confirmation", shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitProgress();
		assertEquals("Item is removed from cart", ShadowToast.getTextOfLatestToast());
		// After removing the first row the total falls from 540.0 to 180.0, so that row was worth
		// 360.0; its stock is returned, leaving 9 of C401.
		assertEquals("Rs. 180.0", text(cart, R.id.total_amt));
		assertEquals(" 1 Items", text(cart, R.id.item_qnt));
		assertEquals(9, App42CartService.instance().getAvailabilityInStore("C401"));

		removeFirstRow(cart).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitProgress();
		// Checkout on the now empty cart only shows a toast.
		cart.onCheckout(null);
		assertEquals("Your cart is empty", ShadowToast.getTextOfLatestToast());
		// A MyCartList built with no intent reports the empty cart with its own message.
		Robolectric.buildActivity(MyCartList.class).setup();
		awaitProgress();
		assertEquals("You Cart is empty , Please add items", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checkoutTakesTheDetailsThenPlacesTheOrderAndTheCartScreensClose() {
		ItemDetails item = add(details("Clothing", 2, "1"));
		ActivityController<MyCartList> cart = Robolectric.buildActivity(MyCartList.class,
				shadowOf(item).getNextStartedActivity()).setup();
		awaitProgress();
		cart.get().onCheckout(null);
		awaitProgress();

		// With no saved details, checkout opens UserInfoForm.
		UserInfoForm form = open(UserInfoForm.class, cart.get()).get();
		((EditText) form.findViewById(R.id.user_name)).setText("Asha Rao");
		((EditText) form.findViewById(R.id.user_email)).setText("asha@example.com");
		((EditText) form.findViewById(R.id.user_phone)).setText("98450 12345");
		form.onSaveClicked(null);
		// The address is still blank, so saving is refused and the form stays open.
		assertEquals("Please fill in all the details", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		((EditText) form.findViewById(R.id.user_address)).setText("12 Lake Road, Pune");
		form.onSaveClicked(null);
		assertTrue(form.isFinishing());

		UserDetails details = open(UserDetails.class, form).get();
		assertEquals("Asha Rao", text(details, R.id.user_name));
		assertEquals("Rs. 1049.3", text(details, R.id.total_amt));
		details.onPlaceOrder(null);
		// Placing the order runs off the main thread; the finished UserDetails marks completion.
		idleUntil(details::isFinishing);
		assertEquals("Your order is placed", ShadowToast.getTextOfLatestToast());
		assertTrue(CartCotext.isOrederPlaced);
		// The placed order clears the stored cart id.
		assertEquals("", state().getMyCartId());

		// When the old MyCartList restarts, it finishes itself because isOrederPlaced is set;
		// opening the shop again then clears the flag.
		cart.pause().stop().restart();
		assertTrue(cart.get().isFinishing());
		Robolectric.buildActivity(CartCategoryList.class).setup();
		assertFalse(CartCotext.isOrederPlaced);

		// The details are kept: the next checkout goes straight to placing the order.
		item = add(details("Clothing", 2, "1"));
		MyCartList next = Robolectric.buildActivity(MyCartList.class,
				shadowOf(item).getNextStartedActivity()).setup().get();
		awaitProgress();
		next.onCheckout(null);
		awaitProgress();
		// open asserts that checkout went straight to UserDetails this time, skipping the form.
		open(UserDetails.class, next);
	}

	/** ItemDetails as a tap on the category's item at pos opens it, with the quantity typed. */
	private ItemDetails details(String category, int pos, String quantity) {
		CartItemList list = Robolectric.buildActivity(CartItemList.class,
				new Intent().putExtra("category_Name", category)).setup().get();
		loaded(list).performItemClick(null, pos, 0);
		ItemDetails item = open(ItemDetails.class, list).get();
		quantity(item, quantity);
		return item;
	}

	private ItemDetails add(ItemDetails item) {
		item.onAddToCartClicked(null);
		// Finishing is the sign that the add succeeded; a refused add leaves the screen open and
		// this wait times out.
		idleUntil(item::isFinishing);
		return item;
	}

	private AlertDialog removeFirstRow(MyCartList cart) {
		ListView list = cart.findViewById(R.id.list);
		list.getAdapter().getView(0, null, list).findViewById(R.id.row_remove).performClick();
		// The remove button opens a confirmation dialog, and the latest alert dialog is that one.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private String rowText(MyCartList cart, int id) {
		ListView list = cart.findViewById(R.id.list);
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
	}

	private <T extends Activity> ActivityController<T> open(Class<T> cls, Activity from) {
		// Reading the next started intent removes it, so each started activity can be opened only
		// once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup();
	}

	private static ListView loaded(Activity activity) {
		ListView list = activity.findViewById(R.id.list);
		// The adapter is set only after the list loads, so a non-null adapter means the data is
		// in.
		idleUntil(() -> list.getAdapter() != null);
		return list;
	}

	private static void awaitProgress() {
		// This waits on whichever dialog was shown last, so it is only meaningful after the
		// request has opened its progress dialog.
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private static void quantity(ItemDetails item, String quantity) {
		((EditText) item.findViewById(R.id.edit_quantity)).setText(quantity);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static ApplicationState state() {
		return ApplicationState.instance(TestSupport.context());
	}

	private static void datedCart(String cartId, long age) {
		state().setMyCartId(cartId);
		// Writes the cart's date into "cart_state" as now minus age; commit is synchronous, so the
		// value is stored before the next add reads it.
		TestSupport.context().getSharedPreferences("cart_state", 0).edit()
				.putLong("cart_date", System.currentTimeMillis() - age).commit();
	}
}
