/*
 * Carries out the FollowingDao operations on the followingids table through one Room database
 * handle. Inserts and entity deletes go through adapters built in the constructor, the two bulk
 * deletes use shared compiled statements acquired and released on each call, and reads run one-off
 * queries whose cursors are closed in finally. Each write runs in its own transaction, which is
 * marked successful only when the statement completes without throwing.
 */
package com.ralvato.app.roomdb;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.ralvato.app.roomdb.pojo.FollowingIds;

import java.util.ArrayList;
import java.util.List;

public class FollowingDao_Impl implements FollowingDao {

    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfFollowingIds;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFollowingIds;
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;
    private final SharedSQLiteStatement __preparedStmtOfClearAll;

    public FollowingDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfFollowingIds = new EntityInsertionAdapter<FollowingIds>(database) {
            public String createQuery() {
                // nullif maps an sno of 0 to NULL so a new record gets a database-assigned key;
                // any other sno is written as given, and OR ABORT makes the insert throw if it
                // clashes with an existing key.
                return "INSERT OR ABORT INTO `followingids`(`sno`,`followuser`) VALUES (nullif(?, 0),?)";
            }

            public void bind(SupportSQLiteStatement stmt, FollowingIds value) {
                stmt.bindLong(1, value.getSno());
                if (value.getFollowuser() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getFollowuser());
                }
            }
        };
        this.__deletionAdapterOfFollowingIds = new EntityDeletionOrUpdateAdapter<FollowingIds>(database) {
            public String createQuery() {
                // Deletion matches on sno alone, so the followuser value of the passed object
                // plays no part.
                return "DELETE FROM `followingids` WHERE `sno` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, FollowingIds value) {
                stmt.bindLong(1, value.getSno());
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "DELETE FROM followingids WHERE followuser = ?";
            }
        };
        this.__preparedStmtOfClearAll = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "DELETE FROM followingids";
            }
        };
    }

    /**
     * The whole list is inserted in one transaction, so one failing row leaves none of the list
     * stored.
     */
    public void insertList(List<FollowingIds> listItems) {
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfFollowingIds.insert(listItems);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public void insertRecord(FollowingIds... ids) {
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfFollowingIds.insert(ids);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public void deleteRecord(FollowingIds ids) {
        this.__db.beginTransaction();
        try {
            this.__deletionAdapterOfFollowingIds.handle(ids);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns the number of rows removed; every row with that exact followuser goes, and a null
     * paramId binds NULL and removes none.
     */
    public int DeleteById(String paramId) {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteById.acquire();
        this.__db.beginTransaction();
        try {
            if (paramId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, paramId);
            }
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            // Released after the transaction ends and inside finally, so the statement is returned
            // even when the delete throws.
            this.__preparedStmtOfDeleteById.release(_stmt);
        }
    }

    public void clearAll() {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfClearAll.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClearAll.release(_stmt);
        }
    }

    public List<FollowingIds> getAll() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM followingids", 0);
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfSno = _cursor.getColumnIndexOrThrow("sno");
            int _cursorIndexOfFollowuser = _cursor.getColumnIndexOrThrow("followuser");
            List<FollowingIds> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                FollowingIds _item = new FollowingIds();
                _item.setSno(_cursor.getInt(_cursorIndexOfSno));
                _item.setFollowuser(_cursor.getString(_cursorIndexOfFollowuser));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public String findById(String paramId) {
        // LIKE makes the match ignore ASCII case and lets any % or _ inside paramId act as a
        // wildcard.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT followuser FROM followingids where followuser LIKE ?", 1);
        if (paramId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, paramId);
        }
        Cursor _cursor = this.__db.query(_statement);
        try {
            // Only the first matching row is read; with no match the result is null, and a NULL
            // followuser in that row also comes back as null.
            return _cursor.moveToFirst() ? _cursor.getString(0) : null;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public int totalCount() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) from followingids", 0);
        Cursor _cursor = this.__db.query(_statement);
        try {
            int i = 0;
            // COUNT(*) returns exactly one row, so the initial 0 is only a fallback for an empty
            // cursor.
            if (_cursor.moveToFirst()) {
                i = _cursor.getInt(0);
            }

            return i;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

}
