/*
 * Robolectric tests for a contest's detail page, opened with contest id c1 against the
 * "contestentry" stub scenario. The first test reads the looks shown, votes for the first one and
 * waits for its count to rise, then enters one of the user's sets from a dialog and checks both
 * requests. The second test moves the default zone to New York and checks that the UTC times from
 * the server are shown in local time.
 */
package com.ralvato.app.Contest;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.stubs.BackendStub;
import com.ralvato.app.stubs.StubServers;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** An open contest's page: vote for an entry, then enter one of my sets. */
@RunWith(RobolectricTestRunner.class)
public class ContestEntryTest {

    @Test
    public void votesAndEntersMySet() throws Exception {
        StubServers.start("contestentry");
        TestSteps.login();
        // The page reads the contest to load from the "contest_id" extra, which is sent as
        // contestId in the detail query.
        Intent row = new Intent(RuntimeEnvironment.getApplication(), Contest_DetailPage.class).putExtra("contest_id", "c1");
        final Contest_DetailPage page = Robolectric.buildActivity(Contest_DetailPage.class, row).setup().get();
        final RecyclerView looks = page.findViewById(R.id.recycle_looks);
        // Fields are filled only once the detail reply arrives, which is also when the looks list
        // gets its adapter.
        StubServers.waitFor(() -> looks.getAdapter() != null);
        assertEquals("Summer Look", TestSteps.text(page, R.id.tv_Title));
        // The heading embeds the number of looks in the contest, here 1.
        assertEquals("Looks in the Contest (1)", TestSteps.text(page, R.id.lookcontest));
        assertEquals("c1", StubServers.backend().lastCall("/android/v10/contest-detail").query.get("contestId"));
        assertEquals("Beach day", TestSteps.rowText(looks, 0, R.id.tv_Username));
        assertEquals("4", TestSteps.rowText(looks, 0, R.id.tv_votecount));

        TestSteps.row(looks, 0).findViewById(R.id.img_vote).performClick();
        // The count goes from 4 to 5 only after the vote reply, so this waits rather than
        // asserting at once.
        StubServers.waitFor(() -> TestSteps.rowText(looks, 0, R.id.tv_votecount).equals("5"));
        BackendStub.Call vote = StubServers.backend().lastCall("/android/v10/contests/vote");
        // The voted look's id, l7, comes from the scenario's first look.
        assertEquals("l7", vote.form.get("looksId"));
        assertEquals("c1", vote.form.get("eventId"));

        page.findViewById(R.id.tv_createset).performClick();
        final Dialog mine = ShadowDialog.getLatestDialog();
        // The dialog lists the user's own sets; it is read once its adapter is set.
        StubServers.waitFor(() -> ((RecyclerView) mine.findViewById(R.id.re_cycle)).getAdapter() != null);
        RecyclerView sets = mine.findViewById(R.id.re_cycle);
        TestSteps.row(sets, 0).performClick();
        // lay_add sends the sets selected in the dialog.
        mine.findViewById(R.id.lay_add).performClick();
        assertEquals("Sets Successfully Added", TestSteps.message(TestSteps.pkDialog()));
        BackendStub.Call entered = StubServers.backend().lastCall("/android/v10/contest/enroll-mysets");
        // The chosen set goes out as a JSON array of ids, even when only one is picked.
        assertEquals("[\"l9\"]", entered.form.get("looksidArr"));
        assertEquals("c1", entered.form.get("eventId"));
    }

    @Test
    public void datesShowInTheDeviceZone() throws Exception {
        // The default zone is saved here and restored in finally, so a failing assertion cannot
        // leave New York set for later tests.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            StubServers.start("contestentry");
            TestSteps.login();
            Intent row = new Intent(RuntimeEnvironment.getApplication(), Contest_DetailPage.class).putExtra("contest_id", "c1");
            final Contest_DetailPage page = Robolectric.buildActivity(Contest_DetailPage.class, row).setup().get();
            StubServers.waitFor(() -> ((RecyclerView) page.findViewById(R.id.recycle_looks)).getAdapter() != null);
            // the server's times are UTC: 10:00Z is 6 AM in New York in June
            assertEquals("06/01/2020 06:00 AM", TestSteps.text(page, R.id.tv_startDate));
            // The end time carries the same four-hour shift as the start.
            assertEquals("06/10/2020 06:00 AM", TestSteps.text(page, R.id.tv_endDate));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
