/*
 * Runs the ImagesLikesDao operations as SQL on the likeimagesids table of the supplied
 * RoomDatabase. The constructor builds one insertion adapter, one deletion adapter and two
 * reusable prepared statements, all bound to that database. Each write runs in its own transaction
 * that commits only if setTransactionSuccessful is reached, so an exception rolls the whole call
 * back. Each read acquires a pooled RoomSQLiteQuery, then closes the cursor and releases the query
 * in a finally block.
 */
package com.ralvato.app.roomdb;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.ralvato.app.roomdb.pojo.LikesMembersIds;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ImagesLikesDao_Impl implements ImagesLikesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfLikesMembersIds;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLikesMembersIds;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public ImagesLikesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLikesMembersIds = new EntityInsertionAdapter<LikesMembersIds>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an sno of 0 into NULL, so such an entity is inserted with a NULL sno rather
        // than 0; OR ABORT makes a constraint conflict fail the statement and raise an exception
        // instead of replacing the row.
        return "INSERT OR ABORT INTO `likeimagesids`(`sno`,`liked_images_ids`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LikesMembersIds value) {
        stmt.bindLong(1, value.getSno());
        if (value.getLiked_images_ids() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLiked_images_ids());
        }
      }
    };
    this.__deletionAdapterOfLikesMembersIds = new EntityDeletionOrUpdateAdapter<LikesMembersIds>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on sno alone, so the entity passed to deleteRecord needs the sno stored
        // in the table; its liked_images_ids is ignored.
        return "DELETE FROM `likeimagesids` WHERE `sno` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LikesMembersIds value) {
        stmt.bindLong(1, value.getSno());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM likeimagesids WHERE liked_images_ids = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM likeimagesids";
        return _query;
      }
    };
  }

  @Override
  public void insertList(List<LikesMembersIds> users) {
    __db.beginTransaction();
    try {
      // If any element fails to insert, the exception skips setTransactionSuccessful and
      // endTransaction rolls back the elements already inserted.
      __insertionAdapterOfLikesMembersIds.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRecord(LikesMembersIds... users) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfLikesMembersIds.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRecord(LikesMembersIds user) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfLikesMembersIds.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int DeleteById(String paramId) {
    // Borrows the shared compiled statement; the release in the finally block returns it for reuse
    // even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null paramId binds NULL, and since = NULL never matches in SQL, the call deletes nothing
      // and returns 0.
      if (paramId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, paramId);
      }
      // executeUpdateDelete yields the number of rows removed, e.g. 2 when two rows hold the same
      // liked_images_ids value.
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
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public List<LikesMembersIds> getAll() {
    final String _sql = "SELECT * FROM likeimagesids";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSno = _cursor.getColumnIndexOrThrow("sno");
      final int _cursorIndexOfLikedImagesIds = _cursor.getColumnIndexOrThrow("liked_images_ids");
      // The list is pre-sized from the cursor's row count; an empty table gives an empty list, not
      // null.
      final List<LikesMembersIds> _result = new ArrayList<LikesMembersIds>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LikesMembersIds _item;
        _item = new LikesMembersIds();
        final int _tmpSno;
        _tmpSno = _cursor.getInt(_cursorIndexOfSno);
        _item.setSno(_tmpSno);
        final String _tmpLiked_images_ids;
        _tmpLiked_images_ids = _cursor.getString(_cursorIndexOfLikedImagesIds);
        _item.setLiked_images_ids(_tmpLiked_images_ids);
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
    // LIKE treats % and _ in paramId as wildcards and, in SQLite, ignores ASCII case, so the
    // returned value may differ from paramId.
    final String _sql = "SELECT liked_images_ids FROM likeimagesids where liked_images_ids LIKE ?";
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
      // Only the first matching row is read; with no match, or a null paramId, the result is null.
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
    final String _sql = "SELECT COUNT(*) from likeimagesids";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;

      // COUNT(*) yields one row, so the 0 fallback applies only to an empty cursor.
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
