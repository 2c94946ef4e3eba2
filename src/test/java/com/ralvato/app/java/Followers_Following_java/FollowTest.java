/*
 * Drives the follow screens through Robolectric against the stub servers, checking both the
 * request each screen sends and what its rows show. Each test logs in first, starts the stubs
 * under a named set, builds the activity with the intent extras that choose the list, and waits
 * for an adapter before reading rows. The following and follower lists live in
 * MyFragmentContainer. Recommendations come from Recommended_Follower and are marked against ids
 * already stored in the Room following table.
 */
package com.ralvato.app.java.Followers_Following_java;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.roomdb.pojo.FollowingIds;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.stubs.BackendStub;
import com.ralvato.app.stubs.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The following list of the More page, recommendations, and following a user from them. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {

    /**
     * Runs before each test so every screen opens as the logged-in user, whose id "u1" the
     * requests below must carry.
     */
    @Before
    public void login() {
        TestSteps.login();
    }

    @Test
    public void followingListShowsTheUsersAndFollowsOne() throws Exception {
        StubServers.start("follow");
        // These extras pick the following list of one's own closet, so the container loads the
        // list whose request is checked below.
        Intent intent = new Intent().putExtra("show", "following").putExtra("type", "list")
                .putExtra("Type_owner", "Own_closet").putExtra("following_count", "1");
        MyFragmentContainer page = Robolectric.buildActivity(MyFragmentContainer.class, intent).setup().get();
        final RecyclerView list = page.findViewById(R.id.follwer_list);
        // The list loads asynchronously, so rows are read only once an adapter has been set.
        StubServers.waitFor(() -> list.getAdapter() != null);
        assertEquals("u1", StubServers.backend().lastCall("/android/v10/seller/closetfollowings-follwers").form.get("user_id"));
        View row = TestSteps.row(list, 0);
        assertEquals("bea", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        assertEquals("Follow", ((TextView) row.findViewById(R.id.txt_follow_follower_status)).getText().toString());

        // Tapping the follow control sends shop-follow. Once the Room following table holds "u2",
        // the success path has finished, so the request and the row are checked only after that
        // wait.
        row.findViewById(R.id.rel_follow_following).performClick();
        StubServers.waitFor(() -> RoomDb.getRoomDb(RuntimeEnvironment.getApplication()).followingDao().findById("u2") != null);
        BackendStub.Call follow = StubServers.backend().lastCall("/android/v10/seller/shop-follow");
        assertEquals("u2", follow.form.get("shopId"));
        assertEquals("Follow", follow.form.get("type"));
        // After a successful follow, the same row reads "Following" in place of "Follow".
        assertEquals("Following", TestSteps.rowText(list, 0, R.id.txt_follow_follower_status));
    }

    @Test
    public void aFollowTheServerNeverStoredIsUndoneOnTheFollowerRow() throws Exception {
        // no shop-follow document: the request fails
        StubServers.start("follow-refused");
        Intent intent = new Intent().putExtra("show", "follower").putExtra("Type_owner", "Own_closet");
        MyFragmentContainer page = Robolectric.buildActivity(MyFragmentContainer.class, intent).setup().get();
        final RecyclerView list = page.findViewById(R.id.follwer_list);
        StubServers.waitFor(() -> list.getAdapter() != null);
        // The click is not followed by a wait on the response, so the dialog read next must
        // already hold the failure message.
        TestSteps.row(list, 0).findViewById(R.id.rel_follow_following).performClick();
        assertEquals("Please try again later", TestSteps.message(TestSteps.pkDialog()));
        assertEquals("u2", StubServers.backend().lastCall("/android/v10/seller/shop-follow").form.get("shopId"));
        // Because the follow failed, the row's status is back to "Follow".
        assertEquals("Follow", TestSteps.rowText(list, 0, R.id.txt_follow_follower_status));
    }

    @Test
    public void aFollowingListAnswerWithoutTheListShowsNoItems() throws Exception {
        // this answer holds a followers list, no following list
        StubServers.start("follow-refused");
        Intent intent = new Intent().putExtra("show", "following").putExtra("Type_owner", "Own_closet");
        MyFragmentContainer page = Robolectric.buildActivity(MyFragmentContainer.class, intent).setup().get();
        // With no following list in the answer, the empty-state text becomes visible and the
        // loader is hidden.
        StubServers.waitFor(() -> page.findViewById(R.id.TvNoItemFound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.rel_loader_layout).getVisibility());
    }

    @Test
    public void recommendationsMarkUsersAlreadyFollowed() throws Exception {
        StubServers.start("follow");
        // Storing "u3" in the following table before the screen opens lets the adapter mark that
        // recommended user as already followed.
        FollowingIds followed = new FollowingIds();
        followed.setFollowuser("u3");
        RoomDb.getRoomDb(RuntimeEnvironment.getApplication()).followingDao().insertRecord(followed);
        Recommended_Follower page = Robolectric.buildActivity(Recommended_Follower.class).setup().get();
        final ListView list = page.findViewById(R.id.follwer_list);
        StubServers.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The recommendation request names the user as users_Id, not as user_id like the list
        // request above.
        assertEquals("u1", StubServers.backend().lastCall("/android/v10/get/recomended/people").form.get("users_Id"));
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("cy", ((TextView) first.findViewById(R.id.user_name)).getText().toString());
        // The first row reads "Following" because it matches the stored id, while the second row
        // reads "Follow".
        assertEquals("Following", ((TextView) first.findViewById(R.id.txt_follow_follower_status)).getText().toString());
        assertEquals("Follow", ((TextView) second.findViewById(R.id.txt_follow_follower_status)).getText().toString());
    }
}
