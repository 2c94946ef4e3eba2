package com.ralvato.app.stubs;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.corundumstudio.socketio.protocol.Event;
import com.corundumstudio.socketio.protocol.JacksonJsonSupport;

import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.HttpRequestDecoder;

/**
 * Stand-in for the app's socket.io server, not the real one: a netty-socketio server (socket.io
 * 1.x, the protocol of the app's socket.io-client 0.6.0) on a free loopback port. It serves the
 * two namespaces the app connects to, /chat (SocketManager, through AppController.getSocket())
 * and /offer-chat (Offer_Socket_Manager), records every event the app emits, and lets a test emit
 * an event to the app. It answers no event by itself. The same port carries BackendStub.
 */
public class SocketStub {

    public static final String CHAT = "/chat";
    public static final String OFFER_CHAT = "/offer-chat";

    /** One event the app emitted; args are the event's JSON values (Map, List, String, ...). */
    public static class Emit {
        public final String namespace;
        public final String event;
        public final List<Object> args;

        Emit(String namespace, String event, List<Object> args) {
            this.namespace = namespace;
            this.event = event;
            this.args = args;
        }
    }

    public final int port;
    private final SocketIOServer server;
    private final List<Emit> emits = new CopyOnWriteArrayList<>();

    public SocketStub(final BackendStub backend) throws IOException {
        try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setMaxHttpContentLength(32 << 20);
        // the client starts by polling and then moves to a websocket; with that move, now and
        // then the app's emits stopped reaching the stand-in between tests while its events
        // still came in, so the stand-in offers polling alone
        config.setTransports(Transport.POLLING);
        // netty-socketio drops the arguments of events that have no listener; every event is
        // recorded here, as it is read, whatever its name.
        config.setJsonSupport(new JacksonJsonSupport() {
            @Override
            public <T> T readValue(String namespace, ByteBufInputStream in, Class<T> type) throws IOException {
                if (type != Event.class) {
                    return super.readValue(namespace, in, type);
                }
                byte[] bytes = in.readAllBytes();
                List<Object> packet = objectMapper.readValue(bytes, List.class);
                emits.add(new Emit(namespace, (String) packet.get(0), packet.subList(1, packet.size())));
                return super.readValue(namespace, new ByteBufInputStream(Unpooled.wrappedBuffer(bytes)), type);
            }
        });
        server = new SocketIOServer(config);
        server.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                // the app's product search sends URLs longer than netty's default 4096 characters
                pipeline.replace(HTTP_REQUEST_DECODER, HTTP_REQUEST_DECODER, new HttpRequestDecoder(65536, 8192, 8192));
                pipeline.addAfter(HTTP_ENCODER, "backend", backend);
            }
        });
        server.addNamespace(CHAT);
        server.addNamespace(OFFER_CHAT);
        server.start();
    }

    /** The last event of that name the app emitted on namespace, or null. */
    public Emit lastEmit(String namespace, String event) {
        Emit last = null;
        for (Emit emit : emits) {
            if (emit.namespace.equals(namespace) && emit.event.equals(event)) {
                last = emit;
            }
        }
        return last;
    }

    public void clear() {
        emits.clear();
    }

    /** Whether an app socket is connected to namespace. */
    public boolean connected(String namespace) {
        return !server.getNamespace(namespace).getAllClients().isEmpty();
    }

    /** Sends event to every app socket on namespace; data are JSON values (Map, List, String, ...). */
    public void emit(String namespace, String event, Object... data) {
        server.getNamespace(namespace).getBroadcastOperations().sendEvent(event, data);
    }
}
