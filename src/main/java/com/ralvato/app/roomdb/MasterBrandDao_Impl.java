/*
 * Stores and reads MasterBrand rows in the master_brands table through the Room database passed to
 * the constructor. The constructor builds one insertion adapter, one deletion adapter and three
 * shared write statements. Each write method wraps its work in a transaction on that database, and
 * each statement taken from a shared holder is released in a finally block so the next call can
 * reuse it. Each read method runs a query and maps every cursor row, column by column, into a new
 * MasterBrand. It closes the cursor and releases the query even when mapping throws. Selection
 * state lives in the integer `select` column, which the update, clear and selected-list methods
 * read or write.
 */
package com.ralvato.app.roomdb;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.ralvato.app.filters.pojo.MasterBrand;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class MasterBrandDao_Impl implements MasterBrandDao {
  /**
   * Database that every adapter, statement and query in this class runs against; it also owns the
   * transactions that the write methods open.
   */
  private final RoomDatabase __db;

  /**
   * Binds all seven MasterBrand columns in the order of its INSERT column list; both insert and
   * insertList use it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMasterBrand;

  /**
   * Deletes by sno only, so a MasterBrand whose other fields differ from the stored row still
   * removes that row when sno matches.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMasterBrand;

  /**
   * Each holder keeps one compiled statement, which acquire hands out and release gives back for
   * the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSelection;

  private final SharedSQLiteStatement __preparedStmtOfClearSelection;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public MasterBrandDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Adapters and statement holders are built once per DAO instance and shared by all later
    // calls.
    this.__insertionAdapterOfMasterBrand = new EntityInsertionAdapter<MasterBrand>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement with an exception. nullif(?, 0)
        // writes NULL in place of 0 for sno, so a sno of 5 is stored as 5 while an unset sno of 0
        // reaches the table as NULL.
        return "INSERT OR ABORT INTO `master_brands`(`sno`,`us_id`,`id`,`slug`,`name`,`type`,`select`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MasterBrand value) {
        // Positions 1 to 7 follow the column list in the query above; reordering one without the
        // other would put values into the wrong columns.
        stmt.bindLong(1, value.getSno());
        // Each nullable String goes through bindNull when absent, because bindString does not
        // accept null.
        if (value.getUs_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUs_id());
        }
        if (value.getId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getId());
        }
        if (value.getSlug() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSlug());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        // select is a primitive int, so it is bound directly with no null branch.
        stmt.bindLong(7, value.getSelect());
      }
    };
    this.__deletionAdapterOfMasterBrand = new EntityDeletionOrUpdateAdapter<MasterBrand>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `master_brands` WHERE `sno` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MasterBrand value) {
        stmt.bindLong(1, value.getSno());
      }
    };
    this.__preparedStmtOfUpdateSelection = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Binds the new selection value at position 1 and the id string at position 2. Rows are
        // matched on id, not on sno, so every row sharing that id is updated.
        final String _query = "UPDATE master_brands SET 'select' = ? WHERE id = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfClearSelection = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows currently at 1 are touched, so the returned count is the number of rows that
        // were selected; rows holding other non-zero values keep them.
        final String _query = "UPDATE master_brands SET 'select' = 0 WHERE `select` = 1 ";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM master_brands";
        return _query;
      }
    };
  }

  @Override
  public void insert(MasterBrand... masterBrands) {
    // If the adapter throws, for example on an OR ABORT conflict, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row of this call. A batch is therefore stored
    // whole or not at all.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMasterBrand.insert(masterBrands);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertList(List<MasterBrand> masterBrands) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMasterBrand.insert(masterBrands);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(MasterBrand masterBrands) {
    __db.beginTransaction();
    try {
      // Runs the DELETE by sno; a MasterBrand with no stored match deletes nothing and raises no
      // error.
      __deletionAdapterOfMasterBrand.handle(masterBrands);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateSelection(int select, String id) {
    // The statement is acquired before the transaction opens and released in finally after it
    // ends, so it goes back to its holder on success and on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSelection.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, select);
      _argIndex = 2;
      // A null id binds NULL. Since `id = NULL` is never true in SQL, no row changes and 0 is
      // returned.
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      // The result is the number of rows changed; two rows with id "x" give 2.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSelection.release(_stmt);
    }
  }

  @Override
  public int clearSelection() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearSelection.acquire();
    __db.beginTransaction();
    try {
      // Returns how many rows went from 1 to 0, which is 0 when nothing was selected.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearSelection.release(_stmt);
    }
  }

  @Override
  public void clearAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      // The affected row count is dropped because this method returns void.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public List<MasterBrand> getAll() {
    // There is no WHERE clause and no bound argument, so acquire asks for 0 slots and every row is
    // returned.
    final String _sql = "SELECT * FROM master_brands";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once, before the loop. getColumnIndexOrThrow throws if the
      // result lacks any of these columns, before any row is mapped.
      final int _cursorIndexOfSno = _cursor.getColumnIndexOrThrow("sno");
      final int _cursorIndexOfUsId = _cursor.getColumnIndexOrThrow("us_id");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSelect = _cursor.getColumnIndexOrThrow("select");
      // Capacity is preset from the cursor's row count; an empty table yields an empty list, never
      // null.
      final List<MasterBrand> _result = new ArrayList<MasterBrand>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MasterBrand _item;
        _item = new MasterBrand();
        final int _tmpSno;
        _tmpSno = _cursor.getInt(_cursorIndexOfSno);
        _item.setSno(_tmpSno);
        final String _tmpUs_id;
        _tmpUs_id = _cursor.getString(_cursorIndexOfUsId);
        _item.setUs_id(_tmpUs_id);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSlug;
        _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
        _item.setSlug(_tmpSlug);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpSelect;
        _tmpSelect = _cursor.getInt(_cursorIndexOfSelect);
        _item.setSelect(_tmpSelect);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released back to its pool, both on normal return
      // and on exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MasterBrand> getBrands(int startIndex, int pageSize) {
    // SQLite reads LIMIT a, b as offset a and count b. A startIndex of 20 with a pageSize of 10
    // returns at most ten rows, starting with the 21st row the query yields.
    final String _sql = "SELECT * FROM master_brands LIMIT ?, ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startIndex);
    _argIndex = 2;
    _statement.bindLong(_argIndex, pageSize);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Maps each row exactly as getAll does.
      final int _cursorIndexOfSno = _cursor.getColumnIndexOrThrow("sno");
      final int _cursorIndexOfUsId = _cursor.getColumnIndexOrThrow("us_id");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSelect = _cursor.getColumnIndexOrThrow("select");
      final List<MasterBrand> _result = new ArrayList<MasterBrand>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MasterBrand _item;
        _item = new MasterBrand();
        final int _tmpSno;
        _tmpSno = _cursor.getInt(_cursorIndexOfSno);
        _item.setSno(_tmpSno);
        final String _tmpUs_id;
        _tmpUs_id = _cursor.getString(_cursorIndexOfUsId);
        _item.setUs_id(_tmpUs_id);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSlug;
        _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
        _item.setSlug(_tmpSlug);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpSelect;
        _tmpSelect = _cursor.getInt(_cursorIndexOfSelect);
        _item.setSelect(_tmpSelect);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MasterBrand> searchBrand(String name) {
    // The argument is the whole LIKE pattern, and no wildcards are added here. "nik" matches only
    // names equal to it, ignoring ASCII case, while "nik%" matches names that start with it; a
    // null name matches nothing.
    final String _sql = "SELECT * FROM master_brands WHERE name LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSno = _cursor.getColumnIndexOrThrow("sno");
      final int _cursorIndexOfUsId = _cursor.getColumnIndexOrThrow("us_id");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSelect = _cursor.getColumnIndexOrThrow("select");
      final List<MasterBrand> _result = new ArrayList<MasterBrand>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MasterBrand _item;
        _item = new MasterBrand();
        final int _tmpSno;
        _tmpSno = _cursor.getInt(_cursorIndexOfSno);
        _item.setSno(_tmpSno);
        final String _tmpUs_id;
        _tmpUs_id = _cursor.getString(_cursorIndexOfUsId);
        _item.setUs_id(_tmpUs_id);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSlug;
        _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
        _item.setSlug(_tmpSlug);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpSelect;
        _tmpSelect = _cursor.getInt(_cursorIndexOfSelect);
        _item.setSelect(_tmpSelect);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MasterBrand> getSelected() {
    // Returns rows whose select is exactly 1, the value that clearSelection resets and that
    // updateSelection may set.
    final String _sql = "SELECT * FROM master_brands WHERE `select` = 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSno = _cursor.getColumnIndexOrThrow("sno");
      final int _cursorIndexOfUsId = _cursor.getColumnIndexOrThrow("us_id");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSelect = _cursor.getColumnIndexOrThrow("select");
      final List<MasterBrand> _result = new ArrayList<MasterBrand>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MasterBrand _item;
        _item = new MasterBrand();
        final int _tmpSno;
        _tmpSno = _cursor.getInt(_cursorIndexOfSno);
        _item.setSno(_tmpSno);
        final String _tmpUs_id;
        _tmpUs_id = _cursor.getString(_cursorIndexOfUsId);
        _item.setUs_id(_tmpUs_id);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSlug;
        _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
        _item.setSlug(_tmpSlug);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpSelect;
        _tmpSelect = _cursor.getInt(_cursorIndexOfSelect);
        _item.setSelect(_tmpSelect);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MasterBrand> getFashBrands() {
    // Returns selected rows whose type is anything but shopstyle, compared case-insensitively by
    // LIKE. For a row with a NULL type, NOT LIKE yields NULL, so that row is left out and appears
    // in neither this list nor getShopstyleBrands.
    final String _sql = "SELECT * FROM master_brands WHERE `select` = 1 AND type NOT LIKE 'shopstyle' ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSno = _cursor.getColumnIndexOrThrow("sno");
      final int _cursorIndexOfUsId = _cursor.getColumnIndexOrThrow("us_id");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSelect = _cursor.getColumnIndexOrThrow("select");
      final List<MasterBrand> _result = new ArrayList<MasterBrand>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MasterBrand _item;
        _item = new MasterBrand();
        final int _tmpSno;
        _tmpSno = _cursor.getInt(_cursorIndexOfSno);
        _item.setSno(_tmpSno);
        final String _tmpUs_id;
        _tmpUs_id = _cursor.getString(_cursorIndexOfUsId);
        _item.setUs_id(_tmpUs_id);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSlug;
        _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
        _item.setSlug(_tmpSlug);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpSelect;
        _tmpSelect = _cursor.getInt(_cursorIndexOfSelect);
        _item.setSelect(_tmpSelect);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MasterBrand> getShopstyleBrands() {
    // This is the complement of getFashBrands among selected rows with a non-null type;
    // "ShopStyle" matches here as well as "shopstyle".
    final String _sql = "SELECT * FROM master_brands WHERE `select` = 1 AND type LIKE 'shopstyle' ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSno = _cursor.getColumnIndexOrThrow("sno");
      final int _cursorIndexOfUsId = _cursor.getColumnIndexOrThrow("us_id");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSelect = _cursor.getColumnIndexOrThrow("select");
      final List<MasterBrand> _result = new ArrayList<MasterBrand>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MasterBrand _item;
        _item = new MasterBrand();
        final int _tmpSno;
        _tmpSno = _cursor.getInt(_cursorIndexOfSno);
        _item.setSno(_tmpSno);
        final String _tmpUs_id;
        _tmpUs_id = _cursor.getString(_cursorIndexOfUsId);
        _item.setUs_id(_tmpUs_id);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSlug;
        _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
        _item.setSlug(_tmpSlug);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpSelect;
        _tmpSelect = _cursor.getInt(_cursorIndexOfSelect);
        _item.setSelect(_tmpSelect);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count() {
    // COUNT(*) always yields one row, so the fallback of 0 only covers a cursor that moveToFirst
    // finds empty.
    final String _sql = "SELECT COUNT(*) from master_brands";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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
