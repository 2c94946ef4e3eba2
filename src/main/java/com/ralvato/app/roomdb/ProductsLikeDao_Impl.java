/*
 * Implements ProductsLikeDao over a RoomDatabase by binding values into prepared SQLite
 * statements. Each write runs inside a transaction that commits only once setTransactionSuccessful
 * is reached, so a throwing statement rolls the whole call back. Each read acquires a pooled
 * RoomSQLiteQuery, walks the returned Cursor and closes both in a finally block. Inserts and the
 * entity delete go through adapters built once in the constructor. The two fixed deletes reuse
 * SharedSQLiteStatement instances, acquired and released on each call.
 */
package com.ralvato.app.roomdb;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.ralvato.app.roomdb.pojo.ProductsLikeIds;

import java.util.ArrayList;
import java.util.List;

public class ProductsLikeDao_Impl implements ProductsLikeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfProductsLikeIds;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfProductsLikeIds;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public ProductsLikeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductsLikeIds = new EntityInsertionAdapter<ProductsLikeIds>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a sno of 0 into NULL so SQLite assigns the key, while any other sno is
        // stored as given; OR ABORT makes a duplicate key throw, which ends the call's transaction
        // without committing.
        return "INSERT OR ABORT INTO `productlikeids`(`sno`,`liked_products_ids`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductsLikeIds value) {
        stmt.bindLong(1, value.getSno());
        // A null id is stored as SQL NULL rather than passed to bindString.
        if (value.getLiked_products_ids() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLiked_products_ids());
        }
      }
    };
    this.__deletionAdapterOfProductsLikeIds = new EntityDeletionOrUpdateAdapter<ProductsLikeIds>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by sno alone, so the entity's liked_products_ids value plays no part in
        // which row is removed.
        return "DELETE FROM `productlikeids` WHERE `sno` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductsLikeIds value) {
        stmt.bindLong(1, value.getSno());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM productlikeids WHERE liked_products_ids = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM productlikeids";
        return _query;
      }
    };
  }

  @Override
  public void insertList(List<ProductsLikeIds> listDatas) {
    // All rows go in one transaction: if any insert fails, for example on a duplicate sno, none of
    // the batch is kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductsLikeIds.insert(listDatas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRecord(ProductsLikeIds... userTypes) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductsLikeIds.insert(userTypes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRecord(ProductsLikeIds userType) {
    __db.beginTransaction();
    try {
      // handle binds the entity's sno; a sno that matches no row deletes nothing and raises no
      // error.
      __deletionAdapterOfProductsLikeIds.handle(userType);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int DeleteById(String paramId) {
    // The shared statement is taken before the transaction and handed back in finally after it
    // ends, so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Comparing with NULL via = is never true, so a null paramId deletes nothing and returns 0.
      if (paramId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, paramId);
      }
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
  public List<ProductsLikeIds> getAll() {
    final String _sql = "SELECT * FROM productlikeids";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop; getColumnIndexOrThrow throws
      // if the table lacks the column.
      final int _cursorIndexOfSno = _cursor.getColumnIndexOrThrow("sno");
      final int _cursorIndexOfLikedProductsIds = _cursor.getColumnIndexOrThrow("liked_products_ids");
      // getCount sets the initial capacity, so the list does not grow while rows are copied.
      final List<ProductsLikeIds> _result = new ArrayList<ProductsLikeIds>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductsLikeIds _item;
        _item = new ProductsLikeIds();
        final int _tmpSno;
        _tmpSno = _cursor.getInt(_cursorIndexOfSno);
        _item.setSno(_tmpSno);
        final String _tmpLiked_products_ids;
        _tmpLiked_products_ids = _cursor.getString(_cursorIndexOfLikedProductsIds);
        _item.setLiked_products_ids(_tmpLiked_products_ids);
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
    final String _sql = "SELECT liked_products_ids FROM productlikeids where liked_products_ids LIKE ?";
    int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (paramId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paramId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      // Only the first row is read; with no ORDER BY, SQLite decides which of several matches
      // comes first.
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
    final String _sql = "SELECT COUNT(*) from productlikeids";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) yields one row even for an empty table, so the 0 fallback only covers a cursor
      // with no rows.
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
