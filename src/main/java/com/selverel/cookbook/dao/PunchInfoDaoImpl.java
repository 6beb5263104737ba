/*
 * Implements PunchInfoDao against a RoomDatabase by turning each call into SQL on the PunchInfo
 * table. Writes go through adapters built once in the constructor. The insertion adapter binds all
 * eight columns in the same order as its INSERT statement, and the deletion adapter binds only
 * rowId. Reads acquire a pooled RoomSQLiteQuery, bind the time arguments, run it through
 * DBUtil.query, and copy each cursor row into a new PunchInfo before closing the cursor and
 * releasing the statement. Every method first asserts it is not inside a suspending transaction,
 * and each write runs inside its own transaction.
 */
package com.selverel.cookbook.dao;

import android.annotation.SuppressLint;
import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selverel.cookbook.module.word.entity.PunchInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * RestrictedApi is suppressed because the class calls Room helper classes such as RoomSQLiteQuery,
 * DBUtil and CursorUtil directly.
 */
@SuppressLint("RestrictedApi")
public final class PunchInfoDaoImpl implements PunchInfoDao {
    /**
     * Runs every query and opens and ends the transaction around each write.
     */
    private final RoomDatabase database;

    /**
     * Created once in the constructor and reused by every insert call.
     */
    private final EntityInsertionAdapter<PunchInfo> insertionAdapter;

    /**
     * Matches rows by rowId alone, so the other fields of the passed entity play no part in
     * choosing what is deleted.
     */
    private final EntityDeletionOrUpdateAdapter<PunchInfo> deletionAdapter;

    /**
     * Every adapter and query uses the database passed in here, which must contain the PunchInfo
     * table with the columns named below.
     */
    public PunchInfoDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<PunchInfo>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR ABORT matches the ABORT strategy on the interface: a row that clashes
                // with an existing key fails the statement instead of replacing it. The
                // placeholder order here fixes the bind indexes below.
                return "INSERT OR ABORT INTO `PunchInfo` (`rowId`,`userId`,`punchTime`,`newWordNum`,`reviewWordNum`,`punchDays`,`punchDuration`,`objectId`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PunchInfo value) {
                // Nullable wrapper fields are bound as SQL NULL through bindNull rather than
                // unboxed, because unboxing a null Long would throw.
                if (value.getRowId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getRowId());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUserId());
                }
                // Primitive fields need no null check, and indexes 3 to 7 must stay in the column
                // order of the INSERT above.
                stmt.bindLong(3, value.getPunchTime());
                stmt.bindLong(4, value.getNewWordNum());
                stmt.bindLong(5, value.getReviewWordNum());
                stmt.bindLong(6, value.getPunchDays());
                stmt.bindLong(7, value.getPunchDuration());
                if (value.getObjectId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getObjectId());
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<PunchInfo>(__db) {
            @Override
            public String createQuery() {
                // An entity with a null rowId binds NULL here, and because rowId = NULL is never
                // true in SQL, no row is deleted for it.
                return "DELETE FROM `PunchInfo` WHERE `rowId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PunchInfo value) {
                if (value.getRowId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getRowId());
                }
            }
        };
        new EntityDeletionOrUpdateAdapter<PunchInfo>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `PunchInfo` SET `rowId` = ?,`userId` = ?,`punchTime` = ?,`newWordNum` = ?,`reviewWordNum` = ?,`punchDays` = ?,`punchDuration` = ?,`objectId` = ? WHERE `rowId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PunchInfo value) {
                if (value.getRowId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getRowId());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUserId());
                }
                stmt.bindLong(3, value.getPunchTime());
                stmt.bindLong(4, value.getNewWordNum());
                stmt.bindLong(5, value.getReviewWordNum());
                stmt.bindLong(6, value.getPunchDays());
                stmt.bindLong(7, value.getPunchDuration());
                if (value.getObjectId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getObjectId());
                }
                if (value.getRowId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.getRowId());
                }
            }
        };
    }

    @Override
    public List<PunchInfo> queryByPunchTime(long punchTime) {
        // The single ? stands for punchTime, and the LIMIT caps the list, so with 1500 matching
        // rows only 1000 are returned.
        final String _sql = "SELECT * FROM punchinfo WHERE punchTime = ? limit 1000";
        // The 1 is the number of bind arguments; the statement may come from a pool, which is why
        // the finally block releases it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, punchTime);
        // Fails fast if this blocking read is called from within a suspending transaction.
        database.assertNotSuspendingTransaction();
        // Runs the statement without copying the cursor into memory and without a cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before the loop, and throw if a column is
            // missing, so a renamed or dropped column fails here instead of producing misread
            // data.
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfPunchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "punchTime");
            final int _cursorIndexOfNewWordNum = CursorUtil.getColumnIndexOrThrow(_cursor, "newWordNum");
            final int _cursorIndexOfReviewWordNum = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewWordNum");
            final int _cursorIndexOfPunchDays = CursorUtil.getColumnIndexOrThrow(_cursor, "punchDays");
            final int _cursorIndexOfPunchDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "punchDuration");
            final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
            // Presized to the row count so the list does not grow during the loop; no matching
            // rows gives an empty list, not null.
            final List<PunchInfo> _result = new ArrayList<PunchInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PunchInfo _item;
                _item = new PunchInfo();
                final Long _tmpRowId;
                // rowId is checked with isNull so that a NULL column becomes a null Long instead
                // of 0.
                if (_cursor.isNull(_cursorIndexOfRowId)) {
                    _tmpRowId = null;
                } else {
                    _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                }
                _item.setRowId(_tmpRowId);
                final String _tmpUserId;
                // getString returns null for a NULL column, so text fields need no separate isNull
                // check.
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _item.setUserId(_tmpUserId);
                final long _tmpPunchTime;
                _tmpPunchTime = _cursor.getLong(_cursorIndexOfPunchTime);
                _item.setPunchTime(_tmpPunchTime);
                final int _tmpNewWordNum;
                // Integer columns are read with getInt, so a NULL stored in one of them would come
                // back as 0.
                _tmpNewWordNum = _cursor.getInt(_cursorIndexOfNewWordNum);
                _item.setNewWordNum(_tmpNewWordNum);
                final int _tmpReviewWordNum;
                _tmpReviewWordNum = _cursor.getInt(_cursorIndexOfReviewWordNum);
                _item.setReviewWordNum(_tmpReviewWordNum);
                final int _tmpPunchDays;
                _tmpPunchDays = _cursor.getInt(_cursorIndexOfPunchDays);
                _item.setPunchDays(_tmpPunchDays);
                final int _tmpPunchDuration;
                _tmpPunchDuration = _cursor.getInt(_cursorIndexOfPunchDuration);
                _item.setPunchDuration(_tmpPunchDuration);
                final String _tmpObjectId;
                _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
                _item.setObjectId(_tmpObjectId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the statement in finally frees both even if mapping
            // a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PunchInfo> queryByPunchTimeBetween(long startTime, long endTime) {
        // Both bounds are inclusive: with startTime 100 and endTime 200, rows at 100, 150 and 200
        // match while 99 and 201 do not, and if startTime is greater than endTime nothing matches.
        final String _sql = "SELECT * FROM punchinfo WHERE punchTime >= ? and punchTime <= ? limit 1000";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, startTime);
        // Argument positions follow the order of ? in the SQL: 1 is the lower bound and 2 the
        // upper.
        _argIndex = 2;
        _statement.bindLong(_argIndex, endTime);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfPunchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "punchTime");
            final int _cursorIndexOfNewWordNum = CursorUtil.getColumnIndexOrThrow(_cursor, "newWordNum");
            final int _cursorIndexOfReviewWordNum = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewWordNum");
            final int _cursorIndexOfPunchDays = CursorUtil.getColumnIndexOrThrow(_cursor, "punchDays");
            final int _cursorIndexOfPunchDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "punchDuration");
            final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
            final List<PunchInfo> _result = new ArrayList<PunchInfo>(_cursor.getCount());
            // Row mapping repeats queryByPunchTime field by field, so a change to the PunchInfo
            // columns must be made in both loops.
            while (_cursor.moveToNext()) {
                final PunchInfo _item;
                _item = new PunchInfo();
                final Long _tmpRowId;
                if (_cursor.isNull(_cursorIndexOfRowId)) {
                    _tmpRowId = null;
                } else {
                    _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                }
                _item.setRowId(_tmpRowId);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _item.setUserId(_tmpUserId);
                final long _tmpPunchTime;
                _tmpPunchTime = _cursor.getLong(_cursorIndexOfPunchTime);
                _item.setPunchTime(_tmpPunchTime);
                final int _tmpNewWordNum;
                _tmpNewWordNum = _cursor.getInt(_cursorIndexOfNewWordNum);
                _item.setNewWordNum(_tmpNewWordNum);
                final int _tmpReviewWordNum;
                _tmpReviewWordNum = _cursor.getInt(_cursorIndexOfReviewWordNum);
                _item.setReviewWordNum(_tmpReviewWordNum);
                final int _tmpPunchDays;
                _tmpPunchDays = _cursor.getInt(_cursorIndexOfPunchDays);
                _item.setPunchDays(_tmpPunchDays);
                final int _tmpPunchDuration;
                _tmpPunchDuration = _cursor.getInt(_cursorIndexOfPunchDuration);
                _item.setPunchDuration(_tmpPunchDuration);
                final String _tmpObjectId;
                _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
                _item.setObjectId(_tmpObjectId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(PunchInfo punchInfo) {
        // The insert commits only if setTransactionSuccessful is reached; an abort on conflict
        // throws before that point, so endTransaction rolls back.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(punchInfo);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll(List<PunchInfo> list) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handleMultiple runs the DELETE once for each entity inside this one transaction, so
            // if one delete throws, none are kept; an empty list deletes nothing and still
            // commits.
            deletionAdapter.handleMultiple(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
