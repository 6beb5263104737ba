/*
 * Room database implementation for five tables (Kana, PunchInfo, RecitePlan, StudyRecord, Word).
 * createOpenHelper builds a RoomOpenHelper delegate that creates, drops, validates and opens the
 * schema, and passes it to whatever SQLite open-helper factory the configuration carries. When the
 * file opens, the delegate stores the handle and starts the invalidation tracker from
 * createInvalidationTracker, which watches the same five tables. clearAllTables empties every
 * table in one transaction, then checkpoints and vacuums the file. Each DAO accessor lazily
 * creates a single DAO per database object through double-checked locking on a volatile field.
 */
package com.selverel.cookbook.module.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.selverel.cookbook.dao.KanaDao;
import com.selverel.cookbook.dao.KanaDaoImpl;
import com.selverel.cookbook.dao.PunchInfoDao;
import com.selverel.cookbook.dao.PunchInfoDaoImpl;
import com.selverel.cookbook.dao.RecitePlanDao;
import com.selverel.cookbook.dao.RecitePlanDaoImpl;
import com.selverel.cookbook.dao.StudyRecordDao;
import com.selverel.cookbook.dao.StudyRecordDaoImpl;
import com.selverel.cookbook.dao.WordDao;
import com.selverel.cookbook.dao.WordDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Cached DAO instances, one per type. They are volatile so the unlocked null check in each
   * accessor only ever sees a fully built object that was written inside the synchronized block.
   */
  private volatile KanaDao kanaDao;

  private volatile PunchInfoDao punchInfoDao;

  private volatile RecitePlanDao recitePlanDao;

  private volatile StudyRecordDao studyRecordDao;

  private volatile WordDao wordDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. The first hash passed at the end must equal the one written into
    // room_master_table in createAllTables(), or Room refuses the file as a different schema. The second hash is
    // the legacy form Room also accepts.
    final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Room calls this when the file has no schema yet. IF NOT EXISTS means a repeated call
      // leaves existing tables and their rows untouched.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each CREATE TABLE must match the columns built in onValidateSchema() exactly, including NOT NULL and
        // primary-key position, or validation fails. A sole `rowId` key declared INTEGER aliases
        // SQLite's rowid, so inserting null assigns the next id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Kana` (`rowId` INTEGER, `hiragana` TEXT, `katakana` TEXT, `romaji` TEXT, `collect` INTEGER, `startTime` INTEGER, `endTime` INTEGER, `familiarity` INTEGER NOT NULL, `famiEndTime` INTEGER, `reviewType` INTEGER, `review` INTEGER, `errorTimes` INTEGER, `errorShowTimes` INTEGER, `errorEndTime` INTEGER, `easy` INTEGER, `sync` INTEGER NOT NULL, `objectId` TEXT, PRIMARY KEY(`rowId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PunchInfo` (`rowId` INTEGER, `userId` TEXT, `punchTime` INTEGER NOT NULL, `newWordNum` INTEGER NOT NULL, `reviewWordNum` INTEGER NOT NULL, `punchDays` INTEGER NOT NULL, `punchDuration` INTEGER NOT NULL, `objectId` TEXT, PRIMARY KEY(`rowId`))");
        // RecitePlan is keyed by the text column wordBookId rather than a rowId, so it gets no
        // auto-assigned id. A second row for the same word book collides on the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RecitePlan` (`objectId` TEXT, `createdAt` TEXT, `updatedAt` TEXT, `wordBookId` TEXT NOT NULL, `wordBookName` TEXT, `cover` TEXT, `totalWordNum` INTEGER NOT NULL, `dailyWordNum` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `learning` INTEGER NOT NULL, `totalRecitedNum` INTEGER NOT NULL, `todayRecitedNum` INTEGER NOT NULL, `lastSyncTime` INTEGER NOT NULL, PRIMARY KEY(`wordBookId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StudyRecord` (`rowId` INTEGER, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `newWordNum` INTEGER NOT NULL, `reviewWordNum` INTEGER NOT NULL, `studyType` INTEGER NOT NULL, `isSync` INTEGER NOT NULL, `objectId` TEXT, PRIMARY KEY(`rowId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Word` (`rowId` INTEGER, `wordId` TEXT, `wordbookId` TEXT, `oriWord` TEXT, `word` TEXT, `kana` TEXT, `romaji` TEXT, `tone` TEXT, `interpretation` TEXT, `partOfSpeech` TEXT, `exampleList` TEXT, `collect` INTEGER, `startTime` INTEGER, `endTime` INTEGER, `familiarity` INTEGER NOT NULL, `famiEndTime` INTEGER, `reviewType` INTEGER, `review` INTEGER, `errorTimes` INTEGER, `errorShowTimes` INTEGER, `errorEndTime` INTEGER, `easy` INTEGER, `sync` INTEGER NOT NULL, `objectId` TEXT, PRIMARY KEY(`rowId`))");
        // A one-row bookkeeping table from which Room reads identity_hash on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 combined with INSERT OR REPLACE keeps exactly one row, overwriting the
        // stored hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'eaab801c103d5a2ad07b9c785d53d166')");
      }

      // Room calls this when it falls back to a destructive migration. It drops only the entity
      // tables and leaves room_master_table for createAllTables to rewrite.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Kana`");
        _db.execSQL("DROP TABLE IF EXISTS `PunchInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `RecitePlan`");
        _db.execSQL("DROP TABLE IF EXISTS `StudyRecord`");
        _db.execSQL("DROP TABLE IF EXISTS `Word`");
        // mCallbacks may be null when no callbacks were registered, so every loop over it is
        // guarded. Callbacks are notified in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a brand-new file and does nothing except forward to the
      // registered callbacks.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored on the database before the tracker is set up and before any
        // callback receives it.
        mDatabase = _db;
        // Sets up change tracking on this connection so that observers of the five tables are
        // notified after writes.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Nothing to restore after a migration, because the schema creates no FTS triggers.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers before a migration runs. None of the tables created here
        // are FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Builds the expected TableInfo for each table and compares it with what TableInfo.read
      // finds in the file. Tables are checked in the order Kana, PunchInfo, RecitePlan,
      // StudyRecord, Word. The first mismatch returns a failure naming that table, and the tables
      // after it are not checked.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity of 17 equals the number of Kana columns.
        final HashMap<String, TableInfo.Column> _columnsKana = new HashMap<String, TableInfo.Column>(17);
        // The Column arguments are name, type affinity, notNull, primary-key position (1 means the
        // first key column, 0 means not part of the key), default value, and origin marker. For
        // example, familiarity below has notNull true to match NOT NULL in the CREATE TABLE.
        _columnsKana.put("rowId", new TableInfo.Column("rowId", "INTEGER", false, 1, null, 1));
        _columnsKana.put("hiragana", new TableInfo.Column("hiragana", "TEXT", false, 0, null, 1));
        _columnsKana.put("katakana", new TableInfo.Column("katakana", "TEXT", false, 0, null, 1));
        _columnsKana.put("romaji", new TableInfo.Column("romaji", "TEXT", false, 0, null, 1));
        _columnsKana.put("collect", new TableInfo.Column("collect", "INTEGER", false, 0, null, 1));
        _columnsKana.put("startTime", new TableInfo.Column("startTime", "INTEGER", false, 0, null, 1));
        _columnsKana.put("endTime", new TableInfo.Column("endTime", "INTEGER", false, 0, null, 1));
        _columnsKana.put("familiarity", new TableInfo.Column("familiarity", "INTEGER", true, 0, null, 1));
        _columnsKana.put("famiEndTime", new TableInfo.Column("famiEndTime", "INTEGER", false, 0, null, 1));
        _columnsKana.put("reviewType", new TableInfo.Column("reviewType", "INTEGER", false, 0, null, 1));
        _columnsKana.put("review", new TableInfo.Column("review", "INTEGER", false, 0, null, 1));
        _columnsKana.put("errorTimes", new TableInfo.Column("errorTimes", "INTEGER", false, 0, null, 1));
        _columnsKana.put("errorShowTimes", new TableInfo.Column("errorShowTimes", "INTEGER", false, 0, null, 1));
        _columnsKana.put("errorEndTime", new TableInfo.Column("errorEndTime", "INTEGER", false, 0, null, 1));
        _columnsKana.put("easy", new TableInfo.Column("easy", "INTEGER", false, 0, null, 1));
        _columnsKana.put("sync", new TableInfo.Column("sync", "INTEGER", true, 0, null, 1));
        _columnsKana.put("objectId", new TableInfo.Column("objectId", "TEXT", false, 0, null, 1));
        // The empty sets declare no foreign keys and no indices for Kana.
        final HashSet<TableInfo.ForeignKey> _foreignKeysKana = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKana = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKana = new TableInfo("Kana", _columnsKana, _foreignKeysKana, _indicesKana);
        // read inspects the table as it exists in the file. If the table is missing, the result
        // has no columns, so the comparison below fails.
        final TableInfo _existingKana = TableInfo.read(_db, "Kana");
        if (! _infoKana.equals(_existingKana)) {
          // The message gives the entity class followed by the expected and found descriptions.
          // Room places this text in the exception it throws when validation fails.
          return new RoomOpenHelper.ValidationResult(false, "Kana(com.selverel.cookbook.module.word.entity.Kana).\n"
                  + " Expected:\n" + _infoKana + "\n"
                  + " Found:\n" + _existingKana);
        }
        final HashMap<String, TableInfo.Column> _columnsPunchInfo = new HashMap<String, TableInfo.Column>(8);
        _columnsPunchInfo.put("rowId", new TableInfo.Column("rowId", "INTEGER", false, 1, null, 1));
        _columnsPunchInfo.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, 1));
        _columnsPunchInfo.put("punchTime", new TableInfo.Column("punchTime", "INTEGER", true, 0, null, 1));
        _columnsPunchInfo.put("newWordNum", new TableInfo.Column("newWordNum", "INTEGER", true, 0, null, 1));
        _columnsPunchInfo.put("reviewWordNum", new TableInfo.Column("reviewWordNum", "INTEGER", true, 0, null, 1));
        _columnsPunchInfo.put("punchDays", new TableInfo.Column("punchDays", "INTEGER", true, 0, null, 1));
        _columnsPunchInfo.put("punchDuration", new TableInfo.Column("punchDuration", "INTEGER", true, 0, null, 1));
        _columnsPunchInfo.put("objectId", new TableInfo.Column("objectId", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPunchInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPunchInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPunchInfo = new TableInfo("PunchInfo", _columnsPunchInfo, _foreignKeysPunchInfo, _indicesPunchInfo);
        final TableInfo _existingPunchInfo = TableInfo.read(_db, "PunchInfo");
        if (! _infoPunchInfo.equals(_existingPunchInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "PunchInfo(com.selverel.cookbook.module.word.entity.PunchInfo).\n"
                  + " Expected:\n" + _infoPunchInfo + "\n"
                  + " Found:\n" + _existingPunchInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsRecitePlan = new HashMap<String, TableInfo.Column>(14);
        _columnsRecitePlan.put("objectId", new TableInfo.Column("objectId", "TEXT", false, 0, null, 1));
        _columnsRecitePlan.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, 1));
        _columnsRecitePlan.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, 1));
        // wordBookId is the only RecitePlan column with primary-key position 1 and notNull true.
        // This matches PRIMARY KEY(wordBookId) and its NOT NULL in createAllTables.
        _columnsRecitePlan.put("wordBookId", new TableInfo.Column("wordBookId", "TEXT", true, 1, null, 1));
        _columnsRecitePlan.put("wordBookName", new TableInfo.Column("wordBookName", "TEXT", false, 0, null, 1));
        _columnsRecitePlan.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, 1));
        _columnsRecitePlan.put("totalWordNum", new TableInfo.Column("totalWordNum", "INTEGER", true, 0, null, 1));
        _columnsRecitePlan.put("dailyWordNum", new TableInfo.Column("dailyWordNum", "INTEGER", true, 0, null, 1));
        _columnsRecitePlan.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, 1));
        _columnsRecitePlan.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, 1));
        _columnsRecitePlan.put("learning", new TableInfo.Column("learning", "INTEGER", true, 0, null, 1));
        _columnsRecitePlan.put("totalRecitedNum", new TableInfo.Column("totalRecitedNum", "INTEGER", true, 0, null, 1));
        _columnsRecitePlan.put("todayRecitedNum", new TableInfo.Column("todayRecitedNum", "INTEGER", true, 0, null, 1));
        _columnsRecitePlan.put("lastSyncTime", new TableInfo.Column("lastSyncTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecitePlan = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecitePlan = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecitePlan = new TableInfo("RecitePlan", _columnsRecitePlan, _foreignKeysRecitePlan, _indicesRecitePlan);
        final TableInfo _existingRecitePlan = TableInfo.read(_db, "RecitePlan");
        if (! _infoRecitePlan.equals(_existingRecitePlan)) {
          return new RoomOpenHelper.ValidationResult(false, "RecitePlan(com.selverel.cookbook.module.word.entity.RecitePlan).\n"
                  + " Expected:\n" + _infoRecitePlan + "\n"
                  + " Found:\n" + _existingRecitePlan);
        }
        // Every StudyRecord column except rowId and objectId is declared notNull, matching the NOT
        // NULL columns in its CREATE TABLE.
        final HashMap<String, TableInfo.Column> _columnsStudyRecord = new HashMap<String, TableInfo.Column>(8);
        _columnsStudyRecord.put("rowId", new TableInfo.Column("rowId", "INTEGER", false, 1, null, 1));
        _columnsStudyRecord.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, 1));
        _columnsStudyRecord.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, 1));
        _columnsStudyRecord.put("newWordNum", new TableInfo.Column("newWordNum", "INTEGER", true, 0, null, 1));
        _columnsStudyRecord.put("reviewWordNum", new TableInfo.Column("reviewWordNum", "INTEGER", true, 0, null, 1));
        _columnsStudyRecord.put("studyType", new TableInfo.Column("studyType", "INTEGER", true, 0, null, 1));
        _columnsStudyRecord.put("isSync", new TableInfo.Column("isSync", "INTEGER", true, 0, null, 1));
        _columnsStudyRecord.put("objectId", new TableInfo.Column("objectId", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStudyRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStudyRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStudyRecord = new TableInfo("StudyRecord", _columnsStudyRecord, _foreignKeysStudyRecord, _indicesStudyRecord);
        final TableInfo _existingStudyRecord = TableInfo.read(_db, "StudyRecord");
        if (! _infoStudyRecord.equals(_existingStudyRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "StudyRecord(com.selverel.cookbook.module.word.entity.StudyRecord).\n"
                  + " Expected:\n" + _infoStudyRecord + "\n"
                  + " Found:\n" + _existingStudyRecord);
        }
        // Word repeats Kana's columns from collect through objectId with the same nullability, and
        // adds its own text columns ahead of them.
        final HashMap<String, TableInfo.Column> _columnsWord = new HashMap<String, TableInfo.Column>(24);
        _columnsWord.put("rowId", new TableInfo.Column("rowId", "INTEGER", false, 1, null, 1));
        _columnsWord.put("wordId", new TableInfo.Column("wordId", "TEXT", false, 0, null, 1));
        _columnsWord.put("wordbookId", new TableInfo.Column("wordbookId", "TEXT", false, 0, null, 1));
        _columnsWord.put("oriWord", new TableInfo.Column("oriWord", "TEXT", false, 0, null, 1));
        _columnsWord.put("word", new TableInfo.Column("word", "TEXT", false, 0, null, 1));
        _columnsWord.put("kana", new TableInfo.Column("kana", "TEXT", false, 0, null, 1));
        _columnsWord.put("romaji", new TableInfo.Column("romaji", "TEXT", false, 0, null, 1));
        _columnsWord.put("tone", new TableInfo.Column("tone", "TEXT", false, 0, null, 1));
        _columnsWord.put("interpretation", new TableInfo.Column("interpretation", "TEXT", false, 0, null, 1));
        _columnsWord.put("partOfSpeech", new TableInfo.Column("partOfSpeech", "TEXT", false, 0, null, 1));
        _columnsWord.put("exampleList", new TableInfo.Column("exampleList", "TEXT", false, 0, null, 1));
        _columnsWord.put("collect", new TableInfo.Column("collect", "INTEGER", false, 0, null, 1));
        _columnsWord.put("startTime", new TableInfo.Column("startTime", "INTEGER", false, 0, null, 1));
        _columnsWord.put("endTime", new TableInfo.Column("endTime", "INTEGER", false, 0, null, 1));
        _columnsWord.put("familiarity", new TableInfo.Column("familiarity", "INTEGER", true, 0, null, 1));
        _columnsWord.put("famiEndTime", new TableInfo.Column("famiEndTime", "INTEGER", false, 0, null, 1));
        _columnsWord.put("reviewType", new TableInfo.Column("reviewType", "INTEGER", false, 0, null, 1));
        _columnsWord.put("review", new TableInfo.Column("review", "INTEGER", false, 0, null, 1));
        _columnsWord.put("errorTimes", new TableInfo.Column("errorTimes", "INTEGER", false, 0, null, 1));
        _columnsWord.put("errorShowTimes", new TableInfo.Column("errorShowTimes", "INTEGER", false, 0, null, 1));
        _columnsWord.put("errorEndTime", new TableInfo.Column("errorEndTime", "INTEGER", false, 0, null, 1));
        _columnsWord.put("easy", new TableInfo.Column("easy", "INTEGER", false, 0, null, 1));
        _columnsWord.put("sync", new TableInfo.Column("sync", "INTEGER", true, 0, null, 1));
        _columnsWord.put("objectId", new TableInfo.Column("objectId", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWord = new TableInfo("Word", _columnsWord, _foreignKeysWord, _indicesWord);
        final TableInfo _existingWord = TableInfo.read(_db, "Word");
        if (! _infoWord.equals(_existingWord)) {
          return new RoomOpenHelper.ValidationResult(false, "Word(com.selverel.cookbook.module.word.entity.Word).\n"
                  + " Expected:\n" + _infoWord + "\n"
                  + " Found:\n" + _existingWord);
        }
        // Reached only when all five tables match. Room then goes on to open the database.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "eaab801c103d5a2ad07b9c785d53d166", "8e4d42fc5cdce415de70498d7aa5dcb4");
    // The RoomOpenHelper becomes the callback of an open helper built by the configured factory.
    // The factory controls how the file itself is opened (DatabaseManager passes an SQLCipher
    // one), while Room drives create, migrate, validate and open through the callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and only the five listed
    // tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Kana","PunchInfo","RecitePlan","StudyRecord","Word");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // A single transaction means that either all five tables are emptied, or, if a DELETE
      // throws, none of them are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Kana`");
      _db.execSQL("DELETE FROM `PunchInfo`");
      _db.execSQL("DELETE FROM `RecitePlan`");
      _db.execSQL("DELETE FROM `StudyRecord`");
      _db.execSQL("DELETE FROM `Word`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached. Otherwise it rolls
      // back.
      super.endTransaction();
      // A FULL checkpoint writes pending WAL content back into the main file before VACUUM shrinks
      // it. The cursor is closed immediately because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an enclosing transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation. The first read avoids locking once the DAO exists, and the
   * second check under the lock prevents two racing threads from each creating one. The four
   * accessors below follow the same pattern.
   */
  @Override
  public KanaDao conversationDao() {
    if (kanaDao != null) {
      return kanaDao;
    } else {
      synchronized(this) {
        if(kanaDao == null) {
          kanaDao = new KanaDaoImpl(this);
        }
        return kanaDao;
      }
    }
  }

  @Override
  public PunchInfoDao dictionaryDao() {
    if (punchInfoDao != null) {
      return punchInfoDao;
    } else {
      synchronized(this) {
        if(punchInfoDao == null) {
          punchInfoDao = new PunchInfoDaoImpl(this);
        }
        return punchInfoDao;
      }
    }
  }

  @Override
  public RecitePlanDao favoriteDao() {
    if (recitePlanDao != null) {
      return recitePlanDao;
    } else {
      synchronized(this) {
        if(recitePlanDao == null) {
          recitePlanDao = new RecitePlanDaoImpl(this);
        }
        return recitePlanDao;
      }
    }
  }

  @Override
  public StudyRecordDao lessonDao() {
    if (studyRecordDao != null) {
      return studyRecordDao;
    } else {
      synchronized(this) {
        if(studyRecordDao == null) {
          studyRecordDao = new StudyRecordDaoImpl(this);
        }
        return studyRecordDao;
      }
    }
  }

  @Override
  public WordDao reviewDao() {
    if (wordDao != null) {
      return wordDao;
    } else {
      synchronized(this) {
        if(wordDao == null) {
          wordDao = new WordDao_Impl(this);
        }
        return wordDao;
      }
    }
  }
}
