/*
 * Keeps user-added words with a frequency in a local SQLite table and answers prefix lookups
 * against it. A caller constructs it, then calls open to get a writable database through the
 * nested helper. It then uses getSuggestions, addWord and deleteWord, and finally calls close.
 * Those query methods rely on mDatabase, which is set only by open.
 */
package com.tellanex.typingkeyboard.easyurdutyping.predictions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UserDictionary {

    // Database stuff
    private static final String DIC_NAME = "user_dictionary";
    private static final int DIC_VERSION = 1;
    private final Context mContext;
    // Database table Columns
    private static final String TABLE_WORDS = "words";
    private static final String KEY_ID = "id";
    private static final String KEY_FREQUENCY = "frequency";
    private static final String KEY_WORDS = "words";
    // Database connection
    private DBHelper mDBHelper;
    private SQLiteDatabase mDatabase;
    // Table Create Statements
    private static final String CREATE_TABLE_WORDS =
            "CREATE TABLE " + TABLE_WORDS + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
                    + ", " + KEY_FREQUENCY + " INTEGER" + "," + KEY_WORDS + " TEXT)";

    public UserDictionary(Context ctx) {
        mContext = ctx;
        Log.i("dic", "UserDictionary(Context ctx)");
    }


    public UserDictionary open() throws SQLException {
        mDBHelper = new DBHelper(mContext);
        mDatabase = mDBHelper.getWritableDatabase();
        Log.i("dic", "open()");
        return this;
    }


    public void close() {
        mDBHelper.close();
        Log.i("db", "close()");
    }

    /**
     * Creates the words table on first use. Any version change drops the table and rebuilds it, so
     * stored words are lost.
     */
    private static class DBHelper extends SQLiteOpenHelper {

        public DBHelper(Context context) {
            super(context, DIC_NAME, null, DIC_VERSION);
            Log.i("dic", "UserDictionary(Context context)");
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // creating required tables
            db.execSQL(CREATE_TABLE_WORDS);

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
            Log.w("Nomad", "Upgrading dictionary from version " + oldVer + " to " +
                    +newVer + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_WORDS);
            onCreate(db);
            Log.i("dic", "onUpgrade)");

        }
    }

    public List<String> getSuggestions(String text) {
        String selectQuery = "SELECT words FROM words WHERE words LIKE ?";
        List<String> list = new ArrayList<>();
        Cursor cursor;
        // The typed text becomes a LIKE prefix pattern: "ab" gives "ab%", which matches every
        // stored word starting with ab.
        cursor = mDatabase.rawQuery(selectQuery, new String[]{text + "%"});
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Rows come back in query order with no ranking by frequency, and a word stored
                // twice appears twice.
                String Item = cursor.getString(cursor.getColumnIndex("words"));
                list.add(Item);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }


    /**
     * No check for an existing row is made, so adding a word that is already present creates
     * another row. The result is the new row id, or -1 if the insert fails.
     */
    public long addWord(String word, int frequency) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_WORDS, word);
        cv.put(KEY_FREQUENCY, frequency);
        Log.i("dic", "insertWord");
        return mDatabase.insert(TABLE_WORDS, null, cv);

    }

    private int rowsAffected;

    /**
     * Removes every row whose text equals word exactly and reports whether at least one row was
     * removed.
     */
    public boolean deleteWord(String word) throws Exception {

        rowsAffected = mDatabase.delete(TABLE_WORDS, KEY_WORDS + " = ?", new String[]{String.valueOf(word)});
        return rowsAffected != 0;
    }


}
