/*
 * Robolectric tests of the seller's listing screens, each run against stub servers and a signed-in
 * user from TestSteps.login(). The first test opens Listing_page_new in edit mode and lets the
 * stub backend fill it. It picks a colour and a size in sub-screens, building each screen by hand
 * from the intent the listing started, and checks the JSON sent on submit. The other tests cover
 * the category picker's stored ids, the deal end-date picker, and the pricing page. The pricing
 * test saves values through Session_Listing and reads them back in a second instance of the page.
 * A named stub scenario is started before any activity that calls a server is built.
 */
package com.ralvato.app.java.Sell_page_new_Editor.New_camera;

import static com.ralvato.app.TestSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.java.Listing_Product_java.Color_;
import com.ralvato.app.java.Listing_Product_java.Department_cat2;
import com.ralvato.app.java.Listing_Product_java.Department_selling;
import com.ralvato.app.java.Listing_Product_java.PricingShipping_page;
import com.ralvato.app.java.Listing_Product_java.Selling_options_tag;
import com.ralvato.app.stubs.StubServers;
import com.ralvato.app.utils.Session_Listing;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The listing form, opened to edit an item, with a sub-screen pick, then submitted. */
@RunWith(RobolectricTestRunner.class)
public class ListingTest {

    @Test
    public void editedListingIsFilledFromTheServerAndSubmitted() throws Exception {
        TestSteps.login();
        StubServers.start("listing");
        // The extra "from" = "edit" with prod_edit_id makes the page load product p5, and the next
        // assertions check that id reaches editProduct-emc as product_id.
        Intent edit = new Intent().putExtra("from", "edit").putExtra("prod_edit_id", "p5");
        ActivityController<Listing_page_new> controller = Robolectric.buildActivity(Listing_page_new.class, edit).setup();
        final Listing_page_new listing = controller.get();
        // Server answers arrive asynchronously, so the test polls until the shipping name shows
        // and only then inspects the requests already made.
        StubServers.waitFor(() -> text(listing, R.id.txt_shipping_name).equals("3-5 days"));
        assertEquals("p5", StubServers.backend().lastCall("/android/v10/seller/editProduct-emc").form.get("product_id"));
        // Shop s9 is sent when asking for categories and turns up again as "shop" in the submitted
        // product.
        assertEquals("s9", StubServers.backend().lastCall("/android/v10/seller/category").form.get("shop_id"));
        assertEquals("Women->Dresses", text(listing, R.id.txt_category));
        final ListView attributes = listing.findViewById(R.id.expand_list_view);
        // Exactly one attribute row is expected; it is the size attribute picked at position 0
        // further down.
        StubServers.waitFor(() -> attributes.getAdapter() != null && attributes.getAdapter().getCount() == 1);
        assertEquals("40", text(listing, R.id.ed_listing_price));

        // Without a colour the form is refused; the colour comes from its own screen.
        listing.findViewById(R.id.btn_submit).performClick();
        // lastCall gives null when no request reached that path, so a submit without a colour
        // sends nothing.
        assertTrue(StubServers.backend().lastCall("/android/v10/seller/product-add-emc") == null);
        listing.findViewById(R.id.txt_color_name).performClick();
        // getNextStartedActivity removes and returns the intent the tap started; Robolectric does
        // not run that activity, so the test builds Color_ from the intent.
        Intent pick = shadowOf(listing).getNextStartedActivity();
        assertEquals(Color_.class.getName(), pick.getComponent().getClassName());
        Color_ colours = Robolectric.buildActivity(Color_.class, pick).setup().get();
        ListView list = colours.findViewById(R.id.color_list_item);
        // Tapping row 0 chooses the first colour, whose id col1 later appears in the submitted
        // attributes, and the picker finishes itself.
        shadowOf(list).performItemClick(0);
        assertTrue(colours.isFinishing());
        // Pausing and resuming the listing stands in for returning from the picker, so the chosen
        // colour is taken up before the next step.
        controller.pause().resume();

        // The size comes from the attribute picker, one of the values the category offers.
        shadowOf(attributes).performItemClick(0);
        Intent options = shadowOf(listing).getNextStartedActivity();
        assertEquals(Selling_options_tag.class.getName(), options.getComponent().getClassName());
        Selling_options_tag picker = Robolectric.buildActivity(Selling_options_tag.class, options).setup().get();
        ListView values = picker.findViewById(R.id.details_options_list_view);
        // Each row of the options list holds its own nested list of values; row 0's inner list
        // holds the category's two sizes, and item 1 is the one shown as "M".
        ListView inner = values.getAdapter().getView(0, null, values).findViewById(R.id.exphlist_suboption);
        assertEquals(2, inner.getAdapter().getCount());
        shadowOf(inner).performItemClick(1);
        assertTrue(picker.isFinishing());
        controller.pause().resume();
        // The row is built afresh with getView so its hint reflects the value just chosen.
        View size = attributes.getAdapter().getView(0, null, attributes);
        assertEquals("M", ((TextView) size.findViewById(R.id.txt_hint)).getText().toString());

        listing.findViewById(R.id.btn_submit).performClick();
        StubServers.waitFor(() -> StubServers.backend().lastCall("/android/v10/seller/product-add-emc") != null);
        // The submit request body is JSON with the product under "pdata".
        JSONObject product = new JSONObject(StubServers.backend().lastCall("/android/v10/seller/product-add-emc").body).getJSONObject("pdata");
        assertEquals("Red Dress", product.getString("name"));
        assertEquals("Silk", product.getString("description"));
        assertEquals("s9", product.getString("shop"));
        String sent = product.getJSONArray("attributes").toString();
        // The slug check uses escaped quotes because the attribute entries are JSON text stored as
        // strings inside the array, so toString escapes their inner quotes.
        assertTrue(sent, sent.contains("col1") && sent.contains("\\\"slug\\\":\\\"m\\\""));
    }

    @Test
    public void categoryWithoutSubcategoriesIsStoredAndThePickerCloses() throws Exception {
        TestSteps.login();
        StubServers.start("department");
        // The grid is filled from the "department" scenario once its request returns.
        Department_selling departments = Robolectric.buildActivity(Department_selling.class).setup().get();
        final GridView grid = departments.findViewById(R.id.grid_view);
        StubServers.waitFor(() -> grid.getAdapter() != null);
        // Tapping the first tile stores the slug "women" in Session_Listing at once and starts the
        // subcategory screen.
        shadowOf(grid).performItemClick(0);
        assertEquals("women", new Session_Listing(departments).get_seller_cat_ids().get("cat1_slug"));

        Intent next = shadowOf(departments).getNextStartedActivity();
        final Department_cat2 subcategories = Robolectric.buildActivity(Department_cat2.class, next).setup().get();
        // Category c1 has no subcategories in this scenario, so the screen finishes by itself
        // after asking; the test polls isFinishing.
        StubServers.waitFor(subcategories::isFinishing);
        assertEquals("c1", StubServers.backend().lastCall("/android/v10/seller/subcategory").form.get("cat_id"));
        assertEquals("c1", new Session_Listing(subcategories).get_seller_cat_ids().get("cat1"));
    }

    @Test
    public void dealEndDateIsTakenAfterAStoredStartDate() {
        TestSteps.login();
        // Taking next year keeps every date picked here ahead of today, whenever the test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // A stored deal running from the 10th to the 12th of January, of type percentage with
        // value 10.
        new Session_Listing(RuntimeEnvironment.getApplication()).create_deal_details_save(year + "-01-10", year + "-01-12", "percentage", "10");
        Deal_page_new deal = Robolectric.buildActivity(Deal_page_new.class).setup().get();
        deal.findViewById(R.id.lin_to).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 0 is January; the 20th falls after the stored start
        // of the 10th.
        picker.updateDate(year, 0, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the callbacks posted by the dialog's button, so the date
        // field is updated before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The end date is shown as year-month-day, for example 2031-01-20 when the year is 2031.
        assertEquals(year + "-01-20", text(deal, R.id.l_date));
    }

    @Test
    public void pricingOfferAndDatesAreThereWhenThePageIsReopened() {
        TestSteps.login();
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        Session_Listing session = new Session_Listing(RuntimeEnvironment.getApplication());
        // Shipping values are stored before the page opens, so the page has saved shipping details
        // to show.
        session.create_safe_transaction_shipping("2", "3", "10");
        session.create_shipping_details_save("sh1", "3-5 days", "40", "50");
        PricingShipping_page pricing = Robolectric.buildActivity(PricingShipping_page.class).setup().get();
        ((EditText) pricing.findViewById(R.id.ed_offer)).setText("15");
        pricing.findViewById(R.id.f_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Offer start 10 January; on reopening it reads back day-first, as "10/01/" plus the year.
        picker.updateDate(year, 0, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pricing.findViewById(R.id.l_date).performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, 0, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This header button saves the page and closes it, which the isFinishing check confirms.
        pricing.findViewById(R.id.text_name_Right).performClick();
        assertTrue(pricing.isFinishing());

        // A new instance can only show what was stored, so matching text proves the offer and both
        // dates were saved.
        PricingShipping_page reopened = Robolectric.buildActivity(PricingShipping_page.class).setup().get();
        assertEquals("15", text(reopened, R.id.ed_offer));
        assertEquals("10/01/" + year, text(reopened, R.id.f_date));
        assertEquals("12/01/" + year, text(reopened, R.id.l_date));
        // The deal type reads "percentage" although this test never chose one.
        assertEquals("percentage", session.get_deal_details_saved().get("pricing_deal_type"));
    }
}
