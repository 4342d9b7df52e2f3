/*
 * Before each chat test, starts an MQTT broker, a ChatServer on the broker's port and a CsServer
 * over the broker, points ApiModule at the chat server, and clears the SDK's stored session and
 * rows. Activities the SDK starts do not run by themselves: next takes their intents from the
 * application's shadow and builds them, and idle feeds every started service intent to one
 * ChatService controller. waitFor polls with idle until a condition holds, and settle also waits
 * for the SDK's OkHttp calls, so tests assert on handled results. Teardown settles, destroys every
 * built screen and the service, closes the chat client, and then closes the servers.
 */
package com.dortevo.sdk.compts;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belritor.lyt.chat.LYTClient;
import com.belritor.lyt.chat.api.modules.ApiModule;
import com.dortevo.sdk.ChatSdk;
import com.dortevo.sdk.R;
import com.dortevo.sdk.chatview.common.ContextHolder;
import com.dortevo.sdk.db.DatabaseHelper;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.utils.AudioFileUtil;
import com.j256.ormlite.table.TableUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.ChatServer;
import stub.server.CsServer;
import stub.server.MqttBroker;

/**
 * Starts the customer-service stand-in beside the chat stand-ins, opens the SDK as a host app
 * does, and runs the activities and the chat service that the SDK starts, as the system would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class CsTestBase {
    /**
     * Passed as the user id by openSdk; the room lookup must carry it.
     */
    protected static final long USER = 42;
    /**
     * Passed as the company code to the SDK; the company topic is k1/v followed by it.
     */
    protected static final String COMPANY = "cp1";
    protected Application app;
    protected MqttBroker broker;
    protected ChatServer chat;
    protected CsServer cs;
    /**
     * Every built activity, kept so that teardown and newProcess can destroy those still alive.
     */
    private final List<ActivityController<?>> activities = new ArrayList<>();
    /**
     * Started intents drained from the application but not yet taken by next. A start of another
     * class waits here instead of being lost.
     */
    private final List<Intent> started = new ArrayList<>();
    /**
     * Created on the first started service intent and reused for every later one; newProcess sets
     * it back to null.
     */
    private ServiceController<ChatService> service;
    /**
     * Increases with every start command, so each one gets a new start id.
     */
    private int startId;

    @Before
    public void startServers() throws Exception {
        app = RuntimeEnvironment.getApplication();
        broker = new MqttBroker();
        // The chat server and CsServer take the broker, so the broker starts first.
        chat = new ChatServer(broker.getPort());
        cs = new CsServer(broker);
        ApiModule.getInstance().setAPI(chat.url());
        // each test is a new process for the SDK: its session, its chat client and its rows
        ContextHolder.getInstance().init(app);
        // Every test begins with the stored process id at 0 and the pid fixed at 4242. newProcess
        // resets the stored id the same way.
        AudioFileUtil.setProcessId(0);
        ShadowProcess.setPid(4242);
        AudioFileUtil.clearSession();
        AudioFileUtil.setEvaluateState(null);
        // Clearing the message table makes stored-row counts cover this test only.
        TableUtils.clearTable(DatabaseHelper.getInstance(app).getConnectionSource(), ChatMessage.class);
    }

    @After
    public void stopServers() throws Exception {
        // Answers still on their way are handled while their screens live.
        settle();
        // The isDestroyed check skips screens already destroyed, so none is destroyed twice.
        for (ActivityController<?> controller : activities) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        if (service != null) {
            service.destroy();
        }
        // The chat client is closed before the servers, and skipped when the client has no
        // manager.
        if (LYTClient.get().getMQTTManager() != null) {
            LYTClient.get().getMQTTManager().close();
        }
        broker.close();
        chat.close();
        cs.close();
    }

    /** Ends the screens and the chat service as the end of the process does; stored rows and settings stay. */
    protected void newProcess() {
        for (ActivityController<?> controller : activities) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // A service must have been started first, since service is null until then.
        service.destroy();
        service = null;
        LYTClient.get().getMQTTManager().close();
        // Only the session flag and the process id are reset, so the database rows and other
        // settings carry over to the next startChat.
        AudioFileUtil.setSessionActive(false);
        AudioFileUtil.setProcessId(0);
    }

    /** Waits until the SDK's requests have been answered, and their answers handled. */
    protected void settle() {
        okhttp3.Dispatcher dispatcher;
        try {
            // RequestApi's private static CLIENT is read by reflection to reach its dispatcher,
            // and a missing field becomes an AssertionError.
            java.lang.reflect.Field field = com.dortevo.sdk.http.RequestApi.class.getDeclaredField("CLIENT");
            field.setAccessible(true);
            dispatcher = ((okhttp3.OkHttpClient) field.get(null)).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Once no call is running, idle runs the callbacks those calls posted.
        waitFor(() -> dispatcher.runningCallsCount() == 0);
        idle();
    }

    protected InfoSubmitActivity openSdk() {
        ChatSdk.open(app, cs.url(), "ak1", COMPANY, USER);
        return next(InfoSubmitActivity.class);
    }

    /** Fills in the pre-chat form with a name and starts the chat, which gets its room. */
    protected ChatActivity startChat() {
        // findOnlineSession is counted before opening, because earlier chats in the same test have
        // already added to it.
        int lookups = Collections.frequency(cs.calls(), "findOnlineSession");
        InfoSubmitActivity form = openSdk();
        waitFor(() -> form.findViewById(R.id.layout_root).getVisibility() == View.VISIBLE);
        ((EditText) form.findViewById(R.id.et_name)).setText("Ann");
        form.findViewById(R.id.btn_submit).performClick();
        ChatActivity activity = next(ChatActivity.class);
        // The wait needs the room id, the hot-questions call, both topics subscribed, and the
        // welcome rows. It also needs two more findOnlineSession calls than before: one from the
        // form and one from the chat.
        waitFor(() -> AudioFileUtil.getRoomId() != null && cs.calls().contains("findHotQuestions")
                && broker.subscribed.contains("k1/" + AudioFileUtil.getRoomId()) && broker.subscribed.contains("k1/v" + COMPANY)
                && loaded(activity) && Collections.frequency(cs.calls(), "findOnlineSession") >= lookups + 2);
        // the chat's own session lookup (after the form's) is answered and its rows shown
        settle();
        return activity;
    }

    /** Waits for the start of an activity of that class, then creates and shows it. */
    protected <T extends Activity> T next(Class<T> type) {
        // A one-element array lets the lambda keep the intent it found.
        final Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = started(type)) != null);
        // setup runs create, start, resume and makes the screen visible, so it is shown before it
        // is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent[0]).setup();
        activities.add(controller);
        idle();
        return controller.get();
    }

    /** The first start of that class not yet taken, or null. */
    protected Intent started(Class<?> type) {
        Intent intent;
        // Every pending start is drained first, so intents of other classes stay in started for
        // later calls.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            started.add(intent);
        }
        for (Intent candidate : started) {
            if (candidate.getComponent() != null && candidate.getComponent().getClassName().equals(type.getName())) {
                // The removal is followed at once by a return, so the loop never continues over
                // the changed list.
                started.remove(candidate);
                return candidate;
            }
        }
        return null;
    }

    /** Polls, running the main looper and the started service, until the condition holds. */
    protected void waitFor(BooleanSupplier condition) {
        // The deadline is 10 s of wall time. The condition is checked again after each idle, and a
        // failure lists cs.calls().
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 10 s; calls: " + cs.calls());
            }
            try {
                // The 5 ms pause gives the servers' and the client's threads time between rounds.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void idle() {
        // The first idle runs the code that may start the service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                // One controller serves the whole test, so every start command reaches the same
                // ChatService.
                service = Robolectric.buildService(ChatService.class).create();
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        // A second idle runs what the start commands posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The chat has shown the welcome and the hot questions. */
    protected static boolean loaded(ChatActivity activity) {
        // True once the welcome text and the first hot question both appear in the rows.
        String rows = rows(activity);
        return rows.contains("Hello, how can we help?") && rows.contains("Where is my order?");
    }

    /** The row's view, as the list shows it. */
    protected static View row(ChatActivity activity, int position) {
        ListView list = activity.findViewById(R.id.lv_msg);
        // A null convert view makes the adapter build a new view for the position, bound to the
        // same item as the list's row.
        return list.getAdapter().getView(position, null, list);
    }

    protected static int count(ChatActivity activity) {
        return ((ListView) activity.findViewById(R.id.lv_msg)).getAdapter().getCount();
    }

    /** The texts of the chat's rows, a line each. */
    protected static String rows(ChatActivity activity) {
        ListView list = activity.findViewById(R.id.lv_msg);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row's texts are appended in list form, for example [You may ask:, Where is my
            // order?], one row per line.
            rows.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return rows.toString();
    }

    /** Every text shown under the view, depth first. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is invisible or gone contributes nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are skipped, and a parent's own text comes before its children's.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
