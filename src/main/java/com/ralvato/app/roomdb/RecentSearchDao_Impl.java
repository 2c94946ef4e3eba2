/*
 * Implements RecentSearchDao on the RecentSearch table with Room's statement helpers. The
 * constructor builds an insertion adapter and a delete-by-sno adapter that bind a TopSearchPojo's
 * fields, plus shared statements for delete by id, delete by sno and clear all. Reads acquire a
 * RoomSQLiteQuery, bind any argument with bindText and close the cursor and release the query in
 * finally. Writes run in a transaction marked successful only after the statement returns, so an
 * exception rolls the change back.
 */
package com.ralvato.app.roomdb;

import android.arch.persistence.db.SupportSQLiteProgram;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.ralvato.app.search.TopSearchPojo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class RecentSearchDao_Impl implements RecentSearchDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfTopSearchPojo;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTopSearchPojo;

  /**
   * A shared statement is compiled once and handed out by acquire; each caller must release it
   * after use so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleterecord;

  private final SharedSQLiteStatement __preparedStmtOfDeleteStringrecord;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public RecentSearchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTopSearchPojo = new EntityInsertionAdapter<TopSearchPojo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an sno of 0 into NULL, so SQLite assigns the next key; a pojo with
        // sno 7 is inserted as 7 and, under OR ABORT, throws if row 7 exists. The parameter order
        // must match the bind indexes below.
        return "INSERT OR ABORT INTO `RecentSearch`(`sno`,`name`,`id`,`type`,`toShow`,`Temp_id`,`cat_name`,`catid`,`short_name`,`root_id`,`keyword_name`,`search_name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TopSearchPojo value) {
        stmt.bindLong(1, value.getSno());
        bindText(stmt, 2, value.getName());
        bindText(stmt, 3, value.getId());
        bindText(stmt, 4, value.getType());
        // Booleans are stored as 1 or 0; getAll reads any non-zero value back as true.
        stmt.bindLong(5, value.isToShow() ? 1L : 0L);
        bindText(stmt, 6, value.getTemp_id());
        bindText(stmt, 7, value.getCat_name());
        bindText(stmt, 8, value.getCatid());
        bindText(stmt, 9, value.getShort_name());
        bindText(stmt, 10, value.getRoot_id());
        bindText(stmt, 11, value.getKeyword_name());
        bindText(stmt, 12, value.getSearch_name());
      }
    };
    this.__deletionAdapterOfTopSearchPojo = new EntityDeletionOrUpdateAdapter<TopSearchPojo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `RecentSearch` WHERE `sno` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TopSearchPojo value) {
        stmt.bindLong(1, value.getSno());
      }
    };
    this.__preparedStmtOfDeleterecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE rather than =, so the match ignores ASCII case and any % or _ inside the bound id
        // acts as a wildcard.
        final String _query = "DELETE FROM RecentSearch where id LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteStringrecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The integer sno is compared as text, so a paramId of "12" deletes row 12.
        final String _query = "DELETE FROM RecentSearch where sno LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RecentSearch";
        return _query;
      }
    };
  }

  /**
   * Null strings bind as SQL NULL. A NULL argument to LIKE yields NULL, so a null paramId matches
   * no rows and deletes none.
   */
  private static void bindText(SupportSQLiteProgram stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public List<TopSearchPojo> getAll() {
    // A larger sno means a later insert, so this returns at most the ten newest searches, newest
    // first.
    final String _sql = "SELECT * FROM RecentSearch order by sno desc limit 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfSno = _cursor.getColumnIndexOrThrow("sno");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfToShow = _cursor.getColumnIndexOrThrow("toShow");
      final int _cursorIndexOfTempId = _cursor.getColumnIndexOrThrow("Temp_id");
      final int _cursorIndexOfCatName = _cursor.getColumnIndexOrThrow("cat_name");
      final int _cursorIndexOfCatid = _cursor.getColumnIndexOrThrow("catid");
      final int _cursorIndexOfShortName = _cursor.getColumnIndexOrThrow("short_name");
      final int _cursorIndexOfRootId = _cursor.getColumnIndexOrThrow("root_id");
      final int _cursorIndexOfKeywordName = _cursor.getColumnIndexOrThrow("keyword_name");
      final int _cursorIndexOfSearchName = _cursor.getColumnIndexOrThrow("search_name");
      // An ArrayList, as TopSearchFragment casts the result to one.
      final List<TopSearchPojo> _result = new ArrayList<TopSearchPojo>(_cursor.getCount());
      // Each row becomes a new TopSearchPojo; an empty table yields an empty list, never null.
      while(_cursor.moveToNext()) {
        final TopSearchPojo _item;
        _item = new TopSearchPojo();
        _item.setSno(_cursor.getInt(_cursorIndexOfSno));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setType(_cursor.getString(_cursorIndexOfType));
        _item.setToShow(_cursor.getInt(_cursorIndexOfToShow) != 0);
        _item.setTemp_id(_cursor.getString(_cursorIndexOfTempId));
        _item.setCat_name(_cursor.getString(_cursorIndexOfCatName));
        _item.setCatid(_cursor.getString(_cursorIndexOfCatid));
        _item.setShort_name(_cursor.getString(_cursorIndexOfShortName));
        _item.setRoot_id(_cursor.getString(_cursorIndexOfRootId));
        _item.setKeyword_name(_cursor.getString(_cursorIndexOfKeywordName));
        _item.setSearch_name(_cursor.getString(_cursorIndexOfSearchName));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long findById(String paramId) {
    // Returns the sno of the first matching row. With no ORDER BY, which row comes first is not
    // fixed when several ids match.
    final String _sql = "SELECT sno FROM RecentSearch where id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    bindText(_statement, 1, paramId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // No matching row gives 0, which no AUTOINCREMENT sno takes.
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int isExist(String paramId) {
    // Counts rows whose name matches without regard to ASCII case. count(*) always yields one row,
    // so 0 means no match.
    final String _sql = "select count(*) from RecentSearch where name like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    bindText(_statement, 1, paramId);
    return queryInt(_statement);
  }

  @Override
  public void insertRecord(TopSearchPojo... userTypes) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTopSearchPojo.insert(userTypes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRecord(TopSearchPojo userType) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfTopSearchPojo.handle(userType);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleterecord(String paramId) {
    return executeDelete(__preparedStmtOfDeleterecord, paramId);
  }

  @Override
  public int deleteStringrecord(String paramId) {
    return executeDelete(__preparedStmtOfDeleteStringrecord, paramId);
  }

  @Override
  public void clearAll() {
    // The statement is released in finally after endTransaction, so it is returned even when the
    // delete throws.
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
  public int getId(String query) {
    final String _sql = "select sno from RecentSearch where name like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    bindText(_statement, 1, query);
    return queryInt(_statement);
  }

  /**
   * Used by both delete-by-string methods: binds paramId as parameter 1, runs the delete inside a
   * transaction and returns the number of rows removed, for example 0 when nothing matched.
   */
  private int executeDelete(SharedSQLiteStatement shared, String paramId) {
    final SupportSQLiteStatement _stmt = shared.acquire();
    __db.beginTransaction();
    try {
      bindText(_stmt, 1, paramId);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      shared.release(_stmt);
    }
  }

  /**
   * Reads column 0 of the first row as an int, or 0 when there are no rows, and always closes the
   * cursor and releases the query.
   */
  private int queryInt(RoomSQLiteQuery _statement) {
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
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
