package com.ralvato.app.stubs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.multipart.Attribute;
import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;

/**
 * Stand-in for the app's backend, not the real server (which would outgrow the app): it answers
 * each HTTP request with the JSON document stored for its path in a data folder, and records every
 * request for a test to read.
 *
 * Documents: the path /a/b/c (decoded, a trailing "/" dropped; the query plays no part) is the
 * file FOLDER/a/b/c.json, the bare root FOLDER/index.json. A path with no document answers 404.
 *
 * It runs inside SocketStub's server, on the same loopback port: the app sends its requests and
 * its sockets to one base (the "ralvato.server" setting), so SocketStub hands this handler every
 * HTTP request outside /socket.io/.
 */
@ChannelHandler.Sharable
public class BackendStub extends ChannelInboundHandlerAdapter {

    /** One request as the app sent it. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        /** Form fields, and the multipart parts that are not files. */
        public final Map<String, String> form = new LinkedHashMap<>();
        /** The names of all multipart parts, files included. */
        public final List<String> parts = new ArrayList<>();
        /** The body as text when it is neither a form nor multipart (e.g. JSON), else null. */
        public String body;

        Call(String method, String path) {
            this.method = method;
            this.path = path;
        }
    }

    private volatile File folder;
    private final List<Call> calls = new CopyOnWriteArrayList<>();

    /** Serves the documents of folder from now on and forgets the requests recorded so far. */
    public void setFolder(File folder) {
        this.folder = folder;
        calls.clear();
    }

    public List<Call> calls() {
        return calls;
    }

    /** The last request to path, or null. */
    public Call lastCall(String path) {
        Call last = null;
        for (Call call : calls) {
            if (call.path.equals(path)) {
                last = call;
            }
        }
        return last;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        if (!(msg instanceof FullHttpRequest) || ((FullHttpRequest) msg).uri().startsWith("/socket.io/")) {
            ctx.fireChannelRead(msg);
            return;
        }
        FullHttpRequest request = (FullHttpRequest) msg;
        try {
            QueryStringDecoder uri = new QueryStringDecoder(request.uri());
            Call call = new Call(request.method().name(), uri.path());
            for (Map.Entry<String, List<String>> parameter : uri.parameters().entrySet()) {
                call.query.put(parameter.getKey(), parameter.getValue().get(0));
            }
            readBody(request, call);
            calls.add(call);

            String path = call.path.replaceAll("/+$", "");
            File document = new File(folder, (path.isEmpty() ? "index" : path) + ".json");
            FullHttpResponse response;
            if (document.isFile()) {
                response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK,
                        Unpooled.wrappedBuffer(Files.readAllBytes(document.toPath())));
                response.headers().set(HttpHeaderNames.CONTENT_TYPE, "application/json; charset=UTF-8");
            } else {
                // a body, so that the client reads a 404 response rather than no stream at all
                response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.NOT_FOUND,
                        Unpooled.copiedBuffer("no document for " + call.path, StandardCharsets.UTF_8));
            }
            HttpUtil.setContentLength(response, response.content().readableBytes());
            ctx.writeAndFlush(response);
        } finally {
            request.release();
        }
    }

    private static void readBody(FullHttpRequest request, Call call) throws IOException {
        String type = request.headers().get(HttpHeaderNames.CONTENT_TYPE, "");
        boolean multipart = type.startsWith("multipart/");
        if (multipart || type.startsWith("application/x-www-form-urlencoded")) {
            HttpPostRequestDecoder decoder = new HttpPostRequestDecoder(new DefaultHttpDataFactory(false), request);
            try {
                for (InterfaceHttpData data : decoder.getBodyHttpDatas()) {
                    if (multipart) {
                        call.parts.add(data.getName());
                    }
                    if (data instanceof Attribute) {
                        call.form.put(data.getName(), ((Attribute) data).getValue());
                    }
                }
            } finally {
                decoder.destroy();
            }
        } else if (request.content().isReadable()) {
            call.body = request.content().toString(StandardCharsets.UTF_8);
        }
    }
}
