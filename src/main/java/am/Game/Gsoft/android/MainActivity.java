package am.Game.Gsoft.android;

import am.Game.Gsoft.R;
import am.Game.Gsoft.core.MidiListener;
import am.Game.Gsoft.keyboard.Piano;
import am.Game.Gsoft.note.Note;
import am.Game.Gsoft.note.NotePair;
import am.Game.Gsoft.note.Notes;
import am.Game.Gsoft.service.SynthActivity;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.Thing;

import java.util.ArrayList;

//------------------------MAIN ACTIVITY--------------------------------------------------------------------------------------
public class MainActivity extends SynthActivity implements View.OnClickListener, View.OnTouchListener {

    //key for play one click and count click speed
    private Double temp = 0.2;                  //temp use for changing music speed
    private Double musicSpeed = 1250.;          //default speed of played music
    private Boolean startPlay = true;           //true if play start first when you press any button
    private Boolean cancel = true;              //var for close proc
    private Boolean boolClickOnTab = false;     //true while music plays, every click goes to clickOnTab
    private long millisecond_1 = 1, millisecond_2 = 2;   //time(miliseconds) of 1-st and last clicked counter

    //log tag
    private static final String TAG = "myLogs";
    private int instrument;                     //tipe instrument (piano = 7, strings = 3, tubular bells = 25)
    private Piano piano;
    private Notes notes;                        //notes for play music
    private String musicNotes;                  //notes string of selected music
    private ArrayList<Note> notesList;          //parsed notes of selected music
    private int noteCount;                      //number of notes for animation

    public int[] arrNewTime;

    public String musicName;                    //name of selected music
    private AdView mAdView;                     //block for AD
    private InterstitialAd mInterstitialAd;     //block for AD

    //record var and sql block AND view
    public TextView tvTimer;                    //current timer
    public int[] arrRecTime = {4, 0, 0};        //array for save record time//in minutes///second//milisecond///
    public String recordsMan = "user";          //name of record maker

    //buffer save current click speed rec and maker
    public String maxSpeddRecordsMan = "user", recordTime = "00:00:000";
    public int currentClickCount = 0;
    public int resetCount = 0;
    //shared preference for save max speed and name of record maker
    private final String MAX_SPEED_COUNT = "maxSpeedCount", MAX_SPEED_NAME = "maxSpeedName";

    //database
    private DBHelper dbHelper;
    private SQLiteDatabase dataBase;

    public DialogAndShare dialogAndShare;
    private Handler handler;
    private static final int SLOW_CLICK = 1;     //when playing cancelled
    private static final int MUSIC_OVER = 2;     //when music finished
    private TimerUp timer;

    //view
    private TextView tvRecord;
    private ImageView labelText;
    private int orientation;
    private Point displaySize;

    private NoteAnimation noteAnimation;

    private static final int PIANO = 7;
    private static final int STRINGS = 3;
    private static final int TUB_BELLS = 25;

    //nav var && layout
    private DrawerLayout drawer;
    private LinearLayout darkFon;
    private float navBarRightWidth;             //right nav bar width
    private float deltaXRightNavBar;            //right space from right nav bar to right border
    private float rightNavBarSlideOffset;       //how much nav bar is left
    private int navBarLastSelected = 0;         //save last selected id from nav bar list
    private ImageView openNavBarRight;          //find after load view  and set alpha
    private Boolean toOpen = true;              //open nav bar action
    private Boolean setNewRec = false;          //new click speed record is entered
    private Boolean startCloseNewRec = false;   //hide keyboard on next slide

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity);

        piano = new Piano();

        tvTimer = findViewById(R.id.timer_text);
        tvRecord = findViewById(R.id.record);
        timer = new TimerUp(this);

        //set orientation and label text view height
        setLabelAndOrientation();

        createHandler();

        // This must follow setLabelAndOrientation, which sets noteCount and displaySize.
        noteAnimation = new NoteAnimation(this, noteCount, displaySize.y);

        dialogAndShare = new DialogAndShare(this);

        //navigation bar header
        drawer = findViewById(R.id.drawer_layout);  //init navigation bar var
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(  //create navigation bar drawer body
                this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {


            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        //navigation bar body
        darkFon = findViewById(R.id.darkFon);

        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {

            //============================================
            //when drawer open we must set scrim color on 0 for right drawer
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Only the right drawer slides over a transparent scrim. Its own darkFon fades in
                // with the offset instead.
                if(drawerView.getId() == R.id.max_speed_nav_bar_body) {
                    drawer.setScrimColor(Color.TRANSPARENT);
                    // Widths are measured lazily on the first slide, when the views have been laid
                    // out. A deltaXRightNavBar of 0 means they have not been measured yet.
                    if (deltaXRightNavBar == 0) {
                        openNavBarRight = findViewById(R.id.openNavBarRight);
                        deltaXRightNavBar = displaySize.x - openNavBarRight.getWidth();
                        navBarRightWidth = findViewById(R.id.nav_bar_right).getWidth();
                    }
                    rightNavBarSlideOffset = slideOffset;
                    // The handle follows the drawer edge. For example, screen 1080, handle 80 and
                    // drawer 600 at offset 0.5 give 1000 - 300 = 700.
                    openNavBarRight.setX(deltaXRightNavBar - navBarRightWidth * slideOffset);
                    darkFon.setAlpha(slideOffset);
                }
                else{
                    //default color
                    drawer.setScrimColor(getResources().getColor(R.color.navigationViewBackground));
                }

                //hide keyboard after new record input
                if (startCloseNewRec) {
                    startCloseNewRec = false;
                    //hide keyboard
                    InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(drawerView.getWindowToken(), 0);
                }
            }

            //============================================
            //on large screens lock drawers and show keyboard for record maker name
            @Override
            public void onDrawerOpened(View drawerView) {
                //check setNewRec flag
                if (setNewRec && (getResources().getConfiguration().screenLayout &
                        Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    MyFontEditText ed = findViewById(R.id.clickSpeedRecManSetRec);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, findViewById(R.id.nav_view));
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN, findViewById(R.id.max_speed_nav_bar_body));
                    //show keyboard for record maker name
                    if (imm.isAcceptingText()) {
                        ed.requestFocus();
                        imm.showSoftInput(ed, InputMethodManager.SHOW_FORCED);
                    }
                    startCloseNewRec = true;
                }
            }

            //============================================
            //on Drawer Screen close
            @Override
            public void onDrawerClosed(View drawerView) {
                //check set new click rec flag after cancel or save button
                if (setNewRec) {
                    setNewRec = false;
                    ButtonEnabled(true);
                    resetMusic();
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, findViewById(R.id.nav_view));
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, findViewById(R.id.max_speed_nav_bar_body));
                }
            }

            //============================================
            //drawer starts settling
            @Override
            public void onDrawerStateChanged(int newState) {
                // Settling happens on both opening and closing. setNewRec decides whether the
                // right drawer shows the entry form or the stored best.
                if (newState == DrawerLayout.STATE_SETTLING) {
                    //click speed in right nav bar
                    if (setNewRec) {
                        //set view visibility and text
                        findViewById(R.id.max_speed_result).setVisibility(View.INVISIBLE);
                        findViewById(R.id.set_max_speed).setVisibility(View.VISIBLE);
                        ((MyFontTextView) findViewById(R.id.clickSpeedRecSetRec)).setText(
                                timer.getClickSpeedNewRecord() + " click/second");
                        ((MyFontEditText) findViewById(R.id.clickSpeedRecManSetRec)).setText(
                                getMaxSpeedInfoFromSPref(MAX_SPEED_NAME));
                    } else {
                        //show max speed and name of record maker instead new
                        findViewById(R.id.max_speed_result).setVisibility(View.VISIBLE);
                        findViewById(R.id.set_max_speed).setVisibility(View.INVISIBLE);
                        //set text in view
                        ((MyFontTextView) findViewById(R.id.clickSpeedRec)).setText(
                                getMaxSpeedInfoFromSPref(MAX_SPEED_COUNT)
                                        + " click/second");
                        ((MyFontTextView) findViewById(R.id.clickSpeedRecMan)).setText(
                                getMaxSpeedInfoFromSPref(MAX_SPEED_NAME));
                    }
                }

                //we must new tab after drawer states changed
                toOpen = true;

                findViewById(R.id.openNavBarLeft).setAlpha(1);
                findViewById(R.id.openNavBarRight).setAlpha(1);
            }

        });
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.getChildAt(0).setVerticalScrollBarEnabled(false);
        ((NavigationView) findViewById(R.id.max_speed_nav_bar_body)).getChildAt(0).setVerticalScrollBarEnabled(false);

        FontsOverride.setDefaultFont(this, "MONOSPACE", "fonts/acs.ttf");

        dbHelper = new DBHelper(this);

        // init google ads
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        findView();

        // create class note and string
        notes = new Notes(this);
        // instrument and musicName must be set before getInfoFromSQL, because the query filters on
        // both.
        if (savedInstanceState != null) {
            // init var from SavedInstanceState bundle
            musicName = savedInstanceState.getString("name", getString(R.string.scott_joplin_the_entertainer));
            instrument = savedInstanceState.getInt("instrument", PIANO);
            musicNotes = savedInstanceState.getString("musicNotes", getString(R.string.The_entertainer_Notes));
            // get rightOffset of right nav bar
            rightNavBarSlideOffset = savedInstanceState.getFloat("rightOffset", 0);
        } else {
            // init default values
            musicName = getString(R.string.scott_joplin_the_entertainer);
            instrument = PIANO;
            musicNotes = getString(R.string.The_entertainer_Notes);
        }
        // get rec from database
        if (getInfoFromSQL(musicName)) setRecText();

        // array for musics
        notesList = notes.getNotesList(musicNotes);

        // start MyService
        startService(new Intent(this, MyService.class));

        // init InterstitialAd var and load new intersial ad
        createInterstitial();
    }

    //============================================
    public void createInterstitial () {
        mInterstitialAd = new InterstitialAd(this);

        // Set the ad unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial));

        AdRequest adRequestInt = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequestInt);
    }
    //============================================
    public Boolean showInterstitial () {
        // Returns true only if a loaded interstitial was shown. Otherwise nothing is shown.
        Boolean shown = false;
        if (mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
            shown = true;
        }
        return shown;
    }
    //============================================
    //added touch listener for views
    private void findView() {
        findViewById(R.id.record).setOnTouchListener(this);
        findViewById(R.id.share).setOnTouchListener(this);
        findViewById(R.id.openNavBarLeft).setOnTouchListener(this);
        findViewById(R.id.openNavBarRight).setOnTouchListener(this);
    }

    //============================================
    // Handler for method from new treads
    private void createHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A new time record wins over a new click-speed record. Every other message,
                // including SLOW_CLICK and a MUSIC_OVER with no record, goes to showToast with its
                // code.
                if (msg.what == MUSIC_OVER && checkNewTime()) {
                    noteAnimation.startAnimationNewRecord();
                }
                //if click rec changed set new rec
                else if (msg.what == MUSIC_OVER && checkNewClickSpeedRec()) {
                    enterNewClickSpeedRec();
                } else {
                    dialogAndShare.showToast(msg.what);
                }
            }
        };
    }

    //============================================
    public Boolean checkNewClickSpeedRec() {
        return timer.checkNewClickSpeedRec();
    }

    //============================================
    public void enterNewClickSpeedRec() {
        setNewRec = true;
        drawer.openDrawer(Gravity.RIGHT);

    }

    //============================================
    //set noteCount = 15 - for portrait, = 21 for lendscape
    //set label text view size  portrait = X * 0.223f  landscape = X * 0.139f
    //set orientation for view
    private void setLabelAndOrientation() {
        labelText = findViewById(R.id.label_text);
        Display display = getWindowManager().getDefaultDisplay();
        displaySize = new Point();
        display.getSize(displaySize);
        // getOrientation gives the display rotation. Any rotation other than ROTATION_90 in
        // landscape or ROTATION_0 in portrait is taken as the reverse orientation.
        if (displaySize.x > displaySize.y) {
            if (display.getOrientation() == Surface.ROTATION_90) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else {
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }
            // For example, a 1920 px wide landscape screen gives ceil(266.88) = 267 px.
            labelText.getLayoutParams().height = (int) Math.ceil(displaySize.x * 0.139f);
            noteCount = 21;
        } else {
            if (display.getOrientation() == Surface.ROTATION_0) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else {
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            }
            // For example, a 1080 px wide portrait screen gives ceil(240.84) = 241 px.
            labelText.getLayoutParams().height = (int) Math.ceil(displaySize.x * 0.223f);
            noteCount = 15;
        }
    }

    //============================================
    //this block inside method only for click rec
    public void onClickSetClickingRec(View view) {
        switch (view.getId()) {
            case R.id.save_set_rec:
                SharedPreferences sPref = getPreferences(MODE_PRIVATE);
                SharedPreferences.Editor editor = sPref.edit();
                editor.putString(MAX_SPEED_NAME, ((MyFontEditText) findViewById(R.id.clickSpeedRecManSetRec)).getText().toString());
                // commit writes synchronously, so the values are stored before the drawer closes
                // and rereads them.
                editor.putInt(MAX_SPEED_COUNT, timer.getClickSpeedNewRecord());
                editor.commit();

                // Closing the right drawer triggers onDrawerClosed, which does the reset that
                // follows a new record.
                onClickNavBarListRight(view);

                break;

            case R.id.cancel_set_rec:
                onClickNavBarListRight(view);
                break;

            default:
                break;
        }
    }

    //============================================
    @Override
    //restore value from savedInstanceState or use default
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        musicName = savedInstanceState.getString("name");

        if (getInfoFromSQL(musicName)) setRecText();
        else {
            // The time is zeroed only so the label shows "RECORD 00:00:000". The minute is then
            // set back to 4 so checkNewTime still has the four-minute limit to beat.
            arrRecTime[0] = 0;
            arrRecTime[1] = 0;
            arrRecTime[2] = 0;
            setRecText();
            arrRecTime[0] = 4;
        }
        rightNavBarSlideOffset = savedInstanceState.getFloat("rightOffset");
        // If the right drawer was open or partly open when the state was saved, it is closed after
        // restoring.
        if (rightNavBarSlideOffset > 0) {
            drawer.closeDrawer(Gravity.RIGHT);
        }
    }
    //============================================
    @Override
    //save value in bundle
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("name", musicName);
        outState.putFloat("rightOffset", rightNavBarSlideOffset);
        outState.putString("musicNotes", musicNotes);
        outState.putInt("instrument", instrument);
    }

    //============================================
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop the player thread and the timers of a tune that is still playing
        resetMusic();
        //delete image
        dialogAndShare.deleteImage();
        dialogAndShare.removeHendler();
    }

    //============================================
    @Override
    //close drawer
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (drawer.isDrawerOpen(GravityCompat.END)) {
            // setNewRec stays as it is, so closing the click-speed form resets and unlocks in
            // onDrawerClosed, as its cancel button does.
            //close drawer from nav view
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }
    //============================================
    //work with clicks event   flow when music not played
    @Override
    public void onClick(View v) {
        // While music plays, every click on any listened view only counts as a tempo click.
        if (boolClickOnTab) {
            clickOnTab();
        } else {
            switch (v.getId()) {
                case R.id.button:
                    clickOnTab();
                    break;
                //show record
                case R.id.record:
                    //disable record button
                    findViewById(R.id.record).setEnabled(false);
                    dialogAndShare.showRecord();
                    break;
                //nav bar view
                case R.id.openNavBarLeft:
                    openNavBar(GravityCompat.START);
                    break;
                case R.id.share:
                    dialogAndShare.share();
                    break;
                case R.id.openNavBarRight:
                    openNavBar(GravityCompat.END);
                    break;

                //for setNewRec  view
                case R.id.save:
                    //set TextView
                    setRecText();
                    dialogAndShare.saveNewRecordName();
                    break;
                case R.id.cancel:
                    dialogAndShare.closeNewRecord();
                    break;
                //sharing
                case R.id.dialog_show_share:
                    dialogAndShare.shareWithRecord();
                    break;
                case R.id.dialog_show_close:
                    dialogAndShare.closeYourRecord();
                    break;
                case R.id.reset:
                    dialogAndShare.closeToast();
                    break;
                default:
                    Log.d(TAG, "default");
            }
        }
    }

    //============================================
    //open rihgt or left nav bar
    private void openNavBar(int gravity) {
        drawer.openDrawer(gravity);
        Log.d(TAG, "openNavBar");
    }
    //============================================
    //first click starts music, next clicks change its speed
    //keeps time first and last interval clicked for play
    private void clickOnTab() {
        currentClickCount++;
        // A new run needs both flags. The player thread sets startPlay back to true, but after a
        // run that finishes normally, cancel stays false until resetMusic sets it. Until then,
        // clicks only change the tempo.
        if (startPlay && cancel) {
            // The orientation is read again at start, so playMusic locks the screen in its current
            // rotation. resetMusic unlocks it.
            setLabelAndOrientation();
            playMusic();
            // The difference of the two timestamps is the gap between clicks.
            millisecond_1 = System.currentTimeMillis();
        } else {
            millisecond_2 = System.currentTimeMillis();
            // The new tempo factor is the gap between the last two clicks divided by musicSpeed.
            // For example, clicks 625 ms apart with musicSpeed 1250 give temp = 0.5, so every note
            // and pause below plays at half its written length. Faster clicking means faster
            // music.
            temp = (millisecond_2 - millisecond_1) / musicSpeed;
            millisecond_1 = millisecond_2;
        }
        //sheck max click speed rec and add click to clicks count
        timer.clickCheck();

        // A click blocks drag-to-open until a drawer state change or ButtonEnabled(true) re-arms
        // it.
        toOpen = false;
    }

    //============================================
    //on click for left items list list view
    public void onClickNavBarListLeft(View v) {
        MyFontTextView tv1 = findViewById(navBarLastSelected);

        // The previously selected item, if it is found, goes back to white.
        if (tv1 != null) {
            tv1.setTextColor(getResources().getColor(R.color.colorWhite));
        }

        navBarLastSelected = v.getId();
        MyFontTextView tv = findViewById(navBarLastSelected);
        tv.setTextColor(getResources().getColor(R.color.colorYellow));

        switch (v.getId()) {
            case R.id.piano_music_1:
                instrument = PIANO;
                selectedMusic(getString(R.string.scott_joplin_the_entertainer),
                        R.string.The_entertainer_Notes, 1250d);
                break;
            case R.id.piano_music_2:
                instrument = PIANO;
                selectedMusic(getString(R.string.Mozart_Turkish_March),
                        R.string.Turkish_March_Notes, 1400d);
                break;
            case R.id.piano_music_3:
                instrument = PIANO;
                selectedMusic(getString(R.string.Paganini_La_Campanella),
                        R.string.La_Campanella_Notes, 1800d);
                break;
            case R.id.strings_music_1:
                instrument = STRINGS;
                selectedMusic(getString(R.string.Mozart_Turkish_March),
                        R.string.Turkish_March_Notes, 1400d);
                break;
            case R.id.strings_music_2:
                instrument = STRINGS;
                selectedMusic(getString(R.string.Paganini_La_Campanella),
                        R.string.La_Campanella_Notes, 1800d);
                break;
            case R.id.strings_music_3:
                instrument = STRINGS;
                selectedMusic(getString(R.string.Jingle_Bells),
                        R.string.Jingle_Bells_Notes, 1600d);
                break;
            case R.id.tub_bells_1:
                instrument = TUB_BELLS;
                selectedMusic(getString(R.string.Jingle_Bells),
                        R.string.Jingle_Bells_Notes, 1600d);
                break;
        }
        drawer.closeDrawer(GravityCompat.START);
    }

    //============================================
    //on click for cancel and save buttons in new rec layout
    public void onClickNavBarListRight(View v) {
        drawer.closeDrawer(GravityCompat.END);
    }

    //============================================
    //- for left nav bar completed or listView
    //load info musics and its intrument tipe from sqlite
    private void selectedMusic(String _musicName, int _musicNoteStr, Double _musicSpeed) {
        // A larger musicSpeed gives a smaller temp for the same click gap. For example, 700 ms at
        // 1400 gives 0.5, the same as 625 ms at 1250.
        musicSpeed = _musicSpeed;
        musicName = _musicName;
        musicNotes = getString(_musicNoteStr);
        //stop play and reset TimerUp
        resetMusic();
        //set recorsText recordsMan and recordTime
        if (getInfoFromSQL(_musicName)) setRecText();
        else {
            // As in onRestoreInstanceState: show zeros for a piece with no record, then restore
            // the four-minute limit.
            arrRecTime[0] = 0;
            arrRecTime[1] = 0;
            arrRecTime[2] = 0;
            setRecText();
            arrRecTime[0] = 4;
        }
        //array for musics
        notesList = notes.getNotesList(musicNotes);
    }

    //============================================
    //get music info from sql
    private Boolean getInfoFromSQL(String _musicName) {
        // LIKE with % around the value matches any stored name or instrument that contains the
        // given text. If several rows match, the last one read wins.
        dataBase = dbHelper.getWritableDatabase();
        // query record of selected music and instrument
        Cursor cursor = dataBase.query("musicDBElement", new String[]{"_recordsMan, _instrument, _minute, _second, _millisecond"},
                "_musicName like ? and _instrument like ?",
                new String[]{"%" + _musicName + "%", "%" + instrument + "%"}, null, null, null, null);
        //check entry in sql
        Boolean found;
        if (cursor.moveToFirst()) {
            int _recordsMan = cursor.getColumnIndex("_recordsMan"),
                    _instrument = cursor.getColumnIndex("_instrument"),
                    _minute = cursor.getColumnIndex("_minute"),
                    _second = cursor.getColumnIndex("_second"),
                    _millisecond = cursor.getColumnIndex("_millisecond");
            do {
                // write rec info to variables
                recordsMan = cursor.getString(_recordsMan);
                arrRecTime[0] = cursor.getInt(_minute);
                arrRecTime[1] = cursor.getInt(_second);
                arrRecTime[2] = cursor.getInt(_millisecond);
            } while (cursor.moveToNext());
            found = true;
        } else found = false;
        cursor.close();
        // The database is opened and closed on each read.
        dataBase.close();
        return found;
    }

    //============================================
    //get info from sPref and return it
    private String getMaxSpeedInfoFromSPref(String txt) {
        SharedPreferences sPref = getPreferences(MODE_PRIVATE);
        // The name defaults to "user". Any other key is read as an int that defaults to 0.
        return (txt == MAX_SPEED_NAME) ? sPref.getString(txt, "user") : Integer.toString(sPref.getInt(txt, 0));
    }
    //============================================
    //put muszic info in sql database
    public void putInfoToSQL() {
        dataBase = dbHelper.getWritableDatabase();
        // The delete matches exactly, so each name and instrument pair keeps a single record row
        // after the insert.
        dataBase.execSQL("DELETE FROM musicDBElement WHERE _musicName=? and _instrument=?",
                new Object[]{musicName, String.valueOf(instrument)});
        ContentValues cv = new ContentValues();
        cv.put("_musicName", musicName);
        cv.put("_recordsMan", recordsMan);
        cv.put("_instrument", instrument);
        cv.put("_minute", arrRecTime[0]);
        cv.put("_second", arrRecTime[1]);
        cv.put("_millisecond", arrRecTime[2]);
        dataBase.insert("musicDBElement", null, cv);
        dbHelper.close();
    }

    //============================================
    //reset music(stop timer's and change player state) for play
    // and enable rotate screen
    public void resetMusic() {
        cancel = true;
        temp = 0.2;
        timer.resetTimer();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    //============================================
// we use flag cancel in our thread for play music
// this method we call on too slow clicking
    public void slowClick() {
        // Stops the timer and marks playback cancelled. The player thread then sends SLOW_CLICK.
        // The buttons stay disabled until a reset re-enables them.
        ButtonEnabled(false);
        cancel = true;
        timer.stopTimer();
        boolClickOnTab = false;
    }

    //============================================
    //enabled and disabled buttons after reset
    public void ButtonEnabled(Boolean state) {
        findViewById(R.id.share).setEnabled(state);
        findViewById(R.id.record).setEnabled(state);
        findViewById(R.id.openNavBarLeft).setEnabled(state);
        findViewById(R.id.openNavBarRight).setEnabled(state);
        // Drag-to-open is enabled or disabled together with the buttons.
        toOpen = state;
    }

    //============================================
    //if cancel false thread play music from pipe noteArray inside class note
    private void playMusic() {
        // The screen is locked to the orientation read in setLabelAndOrientation, so a rotation
        // cannot recreate the activity during play.
        setRequestedOrientation(orientation);
        boolClickOnTab = true;
        timer.startClickChecker();

        startPlay = false;
        cancel = false;

        MidiListener synthMidi = synthesizerService_.getMidiListener();

        // Channel 0 is switched to the selected program number (7, 3 or 25) before any note plays.
        synthMidi.onProgramChange(0, instrument);
        piano.setMidiListener(synthMidi);

        timer.startTimer();
        Thread thread = new Thread() {
            @Override
            public void run() {
                // for noteList get one note element and play it
                for (final Note el : notesList) {
                    // cancel is checked only once per chord, so slowClick stops playback at the
                    // next chord boundary, not mid-note.
                    if (!cancel) {
                        // get each notePair for note and play it in different thread
                        for (final NotePair notePair : el.noteArray) {
                            // Each NotePair gets its own thread so the notes of a chord sound
                            // together. Each key is released after its own noteTime scaled by
                            // temp.
                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    piano.keyPushDown(notePair.note);
                                    try {
                                        sleep((long) (notePair.noteTime * temp));
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    piano.keyPushUp(notePair.note);
                                }
                            };
                            thread.start();
                        }
                        try {
                            //sleep for next tone
                            sleep((long) (el.noteArrayTime * temp));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        //animation of note playing
                        noteAnimation.startAnimationOnClick();
                    }
                    // stop playing
                    else {
                        //if we click cancel
                        startPlay = true;
                        timer.stopClickChecker();
                        // resetMusic stopped it before any slow click (another piece was chosen, or
                        // the activity is destroyed): stop quietly and leave cancel set for the next
                        // start.
                        if (timer.isCancel && boolClickOnTab) {
                            boolClickOnTab = false;
                            return;
                        }
                        // After a slow click, cancel goes back to false here, so the next start
                        // still needs resetMusic to make both flags true again.
                        cancel = false;
                        handler.sendEmptyMessage(SLOW_CLICK);
                        return;
                    }
                }
                // music finished
                timer.clickCheck();
                boolClickOnTab = false;
                timer.stopClickChecker();
                timer.stopTimer();
                startPlay = true;
                // check new record
                handler.sendEmptyMessage(MUSIC_OVER);
            }
        };
        thread.start();
    }

    //============================================
    //check if new time in miliseconds beats record
    private boolean checkNewTime() {
        boolean newRecord = false;
        // if only music finish play
        if (timer.isCancel == false) {
            arrNewTime = timer.getTime();
            long newMilliseconds = arrNewTime[0] * 60_000 + arrNewTime[1] * 1_000 + arrNewTime[2];
            // Both times are turned into milliseconds to compare them. For example, 1:02:345
            // becomes 62345. The record defaults to {4, 0, 0}, which is 240000 ms, so any finished
            // run under four minutes counts as a new record when none is stored.
            long recMilliseconds = arrRecTime[0] * 60_000 + arrRecTime[1] * 1_000 + arrRecTime[2];
            if (newMilliseconds < recMilliseconds) newRecord = true;
        }
        return newRecord;
    }

    //============================================
    //show record time in text view
    public void setRecText() {
        String textMin = String.valueOf(arrRecTime[0]);
        String textSec = String.valueOf(arrRecTime[1]);
        String textMilliSec = String.valueOf(arrRecTime[2]);
        // Fields are zero-padded to 2, 2 and 3 digits. For example, {1, 5, 7} becomes "01:05:007".
        if (arrRecTime[0] < 10) {
            textMin = "0" + arrRecTime[0];
        }
        if (arrRecTime[1] < 10) {
            textSec = "0" + arrRecTime[1];
        }
        if (arrRecTime[2] < 100) {
            if (arrRecTime[2] < 10) {
                textMilliSec = "00" + arrRecTime[2];
            } else textMilliSec = "0" + arrRecTime[2];
        }
        recordTime = textMin + ":" + textSec + ":" + textMilliSec;
        tvRecord.setText("RECORD " + recordTime);
    }
    //============================================
    private float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    //============================================
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Main Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }
    //============================================
    //open nav bar completed or list view when song stop playing
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touch only gives alpha feedback and drag-to-open when music is not playing. Returning
        // false lets onClick still fire.
        if (!boolClickOnTab) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(0.5f);
                    break;
                case MotionEvent.ACTION_UP:
                    v.setAlpha(1);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A drag opens the matching drawer only once until toOpen is re-armed. Later
                    // moves just restore full alpha.
                    if (toOpen) {
                        if (v.getId() == R.id.openNavBarRight) {
                            openNavBar(GravityCompat.END);
                        } else if (v.getId() == R.id.openNavBarLeft) {
                            openNavBar(GravityCompat.START);
                        }
                        toOpen = false;
                    } else v.setAlpha(1);
                    break;
            }
        }
        return false;
    }
}
