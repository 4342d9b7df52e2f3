/*
 * Shared setup for the SDK tests. Each test gets a fresh broker and HTTP server, and the SDK
 * singleton is re-initialized against them. After the test, queued SDK work is drained before
 * everything is closed. login and await let tests wait on asynchronous SDK work while they keep
 * running the main looper, where the SDK's callbacks are delivered.
 */
package com.belritor.lyt.chat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.belritor.lyt.chat.api.modules.ApiModule;
import com.belritor.lyt.chat.manager.listener.LYTLoginListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stub.server.ChatServer;
import stub.server.MqttBroker;

/**
 * Starts the chat stand-ins, points the SDK at them and inits it as the customer-service SDK does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class ChatTestBase {
    protected static final String APPKEY = "k1";
    protected static final String COMPANY = "cp1";
    /**
     * The counter is static, so it is shared by every test class in the JVM and no user id repeats
     * within a run.
     */
    private static final AtomicInteger USERS = new AtomicInteger();

    /** A new user for each test: the SDK's database outlives a test. */
    protected final String userId = "u" + USERS.incrementAndGet();
    protected MqttBroker broker;
    protected ChatServer server;

    @Before
    public void startServers() throws Exception {
        broker = new MqttBroker();
        server = new ChatServer(broker.getPort());
        // The API address is set before init, so everything the SDK requests goes to this test's
        // server.
        ApiModule.getInstance().setAPI(server.url());
        LYTClient.get().init(RuntimeEnvironment.getApplication(), APPKEY, "secret", COMPANY);
        LYTClient.get().setES(6);
    }

    @After
    public void stopServers() throws InterruptedException {
        // what the SDK is still handling (an acknowledgement, say) goes out before the connection does
        CountDownLatch handled = new CountDownLatch(1);
        LYTClient.get().execute(handled::countDown);
        // The result of await is not checked: after 10 s teardown proceeds regardless.
        handled.await(10, TimeUnit.SECONDS);
        LYTClient.get().getMQTTManager().close();
        broker.close();
        server.close();
    }

    /** Logs in as the caller does and waits until the session's topics are subscribed. */
    protected void login() {
        final AtomicInteger success = new AtomicInteger();
        LYTClient.get().getUserManager().login(userId).listener(new LYTLoginListener() {
            @Override
            public void onLoginSuccess() {
                success.incrementAndGet();
            }

            @Override
            public void onLoginError(Throwable t) {
            }

            @Override
            public void onMQConnectionError(Throwable t) {
            }
        });
        // Login counts as done only after exactly one success callback and a broker subscription
        // to appkey/ant/<token>, where the token is the one the server issued to this user.
        await(() -> success.get() == 1 && broker.subscribed.contains(APPKEY + "/ant/" + server.tokens.get(userId)));
    }

    /** Polls, running the main looper, until the condition holds or 10 s pass. */
    protected static void await(BooleanSupplier condition) {
        // The limit is wall-clock time, not the looper clock, so idleFor calls elsewhere do not
        // shorten it.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 10 s");
            }
            // Idling runs the callbacks the SDK has posted, and the 5 ms sleep gives its network
            // threads time between polls.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs callbacks posted as the condition became true, so the assertions that
        // follow see them.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
