package am.Game.Gsoft.android;

import am.Game.Gsoft.core.MessageOutputProcessor;

// Loads the native synth library and forwards the MIDI messages
// received by this MessageOutputProcessor to it.
public class AndroidGlue extends MessageOutputProcessor {
    static {
        // The static block runs once, when the class loads, so the native methods are bound before
        // any instance can call them.
        System.loadLibrary("synth");
    }

    public AndroidGlue() {
    }

    public native void start(int sampleRate, int audioBufferSizeInFrames);
    public native void setPlayState(boolean play);
    public native void sendMidi(byte[] midi);
    public native int  statsBytesAvailable();
    public native int readStatsBytes(byte[] array, int offset, int size);
    public native void shutdown();

    /**
     * Each message goes to the native side unchanged.
     */
    @Override
    public void onMessage(byte[] midi) {
        sendMidi(midi);
    }
}
