package am.Game.Gsoft.note;

import android.content.Context;

import java.util.ArrayList;

/**
 * Parses a tune string. Steps are separated by white space; a step is
 * "note:length,note:length/next": the MIDI note numbers that sound together, each with how long
 * it sounds, then the time to the next step. Times are milliseconds at temp 1. Example:
 * "60:625,48:1250/625 64:625/625" is C4 over C3, then E4.
 */
public class Notes {

    public Notes(Context context) {
    }

    public ArrayList<Note> getNotesList(String tune) {
        ArrayList<Note> steps = new ArrayList<>();
        for (String step : tune.trim().split("\\s+")) {
            String[] parts = step.split("/");
            Note note = new Note();
            for (String pair : parts[0].split(",")) {
                String[] p = pair.split(":");
                note.noteArray.add(new NotePair(Integer.parseInt(p[0]), Integer.parseInt(p[1])));
            }
            note.noteArrayTime = Integer.parseInt(parts[1]);
            steps.add(note);
        }
        return steps;
    }
}
