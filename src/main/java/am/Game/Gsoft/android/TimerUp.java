/*
 * Counts elapsed time as minutes, seconds and milliseconds shown in the activity's timer text, and
 * tracks the peak clicks per second. A java.util.Timer fires every millisecond and posts each tick
 * to the UI thread, where the text is refreshed and the count advances. Each time the count
 * reaches 1000, the activity's click count for that second is folded into the maximum and zeroed.
 * A second timer ticks every 10 ms and calls the activity's slowClick once 600 ms pass without
 * clickCheck.
 */
package am.Game.Gsoft.android;

import android.content.SharedPreferences;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUp {

    private static final String TAG = "myLogs";
    private MainActivity activity;
    private int seconds = 0;
    private int milliseconds = 0;
    private int minutes = 0;
    private TextView tv;
    private Timer timer;
    private Timer clickChecker;
    private String textMinute = "00";
    private String textSecond = "00";
    private String textMilliseconds = "000";
    private int maxClickCount = 0;
    /**
     * Set by resetTimer so that ticks already posted to the UI thread stop advancing the count.
     * startTimer clears it.
     */
    public Boolean isCancel = false;
    private int clickCheckMilliseconds = 0;
    private SharedPreferences sPref;
    private final String MAX_SPEED_COUNT = "maxSpeedCount";

    public TimerUp(MainActivity _activity) {
        tv = _activity.tvTimer;
        activity = _activity;
    }

    public void startTimer() {
        isCancel = false;
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Formats before counting, so the text lags the count by one. For example,
                        // at 999 the text shows 999 and the count becomes 1000; the next tick
                        // rolls it to 0 and adds a second.
                        setTimeText();
                        // Ticks queued before resetTimer keep the zero text and no longer count.
                        if (isCancel) tv.setText("00:00:000");
                        else milliseconds = milliseconds + 1;
                    }
                });
            }
        }, 0, 1);
    }

    public void stopTimer(){
        timer.cancel();
    }

    private void setTimeText(){
        if (milliseconds == 1000) {
            milliseconds = 0;
            textMilliseconds = "000";
            seconds++;
            if (activity.currentClickCount > maxClickCount) maxClickCount = activity.currentClickCount;
            activity.currentClickCount = 0;
        } else {
            if (milliseconds < 10) textMilliseconds = "00" + String.valueOf(milliseconds);
            else if (milliseconds < 100) textMilliseconds = "0" + String.valueOf(milliseconds);
            else textMilliseconds = String.valueOf(milliseconds);
            }

        if (seconds == 60) {
            seconds = 0;
            textSecond = "00";
            minutes++;
        } else {
            if (seconds < 10) {
                textSecond = "0" + String.valueOf(seconds);
            } else textSecond = String.valueOf(seconds);
        }
        if (minutes < 10) {
            textMinute = "0" + String.valueOf(minutes);
        } else textMinute = String.valueOf(minutes);
        // For example, 1 minute, 5 seconds and 7 ms give 01:05:007. Minutes are only padded up to
        // two digits.
        tv.setText(textMinute+":"+textSecond+":"+textMilliseconds);
    }

    public void resetTimer (){
        isCancel = true;
        if (timer != null) timer.cancel();
        seconds = 0;
        milliseconds = 0;
        minutes = 0;
        maxClickCount = 0;
        activity.currentClickCount = 0;
        tv.setText("00:00:000");

    }

    /**
     * Calls setTimeText first, so a count sitting at 1000 is rolled into the seconds before the
     * three values are read.
     */
    public int[] getTime (){
        setTimeText();
        int [] arr = new int[3];
        arr[0] = minutes;
        arr[1] = seconds;
        arr[2] = milliseconds;
        return arr;
    }

    public void startClickChecker(){
        clickChecker = new Timer();
        clickCheckMilliseconds = 0;
        clickChecker.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clickCheckMilliseconds = clickCheckMilliseconds + 10;
                        // Sixty 10 ms ticks pass with no clickCheck call. The checker stops itself
                        // before slowClick, so slowClick fires once per start.
                        if (clickCheckMilliseconds == 600){
                            stopClickChecker();
                            activity.slowClick();
                        }
                    }
                });
            }
        }, 0, 10);
    }
    public void stopClickChecker(){
        clickChecker.cancel();
    }

    public void clickCheck (){
        clickCheckMilliseconds = 0;
    }
    public Boolean checkNewClickSpeedRec(){
        // A stored maximum of 0 is assumed when none is saved, so any positive peak counts as a
        // new record.
        sPref = activity.getPreferences(activity.MODE_PRIVATE);
        if (maxClickCount > sPref.getInt(MAX_SPEED_COUNT, 0)) return true;
        else return false;
    }
    public int getClickSpeedNewRecord(){
        return maxClickCount;
    }
}
