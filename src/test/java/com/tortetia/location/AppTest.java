/*
 * Base class of the app's Robolectric tests. Before each test, resetProcessState fetches and
 * resets the tracker server and clears the static state that would otherwise leak between tests in
 * one process: the activity stack, the error flag, TerminalManager's maps and ButterKnife's click
 * debounce. Subclasses then use waitFor to pump the main looper until background requests have
 * answered, next to follow an activity start, acceptStatement for the first-run dialog, and
 * installWechat so the WeChat SDK finds an app it accepts.
 */
package com.tortetia.location;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tortetia.location.common.AppFlags;
import com.tortetia.location.common.bus.ActivityStack;
import com.tortetia.location.terminal.manager.TerminalManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stub.server.TrackerServer;

/**
 * Base of the app's tests: the tracker server stand-in, fresh process-wide state, and waiting for
 * requests that run off the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Reassigned before every test from TrackerServer.get() and reset there, so no test sees
     * another's data.
     */
    protected TrackerServer server;

    @Before
    public void resetProcessState() throws Exception {
        server = TrackerServer.get();
        server.reset();
        // These are static, so they outlive the test that filled them.
        ActivityStack.activities.clear();
        AppFlags.errorShown = false;
        // The terminals, groups and merchants of the account signed in by a previous test.
        TerminalManager.terminalMap.clear();
        TerminalManager.groupMap.clear();
        TerminalManager.deviceGroupMap.clear();
        TerminalManager.merchantMap.clear();
        TerminalManager.commandInfoMap.clear();
        // ButterKnife re-enables clicks from a main-looper task that may belong to a previous test.
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so it is set with a null receiver.
        enabled.setBoolean(null, true);
    }

    /** Runs the main looper until the condition holds, while background requests complete. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten seconds of wall-clock time, not looper time, bounds the wait.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling runs the main-thread tasks that background requests have posted, so their
            // callbacks can change what the condition sees.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The short sleep gives background threads time to answer before the next check.
            Thread.sleep(10);
        }
        // Reached only when the deadline passes without the condition ever being true.
        fail("condition not met in time");
    }

    /** Accepts the service statement that the launcher shows on a fresh install. */
    protected static void acceptStatement(FirstActivity first) {
        ((android.app.DialogFragment) first.getFragmentManager().findFragmentByTag("firstDialog"))
                .getDialog().findViewById(R.id.confirm).performClick();
    }

    /** The activity that the given one started last, created and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // Robolectric removes the intent from the queue as it returns it, so each call consumes
        // one start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        // Building with the started intent hands its extras to the new activity, and setup takes
        // it through create, start and resume until it is visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The WeChat app, present and signed by WeChat (the SDK checks its signature). */
    protected static void installWechat() throws Exception {
        // The expected signature is read from the SDK's own class, so the installed package always
        // passes its check.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature((String) signature.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
