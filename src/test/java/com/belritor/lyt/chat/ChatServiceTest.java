/*
 * Covers SDK services beyond text. File messages are uploaded through the HTTP server before they
 * are published. The user-manager calls reach the server, and a heartbeat goes out when the
 * connection is idle. The remaining tests cover push callbacks and comment topics. User-manager
 * requests are resolved through ChatGroupTest.Reply or Value. Each test then inspects what the
 * server and broker recorded, and where it needs to, follows message states through the shared
 * Recorder.
 */
package com.belritor.lyt.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belritor.lyt.chat.api.modules.ApiModule;
import com.belritor.lyt.chat.bean.msg.LYTMessage;
import com.belritor.lyt.chat.bean.msg.LYTZTextMessageBody;
import com.belritor.lyt.chat.bean.user.LYTFStrange;
import com.belritor.lyt.chat.manager.LYTZUserManager;
import com.belritor.lyt.chat.push.PushSdkHelper;
import com.belritor.lyt.chat.push.RegPlatform;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * File messages, user functions, heartbeat, Xiaomi push and comment topics.
 */
public class ChatServiceTest extends ChatTestBase {
    private final ChatMessageTest.Recorder recorder = new ChatMessageTest.Recorder();

    /**
     * Attaches a Reply to the request and returns its result. The tests expect "ok" for every call
     * the server accepts.
     */
    private static Object done(LYTZUserManager request) {
        ChatGroupTest.Reply reply = new ChatGroupTest.Reply();
        request.listener(reply);
        return reply.get();
    }

    private LYTMessage sendFile(String name) throws IOException {
        // Every file sent has the content "report", so different file names share one MD5 and
        // exercise the upload-once path.
        LYTMessage message = LYTMessage.createFileSendMessage(ChatGroupTest.file(name, "report").getPath(), "room1");
        message.setChatType(LYTMessage.ChatType.ChatRoom.ordinal());
        LYTClient.get().getChatManager().sendMessage(message);
        return message;
    }

    @Test
    public void fileIsUploadedOnceByItsMd5ThenPublishedWithItsAddress() throws IOException {
        // ApiModule keeps the file endpoints in static fields, so they are pointed at this test's
        // server before login.
        ApiModule.FILE_MD5 = server.url() + "file/file";
        ApiModule.UPLOAD = server.url() + "file/upload";
        login();
        LYTClient.get().getChatManager().addMessageListener(recorder);
        sendFile("report.txt");
        await(() -> recorder.events.size() == 2);
        assertEquals(Arrays.asList(1, 2), Arrays.asList(recorder.events.get(0)[1], recorder.events.get(1)[1]));
        String url = server.routes.fileUrls.values().iterator().next();
        assertEquals("report", new String(server.routes.files.get(url)));
        // Turning JSON's escaped slashes back into plain ones lets the URL match the address the
        // server stored.
        String payload = broker.payloads("sdk_send").get(0).replace("\\/", "/");
        // The frame is "1004", and the escaped remoteUrl inside it must equal the address the
        // server gave the upload.
        assertTrue(payload, payload.startsWith("[[\"1004\"],[2,3,") && payload.contains("\\\"remoteUrl\\\":\\\"" + url + "\\\""));

        // the same content is not sent again
        sendFile("copy.txt");
        // The second file still yields two state events and a second publish. The server, however,
        // holds one file and saw one upload call, because the MD5 lookup found the earlier upload.
        await(() -> recorder.events.size() == 4);
        assertEquals(2, broker.payloads("sdk_send").size());
        assertEquals(1, server.routes.files.size());
        assertEquals(1, server.requests.stream().filter(r -> r.equals("file/upload")).count());

        // an upload the file service refuses fails the message
        ApiModule.FILE_MD5 = server.url() + "file/missing";
        sendFile("other.txt");
        await(() -> recorder.events.size() == 6);
        assertEquals(3, recorder.events.get(5)[1]);
    }

    /** As the SDK stores it. */
    private static int receiveType() {
        // Reads the SharedPreferences file and key the SDK stores the receive type in; -1 means it
        // was never stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("lyt_chat_config", Context.MODE_PRIVATE).getInt("receive_type", -1);
    }

    @Test
    public void userStatusTokenBlacklistAndReceiveTypeReachTheServerAndExitSignsOut() {
        login();
        LYTZUserManager users = LYTClient.get().getUserManager();
        // Each call is checked twice, by its "ok" reply and by what the server recorded for this
        // user.
        assertEquals("ok", done(users.changeAppRunStatus(1)));
        assertEquals(1, (int) server.routes.appStatus.get(userId));
        assertEquals("ok", done(users.updatePushDeviceToken("reg7", "Xiaomi")));
        assertEquals("reg7", server.routes.deviceTokens.get(userId).get("deviceToken").getAsString());

        assertEquals("ok", done(users.setStrange("p1")));
        ChatGroupTest.Value<List<LYTFStrange>> blacklist = new ChatGroupTest.Value<>();
        users.getStrange().listener(blacklist);
        assertEquals("p1", blacklist.value().get(0).getUserId());
        // asked off the main thread, the lookup's own answer comes back
        assertEquals(Arrays.asList(true, false), CompletableFuture.supplyAsync(
                () -> Arrays.asList(users.isStrange("p1"), users.isStrange("p2"))).orTimeout(10, TimeUnit.SECONDS).join());
        assertEquals("ok", done(users.delStrange("p1")));
        assertEquals(Collections.emptySet(), server.routes.blacklists.get(userId));

        assertEquals("ok", done(users.setUserReceiveType(2)));
        assertEquals(2, (int) server.routes.receiveTypes.get(userId));
        assertEquals(2, receiveType());
        // another device of the user changes it
        broker.publish(APPKEY + "/" + userId + "/3", "[[\"2601\"],[\"" + userId + "\",\"5\",\"{\\\"receiveType\\\":1}\"]]");
        await(() -> receiveType() == 1 && broker.payloads("sdk_read").size() == 1);

        // exit signs the user out on the server and also closes the MQTT connection.
        assertEquals("ok", done(users.exit(userId)));
        assertTrue(server.routes.signedOut.contains(userId));
        assertFalse(LYTClient.get().getMQTTManager().isConnected());
    }

    @Test
    public void heartbeatGoesOutAfterAMinuteWithoutTraffic() {
        login();
        // idleFor advances the looper clock and runs the tasks due within that span. After 59 s
        // nothing has gone out, and 2 s more crosses the minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(Collections.emptyList(), broker.payloads("sdk_user"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> broker.payloads("sdk_user").size() == 1);
        // The heartbeat frame "0001" carries k1, the user, "3" and an empty last field.
        assertEquals("[[\"0001\"],[\"k1\",\"" + userId + "\",\"3\",\"\"]]", broker.payloads("sdk_user").get(0));
    }

    /** Kept here: the helper holds its listeners weakly. */
    private final List<String> pushed = new ArrayList<>();
    /**
     * Each callback is recorded as a string: a registration as platform:regId, a message as its
     * text, and a click as "clicked".
     */
    private final PushSdkHelper.PushListener pushListener = new PushSdkHelper.PushListener() {
        @Override
        public void onNotificationClicked(Context context) {
            pushed.add("clicked");
        }

        @Override
        public void onReceiveMessage(Context context, String message) {
            pushed.add(message);
        }

        @Override
        public void onRegister(Context context, RegPlatform regPlatform, String regId) {
            pushed.add(regPlatform + ":" + regId);
        }
    };

    @Test
    public void xiaomiPushRegistersAndHandsOnMessagesAndClicks() {
        Application app = RuntimeEnvironment.getApplication();
        PushSdkHelper.get().setXiaomiConfig("2882303761", "5121234");
        // The listener is registered before init, so the registration callback that init causes is
        // caught as the first entry.
        PushSdkHelper.get().registerListener(pushListener, true);
        PushSdkHelper.get().init(app);
        await(() -> pushed.size() == 1);
        String regId = PushSdkHelper.get().getRegInfo().getRegId();
        assertEquals("XIAOMI:" + regId, pushed.get(0));

        // A pass-through message and then a notification must give three further callbacks, in
        // this order: the message text, the notification text and a click.
        MiPushClient.passThrough(app, "order 7 shipped");
        MiPushClient.notifyMessage(app, "new reply", true);
        await(() -> pushed.size() == 4);
        assertEquals(Arrays.asList("order 7 shipped", "new reply", "clicked"), pushed.subList(1, 4));
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tortetia.location.FirstActivity", launch.getComponent().getClassName());
        // The click starts the launch activity from a non-activity context, hence the new-task
        // flag.
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void commentTopicMessagesAreStoredAndReachTheMessageListener() {
        login();
        LYTClient.get().getChatManager().addMessageListener(recorder);
        LYTClient.get().getMQTTManager().subscribeComment("c7");
        await(() -> broker.subscribed.contains(APPKEY + "/c7"));
        // This frame has the same shape as a room frame, but with 3 in the first field and c7 as
        // both topic suffix and room fields.
        broker.publish(APPKEY + "/c7", "[[\"1001\"],[3,1,0,0,\"cm1\",\"k1\",\"p1\",\"c7\",\"c7\",1,1700000000000,\"nice\",\"\"]]");
        await(() -> recorder.events.size() == 1);
        LYTMessage comment = (LYTMessage) recorder.events.get(0)[1];
        assertEquals("nice", ((LYTZTextMessageBody) comment.getLytObject().getLytzMessageBody()).getText());
        // The message is stored under the COMMENT conversation type, keyed by c7.
        assertEquals(1, LYTClient.get().getChatManager().getMessageCountByConversationId(LYTMessage.ChatType.COMMENT.ordinal(), "c7"));
        LYTClient.get().getMQTTManager().unSubscribeComment("c7");
        await(() -> broker.unsubscribed.contains(APPKEY + "/c7"));
    }
}
