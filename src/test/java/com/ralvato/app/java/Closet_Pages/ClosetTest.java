/*
 * Exercises another user's closet, the logged-in user's own page opened in MyFragmentContainer,
 * and the closet filter screens against StubServers. Each test logs in first and starts the
 * servers with the "closet" or "mypage" fixture folder. Filter choices pass between screens
 * through Session_Filter. Tests seed it directly or through the department and brand pickers, then
 * a ClosetFilterActivity reads it back. On submit the choices go out as JSON in the filter query
 * parameter of filter-result. Checks cover both the sent requests and the visible text.
 */
package com.ralvato.app.java.Closet_Pages;

import static com.ralvato.app.TestSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.ClosetFilterActivity;
import com.ralvato.app.java.Filter_java.Brand_Filter;
import com.ralvato.app.java.Filter_java.Filter_Department;
import com.ralvato.app.messages.Activity_shopMessages_DetailPage;
import com.ralvato.app.stubs.BackendStub;
import com.ralvato.app.stubs.StubServers;
import com.ralvato.app.utils.Session_Filter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.ArrayList;
import java.util.Collections;

/** Another user's closet, my page and the closet filter. */
@RunWith(RobolectricTestRunner.class)
public class ClosetTest {

    @Before
    public void login() {
        TestSteps.login();
    }

    @Test
    public void otherUsersClosetShowsTheShopAndLeadsToItsMessages() throws Exception {
        StubServers.start("closet");
        // alshopid carries the shop id s5, shop_user_id the user u5, and shop_name the handle bea.
        Intent intent = new Intent().putExtra("alshopid", "s5").putExtra("shop_name", "bea").putExtra("shop_user_id", "u5");
        final Closet_Other_User closet = Robolectric.buildActivity(Closet_Other_User.class, intent).setup().get();
        StubServers.waitFor(() -> text(closet, R.id.TvShopName).equals("Bea's closet"));
        // The user details are fetched by the shop_user_id extra.
        assertEquals("u5", StubServers.backend().lastCall("/android/v10/get-user-details").query.get("userId"));
        assertEquals("@bea", text(closet, R.id.txt_closet_username));
        assertEquals("Bea Stone", text(closet, R.id.TvSellerName));
        assertEquals("Follow", text(closet, R.id.txt_follow_follower_status));
        // The looks list for another user is requested with otherUser set to the string true.
        BackendStub.Call looks = StubServers.awaitCall("/android/json/v10/looks/looks-lists");
        assertEquals("u5", looks.form.get("userId"));
        assertEquals("true", looks.form.get("otherUser"));

        closet.findViewById(R.id.ImAddToSell).performClick();
        // The chat intent's shopId extra carries the user id u5, and userShopId carries the shop
        // id s5.
        Intent chat = shadowOf(closet).getNextStartedActivity();
        assertEquals(Activity_shopMessages_DetailPage.class.getName(), chat.getComponent().getClassName());
        assertEquals("u5", chat.getStringExtra("shopId"));
        assertEquals("s5", chat.getStringExtra("userShopId"));

        closet.findViewById(R.id.lin_today_deal).performClick();
        // Idling lets the sale tab attach its grid; the wait then covers the items reply arriving.
        shadowOf(Looper.getMainLooper()).idle();
        StubServers.waitFor(() -> closet.findViewById(R.id.GridViewTodayDeal) != null
                && ((GridView) closet.findViewById(R.id.GridViewTodayDeal)).getAdapter() != null);
        GridView items = closet.findViewById(R.id.GridViewTodayDeal);
        assertEquals(2, items.getAdapter().getCount());
        // Lays out the screen so the grid has child views; other users' items show neither the
        // edit nor the remove icon.
        TestSteps.layOut(closet);
        assertFalse(items.getChildAt(0).findViewById(R.id.imag_product_edit).isShown());
        assertFalse(items.getChildAt(0).findViewById(R.id.imag_product_remove).isShown());
    }

    @Test
    public void myPageFiltersTheClosetByADepartment() throws Exception {
        // Opens the logged-in user's own page, so the details request below uses u1.
        Intent open = new Intent().putExtra("show", "MyPage").putExtra("from", "normal");
        StubServers.start("mypage");
        final MyFragmentContainer page = Robolectric.buildActivity(MyFragmentContainer.class, open).setup().get();
        StubServers.waitFor(() -> text(page, R.id.txt_closet_username).equals("@ann"));
        assertEquals("u1", StubServers.backend().lastCall("/android/v10/get-user-details").query.get("userId"));

        ClosetFilterActivity filter = TestSteps.open(page, R.id.Layout_Filter, ClosetFilterActivity.class);
        final Filter_Department department = TestSteps.open(filter, R.id.Department_layout, Filter_Department.class);
        final ExpandableListView tree = department.findViewById(R.id.expand_categories);
        // The tree has a single top group, and its child is itself an ExpandableListView. That
        // inner list's first group is Dresses and its first child Maxi; clicking Maxi saves c3
        // under key_categori_id in Session_Filter.
        StubServers.waitFor(() -> tree.getExpandableListAdapter() != null);
        assertEquals(1, tree.getExpandableListAdapter().getGroupCount());
        tree.expandGroup(0);
        ExpandableListView inner = (ExpandableListView) tree.getExpandableListAdapter().getChildView(0, 0, true, null, tree);
        View dresses = inner.getExpandableListAdapter().getGroupView(0, false, null, inner);
        View maxi = inner.getExpandableListAdapter().getChildView(0, 0, true, null, inner);
        assertEquals("Dresses", ((android.widget.TextView) dresses.findViewById(R.id.lblListItem)).getText().toString());
        maxi.findViewById(R.id.lblListItem).performClick();
        assertEquals("c3", new Session_Filter(RuntimeEnvironment.getApplication()).get_saved_categories().get("key_categori_id"));

        ClosetFilterActivity chosen = TestSteps.open(department, R.id.text_name_Right, ClosetFilterActivity.class);
        // Back on the filter, the department line shows the picked Maxi.
        assertEquals("Maxi", text(chosen, R.id.txt_depart_text));
        chosen.findViewById(R.id.txt_submit).performClick();
        // Submit sends c3 both as the category query of filterpage and as categoryIds inside the
        // filter JSON of filter-result.
        StubServers.waitFor(() -> StubServers.backend().lastCall("/android/json/v10/filter-result") != null);
        assertEquals("c3", StubServers.backend().lastCall("/android/v10/json/filterpage").query.get("category"));
        assertTrue(StubServers.backend().lastCall("/android/json/v10/filter-result").query.get("filter").contains("\"categoryIds\":\"c3\""));
    }

    @Test
    public void otherUsersSaleTabAsksForThatUsersItems() throws Exception {
        StubServers.start("closet");
        Intent intent = new Intent().putExtra("alshopid", "s5").putExtra("shop_user_id", "u5");
        Closet_Other_User closet = Robolectric.buildActivity(Closet_Other_User.class, intent).setup().get();
        closet.findViewById(R.id.lin_today_deal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits until any recorded call carries a filter query, then looks for the user id u5
        // inside that JSON.
        StubServers.waitFor(() -> StubServers.backend().calls().stream().anyMatch(call -> call.query.containsKey("filter")));
        assertTrue(StubServers.backend().calls().stream().anyMatch(call -> String.valueOf(call.query.get("filter")).contains("\"user_id\":\"u5\"")));
        // the user id and the common id each stand as their own parameter
        assertTrue(StubServers.backend().calls().stream().anyMatch(call -> "u5".equals(call.query.get("userId")) && "u5".equals(call.query.get("commonId"))));
    }

    @Test
    public void closetFilterSendsTheSavedPriceRangeAndTags() throws Exception {
        StubServers.start("mypage");
        Session_Filter saved = new Session_Filter(RuntimeEnvironment.getApplication());
        // Seeds a price range of 10 to 50 with an empty list, plus the single tag boho. A fresh
        // filter submitted with nothing else sends them as string values in the JSON. The JSON is
        // the assertion message, so a failure shows what was sent.
        saved.save_pricing_array(new ArrayList<String>(), "10", "50");
        saved.save_tag_filter_array(new ArrayList<String>(Collections.singletonList("boho")));
        ClosetFilterActivity filter = Robolectric.buildActivity(ClosetFilterActivity.class, new Intent()).setup().get();
        filter.findViewById(R.id.txt_submit).performClick();
        String sent = StubServers.awaitCall("/android/json/v10/filter-result").query.get("filter");
        assertTrue(sent, sent.contains("\"min_price\":\"10\"") && sent.contains("\"max_price\":\"50\""));
        assertTrue(sent, sent.contains("\"tags\":\"boho\""));
    }

    @Test
    public void aBrandPickedFromTheSuggestionsIsSavedInTheClosetFilter() throws Exception {
        StubServers.start("mypage");
        // Seeds Zara in the second brand list; the first dropdown suggestion is Zara, and picking
        // it fills the search box.
        new Session_Filter(RuntimeEnvironment.getApplication()).create_brand_array(new ArrayList<>(),
                new ArrayList<String>(Collections.singletonList("Zara")), new ArrayList<>());
        ClosetFilterActivity filter = Robolectric.buildActivity(ClosetFilterActivity.class, new Intent()).setup().get();
        Brand_Filter brands = TestSteps.open(filter, R.id.brand_layout, Brand_Filter.class);
        AutoCompleteTextView search = brands.findViewById(R.id.auto_search_brand);
        search.showDropDown();
        ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        assertEquals("Zara", search.getText().toString());
        // The right header saves the brand, and a newly built filter reads Zara back from the
        // session.
        brands.findViewById(R.id.text_name_Right).performClick();
        ClosetFilterActivity chosen = Robolectric.buildActivity(ClosetFilterActivity.class, new Intent()).setup().get();
        assertEquals("Zara", text(chosen, R.id.txt_brand));
    }

    @Test
    public void sortingThePublishedTabOnMyPageReloadsItSorted() throws Exception {
        StubServers.start("mypage");
        Intent open = new Intent().putExtra("show", "MyPage").putExtra("from", "normal");
        MyFragmentContainer page = Robolectric.buildActivity(MyFragmentContainer.class, open).setup().get();
        // Opens the published tab and its sort dialog. Picking lowest price must close the dialog
        // and reload user details with sort_price in the filter. That reload uses u1 as both
        // userId and commonId.
        page.findViewById(R.id.lin_myitems).performClick();
        page.findViewById(R.id.ImJustShared).performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        sort.findViewById(R.id.rel_lowest_price).performClick();
        assertFalse(sort.isShowing());
        StubServers.waitFor(() -> StubServers.backend().calls().stream().anyMatch(call -> call.path.equals("/android/v10/get-user-details")
                && String.valueOf(call.query.get("filter")).contains("\"sort\":\"sort_price\"")));
        assertTrue(StubServers.backend().calls().stream().anyMatch(call -> String.valueOf(call.query.get("filter")).contains("\"sort\":\"sort_price\"")
                && "u1".equals(call.query.get("userId")) && "u1".equals(call.query.get("commonId"))));
    }
}
