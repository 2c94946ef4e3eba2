/*
 * Robolectric tests for the closet grids of My Page in MyFragmentContainer under the "myitems"
 * scenario. myPage starts the scenario, signs in and builds the activity with the extras the app's
 * openers use. closetTab then taps a tab and returns the shared grid once it has an adapter. The
 * tests check the "type" of the user-details request, the cards' texts, and what the edit, remove
 * and share controls launch or request.
 */
package com.ralvato.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.java.Sell_page_new_Editor.New_camera.Listing_page_new;
import com.ralvato.app.stubs.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My unpublished items on My Page, edit one, delete one. */
@RunWith(RobolectricTestRunner.class)
public class MyItemsJobTest {

    @Test
    public void unpublishedItemIsDeletedFromTheClosetGrid() throws Exception {
        MyFragmentContainer page = myPage();
        // Both tabs fill the same GridViewUnPublished; the tab tapped decides the "type" sent for
        // the items.
        GridView grid = closetTab(page, R.id.lin_unpublished);
        assertEquals("unpublish", StubServers.backend().lastCall("/android/v10/get-user-details").query.get("type"));
        assertEquals(2, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("Red dress", ((TextView) first.findViewById(R.id.TvProductName)).getText().toString());
        assertEquals("$ 30.00", ((TextView) first.findViewById(R.id.TvRegularPrice)).getText().toString());

        // isShown and a non-zero height only mean something after a layout pass; they show the
        // icon is visible and big enough to tap.
        TestSteps.layOut(page);
        View editIcon = grid.getChildAt(0).findViewById(R.id.imag_product_edit);
        assertTrue(editIcon.isShown());
        assertTrue(editIcon.getHeight() > 0);
        editIcon.performClick();
        Intent edit = shadowOf(page).getNextStartedActivity();
        // Class, "from" and id are joined into one string so a failure shows all three at once.
        assertEquals(Listing_page_new.class.getName() + " edit p1", edit.getComponent().getClassName() + " "
                + edit.getStringExtra("from") + " " + edit.getStringExtra("prod_edit_id"));

        View remove = grid.getChildAt(0).findViewById(R.id.imag_product_remove);
        assertTrue(remove.isShown());
        assertTrue(remove.getHeight() > 0);
        remove.performClick();
        // The removal is asynchronous, so the test waits for the grid to drop to one item before
        // reading the request.
        StubServers.waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals("p1", StubServers.backend().lastCall("/android/v10/seller/delete-product").form.get("id"));
        // The remaining item moves up to position 0.
        assertEquals("Blue bag", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.TvProductName)).getText().toString());
    }

    @Test
    public void ownItemOnSaleIsShared() throws Exception {
        MyFragmentContainer page = myPage();
        GridView grid = closetTab(page, R.id.lin_today_deal);
        assertEquals("publish", StubServers.backend().lastCall("/android/v10/get-user-details").query.get("type"));
        View first = grid.getAdapter().getView(0, null, grid);

        first.findViewById(R.id.RelExternalShare).performClick();
        // The external share opens a chooser, and Intent.createChooser keeps the actual share
        // intent in EXTRA_INTENT, which holds the product link as text.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals("https://www.storefront.example/product/red-dress",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        first.findViewById(R.id.RelInternalShare).performClick();
        // The internal share is expected to send the product id "p1" to the reward endpoint, so
        // the test waits for that call.
        assertEquals("p1", StubServers.awaitCall("/android/json/v10/share-to-reward-point").query.get("productId"));
    }

    /** My Page of the signed-in user, opened as the app's openers do. */
    private static MyFragmentContainer myPage() throws Exception {
        // The scenario is started before sign-in and before the page is built, so the first
        // requests of the page reach it.
        StubServers.start("myitems");
        TestSteps.login();
        Intent opener = new Intent(RuntimeEnvironment.getApplication(), MyFragmentContainer.class)
                .putExtra("show", "MyPage").putExtra("from", "normal");
        return Robolectric.buildActivity(MyFragmentContainer.class, opener).setup().get();
    }

    /** Taps tab on My Page and returns the closet grid once it has its adapter. */
    private static GridView closetTab(MyFragmentContainer page, int tab) throws InterruptedException {
        page.findViewById(tab).performClick();
        // The grid may not exist until the tapped tab's content is added, so both its presence and
        // its adapter are awaited.
        StubServers.waitFor(() -> page.findViewById(R.id.GridViewUnPublished) != null
                && ((GridView) page.findViewById(R.id.GridViewUnPublished)).getAdapter() != null);
        return page.findViewById(R.id.GridViewUnPublished);
    }
}
