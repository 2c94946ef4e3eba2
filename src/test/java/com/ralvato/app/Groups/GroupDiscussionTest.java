/*
 * Exercises a group's discussion: posting, liking and commenting on a post through
 * Group_Detail_Page and Group_single_post, and how taps on comment text with mentions behave.
 * Posts and likes go out as HTTP calls that the StubServers backend records. Comments go out as
 * "post_new_comments" emits on the SocketStub CHAT channel and come back as "broadcastgrouppost"
 * events that the test emits itself. Each step waits on StubServers for its asynchronous result
 * before asserting.
 */
package com.ralvato.app.Groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.stubs.BackendStub;
import com.ralvato.app.stubs.SocketStub;
import com.ralvato.app.stubs.StubServers;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A member posts in the group's discussion, likes a post and comments on it over the socket. */
@RunWith(RobolectricTestRunner.class)
public class GroupDiscussionTest {

    /**
     * Opens the group page as a non-member row ("other") would, checks the first post, posts a new
     * one, likes the first post, then follows it into its comment thread.
     */
    @Test
    public void postLikeAndComment() throws Exception {
        StubServers.start("discussion");
        TestSteps.login();
        Intent row = new Intent(RuntimeEnvironment.getApplication(), Group_Detail_Page.class)
                .putExtra("GroupId", "g1").putExtra("Status", "other").putExtra("groupstatus", "other");
        final Group_Detail_Page page = Robolectric.buildActivity(Group_Detail_Page.class, row).setup().get();
        // The list may not exist until the posts response arrives, so the wait covers both its
        // presence and its adapter.
        StubServers.waitFor(() -> page.findViewById(R.id.lisExpandDataList) != null
                && ((ListView) page.findViewById(R.id.lisExpandDataList)).getAdapter() != null);
        ListView posts = page.findViewById(R.id.lisExpandDataList);
        // Asking the adapter for the view at position 0 gives a row for the first post without
        // depending on the list's layout.
        View post = posts.getAdapter().getView(0, null, posts);
        assertEquals("bob", ((TextView) post.findViewById(R.id.txtUserName)).getText().toString());
        assertEquals("Loving denim", ((TextView) post.findViewById(R.id.txtPostedDescp)).getText().toString());
        // The first post starts at two likes; the like step below expects exactly one more.
        assertEquals("Likes (2)", ((TextView) post.findViewById(R.id.txtLikePost)).getText().toString());

        ((EditText) page.findViewById(R.id.edPostData)).setText("New jeans today");
        // the tap lands on Post as the screen lays it out
        TestSteps.layOut(page);
        // The visibility and width checks make sure the click goes to a laid-out, visible button
        // rather than a zero-sized view.
        View postButton = page.findViewById(R.id.btnPost);
        assertTrue(postButton.isShown());
        assertTrue(postButton.getWidth() > 0);
        postButton.performClick();
        // The post form carries the typed text, the group id from the intent and the session user
        // id.
        BackendStub.Call sent = StubServers.awaitCall("/android/v10/add-post-to-group");
        assertEquals("New jeans today", sent.form.get("description"));
        assertEquals("g1", sent.form.get("groupId"));
        assertEquals("u1", sent.form.get("userId"));
        Dialog done = TestSteps.pkDialog();
        assertEquals("Your post sucessfully posted", TestSteps.message(done));

        // The test keeps this row's label and waits for it to read "Likes (3)", one above the
        // "Likes (2)" it showed; the like request must name post "p1".
        final TextView likes = post.findViewById(R.id.txtLikePost);
        post.findViewById(R.id.relLikeClick).performClick();
        StubServers.waitFor(() -> likes.getText().toString().equals("Likes (3)"));
        assertEquals("p1", StubServers.backend().lastCall("/android/v10/like-post").form.get("groupPostId"));

        post.findViewById(R.id.relCommentClick).performClick();
        // Tapping comment starts the single-post screen with the post id as "GroupPostId"; that
        // intent is replayed into a real build.
        Intent thread = shadowOf(page).getNextStartedActivity();
        assertEquals("p1", thread.getStringExtra("GroupPostId"));
        final Group_single_post single = Robolectric.buildActivity(Group_single_post.class, thread).setup().get();
        SocketStub socket = StubServers.socket();
        // Waiting for the CHAT connection ensures the send below goes out over a connected socket.
        StubServers.waitFor(() -> socket.connected(SocketStub.CHAT));
        ((EditText) single.findViewById(R.id.edCommentMessage)).setText("Great fit");
        single.findViewById(R.id.btnCommentSend).performClick();
        StubServers.waitFor(() -> socket.lastEmit(SocketStub.CHAT, "post_new_comments") != null);
        // The first emit argument is a map holding the comment text and the post id.
        Map<?, ?> comment = (Map<?, ?>) socket.lastEmit(SocketStub.CHAT, "post_new_comments").args.get(0);
        assertEquals("Great fit", comment.get("comment"));
        assertEquals("p1", comment.get("postid"));

        // These maps mimic the server's answer: status "1" and a Result describing the new
        // comment, written by the session user "u1".
        Map<String, Object> result = new HashMap<>();
        result.put("_id", "c1");
        result.put("comment", "Great fit");
        result.put("useravatar", "");
        result.put("user_id", "u1");
        result.put("username", "ann");
        result.put("created", "2020-01-02T10:00:00.000Z");
        Map<String, Object> broadcast = new HashMap<>();
        broadcast.put("status", "1");
        broadcast.put("Result", result);
        socket.emit(SocketStub.CHAT, "broadcastgrouppost", broadcast);
        final ListView comments = single.findViewById(R.id.comListView);
        // The broadcast adds one row; the input is cleared because the comment came from the
        // current user, unlike the next broadcast.
        StubServers.waitFor(() -> comments.getAdapter().getCount() == 1);
        View first = comments.getAdapter().getView(0, null, comments);
        assertEquals("ann", ((TextView) first.findViewById(R.id.txtCommetUserName)).getText().toString());
        assertEquals("", TestSteps.text(single, R.id.edCommentMessage));

        // another member's comment comes next: the thread reloads, and what the user types stays
        ((EditText) single.findViewById(R.id.edCommentMessage)).setText("Where from?");
        // The same Result map is changed to another member's comment and re-emitted; the broadcast
        // map still holds that same Result object.
        result.put("_id", "c2");
        result.put("comment", "Nice bag");
        result.put("user_id", "u8");
        result.put("username", "dan");
        socket.emit(SocketStub.CHAT, "broadcastgrouppost", broadcast);
        // This broadcast makes the screen fetch the post again, so the wait counts two get-post
        // calls, the first being the initial load.
        StubServers.waitFor(() -> StubServers.backend().calls().stream()
                .filter(call -> call.path.equals("/android/v10/get-post")).count() == 2);
        // The draft typed before the broadcast survives the reload.
        assertEquals("Where from?", TestSteps.text(single, R.id.edCommentMessage));
    }

    @Test
    public void aMentionAfterAPlainLinkOpensTheMentionedMember() throws Exception {
        StubServers.start("mentions");
        TestSteps.login();
        Intent thread = new Intent(RuntimeEnvironment.getApplication(), Group_single_post.class).putExtra("GroupPostId", "p1");
        Group_single_post single = Robolectric.buildActivity(Group_single_post.class, thread).setup().get();
        final ListView comments = single.findViewById(R.id.comListView);
        StubServers.waitFor(() -> comments.getAdapter().getCount() == 1);
        View comment = comments.getAdapter().getView(0, null, comments);
        ListView replies = comment.findViewById(R.id.rplyListView);
        // the comment and its reply each link the shop first and the member second
        for (View row : new View[] {comment, replies.getAdapter().getView(0, null, replies)}) {
            TextView text = row.findViewById(R.id.txtCommet);
            Spanned shown = (Spanned) text.getText();
            // The span is looked up over the four characters of "@dan", so the tap hits the
            // mention's own span and not the earlier link's.
            int at = shown.toString().indexOf("@dan");
            shown.getSpans(at, at + 4, ClickableSpan.class)[0].onClick(text);
            // Each tap starts an activity whose "shop_user_id" extra is the mentioned member's id.
            assertEquals("u8", shadowOf(single).getNextStartedActivity().getStringExtra("shop_user_id"));
        }
    }
}
