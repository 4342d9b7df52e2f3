/*
 * connect returns a cold Observable, so each subscription builds its own socket. It copies the
 * cookies that the shared cookie jar holds for the matching http(s) URL into a Cookie header, then
 * connects asynchronously. The listener's callbacks run on the socket library's threads and push
 * frames straight to the subscriber. The one-element array current always holds the newest socket,
 * so unsubscribing disconnects whichever socket is live. The debug flag is shared by every
 * subscription.
 */
package com.tortetia.location.common.bus;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.tortetia.location.common.http.HttpClientConfig;
import com.tortetia.location.common.socket.SocketFrame;

import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * The live socket as a stream of frames: a reconnectable frame when the socket opens, then one
 * frame per text message. The socket signs in with the session cookie of the REST client, and it
 * reconnects after a drop until the subscriber unsubscribes.
 */
public class WebSocketService {

    private static final WebSocketService instance = new WebSocketService();
    /**
     * In milliseconds, since it goes to Thread.sleep: there is a five-second pause before each
     * reconnect attempt.
     */
    private static final long RECONNECT_DELAY = 5000;

    /**
     * When true, every received text is printed to standard output.
     */
    private boolean debug;

    public static WebSocketService getInstance() {
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public Observable<SocketFrame> connect(final String url) {
        return Observable.create(new Observable.OnSubscribe<SocketFrame>() {
            @Override
            public void call(final Subscriber<? super SocketFrame> subscriber) {
                // A one-element array lets the listener replace the socket on reconnect and the
                // unsubscribe action read the latest one.
                final WebSocket[] current = new WebSocket[1];
                WebSocketAdapter listener = new WebSocketAdapter() {
                    @Override
                    public void onConnected(WebSocket websocket, Map<String, List<String>> headers) {
                        // Fires on every connect, including each reconnect, so the subscriber
                        // receives the new socket each time with the flag set to true.
                        subscriber.onNext(new SocketFrame(websocket, true));
                    }

                    @Override
                    public void onTextMessage(WebSocket websocket, String text) {
                        if (debug) {
                            System.out.println("WebSocketService: " + text);
                        }
                        // Text frames are built with the flag false and get their socket and text
                        // set afterwards.
                        SocketFrame frame = new SocketFrame(false);
                        frame.setSocket(websocket);
                        frame.setText(text);
                        subscriber.onNext(frame);
                    }

                    @Override
                    public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame,
                                               WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
                        // A drop and a failed connect both lead to reconnect, so retries go on
                        // until the subscriber unsubscribes.
                        reconnect(websocket);
                    }

                    @Override
                    public void onConnectError(WebSocket websocket, com.neovisionaries.ws.client.WebSocketException exception) throws Exception {
                        reconnect(websocket);
                    }

                    private void reconnect(WebSocket websocket) throws Exception {
                        // Checked before and after the sleep, so an unsubscribe during the wait
                        // also stops the reconnect.
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        // Blocks the listener's calling thread for the whole delay.
                        Thread.sleep(RECONNECT_DELAY);
                        if (!subscriber.isUnsubscribed()) {
                            // recreate builds a new socket with the same settings, including the
                            // Cookie header and this listener, so later drops reconnect again.
                            current[0] = websocket.recreate().connectAsynchronously();
                        }
                    }
                };
                try {
                    WebSocket socket = new WebSocketFactory().createSocket(url);
                    HttpUrl httpUrl = HttpUrl.parse(url.replaceFirst("^ws", "http"));
                    if (httpUrl != null) {
                        StringBuilder cookies = new StringBuilder();
                        for (Cookie cookie : HttpClientConfig.cookieJar.loadForRequest(httpUrl)) {
                            // Builds a header such as "a=1; b=2", adding the separator only from
                            // the second cookie on.
                            cookies.append(cookies.length() == 0 ? "" : "; ").append(cookie.name()).append('=').append(cookie.value());
                        }
                        // With no cookies, no Cookie header is sent at all.
                        if (cookies.length() > 0) {
                            socket.addHeader("Cookie", cookies.toString());
                        }
                    }
                    socket.addListener(listener);
                    current[0] = socket.connectAsynchronously();
                } catch (Exception e) {
                    // A failure while creating the socket ends the stream with onError, and no
                    // reconnect is tried because no listener callback fires.
                    subscriber.onError(e);
                    return;
                }
                // Unsubscribing disconnects current[0], which reconnect may have replaced. The
                // onDisconnected that follows finds the subscriber unsubscribed and does not
                // reconnect.
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        current[0].disconnect();
                    }
                }));
            }
        });
    }
}
