/*
 * Implements the LooksFeedDao operations on the looks_feed table of a Room database. Writes go
 * through an insertion adapter, a deletion adapter and a shared statement, all built once in the
 * constructor and bound on each call. Reads run one-off pooled queries and map cursor rows into
 * LooksFeedPojo objects. Each write method runs inside a transaction that commits only if
 * setTransactionSuccessful is reached, so a failure part-way through a batch insert rolls back the
 * whole batch. Each read method closes its cursor and releases its query in finally, whether the
 * mapping succeeds or throws.
 */
package com.ralvato.app.roomdb;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.ralvato.app.pojo.Looks_Pojo.LooksFeedPojo;

import java.util.ArrayList;
import java.util.List;

public class LooksFeedDao_Impl implements LooksFeedDao {
  /**
   * Database that every statement and transaction in this class runs against; the adapters below
   * are bound to it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT statement and binds one entity per row; its insert calls rely on the callers'
   * transaction for all-or-nothing behavior.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLooksFeedPojo;

  /**
   * Removes rows by sno alone, so the other fields of the entity passed in play no part.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLooksFeedPojo;

  /**
   * Reusable DELETE statement for clearAll; it must be acquired before each use and released
   * after.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  /**
   * All statements are prepared lazily by their adapters; the constructor only wires them to the
   * given database.
   */
  public LooksFeedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLooksFeedPojo = new EntityInsertionAdapter<LooksFeedPojo>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint conflict, such as a duplicate key, throw instead of
        // replacing the row. nullif(?, 0) turns an sno of 0 into NULL, so an sno of 0 is inserted
        // as NULL while any other value, such as 7, is inserted as given.
        return "INSERT OR ABORT INTO `looks_feed`(`sno`,`_id`,`slug`,`createdAt`,`name`,`image`,`image_webp`,`user`,`status`,`likes`,`comments`,`currentUser`,`fav_status`,`username`,`userimage`,`userid`,`usershopid`,`category`,`categoryid`,`categoryslug`,`redirect_url`,`likeStatus`,`time_format`,`created_type`,`infoImg`,`dottedImg`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LooksFeedPojo value) {
        // Placeholder numbers follow the INSERT column list, with 1 for sno and 2 to 26 for the
        // string columns in order. sno is bound without a null check, while each string field
        // binds SQL NULL when its getter returns null.
        stmt.bindLong(1, value.getSno());
        if (value.get_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.get_id());
        }
        if (value.getSlug() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSlug());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreatedAt());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        // The value from getImagePng fills the `image` column, and getAllFeeds reads that column
        // back through setImage.
        if (value.getImagePng() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImagePng());
        }
        if (value.getImage_webp() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImage_webp());
        }
        if (value.getUser() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUser());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStatus());
        }
        if (value.getLikes() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLikes());
        }
        if (value.getComments() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getComments());
        }
        if (value.getCurrentUser() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCurrentUser());
        }
        if (value.getFav_status() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFav_status());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUsername());
        }
        if (value.getUserimage() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUserimage());
        }
        if (value.getUserid() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getUserid());
        }
        if (value.getUsershopid() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUsershopid());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCategory());
        }
        if (value.getCategoryid() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCategoryid());
        }
        if (value.getCategoryslug() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCategoryslug());
        }
        if (value.getRedirect_url() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getRedirect_url());
        }
        if (value.getLikeStatus() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getLikeStatus());
        }
        if (value.getTime_format() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getTime_format());
        }
        if (value.getCreated_type() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getCreated_type());
        }
        if (value.getInfoImg() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getInfoImg());
        }
        if (value.getDottedImg() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getDottedImg());
        }
      }
    };
    // Binding only sno means delete removes whichever row has that key. An sno with no matching
    // row deletes nothing and does not fail.
    this.__deletionAdapterOfLooksFeedPojo = new EntityDeletionOrUpdateAdapter<LooksFeedPojo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `looks_feed` WHERE `sno` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LooksFeedPojo value) {
        stmt.bindLong(1, value.getSno());
      }
    };
    // One statement with no WHERE clause and no arguments, so it empties the table, and the same
    // compiled statement can be reused.
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM looks_feed";
        return _query;
      }
    };
  }

  @Override
  public void insertMultiple(LooksFeedPojo... feeds) {
    // All entities in feeds are inserted in one transaction. If any insert aborts, endTransaction
    // runs without the success mark and none of the batch is kept. An empty array commits nothing.
    __db.beginTransaction();
    try {
      // Must come before setTransactionSuccessful so that an exception here skips the success
      // mark.
      __insertionAdapterOfLooksFeedPojo.insert(feeds);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertList(List<LooksFeedPojo> list) {
    // Same all-or-nothing behavior as insertMultiple, for the entities in a List.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLooksFeedPojo.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(LooksFeedPojo user) {
    __db.beginTransaction();
    try {
      // Deletes the row whose sno matches the given entity's sno.
      __deletionAdapterOfLooksFeedPojo.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAll() {
    // The statement is acquired before the transaction opens and released only after it ends, so
    // it is handed back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release follows endTransaction so the statement is not returned to the pool while the
      // transaction is still open.
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public List<LooksFeedPojo> getAllFeeds() {
    final String _sql = "SELECT * FROM looks_feed";
    // The second argument is the number of bind arguments, here zero. The query object is pooled
    // and must be released, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if any of these columns is missing from the result, instead of reading a field from the
      // wrong position.
      final int _cursorIndexOfSno = _cursor.getColumnIndexOrThrow("sno");
      final int _cursorIndexOf_id = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfImageWebp = _cursor.getColumnIndexOrThrow("image_webp");
      final int _cursorIndexOfUser = _cursor.getColumnIndexOrThrow("user");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfLikes = _cursor.getColumnIndexOrThrow("likes");
      final int _cursorIndexOfComments = _cursor.getColumnIndexOrThrow("comments");
      final int _cursorIndexOfCurrentUser = _cursor.getColumnIndexOrThrow("currentUser");
      final int _cursorIndexOfFavStatus = _cursor.getColumnIndexOrThrow("fav_status");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfUserimage = _cursor.getColumnIndexOrThrow("userimage");
      final int _cursorIndexOfUserid = _cursor.getColumnIndexOrThrow("userid");
      final int _cursorIndexOfUsershopid = _cursor.getColumnIndexOrThrow("usershopid");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfCategoryid = _cursor.getColumnIndexOrThrow("categoryid");
      final int _cursorIndexOfCategoryslug = _cursor.getColumnIndexOrThrow("categoryslug");
      final int _cursorIndexOfRedirectUrl = _cursor.getColumnIndexOrThrow("redirect_url");
      final int _cursorIndexOfLikeStatus = _cursor.getColumnIndexOrThrow("likeStatus");
      final int _cursorIndexOfTimeFormat = _cursor.getColumnIndexOrThrow("time_format");
      final int _cursorIndexOfCreatedType = _cursor.getColumnIndexOrThrow("created_type");
      final int _cursorIndexOfInfoImg = _cursor.getColumnIndexOrThrow("infoImg");
      final int _cursorIndexOfDottedImg = _cursor.getColumnIndexOrThrow("dottedImg");
      // The list is sized to the cursor's row count; an empty table yields an empty list, not
      // null.
      final List<LooksFeedPojo> _result = new ArrayList<LooksFeedPojo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LooksFeedPojo _item;
        _item = new LooksFeedPojo();
        // Each column goes to the setter matching its name, and text columns holding SQL NULL come
        // back as null fields.
        _item.setSno(_cursor.getInt(_cursorIndexOfSno));
        _item.set_id(_cursor.getString(_cursorIndexOf_id));
        _item.setSlug(_cursor.getString(_cursorIndexOfSlug));
        _item.setCreatedAt(_cursor.getString(_cursorIndexOfCreatedAt));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        // The `image` column written from getImagePng is restored through setImage.
        _item.setImage(_cursor.getString(_cursorIndexOfImage));
        _item.setImage_webp(_cursor.getString(_cursorIndexOfImageWebp));
        _item.setUser(_cursor.getString(_cursorIndexOfUser));
        _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _item.setLikes(_cursor.getString(_cursorIndexOfLikes));
        _item.setComments(_cursor.getString(_cursorIndexOfComments));
        _item.setCurrentUser(_cursor.getString(_cursorIndexOfCurrentUser));
        _item.setFav_status(_cursor.getString(_cursorIndexOfFavStatus));
        _item.setUsername(_cursor.getString(_cursorIndexOfUsername));
        _item.setUserimage(_cursor.getString(_cursorIndexOfUserimage));
        _item.setUserid(_cursor.getString(_cursorIndexOfUserid));
        _item.setUsershopid(_cursor.getString(_cursorIndexOfUsershopid));
        _item.setCategory(_cursor.getString(_cursorIndexOfCategory));
        _item.setCategoryid(_cursor.getString(_cursorIndexOfCategoryid));
        _item.setCategoryslug(_cursor.getString(_cursorIndexOfCategoryslug));
        _item.setRedirect_url(_cursor.getString(_cursorIndexOfRedirectUrl));
        _item.setLikeStatus(_cursor.getString(_cursorIndexOfLikeStatus));
        _item.setTime_format(_cursor.getString(_cursorIndexOfTimeFormat));
        _item.setCreated_type(_cursor.getString(_cursorIndexOfCreatedType));
        _item.setInfoImg(_cursor.getString(_cursorIndexOfInfoImg));
        _item.setDottedImg(_cursor.getString(_cursorIndexOfDottedImg));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor comes before releasing the statement, and both run even if mapping a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String findById(String id) {
    // Selects the _id itself, so the result only tells whether the id is present: the id when a
    // row has it, null otherwise. A null id binds NULL, and because `_id = NULL` is never true in
    // SQL, that case always returns null.
    final String _sql = "SELECT _id FROM looks_feed where _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      // If more than one row shares the _id, only the first row read is used.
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
  public int countFeeds() {
    final String _sql = "SELECT COUNT(*) from looks_feed";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) yields one row even for an empty table, giving 0. The else branch only covers a
      // cursor with no rows.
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
