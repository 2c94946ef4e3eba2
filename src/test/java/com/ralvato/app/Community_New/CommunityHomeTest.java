/*
 * Robolectric tests for the community screens, run against stub servers loaded with the
 * "community" scenario after TestSteps.login. Each test builds an activity, waits for its backend
 * reply, then checks the rows shown and the requests recorded by the backend stub. Robolectric
 * does not launch the activities a click starts, so the main test pops each started intent and
 * builds the next activity from it. In this way it follows the tab, the interest picker, the
 * interest groups and the recently joined list in turn.
 */
package com.ralvato.app.Community_New;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.java.Main_Bottom_Page;
import com.ralvato.app.stubs.BackendStub;
import com.ralvato.app.stubs.StubServers;

import static org.junit.Assert.assertNull;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The community tab lists my groups; browsing by interest joins the groups picked. */
@RunWith(RobolectricTestRunner.class)
public class CommunityHomeTest {

    @Test
    public void browseInterestsAndJoinGroups() throws Exception {
        // The names and ids asserted below ("Street Style", "Boho", "g2" and so on) come from this
        // scenario's stub replies.
        StubServers.start("community");
        TestSteps.login();
        Intent tab = new Intent().putExtra("from", "community");
        // The "from" extra set to "community" is expected to open the bottom page on its community
        // tab, where list_my_groups lives.
        final Main_Bottom_Page home = Robolectric.buildActivity(Main_Bottom_Page.class, tab).setup().get();
        final RecyclerView myGroups = home.findViewById(R.id.list_my_groups);
        // The adapter is only set once the groups request has been answered, so reading rows
        // before this would find nothing.
        StubServers.waitFor(() -> myGroups.getAdapter() != null);
        assertEquals("Street Style", TestSteps.rowText(myGroups, 0, R.id.tv_groupname));
        // The user id the request carries is expected to match the account TestSteps.login signed
        // in.
        assertEquals("u1", StubServers.backend().lastCall("/android/v10/get-all-my-groups-list").query.get("userId"));

        home.findViewById(R.id.llay_browse).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // intent can be read only once.
        Intent browse = shadowOf(home).getNextStartedActivity();
        assertEquals(SelectCommunityInterestsActivity.class.getName(), browse.getComponent().getClassName());
        final SelectCommunityInterestsActivity interests = Robolectric.buildActivity(SelectCommunityInterestsActivity.class, browse).setup().get();
        final ViewGroup tags = interests.findViewById(R.id.tagcontainerLayout);
        // The scenario offers two interest tags; this waits until both are added as child views.
        StubServers.waitFor(() -> tags.getChildCount() == 2);
        // The first tag is the one sent as "Boho" in the tags form field checked below.
        tags.getChildAt(0).performClick();
        interests.findViewById(R.id.btn_find).performClick();

        Intent picked = shadowOf(interests).getNextStartedActivity();
        final InterestGroupsActivity groups = Robolectric.buildActivity(InterestGroupsActivity.class, picked).setup().get();
        // llay_parent gets one child per category of groups returned, and the stub returns a
        // single category.
        StubServers.waitFor(() -> ((ViewGroup) groups.findViewById(R.id.llay_parent)).getChildCount() == 1);
        // The picked tags go out as a JSON array of their names in a form field, not as repeated
        // parameters.
        assertEquals("[\"Boho\"]", StubServers.backend().lastCall("/android/organizer/tag-group-lists").form.get("tags"));
        // The title embeds the number of communities returned, here 1.
        assertEquals("Here are 1 communities based on your interests", TestSteps.text(groups, R.id.tv_title));
        RecyclerView category = groups.findViewById(R.id.recycle);
        assertEquals("Boho Lovers", TestSteps.rowText(category, 0, R.id.tv_groupname));

        groups.findViewById(R.id.btn_done).performClick();
        // The join reply starts the next activity, so once one is queued the add-members call has
        // already been recorded.
        StubServers.waitFor(() -> shadowOf(groups).peekNextStartedActivity() != null);
        BackendStub.Call join = StubServers.backend().lastCall("/android/v10/add-multiple-group-members");
        // Only the group shown in the category list, g2, is joined, and it is sent as a JSON
        // array.
        assertEquals("[\"g2\"]", join.form.get("groupIds"));
        Intent joined = shadowOf(groups).getNextStartedActivity();
        RecentlyJoinedGroups done = Robolectric.buildActivity(RecentlyJoinedGroups.class, joined).setup().get();
        assertEquals("Boho Lovers", TestSteps.rowText((RecyclerView) done.findViewById(R.id.rec_recent_list), 0, R.id.tv_groupname));
        // The groups page finishes itself after opening the recently joined list.
        assertTrue(groups.isFinishing());
    }

    @Test
    public void findWithoutInterestIsRefused() throws Exception {
        StubServers.start("community");
        TestSteps.login();
        // Built directly with an intent, not reached through the tab.
        final SelectCommunityInterestsActivity interests = Robolectric.buildActivity(SelectCommunityInterestsActivity.class,
                new Intent().putExtra("hide", "skip")).setup().get();
        final ViewGroup tags = interests.findViewById(R.id.tagcontainerLayout);
        StubServers.waitFor(() -> tags.getChildCount() == 2);
        // Find is pressed without selecting any tag.
        interests.findViewById(R.id.btn_find).performClick();
        assertEquals("Please select atleast one of your interest", TestSteps.message(TestSteps.pkDialog()));
        // Null means the refused click started no activity.
        assertNull(shadowOf(interests).getNextStartedActivity());
    }

    @Test
    public void localCommunitiesNotYetCachedShowEmptyList() throws Exception {
        StubServers.start("community");
        TestSteps.login();
        // Page 1 of the local communities, for which the scenario holds nothing yet.
        LocalCommunity local = Robolectric.buildActivity(LocalCommunity.class, new Intent().putExtra("page", 1)).setup().get();
        assertEquals(View.VISIBLE, local.findViewById(R.id.tv_noitem).getVisibility());
        // getLatestDialog would return null if no dialog had ever been shown, so this also
        // requires that one was shown and has since been closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
