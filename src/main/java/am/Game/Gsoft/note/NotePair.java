package am.Game.Gsoft.note;

// One MIDI note and how long it sounds, in milliseconds at temp 1.
public class NotePair {
    public final int note;
    public final int noteTime;

    public NotePair(int note, int noteTime) {
        this.note = note;
        this.noteTime = noteTime;
    }
}
