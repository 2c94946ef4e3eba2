/*
 * SQLite helper for a single product table at schema version 1. onCreate creates the table with an
 * integer primary key and text columns, and onUpgrade drops it and recreates it empty. Two methods
 * count rows, one for a given product id and one for the whole table; each opens a readable
 * database and closes its cursor before returning.
 */
package com.ralvato.app.instrazefilter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class productDbHelperfilter extends SQLiteOpenHelper {
    /**
     * DATABASE_NAME is not final, so changing it before a helper is constructed changes which
     * database file that helper opens.
     */
    public static String DATABASE_NAME =  "ussserfdafddtrsa";
    public static final String TABLE_NAME = "ssdufffsdserr";
    public static final String KEY_ID = "id";
    public static final String KEY_PRODUCTID = "proid";
    public static final String KEY_PRONAME = "proname";
    public static final String KEY_PROIMG = "proimg";
    public static final String KEY_PROCOMMENT = "procomment";
    public static final String KEY_PROLIKE = "prolike";
    public static final String KEY_PROsale = "sale";
    public static final String KEY_PROregular = "regular";
    public static final String KEY_PROdealAmount = "dealAmount";
    public static final String KEY_PROSIZE = "size";
    public static final String KEY_PROEXTRA = "extra";
    public static final String KEY_PROSTOCK = "stock";
    public static final String KEY_USERFAV = "userfav";

    public productDbHelperfilter(Context context) {
        // Passes version 1; raising this number makes the next open call onUpgrade.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except id is TEXT, so numeric-looking values are stored and compared as
        // text.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + KEY_ID + " INTEGER PRIMARY KEY, "
                + KEY_PRODUCTID + " TEXT, " + KEY_PRONAME + " TEXT, "
                + KEY_PROIMG + " TEXT, " + KEY_PROCOMMENT + " TEXT, "
                + KEY_PROLIKE + " TEXT, " + KEY_PROsale + " TEXT, " + KEY_PROregular + " TEXT, " + KEY_PROdealAmount + " TEXT, " + KEY_PROSIZE + " TEXT, "
                + KEY_PROEXTRA + " TEXT, " + KEY_PROSTOCK + " TEXT, "
                + KEY_USERFAV + " TEXT)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every stored row before the table is recreated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Counts rows whose proid equals the argument, passed through a bound "?" parameter. A product
     * stored twice counts as 2, and 0 means it is absent. A null argument becomes the text "null"
     * through String.valueOf. The finally block closes the cursor even if getCount throws.
     */
    public int getProidcount(String productID) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + KEY_PRODUCTID
                + "=?";
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(productID)});
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

  
    /**
     * Returns the total row count, found by loading every row with SELECT * and reading the
     * cursor's count.
     */
    public int getProfilecount() {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME;
        Cursor c = db.rawQuery(selectQuery, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }


}
