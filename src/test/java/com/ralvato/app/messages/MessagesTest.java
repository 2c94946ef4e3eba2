/*
 * Tests of the message inbox and its two chat screens, run against a stub backend and a stub chat
 * socket. The test plays the chat server itself: it waits for each event the app emits on the
 * socket, then emits the reply. Opening a thread follows one handshake. The app emits
 * emc_get_room_id naming the other member, gets a roomId back and emits create_room. A
 * room_created with that same id then makes the inbox start the chat screen. answerRoomRequests
 * performs this handshake for several tests, and every test first signs a user in through the
 * @Before method.
 */
package com.ralvato.app.messages;

import static com.ralvato.app.TestSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.socket.SocketService;
import com.ralvato.app.stubs.SocketStub;
import com.ralvato.app.stubs.StubServers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two-tab inbox, a chat with a shop and the chat about a product, over the chat socket. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Runs before each test so every screen sees a signed-in user, whose id u1 appears in the
     * requests checked below.
     */
    @Before
    public void login() {
        TestSteps.login();
    }

    /**
     * Builds a user in the shape chat payloads carry under "from" and "to": _id, username and an
     * empty avatar.
     */
    private static Map<String, Object> user(String id, String name) {
        Map<String, Object> user = new HashMap<>();
        user.put("_id", id);
        user.put("username", name);
        user.put("avatar", "");
        return user;
    }

    /** Answers the room requests of a tapped thread with member to as the chat server would; returns the chat opened. */
    private static Intent answerRoomRequests(Activity inbox, String to, String roomId) throws InterruptedException {
        final SocketStub socket = StubServers.socket();
        StubServers.waitFor(() -> socket.lastEmit(SocketStub.CHAT, "emc_get_room_id") != null);
        // The first argument of the emit is a map whose "to" must be the tapped thread's other
        // member.
        assertEquals(to, ((Map<?, ?>) socket.lastEmit(SocketStub.CHAT, "emc_get_room_id").args.get(0)).get("to"));
        // The reply goes out under the same event name and carries the room id.
        socket.emit(SocketStub.CHAT, "emc_get_room_id", Collections.singletonMap("roomId", roomId));
        StubServers.waitFor(() -> socket.lastEmit(SocketStub.CHAT, "create_room") != null);
        // room_created repeats the id just handed out; only then is the chat started, whose intent
        // is returned.
        socket.emit(SocketStub.CHAT, "room_created", Collections.singletonMap("roomId", roomId));
        return TestSteps.nextStarted(inbox);
    }

    @Test
    public void inboxOpensAChatThatSendsAndReceivesMessages() throws Exception {
        // The "messages" scenario backs the More page, and the inbox is reached from its message
        // row.
        MyFragmentContainer more = TestSteps.container("messages", "MorePage");
        final Activity_MyMessages inbox = TestSteps.open(more, R.id.rel_message, Activity_MyMessages.class);
        final ListView list = inbox.findViewById(R.id.lst_frag_messages);
        StubServers.waitFor(() -> list.getAdapter() != null);
        // The shop-message threads are requested for the signed-in user u1.
        assertEquals("u1", StubServers.backend().lastCall("/android/v10/all-shop-messages").form.get("userId"));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Bea", ((TextView) row.findViewById(R.id.txt_mymessages_username)).getText().toString());
        assertEquals("Is it still for sale?", ((TextView) row.findViewById(R.id.txt_mymessages_message)).getText().toString());

        // Tapping the thread with Bea starts the room handshake with member u2.
        row.findViewById(R.id.root_layout).performClick();
        final SocketStub socket = StubServers.socket();
        Intent next = answerRoomRequests(inbox, "u2", "r1");
        // shopId is the other member u2 and userShopId is this thread's id m1, the extras the chat
        // screen needs.
        assertEquals("u2", next.getStringExtra("shopId"));
        assertEquals("m1", next.getStringExtra("userShopId"));

        final Activity_shopMessages_DetailPage chat = Robolectric.buildActivity(Activity_shopMessages_DetailPage.class, next).setup().get();
        final ListView messages = chat.findViewById(R.id.message_list);
        // The chat first loads one earlier message, so the count of 1 is the loaded history.
        StubServers.waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 1);
        assertEquals("bea", text(chat, R.id.txt_headertitle));
        ((EditText) chat.findViewById(R.id.edt_message)).setText("Yes, it is");
        chat.findViewById(R.id.btnSend).performClick();
        // Sending emits "new message" with the typed text and the recipient u2.
        StubServers.waitFor(() -> socket.lastEmit(SocketStub.CHAT, "new message") != null);
        Map<?, ?> sent = (Map<?, ?>) socket.lastEmit(SocketStub.CHAT, "new message").args.get(0);
        assertEquals("Yes, it is", sent.get("message"));
        assertEquals("u2", sent.get("to"));

        // The server echoes the sent message through updatechat as a list, from u1 to u2, so it
        // becomes the chat's second row.
        Map<String, Object> reply = new HashMap<>();
        reply.put("message", "Yes, it is");
        reply.put("createdAt", "2024-01-02T10:00:00.000Z");
        reply.put("from", user("u1", "ann"));
        reply.put("to", user("u2", "bea"));
        List<Object> batch = Arrays.<Object>asList(reply);
        socket.emit(SocketStub.CHAT, "updatechat", batch);
        StubServers.waitFor(() -> messages.getAdapter().getCount() == 2);
        View mine = messages.getAdapter().getView(1, null, messages);
        assertEquals("Yes, it is", ((TextView) mine.findViewById(R.id.txt_message_message)).getText().toString());
    }

    @Test
    public void productMessagesTabOpensTheChatAboutTheTappedProduct() throws Exception {
        MyFragmentContainer more = TestSteps.container("messages", "MorePage");
        // The More page starts the socket service (unless a service of an earlier test is left); run it as the system would.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Creating the service and delivering one start command runs it as the system would, so
        // its socket exists before the inbox opens.
        Robolectric.buildService(SocketService.class, started).create().startCommand(0, 0);
        final Activity_MyMessages inbox = TestSteps.open(more, R.id.rel_message, Activity_MyMessages.class);
        // The tab strip's first child holds the tab views; index 1 is the Product Messages tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) inbox.findViewById(R.id.purchase_tabs)).getChildAt(0);
        assertEquals("Product Messages", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        Fragment_ProductMessages tab = null;
        // The tab's fragment is found among those the fragment manager holds, keeping the last
        // match.
        for (Object fragment : inbox.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Fragment_ProductMessages) {
                tab = (Fragment_ProductMessages) fragment;
            }
        }
        final ListView list = tab.getView().findViewById(R.id.lst_frag_messages);
        // Two product threads come from all-product-messages for user u1.
        StubServers.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("u1", StubServers.backend().lastCall("/android/v10/all-product-messages").form.get("userId"));

        // a finger's tap on the second thread
        TestSteps.layOut(inbox);
        // Laying out first gives the list real sizes, so getChildAt(1) returns a positioned row.
        View row = list.getChildAt(1);
        long now = SystemClock.uptimeMillis();
        // The touch point is the row's centre in the list's own coordinates.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A down and an up 50 ms apart at one spot make a tap; idling a second lets the list's tap
        // timers fire and deliver the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The tapped product thread's owner is u4; the chat started carries that owner and the
        // product p8.
        Intent next = answerRoomRequests(inbox, "u4", "r2");
        assertEquals(Activity_productMessages_DetailPage.class.getName(), next.getComponent().getClassName());
        assertEquals("u4", next.getStringExtra("ownerId"));
        assertEquals("p8", next.getStringExtra("prdtId"));
    }

    @Test
    public void aRoomCreatedBeforeTheInboxHasItsRoomIdIsIgnored() throws Exception {
        StubServers.start("messages");
        final Activity_MyMessages inbox = Robolectric.buildActivity(Activity_MyMessages.class).setup().get();
        final ListView list = inbox.findViewById(R.id.lst_frag_messages);
        StubServers.waitFor(() -> list.getAdapter() != null);
        // The row is tapped directly rather than through the helper, so a stray event can be
        // slipped in before the room id is answered.
        list.getAdapter().getView(0, null, list).findViewById(R.id.root_layout).performClick();
        final SocketStub socket = StubServers.socket();
        StubServers.waitFor(() -> socket.lastEmit(SocketStub.CHAT, "emc_get_room_id") != null);
        // a room made for another chat is announced before this thread's room id comes back
        socket.emit(SocketStub.CHAT, "room_created", Collections.singletonMap("roomId", "r9"));
        // After the stray r9, the handshake for r1 still starts the chat with u2.
        assertEquals("u2", answerRoomRequests(inbox, "u2", "r1").getStringExtra("shopId"));
    }

    @Test
    public void aChatShowsOnlyTheMessagesOfItsOwnShop() throws Exception {
        StubServers.start("messages");
        // The chat is opened directly with the extras the inbox would pass: shop u2, thread m1,
        // name bea.
        Intent open = new Intent().putExtra("shopId", "u2").putExtra("userShopId", "m1").putExtra("userName", "bea");
        final Activity_shopMessages_DetailPage chat = Robolectric.buildActivity(Activity_shopMessages_DetailPage.class, open).setup().get();
        final ListView messages = chat.findViewById(R.id.message_list);
        // updatechat is emitted only once the chat's socket is connected, so the event is not sent
        // before there is a connection to receive it.
        StubServers.waitFor(() -> messages.getAdapter() != null && StubServers.socket().connected(SocketStub.CHAT));

        Map<String, Object> other = new HashMap<>();
        other.put("message", "New stock at our shop");
        other.put("createdAt", "2024-01-02T09:00:00.000Z");
        other.put("from", user("u3", "cal"));
        other.put("to", user("u1", "ann"));
        // own copies every field of other, then changes the text and makes the sender u2, the shop
        // of this chat.
        Map<String, Object> own = new HashMap<>(other);
        own.put("message", "Yes, still here");
        own.put("from", user("u2", "bea"));
        StubServers.socket().emit(SocketStub.CHAT, "updatechat", Arrays.<Object>asList(other, own));
        // Waiting for more than one row and then asserting exactly two shows that the message from
        // u3 was dropped and only the shop's message was added.
        StubServers.waitFor(() -> messages.getAdapter().getCount() > 1);
        assertEquals(2, messages.getAdapter().getCount());
        View last = messages.getAdapter().getView(1, null, messages);
        assertEquals("Yes, still here", ((TextView) last.findViewById(R.id.txt_message_message)).getText().toString());
    }

    @Test
    public void productMessagesLoadTheNextPageAtTheListEnd() throws Exception {
        StubServers.start("messages");
        final Activity_MyMessages inbox = Robolectric.buildActivity(Activity_MyMessages.class).setup().get();
        ((ViewGroup) ((ViewGroup) inbox.findViewById(R.id.purchase_tabs)).getChildAt(0)).getChildAt(1).performClick();
        ListView productList = null;
        // The last Fragment_ProductMessages the manager holds supplies the list.
        for (Object fragment : inbox.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Fragment_ProductMessages) {
                productList = ((Fragment_ProductMessages) fragment).getView().findViewById(R.id.lst_frag_messages);
            }
        }
        final ListView list = productList;
        StubServers.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // a finger drags the list, whose threads all show, and lets go
        TestSteps.layOut(inbox);
        long now = SystemClock.uptimeMillis();
        // The finger moves up 100 pixels, from y 150 to 50; since every loaded thread already
        // shows, this reaches the list's end.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 150, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 50, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 50, 0));
        // The second page adds two threads to the first two, for four rows, and is asked for with
        // pageId 2.
        StubServers.waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("2", StubServers.backend().lastCall("/android/v10/all-product-messages").form.get("pageId"));
    }

    @Test
    public void emptyInboxSaysSo() throws Exception {
        StubServers.start("inbox_empty");
        final Activity_MyMessages inbox = Robolectric.buildActivity(Activity_MyMessages.class).setup().get();
        // With no threads the empty layout is shown and the list is hidden.
        StubServers.waitFor(() -> inbox.findViewById(R.id.rel_shopmsg_emptylayout).getVisibility() == View.VISIBLE);
        assertEquals("General messages not found", text(inbox, R.id.txt_shopmessage_emptymsg));
        assertEquals(View.GONE, inbox.findViewById(R.id.lst_frag_messages).getVisibility());
    }
}
