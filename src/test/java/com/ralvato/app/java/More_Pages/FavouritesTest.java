/*
 * Exercises My_Favourites, the grid of liked products, against two stub sets. In the first, a
 * listed product is opened and then unliked. In the second, a deal product without a sale price
 * still shows its prices. Each test waits until the grid adapter holds one item before reading a
 * cell, because the list loads asynchronously.
 */
package com.ralvato.app.java.More_Pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.java.Detail_Page;
import com.ralvato.app.stubs.BackendStub;
import com.ralvato.app.stubs.StubServers;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The favourites page (no screen opens it any more) lists my liked products. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Before
    public void login() {
        TestSteps.login();
    }

    @Test
    public void listsLikedProductsOpensOneAndUnlikesOne() throws Exception {
        StubServers.start("favourites");
        My_Favourites page = Robolectric.buildActivity(My_Favourites.class).setup().get();
        final GridView grid = page.findViewById(R.id.fav_grid_view);
        StubServers.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        BackendStub.Call asked = StubServers.backend().lastCall("/android/v10/my-favourites");
        assertEquals("u1", asked.form.get("userId"));
        // The first page is requested as pageId "1", together with the logged-in user's id.
        assertEquals("1", asked.form.get("pageId"));
        View cell = grid.getAdapter().getView(0, null, grid);
        assertTrue(TestSteps.texts(cell).contains("Denim jacket"));

        // An item click opens Detail_Page, identified by the product's slug and not by its id.
        grid.performItemClick(cell, 0, 0);
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(Detail_Page.class.getName(), detail.getComponent().getClassName());
        assertEquals("denim-jacket", detail.getStringExtra("prdt_slug"));

        // a tap on the row unlikes it, and it leaves the list
        cell.findViewById(R.id.lin_fav_click).performClick();
        // The unlike request carries product id "d1"; once it is answered, the item leaves the
        // grid and the count falls to zero.
        assertEquals("d1", StubServers.awaitCall("/android/v10/like-unlike-product").form.get("product_id"));
        StubServers.waitFor(() -> grid.getAdapter().getCount() == 0);
    }

    @Test
    public void dealProductWithoutASalePriceIsListed() throws Exception {
        StubServers.start("favourites_deal");
        My_Favourites page = Robolectric.buildActivity(My_Favourites.class).setup().get();
        final GridView grid = page.findViewById(R.id.fav_grid_view);
        StubServers.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        List<String> shown = TestSteps.texts(grid.getAdapter().getView(0, null, grid));
        // Both prices must appear among the cell's texts, and the assertion message prints all of
        // them when the check fails.
        assertTrue(shown.toString(), shown.contains("$ 8.00") && shown.contains("$ 20.00"));
    }
}
