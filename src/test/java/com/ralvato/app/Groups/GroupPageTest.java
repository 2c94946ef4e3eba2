/*
 * Checks the group page as reached from a group row: header fields filled from the group details
 * request, joining the group, switching to its sets and opening its member list in GroupMembers. A
 * second test starts the "community_refused" scenario, where the details request fails; the page
 * reports this in a dialog and leaves the name empty. Every step that depends on a response is
 * guarded by a wait on StubServers.
 */
package com.ralvato.app.Groups;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.stubs.BackendStub;
import com.ralvato.app.stubs.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A group's page from a group row: details, join, the group's sets and its members. */
@RunWith(RobolectricTestRunner.class)
public class GroupPageTest {

    /**
     * Opens group "g1" as a non-member, checks its header, joins it, then visits its sets and
     * members.
     */
    @Test
    public void showsGroupJoinsItAndListsSetsAndMembers() throws Exception {
        StubServers.start("grouppage");
        TestSteps.login();
        Intent row = new Intent(RuntimeEnvironment.getApplication(), Group_Detail_Page.class)
                .putExtra("GroupId", "g1").putExtra("Status", "other").putExtra("groupstatus", "other");
        final Group_Detail_Page page = Robolectric.buildActivity(Group_Detail_Page.class, row).setup().get();
        // The name is filled only after the details response, so waiting on it gates the other
        // header assertions.
        StubServers.waitFor(() -> TestSteps.text(page, R.id.txtGroupName).equals("Street Style"));
        assertEquals("Daily looks", TestSteps.text(page, R.id.txtGroupDesc));
        // The leading space in " Created by @bob" is part of the expected text.
        assertEquals(" Created by @bob", TestSteps.text(page, R.id.txtCreatedBy));
        assertEquals("Members (1)", TestSteps.text(page, R.id.btnMembers));
        assertEquals("Join", TestSteps.text(page, R.id.btnJoin));

        // Join sends the group id and the session user id, and success shows the "Joined
        // sucessfully" toast.
        page.findViewById(R.id.btnJoin).performClick();
        StubServers.waitFor(() -> ShadowToast.showedToast("Joined sucessfully"));
        BackendStub.Call join = StubServers.backend().lastCall("/android/v10/add-group-member");
        assertEquals("g1", join.form.get("groupId"));
        assertEquals("u1", join.form.get("userId"));
        // the page reloads its details after the join, and they put the discussions back: wait for that first
        StubServers.waitFor(() -> StubServers.backend().calls().stream()
                .filter(call -> call.path.equals("/android/v10/get-group-post")).count() == 2);

        // The sets list and its adapter exist only after the sets response, so the wait checks
        // both.
        page.findViewById(R.id.linSets).performClick();
        StubServers.waitFor(() -> page.findViewById(R.id.rlSetsList) != null
                && ((RecyclerView) page.findViewById(R.id.rlSetsList)).getAdapter() != null);
        assertEquals("Weekend denim", TestSteps.rowText((RecyclerView) page.findViewById(R.id.rlSetsList), 0, R.id.txtLookName));

        // The members button starts GroupMembers with the group id as "strGroupid"; that intent is
        // replayed into a real build.
        page.findViewById(R.id.btnMembers).performClick();
        Intent members = shadowOf(page).getNextStartedActivity();
        assertEquals("g1", members.getStringExtra("strGroupid"));
        final GroupMembers list = Robolectric.buildActivity(GroupMembers.class, members).setup().get();
        final RecyclerView people = list.findViewById(R.id.rlMemberList);
        StubServers.waitFor(() -> people.getAdapter() != null);
        assertEquals("bob", TestSteps.rowText(people, 0, R.id.user_name));
    }

    @Test
    public void groupTheServerDoesNotKnowIsReported() throws Exception {
        StubServers.start("community_refused");
        TestSteps.login();
        Intent row = new Intent(RuntimeEnvironment.getApplication(), Group_Detail_Page.class)
                .putExtra("GroupId", "g0").putExtra("Status", "other").putExtra("groupstatus", "other");
        Group_Detail_Page page = Robolectric.buildActivity(Group_Detail_Page.class, row).setup().get();
        // The refused details request is reported in a dialog, and the group name field stays
        // empty.
        assertEquals("Group Details not found", TestSteps.message(TestSteps.pkDialog()));
        assertEquals("", TestSteps.text(page, R.id.txtGroupName));
    }
}
