/*
 * Implements RecentGroupsDao over a RoomDatabase, storing GroupListPojo objects as rows of six
 * columns. Writes run inside a transaction that commits only after setTransactionSuccessful, so an
 * exception in any statement rolls back everything the call did. Reads acquire a pooled
 * RoomSQLiteQuery, copy cursor columns into fresh GroupListPojo objects through their setters, and
 * close the cursor and release the query in finally. The insertion and deletion adapters and the
 * two shared delete statements are created once in the constructor and reused by every call.
 */
package com.ralvato.app.roomdb;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.ralvato.app.Community_New.GroupListPojo;

import java.util.ArrayList;
import java.util.List;

public class RecentGroupsDao_Impl implements RecentGroupsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfGroupListPojo;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfGroupListPojo;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public RecentGroupsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupListPojo = new EntityInsertionAdapter<GroupListPojo>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a sno of 0 into NULL so SQLite assigns the key, while any other sno is
        // stored as given; OR ABORT makes a duplicate key throw and roll back the surrounding
        // transaction.
        return "INSERT OR ABORT INTO `recent_groups`(`sno`,`groupId`,`groupName`,`memberStatus`,`groupCoverImage`,`description`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupListPojo value) {
        // sno is an int and is bound directly; each of the five string fields is bound as NULL
        // when absent.
        stmt.bindLong(1, value.getSno());
        if (value.getGroupId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupId());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGroupName());
        }
        if (value.getMemberStatus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMemberStatus());
        }
        if (value.getGroupCoverImage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGroupCoverImage());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
      }
    };
    this.__deletionAdapterOfGroupListPojo = new EntityDeletionOrUpdateAdapter<GroupListPojo>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by sno only, so the other fields of the passed GroupListPojo do not
        // affect which row is removed.
        return "DELETE FROM `recent_groups` WHERE `sno` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupListPojo value) {
        stmt.bindLong(1, value.getSno());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM recent_groups WHERE groupId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM recent_groups";
        return _query;
      }
    };
  }

  @Override
  public void insert(GroupListPojo... groupListPojos) {
    __db.beginTransaction();
    try {
      // An empty array inserts nothing and still commits.
      __insertionAdapterOfGroupListPojo.insert(groupListPojos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertList(List<GroupListPojo> listDatas) {
    // The whole list goes in one transaction, so one failing row, such as a duplicate sno, leaves
    // none of the list stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupListPojo.insert(listDatas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(GroupListPojo groupListPojo) {
    __db.beginTransaction();
    try {
      // handle binds the object's sno; if no row has that sno, nothing is deleted and no error is
      // raised.
      __deletionAdapterOfGroupListPojo.handle(groupListPojo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int DeleteById(String paramId) {
    // The shared statement is acquired before the transaction and released in finally only after
    // it ends, so the next call can reuse it.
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
      // Every row is deleted and the count of removed rows is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public List<GroupListPojo> getAllGroups() {
    final String _sql = "SELECT * FROM recent_groups";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved once by name before the loop; getColumnIndexOrThrow throws
      // if a column is missing.
      final int _cursorIndexOfSno = _cursor.getColumnIndexOrThrow("sno");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("groupName");
      final int _cursorIndexOfMemberStatus = _cursor.getColumnIndexOrThrow("memberStatus");
      final int _cursorIndexOfGroupCoverImage = _cursor.getColumnIndexOrThrow("groupCoverImage");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      // getCount sets the initial capacity, so the list does not grow while rows are copied.
      final List<GroupListPojo> _result = new ArrayList<GroupListPojo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupListPojo _item;
        _item = new GroupListPojo();
        final int _tmpSno;
        _tmpSno = _cursor.getInt(_cursorIndexOfSno);
        _item.setSno(_tmpSno);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        _item.setGroupName(_tmpGroupName);
        final String _tmpMemberStatus;
        _tmpMemberStatus = _cursor.getString(_cursorIndexOfMemberStatus);
        _item.setMemberStatus(_tmpMemberStatus);
        final String _tmpGroupCoverImage;
        _tmpGroupCoverImage = _cursor.getString(_cursorIndexOfGroupCoverImage);
        _item.setGroupCoverImage(_tmpGroupCoverImage);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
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
    // Matches groupId exactly, so the result is either a value equal to paramId or null.
    final String _sql = "SELECT groupId FROM recent_groups where groupId = ?";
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
      // Only the first row is read; a groupId not in the table gives null, as does a null paramId,
      // which never matches.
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
    final String _sql = "SELECT COUNT(*) from recent_groups";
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
