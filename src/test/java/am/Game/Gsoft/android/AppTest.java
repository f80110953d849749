package am.Game.Gsoft.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import am.Game.Gsoft.R;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Starts MainActivity as Android does: MyService is created and its binder handed to
 * bindService. The service's glue is wrapped so the MIDI messages it hands the synth are kept.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected final List<String> midi = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startApp() throws Exception {
        // FileProvider keeps its roots in a static cache, and each test has another cache folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        MyService service = Robolectric.buildService(MyService.class).create().get();
        Field glue = MyService.class.getDeclaredField("androidGlue_");
        glue.setAccessible(true);
        AndroidGlue synth = (AndroidGlue) glue.get(service);
        glue.set(service, new AndroidGlue() {
            @Override
            public void onMessage(byte[] message) {
                StringBuilder text = new StringBuilder();
                for (byte b : message) text.append(String.format("%02x", b));
                midi.add(text.toString());
                synth.onMessage(message);
            }
        });
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MyService.class), service.onBind(new Intent(app, MyService.class)));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        step();
    }

    /** Lets 10 ms pass, on the clock and on the main looper, and moves the drawers. */
    protected void step() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).computeScroll();
    }

    protected void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            step();
        }
    }

    protected void click(int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        step();
    }

    protected void clickInDialog(int id) throws InterruptedException {
        shownDialogWith(id).findViewById(id).performClick();
        step();
    }

    /** The dialog on top, if it is showing and holds the view. */
    protected Dialog shownDialogWith(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null ? dialog : null;
    }

    /**
     * Clicks the big button every gap ms until the condition holds. The clicks are queued on the
     * main looper as a user's are, so they keep their order with the timers' ticks.
     */
    protected void playUntil(String what, long gap, BooleanSupplier condition) throws InterruptedException {
        View button = activity.findViewById(R.id.button);
        Thread clicker = new Thread(() -> {
            try {
                while (true) {
                    button.post(button::performClick);
                    Thread.sleep(gap);
                }
            } catch (InterruptedException e) {
                // the condition holds
            }
        });
        clicker.start();
        try {
            waitFor(what, condition);
        } finally {
            clicker.interrupt();
            clicker.join();
        }
    }

    protected void storeRecord(int minute, int second, int millisecond, String name) {
        activity.arrRecTime = new int[]{minute, second, millisecond};
        activity.recordsMan = name;
        activity.putInfoToSQL();
    }

    protected void storeClickSpeed(int count) {
        activity.getPreferences(MainActivity.MODE_PRIVATE).edit().putInt("maxSpeedCount", count).commit();
    }
}
