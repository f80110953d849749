/*
 * Drives MainActivity through whole user flows, building on AppTest's startup, 10 ms step loop and
 * log of the MIDI messages sent to the synth as hex strings. Each test clicks or touches views and
 * waits, step by step, for a condition. It then checks screen text, dialogs, drawers, stored
 * preferences and records, or the logged MIDI bytes. A run started with one click and no more ends
 * in the slow-click dialog, and many tests wait for that dialog as their end state.
 */
package am.Game.Gsoft.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import am.Game.Gsoft.R;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.appindexing.Action;

import org.junit.Test;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

/** One test a job of the game, each started as a user would. */
public class JobsTest extends AppTest {

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private DrawerLayout drawer() {
        return (DrawerLayout) activity.findViewById(R.id.drawer_layout);
    }

    @Test
    public void startShowsTimerAndRecordWithServiceBannerAndFont() {
        // Checks both startup steps: one started-service intent that names MyService, and exactly
        // one bound service connection.
        assertEquals(MyService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(1, shadowOf(activity.getApplication()).getBoundServiceConnections().size());
        assertEquals("AD", text(R.id.adView));
        // Typeface.MONOSPACE must have been replaced by a typeface built from the app font asset;
        // the Robolectric shadow keeps the asset path as the family name.
        assertEquals("fonts/acs.ttf",
                ((ShadowLegacyTypeface) org.robolectric.shadow.api.Shadow.extract(Typeface.MONOSPACE))
                        .getFontDescription().getFamilyName());
        assertEquals("00:00:000", text(R.id.timer_text));
        assertEquals("RECORD 00:00:000", text(R.id.record));
        // printScreen only writes output and asserts nothing.
        printScreen(activity.findViewById(R.id.activity_main));
    }

    /** Prints the texts that the screen shows, for the README's start command. */
    private static void printScreen(View view) {
        // A view that is not visible hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) System.out.println("screen: " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            // Recurses depth-first in child order, so the texts print in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printScreen(((ViewGroup) view).getChildAt(i));
        }
    }

    @Test
    public void playSendsProgramThenNotesAndRunsTimerAndTempo() throws Exception {
        click(R.id.button);
        // Messages are hex strings made from MessageOutputProcessor bytes: 804a00 is note-off for
        // note 0x4a at velocity 0. Waiting for it means the program change and note-on before it
        // are already in the log.
        waitFor("the first note off", () -> midi.contains("804a00"));
        // c007 is program change 0x07 on channel 0, and 904a64 is note-on for note 0x4a at
        // velocity 0x64, which is Piano's 100.
        assertEquals("c007", midi.get(0));
        assertEquals("904a64", midi.get(1));
        waitFor("the timer", () -> !text(R.id.timer_text).equals("00:00:000"));
        LinearLayout notes = (LinearLayout) activity.findViewById(R.id.note_layout);
        // Any child of note_layout with an animation attached counts as a falling note.
        waitFor("a falling note", () -> {
            for (int i = 0; i < notes.getChildCount(); i++) if (!shadowOf(notes.getChildAt(i)).getAnimations().isEmpty()) return true;
            return false;
        });
        // temp is private and is read by reflection after the last of the clicks that follow.
        Field temp = MainActivity.class.getDeclaredField("temp");
        temp.setAccessible(true);
        long before = System.currentTimeMillis();
        click(R.id.button);
        // click() also steps the looper, and the third click follows a 50 ms sleep with a direct
        // performClick, so the last gap is at least 50 ms.
        Thread.sleep(50);
        activity.findViewById(R.id.button).performClick();
        long after = System.currentTimeMillis();
        double tempo = (Double) temp.get(activity);
        // Bounds the tempo: at least 50/1250 = 0.04, and at most the measured span plus 1 ms over
        // 1250. A 62 ms span, for example, allows up to 63/1250 ≈ 0.0504.
        assertTrue("tempo " + tempo, tempo >= 50 / 1250. && tempo <= (after - before + 1) / 1250.);
        // With no further clicks the tune halts and shows the reset dialog, so the test ends with
        // playback stopped.
        waitFor("the slow-click stop", () -> shownDialogWith(R.id.reset) != null);
    }

    @Test
    public void slowClickStopsTuneUntilResetOrTenSeconds() throws Exception {
        click(R.id.button);
        // One click and no more stops the tune. The stop shows the dialog that holds reset, not
        // the one that holds resetTime.
        waitFor("the slow-click dialog", () -> shownDialogWith(R.id.reset) != null);
        assertNull(shownDialogWith(R.id.resetTime));
        // Share stays disabled while the slow-click dialog is showing and is enabled again after
        // reset.
        assertFalse(activity.findViewById(R.id.share).isEnabled());
        clickInDialog(R.id.reset);
        assertNull(shownDialogWith(R.id.reset));
        assertTrue(activity.findViewById(R.id.share).isEnabled());
        assertEquals("00:00:000", text(R.id.timer_text));

        click(R.id.button);
        waitFor("the second slow-click dialog", () -> shownDialogWith(R.id.reset) != null);
        // Idling 10 s of looper time lets the dialog's timeout close it without any click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shownDialogWith(R.id.reset));
        assertTrue(activity.findViewById(R.id.record).isEnabled());
        // Each closing of the dialog adds one to resetCount: one reset click plus one timeout
        // gives 2.
        assertEquals(2, activity.resetCount);
    }

    @Test
    public void tuneOverWithoutRecordShowsFinalTime() throws Exception {
        // A stored time record of 1 ms and a click-speed record of 1000 cannot be beaten, so the
        // end of the tune brings only the final-time dialog.
        storeRecord(0, 0, 1, "Ann");
        storeClickSpeed(1000);
        // Clicks every 30 ms, often enough to avoid the slow-click stop, until the dialog that
        // holds resetTime appears.
        playUntil("the tune-over dialog", 30, () -> shownDialogWith(R.id.resetTime) != null);
        Dialog dialog = shownDialogWith(R.id.resetTime);
        // The dialog repeats the main timer's text, and that text must not be zero.
        assertEquals(text(R.id.timer_text), ((TextView) dialog.findViewById(R.id.resetTime)).getText().toString());
        assertFalse(text(R.id.timer_text).equals("00:00:000"));
        clickInDialog(R.id.reset);
        assertFalse(dialog.isShowing());
        assertEquals("00:00:000", text(R.id.timer_text));
    }

    /**
     * No time record is stored (RECORD 00:00:000), and the click speed cannot be beaten. Finishing
     * the tune therefore gives a new time record: share is disabled while the notes rise, and then
     * the name dialog appears.
     */
    private Dialog finishWithTimeRecord() throws Exception {
        storeClickSpeed(1000);
        playUntil("the rising notes", 30, () -> !activity.findViewById(R.id.share).isEnabled());
        waitFor("the name dialog", () -> shownDialogWith(R.id.editText) != null);
        return shownDialogWith(R.id.editText);
    }

    @Test
    public void newTimeRecordIsSavedUnderTheGivenName() throws Exception {
        Dialog dialog = finishWithTimeRecord();
        ((EditText) dialog.findViewById(R.id.editText)).setText("Zed");
        clickInDialog(R.id.save);
        assertFalse(dialog.isShowing());
        int[] time = activity.arrNewTime;
        assertEquals(String.format("RECORD %02d:%02d:%03d", time[0], time[1], time[2]), text(R.id.record));
        // Clearing recordsMan and selecting the tune again reloads the record from storage. This
        // shows that the save reached the database and not only the field.
        activity.recordsMan = "";
        click(R.id.piano_music_1);
        assertEquals("Zed", activity.recordsMan);
        assertEquals(String.format("RECORD %02d:%02d:%03d", time[0], time[1], time[2]), text(R.id.record));
    }

    @Test
    public void cancelledTimeRecordLeavesTheStoredOne() throws Exception {
        Dialog dialog = finishWithTimeRecord();
        // Cancel keeps the zero record both on screen and after a reload from storage, and share
        // is enabled again.
        clickInDialog(R.id.cancel);
        assertFalse(dialog.isShowing());
        assertEquals("RECORD 00:00:000", text(R.id.record));
        click(R.id.piano_music_1);
        assertEquals("RECORD 00:00:000", text(R.id.record));
        assertTrue(activity.findViewById(R.id.share).isEnabled());
    }

    /**
     * An unbeatable time record is stored, and clicking every 100 ms ends in a click-speed record.
     * The right drawer opens with the set_max_speed form, and a name is typed into it.
     */
    private void finishWithClickSpeedRecord() throws Exception {
        storeRecord(0, 0, 1, "Ann");
        playUntil("the click-speed form", 100, () -> drawer().isDrawerOpen(GravityCompat.END));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.set_max_speed).getVisibility());
        ((EditText) activity.findViewById(R.id.clickSpeedRecManSetRec)).setText("Quick");
    }

    @Test
    public void newClickSpeedRecordIsSavedInPreferences() throws Exception {
        finishWithClickSpeedRecord();
        // The form's text is read before saving, so it can be compared with the stored count
        // afterwards.
        String shown = text(R.id.clickSpeedRecSetRec);
        click(R.id.save_set_rec);
        waitFor("the drawer to close", () -> !drawer().isDrawerOpen(GravityCompat.END));
        SharedPreferences prefs = activity.getPreferences(MainActivity.MODE_PRIVATE);
        assertTrue(prefs.getInt("maxSpeedCount", 0) > 0);
        // The shown text is the stored count followed by " click/second"; a count of 9, for
        // example, shows "9 click/second".
        assertEquals(prefs.getInt("maxSpeedCount", 0) + " click/second", shown);
        assertEquals("Quick", prefs.getString("maxSpeedName", null));
        assertTrue(activity.findViewById(R.id.share).isEnabled());
    }

    @Test
    public void cancelledClickSpeedRecordIsNotStored() throws Exception {
        finishWithClickSpeedRecord();
        click(R.id.cancel_set_rec);
        waitFor("the drawer to close", () -> !drawer().isDrawerOpen(GravityCompat.END));
        // Cancel must not write the key at all, not even as zero.
        assertFalse(activity.getPreferences(MainActivity.MODE_PRIVATE).contains("maxSpeedCount"));
    }

    @Test
    public void backOnClickSpeedFormCancelsAndResets() throws Exception {
        finishWithClickSpeedRecord();
        // Back while the form is open acts as cancel and also resets the timer. The log is cleared
        // so that the next run's program change sits at index 0.
        activity.onBackPressed();
        waitFor("the drawer to close", () -> !drawer().isDrawerOpen(GravityCompat.END));
        assertFalse(activity.getPreferences(MainActivity.MODE_PRIVATE).contains("maxSpeedCount"));
        assertEquals("00:00:000", text(R.id.timer_text));
        midi.clear();
        assertTuneStarts("c007", "904a64");
    }

    @Test
    public void recordButtonShowsRecordHolderAndTune() throws Exception {
        storeRecord(1, 2, 3, "Ann");
        click(R.id.piano_music_1);
        click(R.id.record);
        Dialog dialog = shownDialogWith(R.id.dialog_show_record);
        // A record of 1 min 2 s 3 ms shows as 01:02:003, together with the holder's name and the
        // selected tune's title.
        assertEquals("01:02:003", ((TextView) dialog.findViewById(R.id.dialog_show_record)).getText().toString());
        assertEquals("Ann", ((TextView) dialog.findViewById(R.id.dialog_show_record_user)).getText().toString());
        assertEquals(activity.getString(R.string.scott_joplin_the_entertainer),
                ((TextView) dialog.findViewById(R.id.dialog_music_name)).getText().toString());
        // The record button stays disabled while its dialog is open and is enabled again when the
        // dialog closes.
        assertFalse(activity.findViewById(R.id.record).isEnabled());
        clickInDialog(R.id.dialog_show_close);
        assertFalse(dialog.isShowing());
        assertTrue(activity.findViewById(R.id.record).isEnabled());
    }

    /**
     * The screenshot file that sharing writes into the cache directory.
     */
    private File image() {
        return new File(activity.getCacheDir(), "images/image.jpeg");
    }

    /**
     * Reads the most recently started activity: a chooser that wraps an ACTION_SEND of image/jpeg.
     * Its stream URI must use the app's FileProvider authority, and the cached file must begin
     * with the JPEG start marker FF D8.
     */
    private void assertSharedImage() throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("am.gsoft.MusicButton.fileprovider", uri.getAuthority());
        byte[] jpeg = Files.readAllBytes(image().toPath());
        assertEquals("a JPEG", 0xFFD8, ((jpeg[0] & 0xFF) << 8) | (jpeg[1] & 0xFF));
    }

    @Test
    public void shareSendsScreenshotAndDestroyDeletesIt() throws Exception {
        click(R.id.share);
        assertSharedImage();
        // Destroying the activity after a share deletes the screenshot. RulesTest checks that a
        // file left without a share survives destroy.
        controller.pause().stop().destroy();
        assertFalse(image().exists());
    }

    @Test
    public void shareFromRecordDialogSendsScreenshot() throws Exception {
        click(R.id.record);
        clickInDialog(R.id.dialog_show_share);
        assertSharedImage();
    }

    /** Plays the selected tune: its program change and first note, then it stops for slow clicks. */
    private void assertTuneStarts(String programChange, String firstNoteOn) throws Exception {
        // Plays once, waits for the expected note-on, and then checks that the first logged
        // message is the tune's program change.
        click(R.id.button);
        waitFor("the first note", () -> midi.contains(firstNoteOn));
        assertEquals(programChange, midi.get(0));
        waitFor("the slow-click stop", () -> shownDialogWith(R.id.reset) != null);
    }

    @Test
    public void drawerItemSelectsTuneInstrumentAndRecord() throws Exception {
        // Jingle Bells is selected first, so the record stored next is filed under that tune and
        // instrument.
        activity.findViewById(R.id.tub_bells_1).performClick();
        storeRecord(0, 40, 5, "Bel");
        click(R.id.strings_music_3);
        // Another tune with no stored record shows zero, which proves that records are kept per
        // selection.
        assertEquals("RECORD 00:00:000", text(R.id.record));
        click(R.id.tub_bells_1);
        assertEquals(activity.getString(R.string.Jingle_Bells), activity.musicName);
        assertEquals("RECORD 00:40:005", text(R.id.record));
        int yellow = activity.getResources().getColor(R.color.colorYellow);
        // The selected drawer item is painted yellow, and the item that was chosen before is not.
        assertEquals(yellow, ((TextView) activity.findViewById(R.id.tub_bells_1)).getCurrentTextColor());
        assertFalse(yellow == ((TextView) activity.findViewById(R.id.strings_music_3)).getCurrentTextColor());
        // c019 is program 0x19 on channel 0, and 904c64 is note 0x4c at velocity 100: this
        // selection's instrument and first note.
        assertTuneStarts("c019", "904c64");
    }

    /**
     * Starts the tune a second time, after a first run that stopped for slow clicks, so that no
     * first-run delay of the test host counts as a slow click.
     */
    private void playSecondRun() throws Exception {
        assertTuneStarts("c007", "904a64");
        clickInDialog(R.id.reset);
        // Clearing the log makes the wait below match only the second run's note-on, not the first
        // run's.
        midi.clear();
        click(R.id.button);
        waitFor("the first note", () -> midi.contains("904a64"));
    }

    @Test
    public void choosingTuneWhilePlayingStopsItForTheNewOne() throws Exception {
        playSecondRun();
        click(R.id.piano_music_2);
        // Forty steps give about 400 ms of looper time, in which no slow-click dialog may appear,
        // because choosing the tune stopped the run.
        for (int i = 0; i < 40; i++) step();
        assertNull(shownDialogWith(R.id.reset));
        midi.clear();
        // The new tune keeps program 7 but starts on note 0x47.
        assertTuneStarts("c007", "904764");
    }

    @Test
    public void rightDrawerShowsBestClickSpeed() throws Exception {
        // A stored count of 7 and the name Ann must show in the right drawer as "7 click/second"
        // and "Ann".
        storeClickSpeed(7);
        activity.getPreferences(MainActivity.MODE_PRIVATE).edit().putString("maxSpeedName", "Ann").commit();
        click(R.id.openNavBarRight);
        waitFor("the right drawer", () -> drawer().isDrawerOpen(GravityCompat.END));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.max_speed_result).getVisibility());
        assertEquals("7 click/second", text(R.id.clickSpeedRec));
        assertEquals("Ann", text(R.id.clickSpeedRecMan));
    }

    @Test
    public void rotationKeepsTuneInstrumentAndRecord() throws Exception {
        click(R.id.strings_music_2);
        storeRecord(0, 30, 0, "Ann");
        // recreate builds a new MainActivity instance, so the field is read again. The tune
        // selection and its record must survive the recreation.
        controller.recreate();
        activity = controller.get();
        step();
        assertEquals(activity.getString(R.string.Paganini_La_Campanella), activity.musicName);
        assertEquals("RECORD 00:30:000", text(R.id.record));
        // c003 and 904b64 are program 3 and note 0x4b, the start of this selection.
        assertTuneStarts("c003", "904b64");
    }

    @Test
    public void backClosesOpenDrawerElseLeaves() throws Exception {
        click(R.id.openNavBarLeft);
        waitFor("the left drawer", () -> drawer().isDrawerOpen(GravityCompat.START));
        // The first back only closes the open drawer; the second, with no drawer open, finishes
        // the activity.
        activity.onBackPressed();
        waitFor("the drawer to close", () -> !drawer().isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingWhilePlayingStopsTheTune() throws Exception {
        playSecondRun();
        controller.pause().stop().destroy();
        // Fifty steps let any messages already queued drain. The next 100 steps, about 1 s, must
        // add no MIDI message and no dialog.
        for (int i = 0; i < 50; i++) step();
        int sent = midi.size();
        for (int i = 0; i < 100; i++) step();
        assertEquals(sent, midi.size());
        assertNull(shownDialogWith(R.id.reset));
    }

    private void touch(int id, int action) {
        long now = SystemClock.uptimeMillis();
        // Sends one event at (5, 5), with the current uptime as both the down time and the event
        // time.
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    @Test
    public void touchDimsAndDragOpensDrawerButNotWhilePlaying() throws Exception {
        touch(R.id.share, MotionEvent.ACTION_DOWN);
        // Pressing dims a button to half alpha, and releasing restores full alpha.
        assertEquals(0.5f, activity.findViewById(R.id.share).getAlpha(), 0);
        touch(R.id.share, MotionEvent.ACTION_UP);
        assertEquals(1f, activity.findViewById(R.id.share).getAlpha(), 0);
        touch(R.id.openNavBarLeft, MotionEvent.ACTION_DOWN);
        // A down followed by a move on the left opener drags the left drawer open.
        touch(R.id.openNavBarLeft, MotionEvent.ACTION_MOVE);
        waitFor("the left drawer", () -> drawer().isDrawerOpen(GravityCompat.START));
        activity.onBackPressed();
        waitFor("the drawer to close", () -> !drawer().isDrawerOpen(GravityCompat.START));

        click(R.id.button);
        touch(R.id.record, MotionEvent.ACTION_DOWN);
        // While the tune plays, touch feedback is off: the record button keeps full alpha when
        // pressed.
        assertEquals(1f, activity.findViewById(R.id.record).getAlpha(), 0);
        waitFor("the slow-click stop", () -> shownDialogWith(R.id.reset) != null);
    }

    @Test
    public void indexActionViewsTheMainPage() {
        // The indexing action must be a completed VIEW of the main page with a URL set.
        Action action = activity.getIndexApiAction();
        assertEquals(Action.TYPE_VIEW, action.type);
        assertEquals(Action.STATUS_TYPE_COMPLETED, action.actionStatus);
        assertEquals("Main Page", action.object.name);
        assertNotNull(action.object.url);
    }
}
