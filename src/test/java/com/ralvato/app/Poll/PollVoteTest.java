/*
 * Checks the style-poll pager as user u1. ViewPager pages exist only after measure and layout, so
 * page lays the pager out at 480x800 and returns child 0, and pageOf finds a page by the Poll_pojo
 * id kept in its tag. The voting tests click the first image, poll until the vote-count text
 * changes and then read the percentages. The last test starts the refusing stub and expects the
 * empty-state text to be shown instead of the pager.
 */
package com.ralvato.app.Poll;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ralvato.app.Community_New.Community_StylePoll;
import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.stubs.BackendStub;
import com.ralvato.app.stubs.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The community's style polls: vote for an image and see each image's share. */
@RunWith(RobolectricTestRunner.class)
public class PollVoteTest {

    @Test
    public void votesAndShowsTheShares() throws Exception {
        StubServers.start("poll");
        TestSteps.login();
        final Community_StylePoll polls = Robolectric.buildActivity(Community_StylePoll.class).setup().get();
        assertEquals("Style Polls", TestSteps.text(polls, R.id.text_name_center));
        // Both the pager and its adapter can be missing until the list reply is handled, so the
        // null check on the view has to come first.
        StubServers.waitFor(() -> polls.findViewById(R.id.view_Pager) != null
                && ((ViewPager) polls.findViewById(R.id.view_Pager)).getAdapter() != null);
        // For this screen the list request has to carry myPost=false on its query string.
        assertEquals("false", StubServers.backend().lastCall("/wishbone/v9-get-lists").query.get("myPost"));
        final ViewPager pager = polls.findViewById(R.id.view_Pager);
        View page = page(pager);
        assertEquals("Which one for brunch?", text(page, R.id.txttitle));
        assertEquals("1 of 1", text(page, R.id.pagecount));
        // Before any vote, the stubbed poll shows 3 votes and the share texts stay hidden.
        assertEquals("3 Votes", text(page, R.id.txtUserVotesCount));
        assertEquals(View.GONE, page.findViewById(R.id.txtprogressCount1).getVisibility());

        page.findViewById(R.id.imgpole1).performClick();
        // The click leaves this toast as the latest one straight away, before the vote reply has
        // been handled.
        assertEquals("No Polls to load more...", ShadowToast.getTextOfLatestToast());
        // The page is laid out and fetched again on every poll, so a view that is rebuilt after
        // the reply is still the one being read.
        StubServers.waitFor(() -> text(page(pager), R.id.txtUserVotesCount).equals("4 Votes"));
        BackendStub.Call vote = StubServers.backend().lastCall("/wishbone/vote-image");
        // imageToVote "1" corresponds to the imgpole1 that was clicked.
        assertEquals("1", vote.form.get("imageToVote"));
        assertEquals("w1", vote.form.get("id"));
        assertEquals("u1", vote.form.get("userId"));
        View voted = page(pager);
        // The 3 earlier votes plus this one make 4, and 50 % of 4 is two votes for each image.
        assertEquals("50 %", text(voted, R.id.txtprogressCount1));
        assertEquals("50 %", text(voted, R.id.txtprogressCount2));
        assertEquals(View.VISIBLE, voted.findViewById(R.id.tickimage1).getVisibility());
        // Once a vote has been cast, the other image no longer accepts clicks.
        assertEquals(false, voted.findViewById(R.id.imgpole2).isEnabled());
    }

    @Test
    public void votedPollShowsTheSharesAfterMovingOn() throws Exception {
        StubServers.start("polls");
        TestSteps.login();
        final Community_StylePoll polls = Robolectric.buildActivity(Community_StylePoll.class).setup().get();
        StubServers.waitFor(() -> polls.findViewById(R.id.view_Pager) != null
                && ((ViewPager) polls.findViewById(R.id.view_Pager)).getAdapter() != null);
        final ViewPager pager = polls.findViewById(R.id.view_Pager);
        page(pager).findViewById(R.id.imgpole1).performClick();
        // the next poll comes on screen before the vote's reply
        pager.setCurrentItem(1, false);
        // pageOf is used because child 0 may no longer be poll w1 once the pager has moved.
        StubServers.waitFor(() -> text(pageOf(pager, "w1"), R.id.txtUserVotesCount).equals("4 Votes"));
        assertEquals("50 %", text(pageOf(pager, "w1"), R.id.txtprogressCount1));
    }

    private static View pageOf(ViewPager pager, String pollId) {
        // The layout pass is needed so that the pager's children exist before they are scanned.
        page(pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A child without a Poll_pojo tag makes this line throw instead of being skipped.
            if (((Poll_pojo) pager.getChildAt(i).getTag()).get_id().equals(pollId)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page for " + pollId);
    }

    private static View page(ViewPager pager) {
        // EXACTLY specs force a size of 480 by 800 whatever the content is, and the layout that
        // follows places the pages so that getChildAt can return them.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);
        return pager.getChildAt(0);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void emptyFeedSaysSo() throws Exception {
        // The refusing stub gives an empty feed, so the screen should switch to its no-items text.
        StubServers.start("community_refused");
        TestSteps.login();
        final Community_StylePoll polls = Robolectric.buildActivity(Community_StylePoll.class).setup().get();
        // txtnoitemfound is null-checked because the view may not be present yet when polling
        // starts.
        StubServers.waitFor(() -> polls.findViewById(R.id.txtnoitemfound) != null
                && polls.findViewById(R.id.txtnoitemfound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, polls.findViewById(R.id.view_Pager).getVisibility());
    }
}
