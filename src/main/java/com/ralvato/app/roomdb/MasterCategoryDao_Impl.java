/*
 * Stores MasterCategory objects in the master_category table and reads them back through a
 * RoomDatabase. Writes use insertion, deletion and shared update statements built once in the
 * constructor. Each write runs in a transaction that commits only if the statement finishes
 * without throwing. Reads bind their arguments into a pooled RoomSQLiteQuery and copy each cursor
 * row, column by column, into a new MasterCategory. They always close the cursor and release the
 * query in a finally block. The select column marks a chosen category: updateSelection and
 * clearSelection change it, and getSelected reads it back.
 */
package com.ralvato.app.roomdb;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.ralvato.app.filters.pojo.MasterCategory;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class MasterCategoryDao_Impl implements MasterCategoryDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter __insertionAdapterOfMasterCategory;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMasterCategory;

  /**
   * A shared statement compiles its SQL once, is handed out by acquire and is taken back by
   * release, so every use below pairs the two in try/finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSelection;

  private final SharedSQLiteStatement __preparedStmtOfClearSelection;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public MasterCategoryDao_Impl(RoomDatabase db) {
    this.db = db;
    this.__insertionAdapterOfMasterCategory = new EntityInsertionAdapter<MasterCategory>(db) {
      @Override
      public String createQuery() {
        // nullif turns an sno of 0 into NULL, so an object whose sno was left at 0 is written
        // without an explicit key value, while any other sno is stored as given. OR ABORT makes a
        // constraint conflict, such as a repeated sno, throw instead of replacing the existing
        // row.
        return "INSERT OR ABORT INTO `master_category`(`sno`,`idName`,`parent_id`,`name`,`root_id`,`select`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MasterCategory value) {
        stmt.bindLong(1, value.getSno());
        // Each nullable string column is bound with bindNull when its getter returns null, because
        // Android's bindString rejects a null value.
        if (value.getIdName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdName());
        }
        if (value.getParent_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getParent_id());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getRoot_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRoot_id());
        }
        stmt.bindLong(6, value.getSelect());
      }
    };
    this.__deletionAdapterOfMasterCategory = new EntityDeletionOrUpdateAdapter<MasterCategory>(db) {
      @Override
      public String createQuery() {
        // Rows are matched only on sno, so the other fields of the object passed to delete play no
        // part, and an sno that matches no row deletes nothing.
        return "DELETE FROM `master_category` WHERE `sno` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MasterCategory value) {
        stmt.bindLong(1, value.getSno());
      }
    };
    this.__preparedStmtOfUpdateSelection = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE master_category SET 'select' = ? WHERE idName = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfClearSelection = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Rows already at 0 are left alone, so clearSelection's count covers only the rows that
        // were selected.
        final String _query = "UPDATE master_category SET 'select' = 0 WHERE `select` = 1 ";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM master_category";
        return _query;
      }
    };
  }

  @Override
  public void insert(MasterCategory... categories) {
    // The whole batch shares one transaction. If any row throws on a conflict,
    // setTransactionSuccessful is skipped and endTransaction rolls back the rows already inserted,
    // so either all of them are kept or none are.
    db.beginTransaction();
    try {
      __insertionAdapterOfMasterCategory.insert(categories);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insertList(List<MasterCategory> categoryElement) {
    db.beginTransaction();
    try {
      // Behaves the same all-or-nothing way as insert; an empty list inserts nothing and still
      // commits.
      __insertionAdapterOfMasterCategory.insert(categoryElement);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(MasterCategory userFs) {
    db.beginTransaction();
    try {
      // handle returns the number of rows removed, but that count is dropped here.
      __deletionAdapterOfMasterCategory.handle(userFs);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int updateSelection(int select, String idName) {
    // The statement is acquired before the transaction and released only after endTransaction, so
    // it goes back to the pool whether the update commits or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSelection.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, select);
      _argIndex = 2;
      // A null idName binds NULL, and idName = NULL is never true in SQL, so no row changes and 0
      // is returned.
      if (idName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, idName);
      }
      // Returns the number of rows whose select was set. If idName repeats in the table, one call
      // marks every copy, e.g. two rows sharing idName "a" give 2.
      final int _result = _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
      __preparedStmtOfUpdateSelection.release(_stmt);
    }
  }

  @Override
  public int clearSelection() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearSelection.acquire();
    db.beginTransaction();
    try {
      // Calling this before updateSelection(1, id) leaves only rows with that idName marked. That
      // matters because getSelected returns just the first row with select = 1.
      final int _result = _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
      __preparedStmtOfClearSelection.release(_stmt);
    }
  }

  @Override
  public void clearAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    db.beginTransaction();
    try {
      // The count of deleted rows is ignored; the table is emptied but keeps its schema.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public List<MasterCategory> getAll() {
    final String _sql = "SELECT * FROM master_category";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the result set lacks one of these columns.
      final int _cursorIndexOfSno = _cursor.getColumnIndexOrThrow("sno");
      final int _cursorIndexOfIdName = _cursor.getColumnIndexOrThrow("idName");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRootId = _cursor.getColumnIndexOrThrow("root_id");
      final int _cursorIndexOfSelect = _cursor.getColumnIndexOrThrow("select");
      // The list is sized from the row count up front. With no rows the loop never runs, and an
      // empty list, not null, is returned.
      final List<MasterCategory> _result = new ArrayList<MasterCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MasterCategory _item;
        _item = new MasterCategory();
        _item.setSno(_cursor.getInt(_cursorIndexOfSno));
        _item.setIdName(_cursor.getString(_cursorIndexOfIdName));
        _item.setParent_id(_cursor.getString(_cursorIndexOfParentId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setRoot_id(_cursor.getString(_cursorIndexOfRootId));
        _item.setSelect(_cursor.getInt(_cursorIndexOfSelect));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The finally block closes the cursor and returns the pooled query even if a getter throws
      // partway through the loop.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MasterCategory> getChildCats(String p_id) {
    final String _sql = "SELECT * FROM master_category where parent_id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null p_id binds NULL, and parent_id = NULL never matches. Rows whose parent_id is NULL
    // can't be fetched this way, and the result is then an empty list.
    if (p_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_id);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfSno = _cursor.getColumnIndexOrThrow("sno");
      final int _cursorIndexOfIdName = _cursor.getColumnIndexOrThrow("idName");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRootId = _cursor.getColumnIndexOrThrow("root_id");
      final int _cursorIndexOfSelect = _cursor.getColumnIndexOrThrow("select");
      final List<MasterCategory> _result = new ArrayList<MasterCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MasterCategory _item;
        _item = new MasterCategory();
        _item.setSno(_cursor.getInt(_cursorIndexOfSno));
        _item.setIdName(_cursor.getString(_cursorIndexOfIdName));
        _item.setParent_id(_cursor.getString(_cursorIndexOfParentId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setRoot_id(_cursor.getString(_cursorIndexOfRootId));
        _item.setSelect(_cursor.getInt(_cursorIndexOfSelect));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MasterCategory> getById(String id) {
    // Returns a list because nothing in the query limits it to one row; an unknown id gives an
    // empty list.
    final String _sql = "SELECT * FROM master_category where idName = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfSno = _cursor.getColumnIndexOrThrow("sno");
      final int _cursorIndexOfIdName = _cursor.getColumnIndexOrThrow("idName");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRootId = _cursor.getColumnIndexOrThrow("root_id");
      final int _cursorIndexOfSelect = _cursor.getColumnIndexOrThrow("select");
      final List<MasterCategory> _result = new ArrayList<MasterCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MasterCategory _item;
        _item = new MasterCategory();
        _item.setSno(_cursor.getInt(_cursorIndexOfSno));
        _item.setIdName(_cursor.getString(_cursorIndexOfIdName));
        _item.setParent_id(_cursor.getString(_cursorIndexOfParentId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setRoot_id(_cursor.getString(_cursorIndexOfRootId));
        _item.setSelect(_cursor.getInt(_cursorIndexOfSelect));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MasterCategory> searchCats(String name) {
    // The argument is used as the LIKE pattern exactly as given, with no % added, so the caller
    // supplies the wildcards. "%shoe%" matches "Red Shoes", while "shoe" matches only a name equal
    // to it, ignoring ASCII case under SQLite's default LIKE.
    final String _sql = "SELECT * FROM master_category where name LIKE ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfSno = _cursor.getColumnIndexOrThrow("sno");
      final int _cursorIndexOfIdName = _cursor.getColumnIndexOrThrow("idName");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRootId = _cursor.getColumnIndexOrThrow("root_id");
      final int _cursorIndexOfSelect = _cursor.getColumnIndexOrThrow("select");
      final List<MasterCategory> _result = new ArrayList<MasterCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MasterCategory _item;
        _item = new MasterCategory();
        _item.setSno(_cursor.getInt(_cursorIndexOfSno));
        _item.setIdName(_cursor.getString(_cursorIndexOfIdName));
        _item.setParent_id(_cursor.getString(_cursorIndexOfParentId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setRoot_id(_cursor.getString(_cursorIndexOfRootId));
        _item.setSelect(_cursor.getInt(_cursorIndexOfSelect));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MasterCategory getSelected() {
    final String _sql = "SELECT * FROM master_category WHERE `select` = 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfSno = _cursor.getColumnIndexOrThrow("sno");
      final int _cursorIndexOfIdName = _cursor.getColumnIndexOrThrow("idName");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRootId = _cursor.getColumnIndexOrThrow("root_id");
      final int _cursorIndexOfSelect = _cursor.getColumnIndexOrThrow("select");
      final MasterCategory _result;
      // Only the first matching row is copied; any further rows with select = 1 are ignored, and
      // null is returned when no row is selected.
      if(_cursor.moveToFirst()) {
        _result = new MasterCategory();
        _result.setSno(_cursor.getInt(_cursorIndexOfSno));
        _result.setIdName(_cursor.getString(_cursorIndexOfIdName));
        _result.setParent_id(_cursor.getString(_cursorIndexOfParentId));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setRoot_id(_cursor.getString(_cursorIndexOfRootId));
        _result.setSelect(_cursor.getInt(_cursorIndexOfSelect));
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
  public int count() {
    final String _sql = "SELECT COUNT(*) from master_category";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _result;
      // COUNT(*) yields one row even for an empty table, giving 0 there; the else branch also
      // gives 0 if no row comes back.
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
