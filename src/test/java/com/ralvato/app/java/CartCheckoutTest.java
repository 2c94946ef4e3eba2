/*
 * Drives the cart, checkout address page and payment result screens under Robolectric. Each test
 * starts StubServers with a named fixture folder, then checks the form or query fields the screens
 * sent and the text they show. The @Before login yields the SessionManager, which tests use to
 * seed earnings and to read the checkout shop id. openCart and paymentResultOf are the shared
 * steps. paymentResultOf returns the intent that pay started, and tests build
 * Activity_Payment_Success from it to see where it navigates after two seconds. The de-rDE cases
 * check amounts in a locale that writes decimals with a comma.
 */
package com.ralvato.app.java;

import static com.ralvato.app.TestSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.java.More_Pages.My_Purchases_java.My_purchases;
import com.ralvato.app.stubs.BackendStub;
import com.ralvato.app.stubs.StubServers;
import com.ralvato.app.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The cart, its per-shop page, checkout and the payment result. */
@RunWith(RobolectricTestRunner.class)
public class CartCheckoutTest {

    /**
     * Kept from login: success clears the checkout shop id stored here, failure leaves it as s1,
     * and the earnings test seeds its balance here.
     */
    private SessionManager session;

    @Before
    public void login() {
        session = TestSteps.login();
    }

    /**
     * The servers are started before the activity is built, so the cart request is answered from
     * the given folder. The wait needs both the recorded call and the hidden loader, because the
     * call can be recorded before its reply has been drawn. The final idle runs work posted after
     * the reply, so later assertions see a settled screen.
     */
    private CartPage openCart(String folder, Intent intent) throws Exception {
        StubServers.start(folder);
        final CartPage cart = Robolectric.buildActivity(CartPage.class, intent).setup().get();
        StubServers.waitFor(() -> StubServers.backend().lastCall("/android/v10/cart") != null
                && cart.findViewById(R.id.rel_loader_layout).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        return cart;
    }

    /**
     * The caller must already have started the servers. The intent is peeked during the wait, so
     * it stays queued for getNextStartedActivity to take.
     */
    private Intent paymentResultOf(Intent checkoutIntent) throws Exception {
        final Checkout_AddressPage page = Robolectric.buildActivity(Checkout_AddressPage.class, checkoutIntent).setup().get();
        final ListView addresses = page.findViewById(R.id.lst_checkout_address);
        // The expected total shows the checkout details have arrived; paying before then is
        // refused, as the pending test shows.
        StubServers.waitFor(() -> addresses.getCount() == 1 && text(page, R.id.txt_checkout_total).equals("Total : $ 43.00"));
        page.findViewById(R.id.btn_checkout_pay).performClick();
        StubServers.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void cartChecksOutThroughTheServerAndShowsThePaidOrder() throws Exception {
        CartPage cart = openCart("cart", new Intent());
        // The cart request is keyed by the logged-in user id u1.
        assertEquals("u1", StubServers.backend().lastCall("/android/v10/cart").form.get("id"));
        assertEquals("$ 43.00", text(cart, R.id.txt_cart_totalpay));
        assertEquals("Listed By :seller1", text(cart, R.id.txt_cart_listby));

        cart.findViewById(R.id.lnr_cart_checkout).performClick();
        // Checkout receives the shop id and shipping cost as string extras.
        Intent checkout = shadowOf(cart).getNextStartedActivity();
        assertEquals(Checkout_AddressPage.class.getName(), checkout.getComponent().getClassName());
        assertEquals("s1", checkout.getStringExtra("shop_id"));
        assertEquals("5", checkout.getStringExtra("ship_cost"));

        Intent result = paymentResultOf(checkout);
        // The order form carries the user, shop, cart and address ids.
        BackendStub.Call order = StubServers.backend().lastCall("/android/json/v10/cart/place-order");
        assertEquals("u1", order.form.get("userId"));
        assertEquals("s1", order.form.get("shop_id"));
        assertEquals("cs1", order.form.get("cart_id"));
        assertEquals("a1", order.form.get("address_id"));
        assertEquals("1", result.getStringExtra("status"));
        // After a paid order the session's checkout shop id is empty; the refused case keeps it as
        // s1.
        assertEquals("", session.get_Checkout_shopId());

        Activity_Payment_Success paid = Robolectric.buildActivity(Activity_Payment_Success.class, result).setup().get();
        ImageView image = paid.findViewById(R.id.img_payment_image);
        assertEquals(R.drawable.ic_pay_success, shadowOf(image.getDrawable()).getCreatedFromResId());
        // Two seconds of looper time let the delayed navigation run; success leads to
        // My_purchases, failure back to CartPage.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(My_purchases.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
    }
    @Test
    public void refusedPaymentShowsFailureAndReopensCheckoutFromTheCart() throws Exception {
        StubServers.start("cart_fail");
        // No cart is opened first, so the checkout intent is built by hand, including a
        // bundle_discount of 0.
        Intent checkout = new Intent().putExtra("shop_id", "s1").putExtra("ship_cost", "5").putExtra("bundle_discount", "0");
        Intent result = paymentResultOf(checkout);
        assertEquals("0", result.getStringExtra("status"));
        assertEquals("s1", session.get_Checkout_shopId());

        Activity_Payment_Success failed = Robolectric.buildActivity(Activity_Payment_Success.class, result).setup().get();
        ImageView image = failed.findViewById(R.id.img_payment_image);
        assertEquals(R.drawable.ic_pay_failed, shadowOf(image.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent back = shadowOf(failed).getNextStartedActivity();
        assertEquals(CartPage.class.getName(), back.getComponent().getClassName());
        assertEquals("payment_fail", back.getStringExtra("from"));

        // Back in the cart, the shop whose payment failed goes straight to checkout again.
        CartPage cart = openCart("cart_fail", back);
        // The reopened checkout is the first started activity, and isFinishing shows the cart
        // closed itself after starting it.
        Intent again = shadowOf(cart).getNextStartedActivity();
        assertEquals(Checkout_AddressPage.class.getName(), again.getComponent().getClassName());
        assertEquals("s1", again.getStringExtra("shop_id"));
        assertTrue(cart.isFinishing());
    }

    @Test
    public void promoCodeIsRequiredThenAppliedAndTheTotalsFollow() throws Exception {
        CartPage cart = openCart("cart", new Intent());
        // An empty promo field raises a toast, and no add-coupon call is recorded.
        cart.findViewById(R.id.rel_cart_applypromo).performClick();
        assertEquals("Enter promo code", ShadowToast.getTextOfLatestToast());
        assertNull(StubServers.backend().lastCall("/android/json/v10/cart/add-coupon"));

        ((EditText) cart.findViewById(R.id.edt_cart_promocode)).setText("SAVE4");
        cart.findViewById(R.id.rel_cart_applypromo).performClick();
        // The apply label turning into txt_remove marks the coupon as accepted. The coupon travels
        // as query parameters, not form fields. Totals then follow: $43.00 minus $4.00 gives
        // $41.00 in both the subtotal and the amount to pay.
        StubServers.waitFor(() -> text(cart, R.id.txt_cart_applypromo).equals(cart.getString(R.string.txt_remove)));
        BackendStub.Call coupon = StubServers.backend().lastCall("/android/json/v10/cart/add-coupon");
        assertEquals("SAVE4", coupon.query.get("code"));
        assertEquals("cs1", coupon.query.get("cartsId"));
        assertEquals("- $4.00", text(cart, R.id.txt_cart_promovalue));
        assertEquals("$ 41.00", text(cart, R.id.txt_cart_subtotal));
        assertEquals("$ 41.00", text(cart, R.id.txt_cart_totalpay));
    }

    @Test
    public void earningsRemovedAfterTheFieldIsClearedGoBackToTheBalance() throws Exception {
        // Seeds an earnings balance of 20. Applying 5 leaves 20 − 5 = 15 available, and clearing
        // the field and pressing the button again returns the 5, back to 20.
        session.saveRewards_Earnings("", "20");
        CartPage cart = openCart("cart", new Intent());
        ((EditText) cart.findViewById(R.id.edt_cart_userearning)).setText("5");
        cart.findViewById(R.id.rel_cart_applyearn).performClick();
        StubServers.waitFor(() -> text(cart, R.id.txt_cart_applyearn).equals(cart.getString(R.string.txt_remove)));
        assertEquals("Available Earnings: $ 15.00", text(cart, R.id.txt_cart_availearninglabel));

        ((EditText) cart.findViewById(R.id.edt_cart_userearning)).setText("");
        cart.findViewById(R.id.rel_cart_applyearn).performClick();
        // With the field empty the button acts as remove, and its label returns to txt_apply.
        StubServers.waitFor(() -> text(cart, R.id.txt_cart_applyearn).equals(cart.getString(R.string.txt_apply)));
        assertEquals("Available Earnings: $ 20.00", text(cart, R.id.txt_cart_availearninglabel));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void cartAddsUpInALocaleWithADecimalComma() throws Exception {
        // Under German formatting, where the decimal separator is a comma, the subtotal still
        // reads with a point.
        CartPage cart = openCart("cart", new Intent());
        assertEquals("$ 43.00", text(cart, R.id.txt_cart_subtotal));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void aDealAddedInALocaleWithADecimalCommaGoesToTheCartAtItsPrice() throws Exception {
        StubServers.start("deal");
        // The deal page is opened by its product slug; the add-to-cart label appearing means the
        // detail reply has been shown.
        Detail_Page_Affliate page = Robolectric.buildActivity(Detail_Page_Affliate.class, new Intent().putExtra("prdt_slug", "blue-bag")).setup().get();
        StubServers.waitFor(() -> "Add to cart".equals(text(page, R.id.txt_addtocart)));
        page.findViewById(R.id.txt_addtocart).performClick();
        // the looper stays still while the cart's spinner turns; the request leaves on Volley's thread
        for (int i = 0; i < 500 && StubServers.backend().lastCall("/android/json/v10/cartadd") == null; i++) {
            Thread.sleep(20);
        }
        // The price is sent with a decimal point even in the comma locale.
        assertEquals("12.50", StubServers.backend().lastCall("/android/json/v10/cartadd").form.get("price"));
    }

    @Test
    public void refusedCartShowsTheEmptyCartAndCheckoutNeedsAnAddress() throws Exception {
        // A refused cart reply shows the failure toast and the empty-cart layout.
        CartPage cart = openCart("cart_empty", new Intent());
        assertEquals("Unable to get Data", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.lnr_cart_empty).getVisibility());

        // No address comes back, so paying is refused before anything is sent.
        Intent checkout = new Intent().putExtra("shop_id", "s1");
        final Checkout_AddressPage page = Robolectric.buildActivity(Checkout_AddressPage.class, checkout).setup().get();
        // Waits for the profile request, then for the failure toast, so the click below meets a
        // page with no address and no details.
        StubServers.waitFor(() -> StubServers.backend().lastCall("/android/v10/account/edit-profile") != null);
        StubServers.waitFor(() -> "Unable to load checkout details, please try again".equals(ShadowToast.getTextOfLatestToast()));
        page.findViewById(R.id.btn_checkout_pay).performClick();
        assertEquals("Please select a shipping address", ShadowToast.getTextOfLatestToast());
        assertNull(StubServers.backend().lastCall("/android/json/v10/cart/place-order"));
    }

    @Test
    public void eachShopOfTheCartKeepsItsOwnTitleAndProducts() throws Exception {
        // The first shop has no name and a null total; the second a null subtotal and no products.
        CartPage cart = openCart("cart_shops", new Intent());
        ViewPager pager = cart.findViewById(R.id.activity_cart_viewpager);
        // The first shop has no name and is titled closet; the second keeps its own name.
        assertEquals("closet", pager.getAdapter().getPageTitle(0));
        assertEquals("Shop Two", pager.getAdapter().getPageTitle(1));
        // instantiateItem builds the second shop's fragment, whose product list has no entries.
        Fragment second = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        assertEquals(0, ((ListView) second.getView().findViewById(R.id.lst_cart_prdtlist)).getAdapter().getCount());
    }

    @Test
    public void cartWithAShopThatCannotBeReadShowsNoPages() throws Exception {
        // The second shop has no shipping_cost.
        CartPage cart = openCart("cart_broken", new Intent());
        // One unreadable shop hides the whole pager layout rather than showing the readable shop.
        assertEquals("Unable to get Data", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, cart.findViewById(R.id.lnr_cart_viewpagerlayout).getVisibility());
    }

    @Test
    public void payingBeforeTheCheckoutDetailsArriveSendsNoOrder() throws Exception {
        StubServers.start("checkout_pending");
        Checkout_AddressPage page = Robolectric.buildActivity(Checkout_AddressPage.class, new Intent().putExtra("shop_id", "s1")).setup().get();
        ListView addresses = page.findViewById(R.id.lst_checkout_address);
        // Waits until the address has loaded and the checkout request is recorded, then idles, so
        // the click meets the page while its details are still pending.
        StubServers.waitFor(() -> addresses.getCount() == 1 && StubServers.backend().lastCall("/android/v10/checkout") != null);
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.btn_checkout_pay).performClick();
        assertEquals("Loading checkout details, please try again in a moment", ShadowToast.getTextOfLatestToast());
        // The details are asked for again; that reply fails too.
        StubServers.waitFor(() -> "Unable to load checkout details, please try again".equals(ShadowToast.getTextOfLatestToast()));
        // Neither the early click nor the failed retry places an order.
        assertNull(StubServers.backend().lastCall("/android/json/v10/cart/place-order"));
    }
}
