/*
 * Creates the SQLite database for stored records, one row per entry holding a music name, a
 * records-man name, an instrument number and a time split into minutes, seconds and milliseconds.
 */
package am.Game.Gsoft.android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    public static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "musicDB";

    public static final String TABLE_ELEMENT = "musicDBElement";

    public static final String KEY_ID = "_id";
    public static final String KEY_MUSIC_NAME= "_musicName";
    public static final String KEY_RECORDS_MAN= "_recordsMan";
    public static final String KEY_INSTRUMENT = "_instrument";
    public static final String KEY_MINUTE = "_minute";
    public static final String KEY_SECOND = "_second";
    public static final String KEY_MILLISECOND = "_millisecond";


    public DBHelper(Context context){
        super(context, DATABASE_NAME,null, DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db){
        // Runs only when the database file does not exist yet. Because _id is an integer primary
        // key, SQLite assigns it on insert when no value is given.
        db.execSQL("create table " + TABLE_ELEMENT +"("
                + KEY_ID + " integer primary key,"
                + KEY_MUSIC_NAME + " text,"
                + KEY_RECORDS_MAN + " text,"
                + KEY_INSTRUMENT + " integer,"
                + KEY_MINUTE + " integer,"
                + KEY_SECOND + " integer,"
                + KEY_MILLISECOND + " integer" + ")");

    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){

    }
}
