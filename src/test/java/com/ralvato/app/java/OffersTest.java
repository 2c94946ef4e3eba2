/*
 * Covers offers from three sides: making an offer from both product pages, reading the sent-offer
 * list and chatting about an offer over the offer socket, and the failure and restart paths around
 * them. Requests are checked through the backend stub. Socket traffic goes through the socket
 * stub, whose emit delivers events to the app as the server would. Offer_Socket_Service is built
 * by hand from the intent the screen started, and ConnectWatcher learns over EventBus when it has
 * connected. The offer helper is shared by tests that differ in product screen or locale.
 */
package com.ralvato.app.java;

import static com.ralvato.app.TestSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.nkzawa.socketio.client.Socket;
import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.socket.Offer_Socket_Service;
import com.ralvato.app.socket.SocketService;
import com.ralvato.app.stubs.BackendStub;
import com.ralvato.app.stubs.SocketStub;
import com.ralvato.app.stubs.StubServers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The offers list, and the offer chat opened over the offer socket. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {

    /**
     * Builds a map from alternating keys and values, so map("a", 1) yields {a=1}. Keys are cast to
     * String, and an odd-length argument list throws ArrayIndexOutOfBoundsException when it
     * reaches the last key.
     */
    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** Sees the offer socket's connect event, which the service hands on over EventBus. */
    public static class ConnectWatcher {
        /**
         * Volatile so that a write made on another thread is seen by the polling waitFor.
         */
        volatile boolean connected;

        @Subscribe
        public void onEvent(ReceiveMessageEvent event) {
            // Only the socket's connect event sets the flag; every other event is ignored.
            if (Socket.EVENT_CONNECT.equals(event.getEventName())) {
                connected = true;
            }
        }
    }

    /** Opens the product page from its slug and offers 20; the offer goes to the product's seller. */
    private static Activity offer(Class<? extends Activity> screen) throws Exception {
        StubServers.start("offers");
        final Activity page = Robolectric.buildActivity(screen, new Intent().putExtra("prdt_slug", "blue-bag")).setup().get();
        // The page is ready once the loader is hidden and the affiliate-products request has been
        // made; only then is the make-offer button pressed.
        StubServers.waitFor(() -> page.findViewById(R.id.rel_loader_layout).getVisibility() == View.GONE
                && StubServers.backend().lastCall("/android/json/v10/products_aff") != null);
        page.findViewById(R.id.txt_detail_makeoffer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_dialog_offerprice)).setText("20");
        dialog.findViewById(R.id.btn_dialog_offersubmit).performClick();
        // the offer leaves on Volley's thread; the looper stays still until then, as an unsent offer's spinner never stops
        for (int i = 0; i < 500 && StubServers.backend().lastCall("/android/json/v10/update-make-offer-amount") == null; i++) {
            Thread.sleep(20);
        }
        BackendStub.Call call = StubServers.backend().lastCall("/android/json/v10/update-make-offer-amount");
        assertNotNull("no offer sent", call);
        // The form is copied into a HashMap so it compares equal to the expected map whatever map
        // type it is. All four fields must match exactly, with the seller "u2" as to and the
        // amount written "20".
        assertEquals(map("productId", "p9", "from", "u1", "offerAmount", "20", "to", "u2"), new HashMap<>(call.form));
        // The latest dialog is now the spinner shown while the offer is sent, and the helper
        // returns only once it closes.
        final Dialog spinner = ShadowDialog.getLatestDialog();
        StubServers.waitFor(() -> !spinner.isShowing());
        return page;
    }

    @Test
    public void offerFromTheProductPageGoesToTheSeller() throws Exception {
        TestSteps.login();
        // The affiliate product page runs through the same flow first; only the Detail_Page run
        // goes on to the checks below.
        offer(Detail_Page_Affliate.class);
        final Activity page = offer(Detail_Page.class);
        // After a successful offer, Detail_Page opens the sent-offers screen.
        StubServers.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(Activity_offer_sent.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // a comment on the product goes to its seller over the chat socket
        Robolectric.buildService(SocketService.class).create().startCommand(0, 0);
        ((EditText) page.findViewById(R.id.edt_detail_comment)).setText("Nice bag");
        // With the chat socket service running, the comment is emitted as "prod comment", and its
        // first argument names the seller.
        page.findViewById(R.id.rel_detail_commentsend).performClick();
        StubServers.waitFor(() -> StubServers.socket().lastEmit(SocketStub.CHAT, "prod comment") != null);
        assertEquals("u2", ((Map<?, ?>) StubServers.socket().lastEmit(SocketStub.CHAT, "prod comment").args.get(0)).get("seller_id"));
    }

    @Test
    public void sentOfferOpensItsChatAndMessagesGoOverTheOfferSocket() throws Exception {
        TestSteps.login();
        StubServers.start("offers");
        SocketStub socket = StubServers.socket();
        final Activity_offer_sent offers = Robolectric.buildActivity(Activity_offer_sent.class,
                new Intent().putExtra("from", "offer_sent")).setup().get();
        final ListView list = offers.findViewById(R.id.offer_list);
        StubServers.waitFor(() -> list.getAdapter() != null);
        BackendStub.Call call = StubServers.backend().lastCall("/android/json/v10/get-my-offer-list");
        // The offer list is requested with query fields from and pageId, and page numbering starts
        // at "1".
        assertEquals("u1", call.query.get("from"));
        assertEquals("1", call.query.get("pageId"));
        assertEquals("Offers", text(offers, R.id.text_name_center));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Blue Bag", ((TextView) row.findViewById(R.id.txt_offer_prdtname)).getText().toString());
        assertEquals("Offer $ 20", ((TextView) row.findViewById(R.id.txt_offer_price)).getText().toString());
        assertEquals("To @bob", ((TextView) row.findViewById(R.id.txt_offer_username)).getText().toString());

        // The screen starts the offer socket service; run it as the system would.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service the screen asked for is checked by class, and the same intent is then used
        // to build it.
        assertEquals(Offer_Socket_Service.class.getName(), started.getComponent().getClassName());
        // The watcher is registered before the service is created so the connect event cannot be
        // missed, and it is unregistered once the event has been seen.
        final ConnectWatcher watcher = new ConnectWatcher();
        EventBus.getDefault().register(watcher);
        // Only create() is run; the wait below shows that this is enough to reach the connect
        // event.
        ServiceController<Offer_Socket_Service> service = Robolectric.buildService(Offer_Socket_Service.class, started).create();
        StubServers.waitFor(() -> watcher.connected);
        EventBus.getDefault().unregister(watcher);

        row.findViewById(R.id.btn_offer_chat).performClick();
        // Tapping chat asks for a room id over the offer socket, naming both users.
        StubServers.waitFor(() -> socket.lastEmit(SocketStub.OFFER_CHAT, "emc_get_room_id") != null);
        assertEquals(map("from", "u1", "to", "u2"), socket.lastEmit(SocketStub.OFFER_CHAT, "emc_get_room_id").args.get(0));
        // The stub answers with room "r1" as the server would. The app then asks to create that
        // room, and on room_created it opens the offer chat screen.
        socket.emit(SocketStub.OFFER_CHAT, "emc_get_room_id", map("roomId", "r1", "from", "u1", "to", "u2"));
        StubServers.waitFor(() -> socket.lastEmit(SocketStub.OFFER_CHAT, "create_room") != null);
        assertEquals(map("roomId", "r1"), socket.lastEmit(SocketStub.OFFER_CHAT, "create_room").args.get(0));
        socket.emit(SocketStub.OFFER_CHAT, "room_created", map("roomId", "r1"));
        StubServers.waitFor(() -> shadowOf(offers).peekNextStartedActivity() != null);
        Intent chat = shadowOf(offers).getNextStartedActivity();
        assertEquals(Activity_Messages_Offer.class.getName(), chat.getComponent().getClassName());
        // The chat opens with the seller as shopId and the product as prdtId.
        assertEquals("u2", chat.getStringExtra("shopId"));
        assertEquals("p9", chat.getStringExtra("prdtId"));

        final Activity_Messages_Offer messages = Robolectric.buildActivity(Activity_Messages_Offer.class, chat).setup().get();
        final ListView history = messages.findViewById(R.id.message_list);
        // The history comes from receive-offer-chat for the product, and it holds one earlier
        // message.
        StubServers.waitFor(() -> history.getAdapter() != null && history.getAdapter().getCount() == 1);
        assertEquals("p9", StubServers.backend().lastCall("/android/v10/receive-offer-chat").form.get("productId"));
        assertEquals("bob", text(messages, R.id.txt_headertitle));

        ((EditText) messages.findViewById(R.id.edt_message)).setText("Is 25 ok?");
        messages.findViewById(R.id.btnSend).performClick();
        StubServers.waitFor(() -> socket.lastEmit(SocketStub.OFFER_CHAT, "new message") != null);
        Map<?, ?> sent = (Map<?, ?>) socket.lastEmit(SocketStub.OFFER_CHAT, "new message").args.get(0);
        assertEquals("Is 25 ok?", sent.get("message"));
        // The outgoing message carries conversation_refer "ch1" and the seller as to.
        assertEquals("ch1", sent.get("conversation_refer"));
        assertEquals("u2", sent.get("to"));

        socket.emit(SocketStub.OFFER_CHAT, "updatechat", Collections.singletonList(map("message", "Yes", "createdAt",
                "2020-01-02T10:05:00.000Z", "from", map("_id", "u2", "username", "bob", "avatar", ""))));
        // The updatechat event arrives as a one-element list; its message is appended, making two
        // rows.
        StubServers.waitFor(() -> history.getAdapter().getCount() == 2);
        service.destroy();
    }

    @Test
    public void theOfferScreenStartsTheOfferSocketAgainOnceTheSystemEndedIt() throws Exception {
        TestSteps.login();
        StubServers.start("offers");
        // Creating and then destroying the service stands for the system ending it; opening the
        // offer screen must then start it again.
        Robolectric.buildService(Offer_Socket_Service.class).create().destroy();
        Robolectric.buildActivity(Activity_offer_sent.class, new Intent().putExtra("from", "offer_sent")).setup();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(Offer_Socket_Service.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aFailedOfferListClosesItsLoaderAndSaysSo() throws Exception {
        TestSteps.login();
        StubServers.start("no-documents");
        Robolectric.buildActivity(Activity_offer_sent.class, new Intent().putExtra("from", "offer_sent")).setup();
        final Dialog loader = ShadowDialog.getLatestDialog();
        // With the no-documents set the list request fails, after which the loader must close and
        // a toast appear.
        StubServers.awaitCall("/android/json/v10/get-my-offer-list");
        StubServers.waitFor(() -> !loader.isShowing());
        assertEquals("Please try again after sometime", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void anOfferIsSentWhereTheLocaleWritesADecimalComma() throws Exception {
        // The German locale writes decimals with a comma, yet the shared helper still requires
        // offerAmount "20" in the request.
        TestSteps.login();
        offer(Detail_Page.class);
    }

    @Test
    public void aFailedOfferClosesItsSpinnerAndSaysSo() throws Exception {
        TestSteps.login();
        StubServers.start("offers");
        final Activity page = Robolectric.buildActivity(Detail_Page.class, new Intent().putExtra("prdt_slug", "blue-bag")).setup().get();
        StubServers.waitFor(() -> page.findViewById(R.id.rel_loader_layout).getVisibility() == View.GONE);
        // The stubs are restarted without documents only after the page has loaded, so only the
        // offer request fails.
        StubServers.start("no-documents");
        page.findViewById(R.id.txt_detail_makeoffer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_dialog_offerprice)).setText("20");
        dialog.findViewById(R.id.btn_dialog_offersubmit).performClick();
        Dialog spinner = ShadowDialog.getLatestDialog();
        // as in offer(): the looper is run only a task at a time while the spinner turns
        for (int i = 0; i < 500 && spinner.isShowing(); i++) {
            Thread.sleep(20);
            // Running a single task per pass lets the failure response be handled, and the loop
            // stops as soon as the spinner hides or after about ten seconds.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertFalse(spinner.isShowing());
        // The spinner must have closed, and this toast explains the failure.
        assertEquals("The server could not handle the request. Please try again later.", ShadowToast.getTextOfLatestToast());
    }
}
