/*
 * Robolectric tests that drive the explore pages of the home activity Main_Bottom_Page against the
 * "explore" and "shop" StubServers scenarios. Each test builds the activity and reaches a
 * StaggeredGridView page. It waits until the grid's adapter holds data, then reads cards that the
 * adapter inflates, or taps them. Launched screens are read back from the activity's started
 * intents. Request parameters are read from the calls the backend recorded last for a path.
 */
package com.ralvato.app.explore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.StaggeredGridView.StaggeredGridView;
import com.ralvato.app.instrazefilter.Detail_Store_Affilate_page;
import com.ralvato.app.java.Detail_Page_Looks;
import com.ralvato.app.java.Main_Bottom_Page;
import com.ralvato.app.search.SearchHistoryActivity;
import com.ralvato.app.stubs.BackendStub;
import com.ralvato.app.stubs.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The explore tab of the home screen shows outfits, which open a look or the search. */
@RunWith(RobolectricTestRunner.class)
public class ExploreTest {

    /**
     * Runs before every test, so each activity below is built for a signed-in user.
     */
    @Before
    public void login() {
        TestSteps.login();
    }

    /** Opens the explore tab of the home screen and returns its page of the given type. */
    private static <T extends Fragment> T explorePage(Main_Bottom_Page home, Class<T> type) throws Exception {
        // Tapping this switches the main container, and the fragment may be swapped in later, so
        // the next line waits for the container to hold an ExploreTabsFragment by type before
        // casting.
        home.findViewById(R.id.lin_click_search).performClick();
        StubServers.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ExploreTabsFragment);
        ExploreTabsFragment explore = (ExploreTabsFragment) home.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // The pages are children of the tabs fragment, so they are looked up in its child fragment
        // manager; the first page of the asked type wins.
        for (Fragment page : explore.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        // No attached page of that type gives null, and the caller's getView() then throws rather
        // than failing an assertion.
        return null;
    }

    @Test
    public void exploreTabShowsOutfitsThatOpenALook() throws Exception {
        StubServers.start("explore");
        Main_Bottom_Page home = Robolectric.buildActivity(Main_Bottom_Page.class, new Intent()).setup().get();
        ExploreOutfitsFragment outfits = explorePage(home, ExploreOutfitsFragment.class);
        final StaggeredGridView grid = outfits.getView().findViewById(R.id.grid_explore);
        // The adapter can be set before any outfits arrive, so the wait also needs a count above
        // zero; after it the outfit request has been made.
        StubServers.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // The request for the first load must name user "u1" and page "1".
        BackendStub.Call asked = StubServers.backend().lastCall("/android/v10/outfit-looks");
        assertEquals("u1", asked.form.get("userId"));
        assertEquals("1", asked.form.get("pageId"));

        // getView with a null convertView inflates a fresh card for position 0, so its views can
        // be read and clicked without the grid being laid out.
        android.view.View card = grid.getAdapter().getView(0, null, grid);
        assertEquals("Summer set", ((TextView) card.findViewById(R.id.tvTitle)).getText().toString());
        card.findViewById(R.id.ivSetImg).performClick();
        // getNextStartedActivity removes the intent it returns, so the check at the end sees only
        // the search screen.
        Intent look = shadowOf(home).getNextStartedActivity();
        assertEquals(Detail_Page_Looks.class.getName(), look.getComponent().getClassName());
        assertEquals("l1", look.getStringExtra("look_id"));

        outfits.getView().findViewById(R.id.searchLayout).performClick();
        assertEquals(SearchHistoryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void itemsTabKeepsThePageWhenOneProductLacksItsImage() throws Exception {
        StubServers.start("explore");
        Main_Bottom_Page home = Robolectric.buildActivity(Main_Bottom_Page.class, new Intent()).setup().get();
        ExploreItemsFragment items = explorePage(home, ExploreItemsFragment.class);
        final StaggeredGridView grid = items.getView().findViewById(R.id.grid_explore);
        // Only the adapter is awaited here, so a page that loaded no cards fails on the count
        // below instead of timing out.
        StubServers.waitFor(() -> grid.getAdapter() != null);
        assertEquals(1, grid.getAdapter().getCount());
        android.view.View card = grid.getAdapter().getView(0, null, grid);
        // The offer price is shown with a space after the dollar sign.
        assertEquals("$ 25.00", ((TextView) card.findViewById(R.id.txt_prdt_offer_price)).getText().toString());
    }

    @Test
    public void shopPageShowsTheLoadedProductsAndATapOpensOne() throws Exception {
        StubServers.start("shop");
        Main_Bottom_Page home = Robolectric.buildActivity(Main_Bottom_Page.class, new Intent()).setup().get();
        // The outfits fragment is put straight into the main container, without the explore tabs;
        // commitNow makes its view exist before the next line.
        Fragment shop = ExploreOutfitsFragment.newInstance();
        home.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, shop).commitNow();
        final StaggeredGridView grid = shop.getView().findViewById(R.id.grid_explore);
        StubServers.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        // Real children with bounds exist only after a layout pass, and getChildAt below needs
        // them.
        TestSteps.layOut(home);
        // a tap on the product (the header comes first) goes to the product's own cell
        View cell = grid.getChildAt(1);
        // The tap lands at the middle of the cell in the grid's coordinates; a cell with left 0
        // and width 200 gives x = 100.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart make a short tap, not a long press or a
        // scroll, so the grid handles it as an item click.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent product = TestSteps.nextStarted(home);
        assertEquals(Detail_Store_Affilate_page.class.getName(), product.getComponent().getClassName());
        assertEquals("p1", product.getStringExtra("prod_id"));
    }
}
