/*
 * Implements the data access for the set_upload table on top of a RoomDatabase. Every write runs
 * in a transaction that is marked successful only after its statement finishes, and endTransaction
 * in a finally block either commits it or rolls it back. The reusable statements for update and
 * delete are acquired for each call and released in finally. Each read acquires a RoomSQLiteQuery,
 * maps the six columns of each row onto a SetUploadPojo, then closes the cursor and releases the
 * query. The success column drives the flow: getFailedUploads reads 0 rows, updatePublished sets a
 * lookId's rows to 1, and deleteUploaded removes the rows marked 1.
 */
package com.ralvato.app.roomdb;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.ralvato.app.roomdb.pojo.SetUploadPojo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class SetUploadDao_Impl implements SetUploadDao {
  /**
   * The database that every method here uses for transactions, queries and statement creation.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfSetUploadPojo;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSetUploadPojo;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePublished;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUploaded;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public SetUploadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSetUploadPojo = new EntityInsertionAdapter<SetUploadPojo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL when a pojo's sno is 0, while a nonzero sno such as 7 is
        // inserted as given. OR ABORT makes a constraint conflict throw, which leaves the
        // enclosing transaction unmarked.
        return "INSERT OR ABORT INTO `set_upload`(`sno`,`lookId`,`params`,`image`,`success`,`type`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SetUploadPojo value) {
        // Parameter indices 1 to 6 must follow the column order in the INSERT above, so reordering
        // either one shifts every value into the wrong column.
        stmt.bindLong(1, value.getSno());
        // lookId, params, image and type may be null, and they are stored as SQL NULL through
        // bindNull rather than passed to bindString.
        if (value.getLookId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLookId());
        }
        if (value.getParams() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getParams());
        }
        if (value.getImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImage());
        }
        // success has no null branch and is always bound as a number.
        stmt.bindLong(5, value.getSuccess());
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
      }
    };
    this.__deletionAdapterOfSetUploadPojo = new EntityDeletionOrUpdateAdapter<SetUploadPojo>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on sno only, so the pojo's other fields are ignored. A pojo whose sno
        // matches no row deletes nothing.
        return "DELETE FROM `set_upload` WHERE `sno` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SetUploadPojo value) {
        stmt.bindLong(1, value.getSno());
      }
    };
    this.__preparedStmtOfUpdatePublished = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets success to 1 on every row whose lookId equals the bound value, not just the first
        // one.
        final String _query = "UPDATE set_upload SET success=1 where lookId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUploaded = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only rows already marked 1, so rows with success 0 or any other value are kept.
        final String _query = "DELETE FROM set_upload where success = 1";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM set_upload";
        return _query;
      }
    };
  }

  @Override
  public void insert(SetUploadPojo... values) {
    // setTransactionSuccessful is reached only if the insert did not throw. Without it,
    // endTransaction rolls back every row inserted in this call.
    __db.beginTransaction();
    try {
      // All varargs values share one transaction. If the third of five hits a conflict, the first
      // two are rolled back as well.
      __insertionAdapterOfSetUploadPojo.insert(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertList(List<SetUploadPojo> values) {
    __db.beginTransaction();
    try {
      // Same all-or-nothing behaviour as insert, applied to the list.
      __insertionAdapterOfSetUploadPojo.insert(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(SetUploadPojo value) {
    __db.beginTransaction();
    try {
      // handle binds the pojo's sno into the DELETE and runs it inside this transaction.
      __deletionAdapterOfSetUploadPojo.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updatePublished(String look_id) {
    // The shared statement is taken before the transaction starts and handed back after it ends.
    // Releasing it in finally lets the next call reuse it even if this one throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePublished.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Binding NULL makes the WHERE clause lookId = NULL, which is never true in SQL, so a null
      // look_id updates nothing and returns 0.
      if (look_id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, look_id);
      }
      // Returns the number of rows changed. For example, two rows sharing the lookId give 2, and
      // an unknown lookId gives 0.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePublished.release(_stmt);
    }
  }

  @Override
  public void deleteUploaded() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUploaded.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded, so callers cannot tell whether anything was
      // removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUploaded.release(_stmt);
    }
  }

  @Override
  public void clearAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      // Deletes every row whatever its success value.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public List<SetUploadPojo> getAll() {
    final String _sql = "SELECT * FROM set_upload";
    // The second argument 0 is the number of bind parameters, since this query has none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if the table lacks one of these columns.
      final int _cursorIndexOfSno = _cursor.getColumnIndexOrThrow("sno");
      final int _cursorIndexOfLookId = _cursor.getColumnIndexOrThrow("lookId");
      final int _cursorIndexOfParams = _cursor.getColumnIndexOrThrow("params");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfSuccess = _cursor.getColumnIndexOrThrow("success");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      // The list is presized to the cursor's row count, so an empty table returns an empty list
      // rather than null.
      final List<SetUploadPojo> _result = new ArrayList<SetUploadPojo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SetUploadPojo _item;
        _item = new SetUploadPojo();
        final int _tmpSno;
        _tmpSno = _cursor.getInt(_cursorIndexOfSno);
        _item.setSno(_tmpSno);
        final String _tmpLookId;
        // getString returns null for a NULL column, so nullable text fields come back as null on
        // the pojo.
        _tmpLookId = _cursor.getString(_cursorIndexOfLookId);
        _item.setLookId(_tmpLookId);
        final String _tmpParams;
        _tmpParams = _cursor.getString(_cursorIndexOfParams);
        _item.setParams(_tmpParams);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final int _tmpSuccess;
        _tmpSuccess = _cursor.getInt(_cursorIndexOfSuccess);
        _item.setSuccess(_tmpSuccess);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released back to its pool, on both the normal and
      // the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SetUploadPojo> getFailedUploads() {
    // Only rows with success exactly 0 are returned. A row with success 2 would appear in neither
    // this list nor getSuccessfulUploads.
    final String _sql = "SELECT * FROM set_upload where success = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSno = _cursor.getColumnIndexOrThrow("sno");
      final int _cursorIndexOfLookId = _cursor.getColumnIndexOrThrow("lookId");
      final int _cursorIndexOfParams = _cursor.getColumnIndexOrThrow("params");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfSuccess = _cursor.getColumnIndexOrThrow("success");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final List<SetUploadPojo> _result = new ArrayList<SetUploadPojo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SetUploadPojo _item;
        _item = new SetUploadPojo();
        final int _tmpSno;
        _tmpSno = _cursor.getInt(_cursorIndexOfSno);
        _item.setSno(_tmpSno);
        final String _tmpLookId;
        _tmpLookId = _cursor.getString(_cursorIndexOfLookId);
        _item.setLookId(_tmpLookId);
        final String _tmpParams;
        _tmpParams = _cursor.getString(_cursorIndexOfParams);
        _item.setParams(_tmpParams);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final int _tmpSuccess;
        _tmpSuccess = _cursor.getInt(_cursorIndexOfSuccess);
        _item.setSuccess(_tmpSuccess);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SetUploadPojo> getSuccessfulUploads() {
    // Matches exactly 1, which is the value that updatePublished writes.
    final String _sql = "SELECT * FROM set_upload where success = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSno = _cursor.getColumnIndexOrThrow("sno");
      final int _cursorIndexOfLookId = _cursor.getColumnIndexOrThrow("lookId");
      final int _cursorIndexOfParams = _cursor.getColumnIndexOrThrow("params");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfSuccess = _cursor.getColumnIndexOrThrow("success");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final List<SetUploadPojo> _result = new ArrayList<SetUploadPojo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SetUploadPojo _item;
        _item = new SetUploadPojo();
        final int _tmpSno;
        _tmpSno = _cursor.getInt(_cursorIndexOfSno);
        _item.setSno(_tmpSno);
        final String _tmpLookId;
        _tmpLookId = _cursor.getString(_cursorIndexOfLookId);
        _item.setLookId(_tmpLookId);
        final String _tmpParams;
        _tmpParams = _cursor.getString(_cursorIndexOfParams);
        _item.setParams(_tmpParams);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final int _tmpSuccess;
        _tmpSuccess = _cursor.getInt(_cursorIndexOfSuccess);
        _item.setSuccess(_tmpSuccess);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SetUploadPojo getById(String look_id) {
    final String _sql = "SELECT * FROM set_upload where lookId = ?";
    // One bind slot is reserved for the lookId placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (look_id == null) {
      // A null look_id becomes lookId = NULL, which matches no row, so getById returns null.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, look_id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSno = _cursor.getColumnIndexOrThrow("sno");
      final int _cursorIndexOfLookId = _cursor.getColumnIndexOrThrow("lookId");
      final int _cursorIndexOfParams = _cursor.getColumnIndexOrThrow("params");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfSuccess = _cursor.getColumnIndexOrThrow("success");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final SetUploadPojo _result;
      // Only the first row is mapped. With no ORDER BY, which row comes first is not fixed when
      // several rows share a lookId.
      if(_cursor.moveToFirst()) {
        _result = new SetUploadPojo();
        final int _tmpSno;
        _tmpSno = _cursor.getInt(_cursorIndexOfSno);
        _result.setSno(_tmpSno);
        final String _tmpLookId;
        _tmpLookId = _cursor.getString(_cursorIndexOfLookId);
        _result.setLookId(_tmpLookId);
        final String _tmpParams;
        _tmpParams = _cursor.getString(_cursorIndexOfParams);
        _result.setParams(_tmpParams);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _result.setImage(_tmpImage);
        final int _tmpSuccess;
        _tmpSuccess = _cursor.getInt(_cursorIndexOfSuccess);
        _result.setSuccess(_tmpSuccess);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
      } else {
        // Returns null when no row matches, so callers must check for it before using the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count() {
    // COUNT(*) yields exactly one row even for an empty table, for example a single row holding 0.
    final String _sql = "SELECT COUNT(*) from set_upload";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // Fallback used only if the cursor has no first row.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
