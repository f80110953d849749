/*
 * Animates the note images inside note_layout, tinting each one with a random colour from a fixed
 * set before it moves. A click drops one randomly chosen note down the screen with two bouncing
 * turns. A new record brings every note up from below in turn with three turns each, then opens
 * the record-name dialog when the last one lands. Both paths go through handlers made in the
 * constructor, so the animations run on the thread that built this object even when a worker
 * thread drives them.
 */
package am.Game.Gsoft.android;

import am.Game.Gsoft.R;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Random;

public class NoteAnimation {

    private static final String TAG = "myLogs";
    private MainActivity activity;
    private int noteCount;
    private int[] arrayColor;
    /**
     * The last seven notes picked by getRandomNumber, newest first. All start at 0, so at first
     * only note 0 is excluded.
     */
    private int lastNote1 = 0;
    private int lastNote2 = 0;
    private int lastNote3 = 0;
    private int lastNote4 = 0;
    private int lastNote5 = 0;
    private int lastNote6 = 0;
    private int lastNote7 = 0;
    private int currentNote = 0;
    private LinearLayout noteLayout;
    private int displayY;
    private Handler animHandlerOnClick, animHandlerNewRecord;

    /**
     * Must be constructed on the UI thread, because each no-argument Handler binds to the
     * constructing thread's looper and startAnimationNewRecord posts to it from a worker thread.
     * noteCount must not exceed the number of children of note_layout, since indices up to
     * noteCount - 1 are looked up there.
     */
    public NoteAnimation (MainActivity _activity, int _noteCount, int _displayY){

        noteCount = _noteCount;
        activity = _activity;
        displayY = _displayY;
        noteLayout = activity.findViewById(R.id.note_layout);

        animHandlerOnClick = new Handler() {
            public void handleMessage(Message msg) {
                createAnimateOnClick(getRandomNumber());
            }
        };

        animHandlerNewRecord = new Handler(){
            public void handleMessage(Message msg) {
                createAnimateNewRecord(msg.what);
            }
        };
        initColorArray();
    }

    private void initColorArray (){
        arrayColor = new int[13];
        arrayColor [0] = activity.getResources().getColor(R.color.colorYellow);
        arrayColor [1] = activity.getResources().getColor(R.color.colorYellowLight);
        arrayColor [2] = activity.getResources().getColor(R.color.colorOrangeLight);
        arrayColor [3] = activity.getResources().getColor(R.color.colorOrangeDark);
        arrayColor [4] = activity.getResources().getColor(R.color.colorBlueLight);
        arrayColor [5] = activity.getResources().getColor(R.color.colorBlueDark);
        arrayColor [6] = activity.getResources().getColor(R.color.colorBlueDark2);
        arrayColor [7] = activity.getResources().getColor(R.color.colorGreenLight);
        arrayColor [8] = activity.getResources().getColor(R.color.colorBrownLight);
        arrayColor [9] = activity.getResources().getColor(R.color.colorBlueLight2);
        arrayColor [10] = activity.getResources().getColor(R.color.colorRoseLight);
        arrayColor [11] = activity.getResources().getColor(R.color.colorRoseDark);
        arrayColor [12] = activity.getResources().getColor(R.color.colorRoseDark2);
    }

    private int getRandomColor (){
        Random r = new Random();
        // Picks an index from 0 to 12.
        return arrayColor[r.nextInt(arrayColor.length)];
    }

    private void createAnimateOnClick(int noteNumber){
        ImageView imV = (ImageView) noteLayout.getChildAt(noteNumber);
        imV.setColorFilter(getRandomColor());

        // Moves from its place to displayY + 50 pixels lower over three seconds while turning 720
        // degrees about a point 50 pixels right of and below its top-left corner. The set's shared
        // bounce interpolator drives both motions.
        TranslateAnimation trAnim = new TranslateAnimation(0,0,0,displayY + 50);
        trAnim.setDuration(3000);

        RotateAnimation roAnim = new RotateAnimation(0,720,50,50);
        roAnim.setDuration(3000);

        AnimationSet animSet = new AnimationSet(true);
        animSet.setInterpolator(new BounceInterpolator());
        animSet.addAnimation(roAnim);
        animSet.addAnimation(trAnim);

        imV.startAnimation(animSet);
    }

    private void createAnimateNewRecord(final int noteNumber){

        // Takes the reverse path: starts displayY pixels below its place and returns to it over
        // four seconds, turning three full times about (150, 150).
        TranslateAnimation trAnim = new TranslateAnimation(0,0,displayY,0);
        trAnim.setDuration(4000);

        RotateAnimation roAnim = new RotateAnimation(0,1080,150,150);
        roAnim.setDuration(4000);

        AnimationSet animSet = new AnimationSet(true);
        animSet.setInterpolator(new BounceInterpolator());
        animSet.addAnimation(roAnim);
        animSet.addAnimation(trAnim);
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {activity.ButtonEnabled(false);}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the note with the highest index, which starts last, opens the name dialog,
                // so the dialog opens once per record. Every note's start disables the buttons.
                if (noteNumber == noteCount - 1)
                    activity.dialogAndShare.enterRecord();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        ImageView imV = (ImageView) noteLayout.getChildAt(noteNumber);
        imV.setColorFilter(getRandomColor());
        imV.startAnimation(animSet);
    }

    public void startAnimationOnClick(){animHandlerOnClick.sendEmptyMessage(1);}

    public void startAnimationNewRecord(){
        Thread thread = new Thread () {
            @Override
            public void run() {
                // Posts one message per note, 100 ms apart, with the note index in what. For
                // example, 10 notes start over about 0.9 s.
                for (int i = 0; i<noteCount; i++){
                    try{
                        animHandlerNewRecord.sendEmptyMessage(i);
                        Thread.sleep(100);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }; thread.start();
    }

    /**
     * Redraws until the pick differs from the last seven, then shifts the history down one slot.
     * Once seven distinct notes fill the history, this needs noteCount above 7 or the loop never
     * ends.
     */
    private int getRandomNumber (){
        Random r = new Random();
        currentNote = r.nextInt(noteCount);
        while (currentNote == lastNote1 | currentNote == lastNote2 | currentNote == lastNote3 |
                currentNote == lastNote4 | currentNote == lastNote5 | currentNote == lastNote6 |
                currentNote == lastNote7) currentNote = r.nextInt(noteCount);

        lastNote7 = lastNote6;
        lastNote6 = lastNote5;
        lastNote5 = lastNote4;
        lastNote4 = lastNote3;
        lastNote3 = lastNote2;
        lastNote2 = lastNote1;
        lastNote1 = currentNote;
        return currentNote;
    }
}
