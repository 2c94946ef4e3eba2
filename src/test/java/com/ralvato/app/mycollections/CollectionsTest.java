/*
 * Tests of the user's collections, run against stub backend scenarios with a user signed in before
 * each test. The first test follows the grid in MyFragmentContainer into CollectionDetailActivity
 * and on to a product, checking each JSON request body along the way. The other tests cover an
 * empty collection and the paging of collection items. In the paging test the scenario is switched
 * mid-test so that one page request fails and is then asked for again.
 */
package com.ralvato.app.mycollections;

import static com.ralvato.app.TestSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Detail_Page;
import com.ralvato.app.search.SearchJobTest;
import com.ralvato.app.stubs.StubServers;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** My collections as the More page opens them, a collection's items, and on to an item. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    @Before
    public void login() {
        TestSteps.login();
    }

    @Test
    public void browseACollectionAndOpenItsProduct() throws Exception {
        StubServers.start("collections");
        // show = "collections" with type "grid" makes the container show the collections as a
        // grid.
        Intent intent = new Intent().putExtra("show", "collections").putExtra("type", "grid");
        MyFragmentContainer container = Robolectric.buildActivity(MyFragmentContainer.class, intent).setup().get();
        final RecyclerView grid = container.findViewById(R.id.recyclerView);
        StubServers.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        // The request body is JSON naming the signed-in user u1.
        JSONObject asked = new JSONObject(StubServers.backend().lastCall("/android/v10/get-collection").body);
        assertEquals("u1", asked.getString("user_id"));
        // The RecyclerView needs a layout pass before getChildAt returns a row.
        SearchJobTest.layout(grid);
        assertEquals("Winter", texts(grid.getChildAt(0)).get(0));

        grid.getChildAt(0).performClick();
        // The collection opens for a result, and its intent names collection c1.
        ShadowActivity.IntentForResult opened = shadowOf(container).getNextStartedActivityForResult();
        assertEquals(CollectionDetailActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("c1", opened.intent.getStringExtra("collection_id"));

        CollectionDetailActivity detail = Robolectric.buildActivity(CollectionDetailActivity.class, opened.intent).setup().get();
        final RecyclerView items = detail.findViewById(R.id.recyclerView);
        StubServers.waitFor(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 1);
        JSONObject sent = new JSONObject(StubServers.backend().lastCall("/android/v10/collection-detailsv1").body);
        assertEquals("c1", sent.getString("collection_id"));
        // The first page of items is asked for as pageId 1.
        assertEquals(1, sent.getInt("pageId"));
        SearchJobTest.layout(items);
        // Tapping the item's root layout opens Detail_Page with the product's slug.
        items.getChildAt(0).findViewById(R.id.root_layout).performClick();
        Intent product = shadowOf(detail).getNextStartedActivity();
        assertEquals(Detail_Page.class.getName(), product.getComponent().getClassName());
        assertEquals("denim-jacket", product.getStringExtra("prdt_slug"));
    }

    @Test
    public void anEmptyCollectionShowsItsEmptyPage() throws Exception {
        StubServers.start("collection_empty");
        Intent intent = new Intent().putExtra("collection_id", "c2").putExtra("type", "grid");
        final CollectionDetailActivity detail = Robolectric.buildActivity(CollectionDetailActivity.class, intent).setup().get();
        // An empty collection shows the empty layout and hides the scroll view that holds the
        // items.
        StubServers.waitFor(() -> detail.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.nsv_coll_details).getVisibility());
    }

    @Test
    public void aPageThatFailedIsAskedForAgain() throws Exception {
        StubServers.start("collections");
        Intent intent = new Intent().putExtra("collection_id", "c1").putExtra("type", "grid");
        CollectionDetailActivity detail = Robolectric.buildActivity(CollectionDetailActivity.class, intent).setup().get();
        final RecyclerView items = detail.findViewById(R.id.recyclerView);
        StubServers.waitFor(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 1);
        NestedScrollView scroll = detail.findViewById(R.id.nsv_coll_details);
        // The listener the activity set on the scroll view is read from its field, so the test can
        // call it with chosen offsets instead of scrolling.
        NestedScrollView.OnScrollChangeListener paging = ReflectionHelpers.getField(scroll, "mOnScrollChangeListener");

        // a folder with no documents: page 2 fails
        StubServers.start("no-documents");
        // An offset of 100000 lies far past the content, which stands for reaching the end; in
        // this scenario page 2 fails and a toast is shown.
        paging.onScrollChange(scroll, 0, 100000, 0, 99999);
        StubServers.waitFor(() -> ShadowToast.shownToastCount() > 0);

        StubServers.start("collections");
        // With the scenario back, the next scroll asks for page 2 again rather than page 3, so the
        // failed page is not counted as loaded.
        paging.onScrollChange(scroll, 0, 100001, 0, 100000);
        assertEquals(2, new JSONObject(StubServers.awaitCall("/android/v10/collection-detailsv1").body).getInt("pageId"));
        StubServers.waitFor(() -> items.getAdapter().getItemCount() == 2);
    }
}
