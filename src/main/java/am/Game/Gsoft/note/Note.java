package am.Game.Gsoft.note;

import java.util.ArrayList;

// One step of a tune: the notes that sound together and the time to the next step, in
// milliseconds at temp 1.
public class Note {
    public final ArrayList<NotePair> noteArray = new ArrayList<>();
    public int noteArrayTime;
}
