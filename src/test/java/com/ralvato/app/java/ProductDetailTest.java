/*
 * Robolectric tests open the product detail page for slug denim-jacket and user u1 against several
 * stub data sets. They check the shown fields and the buy flow, the alert for a product the stub
 * does not return, a failed request, a page opened offline, and a like on a product without a like
 * count. The open helper holds the shared steps: it starts the named stub set, builds the page
 * with the two extras, and waits for the loader to hide and the products_aff request to be
 * recorded. Login runs before every test, ahead of the stubs.
 */
package com.ralvato.app.java;

import static com.ralvato.app.TestSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.stubs.BackendStub;
import com.ralvato.app.stubs.StubServers;
import com.ralvato.app.views.WebViewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** A marketplace product's detail page, as a search grid or a collection opens it. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    @Before
    public void login() {
        TestSteps.login();
    }

    /**
     * Every test except the offline one goes through here; folder selects which stub replies the
     * backend gives.
     */
    private Detail_Page open(String folder) throws Exception {
        StubServers.start(folder);
        Intent intent = new Intent().putExtra("UserId", "u1").putExtra("prdt_slug", "denim-jacket");
        final Detail_Page page = Robolectric.buildActivity(Detail_Page.class, intent).setup().get();
        // Both conditions are needed: the recorded call shows the request went out, and the hidden
        // loader shows the page has handled the reply before any assertion reads it.
        StubServers.waitFor(() -> page.findViewById(R.id.rel_loader_layout).getVisibility() == View.GONE
                && StubServers.backend().lastCall("/android/json/v10/products_aff") != null);
        return page;
    }

    @Test
    public void showsTheProductAndBuysAtTheRetailer() throws Exception {
        Detail_Page page = open("product");
        // The detail request sends the slug and user id from the intent extras as form fields.
        BackendStub.Call asked = StubServers.backend().lastCall("/android/json/v10/products_aff");
        assertEquals("denim-jacket", asked.form.get("slug"));
        assertEquals("u1", asked.form.get("userId"));
        assertEquals("Denim jacket", text(page, R.id.txt_detail_prdtname));
        assertEquals("$40.00", text(page, R.id.txt_sale_price));
        assertEquals("$55.00", text(page, R.id.txt_regular_price));
        assertEquals("buy at Shop", text(page, R.id.txt_addtocart));
        assertEquals("5", text(page, R.id.txt_detail_like_count));

        // Buying opens WebViewActivity with a url ending in the retailer link for d1, and posts a
        // JSON body naming product d1 to save-product-count-stats.
        page.findViewById(R.id.txt_addtocart).performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("page=savedProductDetailPage&url=http://shop.test/d1"));
        // The stats post is sent in the background, so it is awaited rather than checked at once.
        StubServers.waitFor(() -> StubServers.backend().lastCall("/ios/v10/users/save-product-count-stats") != null);
        assertEquals("d1", new JSONObject(StubServers.backend().lastCall("/ios/v10/users/save-product-count-stats").body).getString("productId"));
    }

    @Test
    public void aProductTheServerDoesNotKnowShowsAnAlert() throws Exception {
        // With the product_gone data the page shows its custom alert, read through the
        // pk_dialog_message view.
        open("product_gone");
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Product detail not available", ((TextView) alert.findViewById(R.id.pk_dialog_message)).getText().toString());
    }

    @Test
    public void aFailedRequestStopsTheLoader() throws Exception {
        // With no-documents the request fails, yet open still returns because the loader hides,
        // and the main layout stays visible.
        Detail_Page page = open("no-documents");
        assertEquals(View.VISIBLE, page.findViewById(R.id.detailpage_main_layout).getVisibility());
    }

    @Test
    public void aPageOpenedOfflineLoadsWhenTheConnectionReturns() throws Exception {
        StubServers.start("product");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved before being cleared so it can be restored below; the page
        // is built while getActiveNetworkInfo returns null.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent intent = new Intent().putExtra("UserId", "u1").putExtra("prdt_slug", "denim-jacket");
        Detail_Page page = Robolectric.buildActivity(Detail_Page.class, intent).setup().get();
        // a like tapped before the product has loaded sends nothing
        View like = page.findViewById(R.id.img_detail_likeproduct);
        // The pressed state is set around the click, as in the like test below, so the only
        // difference between the two is whether the product has loaded.
        like.setPressed(true);
        like.performClick();
        like.setPressed(false);

        // Restoring the network and broadcasting CONNECTIVITY_ACTION is what makes the page load;
        // after the name appears, no like call may have been recorded.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StubServers.waitFor(() -> "Denim jacket".equals(text(page, R.id.txt_detail_prdtname)));
        assertNull(StubServers.backend().lastCall("/android/v10/like-unlike-product"));
    }

    @Test
    public void likingAProductWithoutALikeCountCountsOne() throws Exception {
        // With product_null_likes the product has no like count, so a single like must show 1.
        Detail_Page page = open("product_null_likes");
        View like = page.findViewById(R.id.img_detail_likeproduct);
        like.setPressed(true);
        like.performClick();
        StubServers.awaitCall("/android/v10/like-unlike-product");
        // Each poll advances the main looper by two seconds so UI work delayed after the like
        // reply can run before the count is read.
        StubServers.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return "1".equals(text(page, R.id.txt_detail_like_count));
        });
    }
}
