/*
 * Maps StudyRecord objects to and from the StudyRecord table through Room statement adapters and
 * cursor helpers. The constructor builds the SQL adapters once over the shared RoomDatabase.
 * insert and insertAll run the insert adapter inside a transaction, and queryAll reads rows back
 * into new StudyRecord objects. All three public methods assert they are off the main thread
 * before touching the database, so callers must run them on a background thread.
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

import com.selverel.cookbook.module.word.entity.StudyRecord;

import java.util.ArrayList;
import java.util.List;

public final class StudyRecordDaoImpl implements StudyRecordDao {
  /**
   * Owns the connection and the transactions; each adapter below compiles its statement against
   * it.
   */
  private final RoomDatabase database;

  /**
   * Binds one StudyRecord into the eight placeholders of the INSERT OR REPLACE statement.
   */
  private final EntityInsertionAdapter<StudyRecord> insertionAdapter;

  /**
   * Binds all eight columns, then binds rowId again for the WHERE clause of the UPDATE statement.
   */
  private final EntityDeletionOrUpdateAdapter<StudyRecord> updateAdapter;

  public StudyRecordDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<StudyRecord>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, StudyRecord value) {
        // rowId is a boxed Long, so null is bound as SQL NULL explicitly; passing it to bindLong
        // would unbox null and throw NullPointerException.
        if (value.getRowId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getRowId());
        }
        statement.bindLong(2, value.getStartTime());

        statement.bindLong(3, value.getEndTime());

        statement.bindLong(4, value.getNewWordNum());

        statement.bindLong(5, value.getReviewWordNum());

        statement.bindLong(6, value.getStudyType());

        // SQLite has no boolean type, so isSync is stored as 1 for true and 0 for false; queryAll
        // turns it back into a boolean with != 0.
        final int _tmp;
        _tmp = value.getIsSync() ? 1 : 0;
        statement.bindLong(7, _tmp);

        // A null objectId is bound as SQL NULL rather than passed to bindString.
        if (value.getObjectId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getObjectId());
        }
      }

      @Override
      public String createQuery() {
        // OR REPLACE makes a constraint conflict, such as a duplicate rowId, replace the stored row
        // instead of failing the statement.
        return "INSERT OR REPLACE INTO `StudyRecord` (`rowId`,`startTime`,`endTime`,`newWordNum`,`reviewWordNum`,`studyType`,`isSync`,`objectId`) VALUES (?,?,?,?,?,?,?,?)";
      }
    };
    new EntityDeletionOrUpdateAdapter<StudyRecord>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, StudyRecord value) {
        if (value.getRowId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getRowId());
        }
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `StudyRecord` WHERE `rowId` = ?";
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<StudyRecord>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, StudyRecord value) {
        if (value.getRowId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getRowId());
        }
        statement.bindLong(2, value.getStartTime());

        statement.bindLong(3, value.getEndTime());

        statement.bindLong(4, value.getNewWordNum());

        statement.bindLong(5, value.getReviewWordNum());

        statement.bindLong(6, value.getStudyType());

        final int _tmp;
        _tmp = value.getIsSync() ? 1 : 0;
        statement.bindLong(7, _tmp);

        if (value.getObjectId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getObjectId());
        }

        // Placeholder 9 is the WHERE key, so the row is matched by rowId; the bind positions must
        // follow the ? order in createQuery.
        if (value.getRowId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, value.getRowId());
        }
      }

      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation aborts this statement and undoes its changes,
        // unlike the REPLACE used for inserts.
        return "UPDATE OR ABORT `StudyRecord` SET `rowId` = ?,`startTime` = ?,`endTime` = ?,`newWordNum` = ?,`reviewWordNum` = ?,`studyType` = ?,`isSync` = ?,`objectId` = ? WHERE `rowId` = ?";
      }
    };
  }

  @Override
  public void insert(StudyRecord record) {
    // Room throws here if the call is made on the main thread.
    database.assertNotMainThread();
    // The insert is committed only if setTransactionSuccessful is reached; if insert throws,
    // endTransaction in finally rolls it back.
    database.beginTransaction();
    try {
      insertionAdapter.insert(record);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insertAll(List<StudyRecord> records) {
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure part way through leaves none of
      // these records stored.
      insertionAdapter.insert(records);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<StudyRecord> queryAll() {
    // Returns at most 10 rows whose isSync is 0; with no ORDER BY, the order of the rows is not
    // fixed.
    final String _sql = "SELECT * FROM studyrecord WHERE isSync = 0 limit 10";
    // Zero arguments, since the query has no placeholders; the statement comes from a pool and is
    // released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column indexes are looked up once by name before the loop; getColumnIndexOrThrow throws if
      // a column is missing.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfNewWordNum = CursorUtil.getColumnIndexOrThrow(_cursor, "newWordNum");
      final int _cursorIndexOfReviewWordNum = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewWordNum");
      final int _cursorIndexOfStudyType = CursorUtil.getColumnIndexOrThrow(_cursor, "studyType");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isSync");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      // Sized to the row count, which the LIMIT caps at 10.
      final List<StudyRecord> _result = new ArrayList<StudyRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StudyRecord _item;
        _item = new StudyRecord();
        final Long _tmpRowId;
        // Checked with isNull first so that a NULL rowId stays null instead of being read as a
        // number.
        if (_cursor.isNull(_cursorIndexOfRowId)) {
          _tmpRowId = null;
        } else {
          _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        }
        _item.setRowId(_tmpRowId);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.setEndTime(_tmpEndTime);
        final int _tmpNewWordNum;
        _tmpNewWordNum = _cursor.getInt(_cursorIndexOfNewWordNum);
        _item.setNewWordNum(_tmpNewWordNum);
        final int _tmpReviewWordNum;
        _tmpReviewWordNum = _cursor.getInt(_cursorIndexOfReviewWordNum);
        _item.setReviewWordNum(_tmpReviewWordNum);
        final int _tmpStudyType;
        _tmpStudyType = _cursor.getInt(_cursorIndexOfStudyType);
        _item.setStudyType(_tmpStudyType);
        final boolean _tmpIsSync;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSync);
        // Any non-zero stored value reads as true, e.g. 1 gives true and 0 gives false.
        _tmpIsSync = _tmp != 0;
        _item.setIsSync(_tmpIsSync);
        final String _tmpObjectId;
        _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
        _item.setObjectId(_tmpObjectId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
