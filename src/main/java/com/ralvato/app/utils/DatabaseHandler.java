/*
 * Opens sample.db at schema version 1 through SQLiteOpenHelper. The helper calls onCreate the
 * first time the database is opened, and onUpgrade when the version passed here is higher than the
 * stored one.
 */
package com.ralvato.app.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The listing form's images: table "Test" of sample.db, one row per image, id = its position.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "sample.db";
    public static final String TABLE_NAME = "Test";

    public DatabaseHandler(Context context) {
        // A null factory uses the default cursor; raising the 1 runs onUpgrade, which discards all
        // stored rows.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY, url TEXT, imagepath TEXT, "
                + "value TEXT, image TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the table and every row in it, then onCreate recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
