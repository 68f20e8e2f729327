/*
 * Robolectric tests that drive the mall screens the way a user reaches them: logging in, opening
 * the portal's mall tab, then building each next activity from the intent the previous one
 * started. Results are checked on the screens and, through db, in the database the server side
 * writes, so each test covers the round trip to the server. waitFor bridges the asynchronous
 * loading by idling the main looper until a condition holds. portal is remembered so tearDown can
 * release the connection that openMall's login opened.
 */
package com.obvitia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obvitia.common.mall.score.RechargeActivity;
import com.obvitia.common.mall.score.dto.TokenRechangeHistory;
import com.obvitia.common.mall.score.storage.TokenHistoryStore;
import com.obvitia.common.mall.score.RechargeHistoryActivity;
import com.obvitia.common.mall.shop.GoodDetailActivity;
import com.obvitia.common.mall.shop.GoodDetailEvaluateActivity;
import com.obvitia.common.mall.shop.GoodDetailPicShowerActivity;
import com.obvitia.common.mall.shop.OrderConfirmCommentActivity;
import com.obvitia.common.mall.shop.OrderConfirmDetailActivity;
import com.obvitia.common.mall.shop.OrderConfirmShippingAddressActivity;
import com.obvitia.common.mall.shop.ShopCarActivity;
import com.obvitia.common.mall.shop.GoodDetailPortalActivity;
import com.obvitia.common.mall.shop.OrderComfirmActivity;
import com.obvitia.common.mall.shop.OrderConfirmResultActivity;
import com.obvitia.common.mall.shop.OrderManageActivity;
import com.obvitia.common.mall.shop.dto.Device;
import com.obvitia.common.mall.shop.dto.SO;
import com.obvitia.common.mall.shop.dto.SOConsigneeInfo;
import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.logic.launch.LoginActivity;
import com.obvitia.rainbowchat.logic.launch.PortalActivity;
import com.obvitia.rainbowchat.service.GeniusService;
import com.obvitia.rainbowchat.testutil.ImPeer;
import com.obvitia.rainbowchat.testutil.StandIns;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubDb;

/** The mall's jobs under the app, entered as the app does (log in, the portal's mall tab), against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {
	/**
	 * Set by openMall; stays null in a test that never logs in, which tearDown checks.
	 */
	private PortalActivity portal;

	/**
	 * Called before each test, ahead of any login.
	 */
	@Before
	public void setUp() {
		StandIns.start();
	}

	@After
	public void tearDown() {
		// logs the user out of the IM stand-in, which is shared by the test classes that follow
		if (portal != null) MyApplication.getInstance(portal).getConnectionManager().release();
	}

	/**
	 * Polls up to 500 times, 20 ms apart (about 10 s), idling the main looper after each sleep so
	 * posted callbacks and finished background work are delivered; the final assert fails the test
	 * if the condition never held.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Returns the first column of the first row as a string, or null when the query yields no
	 * rows; callers compare numbers as strings, such as "333.00".
	 */
	static String db(String sql) throws Exception {
		try (Connection c = StubDb.getConnection(); ResultSet rs = c.createStatement().executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	private MainActivity openMall(String uid, String password) throws InterruptedException {
		// ImPeer.logIn drives the login screen, and the portal is built only once login has
		// started its next activity.
		LoginActivity login = ImPeer.logIn(uid, password);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Application app = RuntimeEnvironment.getApplication();
		// Registers the binder that a new GeniusService returns, so the portal's bindService call
		// for that component is answered with it.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GeniusService.class), new GeniusService().onBind(null));
		portal = Robolectric.buildActivity(PortalActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		// Tab index 2 is the mall tab.
		portal.getTabHost().setCurrentTab(2);
		// Robolectric's TabHost starts no tab activity: the mall tab's own intent
		ShadowTabHost.ShadowTabSpec tab = Shadow.extract(shadowOf(portal.getTabHost()).getCurrentTabSpec());
		MainActivity mall = Robolectric.buildActivity(MainActivity.class, tab.getContentAsIntent()).setup().get();
		ListView list = mall.findViewById(R.id.common_mall_main_layout_entrance_device_devicesGridView);
		// openMall returns only once this list holds 2 goods, so every test starts with the
		// catalogue loaded.
		waitFor(() -> list.getAdapter().getCount() == 2);
		return mall;
	}

	/** The good's detail screen with a colour picked: its colours are laid out, then one is tapped. */
	private static GoodDetailActivity pickColour(Activity from, String deviceId, int colour, int colours) throws InterruptedException {
		// The good comes from the shop store that was filled while the mall loaded, so this needs
		// openMall first.
		Device good = BaseApplication.from(from).getApplicationBase().getShopStore().findDevice(deviceId);
		GoodDetailActivity detail = Robolectric.buildActivity(GoodDetailActivity.class,
				CommonIntents.goodDetailIntent(from, good)).setup().get();
		GridView grid = detail.findViewById(R.id.common_mall_shop_layout_good_detail_goodColorsGV);
		// The grid gets children only after layout, so the count is awaited before an item is
		// tapped; colours must equal the good's number of colours, or this wait times out.
		waitFor(() -> grid.getChildCount() == colours);
		// Position and id are both the colour's index, so colour 1 taps the second swatch.
		grid.performItemClick(grid.getChildAt(colour), colour, colour);
		return detail;
	}

	@Test
	public void mallTabListsGoodsAndOpensTheirDetail() throws Exception {
		MainActivity mall = openMall("10001", "111111");
		ListView list = mall.findViewById(R.id.common_mall_main_layout_entrance_device_devicesGridView);
		View row = list.getAdapter().getView(0, null, list);
		// Row 0 is good d1, shown with its name and its plain price.
		assertEquals("Watch One", ((TextView) row.findViewById(R.id.common_mall_main_layout_entrance_gridview_item_textView)).getText().toString());
		assertEquals("149.00", ((TextView) row.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_goodPriceView)).getText().toString());

		Gallery features = mall.findViewById(R.id.common_mall_main_layout_entrance_header_picsGalery);
		// the gallery's own layout may have started the download: a row made after it finishes shows the picture
		waitFor(() -> ((ImageView) features.getAdapter().getView(0, null, features)
				.findViewById(R.id.common_mall_main_layout_entrance_pic_item_imageView)).getDrawable() instanceof BitmapDrawable); // f_d1.png from the mall's base URL

		// The tap only starts an intent; the test checks that it names GoodDetailPortalActivity
		// for d1 and then builds that activity from it.
		list.performItemClick(row, 0, 0);
		Intent detail = shadowOf(mall).getNextStartedActivity();
		assertEquals(GoodDetailPortalActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("d1", CommonIntents.getGoodInfo(detail).getDevice_id());
		GoodDetailPortalActivity portal = Robolectric.buildActivity(GoodDetailPortalActivity.class, detail).setup().get();
		// The portal opens on the Product tab, and tab 2 is Reviews.
		assertEquals("Product", portal.getTabHost().getCurrentTabTag());
		portal.getTabHost().setCurrentTab(2);
		assertEquals("Reviews", portal.getTabHost().getCurrentTabTag());
	}

	@Test
	public void goodDetailShowsColoursAndAddsToTheCart() throws Exception {
		MainActivity mall = openMall("10001", "111111");
		Device watch = BaseApplication.from(mall).getApplicationBase().getShopStore().findDevice("d1");
		GoodDetailActivity detail = Robolectric.buildActivity(GoodDetailActivity.class,
				CommonIntents.goodDetailIntent(mall, watch)).setup().get();
		// Reference price of d1, shown with a currency sign, unlike the list's plain price.
		assertEquals("$199.00", ((TextView) detail.findViewById(R.id.common_mall_shop_layout_good_detail_refPriceView)).getText().toString());
		GridView colours = detail.findViewById(R.id.common_mall_shop_layout_good_detail_goodColorsGV);
		waitFor(() -> colours.getAdapter().getCount() == 2);

		Gallery pictures = detail.findViewById(R.id.common_mall_shop_layout_good_detail_goodPicsGalery);
		// The click passes no view; only position 1, the second picture, is used.
		pictures.performItemClick(null, 1, 1);
		GoodDetailPicShowerActivity shower = Robolectric.buildActivity(GoodDetailPicShowerActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		Gallery enlarged = shower.findViewById(R.id.common_mall_shop_layout_good_detail_shower_goodPicsGalery);
		assertEquals(2, enlarged.getAdapter().getCount()); // the pictures of the first colour
		// The enlarged gallery opens on the picture that was tapped.
		assertEquals(1, enlarged.getSelectedItemPosition());

		// Counted relative to before, because this test does not clear the order store.
		int before = BaseApplication.from(detail).getApplicationBase().getOrderStore().getTotalQuantity();
		detail.findViewById(R.id.common_mall_shop_layout_good_detail_addToShopcarBtn).performClick();
		assertEquals(before + 1, BaseApplication.from(detail).getApplicationBase().getOrderStore().getTotalQuantity());
		// With no colour tapped, the added line carries colour c1.
		assertEquals("c1", BaseApplication.from(detail).getApplicationBase().getOrderStore().getItems().get(0).getColor_id());
	}

	@Test
	public void confirmedOrderReachesTheServerAndStaysUnpaid() throws Exception {
		// A separate account, so this order and its amounts stay apart from the orders of user
		// 10001 checked elsewhere.
		MainActivity mall = openMall("10002", "222222");
		BaseApplication base = BaseApplication.from(mall).getApplicationBase();
		// Cleared first so the cart holds only the two units added below.
		base.getOrderStore().clear();
		GoodDetailActivity detail = pickColour(mall, "d1", 1, 2); // Silver
		detail.findViewById(R.id.common_mall_shop_layout_good_detail_addToShopcarBtn).performClick();
		detail.findViewById(R.id.common_mall_shop_layout_good_detail_addToShopcarBtn).performClick();

		mall.findViewById(R.id.common_mall_main_layout_entrance_header_shop_car).performClick();
		ShopCarActivity cart = Robolectric.buildActivity(ShopCarActivity.class, shadowOf(mall).getNextStartedActivity()).setup().get();
		cart.findViewById(R.id.common_mall_layout_shopcar_settlementBtn).performClick();
		OrderComfirmActivity confirm = Robolectric.buildActivity(OrderComfirmActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
		// Two units of the chosen colour come to 333.00, that is 166.50 each.
		assertEquals(333.0, Double.parseDouble(((TextView) confirm.findViewById(R.id.common_mall_shop_layout_order_confirm_amount_totalAmountView)).getText().toString()), 0.001);

		// the address comes from the address form, which the confirm screen opens for its result
		confirm.findViewById(R.id.common_mall_shop_layout_order_confirm_consignee_btn).performClick();
		// The form is opened for a result, so its intent comes from the for-result record and its
		// result is handed back by hand below.
		Intent address = shadowOf(confirm).getNextStartedActivityForResult().intent;
		OrderConfirmShippingAddressActivity form = Robolectric.buildActivity(OrderConfirmShippingAddressActivity.class, address).setup().get();
		int[] fields = { R.id.common_mall_shop_layout_shipping_address_suname, R.id.common_mall_shop_layout_shipping_address_name,
				R.id.common_mall_shop_layout_shipping_address_city, R.id.common_mall_shop_layout_shipping_address_address,
				R.id.common_mall_shop_layout_shipping_address_code, R.id.common_mall_shop_layout_shipping_address_phone };
		Spinner country = form.findViewById(R.id.common_mall_shop_layout_shipping_address_country);
		// The country spinner's adapter arrives asynchronously, so the form is filled only after
		// it is set.
		waitFor(() -> country.getAdapter() != null);
		String[] values = { "Brown", "Bob", "Berlin", "Main St 1", "10115", "123456" };
		for (int i = 0; i < fields.length; i++) ((EditText) form.findViewById(fields[i])).setText(values[i]);
		form.findViewById(R.id.common_mall_shop_layout_shipping_address_sureBtn).performClick();
		// Passes the form's result code and intent back to the confirm screen, as onActivityResult
		// would receive them.
		shadowOf(confirm).receiveResult(address, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		confirm.findViewById(R.id.common_mall_shop_layout_order_confirm_genSOBtn).performClick();
		// The confirm screen finishes once the order has been created on the server, which happens
		// off the main thread.
		waitFor(() -> confirm.isFinishing());

		Intent result = shadowOf(confirm).getNextStartedActivity();
		assertEquals(OrderConfirmResultActivity.class.getName(), result.getComponent().getClassName());
		SO order = (SO) result.getSerializableExtra("SO");
		// The server stored this user's order total and, in a separate table, the consignee's
		// city.
		assertEquals("333.00", db("select order_total from mall_so where order_id = " + order.getOrder_id() + " and for_user_uid = '10002'"));
		assertEquals("Berlin", db("select city_of_consignee from mall_so_consignee where order_id = " + order.getOrder_id()));
		// Placing the order empties the local cart.
		assertEquals(0, base.getOrderStore().getTotalQuantity());

		// PayPal (stand-in) answers "cancelled": nothing is reported paid
		CommonPaymentActivity pay = Robolectric.buildActivity(CommonPaymentActivity.class,
				CommonIntents.paymentIntent(confirm, order, null, CommonPaymentActivity.DEVICE_TYPE)).setup().get();
		// Paying through the SDK starts its PaymentActivity with the order amount as a two-decimal
		// string.
		pay.findViewById(R.id.common_payment_paypal_sdk).performClick();
		Intent sdk = shadowOf(pay).getNextStartedActivityForResult().intent;
		assertEquals("333.00", sdk.getStringExtra(PaymentActivity.EXTRA_AMOUNT));
		PaymentActivity paypal = Robolectric.buildActivity(PaymentActivity.class, sdk).setup().get();
		// No setNextResult has been called yet, and the SDK activity finishes with
		// RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(paypal).getResultCode());
		shadowOf(pay).receiveResult(sdk, Activity.RESULT_CANCELED, null);
		// A cancelled payment keeps the payment screen open and leaves order_status at 0.
		assertFalse(pay.isFinishing());
		assertEquals("0", db("select order_status from mall_so where order_id = " + order.getOrder_id()));

		// PayPal's web checkout left without completing: still unpaid
		pay.findViewById(R.id.common_payment_express_checkout).performClick();
		Intent web = shadowOf(pay).getNextStartedActivityForResult().intent;
		assertTrue(((String) CommonIntents.getWebPostExtras(web).get(1)).contains("amount=333.00"));
		WebPostActivity checkout = Robolectric.buildActivity(WebPostActivity.class, web).setup().get();
		// Back is pressed on the checkout page without completing it; its result code is passed
		// back and the payment screen stays open.
		checkout.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(pay).receiveResult(web, shadowOf(checkout).getResultCode(), null);
		assertFalse(pay.isFinishing());

		// a payment the SDK confirms is reported to the server, which marks the order paid
		PaymentActivity.setNextResult(new PaymentConfirmation(new JSONObject(
				"{\"proof_of_payment\":{\"rest_api\":{\"state\":\"approved\",\"payment_id\":\"PAY-1\"}}}")));
		pay.findViewById(R.id.common_payment_paypal_sdk).performClick();
		Intent again = shadowOf(pay).getNextStartedActivityForResult().intent;
		PaymentActivity paid = Robolectric.buildActivity(PaymentActivity.class, again).setup().get();
		shadowOf(pay).receiveResult(again, shadowOf(paid).getResultCode(), shadowOf(paid).getResultIntent());
		// A confirmed payment closes the payment screen at once; the server update follows
		// asynchronously, hence the wait below.
		assertTrue(pay.isFinishing());
		waitFor(() -> {
			try { return "1".equals(db("select order_status from mall_so where order_id = " + order.getOrder_id())); }
			catch (Exception e) { return false; }
		});
		// The SDK's payment id is stored as the order's pay_key.
		assertEquals("PAY-1", db("select pay_key from mall_so where order_id = " + order.getOrder_id()));
	}

	@Test
	public void orderManagementListsOrders_andAReceivedLineIsReviewed() throws Exception {
		MainActivity mall = openMall("10001", "111111");
		mall.findViewById(R.id.common_mall_main_layout_entrance_header_my_order).performClick();
		OrderManageActivity orders = Robolectric.buildActivity(OrderManageActivity.class, shadowOf(mall).getNextStartedActivity()).setup().get();
		ListView list = orders.findViewById(R.id.common_mall_shop_layout_order_manage_good_listView);
		// Orders load asynchronously, and the adapter may be null until they arrive.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// The last row is order 1001, already received, so it offers a review and no payment.
		int last = list.getAdapter().getCount() - 1;
		View row = list.getAdapter().getView(last, null, list);
		assertEquals("1001", ((TextView) row.findViewById(R.id.common_mall_shop_layout_order_manage_good_item_order_id)).getText().toString());
		assertEquals("Received", ((TextView) row.findViewById(R.id.common_mall_shop_layout_order_manage_good_item_status)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.common_mall_shop_layout_order_manage_good_item_goPayBtn).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.common_mall_shop_layout_order_manage_good_item_goCommentBtn).getVisibility());

		SO order = (SO) list.getAdapter().getItem(last);
		OrderConfirmDetailActivity detail = Robolectric.buildActivity(OrderConfirmDetailActivity.class,
				CommonIntents.orderConfirmDetailIntent(orders, order)).setup().get();
		ListView lines = detail.findViewById(R.id.common_mall_shop_layout_order_confirm_detail_listview);
		// Order 1001 has one line, and the detail screen also shows the consignee's street
		// address.
		waitFor(() -> lines.getAdapter().getCount() == 1);
		assertEquals("Elm St 5", ((TextView) detail.findViewById(R.id.common_mall_shop_order_confirm_detail_consignee_address)).getText().toString());

		OrderConfirmCommentActivity review = Robolectric.buildActivity(OrderConfirmCommentActivity.class,
				CommonIntents.orderConfirmCommentIntent(detail, order.getSoDetails().get(0))).setup().get();
		// Submitting with no rating keeps the review screen open.
		review.findViewById(R.id.common_mall_shop_order_confirm_comment_submitBtn).performClick();
		assertFalse(review.isFinishing()); // no rating yet
		((RatingBar) review.findViewById(R.id.common_mall_shop_order_comment_rating)).setRating(4);
		((EditText) review.findViewById(R.id.common_mall_shop_order_confirm_comment_review_content)).setText("Nice band");
		// With a rating and text set, the screen finishes once the server has stored the review.
		review.findViewById(R.id.common_mall_shop_order_confirm_comment_submitBtn).performClick();
		waitFor(() -> review.isFinishing());
		// The review is stored for good d2 with score 4, and the order line is flagged as
		// reviewed.
		assertEquals("4", db("select eva_score from mall_comment where eva_content = 'Nice band' and device_id = 'd2'"));
		assertEquals("1", db("select is_evaluate from mall_so_detail where order_id = 1001"));
	}

	@Test
	public void unconfirmedPaymentRecordsAreSentAgainFromTheMallTab() throws Exception {
		// A payment record of 300 tokens for user 10003 is put in the local store before anyone
		// logs in.
		TokenRechangeHistory left = new TokenRechangeHistory();
		left.setUser_uid("10003");
		left.setHistory_token("300");
		left.setHistory_amount("3.00");
		left.setPay_key("LEFT-1");
		TokenHistoryStore store = new TokenHistoryStore(org.robolectric.RuntimeEnvironment.getApplication());
		store.openDatabase();
		// Stored as JSON text, with the class's canonical name beside it.
		store.insertRecord(JSON.toJSONString(left), TokenRechangeHistory.class.getCanonicalName());
		store.close();

		// Logging in and opening the mall is enough to send the record; no screen is touched.
		openMall("10003", "333333");
		waitFor(() -> {
			// The user's balance reaching 300 shows that the server received the record.
			try { return "300".equals(db("select current_token_count from token_user_token where user_uid = '10003'")); }
			catch (Exception e) { return false; }
		});
		store.openDatabase();
		// The record is removed from the local store once it has been sent.
		waitFor(() -> store.queryAll().getCount() == 0);
		store.close();
	}

	@Test
	public void goodReviewsAndRechargeHistoryAreListed() throws Exception {
		MainActivity mall = openMall("10001", "111111");
		Device watch = BaseApplication.from(mall).getApplicationBase().getShopStore().findDevice("d1");
		GoodDetailEvaluateActivity reviews = Robolectric.buildActivity(GoodDetailEvaluateActivity.class,
				CommonIntents.goodEvaluateIntent(mall, watch)).setup().get();
		ListView list = reviews.findViewById(R.id.common_mall_shop_layout_good_detail_evaluate_listView);
		waitFor(() -> list.getAdapter().getCount() > 0);
		View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		// The last review row of d1 holds its review text.
		assertEquals("Great watch", ((TextView) row.findViewById(R.id.common_mall_shop_layout_good_detail_evaluate_item_eva_content)).getText().toString());

		// Built with no intent extras.
		RechargeHistoryActivity history = Robolectric.buildActivity(RechargeHistoryActivity.class).setup().get();
		ListView rows = history.findViewById(R.id.rechange_history_list_view);
		waitFor(() -> rows.getAdapter().getCount() > 0);
		View first = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
		// The last history row shows an amount of 100.
		assertEquals("100", ((TextView) first.findViewById(R.id.common_mall_score_layout_charge_history_scoreAmount)).getText().toString());
	}

	@Test
	public void cartScreenChangesQuantities_andTheAddressFormChecksItsFields() throws Exception {
		MainActivity mall = openMall("10001", "111111");
		// Cleared so the cart holds just one line, for d2.
		BaseApplication.from(mall).getApplicationBase().getOrderStore().clear();
		// d2 has a single colour, at index 0.
		pickColour(mall, "d2", 0, 1).findViewById(R.id.common_mall_shop_layout_good_detail_addToShopcarBtn).performClick();
		mall.findViewById(R.id.common_mall_main_layout_entrance_header_shop_car).performClick();
		ShopCarActivity cart = Robolectric.buildActivity(ShopCarActivity.class, shadowOf(mall).getNextStartedActivity()).setup().get();
		ListView lines = cart.findViewById(R.id.common_mall_layout_shopcar_listView);
		assertEquals(1, lines.getAdapter().getCount());
		// Idling lets the list lay out its rows, so child 0 exists and its buttons have a size.
		shadowOf(Looper.getMainLooper()).idle();
		// below 1 is refused; up twice makes 3 x 39.50
		View reduce = lines.getChildAt(0).findViewById(R.id.common_mall_shop_layout_shopcar_good_item_quantityReduceBtn);
		// Checks that the row has been laid out before its buttons are clicked.
		assertTrue(reduce.getHeight() > 0);
		reduce.performClick();
		// The quantity starts at 1, so reducing it is refused with a toast.
		assertEquals("The quantity must be at least 1", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 2; i++) {
			lines.getChildAt(0).findViewById(R.id.common_mall_shop_layout_shopcar_good_item_quantityPlusBtn).performClick();
			// Idling after each click lets the row and the total redraw before the next click
			// looks up child 0 again.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(118.5, Double.parseDouble(((TextView) cart.findViewById(R.id.common_mall_layout_shopcar_amountView)).getText().toString()), 0.001);
		cart.findViewById(R.id.common_mall_layout_shopcar_settlementBtn).performClick();
		OrderComfirmActivity confirm = Robolectric.buildActivity(OrderComfirmActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();

		confirm.findViewById(R.id.common_mall_shop_layout_order_confirm_consignee_btn).performClick();
		OrderConfirmShippingAddressActivity form = Robolectric.buildActivity(OrderConfirmShippingAddressActivity.class,
				shadowOf(confirm).getNextStartedActivityForResult().intent).setup().get();
		Spinner country = form.findViewById(R.id.common_mall_shop_layout_shipping_address_country);
		waitFor(() -> country.getAdapter() != null);
		// The email field starts filled in for this user.
		assertEquals("alice@mail.example", ((EditText) form.findViewById(R.id.common_mall_shop_layout_shipping_address_email)).getText().toString());
		int[] fields = { R.id.common_mall_shop_layout_shipping_address_suname, R.id.common_mall_shop_layout_shipping_address_name,
				R.id.common_mall_shop_layout_shipping_address_city, R.id.common_mall_shop_layout_shipping_address_address,
				R.id.common_mall_shop_layout_shipping_address_code, R.id.common_mall_shop_layout_shipping_address_phone };
		// Every other required text field gets a value, so the email is the only field that can
		// fail validation.
		for (int f : fields) ((EditText) form.findViewById(f)).setText("x1");
		((EditText) form.findViewById(R.id.common_mall_shop_layout_shipping_address_email)).setText("not-a-mail");
		form.findViewById(R.id.common_mall_shop_layout_shipping_address_sureBtn).performClick();
		// An email without @ is refused and the form stays open.
		assertFalse(form.isFinishing());
		((EditText) form.findViewById(R.id.common_mall_shop_layout_shipping_address_email)).setText("a@mail.example");
		form.findViewById(R.id.common_mall_shop_layout_shipping_address_sureBtn).performClick();
		// With a valid email the form finishes and returns the consignee under the extra key read
		// below.
		assertTrue(form.isFinishing());
		SOConsigneeInfo to = (SOConsigneeInfo) shadowOf(form).getResultIntent().getSerializableExtra("__consignee$info$dto__");
		assertEquals("a@mail.example", to.getMail_of_consignee());
		assertEquals(2, to.getCountry_of_consignee().length()); // an ISO country code
	}

	@Test
	public void rechargeShowsBalanceAndPricesTokens() throws Exception {
		openMall("10001", "111111");
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		TextView balance = recharge.findViewById(R.id.common_mall_main_layout_entrance_score_scoreAmountView);
		ListView history = recharge.findViewById(R.id.rechange_history_list_view);
		// Balance and history load asynchronously, and both must be shown before comparing with
		// the database.
		waitFor(() -> balance.getText().length() > 0 && history.getAdapter().getCount() > 0);
		assertEquals(db("select current_token_count from token_user_token where user_uid = '10001'"), balance.getText().toString());

		((EditText) recharge.findViewById(R.id.recharge_score_count_text)).setText("250");
		// 250 tokens cost 2.5, that is 0.01 each.
		assertEquals(2.5, Double.parseDouble(((TextView) recharge.findViewById(R.id.recharge_score_pay_amount)).getText().toString()), 0.001);
		recharge.findViewById(R.id.recharge_buy_btn).performClick();
		Intent payment = shadowOf(recharge).getNextStartedActivityForResult().intent;
		// Element 2 of the payment extras marks this payment as a token purchase.
		assertEquals(CommonPaymentActivity.INTEGRAL_TYPE, CommonIntents.getPaymentExtras(payment).get(2));

		// a confirmed PayPal payment credits the tokens on the server
		int before = Integer.parseInt(balance.getText().toString());
		CommonPaymentActivity pay = Robolectric.buildActivity(CommonPaymentActivity.class, payment).setup().get();
		// An adaptive-payment confirmation with pay key AP-250 and a completed status.
		PaymentActivity.setNextResult(new PaymentConfirmation(new JSONObject(
				"{\"proof_of_payment\":{\"adaptive_payment\":{\"payment_exec_status\":\"COMPLETED\",\"pay_key\":\"AP-250\",\"timestamp\":\"2024-05-01T10:00:00+0000\"}}}")));
		pay.findViewById(R.id.common_payment_paypal_sdk).performClick();
		Intent sdk = shadowOf(pay).getNextStartedActivityForResult().intent;
		// The description joins the token count and the user id with an underscore.
		assertEquals("250_10001", sdk.getStringExtra(PaymentActivity.EXTRA_DESCRIPTION));
		PaymentActivity paypal = Robolectric.buildActivity(PaymentActivity.class, sdk).setup().get();
		shadowOf(pay).receiveResult(sdk, shadowOf(paypal).getResultCode(), shadowOf(paypal).getResultIntent());
		// The server adds the 250 tokens to the balance read before paying.
		waitFor(() -> {
			try { return String.valueOf(before + 250).equals(db("select current_token_count from token_user_token where user_uid = '10001'")); }
			catch (Exception e) { return false; }
		});
		// The confirmation's timestamp is stored in the appender column, rewritten as a date and a
		// time separated by a space.
		assertEquals("2024-05-01 10:00:00", db("select appender from token_rechange_history where pay_key = 'AP-250'"));
	}
}
