/*
 * Runs the LikedLookDao operations as SQL against the likedlookids table of the given
 * RoomDatabase. Insertion and deletion adapters plus two shared statements are created once in the
 * constructor and reused by every call. Writes each open a transaction, mark it successful only
 * after the statement completes, and end it in finally, so a failure leaves the table unchanged.
 * Reads acquire a pooled query, walk the cursor, then close the cursor and release the query
 * whatever happens.
 */
package com.ralvato.app.roomdb;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.ralvato.app.roomdb.pojo.LikedLookIds;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class LikedLookDao_Impl implements LikedLookDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfLikedLookIds;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLikedLookIds;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public LikedLookDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLikedLookIds = new EntityInsertionAdapter<LikedLookIds>(__db) {
      @Override
      public String createQuery() {
        // An sno of 0 becomes NULL through nullif, so an entity whose sno is 0 is inserted with a
        // NULL sno; a constraint conflict aborts the statement and throws.
        return "INSERT OR ABORT INTO `likedlookids`(`sno`,`_id`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LikedLookIds value) {
        stmt.bindLong(1, value.getSno());
        if (value.get_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.get_id());
        }
      }
    };
    this.__deletionAdapterOfLikedLookIds = new EntityDeletionOrUpdateAdapter<LikedLookIds>(__db) {
      @Override
      public String createQuery() {
        // Only sno identifies the row to delete; the _id of the passed entity plays no part.
        return "DELETE FROM `likedlookids` WHERE `sno` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LikedLookIds value) {
        stmt.bindLong(1, value.getSno());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM likedlookids WHERE _id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM likedlookids";
        return _query;
      }
    };
  }

  @Override
  public void insertList(List<LikedLookIds> users) {
    __db.beginTransaction();
    try {
      // All elements share one transaction, so one failing insert undoes the ones before it.
      __insertionAdapterOfLikedLookIds.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRecord(LikedLookIds... users) {
    __db.beginTransaction();
    try {
      // Calling with no arguments inserts nothing and commits an empty transaction.
      __insertionAdapterOfLikedLookIds.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRecord(LikedLookIds user) {
    __db.beginTransaction();
    try {
      // handle binds the sno and deletes; an entity whose sno matches no row deletes nothing
      // without error.
      __deletionAdapterOfLikedLookIds.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int DeleteById(String paramId) {
    // The shared statement is released after endTransaction in the finally block, so it returns to
    // reuse even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (paramId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, paramId);
      }
      // Returns the number of rows whose _id equals paramId exactly; a null paramId matches no
      // row, giving 0.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void clearAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      // Deletes every row; the count of removed rows is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public List<LikedLookIds> getAll() {
    final String _sql = "SELECT * FROM likedlookids";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSno = _cursor.getColumnIndexOrThrow("sno");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      // Each cursor row becomes a fresh LikedLookIds filled through its setters; an empty table
      // returns an empty list.
      final List<LikedLookIds> _result = new ArrayList<LikedLookIds>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LikedLookIds _item;
        _item = new LikedLookIds();
        final int _tmpSno;
        _tmpSno = _cursor.getInt(_cursorIndexOfSno);
        _item.setSno(_tmpSno);
        final String _tmp_id;
        _tmp_id = _cursor.getString(_cursorIndexOfId);
        _item.set_id(_tmp_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String findById(String paramId) {
    // LIKE makes % and _ wildcards and is ASCII case-insensitive in SQLite, so a pattern can match
    // an _id different from paramId.
    final String _sql = "SELECT _id FROM likedlookids where _id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (paramId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paramId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      // Only column 0 of the first row is read; if several rows match, the query does not fix
      // which one comes first.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int totalCount() {
    final String _sql = "SELECT COUNT(*) from likedlookids";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;

      // COUNT(*) returns exactly one row, e.g. 3 for three stored ids; the 0 branch covers an
      // empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
