/*
 * Robolectric tests for Detail_Store_Affilate_page, the page of a retailer's product opened from
 * the search grid, under the "product" scenario. fromSearchGrid builds the extras the page is
 * opened with. The first test follows the buy button into WebViewActivity, checks the recorded
 * stats request, and saves the product through AddCollectionDialog. The second checks that a click
 * URL with its own query survives as a single "url" parameter.
 */
package com.ralvato.app.instrazefilter;

import static com.ralvato.app.TestSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.mycollections.AddCollectionDialog;
import com.ralvato.app.stubs.BackendStub;
import com.ralvato.app.stubs.StubServers;
import com.ralvato.app.views.WebViewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** An affiliate product from the search grid, bought at the retailer and saved to a collection. */
@RunWith(RobolectricTestRunner.class)
public class AffiliateProductTest {

    @Before
    public void login() {
        TestSteps.login();
    }

    /** The extras ComboSearchActivity passes for a retailer's product. */
    static Intent fromSearchGrid() {
        return new Intent().putExtra("prod_id", "p1").putExtra("prod_click_url", "http://shop.test/p1")
                .putExtra("prod_name", "Zara ankle boots").putExtra("prod_brand", "Zara")
                .putExtra("prod_price", "30.00").putExtra("prod_retailler", "Shop")
                .putExtra("prod_image", "http://img.test/p1.jpg")
                .putExtra("prod_alternative_images", new ArrayList<>(Arrays.asList("http://img.test/p1b.jpg")))
                .putExtra("prod_description", "Leather");
    }

    @Test
    public void buyOpensTheRetailerAndSavingAddsToACollection() throws Exception {
        StubServers.start("product");
        Detail_Store_Affilate_page page = Robolectric.buildActivity(Detail_Store_Affilate_page.class, fromSearchGrid()).setup().get();
        assertEquals("Zara ankle boots", text(page, R.id.txt_detail_prdtname));
        // The price extra "30.00" is shown with a dollar sign and no space.
        assertEquals("$30.00", text(page, R.id.txt_discount_price_));
        assertEquals("Buy @ Shop", text(page, R.id.txt_buy_retailer));

        page.findViewById(R.id.txt_buy_retailer).performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The page does not open the retailer directly: its own URL carries "page" and the
        // retailer's click URL as "url".
        assertTrue(web.getStringExtra("url").endsWith("page=affiliateProductDetailPage&url=http://shop.test/p1"));
        // The stats request is sent in the background, so it is awaited before its JSON body is
        // read.
        StubServers.waitFor(() -> StubServers.backend().lastCall("/ios/v10/users/save-product-count-stats") != null);
        JSONObject stats = new JSONObject(StubServers.backend().lastCall("/ios/v10/users/save-product-count-stats").body);
        assertEquals("u1", stats.getString("userId"));
        assertEquals("p1", stats.getString("shopstyle_id"));

        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        // Feeding the same intent to WebViewActivity checks that it loads that URL as given.
        assertEquals(web.getStringExtra("url"), shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());

        page.findViewById(R.id.layoutCollection).performClick();
        // Runs the main looper so the dialog's transaction commits before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        final AddCollectionDialog dialog = (AddCollectionDialog) page.getSupportFragmentManager().findFragmentByTag("AddCollectionDialog");
        final ListView collections = dialog.getView().findViewById(R.id.listView);
        // The dialog loads the user's collections in the background; one collection is expected.
        StubServers.waitFor(() -> collections.getAdapter() != null && collections.getAdapter().getCount() == 1);
        assertEquals("u1", new JSONObject(StubServers.backend().lastCall("/android/v10/get-collection").body).getString("user_id"));

        collections.performItemClick(collections.getAdapter().getView(0, null, collections), 0, 0);
        // The success text in tvResult is the sign that the add request finished.
        StubServers.waitFor(() -> "Added to Collection Successfully!".equals(
                ((android.widget.TextView) dialog.getView().findViewById(R.id.tvResult)).getText().toString()));
        BackendStub.Call add = StubServers.backend().lastCall("/android/v10/affliate-item-to-collection");
        JSONObject sent = new JSONObject(add.body);
        assertEquals("c1", sent.getString("collection_id"));
        assertEquals("p1", sent.getString("shopstyle_id"));
        // The main image is sent in "orgImage" and the alternative images in "image_url".
        assertEquals("http://img.test/p1.jpg", sent.getJSONArray("orgImage").getString(0));
        assertEquals("http://img.test/p1b.jpg", sent.getJSONArray("image_url").getString(0));
    }

    @Test
    public void aRetailerUrlWithItsOwnQueryReachesTheRetailerWhole() throws Exception {
        StubServers.start("product");
        // The URL has its own "&" and "=", which would be read as separate parameters of the outer
        // URL if they were not encoded.
        String clickUrl = "http://shop.test/p1?size=M&color=red";
        Detail_Store_Affilate_page page = Robolectric.buildActivity(Detail_Store_Affilate_page.class,
                fromSearchGrid().putExtra("prod_click_url", clickUrl)).setup().get();
        page.findViewById(R.id.txt_buy_retailer).performClick();
        Uri web = Uri.parse(shadowOf(page).getNextStartedActivity().getStringExtra("url"));
        // Uri.getQueryParameter decodes the value, so an equal result means the whole click URL
        // came through; left unencoded, "url" would end at "?size=M" and "color" would become a
        // separate parameter.
        assertEquals(clickUrl, web.getQueryParameter("url"));
        assertEquals("affiliateProductDetailPage", web.getQueryParameter("page"));
    }
}
