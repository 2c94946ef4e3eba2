/*
 * Each test starts the stub servers with a named fixture set, builds an activity with Robolectric,
 * and polls with StubServers.waitFor until the adapters fill from the backend. It then taps a row
 * and checks the intent for the next screen. Robolectric only records started intents, so the test
 * builds each next screen itself from the recorded intent, which carries the query or brand
 * forward. Backend requests are checked through the calls the stub records. Recent searches are
 * checked through RecentsHelper and the Room database.
 */
package com.ralvato.app.search;

import static com.ralvato.app.TestSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.filters.ComboSearchActivity;
import com.ralvato.app.java.Detail_Page;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.stubs.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Recent and trending searches, the search tabs' suggestions, and on to the results. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    /**
     * Runs before every test, so each screen below opens after TestSteps.login.
     */
    @Before
    public void login() {
        TestSteps.login();
    }

    /**
     * RecyclerView creates and binds its child rows only during layout, so getChildAt returns
     * nothing until the list is measured and laid out at this fixed 480 by 2000 pixel size.
     */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    @Test
    public void historySuggestionsAndResults() throws Exception {
        StubServers.start("search");
        // Seeds one recent search before the history screen opens, so its first load lists it.
        new RecentsHelper(RuntimeEnvironment.getApplication()).addArticle("red dress");

        SearchHistoryActivity history = Robolectric.buildActivity(SearchHistoryActivity.class).setup().get();
        final RecyclerView rows = history.findViewById(R.id.rvSearch);
        // The adapter fills after the screen's requests return, so the test waits for four rows:
        // the RECENT SEARCH header, red dress, the TRENDING header and boots.
        StubServers.waitFor(() -> rows.getAdapter().getItemCount() == 4);
        layout(rows);
        assertEquals(Arrays.asList("RECENT SEARCH", "red dress", "TRENDING", "boots"), texts(rows));

        // Child 0 is the header, so child 1 is the red dress row, whose text should travel on as
        // the query extra.
        rows.getChildAt(1).performClick();
        Intent tabs = shadowOf(history).getNextStartedActivity();
        assertEquals(SearchTabsActivity.class.getName(), tabs.getComponent().getClassName());
        assertEquals("red dress", tabs.getStringExtra("query"));

        // The recorded intent is turned into a real activity here, because Robolectric does not
        // start the next activity on its own.
        SearchTabsActivity search = Robolectric.buildActivity(SearchTabsActivity.class, tabs).setup().get();
        final ListView suggestions = search.findViewById(R.id.lv_searchlist);
        // The adapter may still be null until the suggester call answers, so both checks are
        // needed.
        StubServers.waitFor(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() == 1);
        assertEquals("red dress", StubServers.backend().lastCall("/android/v10/suggesster-search").query.get("searchkey"));
        // getView builds the row directly, because a ListView has no child rows before layout.
        View row = suggestions.getAdapter().getView(0, null, suggestions);
        assertEquals(Arrays.asList("Zara", "brand"), texts(row));

        suggestions.performItemClick(row, 0, 0);
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(ComboSearchActivity.class.getName(), results.getComponent().getClassName());
        // The search extra is the brand name followed by a space, and the brand id goes separately
        // as b7.
        assertEquals("Zara ", results.getStringExtra("search"));
        assertEquals("b7", results.getStringExtra("brand"));
        // Looks up the tapped brand by its id b7 to prove the suggestion tap was stored among the
        // recent searches.
        assertTrue(RoomDb.getRoomDb(search).recentSearchDao().findById("b7") > 0);

        // the search text itself, on the first tab, opens the product results
        ((EditText) search.findViewById(R.id.etSearchTabs)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search action starts the product results, and the recorded intent is built straight
        // into ComboSearchActivity.
        ComboSearchActivity products = Robolectric.buildActivity(ComboSearchActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        final GridView grid = products.findViewById(R.id.gridViewShopstyle);
        StubServers.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // The product request carries the typed text, not the brand, as its fts parameter.
        assertEquals("red dress", StubServers.backend().lastCall("/api/v2/products").query.get("fts"));
        assertEquals("Zara ankle boots", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void removingARecentSearchForgetsIt() throws Exception {
        StubServers.start("search");
        RecentsHelper recents = new RecentsHelper(RuntimeEnvironment.getApplication());
        recents.addArticle("red dress");
        recents.addArticle("boots");
        SearchHistoryActivity history = Robolectric.buildActivity(SearchHistoryActivity.class).setup().get();
        final RecyclerView rows = history.findViewById(R.id.rvSearch);
        // Two recents give five rows: the header, boots, red dress, the trending header and one
        // trending entry. The newest entry, boots, comes first although it was added last.
        StubServers.waitFor(() -> rows.getAdapter().getItemCount() == 5);
        layout(rows);
        assertEquals("boots", texts(rows.getChildAt(1)).get(0));
        // Removing boots must update both the stored recents and the adapter, which drops from
        // five rows to four.
        rows.getChildAt(1).findViewById(R.id.ibRemove).performClick();
        assertEquals(Arrays.asList("red dress"), recents.getArticles());
        assertEquals(4, rows.getAdapter().getItemCount());
    }

    @Test
    public void theItemsShownStayWhenTheLastPageIsEmpty() throws Exception {
        StubServers.start("search_items");
        // TabType ITEMS opens the tabs screen on the item search fragment for the query red.
        Intent intent = new Intent().putExtra("query", "red").putExtra("TabType", "ITEMS");
        SearchTabsActivity search = Robolectric.buildActivity(SearchTabsActivity.class, intent).setup().get();
        // The item fragment is found by type among the activity's fragments, because its position
        // in the list is not fixed.
        ItemSearchFragment items = (ItemSearchFragment) search.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ItemSearchFragment).findFirst().get();
        final ListView list = items.getView().findViewById(R.id.listView);
        StubServers.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        // scrolled to the end: page 2 brings nothing more
        StubServers.start("search_items_end");
        // AbsListView has no getter for its scroll listener, so the private field is read to drive
        // the paging code directly.
        AbsListView.OnScrollListener paging = ReflectionHelpers.getField(list, "mOnScrollListener");
        // First visible 0, three visible and three in total puts the last item on screen. The idle
        // state that follows triggers the next page.
        paging.onScroll(list, 0, 3, 3);
        paging.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Waits until a request body asks for page 2, which shows that the scroll reached the
        // paging request.
        StubServers.waitFor(() -> StubServers.backend().calls().stream().anyMatch(c -> c.body != null && c.body.contains("\"pageId\":2")));
        final View spinner = items.getView().findViewById(R.id.progressBar);
        // The progress bar turning GONE marks the end of the empty page's handling, so the count
        // check after it is not early.
        StubServers.waitFor(() -> spinner.getVisibility() == View.GONE);

        assertEquals(3, list.getAdapter().getCount());
        // Item 1 of the three still shown opens Detail_Page with that product's slug.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent product = shadowOf(search).getNextStartedActivity();
        assertEquals(Detail_Page.class.getName(), product.getComponent().getClassName());
        assertEquals("red-dress", product.getStringExtra("prdt_slug"));
    }
}
