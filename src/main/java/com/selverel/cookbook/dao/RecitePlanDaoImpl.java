/*
 * Implements RecitePlanDao over a RoomDatabase with three entity adapters and one shared
 * statement, all built in the constructor and kept for the life of the instance. Inserts bind
 * every column and replace any conflicting row. Updates and deletes find their target by
 * wordBookId, so wordBookId acts as the row key for those writes. The learning flag is stored as
 * the integer 1 or 0 and read back as true for any non-zero value. Reads acquire a pooled query,
 * map each cursor row into a new RecitePlan, and release the cursor and query in a finally block;
 * every write runs in its own transaction.
 */
package com.selverel.cookbook.dao;

import android.annotation.SuppressLint;
import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selverel.cookbook.module.word.entity.RecitePlan;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppressed because the class calls Room helper classes that are restricted to library use.
 */
@SuppressLint("RestrictedApi")
public final class RecitePlanDaoImpl implements RecitePlanDao {
    /**
     * Runs every query and opens and ends the transaction used by each write.
     */
    private final RoomDatabase database;

    /**
     * Shared by insert and insertAll, so both use INSERT OR REPLACE.
     */
    private final EntityInsertionAdapter<RecitePlan> insertionAdapter;

    /**
     * Deletes by wordBookId alone.
     */
    private final EntityDeletionOrUpdateAdapter<RecitePlan> deletionAdapter;

    /**
     * Rewrites every column of the row whose wordBookId matches; used by update and updateAll.
     */
    private final EntityDeletionOrUpdateAdapter<RecitePlan> updateAdapter;

    /**
     * A parameterless DELETE reused by clear, which acquires and releases it around each call.
     */
    private final SharedSQLiteStatement clearAllStatement;

    public RecitePlanDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<RecitePlan>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means that a plan clashing with an existing row on a unique or
                // primary key removes that row and writes this one, so insert behaves as an
                // upsert. The fourteen placeholders match the column list, and bind fills them in
                // the same order.
                return "INSERT OR REPLACE INTO `RecitePlan` (`objectId`,`createdAt`,`updatedAt`,`wordBookId`,`wordBookName`,`cover`,`totalWordNum`,`dailyWordNum`,`startTime`,`endTime`,`learning`,`totalRecitedNum`,`todayRecitedNum`,`lastSyncTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecitePlan value) {
                // Null strings go through bindNull so the column stores SQL NULL.
                if (value.getObjectId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getObjectId());
                }
                if (value.getCreatedAt() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCreatedAt());
                }
                if (value.getUpdatedAt() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUpdatedAt());
                }
                if (value.getWordBookId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getWordBookId());
                }
                if (value.getWordBookName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getWordBookName());
                }
                if (value.getCover() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCover());
                }
                // Numeric fields are primitives and are bound directly; positions 7 to 14 follow
                // the column list.
                stmt.bindLong(7, value.getTotalWordNum());
                stmt.bindLong(8, value.getDailyWordNum());
                stmt.bindLong(9, value.getStartTime());
                stmt.bindLong(10, value.getEndTime());
                // learning is stored as 1 for true and 0 for false. The learning = 1 filter in
                // queryLearning and the descending order in queryAll depend on exactly these
                // values.
                final int _tmp;
                _tmp = value.getLearning() ? 1 : 0;
                stmt.bindLong(11, _tmp);
                stmt.bindLong(12, value.getTotalRecitedNum());
                stmt.bindLong(13, value.getTodayRecitedNum());
                stmt.bindLong(14, value.getLastSyncTime());
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<RecitePlan>(__db) {
            @Override
            public String createQuery() {
                // Deleting a plan removes every row that shares its wordBookId. A null wordBookId
                // binds NULL and removes nothing, because = NULL never matches.
                return "DELETE FROM `RecitePlan` WHERE `wordBookId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecitePlan value) {
                if (value.getWordBookId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getWordBookId());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<RecitePlan>(__db) {
            @Override
            public String createQuery() {
                // Sets all fourteen columns, including wordBookId itself, on rows whose wordBookId
                // equals the 15th argument. A plan whose wordBookId has no row changes nothing and
                // raises no error.
                return "UPDATE OR ABORT `RecitePlan` SET `objectId` = ?,`createdAt` = ?,`updatedAt` = ?,`wordBookId` = ?,`wordBookName` = ?,`cover` = ?,`totalWordNum` = ?,`dailyWordNum` = ?,`startTime` = ?,`endTime` = ?,`learning` = ?,`totalRecitedNum` = ?,`todayRecitedNum` = ?,`lastSyncTime` = ? WHERE `wordBookId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecitePlan value) {
                if (value.getObjectId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getObjectId());
                }
                if (value.getCreatedAt() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCreatedAt());
                }
                if (value.getUpdatedAt() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUpdatedAt());
                }
                if (value.getWordBookId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getWordBookId());
                }
                if (value.getWordBookName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getWordBookName());
                }
                if (value.getCover() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCover());
                }
                stmt.bindLong(7, value.getTotalWordNum());
                stmt.bindLong(8, value.getDailyWordNum());
                stmt.bindLong(9, value.getStartTime());
                stmt.bindLong(10, value.getEndTime());
                // Uses the same 1/0 encoding as the insert adapter, so updated rows still compare
                // correctly against learning = 1.
                final int _tmp;
                _tmp = value.getLearning() ? 1 : 0;
                stmt.bindLong(11, _tmp);
                stmt.bindLong(12, value.getTotalRecitedNum());
                stmt.bindLong(13, value.getTodayRecitedNum());
                stmt.bindLong(14, value.getLastSyncTime());
                // The 15th argument repeats wordBookId for the WHERE clause, so the row is found
                // by the value the plan already carries, and this statement cannot change a row's
                // wordBookId.
                if (value.getWordBookId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getWordBookId());
                }
            }
        };
        // Compiled once and shared; clear takes it with acquire and hands it back with release.
        this.clearAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "Delete FROM reciteplan";
                return _query;
            }
        };
    }

    @Override
    public List<RecitePlan> queryAll() {
        // Descending order on learning puts plans stored with 1 ahead of those with 0; rows with
        // equal learning have no defined order among themselves.
        final String _sql = "SELECT * FROM reciteplan order by learning desc";
        // Zero bind arguments, since this SQL has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Indexes are resolved by column name once per query and throw if a column is absent.
            final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfWordBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordBookId");
            final int _cursorIndexOfWordBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "wordBookName");
            final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
            final int _cursorIndexOfTotalWordNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalWordNum");
            final int _cursorIndexOfDailyWordNum = CursorUtil.getColumnIndexOrThrow(_cursor, "dailyWordNum");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            final int _cursorIndexOfLearning = CursorUtil.getColumnIndexOrThrow(_cursor, "learning");
            final int _cursorIndexOfTotalRecitedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalRecitedNum");
            final int _cursorIndexOfTodayRecitedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "todayRecitedNum");
            final int _cursorIndexOfLastSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncTime");
            // Presized to the row count; an empty table yields an empty list.
            final List<RecitePlan> _result = new ArrayList<RecitePlan>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final RecitePlan _item;
                _item = new RecitePlan();
                final String _tmpObjectId;
                // getString gives null for a NULL column, so nullable text fields come back as
                // null.
                _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
                _item.setObjectId(_tmpObjectId);
                final String _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                _item.setCreatedAt(_tmpCreatedAt);
                final String _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
                _item.setUpdatedAt(_tmpUpdatedAt);
                final String _tmpWordBookId;
                _tmpWordBookId = _cursor.getString(_cursorIndexOfWordBookId);
                _item.setWordBookId(_tmpWordBookId);
                final String _tmpWordBookName;
                _tmpWordBookName = _cursor.getString(_cursorIndexOfWordBookName);
                _item.setWordBookName(_tmpWordBookName);
                final String _tmpCover;
                _tmpCover = _cursor.getString(_cursorIndexOfCover);
                _item.setCover(_tmpCover);
                final int _tmpTotalWordNum;
                _tmpTotalWordNum = _cursor.getInt(_cursorIndexOfTotalWordNum);
                _item.setTotalWordNum(_tmpTotalWordNum);
                final int _tmpDailyWordNum;
                _tmpDailyWordNum = _cursor.getInt(_cursorIndexOfDailyWordNum);
                _item.setDailyWordNum(_tmpDailyWordNum);
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                _item.setStartTime(_tmpStartTime);
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item.setEndTime(_tmpEndTime);
                // Any non-zero integer reads as true: a stored 1 gives true, 0 gives false, and a
                // stray 2 would also give true.
                final boolean _tmpLearning;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfLearning);
                _tmpLearning = _tmp != 0;
                _item.setLearning(_tmpLearning);
                final int _tmpTotalRecitedNum;
                _tmpTotalRecitedNum = _cursor.getInt(_cursorIndexOfTotalRecitedNum);
                _item.setTotalRecitedNum(_tmpTotalRecitedNum);
                final int _tmpTodayRecitedNum;
                _tmpTodayRecitedNum = _cursor.getInt(_cursorIndexOfTodayRecitedNum);
                _item.setTodayRecitedNum(_tmpTodayRecitedNum);
                final long _tmpLastSyncTime;
                _tmpLastSyncTime = _cursor.getLong(_cursorIndexOfLastSyncTime);
                _item.setLastSyncTime(_tmpLastSyncTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Released in finally so the cursor and pooled query are freed even if a row fails to
            // map.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(RecitePlan wordBook) {
        // The single insert commits only if the adapter call returns normally; otherwise
        // endTransaction rolls it back.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(wordBook);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertAll(List<RecitePlan> list) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The list overload inserts each plan in turn inside this one transaction, so a
            // failure partway through rolls back every earlier insert in the batch.
            insertionAdapter.insert(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<RecitePlan> queryLearning() {
        // Filters on the stored 1 and stops after one row. If several plans are marked learning,
        // which one comes back is not fixed, because there is no ORDER BY.
        final String _sql = "SELECT * FROM reciteplan where learning = 1 limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfWordBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordBookId");
            final int _cursorIndexOfWordBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "wordBookName");
            final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
            final int _cursorIndexOfTotalWordNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalWordNum");
            final int _cursorIndexOfDailyWordNum = CursorUtil.getColumnIndexOrThrow(_cursor, "dailyWordNum");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            final int _cursorIndexOfLearning = CursorUtil.getColumnIndexOrThrow(_cursor, "learning");
            final int _cursorIndexOfTotalRecitedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalRecitedNum");
            final int _cursorIndexOfTodayRecitedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "todayRecitedNum");
            final int _cursorIndexOfLastSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncTime");
            final List<RecitePlan> _result = new ArrayList<RecitePlan>(_cursor.getCount());
            // This mapping repeats queryAll column by column, so a change to the RecitePlan fields
            // must be applied to both.
            while (_cursor.moveToNext()) {
                final RecitePlan _item;
                _item = new RecitePlan();
                final String _tmpObjectId;
                _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
                _item.setObjectId(_tmpObjectId);
                final String _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                _item.setCreatedAt(_tmpCreatedAt);
                final String _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
                _item.setUpdatedAt(_tmpUpdatedAt);
                final String _tmpWordBookId;
                _tmpWordBookId = _cursor.getString(_cursorIndexOfWordBookId);
                _item.setWordBookId(_tmpWordBookId);
                final String _tmpWordBookName;
                _tmpWordBookName = _cursor.getString(_cursorIndexOfWordBookName);
                _item.setWordBookName(_tmpWordBookName);
                final String _tmpCover;
                _tmpCover = _cursor.getString(_cursorIndexOfCover);
                _item.setCover(_tmpCover);
                final int _tmpTotalWordNum;
                _tmpTotalWordNum = _cursor.getInt(_cursorIndexOfTotalWordNum);
                _item.setTotalWordNum(_tmpTotalWordNum);
                final int _tmpDailyWordNum;
                _tmpDailyWordNum = _cursor.getInt(_cursorIndexOfDailyWordNum);
                _item.setDailyWordNum(_tmpDailyWordNum);
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                _item.setStartTime(_tmpStartTime);
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item.setEndTime(_tmpEndTime);
                final boolean _tmpLearning;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfLearning);
                _tmpLearning = _tmp != 0;
                _item.setLearning(_tmpLearning);
                final int _tmpTotalRecitedNum;
                _tmpTotalRecitedNum = _cursor.getInt(_cursorIndexOfTotalRecitedNum);
                _item.setTotalRecitedNum(_tmpTotalRecitedNum);
                final int _tmpTodayRecitedNum;
                _tmpTodayRecitedNum = _cursor.getInt(_cursorIndexOfTodayRecitedNum);
                _item.setTodayRecitedNum(_tmpTodayRecitedNum);
                final long _tmpLastSyncTime;
                _tmpLastSyncTime = _cursor.getLong(_cursorIndexOfLastSyncTime);
                _item.setLastSyncTime(_tmpLastSyncTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void delete(RecitePlan wordBook) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Runs the DELETE for this plan's wordBookId; a missing row is not an error.
            deletionAdapter.handle(wordBook);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateAll(List<RecitePlan> list) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Applies the update to each plan in list order within this transaction, so either all
            // updates persist or, if one throws, none do.
            updateAdapter.handleMultiple(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void clear() {
        database.assertNotSuspendingTransaction();
        // The shared statement is taken before the transaction begins and handed back in finally
        // after endTransaction, so later clear calls can reuse it.
        final SupportSQLiteStatement _stmt = clearAllStatement.acquire();
        database.beginTransaction();
        try {
            // Deletes every row of reciteplan; the count of affected rows is discarded.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            clearAllStatement.release(_stmt);
        }
    }

    @Override
    public void update(RecitePlan wordBook) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Does the same as updateAll for a single plan: the row is found by its current
            // wordBookId and every column is overwritten.
            updateAdapter.handle(wordBook);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
