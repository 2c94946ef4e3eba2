/*
 * Stores and queries filter rows in the filter_pojo table through one Room database handle. The
 * constructor builds an insertion adapter, a deletion adapter keyed on sno, and four reusable
 * update or delete statements. Each write method runs inside a transaction that is marked
 * successful only after its statement finishes, so an exception ends it without that mark and
 * nothing is kept. The read methods all follow one pattern: acquire a query, bind its parameters,
 * resolve column indexes once, copy every row into a new FilterPojo, then close the cursor and
 * release the query in a finally block.
 */
package com.ralvato.app.roomdb;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.ralvato.app.filters.pojo.FilterPojo;

import java.util.ArrayList;
import java.util.List;

public class FilterPojoDao_Impl implements FilterPojoDao {


    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfFilterPojo;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFilterPojo;
    /**
     * Each shared statement is compiled when first needed, handed out by acquire() and given back
     * by release(), which lets later calls reuse the compiled form.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateSelection;
    private final SharedSQLiteStatement __preparedStmtOfClearSelection;
    /**
     * Backs the no-argument clearSelection() overload; the overload filtered by pojo_type uses the
     * field above.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearSelection_1;
    private final SharedSQLiteStatement __preparedStmtOfClearAll;

    public FilterPojoDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfFilterPojo = new EntityInsertionAdapter<FilterPojo>(database) {
            public String createQuery() {
                // nullif turns an sno of 0 into NULL, so a FilterPojo whose sno is still 0 is
                // stored under a database-assigned key instead of 0. Any other sno, say 7, is
                // written as given, and OR ABORT makes the insert throw if it clashes with an
                // existing key.
                return "INSERT OR ABORT INTO `filter_pojo`(`sno`,`id`,`name`,`slug`,`pojo_type`,`type`,`select`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            // Placeholder numbers follow the column list in createQuery, from sno at 1 to select
            // at 7. Nullable strings are checked first because bindString does not accept null, so
            // a missing value is stored as SQL NULL.
            public void bind(SupportSQLiteStatement stmt, FilterPojo value) {
                stmt.bindLong(1, value.getSno());
                if (value.getId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getSlug() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSlug());
                }
                if (value.getPojo_type() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPojo_type());
                }
                if (value.getType() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getType());
                }
                stmt.bindLong(7, value.getSelect());
            }
        };
        this.__deletionAdapterOfFilterPojo = new EntityDeletionOrUpdateAdapter<FilterPojo>(database) {
            public String createQuery() {
                // Only sno identifies the row to remove, so a FilterPojo whose sno is 0 or matches
                // no stored row deletes nothing.
                return "DELETE FROM `filter_pojo` WHERE `sno` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, FilterPojo value) {
                stmt.bindLong(1, value.getSno());
            }
        };
        this.__preparedStmtOfUpdateSelection = new SharedSQLiteStatement(database) {
            public String createQuery() {
                // Placeholders run select, pojo_type, id, which is not the parameter order of
                // updateSelection, so the binding there maps id to 3 and pojoType to 2.
                return "UPDATE filter_pojo SET 'select' = ? WHERE pojo_type = ? AND id = ? ";
            }
        };
        this.__preparedStmtOfClearSelection = new SharedSQLiteStatement(database) {
            public String createQuery() {
                // Only rows whose select is currently 1 are reset, so the count returned to
                // clearSelection is the number of selections actually cleared; rows holding any
                // other value are left as they are.
                return "UPDATE filter_pojo SET 'select' = 0 WHERE pojo_type = ? AND `select` = 1 ";
            }
        };
        this.__preparedStmtOfClearSelection_1 = new SharedSQLiteStatement(database) {
            public String createQuery() {
                // Same reset as the statement above but across every pojo_type at once.
                return "UPDATE filter_pojo SET 'select' = 0 WHERE `select` = 1 ";
            }
        };
        this.__preparedStmtOfClearAll = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "DELETE FROM filter_pojo";
            }
        };
    }

    /**
     * All items go in one transaction: if any single insert throws, endTransaction runs without
     * the success mark and none of the rows from this call remain.
     */
    public void insert(FilterPojo... pojos) {
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfFilterPojo.insert(pojos);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Same all-or-nothing insert as insert(), taking a List instead of varargs.
     */
    public void insertList(List<FilterPojo> pojos) {
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfFilterPojo.insert(pojos);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public void delete(FilterPojo pojo) {
        this.__db.beginTransaction();
        try {
            // The affected-row count from handle() is dropped, so deleting a row that does not
            // exist passes silently.
            this.__deletionAdapterOfFilterPojo.handle(pojo);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns how many rows matched both pojo_type and id. For example updateSelection(1, "42",
     * "brand") sets select to 1 on every brand row with id 42 and returns 1 when there is exactly
     * one. A null id or pojoType binds NULL, which SQL equality never matches, so the result is 0.
     */
    public int updateSelection(int select, String id, String pojoType) {
        // The statement is acquired before the transaction starts and released in finally after it
        // ends, so it goes back even when binding or execution throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateSelection.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.bindLong(1, select);
            if (pojoType == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, pojoType);
            }
            if (id == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindString(3, id);
            }
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateSelection.release(_stmt);
        }
    }

    /**
     * Returns the number of rows of this pojo_type that went from 1 to 0; a null pojoType matches
     * nothing and returns 0.
     */
    public int clearSelection(String pojoType) {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfClearSelection.acquire();
        this.__db.beginTransaction();
        try {
            if (pojoType == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, pojoType);
            }
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClearSelection.release(_stmt);
        }
    }

    public int clearSelection() {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfClearSelection_1.acquire();
        this.__db.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClearSelection_1.release(_stmt);
        }
    }

    public void clearAll() {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfClearAll.acquire();
        this.__db.beginTransaction();
        try {
            // The deleted-row count is ignored because clearAll returns nothing.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClearAll.release(_stmt);
        }
    }

    /**
     * Returns every stored filter; an empty table yields an empty list rather than null.
     */
    public List<FilterPojo> getAll() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM filter_pojo", 0);
        Cursor _cursor = this.__db.query(_statement);
        try {
            // Column indexes are looked up by name once, before the loop, and
            // getColumnIndexOrThrow throws IllegalArgumentException if the result set lacks one of
            // these columns.
            int _cursorIndexOfSno = _cursor.getColumnIndexOrThrow("sno");
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
            int _cursorIndexOfPojoType = _cursor.getColumnIndexOrThrow("pojo_type");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfSelect = _cursor.getColumnIndexOrThrow("select");
            // Sized from the cursor's row count so the list does not have to grow while rows are
            // copied.
            List<FilterPojo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                FilterPojo _item = new FilterPojo();
                _item.setSno(_cursor.getInt(_cursorIndexOfSno));
                _item.setId(_cursor.getString(_cursorIndexOfId));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setSlug(_cursor.getString(_cursorIndexOfSlug));
                _item.setPojo_type(_cursor.getString(_cursorIndexOfPojoType));
                _item.setType(_cursor.getString(_cursorIndexOfType));
                _item.setSelect(_cursor.getInt(_cursorIndexOfSelect));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query object is released back to Room, on both
            // normal return and exception.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * A null pojoType binds NULL, and pojo_type = NULL is never true, so the list comes back
     * empty.
     */
    public List<FilterPojo> getPojo(String pojoType) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM filter_pojo WHERE pojo_type = ? ", 1);
        if (pojoType == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, pojoType);
        }
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfSno = _cursor.getColumnIndexOrThrow("sno");
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
            int _cursorIndexOfPojoType = _cursor.getColumnIndexOrThrow("pojo_type");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfSelect = _cursor.getColumnIndexOrThrow("select");
            List<FilterPojo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                FilterPojo _item = new FilterPojo();
                _item.setSno(_cursor.getInt(_cursorIndexOfSno));
                _item.setId(_cursor.getString(_cursorIndexOfId));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setSlug(_cursor.getString(_cursorIndexOfSlug));
                _item.setPojo_type(_cursor.getString(_cursorIndexOfPojoType));
                _item.setType(_cursor.getString(_cursorIndexOfType));
                _item.setSelect(_cursor.getInt(_cursorIndexOfSelect));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * name is bound into LIKE unchanged, so wildcards have to come from the caller: "%red%" finds
     * "Dark Red", while plain "red" only matches names equal to it, with ASCII letters compared
     * case-insensitively.
     */
    public List<FilterPojo> searchPojo(String pojoType, String name) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM filter_pojo WHERE pojo_type = ? AND name LIKE ? ", 2);
        if (pojoType == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, pojoType);
        }
        if (name == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, name);
        }
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfSno = _cursor.getColumnIndexOrThrow("sno");
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
            int _cursorIndexOfPojoType = _cursor.getColumnIndexOrThrow("pojo_type");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfSelect = _cursor.getColumnIndexOrThrow("select");
            List<FilterPojo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                FilterPojo _item = new FilterPojo();
                _item.setSno(_cursor.getInt(_cursorIndexOfSno));
                _item.setId(_cursor.getString(_cursorIndexOfId));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setSlug(_cursor.getString(_cursorIndexOfSlug));
                _item.setPojo_type(_cursor.getString(_cursorIndexOfPojoType));
                _item.setType(_cursor.getString(_cursorIndexOfType));
                _item.setSelect(_cursor.getInt(_cursorIndexOfSelect));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Only rows whose select is exactly 1 are returned, the same value the clearSelection
     * statements look for and reset.
     */
    public List<FilterPojo> getPojoSelected(String pojoType) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM filter_pojo WHERE pojo_type = ? AND `select` = 1 ", 1);
        if (pojoType == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, pojoType);
        }
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfSno = _cursor.getColumnIndexOrThrow("sno");
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
            int _cursorIndexOfPojoType = _cursor.getColumnIndexOrThrow("pojo_type");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfSelect = _cursor.getColumnIndexOrThrow("select");
            List<FilterPojo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                FilterPojo _item = new FilterPojo();
                _item.setSno(_cursor.getInt(_cursorIndexOfSno));
                _item.setId(_cursor.getString(_cursorIndexOfId));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setSlug(_cursor.getString(_cursorIndexOfSlug));
                _item.setPojo_type(_cursor.getString(_cursorIndexOfPojoType));
                _item.setType(_cursor.getString(_cursorIndexOfType));
                _item.setSelect(_cursor.getInt(_cursorIndexOfSelect));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public List<FilterPojo> getOtherRetailer() {
        // The filter is fixed in the SQL, so the query takes no arguments and is acquired with
        // size 0. NOT LIKE without wildcards acts as a case-insensitive inequality on type, and a
        // row whose type is NULL fails this test and the LIKE test of the next method alike, so
        // neither method returns it.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM filter_pojo WHERE pojo_type = 'retailer' AND `select` = 1 AND type NOT LIKE 'shopstyle' ", 0);
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfSno = _cursor.getColumnIndexOrThrow("sno");
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
            int _cursorIndexOfPojoType = _cursor.getColumnIndexOrThrow("pojo_type");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfSelect = _cursor.getColumnIndexOrThrow("select");
            List<FilterPojo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                FilterPojo _item = new FilterPojo();
                _item.setSno(_cursor.getInt(_cursorIndexOfSno));
                _item.setId(_cursor.getString(_cursorIndexOfId));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setSlug(_cursor.getString(_cursorIndexOfSlug));
                _item.setPojo_type(_cursor.getString(_cursorIndexOfPojoType));
                _item.setType(_cursor.getString(_cursorIndexOfType));
                _item.setSelect(_cursor.getInt(_cursorIndexOfSelect));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public List<FilterPojo> getShopstyleRetailer() {
        // Counterpart of the query above: same retailer and select filters, keeping only rows
        // whose type equals the literal, ignoring ASCII case.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM filter_pojo WHERE pojo_type = 'retailer' AND `select` = 1 AND type LIKE 'shopstyle' ", 0);
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfSno = _cursor.getColumnIndexOrThrow("sno");
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
            int _cursorIndexOfPojoType = _cursor.getColumnIndexOrThrow("pojo_type");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfSelect = _cursor.getColumnIndexOrThrow("select");
            List<FilterPojo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                FilterPojo _item = new FilterPojo();
                _item.setSno(_cursor.getInt(_cursorIndexOfSno));
                _item.setId(_cursor.getString(_cursorIndexOfId));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setSlug(_cursor.getString(_cursorIndexOfSlug));
                _item.setPojo_type(_cursor.getString(_cursorIndexOfPojoType));
                _item.setType(_cursor.getString(_cursorIndexOfType));
                _item.setSelect(_cursor.getInt(_cursorIndexOfSelect));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public int count() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) from filter_pojo", 0);
        Cursor _cursor = this.__db.query(_statement);
        try {
            int i = 0;
            // COUNT(*) always produces one row; the moveToFirst check only keeps 0 as a fallback
            // for an empty cursor.
            if (_cursor.moveToFirst()) {
                i = _cursor.getInt(0);
            }
            return i;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
