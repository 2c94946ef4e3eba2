/*
 * Connects a SocketManager to the chat socket of the stub servers and checks traffic in both
 * directions. It checks that an emitted cart count reaches the server, and that a server event
 * reaches the manager's callback.
 */
package com.ralvato.app.socket;

import static org.junit.Assert.assertEquals;

import com.github.nkzawa.socketio.client.Socket;
import com.ralvato.app.stubs.SocketStub;
import com.ralvato.app.stubs.StubServers;
import com.ralvato.app.volley.AppController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** SocketManager on the app's chat socket, sent by the "ralvato.server" setting to the socket stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SocketManagerTest {

    @Test
    public void emitReachesServerAndEventReachesCallback() throws Exception {
        StubServers.start("server");
        // These lists are written from socket callbacks while the test thread polls them, hence
        // CopyOnWriteArrayList.
        final List<String> events = new CopyOnWriteArrayList<>();
        final List<Object> replies = new CopyOnWriteArrayList<>();
        SocketManager manager = new SocketManager(RuntimeEnvironment.getApplication(), (from, args) -> {
            events.add(from);
            // Only cart count events keep their payload, so the later check reads the first such
            // reply.
            if (from.equals(SocketManager.EVENT_LISTEN_CART_COUNT)) {
                replies.add(args[0]);
            }
        });
        manager.connect();
        // the socket may be connected already by an earlier test (socket.io-client keeps one per address)
        StubServers.waitFor(() -> events.contains(Socket.EVENT_CONNECT) || AppController.getInstance().getSocket().connected());

        // The stub records the cart count emit on the CHAT namespace as mobileCartCount, with the
        // JSON object arriving as a map whose userId is 42.
        manager.send(new JSONObject().put("userId", "42"), SocketManager.EVENT_EMIT_CART_COUNT);
        SocketStub socket = StubServers.socket();
        StubServers.waitFor(() -> socket.lastEmit(SocketStub.CHAT, "mobileCartCount") != null);
        assertEquals("42", ((Map<?, ?>) socket.lastEmit(SocketStub.CHAT, "mobileCartCount").args.get(0)).get("userId"));

        // The server pushes emitCartCount with count 3. The callback sees it as
        // EVENT_LISTEN_CART_COUNT, with a JSONObject as the first argument.
        socket.emit(SocketStub.CHAT, "emitCartCount", Collections.singletonMap("count", 3));
        StubServers.waitFor(() -> !replies.isEmpty());
        assertEquals(3, ((JSONObject) replies.get(0)).getInt("count"));
        // Disconnects so the shared socket does not keep this manager's handlers into later tests.
        manager.disconnect();
    }
}
