/*
 * Robolectric tests open My Reviews with the "reviews" stub data and read the first row of the
 * buying and selling lists through their adapters. Tests cover the tab switch, the time zone used
 * for the review date, and loading the next page on scroll. The time-zone test restores the JVM
 * default zone in finally, since that default is shared by every test in the run.
 */
package com.ralvato.app.java;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.stubs.StubServers;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My reviews, as a buyer and as a seller. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {

    /**
     * Builds row 0 with getView rather than from the laid-out list; it needs a set adapter with at
     * least one row, and a null adapter throws NullPointerException.
     */
    private static String rowText(ListView list, int id) {
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void buyingReviewsShowFirstAndSellingReviewsOnTheirTab() throws Exception {
        TestSteps.login();
        StubServers.start("reviews");
        My_Reviews reviews = Robolectric.buildActivity(My_Reviews.class).setup().get();
        final ListView buying = reviews.findViewById(R.id.buying_list);
        StubServers.waitFor(() -> buying.getAdapter() != null);
        // The purchase-reviews request sends the user id as the from field.
        assertEquals("u1", StubServers.backend().lastCall("/android/json/v10/get-purchase-reviews").form.get("from"));
        assertEquals("Lovely dress", rowText(buying, R.id.pro_review_msg));
        assertEquals("ann", rowText(buying, R.id.user_name));

        // Tapping selling fills its own list; the test waits for its adapter, then checks that
        // selling is visible and buying is gone.
        reviews.findViewById(R.id.selling_btn).performClick();
        final ListView selling = reviews.findViewById(R.id.selling_list);
        StubServers.waitFor(() -> selling.getAdapter() != null);
        assertEquals(View.VISIBLE, selling.getVisibility());
        assertEquals(View.GONE, buying.getVisibility());
        assertEquals("Fast shipping", rowText(selling, R.id.pro_review_msg));
        assertEquals("bob", rowText(selling, R.id.user_name));
    }

    @Test
    public void reviewTimeIsShownInTheDevicesZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The expected time string only holds in America/New_York, since the row is formatted in
        // the JVM default zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            TestSteps.login();
            StubServers.start("reviews");
            My_Reviews reviews = Robolectric.buildActivity(My_Reviews.class).setup().get();
            final ListView buying = reviews.findViewById(R.id.buying_list);
            StubServers.waitFor(() -> buying.getAdapter() != null);
            assertEquals("2 Jan 2020 5:00 AM", rowText(buying, R.id.pro_review_date));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void scrollingToTheEndAddsTheNextPage() throws Exception {
        TestSteps.login();
        StubServers.start("reviews");
        My_Reviews reviews = Robolectric.buildActivity(My_Reviews.class).setup().get();
        final ListView buying = reviews.findViewById(R.id.buying_list);
        StubServers.waitFor(() -> buying.getAdapter() != null);
        AbsListView.OnScrollListener scroll = shadowOf(buying).getOnScrollListener();
        // onScroll reports first visible 0, one visible, one total, so the last row is in view;
        // the idle state change then asks for the next page.
        scroll.onScroll(buying, 0, 1, 1);
        scroll.onScrollStateChanged(buying, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        StubServers.waitFor(() -> buying.getAdapter().getCount() == 2);
        // The follow-up request asks for pageId 2, and its row is added to the list, making two.
        assertEquals("2", StubServers.backend().lastCall("/android/json/v10/get-purchase-reviews").form.get("pageId"));
    }
}
