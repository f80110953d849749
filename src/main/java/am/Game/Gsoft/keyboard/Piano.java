/*
 * Turns key presses and releases into note-on and note-off events on channel 0, with velocity 100
 * going down and 0 coming up. setMidiListener must run first, because neither key method checks
 * for null.
 */
package am.Game.Gsoft.keyboard;

import am.Game.Gsoft.core.MidiListener;

// Plays keys on channel 0, the channel whose program MainActivity sets.
public class Piano {
    private static final int CHANNEL = 0;
    private static final int VELOCITY = 100;
    private MidiListener midiListener;

    public void setMidiListener(MidiListener listener) {
        midiListener = listener;
    }

    public void keyPushDown(int note) {
        midiListener.onNoteOn(CHANNEL, note, VELOCITY);
    }

    public void keyPushUp(int note) {
        midiListener.onNoteOff(CHANNEL, note, 0);
    }
}
