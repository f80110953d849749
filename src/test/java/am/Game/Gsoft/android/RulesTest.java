/*
 * Checks, one at a time, the rules behind JobsTest's flows: the timer's rollover and text, the
 * click-speed and time-record comparisons, zero-padded record text, and one stored record per tune
 * and instrument. It also covers tune-string parsing, MIDI byte layout, the interstitial close
 * count and keeping the cache. Private fields and methods of MainActivity and TimerUp are reached
 * by reflection, so a state can be set directly instead of being played into.
 */
package am.Game.Gsoft.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import am.Game.Gsoft.R;
import am.Game.Gsoft.core.MessageOutputProcessor;
import am.Game.Gsoft.note.Note;
import am.Game.Gsoft.note.Notes;

import android.database.Cursor;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The rules that the jobs rest on. */
public class RulesTest extends AppTest {

    /**
     * getDeclaredField searches only the object's own class, so inherited fields are not found,
     * and a wrong name throws NoSuchFieldException.
     */
    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private TimerUp timer() throws Exception {
        Field field = MainActivity.class.getDeclaredField("timer");
        field.setAccessible(true);
        return (TimerUp) field.get(activity);
    }

    /**
     * Forces the timer to a given time without running it. Values out of range are allowed, so
     * that rollover can be tested.
     */
    private TimerUp timerAt(int minutes, int seconds, int milliseconds) throws Exception {
        TimerUp timer = timer();
        set(timer, "minutes", minutes);
        set(timer, "seconds", seconds);
        set(timer, "milliseconds", milliseconds);
        return timer;
    }

    private String record() {
        return ((TextView) activity.findViewById(R.id.record)).getText().toString();
    }

    @Test
    public void timerPadsAndRollsOverSecondsAndMinutes() throws Exception {
        assertArrayEquals(new int[]{0, 5, 45}, timerAt(0, 5, 45).getTime());
        assertEquals("00:05:045", activity.tvTimer.getText().toString());
        // getTime normalises and also updates tvTimer: 9 min 59 s 1000 ms carries 1000 ms into a
        // second and 60 s into a minute, giving 10:00:000.
        assertArrayEquals(new int[]{10, 0, 0}, timerAt(9, 59, 1000).getTime());
        assertEquals("10:00:000", activity.tvTimer.getText().toString());
    }

    @Test
    public void clickSpeedRecordIsTheBestSecondAndMustBeatTheStoredOne() throws Exception {
        // Clicks are compared when each second rolls over: 6 in the first second and 2 in the next
        // leave 6 as the best, and the count is zeroed after each rollover.
        activity.currentClickCount = 6;
        TimerUp timer = timerAt(0, 0, 1000);
        timer.getTime();
        activity.currentClickCount = 2;
        set(timer, "milliseconds", 1000);
        timer.getTime();
        assertEquals(6, timer.getClickSpeedNewRecord());
        assertEquals(0, activity.currentClickCount);
        // A new click-speed record must be strictly higher than the stored one: 6 beats 5 but not
        // 6.
        storeClickSpeed(5);
        assertTrue(timer.checkNewClickSpeedRec());
        storeClickSpeed(6);
        assertFalse(timer.checkNewClickSpeedRec());
    }

    @Test
    public void newTimeMustBeFinishedAndFasterThanTheRecord() throws Exception {
        Method checkNewTime = MainActivity.class.getDeclaredMethod("checkNewTime");
        checkNewTime.setAccessible(true);
        // Against a record of 0:01:000, 999 ms wins, exactly 1 s does not, and after resetTimer no
        // time counts.
        activity.arrRecTime = new int[]{0, 1, 0};
        timerAt(0, 0, 999);
        assertTrue((Boolean) checkNewTime.invoke(activity));
        timerAt(0, 1, 0);
        assertFalse((Boolean) checkNewTime.invoke(activity));
        timerAt(0, 0, 5).resetTimer();
        assertFalse((Boolean) checkNewTime.invoke(activity));
    }

    @Test
    public void recordTextIsZeroPadded() {
        activity.arrRecTime = new int[]{1, 5, 7};
        activity.setRecText();
        assertEquals("RECORD 01:05:007", record());
        // Minutes, seconds and milliseconds are padded to 2, 2 and 3 digits, so {12, 34, 56} shows
        // 12:34:056.
        activity.arrRecTime = new int[]{12, 34, 56};
        activity.setRecText();
        assertEquals("RECORD 12:34:056", record());
    }

    @Test
    public void recordsAreKeptOnePerTuneAndInstrument() throws Exception {
        click(R.id.piano_music_2);
        storeRecord(0, 20, 0, "Pia");
        click(R.id.strings_music_1);
        assertEquals("RECORD 00:00:000", record());
        storeRecord(0, 30, 0, "Str");
        // A second store for the same tune and instrument replaces the first record, so the screen
        // shows 00:25:000 and the count query finds one row.
        storeRecord(0, 25, 0, "Str2");
        click(R.id.piano_music_2);
        assertEquals("RECORD 00:20:000", record());
        assertEquals("Pia", activity.recordsMan);
        click(R.id.strings_music_1);
        assertEquals("RECORD 00:25:000", record());
        Cursor rows = new DBHelper(activity).getReadableDatabase().rawQuery(
                "select count(*) from musicDBElement where _musicName = ? and _instrument = ?",
                new String[]{activity.getString(R.string.Mozart_Turkish_March), "3"});
        rows.moveToFirst();
        assertEquals(1, rows.getInt(0));
        rows.close();
    }

    @Test
    public void tuneStringsParseIntoChordSteps() {
        Notes notes = new Notes(activity);
        // "60:625,48:1250/625" is one step of two notes. Its second pair is note 48 held 1250 ms,
        // and 625 is the time to the next step.
        List<Note> steps = notes.getNotesList("60:625,48:1250/625 64:312/312");
        assertEquals(2, steps.size());
        assertEquals(2, steps.get(0).noteArray.size());
        assertEquals(48, steps.get(0).noteArray.get(1).note);
        assertEquals(1250, steps.get(0).noteArray.get(1).noteTime);
        assertEquals(625, steps.get(0).noteArrayTime);
        assertEquals(312, steps.get(1).noteArrayTime);
        for (int tune : new int[]{R.string.The_entertainer_Notes, R.string.Turkish_March_Notes,
                R.string.La_Campanella_Notes, R.string.Jingle_Bells_Notes}) {
            // Every bundled tune string must parse without an exception into at least 30 steps.
            assertTrue(notes.getNotesList(activity.getString(tune)).size() >= 30);
        }
    }

    @Test
    public void midiEventsBecomeStatusAndDataBytes() {
        List<byte[]> sent = new ArrayList<>();
        MessageOutputProcessor out = new MessageOutputProcessor() {
            @Override
            public void onMessage(byte[] midi) {
                sent.add(midi);
            }
        };
        out.onProgramChange(0, 25);
        out.onNoteOn(2, 60, 100);
        out.onNoteOff(15, 127, 0);
        // The status byte is the message type ORed with the channel: 0x90|2 = 0x92 and 0x80|15 =
        // 0x8F.
        assertArrayEquals(new byte[]{(byte) 0xC0, 25}, sent.get(0));
        assertArrayEquals(new byte[]{(byte) 0x92, 60, 100}, sent.get(1));
        assertArrayEquals(new byte[]{(byte) 0x8F, 127, 0}, sent.get(2));
    }

    private void closeToast() throws Exception {
        // Each showToast and closeToast pair counts as one close in resetCount.
        activity.dialogAndShare.showToast(1);
        activity.dialogAndShare.closeToast();
        step();
    }

    @Test
    public void everyFourthCloseShowsTheInterstitialWhenLoaded() throws Exception {
        // Three closes leave resetCount at 3, and the fourth shows the loaded interstitial and
        // sets it back to 0. When the count is forced to 3 again, the next close leaves it at 3
        // while the used ad reloads, and the close after that shows the ad.
        for (int close = 1; close <= 3; close++) closeToast();
        assertEquals(3, activity.resetCount);
        closeToast();
        assertEquals(0, activity.resetCount);
        activity.resetCount = 3;
        closeToast();
        assertEquals("the used ad is reloaded first", 3, activity.resetCount);
        closeToast();
        assertEquals(0, activity.resetCount);
    }

    @Test
    public void destroyWithoutShareKeepsTheCache() throws Exception {
        File image = new File(activity.getCacheDir(), "images/image.jpeg");
        image.getParentFile().mkdirs();
        assertTrue(image.createNewFile());
        controller.pause().stop().destroy();
        // A file placed at the screenshot path without any share is left in place by destroy.
        assertTrue(image.exists());
    }
}
