/*
 * Tests the client's lifecycle. init stores config and creates folders. login fetches a token and
 * the MQTT config from the HTTP server, then connects and subscribes. A fresh init can reconnect
 * from stored config. Lost connections and queued topic subscriptions also recover. Assertions
 * read request paths from the server and connect, subscribe and unsubscribe records from the
 * broker.
 */
package com.belritor.lyt.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.belritor.lyt.chat.manager.listener.LYTClientConnectionListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stub.server.ChatServer;

/**
 * Init, login and MQTT connect, resume and reconnect, topics.
 */
public class LYTClientTest extends ChatTestBase {

    @Test
    public void initStoresConfigAndMakesFolders() {
        assertEquals(APPKEY, LYTClient.get().getChatConfigPrivate().getAppkey());
        assertEquals(COMPANY, LYTClient.get().getChatConfigPrivate().getCompanyCode());
        // The folders sit under external storage at Android/data/<package>/<appkey>.
        File dir = new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/" + APPKEY);
        assertTrue(new File(dir, "lyt_log").isDirectory());
        assertTrue(new File(dir, "files").isDirectory());
    }

    @Test
    public void loginFetchesTokenAndConfigThenConnectsAndSubscribes() {
        final List<String> told = new ArrayList<>();
        LYTClientConnectionListener listener = new LYTClientConnectionListener() {
            @Override
            public void onLYTClientConnectionSuccess() {
                told.add("connected");
            }

            @Override
            public void onLYTClientConnectionError(Throwable e) {
                told.add("error");
            }
        };
        LYTClient.get().getMQTTManager().addClientConnectionListener(listener);
        login();
        await(() -> !told.isEmpty());
        LYTClient.get().getMQTTManager().removeClientConnectionListener(listener);
        assertEquals(Collections.singletonList("connected"), told);
        // The first two requests must be the token request, with os=3, followed by the MQTT config
        // request.
        assertEquals(Arrays.asList("user/token?userId=" + userId + "&os=3", "mqtt/config?type=1"), server.requests.subList(0, 2));
        // Elements 1 and 2 of the last connect record hold the user name and password. Element 0
        // identifies the connection, and broker.disconnect uses it.
        assertArrayEquals(new String[]{ChatServer.MQTT_USER, ChatServer.MQTT_PASSWORD}, Arrays.copyOfRange(broker.lastConnect(), 1, 3));
        // Login subscribes the user's os-3 topic, the bare user topic, the company's ant topic,
        // the version topic and sdk_send.
        assertTrue(broker.subscribed.containsAll(Arrays.asList(APPKEY + "/" + userId + "/3", APPKEY + "/" + userId,
                APPKEY + "/ant/" + COMPANY, APPKEY + "/android/version", "sdk_send")));
        assertTrue(LYTClient.get().getMQTTManager().isConnected());
    }

    @Test
    public void loginForRoomsJoinsTheRoomsTheServerHoldsForTheUser() {
        server.rooms.put(userId, Collections.singletonMap("room7", "Sales"));
        // With function set to 1, login also asks the server for the user's rooms, as the third
        // request, and subscribes each room it returns.
        LYTClient.get().getChatConfigPrivate().setFunction(1);
        login();
        await(() -> broker.subscribed.contains(APPKEY + "/room7"));
        assertEquals("room/individ?userId=" + userId, server.requests.get(2));
    }

    @Test
    public void resumeConnectsFromTheStoredConfigAndJoinsTheRoom() {
        login();
        int connects = broker.connects.size();
        // a new process: the SDK starts from what it stored, without a login
        LYTClient.get().init(RuntimeEnvironment.getApplication(), APPKEY, "secret", COMPANY);
        LYTClient.get().getMQTTManager().connect();
        LYTClient.get().getMQTTManager().subscribeRoom("room1");
        await(() -> broker.connects.size() == connects + 1 && broker.subscribed.contains(APPKEY + "/room1"));
        assertTrue(LYTClient.get().getMQTTManager().isConnected());
        assertEquals(2, server.requests.size());
    }

    @Test
    public void connectionComesBackWithItsTopicsWhenTheNetworkDoes() {
        login();
        LYTClient.get().getMQTTManager().subscribeRoom("room1");
        await(() -> broker.subscribed.contains(APPKEY + "/room1"));
        broker.disconnect(broker.lastConnect()[0]);
        await(() -> !LYTClient.get().getMQTTManager().isConnected());
        // The broker has dropped the connection and the SDK has noticed. The connectivity
        // broadcast is what prompts the reconnect.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Two room1 subscriptions in total show that the room topic was replayed on reconnect, not
        // only the login topics.
        await(() -> LYTClient.get().getMQTTManager().isConnected()
                && Collections.frequency(broker.subscribed, APPKEY + "/room1") == 2);
    }

    @Test
    public void topicsAreSubscribedNowOrAtTheNextConnectAndUnsubscribed() {
        // A room subscribed before login is held until connect. Once login's own wait ends, it
        // must already be on the broker without further waiting.
        LYTClient.get().getMQTTManager().subscribeRoom("room1");
        login();
        assertTrue(broker.subscribed.contains(APPKEY + "/room1"));
        LYTClient.get().getMQTTManager().subscribeCustomTopic("v" + COMPANY);
        await(() -> broker.subscribed.contains(APPKEY + "/v" + COMPANY));
        LYTClient.get().getMQTTManager().unSubscribeCustomTopic("v" + COMPANY);
        LYTClient.get().getMQTTManager().unSubscribeRoomAndGroup("room1");
        await(() -> broker.unsubscribed.containsAll(Arrays.asList(APPKEY + "/v" + COMPANY, APPKEY + "/room1")));
    }
}
