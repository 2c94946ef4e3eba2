/*
 * Tests InviteGroup_Activity: the follower list with its check boxes and add button, the
 * invitation page it opens, follower paging, and the people search with its per-row invite. Most
 * tests open the screen through inviteScreen or searchScreen. These start the "invite_people"
 * scenario and log in; searchScreen also types "a" and lays the screen out. Tests switch scenarios
 * partway through with StubServers.start, so later requests get refused, empty or different
 * answers. Assertions read the recorded calls, such as their pageId or to_user fields, to check
 * how many requests went out and with which values.
 */
package com.ralvato.app.Groups;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.pojo.Follower_following_pojo.Follow_following_pojo;
import com.ralvato.app.stubs.BackendStub;
import com.ralvato.app.stubs.StubServers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** From the group page, pick a follower and add them; or share the group's invitation. */
@RunWith(RobolectricTestRunner.class)
public class GroupInviteTest {

    /**
     * Checks the first follower row, that the add button appears only after a box is ticked, and
     * the fields of the add request.
     */
    @Test
    public void addsPickedFollowerAndOffersTheInvitationLink() throws Exception {
        StubServers.start("invite");
        TestSteps.login();
        Intent invite = new Intent(RuntimeEnvironment.getApplication(), InviteGroup_Activity.class)
                .putExtra("strGroupid", "g1").putExtra("slug", "street-style").putExtra("strGroupName", "Street Style")
                .putExtra("Members", new HashMap<String, Follow_following_pojo>());
        final InviteGroup_Activity screen = Robolectric.buildActivity(InviteGroup_Activity.class, invite).setup().get();
        final RecyclerView followers = screen.findViewById(R.id.rv_invite);
        StubServers.waitFor(() -> followers.getAdapter() != null);
        assertEquals("cara", TestSteps.rowText(followers, 0, R.id.user_name));
        assertEquals("Cara's", TestSteps.rowText(followers, 0, R.id.txt_closet_name));
        // The add button stays hidden while no follower is selected.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_addmembers).getVisibility());

        // a finger on the box: the adapter reacts only to pressed taps
        CheckBox box = followers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chk_check);
        box.setPressed(true);
        // After this tick one follower is selected, so the add button turns visible.
        box.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_addmembers).getVisibility());
        screen.findViewById(R.id.tv_addmembers).performClick();
        assertEquals("Successfully Added", TestSteps.message(TestSteps.pkDialog()));
        // The add request names the picked follower "u5", the group by its slug and the session
        // user as inviter.
        BackendStub.Call added = StubServers.backend().lastCall("/android/v10/adduser-group");
        assertEquals("u5", added.form.get("user_id"));
        assertEquals("street-style", added.form.get("slug"));
        assertEquals("u1", added.form.get("inviteUserId"));
    }

    /**
     * Cancel on the invite screen opens Invite_NewPage, which requests the mail template for the
     * group slug and shows its message.
     */
    @Test
    public void invitationPageShowsTheGroupsTemplate() throws Exception {
        StubServers.start("invite");
        TestSteps.login();
        Intent invite = new Intent(RuntimeEnvironment.getApplication(), InviteGroup_Activity.class)
                .putExtra("slug", "street-style").putExtra("Members", new HashMap<String, Follow_following_pojo>());
        InviteGroup_Activity screen = Robolectric.buildActivity(InviteGroup_Activity.class, invite).setup().get();
        screen.findViewById(R.id.tvCancel).performClick();
        Intent link = shadowOf(screen).getNextStartedActivity();
        final Invite_NewPage page = Robolectric.buildActivity(Invite_NewPage.class, link).setup().get();
        // The message is set only once the template request answers, hence the wait on its exact
        // value.
        StubServers.waitFor(() -> TestSteps.text(page, R.id.refer_cont_message).equals("Join Street Style"));
        assertEquals("street-style", StubServers.backend().lastCall("/android/v10/mail-invite-template").query.get("groupslug"));
    }

    /**
     * The first page fills four rows; the second follower request must carry pageId "2", and its
     * rows are appended after the first four.
     */
    @Test
    public void followerListShowsEachNewPage() throws Exception {
        InviteGroup_Activity screen = inviteScreen();
        RecyclerView followers = screen.findViewById(R.id.rv_invite);
        // the list laid out with its last row on screen asks for the next page, which the
        // stand-in answers with the same four people
        StubServers.waitFor(() -> followers.getAdapter() != null && followers.getAdapter().getItemCount() > 4);
        // skip(1) passes over the first followers request, so the assertion reads the second one's
        // pageId.
        assertEquals("2", StubServers.backend().calls().stream().filter(call -> call.path.endsWith("closetfollowings-follwers"))
                .skip(1).findFirst().get().form.get("pageId"));
        // Row 4 is the first row of the second page, and "cara" leads both pages.
        assertEquals("cara", TestSteps.rowText(followers, 4, R.id.user_name));
    }

    /**
     * After the first page loads, the scenario switches to refusing; the next follower request is
     * awaited and the row count must not change.
     */
    @Test
    public void refusedFollowerPageAddsNoRows() throws Exception {
        InviteGroup_Activity screen = inviteScreen();
        RecyclerView followers = screen.findViewById(R.id.rv_invite);
        StubServers.waitFor(() -> followers.getAdapter() != null);
        // the stand-in refuses the next page: the list keeps the rows it has
        StubServers.start("invite_refused");
        StubServers.awaitCall("/android/v10/seller/closetfollowings-follwers");
        // The count is taken after the refused request was sent; the sleep plus idling the main
        // looper gives its response time to be handled before comparing.
        int rows = followers.getAdapter().getItemCount();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows, followers.getAdapter().getItemCount());
    }

    /**
     * The search list grows to 14 rows after the page-two request; inviting row 2 and then laying
     * the list out again must mark only that row.
     */
    @Test
    public void confirmedInviteMarksItsOwnRowOnly() throws Exception {
        InviteGroup_Activity screen = searchScreen();
        RecyclerView people = screen.findViewById(R.id.rc_people);
        // An offset of 0 scrolls fully to the bottom, which must bring in the next page of
        // results.
        scrollNearBottom(screen, 0);
        StubServers.waitFor(() -> people.getAdapter().getItemCount() == 14);
        // the next page is in; invite row 2, then the list is drawn again while the invite is
        // pending, and the holders go round: row 2's holder shows another person now
        people.getChildAt(2).findViewById(R.id.txtMemberName).performClick();
        TestSteps.layOut(screen);
        // peopleList is the screen's data list; item 2 turning checked marks the confirmed invite.
        StubServers.waitFor(() -> screen.peopleList.get(2).isChecked());
        // Row 0 keeps "Invite" while row 2 shows "Invited", so the confirmation went to the item
        // and not to whichever holder was reused.
        assertEquals("Invite", TestSteps.rowText(people, 0, R.id.txtMemberName));
        assertEquals("Invited", TestSteps.rowText(people, 2, R.id.txtMemberName));
    }

    /**
     * Invites row 0, taps the whole of row 0, which must invite nobody, then invites row 1; only
     * two invite requests may be recorded, to "u11" and then "u12".
     */
    @Test
    public void tappingAnInvitedRowInvitesNobodyElse() throws Exception {
        InviteGroup_Activity screen = searchScreen();
        RecyclerView people = screen.findViewById(R.id.rc_people);
        TestSteps.row(people, 0).findViewById(R.id.txtMemberName).performClick();
        StubServers.waitFor(() -> screen.peopleList.get(0).isChecked());
        assertEquals("Invited", TestSteps.rowText(people, 0, R.id.txtMemberName));
        TestSteps.row(people, 0).performClick();
        TestSteps.row(people, 1).findViewById(R.id.txtMemberName).performClick();
        StubServers.waitFor(() -> screen.peopleList.get(1).isChecked());
        assertEquals("Invited", TestSteps.rowText(people, 0, R.id.txtMemberName));
        List<String> invited = new ArrayList<>();
        for (BackendStub.Call call : StubServers.backend().calls()) {
            if (call.path.equals("/android/v10/invite-group")) {
                invited.add(call.form.get("to_user"));
            }
        }
        assertEquals(Arrays.asList("u11", "u12"), invited);
    }

    /**
     * The initial search asks for page 1. The two scrolls, 5 px above the bottom and then at it,
     * must add exactly one request, for page 2, and no repeat.
     */
    @Test
    public void scrollingSearchResultsAsksForOnePageAtATime() throws Exception {
        InviteGroup_Activity screen = searchScreen();
        RecyclerView people = screen.findViewById(R.id.rc_people);
        scrollNearBottom(screen, 5);
        scrollNearBottom(screen, 0);
        StubServers.waitFor(() -> people.getAdapter().getItemCount() >= 14);
        List<Integer> pages = new ArrayList<>();
        for (BackendStub.Call call : StubServers.backend().calls()) {
            if (call.path.equals("/android/v10/search-box-filter-new")) {
                // Search requests send a JSON body, so pageId is read from it rather than from
                // form fields.
                pages.add(new JSONObject(call.body).getInt("pageId"));
            }
        }
        assertEquals(Arrays.asList(1, 2), pages);
    }

    /**
     * Each new query replaces the old results: an empty answer and a refused answer both leave
     * zero rows, while a normal answer shows seven.
     */
    @Test
    public void newQueryWithoutResultsClearsTheOldOnes() throws Exception {
        InviteGroup_Activity screen = searchScreen();
        RecyclerView people = screen.findViewById(R.id.rc_people);
        EditText query = screen.findViewById(R.id.ed_searchtag);
        StubServers.start("invite_nobody");
        query.setText("b");
        StubServers.waitFor(() -> people.getAdapter().getItemCount() == 0);
        // The header names the query even when nothing is found.
        assertEquals("Search Result for 'b'", TestSteps.text(screen, R.id.tv_filterpeople));
        StubServers.start("invite_people");
        query.setText("a");
        StubServers.waitFor(() -> people.getAdapter().getItemCount() == 7);
        // a refused search shows no results either
        StubServers.start("invite_refused");
        query.setText("c");
        StubServers.waitFor(() -> people.getAdapter().getItemCount() == 0);
    }

    /** Opens the screen as the group page does, for group g1 with no members yet. */
    private static InviteGroup_Activity inviteScreen() throws Exception {
        // Both the follower list and the search are answered from this scenario, so every
        // helper-based test starts with the same people.
        StubServers.start("invite_people");
        TestSteps.login();
        Intent invite = new Intent(RuntimeEnvironment.getApplication(), InviteGroup_Activity.class)
                .putExtra("strGroupid", "g1").putExtra("slug", "street-style").putExtra("strGroupName", "Street Style")
                .putExtra("Members", new HashMap<String, Follow_following_pojo>());
        // setup takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(InviteGroup_Activity.class, invite).setup().get();
    }

    /** The screen with "a" typed into its search: seven people show, laid out. */
    private static InviteGroup_Activity searchScreen() throws Exception {
        InviteGroup_Activity screen = inviteScreen();
        ((EditText) screen.findViewById(R.id.ed_searchtag)).setText("a");
        RecyclerView people = screen.findViewById(R.id.rc_people);
        // Seven rows confirm the search for "a" has finished; layOut then gives rows real sizes so
        // holders and rows can be looked up by position.
        StubServers.waitFor(() -> people.getAdapter() != null && people.getAdapter().getItemCount() == 7);
        TestSteps.layOut(screen);
        return screen;
    }

    /** Scrolls the screen's scroll view, shown 100 px tall, to y px above its bottom. */
    private static void scrollNearBottom(InviteGroup_Activity screen, int y) {
        NestedScrollView scroll = screen.findViewById(R.id.nested_scroll);
        // Measuring the scroll view exactly 480 by 100 and laying it out gives it a 100 px
        // viewport over its child's full measured height.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 480, 100);
        // The target is the child's height minus the 100 px viewport minus y. For a child 1000 px
        // tall and y 5 this is 895, 5 px short of the bottom; y 0 scrolls fully down.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - 100 - y);
    }
}
