package am.Game.Gsoft.core;

// Receives the MIDI events that the app plays.
public interface MidiListener {
    void onNoteOn(int channel, int note, int velocity);
    void onNoteOff(int channel, int note, int velocity);
    void onProgramChange(int channel, int program);
}
