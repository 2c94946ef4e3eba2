package com.ralvato.app.volley;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.ralvato.app.socket.NetworkChangeReceiver;

import nu.pattern.OpenCV;

import java.net.URISyntaxException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The application: one instance, set in onCreate. It owns the Volley queue every screen adds its
 * requests to and the chat socket the screens and SocketManager share.
 *
 * The system property "ralvato.server" (e.g. http://127.0.0.1:8123) sends every request of the
 * queue and both sockets to that base: scheme, host and port of each URL are replaced by it and
 * the path and query are kept. Unset or empty, the addresses stay as the code names them.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();
    public static final String SERVER_PROPERTY = "ralvato.server";
    private static final String CHAT_SERVER_URL = "http://203.0.113.10:3003/chat";
    private static final Pattern ORIGIN = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*");

    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private Socket mSocket;
    private final Analytics analytics = new Analytics();

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        try {
            // The editor's OpenCV tools (cut-out, warp) need OpenCV's native library; loaded once per class loader.
            OpenCV.loadLocally();
        } catch (LinkageError e) {
            Log.e(TAG, "OpenCV native library not loaded", e);
        }
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * Gives url with its scheme://host[:port] replaced by the base in "ralvato.server", or url as
     * it is when the property is not set.
     */
    public static String serverUrl(String url) {
        String base = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(base) || url == null) {
            return url;
        }
        Matcher matcher = ORIGIN.matcher(url);
        if (!matcher.find()) {
            return url;
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + url.substring(matcher.end());
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return serverUrl(originalUrl);
                }
            }));
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * The chat socket (namespace /chat), made on first use and shared from then on.
     */
    public synchronized Socket getSocket() {
        if (mSocket == null) {
            try {
                mSocket = IO.socket(serverUrl(CHAT_SERVER_URL));
            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            }
        }
        return mSocket;
    }

    public void setConnectivityListener(NetworkChangeReceiver.ConnectivityReceiverListener listener) {
        NetworkChangeReceiver.connectivityReceiverListener = listener;
    }

    /**
     * Analytics is not rebuilt: events are only written to the log.
     */
    public void logAnalytics(String category, String action) {
        Log.d(TAG, "analytics event " + category + "/" + action);
    }

    public void trackScreenView(String screenName) {
        Log.d(TAG, "analytics screen " + screenName);
    }

    public Analytics getFirebaseAnalytics() {
        return analytics;
    }

    /**
     * Local stand-in for the analytics service, which is not rebuilt: it only logs.
     */
    public static class Analytics {
        public void setUserId(String userId) {
            Log.d(TAG, "analytics user " + userId);
        }

        public void setUserProperty(String name, String value) {
            Log.d(TAG, "analytics user property " + name + "=" + value);
        }
    }
}
