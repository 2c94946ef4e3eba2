/*
 * Robolectric tests for ComboSearchActivity, the product search that an explore category opens,
 * and for the fetching of retailer filter rows. The first test stores a category in the Room
 * database, opens the search and waits for the product grid. It then drives the brand filter
 * dialog and the chips of selected filters. After each step it reads the query of the
 * /api/v2/products request the backend recorded. The second test seeds a lone price filter row and
 * checks that StatusCacheService and the search screen each still fetch retailers.
 */
package com.ralvato.app.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.filters.pojo.FilterPojo;
import com.ralvato.app.filters.pojo.MasterCategory;
import com.ralvato.app.instrazefilter.Detail_Store_Affilate_page;
import com.ralvato.app.roomdb.FilterPojoDao;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.roomdb.status_cacher.StatusCacheService;
import com.ralvato.app.search.SearchJobTest;
import com.ralvato.app.stubs.BackendStub;
import com.ralvato.app.stubs.StubServers;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

/** The product search as an explore category opens it, and its brand filter. */
@RunWith(RobolectricTestRunner.class)
public class ProductSearchTest {

    @Before
    public void login() {
        // Runs before each test, so the screens below open for a signed-in user.
        TestSteps.login();
    }

    @Test
    public void searchShowsProductsAndTheBrandFilterNarrowsThem() throws Exception {
        // a fresh EventBus, as in a new process: a ComboSearchActivity that an earlier test left
        // open would take this search's filter events too
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // The scenario is started after the EventBus reset and before the activity exists, so the
        // first product requests already go to it.
        StubServers.start("search");
        // the categories as an earlier visit stored them
        MasterCategory jeans = new MasterCategory();
        jeans.setIdName("jeans");
        jeans.setName("Jeans");
        jeans.setParent_id("womens-clothes");
        // Stored before the activity is built, so the category "jeans" is in the database when the
        // screen starts up for it.
        RoomDb.getRoomDb(RuntimeEnvironment.getApplication()).masterCategoryDao().insertList(Collections.singletonList(jeans));
        // The "category" extra is the id "jeans" that the product requests must send as "cat".
        Intent intent = new Intent().putExtra("category", "jeans").putExtra("header_title", "Women's Jeans  ");
        final ComboSearchActivity search = Robolectric.buildActivity(ComboSearchActivity.class, intent).setup().get();
        final GridView grid = search.findViewById(R.id.gridViewShopstyle);
        // first the products without models (the "no model" retailers), then all of them
        StubServers.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2
                && RoomDb.getRoomDb(search).masterBrandDao().count() > 0);
        // calls() keeps request order, so findFirst picks the earliest products request, which
        // must carry the "fl" filter, while the last one must have none.
        BackendStub.Call noModel = StubServers.backend().calls().stream()
                .filter(c -> c.path.equals("/api/v2/products")).findFirst().get();
        assertEquals("jeans", noModel.query.get("cat"));
        assertEquals("r494", noModel.query.get("fl"));
        assertNull(StubServers.backend().lastCall("/api/v2/products").query.get("fl"));
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Zara ankle boots", ((TextView) cell.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("$30.00", ((TextView) cell.findViewById(R.id.tv_price)).getText().toString());

        search.findViewById(R.id.dropDownBrand).performClick();
        // Running the main looper commits the pending dialog transaction, so the fragment tagged
        // "Filters" can be found.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment filters = (DialogFragment) search.getSupportFragmentManager().findFragmentByTag("Filters");
        RecyclerView brands = filters.getView().findViewById(R.id.recyclerView);
        // The RecyclerView has no children until it is laid out, and getChildAt(0) needs the first
        // brand row.
        SearchJobTest.layout(brands);
        assertEquals("Zara", ((TextView) brands.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        // Emptied so that lastCall below can only return requests made after the brand tap.
        StubServers.backend().calls().clear();
        ((EditText) search.findViewById(R.id.etSearchTabs)).setText("H&M");
        brands.getChildAt(0).performClick();
        StubServers.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        BackendStub.Call filtered = StubServers.backend().lastCall("/api/v2/products");
        // Picking the brand puts its id "b7" in "fl" in place of the retailer value of the first
        // load.
        assertEquals("b7", filtered.query.get("fl"));
        assertEquals("jeans", filtered.query.get("cat"));
        assertEquals("H&M", filtered.query.get("fts"));
        // After the filter is used, the brand table holds exactly one brand that
        // getShopstyleBrands returns.
        assertEquals(1, RoomDb.getRoomDb(search).masterBrandDao().getShopstyleBrands().size());

        // The item click uses a freshly inflated view for position 0, with id 0, because the grid
        // has not been laid out.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent product = shadowOf(search).getNextStartedActivity();
        assertEquals(Detail_Store_Affilate_page.class.getName(), product.getComponent().getClassName());
        assertEquals("p1", product.getStringExtra("prod_id"));
        assertEquals("http://shop.test/p1", product.getStringExtra("prod_click_url"));

        // removing the category's chip drops the category, and the brand stays
        RecyclerView chips = search.findViewById(R.id.rv_sel_filter);
        SearchJobTest.layout(chips);
        // The chips list the brand first and then the category, so the category's remove button is
        // on the second child.
        assertEquals(Arrays.asList("Zara", "jeans"), TestSteps.texts(chips));
        StubServers.backend().calls().clear();
        chips.getChildAt(1).findViewById(R.id.rel_remove_selected).performClick();
        StubServers.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        BackendStub.Call unfiltered = StubServers.backend().lastCall("/api/v2/products");
        // Without its chip the category is no longer sent, while the brand filter "b7" is still
        // applied.
        assertNull(unfiltered.query.get("cat"));
        assertEquals("b7", unfiltered.query.get("fl"));
    }

    @Test
    public void retailersMissingAfterAFailedFirstStartAreFetchedOnTheNext() throws Exception {
        StubServers.start("retailers");
        // the price row that a first start seeded while its retailer request failed
        FilterPojoDao filters = RoomDb.getRoomDb(RuntimeEnvironment.getApplication()).filterPojoDao();
        // Emptied first so that only the price row below is in the table, as after the failed
        // first start.
        filters.clearAll();
        FilterPojo price = new FilterPojo();
        price.setPojo_type("price");
        filters.insert(price);
        // Creates the service and delivers one start command with no flags and start id 1, which
        // begins its fetching.
        Robolectric.buildService(StatusCacheService.class).create().startCommand(0, 1);
        // Retailer rows must appear although the table is not empty, since it already held a price
        // row.
        StubServers.waitFor(() -> !filters.getPojo("retailer").isEmpty());
        assertEquals("Nordstrom", filters.getPojo("retailer").get(0).getName());
        // The price row is neither duplicated nor removed by the fetch.
        assertEquals(1, filters.getPojo("price").size());
        // the search screen fetches them on the same terms
        filters.clearAll();
        filters.insert(price);
        Robolectric.buildActivity(ComboSearchActivity.class, new Intent().putExtra("category", "jeans")).setup();
        StubServers.waitFor(() -> !filters.getPojo("retailer").isEmpty());
        // Leaves the filter table empty once the test is over.
        filters.clearAll();
    }
}
