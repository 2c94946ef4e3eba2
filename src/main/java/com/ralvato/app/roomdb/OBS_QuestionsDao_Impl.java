/*
 * Keeps question rows in the OBS_Questions table and answer rows in the OBS_AnswerPojo table, and
 * maps them to and from OBS_Questionspojo and OBS_AnswerPojo objects. The constructor builds the
 * insert adapters and shared SQL statements once, and the methods reuse them. Writes run inside a
 * transaction on __db that commits only if setTransactionSuccessful is reached, so a thrown
 * exception rolls the work back. Reads bind their arguments, copy each cursor row into a new
 * object, then close the cursor and release the statement in finally. The skip column splits
 * questions into two sets: updateAnswer sets it to 1, which moves a row out of getAll's results
 * and into getAllSkip's.
 */
package com.ralvato.app.roomdb;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.ralvato.app.OnboardingScreen.OBS_AnswerPojo;
import com.ralvato.app.OnboardingScreen.OBS_Questionspojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OBS_QuestionsDao with hand-written SQL and field-by-field mapping. Each method blocks
 * until its database work finishes and returns plain lists or objects, not observable or callback
 * types. The column names used in the insert strings and in the getColumnIndexOrThrow calls must
 * match the table definitions exactly.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class OBS_QuestionsDao_Impl implements OBS_QuestionsDao {
    // Every adapter and shared statement below is bound to this database. Each transaction begins
    // and ends on it.
    private final RoomDatabase __db;
    // Builds and reuses the question INSERT statement. Its bind method fills all 14 placeholders
    // for each object passed to insert.
    private final EntityInsertionAdapter __insertionAdapterOfOBS_Questionspojo;
    private final EntityInsertionAdapter __insertionAdapterOfOBS_AnswerPojo;
    // Shared statements are compiled once and handed out through acquire. Each method that
    // acquires one releases it in a finally block so the next caller can reuse it.
    private final SharedSQLiteStatement __preparedStmtOfClearQuesAll;
    private final SharedSQLiteStatement __preparedStmtOfClearAnswerAll;
    private final SharedSQLiteStatement __preparedStmtOfUpdateAnswer;
    // Only creates the adapter and statement objects. No SQL runs until one of the methods below
    // is called.
    public OBS_QuestionsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfOBS_Questionspojo = new EntityInsertionAdapter<OBS_Questionspojo>(__db) {
            public String createQuery() {
                // The column list fixes the placeholder numbers used by bind: Nso is 1, _id is 2,
                // and so on through json_type at 14. Adding or reordering a column means changing
                // both places. OR ABORT makes a constraint conflict throw and undo the statement.
                // nullif turns an Nso of 0 into SQL NULL, so the table's own column rules decide
                // what a zero Nso is stored as.
                return "INSERT OR ABORT INTO `OBS_Questions`(`Nso`,`_id`,`updatedAt`,`createdAt`,`name`,`type_value`,`question_type`,`question_value`,`weight`,`gender`,`status`,`skip`,`Answer`,`json_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Each nullable getter is checked first so that a null field is stored as SQL NULL
            // rather than passed to bindString.
            public void bind(SupportSQLiteStatement stmt, OBS_Questionspojo value) {
                // Nso is a primitive and is always bound. A value of 0 reaches the table as NULL
                // because of the nullif around placeholder 1.
                stmt.bindLong(1, value.getNso());
                if (value.get_id() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.get_id());
                }
                if (value.getUpdatedAt() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUpdatedAt());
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
                if (value.getType_value() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getType_value());
                }
                if (value.getQuestion_type() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getQuestion_type());
                }
                if (value.getQuestion_value() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getQuestion_value());
                }
                if (value.getWeight() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getWeight());
                }
                if (value.getGender() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getGender());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getStatus());
                }
                // skip is bound as a number and is never NULL. A question inserted with skip 0 is
                // returned by both getAll methods, and one with skip 1 by getAllSkip.
                stmt.bindLong(12, value.getSkip());
                if (value.getAnswer() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getAnswer());
                }
                if (value.getJson_type() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getJson_type());
                }
            }
        };
        // Builds and reuses the answer INSERT statement. Its bind method fills seven placeholders
        // for each answer object.
        this.__insertionAdapterOfOBS_AnswerPojo = new EntityInsertionAdapter<OBS_AnswerPojo>(__db) {
            public String createQuery() {
                // Here Nso is the sixth column, so nullif wraps placeholder 6. bind must put Nso
                // at index 6 and primaryid at 7, in the same order as this column list.
                return "INSERT OR ABORT INTO `OBS_AnswerPojo`(`value`,`image`,`_id`,`status`,`isSelected`,`Nso`,`primaryid`) VALUES (?,?,?,?,?,nullif(?, 0),?)";
            }

            public void bind(SupportSQLiteStatement stmt, OBS_AnswerPojo value) {
                // Same null check as the question adapter: a null field becomes SQL NULL.
                if (value.getValue() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getValue());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getImage());
                }
                if (value.get_id() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.get_id());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getStatus());
                }
                // The boolean is stored as 1 or 0. The readers below turn it back with != 0, so
                // any nonzero stored value reads as selected.
                stmt.bindLong(5, value.isSelected() ? 1L : 0L);
                // Bound as a number. A 0 becomes NULL through the nullif on placeholder 6.
                stmt.bindLong(6, value.getNso());
                // getSpecificAnswer filters answers by this column, so an answer inserted with a
                // null primaryid is never returned by it.
                if (value.getPrimaryid() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPrimaryid());
                }
            }
        };
        // Takes no arguments, so the shared statement needs no binding before it runs.
        this.__preparedStmtOfClearQuesAll = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                // No WHERE clause, so every question row is removed. The answer table is cleared
                // separately by clearAnswerAll.
                String _query = "DELETE FROM OBS_Questions";
                return _query;
            }
        };
        this.__preparedStmtOfClearAnswerAll = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                // Removes every answer row and leaves OBS_Questions untouched.
                String _query = "DELETE FROM OBS_AnswerPojo";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateAnswer = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                // The Answer placeholder comes first and _id second. updateAnswer binds index 1 to
                // the answer text and index 2 to the id, which is the reverse of its own parameter
                // order. The same statement also forces skip to 1.
                String _query = "UPDATE OBS_Questions SET skip  = 1, Answer = ? WHERE _id = ?";
                return _query;
            }
        };
    }

    // Inserts all given questions in one transaction, so either every row is stored or, if any
    // insert throws, none are. An empty array inserts nothing and still commits.
    public void insertQuesRecord(OBS_Questionspojo... ques) {
        __db.beginTransaction();
        try {
            // If a row breaks a constraint, the OR ABORT insert throws here.
            // setTransactionSuccessful is then skipped, and endTransaction rolls back the rows
            // already inserted in this call.
            __insertionAdapterOfOBS_Questionspojo.insert(ques);
            __db.setTransactionSuccessful();
        } finally {
            // Runs on both the success path and the failure path so that the transaction is always
            // closed.
            __db.endTransaction();
        }
    }

    // Same all-or-nothing behaviour as insertQuesRecord, but it takes a List of answers. An empty
    // list commits with no rows added.
    public void insertAnswerList(List<OBS_AnswerPojo> ques) {
        __db.beginTransaction();
        try {
            // A conflict on any element throws, and the whole list is rolled back by the finally
            // block.
            __insertionAdapterOfOBS_AnswerPojo.insert(ques);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Deletes all questions inside a transaction. The statement is acquired before the transaction
    // starts and released only after endTransaction, inside finally.
    public void clearQuesAll() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearQuesAll.acquire();
        __db.beginTransaction();
        try {
            // The count of deleted rows is not used. Calling this on an empty table is harmless.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Releasing after endTransaction keeps the statement held until the transaction is
            // fully closed.
            __preparedStmtOfClearQuesAll.release(_stmt);
        }
    }

    // Same pattern as clearQuesAll, applied to the answer table.
    public void clearAnswerAll() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAnswerAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // Ends the transaction first and then hands the shared statement back, the same order
            // as clearQuesAll.
            __db.endTransaction();
            __preparedStmtOfClearAnswerAll.release(_stmt);
        }
    }

    // Stores an answer for the question whose _id equals id and marks that question as skipped
    // (skip = 1). Example: updateAnswer("q7", "yes") sets Answer to "yes" and skip to 1 on row q7.
    // That row then stops appearing in getAll and starts appearing in getAllSkip.
    public void updateAnswer(String id, String ansr) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAnswer.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // A null answer still updates the row: Answer becomes SQL NULL and skip still becomes
            // 1.
            if (ansr == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, ansr);
            }
            _argIndex = 2;
            // A null id binds NULL. In SQL, _id = NULL is never true, so no row changes and no
            // error is raised.
            if (id == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, id);
            }
            // The number of updated rows is discarded, so an id that matches nothing fails
            // silently.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction so that the next caller gets an idle statement.
            __preparedStmtOfUpdateAnswer.release(_stmt);
        }
    }

    // Returns every answer whose primaryid equals the argument, as a new list. The list is empty,
    // never null, when nothing matches or when primaryid is null.
    public List<OBS_AnswerPojo> getSpecificAnswer(String primaryid) {
        final String _sql = "SELECT * FROM OBS_AnswerPojo WHERE OBS_AnswerPojo.primaryid = ?";
        // Takes a pooled query object with one argument slot. It must be released once the cursor
        // is finished, which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (primaryid == null) {
            // A null argument binds NULL, and primaryid = NULL matches no rows, so the result is
            // empty.
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, primaryid);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop. If a column is
            // missing, getColumnIndexOrThrow throws IllegalArgumentException before any row is
            // read.
            final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
            final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("isSelected");
            final int _cursorIndexOfNso = _cursor.getColumnIndexOrThrow("Nso");
            final int _cursorIndexOfPrimaryid = _cursor.getColumnIndexOrThrow("primaryid");
            // The list is pre-sized to the row count, so adding rows does not trigger regrowth.
            final List<OBS_AnswerPojo> _result = new ArrayList<OBS_AnswerPojo>(_cursor.getCount());
            // Visits rows in the order the query returns them. There is no ORDER BY, so callers
            // should not rely on insertion order.
            while (_cursor.moveToNext()) {
                final OBS_AnswerPojo _item;
                _item = new OBS_AnswerPojo();
                final String _tmpValue;
                _tmpValue = _cursor.getString(_cursorIndexOfValue);
                _item.setValue(_tmpValue);
                final String _tmpImage;
                _tmpImage = _cursor.getString(_cursorIndexOfImage);
                _item.setImage(_tmpImage);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.set_id(_tmpId);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final boolean _tmpSelected;
                final int _tmp;
                // Reverses the 1/0 encoding used on insert: 0 gives false, and any other integer
                // gives true.
                _tmp = _cursor.getInt(_cursorIndexOfSelected);
                _tmpSelected = _tmp != 0;
                _item.setSelected(_tmpSelected);
                final int _tmpNso;
                _tmpNso = _cursor.getInt(_cursorIndexOfNso);
                _item.setNso(_tmpNso);
                final String _tmpPrimaryid;
                _tmpPrimaryid = _cursor.getString(_cursorIndexOfPrimaryid);
                _item.setPrimaryid(_tmpPrimaryid);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released whether mapping succeeds or throws. The
            // returned objects hold copies of the values, not the cursor.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns questions whose skip is 0 and whose gender equals the argument. Example: with rows
    // (skip 0, "male"), (skip 1, "male") and (skip 0, "female"), getAll("male") returns only the
    // first. A null gender returns an empty list, because gender = NULL is never true.
    public List<OBS_Questionspojo> getAll(String gender) {
        final String _sql = "SELECT * FROM OBS_Questions WHERE skip = 0  AND gender = ?";
        // One slot, for gender. The skip value is written into the SQL text, not bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (gender == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, gender);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // The same 14 column lookups and field copies appear in all three question queries. A
            // column change must be made in each of them.
            final int _cursorIndexOfNso = _cursor.getColumnIndexOrThrow("Nso");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTypeValue = _cursor.getColumnIndexOrThrow("type_value");
            final int _cursorIndexOfQuestionType = _cursor.getColumnIndexOrThrow("question_type");
            final int _cursorIndexOfQuestionValue = _cursor.getColumnIndexOrThrow("question_value");
            final int _cursorIndexOfWeight = _cursor.getColumnIndexOrThrow("weight");
            final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfSkip = _cursor.getColumnIndexOrThrow("skip");
            final int _cursorIndexOfAnswer = _cursor.getColumnIndexOrThrow("Answer");
            final int _cursorIndexOfJsonType = _cursor.getColumnIndexOrThrow("json_type");
            // Pre-sized from the cursor count. The result is empty, not null, when no question
            // matches.
            final List<OBS_Questionspojo> _result = new ArrayList<OBS_Questionspojo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final OBS_Questionspojo _item;
                _item = new OBS_Questionspojo();
                final int _tmpNso;
                _tmpNso = _cursor.getInt(_cursorIndexOfNso);
                _item.setNso(_tmpNso);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.set_id(_tmpId);
                final String _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
                _item.setUpdatedAt(_tmpUpdatedAt);
                final String _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                _item.setCreatedAt(_tmpCreatedAt);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpType_value;
                _tmpType_value = _cursor.getString(_cursorIndexOfTypeValue);
                _item.setType_value(_tmpType_value);
                final String _tmpQuestion_type;
                _tmpQuestion_type = _cursor.getString(_cursorIndexOfQuestionType);
                _item.setQuestion_type(_tmpQuestion_type);
                final String _tmpQuestion_value;
                _tmpQuestion_value = _cursor.getString(_cursorIndexOfQuestionValue);
                _item.setQuestion_value(_tmpQuestion_value);
                final String _tmpWeight;
                _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
                _item.setWeight(_tmpWeight);
                final String _tmpGender;
                _tmpGender = _cursor.getString(_cursorIndexOfGender);
                _item.setGender(_tmpGender);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final int _tmpSkip;
                // In this query skip is always 0 for returned rows, but it is still copied so the
                // object mirrors the stored row.
                _tmpSkip = _cursor.getInt(_cursorIndexOfSkip);
                _item.setSkip(_tmpSkip);
                final String _tmpAnswer;
                _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
                _item.setAnswer(_tmpAnswer);
                final String _tmpJson_type;
                _tmpJson_type = _cursor.getString(_cursorIndexOfJsonType);
                _item.setJson_type(_tmpJson_type);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query in finally ensures that an exception
            // during mapping does not leave either one open.
            _cursor.close();
            _statement.release();
        }
    }

    // Same filter as getAll(gender) but for every gender: only rows still at skip 0, that is, not
    // yet passed through updateAnswer or inserted with skip 1.
    public List<OBS_Questionspojo> getAll() {
        final String _sql = "SELECT * FROM OBS_Questions WHERE skip = 0 ";
        // Zero argument slots, because nothing is bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfNso = _cursor.getColumnIndexOrThrow("Nso");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTypeValue = _cursor.getColumnIndexOrThrow("type_value");
            final int _cursorIndexOfQuestionType = _cursor.getColumnIndexOrThrow("question_type");
            final int _cursorIndexOfQuestionValue = _cursor.getColumnIndexOrThrow("question_value");
            final int _cursorIndexOfWeight = _cursor.getColumnIndexOrThrow("weight");
            final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfSkip = _cursor.getColumnIndexOrThrow("skip");
            final int _cursorIndexOfAnswer = _cursor.getColumnIndexOrThrow("Answer");
            final int _cursorIndexOfJsonType = _cursor.getColumnIndexOrThrow("json_type");
            final List<OBS_Questionspojo> _result = new ArrayList<OBS_Questionspojo>(_cursor.getCount());
            // Each row becomes a new OBS_Questionspojo filled with every column, including Answer,
            // which may be null for unanswered rows.
            while (_cursor.moveToNext()) {
                final OBS_Questionspojo _item;
                _item = new OBS_Questionspojo();
                final int _tmpNso;
                _tmpNso = _cursor.getInt(_cursorIndexOfNso);
                _item.setNso(_tmpNso);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.set_id(_tmpId);
                final String _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
                _item.setUpdatedAt(_tmpUpdatedAt);
                final String _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                _item.setCreatedAt(_tmpCreatedAt);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpType_value;
                _tmpType_value = _cursor.getString(_cursorIndexOfTypeValue);
                _item.setType_value(_tmpType_value);
                final String _tmpQuestion_type;
                _tmpQuestion_type = _cursor.getString(_cursorIndexOfQuestionType);
                _item.setQuestion_type(_tmpQuestion_type);
                final String _tmpQuestion_value;
                _tmpQuestion_value = _cursor.getString(_cursorIndexOfQuestionValue);
                _item.setQuestion_value(_tmpQuestion_value);
                final String _tmpWeight;
                _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
                _item.setWeight(_tmpWeight);
                final String _tmpGender;
                _tmpGender = _cursor.getString(_cursorIndexOfGender);
                _item.setGender(_tmpGender);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final int _tmpSkip;
                _tmpSkip = _cursor.getInt(_cursorIndexOfSkip);
                _item.setSkip(_tmpSkip);
                final String _tmpAnswer;
                _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
                _item.setAnswer(_tmpAnswer);
                final String _tmpJson_type;
                _tmpJson_type = _cursor.getString(_cursorIndexOfJsonType);
                _item.setJson_type(_tmpJson_type);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Cleanup order matches the other readers: close the cursor first, then return the
            // query to the pool.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns every question row, whatever its skip or gender value. This is the only reader that
    // also shows rows whose skip is neither 0 nor 1.
    public List<OBS_Questionspojo> getQuestionAll() {
        final String _sql = "SELECT * FROM OBS_Questions ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // No argument is bound, so the pooled query is run as soon as it is acquired.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfNso = _cursor.getColumnIndexOrThrow("Nso");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTypeValue = _cursor.getColumnIndexOrThrow("type_value");
            final int _cursorIndexOfQuestionType = _cursor.getColumnIndexOrThrow("question_type");
            final int _cursorIndexOfQuestionValue = _cursor.getColumnIndexOrThrow("question_value");
            final int _cursorIndexOfWeight = _cursor.getColumnIndexOrThrow("weight");
            final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfSkip = _cursor.getColumnIndexOrThrow("skip");
            final int _cursorIndexOfAnswer = _cursor.getColumnIndexOrThrow("Answer");
            final int _cursorIndexOfJsonType = _cursor.getColumnIndexOrThrow("json_type");
            // Empty list when the table is empty, for example right after clearQuesAll.
            final List<OBS_Questionspojo> _result = new ArrayList<OBS_Questionspojo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final OBS_Questionspojo _item;
                _item = new OBS_Questionspojo();
                final int _tmpNso;
                _tmpNso = _cursor.getInt(_cursorIndexOfNso);
                _item.setNso(_tmpNso);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.set_id(_tmpId);
                final String _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
                _item.setUpdatedAt(_tmpUpdatedAt);
                final String _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                _item.setCreatedAt(_tmpCreatedAt);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpType_value;
                _tmpType_value = _cursor.getString(_cursorIndexOfTypeValue);
                _item.setType_value(_tmpType_value);
                final String _tmpQuestion_type;
                _tmpQuestion_type = _cursor.getString(_cursorIndexOfQuestionType);
                _item.setQuestion_type(_tmpQuestion_type);
                final String _tmpQuestion_value;
                _tmpQuestion_value = _cursor.getString(_cursorIndexOfQuestionValue);
                _item.setQuestion_value(_tmpQuestion_value);
                final String _tmpWeight;
                _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
                _item.setWeight(_tmpWeight);
                final String _tmpGender;
                _tmpGender = _cursor.getString(_cursorIndexOfGender);
                _item.setGender(_tmpGender);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final int _tmpSkip;
                _tmpSkip = _cursor.getInt(_cursorIndexOfSkip);
                // skip is copied as a raw int, so callers can tell marked rows (1) from unmarked
                // rows (0).
                _item.setSkip(_tmpSkip);
                final String _tmpAnswer;
                _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
                _item.setAnswer(_tmpAnswer);
                final String _tmpJson_type;
                _tmpJson_type = _cursor.getString(_cursorIndexOfJsonType);
                _item.setJson_type(_tmpJson_type);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Same cleanup as the other readers. The returned list stays usable after the cursor
            // is closed.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns only questions marked with skip = 1, which updateAnswer sets. Those rows carry the
    // answer it stored in the Answer column.
    public List<OBS_Questionspojo> getAllSkip() {
        // Rows with skip 0 are excluded here and returned by getAll instead. Together the two
        // queries cover every row whose skip is 0 or 1.
        final String _sql = "SELECT * FROM OBS_Questions WHERE skip = 1 ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfNso = _cursor.getColumnIndexOrThrow("Nso");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTypeValue = _cursor.getColumnIndexOrThrow("type_value");
            final int _cursorIndexOfQuestionType = _cursor.getColumnIndexOrThrow("question_type");
            final int _cursorIndexOfQuestionValue = _cursor.getColumnIndexOrThrow("question_value");
            final int _cursorIndexOfWeight = _cursor.getColumnIndexOrThrow("weight");
            final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfSkip = _cursor.getColumnIndexOrThrow("skip");
            final int _cursorIndexOfAnswer = _cursor.getColumnIndexOrThrow("Answer");
            final int _cursorIndexOfJsonType = _cursor.getColumnIndexOrThrow("json_type");
            // Empty list, not null, when no question has been marked yet.
            final List<OBS_Questionspojo> _result = new ArrayList<OBS_Questionspojo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final OBS_Questionspojo _item;
                _item = new OBS_Questionspojo();
                final int _tmpNso;
                _tmpNso = _cursor.getInt(_cursorIndexOfNso);
                _item.setNso(_tmpNso);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.set_id(_tmpId);
                final String _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
                _item.setUpdatedAt(_tmpUpdatedAt);
                final String _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                _item.setCreatedAt(_tmpCreatedAt);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpType_value;
                _tmpType_value = _cursor.getString(_cursorIndexOfTypeValue);
                _item.setType_value(_tmpType_value);
                final String _tmpQuestion_type;
                _tmpQuestion_type = _cursor.getString(_cursorIndexOfQuestionType);
                _item.setQuestion_type(_tmpQuestion_type);
                final String _tmpQuestion_value;
                _tmpQuestion_value = _cursor.getString(_cursorIndexOfQuestionValue);
                _item.setQuestion_value(_tmpQuestion_value);
                final String _tmpWeight;
                _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
                _item.setWeight(_tmpWeight);
                final String _tmpGender;
                _tmpGender = _cursor.getString(_cursorIndexOfGender);
                _item.setGender(_tmpGender);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final int _tmpSkip;
                _tmpSkip = _cursor.getInt(_cursorIndexOfSkip);
                _item.setSkip(_tmpSkip);
                final String _tmpAnswer;
                _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
                // Answer holds the text written by updateAnswer. It is null if that call passed
                // null or if the row was inserted with skip 1 and no answer.
                _item.setAnswer(_tmpAnswer);
                final String _tmpJson_type;
                _tmpJson_type = _cursor.getString(_cursorIndexOfJsonType);
                _item.setJson_type(_tmpJson_type);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Same cleanup order as the other question readers.
            _cursor.close();
            _statement.release();
        }
    }

    // Looks up a single answer by _id. It returns null when no row matches or when id is null, and
    // returns only the first row if several rows share the same _id.
    public OBS_AnswerPojo getAnswePojo(String id) {
        final String _sql = "SELECT * FROM OBS_AnswerPojo WHERE _id = ? ";
        // One slot, for id. The pooled query is released in finally together with the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
            final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("isSelected");
            final int _cursorIndexOfNso = _cursor.getColumnIndexOrThrow("Nso");
            final int _cursorIndexOfPrimaryid = _cursor.getColumnIndexOrThrow("primaryid");
            final OBS_AnswerPojo _result;
            // moveToFirst is false for an empty cursor, which leads to the null result below.
            // Otherwise only the first row is read, and any further rows are ignored.
            if(_cursor.moveToFirst()) {
                _result = new OBS_AnswerPojo();
                final String _tmpValue;
                _tmpValue = _cursor.getString(_cursorIndexOfValue);
                _result.setValue(_tmpValue);
                final String _tmpImage;
                _tmpImage = _cursor.getString(_cursorIndexOfImage);
                _result.setImage(_tmpImage);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _result.set_id(_tmpId);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _result.setStatus(_tmpStatus);
                final boolean _tmpSelected;
                final int _tmp;
                // Same 1/0 to boolean conversion as getSpecificAnswer, so any nonzero value reads
                // as selected.
                _tmp = _cursor.getInt(_cursorIndexOfSelected);
                _tmpSelected = _tmp != 0;
                _result.setSelected(_tmpSelected);
                final int _tmpNso;
                _tmpNso = _cursor.getInt(_cursorIndexOfNso);
                _result.setNso(_tmpNso);
                final String _tmpPrimaryid;
                _tmpPrimaryid = _cursor.getString(_cursorIndexOfPrimaryid);
                _result.setPrimaryid(_tmpPrimaryid);
            } else {
                // Callers must check for null before using the result.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the query released on every path, including the path that
            // returns null.
            _cursor.close();
            _statement.release();
        }
    }
}
