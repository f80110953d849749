/*
 * Runs the native synthesizer for as long as the service exists. onCreate builds an AndroidGlue,
 * starts it with the device's output sample rate and buffer size, and turns playback on. onDestroy
 * shuts the glue down. Bound clients reach the service through LocalBinder, and getMidiListener
 * hands them the glue as their MidiListener, so note events travel from the client straight into
 * AndroidGlue.
 */
package am.Game.Gsoft.android;

import am.Game.Gsoft.core.MidiListener;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.IBinder;

// The synthesizer service: runs the native synth through AndroidGlue while it lives.
public class MyService extends Service {

    private AndroidGlue androidGlue_;
    private final IBinder binder_ = new LocalBinder();

    public class LocalBinder extends Binder {
        public MyService getService() {
            return MyService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        androidGlue_ = new AndroidGlue();
        androidGlue_.start(outputProperty(audioManager, AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE, 44100),
                outputProperty(audioManager, AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER, 256));
        androidGlue_.setPlayState(true);
    }

    // The output's value, or the given one where the device reports none.
    private static int outputProperty(AudioManager audioManager, String key, int otherwise) {
        String value = audioManager.getProperty(key);
        // Integer.parseInt throws NumberFormatException if the device reports a string that is not
        // a plain integer.
        return value == null ? otherwise : Integer.parseInt(value);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder_;
    }

    @Override
    public void onDestroy() {
        androidGlue_.shutdown();
        super.onDestroy();
    }

    /**
     * Returns the glue that onCreate built; the field is null before onCreate has run.
     */
    public MidiListener getMidiListener() {
        return androidGlue_;
    }
}
