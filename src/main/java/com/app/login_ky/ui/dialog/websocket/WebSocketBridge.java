/*
 * Lets a WebView page use WebSockets through OkHttp. open starts a socket under a new numeric id
 * kept in a map, send and close look that id up, and each listener callback becomes an
 * onSocketEvent call run in the page. A map entry lives from open until onClosed or onFailure, so
 * send on a finished id returns false. Page calls arrive on a WebView thread and callbacks on
 * OkHttp threads, so the map and counter are concurrent types and scripts are posted to the main
 * thread.
 */
package com.app.login_ky.ui.dialog.websocket;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * WebSockets for the float web page, opened by the app (the page's "WebSocketFactory"): open(url)
 * gives a socket id, send and close act on it, and each event reaches the page's
 * onSocketEvent(id, type, data), type being "open", "message", "close" or "error".
 */
public class WebSocketBridge {
    /**
     * One client for every bridge, so all their sockets share its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, WebSocket> sockets = new ConcurrentHashMap<>();
    /**
     * Ids count up from 1 as strings ("1", "2", ...) and are not reused while the bridge lives.
     */
    private final AtomicInteger lastId = new AtomicInteger();

    public WebSocketBridge(WebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public String open(String url) {
        final String id = String.valueOf(lastId.incrementAndGet());
        sockets.put(id, client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                event(id, "open", "");
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                event(id, "message", text);
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                // Answering the peer's close with the same code completes the closing handshake,
                // which leads to onClosed.
                socket.close(code, null);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                sockets.remove(id);
                event(id, "close", reason);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable error, Response response) {
                sockets.remove(id);
                // A failure with no message is reported as the text "null" rather than a null
                // argument.
                event(id, "error", String.valueOf(error.getMessage()));
            }
        }));
        return id;
    }

    /**
     * @return whether the text was queued to be sent
     */
    @JavascriptInterface
    public boolean send(String id, String text) {
        WebSocket socket = sockets.get(id);
        // Returns false when the id is unknown or already removed, or when OkHttp refuses the text
        // because the socket is closing or its outgoing queue is full.
        return socket != null && socket.send(text);
    }

    @JavascriptInterface
    public void close(String id) {
        WebSocket socket = sockets.get(id);
        if (socket != null) {
            // 1000 is the normal-closure code. The entry stays in the map until onClosed or
            // onFailure removes it.
            socket.close(1000, null);
        }
    }

    private void event(String id, String type, String data) {
        // quote makes each value an escaped, double-quoted literal, so quotes or newlines in a
        // message can't break the script; for example, id 3 with text a"b gives
        // onSocketEvent("3","message","a\"b").
        final String script = "onSocketEvent(" + JSONObject.quote(id) + "," + JSONObject.quote(type) + ","
                + JSONObject.quote(data) + ")";
        // evaluateJavascript has to run on the UI thread. Handler posts run in order, so one
        // socket's events reach the page in the order they arrived.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
