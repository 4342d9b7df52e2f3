// The start command (see README): runs the app from its launcher under Robolectric, against the
// stand-in servers, and prints what each screen shows as a user goes through it. It is not one of
// the tests: `mvn -B test` leaves it out by its name, and `-Dtest=AppStart` runs it.
package stub.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tortetia.location.FirstActivity;
import com.tortetia.location.R;
import com.tortetia.location.account.ui.LoginActivity;
import com.tortetia.location.common.ui.DyEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        TrackerServer server = TrackerServer.get();
        TrackerState.User demo = server.state.addUser("13800000000", "abc123");
        demo.name = "Demo";
        TrackerState.Device car = server.state.addDevice("869000000000011").bind(demo, "Car", "Tom", 0);
        server.state.moveToGroup(demo, car, server.state.addGroup(demo, "Fleet"));
        server.state.report(car.id, 30.5, 114.3, 10);

        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Screens.print(first);
        ((android.app.DialogFragment) first.getFragmentManager().findFragmentByTag("firstDialog")).getDialog()
                .findViewById(R.id.confirm).performClick();
        settle();
        Screens.print(first);

        first.findViewById(R.id.login).performClick();
        Activity login = open(first);
        ((DyEditText) login.findViewById(R.id.username)).setText("13800000000");
        ((DyEditText) login.findViewById(R.id.password)).setText("abc123");
        Screens.print(login);
        login.findViewById(R.id.login).performClick();
        Activity main = null;
        for (int i = 0; i < 500 && main == null; i++) {
            settle();
            if (shadowOf(login).peekNextStartedActivity() != null) {
                main = open(login);
            }
            Thread.sleep(10);
        }
        settle();
        Screens.print(main);

        server.state.raise(car.id, "sos");
        for (int entry : new int[]{R.id.main_terminal_list, R.id.main_message, R.id.main_setting}) {
            main.findViewById(entry).performClick();
            Activity screen = open(main);
            settle();
            Screens.print(screen);
        }
    }

    static Activity open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
