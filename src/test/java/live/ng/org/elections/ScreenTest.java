package live.ng.org.elections;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.Portal;

/**
 * Starts MainActivity, with the app pointed at the portal stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    static Portal portal;
    Activity activity;

    @Before
    public void start() throws IOException {
        if (portal == null) {
            portal = new Portal("stubs/portal.txt");
            System.setProperty("elections.server", "http://127.0.0.1:" + portal.start(0));
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    Fragment current() {
        idle();
        return activity.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Puts a screen in frame_container as Home does. */
    Fragment open(Fragment fragment, String status, String num) {
        Home.show(activity, fragment, status, num, "Test_Tag");
        return current();
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /** As a user picks: once (Robolectric's setSelection(pos) calls the listener a second time). */
    void select(int spinner, int pos) {
        ((Spinner) view(spinner)).setSelection(pos, false);
        idle();
    }

    /** Idles the main looper until the AsyncTasks, on real threads, have made the condition hold. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
