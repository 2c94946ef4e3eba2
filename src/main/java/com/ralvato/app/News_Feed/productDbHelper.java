/*
 * Opens a SQLite database by name at version 1 and creates one table with an integer row id and
 * two text columns, slug and procomment. onUpgrade drops the table with all its rows and rebuilds
 * it, so any version bump loses the cached data.
 */
package com.ralvato.app.News_Feed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite helper for the local product table, keyed by product slug, with its comment count.
 */
public class productDbHelper extends SQLiteOpenHelper {
    public static String DATABASE_NAME = "productdb";
    public static final String TABLE_NAME = "sesdsufffsdserr";
    /**
     * Because it is declared INTEGER PRIMARY KEY, id is an alias of SQLite's rowid, so an insert
     * that leaves it out gets the next number.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_SLUG = "slug";
    public static final String KEY_PROCOMMENT = "procomment";

    public productDbHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + KEY_ID + " INTEGER PRIMARY KEY, "
                + KEY_SLUG + " TEXT, " + KEY_PROCOMMENT + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
