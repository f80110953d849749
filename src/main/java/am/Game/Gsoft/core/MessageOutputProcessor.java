package am.Game.Gsoft.core;

// Turns each MIDI event into its message bytes: the status byte with the channel in its low
// nibble, then the data bytes.
public abstract class MessageOutputProcessor implements MidiListener {
    private static final int NOTE_OFF = 0x80;
    private static final int NOTE_ON = 0x90;
    private static final int PROGRAM_CHANGE = 0xC0;

    public abstract void onMessage(byte[] midi);

    @Override
    public void onNoteOn(int channel, int note, int velocity) {
        onMessage(new byte[]{(byte) (NOTE_ON | channel), (byte) note, (byte) velocity});
    }

    @Override
    public void onNoteOff(int channel, int note, int velocity) {
        onMessage(new byte[]{(byte) (NOTE_OFF | channel), (byte) note, (byte) velocity});
    }

    @Override
    public void onProgramChange(int channel, int program) {
        onMessage(new byte[]{(byte) (PROGRAM_CHANGE | channel), (byte) program});
    }
}
