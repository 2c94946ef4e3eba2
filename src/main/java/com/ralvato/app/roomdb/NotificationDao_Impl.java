/*
 * Stores and reads notification records in the Room `notifications` table for the NotificationDao
 * contract. It inserts single records or lists, deletes by `sno`, marks rows read by `_id`, clears
 * the table, lists all rows, checks whether an `_id` exists and counts rows. Each write runs
 * inside a transaction that commits only if `setTransactionSuccessful` is reached, with
 * `endTransaction` in a finally block. Reads acquire a RoomSQLiteQuery, run it through
 * `__db.query`, then close the cursor and release the query in finally. The constructor builds
 * every adapter and shared statement once, so all calls reuse the same SQL.
 */
package com.ralvato.app.roomdb;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.ralvato.app.Main_Bottom_class.notifications.NotificationPojo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class NotificationDao_Impl implements NotificationDao {
  private final RoomDatabase __db;

  // Uses INSERT OR ABORT, so a constraint conflict throws during the insert; the caller's
  // transaction is then never marked successful and the whole batch rolls back.
  private final EntityInsertionAdapter __insertionAdapterOfNotificationPojo;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNotificationPojo;

  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public NotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationPojo = new EntityInsertionAdapter<NotificationPojo>(__db) {
      @Override
      public String createQuery() {
        // The nullif call turns an sno of 0 into NULL, so a new pojo with sno 0 inserts NULL in
        // that column, while sno 7 is inserted as 7.
        return "INSERT OR ABORT INTO `notifications`(`sno`,`_id`,`createdAt`,`sentenceTime`,`product_owner_id`,`type`,`description`,`read_status`,`status`,`userid`,`username`,`useravatar`,`sendername`,`senderid`,`senderavatar`,`user_shop_id`,`sender_shop_id`,`product_name`,`product_image`,`product_image_path`,`productslug`,`productID`,`is_visible`,`reward_point`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationPojo value) {
        // Bind indices follow the column order in the INSERT text, 1 for `sno` through 24 for
        // `reward_point`. Any null string field is bound as SQL NULL instead of being skipped, so
        // every placeholder is filled.
        stmt.bindLong(1, value.getSno());
        if (value.get_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.get_id());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCreatedAt());
        }
        if (value.getSentenceTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSentenceTime());
        }
        if (value.getProduct_owner_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProduct_owner_id());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDescription());
        }
        if (value.getRead_status() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRead_status());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStatus());
        }
        if (value.getUserid() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUserid());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUsername());
        }
        if (value.getUseravatar() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUseravatar());
        }
        if (value.getSendername() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSendername());
        }
        if (value.getSenderid() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSenderid());
        }
        if (value.getSenderavatar() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSenderavatar());
        }
        if (value.getUser_shop_id() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getUser_shop_id());
        }
        if (value.getSender_shop_id() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSender_shop_id());
        }
        if (value.getProduct_name() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getProduct_name());
        }
        if (value.getProduct_image() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getProduct_image());
        }
        if (value.getProduct_image_path() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getProduct_image_path());
        }
        if (value.getProductslug() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getProductslug());
        }
        if (value.getProductID() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getProductID());
        }
        final int _tmp;
        // The boolean is stored as 1 or 0, and `getAllNotifs` turns any non-zero value back into
        // true.
        _tmp = value.isIs_visible() ? 1 : 0;
        stmt.bindLong(23, _tmp);
        if (value.getReward_point() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getReward_point());
        }
      }
    };
    // Deletion matches only on `sno`, so the passed pojo's other fields are ignored, and a pojo
    // whose `sno` matches no row deletes nothing.
    this.__deletionAdapterOfNotificationPojo = new EntityDeletionOrUpdateAdapter<NotificationPojo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `notifications` WHERE `sno` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationPojo value) {
        stmt.bindLong(1, value.getSno());
      }
    };
    // Shared statements are compiled once and handed out by `acquire`; each caller must `release`
    // them afterwards so later calls can reuse them.
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every row carrying the given `_id` is set to the string '2', not just the first one.
        final String _query = "UPDATE notifications SET read_status='2' WHERE _id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every notification row is removed.
        final String _query = "DELETE FROM notifications";
        return _query;
      }
    };
  }

  @Override
  public void insertList(List<NotificationPojo> pojo) {
    // The transaction makes a list insert all-or-nothing: if one item fails, none of the earlier
    // items in the list stay inserted.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotificationPojo.insert(pojo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertNotif(NotificationPojo... notificationPojos) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotificationPojo.insert(notificationPojos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteNotif(NotificationPojo notifyPojo) {
    __db.beginTransaction();
    try {
      // The affected-row count from `handle` is discarded, so callers can't tell whether a row was
      // actually deleted.
      __deletionAdapterOfNotificationPojo.handle(notifyPojo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(String _id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null `_id` binds NULL, and `_id = NULL` is never true in SQL, so the update changes
      // nothing and returns 0.
      if (_id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _id);
      }
      // Returns the number of rows changed, for example 0 when no notification has that `_id` and
      // 2 if two rows share it.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The release happens after `endTransaction` in finally, so the statement goes back to the
      // pool even when the update throws.
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public void clearAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      // The deleted-row count is not returned, unlike in `update`.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public List<NotificationPojo> getAllNotifs() {
    final String _sql = "SELECT * FROM notifications";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. A renamed or missing column
      // makes `getColumnIndexOrThrow` throw before any row is read.
      final int _cursorIndexOfSno = _cursor.getColumnIndexOrThrow("sno");
      final int _cursorIndexOf_id = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfSentenceTime = _cursor.getColumnIndexOrThrow("sentenceTime");
      final int _cursorIndexOfProductOwnerId = _cursor.getColumnIndexOrThrow("product_owner_id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("read_status");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfUserid = _cursor.getColumnIndexOrThrow("userid");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfUseravatar = _cursor.getColumnIndexOrThrow("useravatar");
      final int _cursorIndexOfSendername = _cursor.getColumnIndexOrThrow("sendername");
      final int _cursorIndexOfSenderid = _cursor.getColumnIndexOrThrow("senderid");
      final int _cursorIndexOfSenderavatar = _cursor.getColumnIndexOrThrow("senderavatar");
      final int _cursorIndexOfUserShopId = _cursor.getColumnIndexOrThrow("user_shop_id");
      final int _cursorIndexOfSenderShopId = _cursor.getColumnIndexOrThrow("sender_shop_id");
      final int _cursorIndexOfProductName = _cursor.getColumnIndexOrThrow("product_name");
      final int _cursorIndexOfProductImage = _cursor.getColumnIndexOrThrow("product_image");
      final int _cursorIndexOfProductImagePath = _cursor.getColumnIndexOrThrow("product_image_path");
      final int _cursorIndexOfProductslug = _cursor.getColumnIndexOrThrow("productslug");
      final int _cursorIndexOfProductID = _cursor.getColumnIndexOrThrow("productID");
      final int _cursorIndexOfIsVisible = _cursor.getColumnIndexOrThrow("is_visible");
      final int _cursorIndexOfRewardPoint = _cursor.getColumnIndexOrThrow("reward_point");
      // The list is presized to the row count, and an empty table yields an empty list rather than
      // null.
      final List<NotificationPojo> _result = new ArrayList<NotificationPojo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationPojo _item;
        _item = new NotificationPojo();
        _item.setSno(_cursor.getInt(_cursorIndexOfSno));
        final String _tmp;
        // `getString` returns null for a NULL column, so null fields written by the insert adapter
        // come back as null.
        _tmp = _cursor.getString(_cursorIndexOf_id);
        _item.set_id(_tmp);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfSentenceTime);
        _item.setSentenceTime(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfProductOwnerId);
        _item.setProduct_owner_id(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfReadStatus);
        _item.setRead_status(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmp_7);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfUserid);
        _item.setUserid(_tmp_8);
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfUsername);
        _item.setUsername(_tmp_9);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfUseravatar);
        _item.setUseravatar(_tmp_10);
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfSendername);
        _item.setSendername(_tmp_11);
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfSenderid);
        _item.setSenderid(_tmp_12);
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfSenderavatar);
        _item.setSenderavatar(_tmp_13);
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfUserShopId);
        _item.setUser_shop_id(_tmp_14);
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfSenderShopId);
        _item.setSender_shop_id(_tmp_15);
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfProductName);
        _item.setProduct_name(_tmp_16);
        final String _tmp_17;
        _tmp_17 = _cursor.getString(_cursorIndexOfProductImage);
        _item.setProduct_image(_tmp_17);
        final String _tmp_18;
        _tmp_18 = _cursor.getString(_cursorIndexOfProductImagePath);
        _item.setProduct_image_path(_tmp_18);
        final String _tmp_19;
        _tmp_19 = _cursor.getString(_cursorIndexOfProductslug);
        _item.setProductslug(_tmp_19);
        final String _tmp_20;
        _tmp_20 = _cursor.getString(_cursorIndexOfProductID);
        _item.setProductID(_tmp_20);
        final boolean _tmp_21;
        // Any non-zero stored value, not only 1, reads back as visible.
        _tmp_21 = _cursor.getInt(_cursorIndexOfIsVisible) != 0;
        _item.setIs_visible(_tmp_21);
        final String _tmp_22;
        _tmp_22 = _cursor.getString(_cursorIndexOfRewardPoint);
        _item.setReward_point(_tmp_22);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String findById(String pojoId) {
    // Only `_id` is selected, so this works as an existence check: it returns the same id when a
    // row exists and null otherwise. A null argument binds NULL and never matches.
    final String _sql = "SELECT _id FROM notifications where _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pojoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pojoId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      // Only the first matching row is read, so duplicate ids still return a single value.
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
    final String _sql = "SELECT COUNT(*) from notifications";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) always produces one row, so the fallback of 0 applies only if the cursor
      // unexpectedly has no rows.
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
