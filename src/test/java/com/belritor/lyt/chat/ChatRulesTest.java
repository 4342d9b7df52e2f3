/*
 * Checks rules the SDK applies beyond plain delivery: how a refused or unreachable login is
 * reported, that the user's own room messages are ignored, and that single-chat session ids do not
 * depend on which peer computes them. Login outcomes are collected into loginErrors, where null
 * marks an unexpected success.
 */
package com.belritor.lyt.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.belritor.lyt.chat.bean.msg.LYTMessage;
import com.belritor.lyt.chat.exception.ConnectionResult;
import com.belritor.lyt.chat.manager.LYTChatManager;
import com.belritor.lyt.chat.manager.listener.LYTLoginListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Login errors, own messages, single-chat session ids.
 */
public class ChatRulesTest extends ChatTestBase {
    private final List<Throwable> loginErrors = new ArrayList<>();

    /**
     * Waits for exactly one success or error callback. onMQConnectionError is not counted, so a
     * failure that only shows there would time out in await.
     */
    private void loginExpectingError() {
        LYTClient.get().getUserManager().login(userId).listener(new LYTLoginListener() {
            @Override
            public void onLoginSuccess() {
                loginErrors.add(null);
            }

            @Override
            public void onLoginError(Throwable t) {
                loginErrors.add(t);
            }

            @Override
            public void onMQConnectionError(Throwable t) {
            }
        });
        await(() -> loginErrors.size() == 1);
    }

    @Test
    public void loginRefusedByTheServerReportsItsErrorCode() {
        server.disabledUsers.add(userId);
        loginExpectingError();
        assertEquals(1003, ((ConnectionResult) loginErrors.get(0)).getErrorCode());
        // Only the token request was made and no MQTT connect followed, so a refused user never
        // reaches the broker.
        assertEquals(1, server.requests.size());
        assertTrue(broker.connects.isEmpty());
    }

    @Test
    public void loginWithoutTheServerReportsANetworkError() {
        server.close();
        loginExpectingError();
        assertEquals(9000, ((ConnectionResult) loginErrors.get(0)).getErrorCode());
    }

    @Test
    public void ownRoomMessagesAreNeitherReportedNorAcknowledged() {
        login();
        ChatMessageTest.Recorder recorder = new ChatMessageTest.Recorder();
        LYTClient.get().getChatManager().addMessageListener(recorder);
        LYTClient.get().getMQTTManager().subscribeRoom("room1");
        await(() -> broker.subscribed.contains(APPKEY + "/room1"));
        // The own message is published first. If it were reported, the first recorded id would be
        // "own", and if it were acknowledged, the single sdk_receive payload would not carry
        // chatIndex 9.
        broker.publish(APPKEY + "/room1", ChatMessageTest.roomMessage("own", userId, 3, 8));
        broker.publish(APPKEY + "/room1", ChatMessageTest.roomMessage("other", "agent7", 1, 9));
        await(() -> recorder.events.size() == 1 && broker.payloads("sdk_receive").size() == 1);
        assertEquals("other", ((LYTMessage) recorder.events.get(0)[1]).getMsgId());
        assertTrue(broker.payloads("sdk_receive").get(0).contains(",9,"));
    }

    @Test
    public void singleChatSessionIdIsTheSameForBothPeers() {
        LYTChatManager chatManager = LYTClient.get().getChatManager();
        // No login is needed here; the user id is set directly on the private config before each
        // createSessionId call.
        LYTClient.get().getChatConfigPrivate().setUserId("u-12");
        String fromFirst = chatManager.createSessionId("u3");
        String withOther = chatManager.createSessionId("u4");
        LYTClient.get().getChatConfigPrivate().setUserId("u3");
        // With roles swapped (u3 computing for u-12) the id must match, while a different peer
        // (u4) must give a different id.
        assertEquals(fromFirst, chatManager.createSessionId("u-12"));
        assertNotEquals(fromFirst, withOther);
    }
}
