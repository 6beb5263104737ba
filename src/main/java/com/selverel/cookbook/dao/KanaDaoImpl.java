/*
 * Maps Kana objects to and from the Kana table through a RoomDatabase supplied to the constructor.
 * The constructor builds statement adapters whose bind methods copy a Kana's seventeen fields into
 * positional SQL parameters. insertAll runs the INSERT adapter and insert runs the UPDATE adapter,
 * each inside its own transaction. The four read methods each acquire a pooled query, run it
 * through DBUtil, map every cursor row into a new Kana by column name, and release the cursor and
 * query in a finally block. Every method runs synchronously on the caller's thread and shares only
 * the database handle.
 */
package com.selverel.cookbook.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selverel.cookbook.module.word.entity.Kana;

import java.util.ArrayList;
import java.util.List;

public final class KanaDaoImpl implements KanaDao {
    /**
     * Every query and transaction below goes through this handle, and the adapters are created
     * against it, so their statements run on the same database.
     */
    private final RoomDatabase database;

    /**
     * Binds and executes the INSERT OR ABORT statement once per Kana; insertAll is its only caller
     * in this class.
     */
    private final EntityInsertionAdapter<Kana> insertionAdapter;

    /**
     * Holds the UPDATE statement keyed on rowId; insert is its only caller in this class.
     */
    private final EntityDeletionOrUpdateAdapter<Kana> updateAdapter;

    /**
     * Only stores the handle and builds the adapters; no row is read or written here.
     */
    public KanaDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Kana>(database) {
            @Override
            public String createQuery() {
                // Seventeen columns in a fixed order, and bind must fill parameters 1 to 17 in
                // exactly this order. Adding a column therefore means changing this list, both
                // bind methods and the cursor mapping in all four read methods together. With OR
                // ABORT, a constraint violation makes the statement fail with an exception instead
                // of replacing or skipping the row.
                return "INSERT OR ABORT INTO `Kana` (`rowId`,`hiragana`,`katakana`,`romaji`,`collect`,`startTime`,`endTime`,`familiarity`,`famiEndTime`,`reviewType`,`review`,`errorTimes`,`errorShowTimes`,`errorEndTime`,`easy`,`sync`,`objectId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Kana value) {
                // Each boxed value is null-checked: null is bound as SQL NULL, otherwise as a long
                // or a string. For example, a Kana with rowId null and hiragana set binds NULL at
                // 1 and the text at 2.
                if (value.getRowId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getRowId());
                }

                if (value.getHiragana() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getHiragana());
                }

                if (value.getKatakana() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getKatakana());
                }

                if (value.getRomaji() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getRomaji());
                }

                if (value.getCollect() == null) {
                    stmt.bindNull(5);
                } else {
                    // The Integer widens to long for bindLong; SQLite stores integers without a
                    // separate int type, so reads can take it back with getInt.
                    stmt.bindLong(5, (value.getCollect()));
                }

                if (value.getStartTime() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.getStartTime());
                }

                if (value.getEndTime() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getEndTime());
                }

                // Bound with no null branch, unlike the boxed fields around it; the readers
                // likewise take it with getInt and no isNull test, so it always comes back as a
                // number.
                stmt.bindLong(8, value.getFamiliarity());

                if (value.getFamiEndTime() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.getFamiEndTime());
                }

                if (value.getReviewType() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, (value.getReviewType()));
                }

                if (value.getReview() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, (value.getReview()));
                }

                if (value.getErrorTimes() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, (value.getErrorTimes()));
                }

                if (value.getErrorShowTimes() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, (value.getErrorShowTimes()));
                }

                if (value.getErrorEndTime() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, value.getErrorEndTime());
                }

                if (value.getEasy() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, (value.getEasy()));
                }

                // Stored as 1 for true and 0 for false, and the readers turn any nonzero value
                // back into true.
                stmt.bindLong(16, (value.getSync() ? 1L : 0L));

                if (value.getObjectId() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getObjectId());
                }
            }
        };
        new EntityDeletionOrUpdateAdapter<Kana>(database) {

            @Override
            public String createQuery() {
                return "DELETE FROM `Kana` WHERE `rowId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Kana value) {
                if (value.getRowId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getRowId());
                }
            }
        };
        // The SQL lists every column again after SET, then matches the row by rowId in WHERE.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Kana>(database) {
            @Override
            public String createQuery() {
                // Eighteen parameters: 1 to 17 are the new values in the INSERT's column order,
                // and 18 is the rowId used in WHERE. Because 1 and 18 both come from getRowId, SET
                // writes back the same rowId the row was matched on.
                return "UPDATE OR ABORT `Kana` SET `rowId` = ?,`hiragana` = ?,`katakana` = ?,`romaji` = ?,`collect` = ?,`startTime` = ?,`endTime` = ?,`familiarity` = ?,`famiEndTime` = ?,`reviewType` = ?,`review` = ?,`errorTimes` = ?,`errorShowTimes` = ?,`errorEndTime` = ?,`easy` = ?,`sync` = ?,`objectId` = ? WHERE `rowId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Kana value) {
                // Parameters 1 to 17 mirror the insertion bind one for one. If this order drifts
                // from the SQL, values land in the wrong columns without any error as long as the
                // types are accepted.
                if (value.getRowId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getRowId());
                }

                if (value.getHiragana() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getHiragana());
                }

                if (value.getKatakana() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getKatakana());
                }

                if (value.getRomaji() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getRomaji());
                }

                if (value.getCollect() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, (value.getCollect()));
                }

                if (value.getStartTime() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.getStartTime());
                }

                if (value.getEndTime() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getEndTime());
                }

                stmt.bindLong(8, value.getFamiliarity());

                if (value.getFamiEndTime() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.getFamiEndTime());
                }

                if (value.getReviewType() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, (value.getReviewType()));
                }

                if (value.getReview() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, (value.getReview()));
                }

                if (value.getErrorTimes() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, (value.getErrorTimes()));
                }

                if (value.getErrorShowTimes() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, (value.getErrorShowTimes()));
                }

                if (value.getErrorEndTime() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, value.getErrorEndTime());
                }

                if (value.getEasy() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, (value.getEasy()));
                }

                stmt.bindLong(16, (value.getSync() ? 1L : 0L));

                if (value.getObjectId() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getObjectId());
                }

                // The WHERE key is bound last, from the same getter as parameter 1; a null here
                // binds NULL, and rowId = NULL matches no row in SQL.
                if (value.getRowId() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, value.getRowId());
                }
            }
        };

    }

    @Override
    public List<Kana> getAll() {
        // No WHERE, ORDER BY or LIMIT: the list holds the whole table in whatever order SQLite
        // returns, and an empty table gives an empty list.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM kana", 0);
        // This Room check throws if the call comes from inside a suspending transaction, where a
        // blocking query like this one is not allowed.
        database.assertNotSuspendingTransaction();
        // false and null ask for no copy of the cursor and no cancellation signal; the cursor
        // stays open until the finally block.
        Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop, so the rows are read by
            // index; a missing column throws here, before any row is mapped.
            int _columnIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            int _columnIndexOfHiragana = CursorUtil.getColumnIndexOrThrow(_cursor, "hiragana");
            int _columnIndexOfKatakana = CursorUtil.getColumnIndexOrThrow(_cursor, "katakana");
            int _columnIndexOfRomaji = CursorUtil.getColumnIndexOrThrow(_cursor, "romaji");
            int _columnIndexOfCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "collect");
            int _columnIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            int _columnIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            int _columnIndexOfFamiliarity = CursorUtil.getColumnIndexOrThrow(_cursor, "familiarity");
            int _columnIndexOfFamiEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "famiEndTime");
            int _columnIndexOfReviewType = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewType");
            int _columnIndexOfReview = CursorUtil.getColumnIndexOrThrow(_cursor, "review");
            int _columnIndexOfErrorTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "errorTimes");
            int _columnIndexOfErrorShowTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "errorShowTimes");
            int _columnIndexOfErrorEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "errorEndTime");
            int _columnIndexOfEasy = CursorUtil.getColumnIndexOrThrow(_cursor, "easy");
            int _columnIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
            int _columnIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
            // Sized to the row count, so the list does not grow while it fills.
            List<Kana> _result = new ArrayList<Kana>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Kana _item;
                _item = new Kana();
                final Long _tmpRowId;
                // Nullable numeric columns are tested with isNull first, because getLong and
                // getInt return 0 for NULL, which would make an unset value look like zero.
                if (_cursor.isNull(_columnIndexOfRowId)) {
                    _tmpRowId = null;
                } else {
                    _tmpRowId = _cursor.getLong(_columnIndexOfRowId);
                }
                _item.setRowId(_tmpRowId);
                final String _tmpHiragana;
                // Text columns need no test, since getString returns null for a NULL column.
                _tmpHiragana = _cursor.getString(_columnIndexOfHiragana);
                _item.setHiragana(_tmpHiragana);
                final String _tmpKatakana;
                _tmpKatakana = _cursor.getString(_columnIndexOfKatakana);
                _item.setKatakana(_tmpKatakana);
                final String _tmpRomaji;
                _tmpRomaji = _cursor.getString(_columnIndexOfRomaji);
                _item.setRomaji(_tmpRomaji);
                final Integer _tmpCollect;
                if (_cursor.isNull(_columnIndexOfCollect)) {
                    _tmpCollect = null;
                } else {
                    _tmpCollect = _cursor.getInt(_columnIndexOfCollect);
                }
                _item.setCollect(_tmpCollect);
                final Long _tmpStartTime;
                if (_cursor.isNull(_columnIndexOfStartTime)) {
                    _tmpStartTime = null;
                } else {
                    _tmpStartTime = _cursor.getLong(_columnIndexOfStartTime);
                }
                _item.setStartTime(_tmpStartTime);
                final Long _tmpEndTime;
                if (_cursor.isNull(_columnIndexOfEndTime)) {
                    _tmpEndTime = null;
                } else {
                    _tmpEndTime = _cursor.getLong(_columnIndexOfEndTime);
                }
                _item.setEndTime(_tmpEndTime);
                final int _tmpFamiliarity;
                // No isNull test here, so a NULL stored in this column would be read as 0.
                _tmpFamiliarity = _cursor.getInt(_columnIndexOfFamiliarity);
                _item.setFamiliarity(_tmpFamiliarity);
                final Long _tmpFamiEndTime;
                if (_cursor.isNull(_columnIndexOfFamiEndTime)) {
                    _tmpFamiEndTime = null;
                } else {
                    _tmpFamiEndTime = _cursor.getLong(_columnIndexOfFamiEndTime);
                }
                _item.setFamiEndTime(_tmpFamiEndTime);
                final Integer _tmpReviewType;
                if (_cursor.isNull(_columnIndexOfReviewType)) {
                    _tmpReviewType = null;
                } else {
                    _tmpReviewType = _cursor.getInt(_columnIndexOfReviewType);
                }
                _item.setReviewType(_tmpReviewType);
                final Integer _tmpReview;
                if (_cursor.isNull(_columnIndexOfReview)) {
                    _tmpReview = null;
                } else {
                    _tmpReview = _cursor.getInt(_columnIndexOfReview);
                }
                _item.setReview(_tmpReview);
                final Integer _tmpErrorTimes;
                if (_cursor.isNull(_columnIndexOfErrorTimes)) {
                    _tmpErrorTimes = null;
                } else {
                    _tmpErrorTimes = _cursor.getInt(_columnIndexOfErrorTimes);
                }
                _item.setErrorTimes(_tmpErrorTimes);
                final Integer _tmpErrorShowTimes;
                if (_cursor.isNull(_columnIndexOfErrorShowTimes)) {
                    _tmpErrorShowTimes = null;
                } else {
                    _tmpErrorShowTimes = _cursor.getInt(_columnIndexOfErrorShowTimes);
                }
                _item.setErrorShowTimes(_tmpErrorShowTimes);
                final Long _tmpErrorEndTime;
                if (_cursor.isNull(_columnIndexOfErrorEndTime)) {
                    _tmpErrorEndTime = null;
                } else {
                    _tmpErrorEndTime = _cursor.getLong(_columnIndexOfErrorEndTime);
                }
                _item.setErrorEndTime(_tmpErrorEndTime);
                final Integer _tmpEasy;
                if (_cursor.isNull(_columnIndexOfEasy)) {
                    _tmpEasy = null;
                } else {
                    _tmpEasy = _cursor.getInt(_columnIndexOfEasy);
                }
                _item.setEasy(_tmpEasy);
                final boolean _tmpSync;
                final int _tmp;
                // Any nonzero stored value, such as 1 or 2, becomes true, and 0 becomes false.
                _tmp = _cursor.getInt(_columnIndexOfSync);
                _tmpSync = _tmp != 0;
                _item.setSync(_tmpSync);
                final String _tmpObjectId;
                _tmpObjectId = _cursor.getString(_columnIndexOfObjectId);
                _item.setObjectId(_tmpObjectId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Returns the RoomSQLiteQuery to Room's shared pool; the object must not be used after
            // this.
            _statement.release();
        }
    }

    @Override
    public List<Kana> getByHiragana(String hiragana) {
        // limit 1 keeps the result at zero or one Kana. With no ORDER BY, if several rows share
        // the same hiragana, the query does not fix which one comes back.
        final String _sql = "SELECT * FROM kana WHERE hiragana = ? limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null argument binds SQL NULL, and hiragana = NULL is never true in SQL, so a null
        // input gives an empty list.
        if (hiragana == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, hiragana);
        }
        // Same Room guard as in getAll: this method runs a blocking query on the caller's thread.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _columnIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _columnIndexOfHiragana = CursorUtil.getColumnIndexOrThrow(_cursor, "hiragana");
            final int _columnIndexOfKatakana = CursorUtil.getColumnIndexOrThrow(_cursor, "katakana");
            final int _columnIndexOfRomaji = CursorUtil.getColumnIndexOrThrow(_cursor, "romaji");
            final int _columnIndexOfCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "collect");
            final int _columnIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _columnIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            final int _columnIndexOfFamiliarity = CursorUtil.getColumnIndexOrThrow(_cursor, "familiarity");
            final int _columnIndexOfFamiEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "famiEndTime");
            final int _columnIndexOfReviewType = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewType");
            final int _columnIndexOfReview = CursorUtil.getColumnIndexOrThrow(_cursor, "review");
            final int _columnIndexOfErrorTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "errorTimes");
            final int _columnIndexOfErrorShowTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "errorShowTimes");
            final int _columnIndexOfErrorEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "errorEndTime");
            final int _columnIndexOfEasy = CursorUtil.getColumnIndexOrThrow(_cursor, "easy");
            final int _columnIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
            final int _columnIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
            // Given the limit, the capacity is 0 or 1 here.
            final List<Kana> _result = new ArrayList<Kana>(_cursor.getCount());
            // Uses the same field mapping as getAll, copied into each reader; a schema change must
            // be applied to every copy.
            while (_cursor.moveToNext()) {
                final Kana _item;
                _item = new Kana();
                final Long _tmpRowId;
                if (_cursor.isNull(_columnIndexOfRowId)) {
                    _tmpRowId = null;
                } else {
                    _tmpRowId = _cursor.getLong(_columnIndexOfRowId);
                }
                _item.setRowId(_tmpRowId);
                final String _tmpHiragana;
                _tmpHiragana = _cursor.getString(_columnIndexOfHiragana);
                _item.setHiragana(_tmpHiragana);
                final String _tmpKatakana;
                _tmpKatakana = _cursor.getString(_columnIndexOfKatakana);
                _item.setKatakana(_tmpKatakana);
                final String _tmpRomaji;
                _tmpRomaji = _cursor.getString(_columnIndexOfRomaji);
                _item.setRomaji(_tmpRomaji);
                final Integer _tmpCollect;
                if (_cursor.isNull(_columnIndexOfCollect)) {
                    _tmpCollect = null;
                } else {
                    _tmpCollect = _cursor.getInt(_columnIndexOfCollect);
                }
                _item.setCollect(_tmpCollect);
                final Long _tmpStartTime;
                if (_cursor.isNull(_columnIndexOfStartTime)) {
                    _tmpStartTime = null;
                } else {
                    _tmpStartTime = _cursor.getLong(_columnIndexOfStartTime);
                }
                _item.setStartTime(_tmpStartTime);
                final Long _tmpEndTime;
                if (_cursor.isNull(_columnIndexOfEndTime)) {
                    _tmpEndTime = null;
                } else {
                    _tmpEndTime = _cursor.getLong(_columnIndexOfEndTime);
                }
                _item.setEndTime(_tmpEndTime);
                final int _tmpFamiliarity;
                _tmpFamiliarity = _cursor.getInt(_columnIndexOfFamiliarity);
                _item.setFamiliarity(_tmpFamiliarity);
                final Long _tmpFamiEndTime;
                if (_cursor.isNull(_columnIndexOfFamiEndTime)) {
                    _tmpFamiEndTime = null;
                } else {
                    _tmpFamiEndTime = _cursor.getLong(_columnIndexOfFamiEndTime);
                }
                _item.setFamiEndTime(_tmpFamiEndTime);
                final Integer _tmpReviewType;
                if (_cursor.isNull(_columnIndexOfReviewType)) {
                    _tmpReviewType = null;
                } else {
                    _tmpReviewType = _cursor.getInt(_columnIndexOfReviewType);
                }
                _item.setReviewType(_tmpReviewType);
                final Integer _tmpReview;
                if (_cursor.isNull(_columnIndexOfReview)) {
                    _tmpReview = null;
                } else {
                    _tmpReview = _cursor.getInt(_columnIndexOfReview);
                }
                _item.setReview(_tmpReview);
                final Integer _tmpErrorTimes;
                if (_cursor.isNull(_columnIndexOfErrorTimes)) {
                    _tmpErrorTimes = null;
                } else {
                    _tmpErrorTimes = _cursor.getInt(_columnIndexOfErrorTimes);
                }
                _item.setErrorTimes(_tmpErrorTimes);
                final Integer _tmpErrorShowTimes;
                if (_cursor.isNull(_columnIndexOfErrorShowTimes)) {
                    _tmpErrorShowTimes = null;
                } else {
                    _tmpErrorShowTimes = _cursor.getInt(_columnIndexOfErrorShowTimes);
                }
                _item.setErrorShowTimes(_tmpErrorShowTimes);
                final Long _tmpErrorEndTime;
                if (_cursor.isNull(_columnIndexOfErrorEndTime)) {
                    _tmpErrorEndTime = null;
                } else {
                    _tmpErrorEndTime = _cursor.getLong(_columnIndexOfErrorEndTime);
                }
                _item.setErrorEndTime(_tmpErrorEndTime);
                final Integer _tmpEasy;
                if (_cursor.isNull(_columnIndexOfEasy)) {
                    _tmpEasy = null;
                } else {
                    _tmpEasy = _cursor.getInt(_columnIndexOfEasy);
                }
                _item.setEasy(_tmpEasy);
                final boolean _tmpSync;
                final int _tmp;
                _tmp = _cursor.getInt(_columnIndexOfSync);
                _tmpSync = _tmp != 0;
                _item.setSync(_tmpSync);
                final String _tmpObjectId;
                _tmpObjectId = _cursor.getString(_columnIndexOfObjectId);
                _item.setObjectId(_tmpObjectId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is released, as in the other readers.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(final Kana kana) {
        database.assertNotSuspendingTransaction();
        // beginTransaction is paired with endTransaction in the finally. endTransaction commits
        // only if setTransactionSuccessful was reached; otherwise it rolls back.
        database.beginTransaction();
        try {
            // written through the UPDATE adapter, matched by rowId
            updateAdapter.handle(kana);
            // Reached only if handle returned without throwing, so a failed update is rolled back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertAll(final List<Kana> bookList) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // If any row breaks a constraint, OR ABORT raises an exception,
            // setTransactionSuccessful is skipped and endTransaction rolls back every row of this
            // call. For a list of three where the third conflicts, none of the three is kept.
            insertionAdapter.insert(bookList);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<Kana> getErrorList() {
        // NULL > 0 is not true in SQL, so rows whose errorTimes is NULL or 0 are left out. The
        // rest come highest count first, up to 150 rows; for stored counts 3, 0, NULL and 5, the
        // list is the row with 5, then the row with 3. Rows with equal counts have no fixed order.
        final String _sql = "SELECT * FROM kana WHERE errorTimes > 0 order by errorTimes desc limit 150";
        // The argument count is 0 because the SQL has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _columnIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _columnIndexOfHiragana = CursorUtil.getColumnIndexOrThrow(_cursor, "hiragana");
            final int _columnIndexOfKatakana = CursorUtil.getColumnIndexOrThrow(_cursor, "katakana");
            final int _columnIndexOfRomaji = CursorUtil.getColumnIndexOrThrow(_cursor, "romaji");
            final int _columnIndexOfCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "collect");
            final int _columnIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _columnIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            final int _columnIndexOfFamiliarity = CursorUtil.getColumnIndexOrThrow(_cursor, "familiarity");
            final int _columnIndexOfFamiEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "famiEndTime");
            final int _columnIndexOfReviewType = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewType");
            final int _columnIndexOfReview = CursorUtil.getColumnIndexOrThrow(_cursor, "review");
            final int _columnIndexOfErrorTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "errorTimes");
            final int _columnIndexOfErrorShowTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "errorShowTimes");
            final int _columnIndexOfErrorEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "errorEndTime");
            final int _columnIndexOfEasy = CursorUtil.getColumnIndexOrThrow(_cursor, "easy");
            final int _columnIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
            final int _columnIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
            // At most 150 rows because of the limit, whatever the table size.
            final List<Kana> _result = new ArrayList<Kana>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Kana _item;
                _item = new Kana();
                final Long _tmpRowId;
                if (_cursor.isNull(_columnIndexOfRowId)) {
                    _tmpRowId = null;
                } else {
                    _tmpRowId = _cursor.getLong(_columnIndexOfRowId);
                }
                _item.setRowId(_tmpRowId);
                final String _tmpHiragana;
                _tmpHiragana = _cursor.getString(_columnIndexOfHiragana);
                _item.setHiragana(_tmpHiragana);
                final String _tmpKatakana;
                _tmpKatakana = _cursor.getString(_columnIndexOfKatakana);
                _item.setKatakana(_tmpKatakana);
                final String _tmpRomaji;
                _tmpRomaji = _cursor.getString(_columnIndexOfRomaji);
                _item.setRomaji(_tmpRomaji);
                final Integer _tmpCollect;
                if (_cursor.isNull(_columnIndexOfCollect)) {
                    _tmpCollect = null;
                } else {
                    _tmpCollect = _cursor.getInt(_columnIndexOfCollect);
                }
                _item.setCollect(_tmpCollect);
                final Long _tmpStartTime;
                if (_cursor.isNull(_columnIndexOfStartTime)) {
                    _tmpStartTime = null;
                } else {
                    _tmpStartTime = _cursor.getLong(_columnIndexOfStartTime);
                }
                _item.setStartTime(_tmpStartTime);
                final Long _tmpEndTime;
                if (_cursor.isNull(_columnIndexOfEndTime)) {
                    _tmpEndTime = null;
                } else {
                    _tmpEndTime = _cursor.getLong(_columnIndexOfEndTime);
                }
                _item.setEndTime(_tmpEndTime);
                final int _tmpFamiliarity;
                _tmpFamiliarity = _cursor.getInt(_columnIndexOfFamiliarity);
                _item.setFamiliarity(_tmpFamiliarity);
                final Long _tmpFamiEndTime;
                if (_cursor.isNull(_columnIndexOfFamiEndTime)) {
                    _tmpFamiEndTime = null;
                } else {
                    _tmpFamiEndTime = _cursor.getLong(_columnIndexOfFamiEndTime);
                }
                _item.setFamiEndTime(_tmpFamiEndTime);
                final Integer _tmpReviewType;
                if (_cursor.isNull(_columnIndexOfReviewType)) {
                    _tmpReviewType = null;
                } else {
                    _tmpReviewType = _cursor.getInt(_columnIndexOfReviewType);
                }
                _item.setReviewType(_tmpReviewType);
                final Integer _tmpReview;
                if (_cursor.isNull(_columnIndexOfReview)) {
                    _tmpReview = null;
                } else {
                    _tmpReview = _cursor.getInt(_columnIndexOfReview);
                }
                _item.setReview(_tmpReview);
                final Integer _tmpErrorTimes;
                if (_cursor.isNull(_columnIndexOfErrorTimes)) {
                    _tmpErrorTimes = null;
                } else {
                    // The WHERE clause keeps only rows above 0, so the isNull branch above is
                    // never taken for this query.
                    _tmpErrorTimes = _cursor.getInt(_columnIndexOfErrorTimes);
                }
                _item.setErrorTimes(_tmpErrorTimes);
                final Integer _tmpErrorShowTimes;
                if (_cursor.isNull(_columnIndexOfErrorShowTimes)) {
                    _tmpErrorShowTimes = null;
                } else {
                    _tmpErrorShowTimes = _cursor.getInt(_columnIndexOfErrorShowTimes);
                }
                _item.setErrorShowTimes(_tmpErrorShowTimes);
                final Long _tmpErrorEndTime;
                if (_cursor.isNull(_columnIndexOfErrorEndTime)) {
                    _tmpErrorEndTime = null;
                } else {
                    _tmpErrorEndTime = _cursor.getLong(_columnIndexOfErrorEndTime);
                }
                _item.setErrorEndTime(_tmpErrorEndTime);
                final Integer _tmpEasy;
                if (_cursor.isNull(_columnIndexOfEasy)) {
                    _tmpEasy = null;
                } else {
                    _tmpEasy = _cursor.getInt(_columnIndexOfEasy);
                }
                _item.setEasy(_tmpEasy);
                final boolean _tmpSync;
                final int _tmp;
                _tmp = _cursor.getInt(_columnIndexOfSync);
                _tmpSync = _tmp != 0;
                _item.setSync(_tmpSync);
                final String _tmpObjectId;
                _tmpObjectId = _cursor.getString(_columnIndexOfObjectId);
                _item.setObjectId(_tmpObjectId);
                // Rows are appended in cursor order, which keeps the descending errorTimes order
                // of the SQL.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closed here on every path, including when the mapping throws partway through the
            // rows.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Kana> getCollectedList() {
        // Only collect equal to exactly 1 matches; 0, NULL or any other value is left out. The
        // query returns at most 150 rows and has no ORDER BY, so when more rows are collected it
        // does not define which 150 come back.
        final String _sql = "SELECT * FROM kana WHERE collect = 1 limit 150";
        // No bind arguments: the value 1 is written into the SQL text.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _columnIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _columnIndexOfHiragana = CursorUtil.getColumnIndexOrThrow(_cursor, "hiragana");
            final int _columnIndexOfKatakana = CursorUtil.getColumnIndexOrThrow(_cursor, "katakana");
            final int _columnIndexOfRomaji = CursorUtil.getColumnIndexOrThrow(_cursor, "romaji");
            final int _columnIndexOfCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "collect");
            final int _columnIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _columnIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            final int _columnIndexOfFamiliarity = CursorUtil.getColumnIndexOrThrow(_cursor, "familiarity");
            final int _columnIndexOfFamiEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "famiEndTime");
            final int _columnIndexOfReviewType = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewType");
            final int _columnIndexOfReview = CursorUtil.getColumnIndexOrThrow(_cursor, "review");
            final int _columnIndexOfErrorTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "errorTimes");
            final int _columnIndexOfErrorShowTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "errorShowTimes");
            final int _columnIndexOfErrorEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "errorEndTime");
            final int _columnIndexOfEasy = CursorUtil.getColumnIndexOrThrow(_cursor, "easy");
            final int _columnIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
            final int _columnIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
            final List<Kana> _result = new ArrayList<Kana>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Kana _item;
                _item = new Kana();
                final Long _tmpRowId;
                if (_cursor.isNull(_columnIndexOfRowId)) {
                    _tmpRowId = null;
                } else {
                    _tmpRowId = _cursor.getLong(_columnIndexOfRowId);
                }
                _item.setRowId(_tmpRowId);
                final String _tmpHiragana;
                _tmpHiragana = _cursor.getString(_columnIndexOfHiragana);
                _item.setHiragana(_tmpHiragana);
                final String _tmpKatakana;
                _tmpKatakana = _cursor.getString(_columnIndexOfKatakana);
                _item.setKatakana(_tmpKatakana);
                final String _tmpRomaji;
                _tmpRomaji = _cursor.getString(_columnIndexOfRomaji);
                _item.setRomaji(_tmpRomaji);
                final Integer _tmpCollect;
                if (_cursor.isNull(_columnIndexOfCollect)) {
                    _tmpCollect = null;
                } else {
                    // The WHERE clause makes collect 1 on every row here, so this branch always
                    // sets 1.
                    _tmpCollect = _cursor.getInt(_columnIndexOfCollect);
                }
                _item.setCollect(_tmpCollect);
                final Long _tmpStartTime;
                if (_cursor.isNull(_columnIndexOfStartTime)) {
                    _tmpStartTime = null;
                } else {
                    _tmpStartTime = _cursor.getLong(_columnIndexOfStartTime);
                }
                _item.setStartTime(_tmpStartTime);
                final Long _tmpEndTime;
                if (_cursor.isNull(_columnIndexOfEndTime)) {
                    _tmpEndTime = null;
                } else {
                    _tmpEndTime = _cursor.getLong(_columnIndexOfEndTime);
                }
                _item.setEndTime(_tmpEndTime);
                final int _tmpFamiliarity;
                _tmpFamiliarity = _cursor.getInt(_columnIndexOfFamiliarity);
                _item.setFamiliarity(_tmpFamiliarity);
                final Long _tmpFamiEndTime;
                if (_cursor.isNull(_columnIndexOfFamiEndTime)) {
                    _tmpFamiEndTime = null;
                } else {
                    _tmpFamiEndTime = _cursor.getLong(_columnIndexOfFamiEndTime);
                }
                _item.setFamiEndTime(_tmpFamiEndTime);
                final Integer _tmpReviewType;
                if (_cursor.isNull(_columnIndexOfReviewType)) {
                    _tmpReviewType = null;
                } else {
                    _tmpReviewType = _cursor.getInt(_columnIndexOfReviewType);
                }
                _item.setReviewType(_tmpReviewType);
                final Integer _tmpReview;
                if (_cursor.isNull(_columnIndexOfReview)) {
                    _tmpReview = null;
                } else {
                    _tmpReview = _cursor.getInt(_columnIndexOfReview);
                }
                _item.setReview(_tmpReview);
                final Integer _tmpErrorTimes;
                if (_cursor.isNull(_columnIndexOfErrorTimes)) {
                    _tmpErrorTimes = null;
                } else {
                    _tmpErrorTimes = _cursor.getInt(_columnIndexOfErrorTimes);
                }
                _item.setErrorTimes(_tmpErrorTimes);
                final Integer _tmpErrorShowTimes;
                if (_cursor.isNull(_columnIndexOfErrorShowTimes)) {
                    _tmpErrorShowTimes = null;
                } else {
                    _tmpErrorShowTimes = _cursor.getInt(_columnIndexOfErrorShowTimes);
                }
                _item.setErrorShowTimes(_tmpErrorShowTimes);
                final Long _tmpErrorEndTime;
                if (_cursor.isNull(_columnIndexOfErrorEndTime)) {
                    _tmpErrorEndTime = null;
                } else {
                    _tmpErrorEndTime = _cursor.getLong(_columnIndexOfErrorEndTime);
                }
                _item.setErrorEndTime(_tmpErrorEndTime);
                final Integer _tmpEasy;
                if (_cursor.isNull(_columnIndexOfEasy)) {
                    _tmpEasy = null;
                } else {
                    _tmpEasy = _cursor.getInt(_columnIndexOfEasy);
                }
                _item.setEasy(_tmpEasy);
                final boolean _tmpSync;
                final int _tmp;
                _tmp = _cursor.getInt(_columnIndexOfSync);
                _tmpSync = _tmp != 0;
                _item.setSync(_tmpSync);
                final String _tmpObjectId;
                _tmpObjectId = _cursor.getString(_columnIndexOfObjectId);
                _item.setObjectId(_tmpObjectId);
                // The list keeps cursor order, which this query does not fix.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Gives the pooled query back only after the cursor is closed, matching the order used
            // in the other readers.
            _statement.release();
        }
    }
}
