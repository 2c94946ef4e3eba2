/*
 * Checks the home feed of Main_Bottom_Page after login against the "feed" fixture. Setup opens
 * home with the Announcement and Login extras, waits for the feed adapter, creates its rows and
 * keeps the first one. Tests then like looks, open the likers list, open a look to comment on it,
 * switch to the following feed and share. Like and comment counts arrive over the CHAT socket:
 * tests wait for the app to ask, then emit the reply through SocketStub. The Room database is
 * checked for cached looks and liked looks.
 */
package com.ralvato.app.java.Feed_Page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.java.Activity_Likes_Members;
import com.ralvato.app.java.Detail_Page_Looks;
import com.ralvato.app.java.Main_Bottom_Page;
import com.ralvato.app.pojo.Looks_Pojo.LooksFeedPojo;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.stubs.BackendStub;
import com.ralvato.app.stubs.SocketStub;
import com.ralvato.app.stubs.StubServers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home feed after log in, liking a look and seeing who liked it. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

    /**
     * Shared by every test; row is the first feed row as it was built during setup.
     */
    Main_Bottom_Page home;
    View row;

    @Before
    public void openHome() throws Exception {
        StubServers.start("feed");
        TestSteps.login();
        Intent opener = new Intent(RuntimeEnvironment.getApplication(), Main_Bottom_Page.class)
                .putExtra("Announcement", true).putExtra("Login", true);
        home = Robolectric.buildActivity(Main_Bottom_Page.class, opener).setup().get();
        final ListView feed = home.findViewById(R.id.lvFeeds);
        StubServers.waitFor(() -> feed.getAdapter() != null);
        // populateItems creates the child views, so getChildAt returns real rows.
        shadowOf(feed).populateItems();
        row = feed.getChildAt(0);
    }

    @Test
    public void homeFeedShowsTheCommunityLooks() throws Exception {
        assertEquals("Summer set", ((TextView) row.findViewById(R.id.prod_name)).getText().toString());
        assertEquals("dora", ((TextView) row.findViewById(R.id.blogname)).getText().toString());
        assertEquals("u1", StubServers.backend().lastCall("/android/json/v10/looks/looks-lists").form.get("userId"));
        // the promoted look comes fourth
        final ListView feed = home.findViewById(R.id.lvFeeds);
        // Five entries are expected, and the promoted look sits at index 3, the fourth place.
        StubServers.waitFor(() -> feed.getAdapter().getCount() == 5);
        View ad = feed.getAdapter().getView(3, null, feed);
        assertEquals("Promoted set", ((TextView) ad.findViewById(R.id.prod_name)).getText().toString());
        assertEquals(View.VISIBLE, ad.findViewById(R.id.tvPromoted).getVisibility());
        // the cached looks keep their plain images beside the webp ones
        List<LooksFeedPojo> cached = RoomDb.getRoomDb(home).looksFeedDao().getAllFeeds();
        // Checks the stored png image of each of the first two cached looks.
        assertEquals("https://img.example/l1.png", cached.get(0).getImagePng());
        assertEquals("https://www.feed.example/img/l2.png", cached.get(1).getImagePng());
    }

    @Test
    public void likeIsSentAndWhoLikedItOpens() throws Exception {
        CheckBox like = row.findViewById(R.id.img_detail_likeproduct);
        // The checkbox is marked pressed before the click, as a touch would leave it.
        like.setPressed(true);
        like.performClick();
        // The like is first stored in Room; the favourite call and the updated count are checked
        // after that.
        StubServers.waitFor(() -> RoomDb.getRoomDb(home).likedLookDao().getAll().size() == 1);
        BackendStub.Call call = StubServers.backend().lastCall("/android/json/v10/looks/add-to-looks-favourite");
        assertEquals("l1", call.form.get("looksId"));
        assertEquals("u1", call.form.get("userId"));
        TextView count = row.findViewById(R.id.txt_detail_like_count);
        assertEquals("4 Likes", count.getText().toString());

        // Tapping the count opens the likers list with the look id as SetId.
        count.performClick();
        Intent likers = shadowOf(home).getNextStartedActivity();
        assertEquals("l1", likers.getStringExtra("SetId"));
        Activity_Likes_Members members = Robolectric.buildActivity(Activity_Likes_Members.class, likers).setup().get();
        final RecyclerView list = members.findViewById(R.id.rvlike_members);
        StubServers.waitFor(() -> list.getAdapter() != null);
        // A RecyclerView creates view holders only after measure and layout, which are called by
        // hand here.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertNotNull(list.findViewHolderForAdapterPosition(0));
        assertEquals("eve", ((TextView) list.getChildAt(0).findViewById(R.id.user_name)).getText().toString());
        assertEquals("l1", StubServers.backend().lastCall("/android/v10/get-set-likes-comments-users").form.get("setId"));
    }

    @Test
    public void likingALookWithoutACountShowsOneLike() throws Exception {
        View second = ((ListView) home.findViewById(R.id.lvFeeds)).getChildAt(1);
        CheckBox like = second.findViewById(R.id.img_detail_likeproduct);
        like.setPressed(true);
        like.performClick();
        // A look with no like count shows the singular 1 Like after the click.
        assertEquals("1 Like", ((TextView) second.findViewById(R.id.txt_detail_like_count)).getText().toString());
        assertEquals("l2", StubServers.awaitCall("/android/json/v10/looks/add-to-looks-favourite").form.get("looksId"));
    }

    @Test
    public void lookOpensFromItsMenuAndTakesAComment() throws Exception {
        row.findViewById(R.id.imgSetMenu).performClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(null, 0, 0);
        Intent opener = shadowOf(home).getNextStartedActivity();
        assertEquals("l1", opener.getStringExtra("look_id"));

        final Detail_Page_Looks look = Robolectric.buildActivity(Detail_Page_Looks.class, opener).setup().get();
        final ListView comments = look.findViewById(R.id.lst_detail_comments);
        StubServers.waitFor(() -> comments.getAdapter() != null);
        assertEquals("Summer set", ((TextView) look.findViewById(R.id.txt_detail_prdtname)).getText().toString());
        assertEquals("@dora", ((TextView) look.findViewById(R.id.txt_detail_username)).getText().toString());
        assertEquals(1, comments.getAdapter().getCount());
        // the like and comment counts come over the socket
        StubServers.waitFor(() -> StubServers.socket().lastEmit(SocketStub.CHAT, "get_looks_all_status") != null);
        Map<String, Object> counts = new HashMap<>();
        counts.put("is_fav", "0");
        counts.put("likes", "3");
        counts.put("comments", "1");
        Map<String, Object> status = new HashMap<>();
        status.put("status", "1");
        status.put("looksDetailData", counts);
        StubServers.socket().emit(SocketStub.CHAT, "get_looks_all_status", status);
        final TextView commentCount = look.findViewById(R.id.txt_detail_commentcount);
        StubServers.waitFor(() -> "1".equals(commentCount.getText().toString()));

        ((EditText) look.findViewById(R.id.edt_detail_comment)).setText("Great look");
        look.findViewById(R.id.rel_detail_commentsend).performClick();
        BackendStub.Call call = StubServers.awaitCall("/android/v10/add-looks-comments");
        assertEquals("Great look", call.form.get("comment"));
        assertEquals("l1", call.form.get("looksId"));
        assertEquals("u1", call.form.get("userId"));
        StubServers.waitFor(() -> "2".equals(commentCount.getText().toString()));
    }

    @Test
    public void lookTakesACommentBeforeItsCountsAndListsCommentersMissingFromUserdata() throws Exception {
        row.findViewById(R.id.imgSetMenu).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        final Detail_Page_Looks look = Robolectric.buildActivity(Detail_Page_Looks.class, shadowOf(home).getNextStartedActivity()).setup().get();
        final ListView comments = look.findViewById(R.id.lst_detail_comments);
        StubServers.waitFor(() -> comments.getAdapter() != null);
        TimeZone zone = TimeZone.getDefault();
        // The default zone is swapped and restored in finally, so other tests keep the default
        // zone. New York is UTC−5 in January.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            View comment = comments.getAdapter().getView(0, null, comments);
            // the server's times are UTC: 03:04Z is 10:04 PM the day before in New York
            assertEquals("1 Jan,2020 10:04 PM", ((TextView) comment.findViewById(R.id.tv_comment_date)).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }

        // the like and comment counts have not come; the new list has a commenter missing from userdata
        StubServers.start("feed_comments");
        final EditText box = look.findViewById(R.id.edt_detail_comment);
        box.setText("Great look");
        look.findViewById(R.id.rel_detail_commentsend).performClick();
        StubServers.waitFor(() -> box.getText().length() == 0);
        StubServers.waitFor(() -> comments.getAdapter().getCount() == 2);
    }

    @Test
    public void followingFeedTakesLikeCountsFromTheSocketByLookId() throws Exception {
        // btnpoll opens the following feed in list_contents, whose first look starts at 3 Likes.
        home.findViewById(R.id.btnpoll).performClick();
        StubServers.waitFor(() -> home.findViewById(R.id.list_contents) != null
                && ((ListView) home.findViewById(R.id.list_contents)).getAdapter() != null);
        final ListView looks = home.findViewById(R.id.list_contents);
        View look = looks.getAdapter().getView(0, null, looks);
        assertEquals("Weekend set", ((TextView) look.findViewById(R.id.prod_name)).getText().toString());
        assertEquals("3 Likes", ((TextView) look.findViewById(R.id.txt_detail_like_count)).getText().toString());
        StubServers.waitFor(() -> StubServers.socket().connected(SocketStub.CHAT));
        Map<String, Object> counts = new HashMap<>();
        counts.put("_id", "l7");
        counts.put("likes", "7");
        counts.put("comments", "2");
        Map<String, Object> status = new HashMap<>();
        // Here status is the number 1, and the counts are matched to a look by its _id l7, giving
        // 7 Likes.
        status.put("status", 1);
        status.put("looksData", Collections.singletonList(counts));
        StubServers.socket().emit(SocketStub.CHAT, "get_user_looks_status", status);
        // getView is called again on each poll so the row reflects the adapter's current data.
        StubServers.waitFor(() -> "7 Likes".equals(((TextView) looks.getAdapter().getView(0, null, looks)
                .findViewById(R.id.txt_detail_like_count)).getText().toString()));
    }

    @Test
    public void shareOffersTheNetworksAndReportsTheShare() throws Exception {
        // Share opens a dialog offering the networks and reports the share with the look id l1 and
        // the owner u9.
        row.findViewById(R.id.lnr_share_external_display).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.img_facebook));
        BackendStub.Call call = StubServers.awaitCall("/android/v10/external-share");
        assertEquals("l1", call.form.get("lookId"));
        assertEquals("u9", call.form.get("product_owner_id"));
    }
}
