/*
 * Maps Word objects to and from rows of the `Word` table for paged lists, filtered lists, a rowId
 * lookup and per-wordbook counts. The constructor builds insertion, update and deletion adapters
 * over one RoomDatabase, and each write method runs a single adapter call inside a transaction, so
 * a batch commits or rolls back whole. Each read acquires a pooled RoomSQLiteQuery, binds
 * arguments by position and runs it; list and lookup reads then find columns by name and copy rows
 * into new Word objects, while counts read one long. Cursor and query are released in finally. Two
 * shared converters turn part of speech and example lists into text and back.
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

import com.selverel.cookbook.module.word.entity.ExampleJsonConverter;
import com.selverel.cookbook.module.word.entity.PartOfSpeechConverter;
import com.selverel.cookbook.module.word.entity.Word;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds two converters, one RoomDatabase and three entity adapters, all final and created once per
 * instance, then shared by every call; an instance is tied to the database passed to its
 * constructor. Suppressing the unchecked and deprecation warnings affects compilation only, not
 * behaviour at run time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WordDao_Impl implements WordDao {
  // Converts the part-of-speech value to text on write (toIllustration, stored in column 10) and
  // back on read (fromIllustration). The same instance serves both directions, so a Word only
  // survives a save-and-load cycle unchanged if these two methods undo each other; what they do
  // with null is left to the converter.
  private final PartOfSpeechConverter __partOfSpeechConverter = new PartOfSpeechConverter();

  // Converts the example list to a JSON string for the `exampleList` column and parses it back on
  // every read. Writes and reads rely on this one instance, so changing the JSON shape it produces
  // also changes what every query method must parse from rows already stored.
  private final ExampleJsonConverter __exampleListConverter = new ExampleJsonConverter();

  // Database handle every method goes through: write methods open and close transactions on it,
  // read methods pass it to DBUtil.query, and the three adapters are built over it, so they write
  // to the same database the queries read.
  private final RoomDatabase __db;

  // Inserts Word rows using the 24-column statement from its createQuery and the bind method
  // below; insertWords is its only caller in this class.
  private final EntityInsertionAdapter<Word> __insertionAdapterOfWord;

  // Updates a stored row matched by rowId; shared by updateWord for one Word and updateWords for a
  // list, so both paths bind columns the same way.
  private final EntityDeletionOrUpdateAdapter<Word> __updateAdapterOfWord;

  // Deletes rows matched by rowId only; deleteWords is its caller, and no other field of the
  // passed Word affects which row is removed.
  private final EntityDeletionOrUpdateAdapter<Word> __deletionAdapterOfWord;

  // Builds the three adapters as anonymous subclasses whose createQuery supplies the SQL and whose
  // bind fills placeholders from a Word. It only creates objects and runs no SQL itself; because
  // the fields are final and set here, every write method finds its adapter ready.
  public WordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR ABORT makes a constraint conflict, such as a duplicate key, abort the current statement
    // with an exception instead of replacing or skipping the row; insertWords then never marks its
    // transaction successful, so the whole batch is rolled back.
    this.__insertionAdapterOfWord = new EntityInsertionAdapter<Word>(__db) {
      @Override
      public String createQuery() {
        // Column list and placeholder order must line up with the bind indexes below: `rowId` is
        // 1, `wordId` 2 and so on to `objectId` 24. Adding or moving a column means changing this
        // string and every bind index together, or values land in the wrong columns. The
        // backquoted `Word` here and the lowercase word in the queries name the same table because
        // SQLite compares table names case-insensitively.
        return "INSERT OR ABORT INTO `Word` (`rowId`,`wordId`,`wordbookId`,`oriWord`,`word`,`kana`,`romaji`,`tone`,`interpretation`,`partOfSpeech`,`exampleList`,`collect`,`startTime`,`endTime`,`familiarity`,`famiEndTime`,`reviewType`,`review`,`errorTimes`,`errorShowTimes`,`errorEndTime`,`easy`,`sync`,`objectId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 24 from one Word. Boxed numeric fields get a null check because
      // bindLong takes a primitive long: passing a null Long or Integer would throw
      // NullPointerException on unboxing, so NULL is bound explicitly instead.
      @Override
      public void bind(SupportSQLiteStatement stmt, Word value) {
        // A null rowId stores NULL in column 1; if that column is an INTEGER PRIMARY KEY, SQLite
        // then assigns a new key, whereas a set rowId inserts with that exact key and aborts if
        // the key is already taken.
        if (value.getRowId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getRowId());
        }
        if (value.getWordId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getWordId());
        }
        if (value.getWordbookId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWordbookId());
        }
        if (value.getOriWord() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOriWord());
        }
        if (value.getWord() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getWord());
        }
        if (value.getKana() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getKana());
        }
        if (value.getRomaji() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRomaji());
        }
        if (value.getTone() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTone());
        }
        if (value.getInterpretation() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getInterpretation());
        }
        // The part-of-speech value is turned into a string before binding; a null result from the
        // converter stores NULL, any other result is stored as text in column 10.
        final String _tmp;
        _tmp = __partOfSpeechConverter.toIllustration(value.getPartOfSpeech());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        final String _tmp_1;
        // The example list is serialised with the shared JSON converter; only a null return
        // becomes NULL in column 11, so an empty list is stored as whatever text the converter
        // makes of it.
        _tmp_1 = __exampleListConverter.toJson(value.getExampleList());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        if (value.getCollect() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getCollect());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getStartTime());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getEndTime());
        }
        // Familiarity is bound without a null branch, unlike the fields around it, and every query
        // reads it back with getInt into an int, so the column is handled as a plain number in
        // both directions.
        stmt.bindLong(15, value.getFamiliarity());
        if (value.getFamiEndTime() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getFamiEndTime());
        }
        if (value.getReviewType() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getReviewType());
        }
        if (value.getReview() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getReview());
        }
        if (value.getErrorTimes() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getErrorTimes());
        }
        if (value.getErrorShowTimes() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getErrorShowTimes());
        }
        if (value.getErrorEndTime() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getErrorEndTime());
        }
        if (value.getEasy() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getEasy());
        }
        final int _tmp_2;
        // The boolean sync flag is stored as 1 for true and 0 for false; reads treat any non-zero
        // value as true, and getWordsLimit selects rows where this column equals 0.
        _tmp_2 = value.isSync() ? 1 : 0;
        stmt.bindLong(23, _tmp_2);
        // objectId is the last placeholder, 24; the update adapter reuses the same 1-to-24 layout
        // and adds one more index after it.
        if (value.getObjectId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getObjectId());
        }
      }
    };
    // Writes all 24 columns of an existing row, located by its rowId. Every column is overwritten,
    // so the Word passed in replaces the stored values wholesale; fields left null in that object
    // become NULL in the row.
    this.__updateAdapterOfWord = new EntityDeletionOrUpdateAdapter<Word>(__db) {
      @Override
      public String createQuery() {
        // Twenty-five placeholders: 1 to 24 mirror the insert column order and 25 feeds the WHERE
        // clause. Setting `rowId` to the value it is matched on leaves the key unchanged. OR ABORT
        // turns a constraint conflict into an exception for the current statement.
        return "UPDATE OR ABORT `Word` SET `rowId` = ?,`wordId` = ?,`wordbookId` = ?,`oriWord` = ?,`word` = ?,`kana` = ?,`romaji` = ?,`tone` = ?,`interpretation` = ?,`partOfSpeech` = ?,`exampleList` = ?,`collect` = ?,`startTime` = ?,`endTime` = ?,`familiarity` = ?,`famiEndTime` = ?,`reviewType` = ?,`review` = ?,`errorTimes` = ?,`errorShowTimes` = ?,`errorEndTime` = ?,`easy` = ?,`sync` = ?,`objectId` = ? WHERE `rowId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Word value) {
        // Index 1 sets rowId to the object's own value; because index 25 uses the same value to
        // find the row, a non-null rowId is written back unchanged.
        if (value.getRowId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getRowId());
        }
        if (value.getWordId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getWordId());
        }
        if (value.getWordbookId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWordbookId());
        }
        if (value.getOriWord() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOriWord());
        }
        if (value.getWord() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getWord());
        }
        if (value.getKana() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getKana());
        }
        if (value.getRomaji() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRomaji());
        }
        if (value.getTone() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTone());
        }
        if (value.getInterpretation() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getInterpretation());
        }
        // Same conversion as in the insertion bind; the two bind methods must stay identical for
        // indexes 1 to 24 or inserted and updated rows would store fields differently.
        final String _tmp;
        _tmp = __partOfSpeechConverter.toIllustration(value.getPartOfSpeech());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __exampleListConverter.toJson(value.getExampleList());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        if (value.getCollect() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getCollect());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getStartTime());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getEndTime());
        }
        stmt.bindLong(15, value.getFamiliarity());
        if (value.getFamiEndTime() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getFamiEndTime());
        }
        if (value.getReviewType() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getReviewType());
        }
        if (value.getReview() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getReview());
        }
        if (value.getErrorTimes() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getErrorTimes());
        }
        if (value.getErrorShowTimes() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getErrorShowTimes());
        }
        if (value.getErrorEndTime() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getErrorEndTime());
        }
        if (value.getEasy() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getEasy());
        }
        final int _tmp_2;
        _tmp_2 = value.isSync() ? 1 : 0;
        stmt.bindLong(23, _tmp_2);
        if (value.getObjectId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getObjectId());
        }
        // Index 25 binds the WHERE value. Example: a Word with rowId 7 binds 7 at index 1 and at
        // index 25, giving SET `rowId` = 7, ... WHERE `rowId` = 7. With a null rowId both bind
        // NULL, the comparison `rowId` = NULL is never true in SQL, and no row is updated.
        if (value.getRowId() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getRowId());
        }
      }
    };
    // Removes rows by key alone; the bind fills a single placeholder, so the other fields of the
    // Word may hold any values.
    this.__deletionAdapterOfWord = new EntityDeletionOrUpdateAdapter<Word>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Word` WHERE `rowId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Word value) {
        // A null rowId binds NULL, and since `rowId` = NULL matches no row in SQL, deleting an
        // unsaved Word removes nothing and raises no error.
        if (value.getRowId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getRowId());
        }
      }
    };
  }

  // Updates one Word inside its own transaction. If the Word's rowId matches no row, handle
  // changes nothing and the transaction still commits; the affected-row count that handle returns
  // is not passed on to the caller.
  @Override
  public void updateWord(Word word) {
    // Room's guard, run before the transaction opens, against issuing this blocking call from
    // inside a suspending transaction; the same check precedes the database work of every method
    // in this class.
    __db.assertNotSuspendingTransaction();
    // Opening the transaction before the try keeps the endTransaction in finally paired with a
    // begin that really happened; if beginTransaction itself throws, no end is attempted.
    __db.beginTransaction();
    try {
      __updateAdapterOfWord.handle(word);
      // Reached only when the adapter call returned normally; endTransaction commits only after
      // this mark, so any exception from the adapter skips it and the work is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure, so the transaction is not left open on this thread even
      // when the update throws.
      __db.endTransaction();
    }
  }

  // Inserts the whole list in one transaction, so either all Words are stored or, if one insert
  // aborts on a conflict, none are. An empty list runs no insert statements and commits an empty
  // transaction.
  @Override
  public void insertWords(List<Word> words) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert iterates the list and binds each Word onto the same prepared statement, executing
      // it once per element in list order.
      __insertionAdapterOfWord.insert(words);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates each listed Word by rowId within a single transaction; Words whose rowId matches no
  // row change nothing and do not stop the rest.
  @Override
  public void updateWords(List<Word> words) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per element and sums the affected-row counts; that
      // total is discarded here. Example: two stored Words plus one with a null rowId give a total
      // of 2, and the call still commits.
      __updateAdapterOfWord.handleMultiple(words);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every listed Word by rowId in one transaction; duplicates in the list are harmless
  // because the second delete of the same key matches nothing.
  @Override
  public void deleteWords(List<Word> words) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A failure part-way leaves the transaction unmarked, so rows deleted earlier in the same
      // call are restored by the rollback.
      __deletionAdapterOfWord.handleMultiple(words);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns up to limit Words of one wordbook, skipping the first offset matches. Example: limit
  // 20 and offset 40 returns the 41st to 60th matching rows, or fewer when the wordbook runs out;
  // an offset past the end yields an empty list, not null.
  @Override
  public List<Word> getAllWordsPage(String wordbookId, int limit, int offset) {
    // No ORDER BY is given, so the order of rows, and with it which rows land on which page, is
    // whatever SQLite returns for this query.
    final String _sql = "SELECT * FROM word where wordbookId = ? limit ? offset ?";
    // acquire takes a query object from Room's shared pool sized for three arguments; it must be
    // handed back with release, which the finally block below does after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null wordbookId binds NULL, and `wordbookId` = NULL is never true in SQL, so a null id
    // returns an empty list rather than words without a wordbook.
    if (wordbookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, wordbookId);
    }
    _argIndex = 2;
    // limit and offset bind as integers. SQLite reads a negative LIMIT as no upper bound and a
    // negative OFFSET as zero, so limit -1 with offset 0 returns every word of the wordbook.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    // Runs the bound query on __db; the false argument asks for the cursor as returned rather than
    // a copied one, and null supplies no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per call rather than per row;
      // getColumnIndexOrThrow throws if a name is missing, so a table lacking any of these 24
      // columns fails here before any Word is built.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfWordId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordId");
      final int _cursorIndexOfWordbookId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordbookId");
      final int _cursorIndexOfOriWord = CursorUtil.getColumnIndexOrThrow(_cursor, "oriWord");
      final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
      final int _cursorIndexOfKana = CursorUtil.getColumnIndexOrThrow(_cursor, "kana");
      final int _cursorIndexOfRomaji = CursorUtil.getColumnIndexOrThrow(_cursor, "romaji");
      final int _cursorIndexOfTone = CursorUtil.getColumnIndexOrThrow(_cursor, "tone");
      final int _cursorIndexOfInterpretation = CursorUtil.getColumnIndexOrThrow(_cursor, "interpretation");
      final int _cursorIndexOfPartOfSpeech = CursorUtil.getColumnIndexOrThrow(_cursor, "partOfSpeech");
      final int _cursorIndexOfExampleList = CursorUtil.getColumnIndexOrThrow(_cursor, "exampleList");
      final int _cursorIndexOfCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "collect");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfFamiliarity = CursorUtil.getColumnIndexOrThrow(_cursor, "familiarity");
      final int _cursorIndexOfFamiEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "famiEndTime");
      final int _cursorIndexOfReviewType = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewType");
      final int _cursorIndexOfReview = CursorUtil.getColumnIndexOrThrow(_cursor, "review");
      final int _cursorIndexOfErrorTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "errorTimes");
      final int _cursorIndexOfErrorShowTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "errorShowTimes");
      final int _cursorIndexOfErrorEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "errorEndTime");
      final int _cursorIndexOfEasy = CursorUtil.getColumnIndexOrThrow(_cursor, "easy");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      // Presizing with getCount avoids regrowing the list; a page of 20 rows starts with capacity
      // 20 and needs no resizing as rows are added.
      final List<Word> _result = new ArrayList<Word>(_cursor.getCount());
      // A fresh cursor sits before the first row, so an empty result skips the body and returns
      // the empty list.
      while (_cursor.moveToNext()) {
        final Word _item;
        // A new Word per row, filled through setters with exactly the 24 columns, in column order.
        _item = new Word();
        final Long _tmpRowId;
        // getLong returns a primitive, so the isNull test is what keeps a stored NULL rowId as a
        // null Long instead of a number.
        if (_cursor.isNull(_cursorIndexOfRowId)) {
          _tmpRowId = null;
        } else {
          _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        }
        _item.setRowId(_tmpRowId);
        final String _tmpWordId;
        // Text columns are read with getString directly, with no isNull test, unlike the boxed
        // numeric columns.
        _tmpWordId = _cursor.getString(_cursorIndexOfWordId);
        _item.setWordId(_tmpWordId);
        final String _tmpWordbookId;
        _tmpWordbookId = _cursor.getString(_cursorIndexOfWordbookId);
        _item.setWordbookId(_tmpWordbookId);
        final String _tmpOriWord;
        _tmpOriWord = _cursor.getString(_cursorIndexOfOriWord);
        _item.setOriWord(_tmpOriWord);
        final String _tmpWord;
        _tmpWord = _cursor.getString(_cursorIndexOfWord);
        _item.setWord(_tmpWord);
        final String _tmpKana;
        _tmpKana = _cursor.getString(_cursorIndexOfKana);
        _item.setKana(_tmpKana);
        final String _tmpRomaji;
        _tmpRomaji = _cursor.getString(_cursorIndexOfRomaji);
        _item.setRomaji(_tmpRomaji);
        final String _tmpTone;
        _tmpTone = _cursor.getString(_cursorIndexOfTone);
        _item.setTone(_tmpTone);
        final String _tmpInterpretation;
        _tmpInterpretation = _cursor.getString(_cursorIndexOfInterpretation);
        _item.setInterpretation(_tmpInterpretation);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPartOfSpeech);
        // The raw text is handed to the shared converter, which decides what a NULL column or
        // unexpected text becomes.
        _item.setPartOfSpeech(__partOfSpeechConverter.fromIllustration(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfExampleList);
        // The stored JSON is parsed back into the example list once per row, so a page of 20 rows
        // parses 20 JSON strings.
        _item.setExampleList(__exampleListConverter.fromJson(_tmp_1));
        final Integer _tmpCollect;
        if (_cursor.isNull(_cursorIndexOfCollect)) {
          _tmpCollect = null;
        } else {
          _tmpCollect = _cursor.getInt(_cursorIndexOfCollect);
        }
        _item.setCollect(_tmpCollect);
        final Long _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _item.setStartTime(_tmpStartTime);
        final Long _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        }
        _item.setEndTime(_tmpEndTime);
        final int _tmpFamiliarity;
        // Familiarity is read as a primitive int with no isNull test, matching the unconditional
        // bind on the write side.
        _tmpFamiliarity = _cursor.getInt(_cursorIndexOfFamiliarity);
        _item.setFamiliarity(_tmpFamiliarity);
        final Long _tmpFamiEndTime;
        if (_cursor.isNull(_cursorIndexOfFamiEndTime)) {
          _tmpFamiEndTime = null;
        } else {
          _tmpFamiEndTime = _cursor.getLong(_cursorIndexOfFamiEndTime);
        }
        _item.setFamiEndTime(_tmpFamiEndTime);
        final Integer _tmpReviewType;
        if (_cursor.isNull(_cursorIndexOfReviewType)) {
          _tmpReviewType = null;
        } else {
          _tmpReviewType = _cursor.getInt(_cursorIndexOfReviewType);
        }
        _item.setReviewType(_tmpReviewType);
        final Integer _tmpReview;
        if (_cursor.isNull(_cursorIndexOfReview)) {
          _tmpReview = null;
        } else {
          _tmpReview = _cursor.getInt(_cursorIndexOfReview);
        }
        _item.setReview(_tmpReview);
        final Integer _tmpErrorTimes;
        if (_cursor.isNull(_cursorIndexOfErrorTimes)) {
          _tmpErrorTimes = null;
        } else {
          _tmpErrorTimes = _cursor.getInt(_cursorIndexOfErrorTimes);
        }
        _item.setErrorTimes(_tmpErrorTimes);
        final Integer _tmpErrorShowTimes;
        if (_cursor.isNull(_cursorIndexOfErrorShowTimes)) {
          _tmpErrorShowTimes = null;
        } else {
          _tmpErrorShowTimes = _cursor.getInt(_cursorIndexOfErrorShowTimes);
        }
        _item.setErrorShowTimes(_tmpErrorShowTimes);
        final Long _tmpErrorEndTime;
        if (_cursor.isNull(_cursorIndexOfErrorEndTime)) {
          _tmpErrorEndTime = null;
        } else {
          _tmpErrorEndTime = _cursor.getLong(_cursorIndexOfErrorEndTime);
        }
        _item.setErrorEndTime(_tmpErrorEndTime);
        final Integer _tmpEasy;
        if (_cursor.isNull(_cursorIndexOfEasy)) {
          _tmpEasy = null;
        } else {
          _tmpEasy = _cursor.getInt(_cursorIndexOfEasy);
        }
        _item.setEasy(_tmpEasy);
        final boolean _tmpSync;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSync);
        // Any non-zero value reads as true; only 0 reads as false. Example: a stored 2 becomes
        // true, and saving that Word again writes 1.
        _tmpSync = _tmp_2 != 0;
        _item.setSync(_tmpSync);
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

  // Pages through words of a wordbook whose startTime is exactly 0, with the same limit and offset
  // meaning as getAllWordsPage: limit 10, offset 0 returns at most the first 10 such rows.
  @Override
  public List<Word> getNewWords(String wordbookId, int limit, int offset) {
    // startTime = 0 excludes rows whose startTime is NULL as well as any non-zero value, since
    // NULL never equals 0 in SQL. No ORDER BY is given, so page boundaries follow SQLite's return
    // order.
    final String _sql = "SELECT * FROM word where wordbookId = ? and startTime = 0 limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // As in the other wordbook queries, binding NULL here produces an empty list rather than an
    // exception.
    if (wordbookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, wordbookId);
    }
    _argIndex = 2;
    // Placeholder order in the SQL is wordbookId, limit, offset, matching indexes 1, 2 and 3;
    // swapping limit and offset here would swap page size and skip count without any error.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // If a column is renamed in the schema, this list of lookups and the setter mapping below
      // must change with it, or the call throws before reading any row.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfWordId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordId");
      final int _cursorIndexOfWordbookId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordbookId");
      final int _cursorIndexOfOriWord = CursorUtil.getColumnIndexOrThrow(_cursor, "oriWord");
      final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
      final int _cursorIndexOfKana = CursorUtil.getColumnIndexOrThrow(_cursor, "kana");
      final int _cursorIndexOfRomaji = CursorUtil.getColumnIndexOrThrow(_cursor, "romaji");
      final int _cursorIndexOfTone = CursorUtil.getColumnIndexOrThrow(_cursor, "tone");
      final int _cursorIndexOfInterpretation = CursorUtil.getColumnIndexOrThrow(_cursor, "interpretation");
      final int _cursorIndexOfPartOfSpeech = CursorUtil.getColumnIndexOrThrow(_cursor, "partOfSpeech");
      final int _cursorIndexOfExampleList = CursorUtil.getColumnIndexOrThrow(_cursor, "exampleList");
      final int _cursorIndexOfCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "collect");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfFamiliarity = CursorUtil.getColumnIndexOrThrow(_cursor, "familiarity");
      final int _cursorIndexOfFamiEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "famiEndTime");
      final int _cursorIndexOfReviewType = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewType");
      final int _cursorIndexOfReview = CursorUtil.getColumnIndexOrThrow(_cursor, "review");
      final int _cursorIndexOfErrorTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "errorTimes");
      final int _cursorIndexOfErrorShowTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "errorShowTimes");
      final int _cursorIndexOfErrorEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "errorEndTime");
      final int _cursorIndexOfEasy = CursorUtil.getColumnIndexOrThrow(_cursor, "easy");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final List<Word> _result = new ArrayList<Word>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Word _item;
        _item = new Word();
        final Long _tmpRowId;
        if (_cursor.isNull(_cursorIndexOfRowId)) {
          _tmpRowId = null;
        } else {
          _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        }
        _item.setRowId(_tmpRowId);
        final String _tmpWordId;
        _tmpWordId = _cursor.getString(_cursorIndexOfWordId);
        _item.setWordId(_tmpWordId);
        final String _tmpWordbookId;
        _tmpWordbookId = _cursor.getString(_cursorIndexOfWordbookId);
        _item.setWordbookId(_tmpWordbookId);
        final String _tmpOriWord;
        _tmpOriWord = _cursor.getString(_cursorIndexOfOriWord);
        _item.setOriWord(_tmpOriWord);
        final String _tmpWord;
        _tmpWord = _cursor.getString(_cursorIndexOfWord);
        _item.setWord(_tmpWord);
        final String _tmpKana;
        _tmpKana = _cursor.getString(_cursorIndexOfKana);
        _item.setKana(_tmpKana);
        final String _tmpRomaji;
        _tmpRomaji = _cursor.getString(_cursorIndexOfRomaji);
        _item.setRomaji(_tmpRomaji);
        final String _tmpTone;
        _tmpTone = _cursor.getString(_cursorIndexOfTone);
        _item.setTone(_tmpTone);
        final String _tmpInterpretation;
        _tmpInterpretation = _cursor.getString(_cursorIndexOfInterpretation);
        _item.setInterpretation(_tmpInterpretation);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPartOfSpeech);
        _item.setPartOfSpeech(__partOfSpeechConverter.fromIllustration(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfExampleList);
        _item.setExampleList(__exampleListConverter.fromJson(_tmp_1));
        final Integer _tmpCollect;
        // collect is a boxed Integer; the isNull test keeps a stored NULL distinct from 0, which
        // matters because getWordsPage selects only rows where collect equals 1.
        if (_cursor.isNull(_cursorIndexOfCollect)) {
          _tmpCollect = null;
        } else {
          _tmpCollect = _cursor.getInt(_cursorIndexOfCollect);
        }
        _item.setCollect(_tmpCollect);
        final Long _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          // Every row this query returns holds startTime 0, so this read yields 0 here; the isNull
          // branch covers the general shape of the column.
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _item.setStartTime(_tmpStartTime);
        final Long _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        }
        _item.setEndTime(_tmpEndTime);
        final int _tmpFamiliarity;
        _tmpFamiliarity = _cursor.getInt(_cursorIndexOfFamiliarity);
        _item.setFamiliarity(_tmpFamiliarity);
        final Long _tmpFamiEndTime;
        if (_cursor.isNull(_cursorIndexOfFamiEndTime)) {
          _tmpFamiEndTime = null;
        } else {
          _tmpFamiEndTime = _cursor.getLong(_cursorIndexOfFamiEndTime);
        }
        _item.setFamiEndTime(_tmpFamiEndTime);
        final Integer _tmpReviewType;
        if (_cursor.isNull(_cursorIndexOfReviewType)) {
          _tmpReviewType = null;
        } else {
          _tmpReviewType = _cursor.getInt(_cursorIndexOfReviewType);
        }
        _item.setReviewType(_tmpReviewType);
        final Integer _tmpReview;
        if (_cursor.isNull(_cursorIndexOfReview)) {
          _tmpReview = null;
        } else {
          _tmpReview = _cursor.getInt(_cursorIndexOfReview);
        }
        _item.setReview(_tmpReview);
        final Integer _tmpErrorTimes;
        if (_cursor.isNull(_cursorIndexOfErrorTimes)) {
          _tmpErrorTimes = null;
        } else {
          _tmpErrorTimes = _cursor.getInt(_cursorIndexOfErrorTimes);
        }
        _item.setErrorTimes(_tmpErrorTimes);
        final Integer _tmpErrorShowTimes;
        if (_cursor.isNull(_cursorIndexOfErrorShowTimes)) {
          _tmpErrorShowTimes = null;
        } else {
          _tmpErrorShowTimes = _cursor.getInt(_cursorIndexOfErrorShowTimes);
        }
        _item.setErrorShowTimes(_tmpErrorShowTimes);
        final Long _tmpErrorEndTime;
        if (_cursor.isNull(_cursorIndexOfErrorEndTime)) {
          _tmpErrorEndTime = null;
        } else {
          _tmpErrorEndTime = _cursor.getLong(_cursorIndexOfErrorEndTime);
        }
        _item.setErrorEndTime(_tmpErrorEndTime);
        final Integer _tmpEasy;
        if (_cursor.isNull(_cursorIndexOfEasy)) {
          _tmpEasy = null;
        } else {
          _tmpEasy = _cursor.getInt(_cursorIndexOfEasy);
        }
        _item.setEasy(_tmpEasy);
        final boolean _tmpSync;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSync);
        _tmpSync = _tmp_2 != 0;
        _item.setSync(_tmpSync);
        final String _tmpObjectId;
        _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
        _item.setObjectId(_tmpObjectId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Release happens in finally, so a converter exception thrown while mapping a row still
      // returns the pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  // Counts every word row of the wordbook, whatever its startTime or other fields; a null
  // wordbookId counts 0.
  @Override
  public long countLearned(String wordbookId) {
    // count(*) over rows matching the one bound id; unlike countWords there is no startTime
    // condition, so for the same id this total is at least the countWords total.
    final String _sql = "SELECT count(*) FROM word where wordbookId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (wordbookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, wordbookId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // count(*) without GROUP BY returns exactly one row even when nothing matches, so
      // moveToFirst normally succeeds and getLong(0) reads the count, 0 for an unknown wordbook.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        // Fallback used only if the cursor has no row; the method then still returns 0 instead of
        // failing.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts words of the wordbook whose startTime is greater than 0; rows with startTime 0 or NULL
  // are left out. Example: startTimes 0, NULL, 5 and 9 give a count of 2.
  @Override
  public long countWords(String wordbookId) {
    final String _sql = "SELECT count(*) FROM word where wordbookId = ? and startTime > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (wordbookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, wordbookId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        // Column 0 is the only column of this result, so reading by position is enough; the SELECT
        // lists one expression.
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one Word by rowId and returns it, or null when no row has that key. rowId is a
  // primitive long here, so it can never bind NULL, unlike the wordbookId arguments.
  @Override
  public Word getWordById(long rowId) {
    final String _sql = "SELECT * FROM word where rowId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, rowId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same column resolution as the list queries; it runs before checking for a row, so a
      // missing column still throws rather than returning null.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfWordId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordId");
      final int _cursorIndexOfWordbookId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordbookId");
      final int _cursorIndexOfOriWord = CursorUtil.getColumnIndexOrThrow(_cursor, "oriWord");
      final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
      final int _cursorIndexOfKana = CursorUtil.getColumnIndexOrThrow(_cursor, "kana");
      final int _cursorIndexOfRomaji = CursorUtil.getColumnIndexOrThrow(_cursor, "romaji");
      final int _cursorIndexOfTone = CursorUtil.getColumnIndexOrThrow(_cursor, "tone");
      final int _cursorIndexOfInterpretation = CursorUtil.getColumnIndexOrThrow(_cursor, "interpretation");
      final int _cursorIndexOfPartOfSpeech = CursorUtil.getColumnIndexOrThrow(_cursor, "partOfSpeech");
      final int _cursorIndexOfExampleList = CursorUtil.getColumnIndexOrThrow(_cursor, "exampleList");
      final int _cursorIndexOfCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "collect");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfFamiliarity = CursorUtil.getColumnIndexOrThrow(_cursor, "familiarity");
      final int _cursorIndexOfFamiEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "famiEndTime");
      final int _cursorIndexOfReviewType = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewType");
      final int _cursorIndexOfReview = CursorUtil.getColumnIndexOrThrow(_cursor, "review");
      final int _cursorIndexOfErrorTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "errorTimes");
      final int _cursorIndexOfErrorShowTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "errorShowTimes");
      final int _cursorIndexOfErrorEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "errorEndTime");
      final int _cursorIndexOfEasy = CursorUtil.getColumnIndexOrThrow(_cursor, "easy");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final Word _result;
      // Only the first row is read; matching on rowId as the key yields at most one row, and any
      // further rows would be ignored.
      if (_cursor.moveToFirst()) {
        // The mapping below copies the same 24 fields as the list readers, but straight into
        // _result because at most one object is built.
        _result = new Word();
        final Long _tmpRowId;
        if (_cursor.isNull(_cursorIndexOfRowId)) {
          _tmpRowId = null;
        } else {
          _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        }
        _result.setRowId(_tmpRowId);
        final String _tmpWordId;
        _tmpWordId = _cursor.getString(_cursorIndexOfWordId);
        _result.setWordId(_tmpWordId);
        final String _tmpWordbookId;
        _tmpWordbookId = _cursor.getString(_cursorIndexOfWordbookId);
        _result.setWordbookId(_tmpWordbookId);
        final String _tmpOriWord;
        _tmpOriWord = _cursor.getString(_cursorIndexOfOriWord);
        _result.setOriWord(_tmpOriWord);
        final String _tmpWord;
        _tmpWord = _cursor.getString(_cursorIndexOfWord);
        _result.setWord(_tmpWord);
        final String _tmpKana;
        _tmpKana = _cursor.getString(_cursorIndexOfKana);
        _result.setKana(_tmpKana);
        final String _tmpRomaji;
        _tmpRomaji = _cursor.getString(_cursorIndexOfRomaji);
        _result.setRomaji(_tmpRomaji);
        final String _tmpTone;
        _tmpTone = _cursor.getString(_cursorIndexOfTone);
        _result.setTone(_tmpTone);
        final String _tmpInterpretation;
        _tmpInterpretation = _cursor.getString(_cursorIndexOfInterpretation);
        _result.setInterpretation(_tmpInterpretation);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPartOfSpeech);
        _result.setPartOfSpeech(__partOfSpeechConverter.fromIllustration(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfExampleList);
        _result.setExampleList(__exampleListConverter.fromJson(_tmp_1));
        final Integer _tmpCollect;
        if (_cursor.isNull(_cursorIndexOfCollect)) {
          _tmpCollect = null;
        } else {
          _tmpCollect = _cursor.getInt(_cursorIndexOfCollect);
        }
        _result.setCollect(_tmpCollect);
        final Long _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _result.setStartTime(_tmpStartTime);
        final Long _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        }
        _result.setEndTime(_tmpEndTime);
        final int _tmpFamiliarity;
        _tmpFamiliarity = _cursor.getInt(_cursorIndexOfFamiliarity);
        _result.setFamiliarity(_tmpFamiliarity);
        final Long _tmpFamiEndTime;
        if (_cursor.isNull(_cursorIndexOfFamiEndTime)) {
          _tmpFamiEndTime = null;
        } else {
          _tmpFamiEndTime = _cursor.getLong(_cursorIndexOfFamiEndTime);
        }
        _result.setFamiEndTime(_tmpFamiEndTime);
        final Integer _tmpReviewType;
        if (_cursor.isNull(_cursorIndexOfReviewType)) {
          _tmpReviewType = null;
        } else {
          _tmpReviewType = _cursor.getInt(_cursorIndexOfReviewType);
        }
        _result.setReviewType(_tmpReviewType);
        final Integer _tmpReview;
        if (_cursor.isNull(_cursorIndexOfReview)) {
          _tmpReview = null;
        } else {
          _tmpReview = _cursor.getInt(_cursorIndexOfReview);
        }
        _result.setReview(_tmpReview);
        final Integer _tmpErrorTimes;
        if (_cursor.isNull(_cursorIndexOfErrorTimes)) {
          _tmpErrorTimes = null;
        } else {
          _tmpErrorTimes = _cursor.getInt(_cursorIndexOfErrorTimes);
        }
        _result.setErrorTimes(_tmpErrorTimes);
        final Integer _tmpErrorShowTimes;
        if (_cursor.isNull(_cursorIndexOfErrorShowTimes)) {
          _tmpErrorShowTimes = null;
        } else {
          _tmpErrorShowTimes = _cursor.getInt(_cursorIndexOfErrorShowTimes);
        }
        _result.setErrorShowTimes(_tmpErrorShowTimes);
        final Long _tmpErrorEndTime;
        if (_cursor.isNull(_cursorIndexOfErrorEndTime)) {
          _tmpErrorEndTime = null;
        } else {
          _tmpErrorEndTime = _cursor.getLong(_cursorIndexOfErrorEndTime);
        }
        _result.setErrorEndTime(_tmpErrorEndTime);
        final Integer _tmpEasy;
        if (_cursor.isNull(_cursorIndexOfEasy)) {
          _tmpEasy = null;
        } else {
          _tmpEasy = _cursor.getInt(_cursorIndexOfEasy);
        }
        _result.setEasy(_tmpEasy);
        final boolean _tmpSync;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSync);
        _tmpSync = _tmp_2 != 0;
        _result.setSync(_tmpSync);
        final String _tmpObjectId;
        _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
        _result.setObjectId(_tmpObjectId);
      } else {
        // No row matched: the caller receives null, not an empty Word, and must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns up to limit words of a wordbook whose sync column is 0, with no offset. Because the
  // adapters write sync as 0 or 1, these are words whose sync flag is false; once they are updated
  // with sync true, a later call selects from the remaining ones.
  @Override
  public List<Word> getWordsLimit(String wordbookId, int limit) {
    // No ORDER BY, so which unsynced rows come first is up to SQLite; a limit of 50 with 120
    // matching rows returns 50 of them, with no defined choice of which.
    final String _sql = "SELECT * FROM word where wordbookId = ? and sync = 0 limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (wordbookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, wordbookId);
    }
    _argIndex = 2;
    // Only two placeholders here, so limit is index 2; there is no offset binding.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfWordId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordId");
      final int _cursorIndexOfWordbookId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordbookId");
      final int _cursorIndexOfOriWord = CursorUtil.getColumnIndexOrThrow(_cursor, "oriWord");
      final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
      final int _cursorIndexOfKana = CursorUtil.getColumnIndexOrThrow(_cursor, "kana");
      final int _cursorIndexOfRomaji = CursorUtil.getColumnIndexOrThrow(_cursor, "romaji");
      final int _cursorIndexOfTone = CursorUtil.getColumnIndexOrThrow(_cursor, "tone");
      final int _cursorIndexOfInterpretation = CursorUtil.getColumnIndexOrThrow(_cursor, "interpretation");
      final int _cursorIndexOfPartOfSpeech = CursorUtil.getColumnIndexOrThrow(_cursor, "partOfSpeech");
      final int _cursorIndexOfExampleList = CursorUtil.getColumnIndexOrThrow(_cursor, "exampleList");
      final int _cursorIndexOfCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "collect");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfFamiliarity = CursorUtil.getColumnIndexOrThrow(_cursor, "familiarity");
      final int _cursorIndexOfFamiEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "famiEndTime");
      final int _cursorIndexOfReviewType = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewType");
      final int _cursorIndexOfReview = CursorUtil.getColumnIndexOrThrow(_cursor, "review");
      final int _cursorIndexOfErrorTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "errorTimes");
      final int _cursorIndexOfErrorShowTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "errorShowTimes");
      final int _cursorIndexOfErrorEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "errorEndTime");
      final int _cursorIndexOfEasy = CursorUtil.getColumnIndexOrThrow(_cursor, "easy");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final List<Word> _result = new ArrayList<Word>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Word _item;
        _item = new Word();
        final Long _tmpRowId;
        if (_cursor.isNull(_cursorIndexOfRowId)) {
          _tmpRowId = null;
        } else {
          _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        }
        _item.setRowId(_tmpRowId);
        final String _tmpWordId;
        _tmpWordId = _cursor.getString(_cursorIndexOfWordId);
        _item.setWordId(_tmpWordId);
        final String _tmpWordbookId;
        _tmpWordbookId = _cursor.getString(_cursorIndexOfWordbookId);
        _item.setWordbookId(_tmpWordbookId);
        final String _tmpOriWord;
        _tmpOriWord = _cursor.getString(_cursorIndexOfOriWord);
        _item.setOriWord(_tmpOriWord);
        final String _tmpWord;
        _tmpWord = _cursor.getString(_cursorIndexOfWord);
        _item.setWord(_tmpWord);
        final String _tmpKana;
        _tmpKana = _cursor.getString(_cursorIndexOfKana);
        _item.setKana(_tmpKana);
        final String _tmpRomaji;
        _tmpRomaji = _cursor.getString(_cursorIndexOfRomaji);
        _item.setRomaji(_tmpRomaji);
        final String _tmpTone;
        _tmpTone = _cursor.getString(_cursorIndexOfTone);
        _item.setTone(_tmpTone);
        final String _tmpInterpretation;
        _tmpInterpretation = _cursor.getString(_cursorIndexOfInterpretation);
        _item.setInterpretation(_tmpInterpretation);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPartOfSpeech);
        _item.setPartOfSpeech(__partOfSpeechConverter.fromIllustration(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfExampleList);
        _item.setExampleList(__exampleListConverter.fromJson(_tmp_1));
        final Integer _tmpCollect;
        if (_cursor.isNull(_cursorIndexOfCollect)) {
          _tmpCollect = null;
        } else {
          _tmpCollect = _cursor.getInt(_cursorIndexOfCollect);
        }
        _item.setCollect(_tmpCollect);
        final Long _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _item.setStartTime(_tmpStartTime);
        final Long _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        }
        _item.setEndTime(_tmpEndTime);
        final int _tmpFamiliarity;
        _tmpFamiliarity = _cursor.getInt(_cursorIndexOfFamiliarity);
        _item.setFamiliarity(_tmpFamiliarity);
        final Long _tmpFamiEndTime;
        if (_cursor.isNull(_cursorIndexOfFamiEndTime)) {
          _tmpFamiEndTime = null;
        } else {
          _tmpFamiEndTime = _cursor.getLong(_cursorIndexOfFamiEndTime);
        }
        _item.setFamiEndTime(_tmpFamiEndTime);
        final Integer _tmpReviewType;
        if (_cursor.isNull(_cursorIndexOfReviewType)) {
          _tmpReviewType = null;
        } else {
          _tmpReviewType = _cursor.getInt(_cursorIndexOfReviewType);
        }
        _item.setReviewType(_tmpReviewType);
        final Integer _tmpReview;
        if (_cursor.isNull(_cursorIndexOfReview)) {
          _tmpReview = null;
        } else {
          _tmpReview = _cursor.getInt(_cursorIndexOfReview);
        }
        _item.setReview(_tmpReview);
        final Integer _tmpErrorTimes;
        if (_cursor.isNull(_cursorIndexOfErrorTimes)) {
          _tmpErrorTimes = null;
        } else {
          _tmpErrorTimes = _cursor.getInt(_cursorIndexOfErrorTimes);
        }
        _item.setErrorTimes(_tmpErrorTimes);
        final Integer _tmpErrorShowTimes;
        if (_cursor.isNull(_cursorIndexOfErrorShowTimes)) {
          _tmpErrorShowTimes = null;
        } else {
          _tmpErrorShowTimes = _cursor.getInt(_cursorIndexOfErrorShowTimes);
        }
        _item.setErrorShowTimes(_tmpErrorShowTimes);
        final Long _tmpErrorEndTime;
        if (_cursor.isNull(_cursorIndexOfErrorEndTime)) {
          _tmpErrorEndTime = null;
        } else {
          _tmpErrorEndTime = _cursor.getLong(_cursorIndexOfErrorEndTime);
        }
        _item.setErrorEndTime(_tmpErrorEndTime);
        final Integer _tmpEasy;
        if (_cursor.isNull(_cursorIndexOfEasy)) {
          _tmpEasy = null;
        } else {
          _tmpEasy = _cursor.getInt(_cursorIndexOfEasy);
        }
        _item.setEasy(_tmpEasy);
        final boolean _tmpSync;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSync);
        // Every Word returned here reads sync as false, because the filter admits only rows
        // holding 0.
        _tmpSync = _tmp_2 != 0;
        _item.setSync(_tmpSync);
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

  // Pages through words of a wordbook whose easy column equals 1, oldest startTime first. Example:
  // startTimes 30, 10 and 20 with limit 2, offset 0 return the rows with 10 and 20; offset 2 then
  // returns the row with 30.
  @Override
  public List<Word> getReviewWordsPage(String wordbookId, int limit, int offset) {
    // Rows with a NULL easy are not matched. In ascending order SQLite sorts NULL startTime values
    // before all numbers, so such rows come first; ties on startTime have no defined order between
    // them.
    final String _sql = "SELECT * FROM word where wordbookId = ? and easy = 1 order by startTime limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (wordbookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, wordbookId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfWordId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordId");
      final int _cursorIndexOfWordbookId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordbookId");
      final int _cursorIndexOfOriWord = CursorUtil.getColumnIndexOrThrow(_cursor, "oriWord");
      final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
      final int _cursorIndexOfKana = CursorUtil.getColumnIndexOrThrow(_cursor, "kana");
      final int _cursorIndexOfRomaji = CursorUtil.getColumnIndexOrThrow(_cursor, "romaji");
      final int _cursorIndexOfTone = CursorUtil.getColumnIndexOrThrow(_cursor, "tone");
      final int _cursorIndexOfInterpretation = CursorUtil.getColumnIndexOrThrow(_cursor, "interpretation");
      final int _cursorIndexOfPartOfSpeech = CursorUtil.getColumnIndexOrThrow(_cursor, "partOfSpeech");
      final int _cursorIndexOfExampleList = CursorUtil.getColumnIndexOrThrow(_cursor, "exampleList");
      final int _cursorIndexOfCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "collect");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfFamiliarity = CursorUtil.getColumnIndexOrThrow(_cursor, "familiarity");
      final int _cursorIndexOfFamiEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "famiEndTime");
      final int _cursorIndexOfReviewType = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewType");
      final int _cursorIndexOfReview = CursorUtil.getColumnIndexOrThrow(_cursor, "review");
      final int _cursorIndexOfErrorTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "errorTimes");
      final int _cursorIndexOfErrorShowTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "errorShowTimes");
      final int _cursorIndexOfErrorEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "errorEndTime");
      final int _cursorIndexOfEasy = CursorUtil.getColumnIndexOrThrow(_cursor, "easy");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final List<Word> _result = new ArrayList<Word>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Word _item;
        _item = new Word();
        final Long _tmpRowId;
        if (_cursor.isNull(_cursorIndexOfRowId)) {
          _tmpRowId = null;
        } else {
          _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        }
        _item.setRowId(_tmpRowId);
        final String _tmpWordId;
        _tmpWordId = _cursor.getString(_cursorIndexOfWordId);
        _item.setWordId(_tmpWordId);
        final String _tmpWordbookId;
        _tmpWordbookId = _cursor.getString(_cursorIndexOfWordbookId);
        _item.setWordbookId(_tmpWordbookId);
        final String _tmpOriWord;
        _tmpOriWord = _cursor.getString(_cursorIndexOfOriWord);
        _item.setOriWord(_tmpOriWord);
        final String _tmpWord;
        _tmpWord = _cursor.getString(_cursorIndexOfWord);
        _item.setWord(_tmpWord);
        final String _tmpKana;
        _tmpKana = _cursor.getString(_cursorIndexOfKana);
        _item.setKana(_tmpKana);
        final String _tmpRomaji;
        _tmpRomaji = _cursor.getString(_cursorIndexOfRomaji);
        _item.setRomaji(_tmpRomaji);
        final String _tmpTone;
        _tmpTone = _cursor.getString(_cursorIndexOfTone);
        _item.setTone(_tmpTone);
        final String _tmpInterpretation;
        _tmpInterpretation = _cursor.getString(_cursorIndexOfInterpretation);
        _item.setInterpretation(_tmpInterpretation);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPartOfSpeech);
        _item.setPartOfSpeech(__partOfSpeechConverter.fromIllustration(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfExampleList);
        _item.setExampleList(__exampleListConverter.fromJson(_tmp_1));
        final Integer _tmpCollect;
        if (_cursor.isNull(_cursorIndexOfCollect)) {
          _tmpCollect = null;
        } else {
          _tmpCollect = _cursor.getInt(_cursorIndexOfCollect);
        }
        _item.setCollect(_tmpCollect);
        final Long _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _item.setStartTime(_tmpStartTime);
        final Long _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        }
        _item.setEndTime(_tmpEndTime);
        final int _tmpFamiliarity;
        _tmpFamiliarity = _cursor.getInt(_cursorIndexOfFamiliarity);
        _item.setFamiliarity(_tmpFamiliarity);
        final Long _tmpFamiEndTime;
        if (_cursor.isNull(_cursorIndexOfFamiEndTime)) {
          _tmpFamiEndTime = null;
        } else {
          _tmpFamiEndTime = _cursor.getLong(_cursorIndexOfFamiEndTime);
        }
        _item.setFamiEndTime(_tmpFamiEndTime);
        final Integer _tmpReviewType;
        if (_cursor.isNull(_cursorIndexOfReviewType)) {
          _tmpReviewType = null;
        } else {
          _tmpReviewType = _cursor.getInt(_cursorIndexOfReviewType);
        }
        _item.setReviewType(_tmpReviewType);
        final Integer _tmpReview;
        if (_cursor.isNull(_cursorIndexOfReview)) {
          _tmpReview = null;
        } else {
          _tmpReview = _cursor.getInt(_cursorIndexOfReview);
        }
        _item.setReview(_tmpReview);
        final Integer _tmpErrorTimes;
        if (_cursor.isNull(_cursorIndexOfErrorTimes)) {
          _tmpErrorTimes = null;
        } else {
          _tmpErrorTimes = _cursor.getInt(_cursorIndexOfErrorTimes);
        }
        _item.setErrorTimes(_tmpErrorTimes);
        final Integer _tmpErrorShowTimes;
        if (_cursor.isNull(_cursorIndexOfErrorShowTimes)) {
          _tmpErrorShowTimes = null;
        } else {
          _tmpErrorShowTimes = _cursor.getInt(_cursorIndexOfErrorShowTimes);
        }
        _item.setErrorShowTimes(_tmpErrorShowTimes);
        final Long _tmpErrorEndTime;
        if (_cursor.isNull(_cursorIndexOfErrorEndTime)) {
          _tmpErrorEndTime = null;
        } else {
          _tmpErrorEndTime = _cursor.getLong(_cursorIndexOfErrorEndTime);
        }
        _item.setErrorEndTime(_tmpErrorEndTime);
        final Integer _tmpEasy;
        if (_cursor.isNull(_cursorIndexOfEasy)) {
          _tmpEasy = null;
        } else {
          // easy is read as a boxed Integer; for rows from this query it holds 1, since the filter
          // admits no other value.
          _tmpEasy = _cursor.getInt(_cursorIndexOfEasy);
        }
        _item.setEasy(_tmpEasy);
        final boolean _tmpSync;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSync);
        _tmpSync = _tmp_2 != 0;
        _item.setSync(_tmpSync);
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

  // Counts words of the wordbook whose startTime equals the given value exactly. Example:
  // startTime 1000 counts rows stored with 1000 but not those with 999 or 1001; passing 0 counts
  // the rows that getNewWords pages through.
  @Override
  public long countReviewSince(String wordbookId, long startTime) {
    // The comparison is equality, not greater-or-equal; countLearnedSince runs this same SQL, so
    // both return the same number for the same arguments.
    final String _sql = "SELECT count(*) FROM word where wordbookId = ? and startTime = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (wordbookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, wordbookId);
    }
    _argIndex = 2;
    // startTime binds as a long, so the stored integer is compared exactly, with no rounding.
    _statement.bindLong(_argIndex, startTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns up to limit words of the wordbook whose startTime is exactly 0, with no offset, so
  // repeated calls keep selecting from the same set of rows until their startTime changes.
  @Override
  public List<Word> getLearnedWords(String wordbookId, int limit) {
    // Same filter as getNewWords without an offset; rows with NULL startTime are not matched.
    final String _sql = "SELECT * FROM word where wordbookId = ? and startTime = 0 limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (wordbookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, wordbookId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfWordId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordId");
      final int _cursorIndexOfWordbookId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordbookId");
      final int _cursorIndexOfOriWord = CursorUtil.getColumnIndexOrThrow(_cursor, "oriWord");
      final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
      final int _cursorIndexOfKana = CursorUtil.getColumnIndexOrThrow(_cursor, "kana");
      final int _cursorIndexOfRomaji = CursorUtil.getColumnIndexOrThrow(_cursor, "romaji");
      final int _cursorIndexOfTone = CursorUtil.getColumnIndexOrThrow(_cursor, "tone");
      final int _cursorIndexOfInterpretation = CursorUtil.getColumnIndexOrThrow(_cursor, "interpretation");
      final int _cursorIndexOfPartOfSpeech = CursorUtil.getColumnIndexOrThrow(_cursor, "partOfSpeech");
      final int _cursorIndexOfExampleList = CursorUtil.getColumnIndexOrThrow(_cursor, "exampleList");
      final int _cursorIndexOfCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "collect");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfFamiliarity = CursorUtil.getColumnIndexOrThrow(_cursor, "familiarity");
      final int _cursorIndexOfFamiEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "famiEndTime");
      final int _cursorIndexOfReviewType = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewType");
      final int _cursorIndexOfReview = CursorUtil.getColumnIndexOrThrow(_cursor, "review");
      final int _cursorIndexOfErrorTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "errorTimes");
      final int _cursorIndexOfErrorShowTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "errorShowTimes");
      final int _cursorIndexOfErrorEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "errorEndTime");
      final int _cursorIndexOfEasy = CursorUtil.getColumnIndexOrThrow(_cursor, "easy");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final List<Word> _result = new ArrayList<Word>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Word _item;
        _item = new Word();
        final Long _tmpRowId;
        if (_cursor.isNull(_cursorIndexOfRowId)) {
          _tmpRowId = null;
        } else {
          _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        }
        _item.setRowId(_tmpRowId);
        final String _tmpWordId;
        _tmpWordId = _cursor.getString(_cursorIndexOfWordId);
        _item.setWordId(_tmpWordId);
        final String _tmpWordbookId;
        _tmpWordbookId = _cursor.getString(_cursorIndexOfWordbookId);
        _item.setWordbookId(_tmpWordbookId);
        final String _tmpOriWord;
        _tmpOriWord = _cursor.getString(_cursorIndexOfOriWord);
        _item.setOriWord(_tmpOriWord);
        final String _tmpWord;
        _tmpWord = _cursor.getString(_cursorIndexOfWord);
        _item.setWord(_tmpWord);
        final String _tmpKana;
        _tmpKana = _cursor.getString(_cursorIndexOfKana);
        _item.setKana(_tmpKana);
        final String _tmpRomaji;
        _tmpRomaji = _cursor.getString(_cursorIndexOfRomaji);
        _item.setRomaji(_tmpRomaji);
        final String _tmpTone;
        _tmpTone = _cursor.getString(_cursorIndexOfTone);
        _item.setTone(_tmpTone);
        final String _tmpInterpretation;
        _tmpInterpretation = _cursor.getString(_cursorIndexOfInterpretation);
        _item.setInterpretation(_tmpInterpretation);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPartOfSpeech);
        _item.setPartOfSpeech(__partOfSpeechConverter.fromIllustration(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfExampleList);
        _item.setExampleList(__exampleListConverter.fromJson(_tmp_1));
        final Integer _tmpCollect;
        if (_cursor.isNull(_cursorIndexOfCollect)) {
          _tmpCollect = null;
        } else {
          _tmpCollect = _cursor.getInt(_cursorIndexOfCollect);
        }
        _item.setCollect(_tmpCollect);
        final Long _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          // Every row of this result holds startTime 0 because of the filter, so the Word receives
          // 0 here.
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _item.setStartTime(_tmpStartTime);
        final Long _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        }
        _item.setEndTime(_tmpEndTime);
        final int _tmpFamiliarity;
        _tmpFamiliarity = _cursor.getInt(_cursorIndexOfFamiliarity);
        _item.setFamiliarity(_tmpFamiliarity);
        final Long _tmpFamiEndTime;
        if (_cursor.isNull(_cursorIndexOfFamiEndTime)) {
          _tmpFamiEndTime = null;
        } else {
          _tmpFamiEndTime = _cursor.getLong(_cursorIndexOfFamiEndTime);
        }
        _item.setFamiEndTime(_tmpFamiEndTime);
        final Integer _tmpReviewType;
        if (_cursor.isNull(_cursorIndexOfReviewType)) {
          _tmpReviewType = null;
        } else {
          _tmpReviewType = _cursor.getInt(_cursorIndexOfReviewType);
        }
        _item.setReviewType(_tmpReviewType);
        final Integer _tmpReview;
        if (_cursor.isNull(_cursorIndexOfReview)) {
          _tmpReview = null;
        } else {
          _tmpReview = _cursor.getInt(_cursorIndexOfReview);
        }
        _item.setReview(_tmpReview);
        final Integer _tmpErrorTimes;
        if (_cursor.isNull(_cursorIndexOfErrorTimes)) {
          _tmpErrorTimes = null;
        } else {
          _tmpErrorTimes = _cursor.getInt(_cursorIndexOfErrorTimes);
        }
        _item.setErrorTimes(_tmpErrorTimes);
        final Integer _tmpErrorShowTimes;
        if (_cursor.isNull(_cursorIndexOfErrorShowTimes)) {
          _tmpErrorShowTimes = null;
        } else {
          _tmpErrorShowTimes = _cursor.getInt(_cursorIndexOfErrorShowTimes);
        }
        _item.setErrorShowTimes(_tmpErrorShowTimes);
        final Long _tmpErrorEndTime;
        if (_cursor.isNull(_cursorIndexOfErrorEndTime)) {
          _tmpErrorEndTime = null;
        } else {
          _tmpErrorEndTime = _cursor.getLong(_cursorIndexOfErrorEndTime);
        }
        _item.setErrorEndTime(_tmpErrorEndTime);
        final Integer _tmpEasy;
        if (_cursor.isNull(_cursorIndexOfEasy)) {
          _tmpEasy = null;
        } else {
          _tmpEasy = _cursor.getInt(_cursorIndexOfEasy);
        }
        _item.setEasy(_tmpEasy);
        final boolean _tmpSync;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSync);
        _tmpSync = _tmp_2 != 0;
        _item.setSync(_tmpSync);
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

  // Counts words of the wordbook whose startTime equals the given value; with 0 it counts the rows
  // getLearnedWords draws from, so the two agree on how many such words exist.
  @Override
  public long countLearnedSince(String wordbookId, long startTime) {
    // Same statement as countReviewSince; an empty match still produces one row holding 0.
    final String _sql = "SELECT count(*) FROM word where wordbookId = ? and startTime = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (wordbookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, wordbookId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every word of the wordbook whose startTime equals the given value, capped at 10000
  // rows. Example: 12000 matching rows yield a list of 10000, while 3 matching rows yield all 3.
  @Override
  public List<Word> getWordsSince(String wordbookId, long startTime) {
    // The 10000 cap is fixed in the SQL rather than bound, so callers cannot raise it; with no
    // offset, rows beyond the cap cannot be reached through this method.
    final String _sql = "SELECT * FROM word where wordbookId = ? and startTime = ? limit 10000";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (wordbookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, wordbookId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfWordId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordId");
      final int _cursorIndexOfWordbookId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordbookId");
      final int _cursorIndexOfOriWord = CursorUtil.getColumnIndexOrThrow(_cursor, "oriWord");
      final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
      final int _cursorIndexOfKana = CursorUtil.getColumnIndexOrThrow(_cursor, "kana");
      final int _cursorIndexOfRomaji = CursorUtil.getColumnIndexOrThrow(_cursor, "romaji");
      final int _cursorIndexOfTone = CursorUtil.getColumnIndexOrThrow(_cursor, "tone");
      final int _cursorIndexOfInterpretation = CursorUtil.getColumnIndexOrThrow(_cursor, "interpretation");
      final int _cursorIndexOfPartOfSpeech = CursorUtil.getColumnIndexOrThrow(_cursor, "partOfSpeech");
      final int _cursorIndexOfExampleList = CursorUtil.getColumnIndexOrThrow(_cursor, "exampleList");
      final int _cursorIndexOfCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "collect");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfFamiliarity = CursorUtil.getColumnIndexOrThrow(_cursor, "familiarity");
      final int _cursorIndexOfFamiEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "famiEndTime");
      final int _cursorIndexOfReviewType = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewType");
      final int _cursorIndexOfReview = CursorUtil.getColumnIndexOrThrow(_cursor, "review");
      final int _cursorIndexOfErrorTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "errorTimes");
      final int _cursorIndexOfErrorShowTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "errorShowTimes");
      final int _cursorIndexOfErrorEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "errorEndTime");
      final int _cursorIndexOfEasy = CursorUtil.getColumnIndexOrThrow(_cursor, "easy");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      // For a full result the list is presized to 10000 entries, each a fully mapped Word
      // including a parsed example list.
      final List<Word> _result = new ArrayList<Word>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Word _item;
        _item = new Word();
        final Long _tmpRowId;
        if (_cursor.isNull(_cursorIndexOfRowId)) {
          _tmpRowId = null;
        } else {
          _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        }
        _item.setRowId(_tmpRowId);
        final String _tmpWordId;
        _tmpWordId = _cursor.getString(_cursorIndexOfWordId);
        _item.setWordId(_tmpWordId);
        final String _tmpWordbookId;
        _tmpWordbookId = _cursor.getString(_cursorIndexOfWordbookId);
        _item.setWordbookId(_tmpWordbookId);
        final String _tmpOriWord;
        _tmpOriWord = _cursor.getString(_cursorIndexOfOriWord);
        _item.setOriWord(_tmpOriWord);
        final String _tmpWord;
        _tmpWord = _cursor.getString(_cursorIndexOfWord);
        _item.setWord(_tmpWord);
        final String _tmpKana;
        _tmpKana = _cursor.getString(_cursorIndexOfKana);
        _item.setKana(_tmpKana);
        final String _tmpRomaji;
        _tmpRomaji = _cursor.getString(_cursorIndexOfRomaji);
        _item.setRomaji(_tmpRomaji);
        final String _tmpTone;
        _tmpTone = _cursor.getString(_cursorIndexOfTone);
        _item.setTone(_tmpTone);
        final String _tmpInterpretation;
        _tmpInterpretation = _cursor.getString(_cursorIndexOfInterpretation);
        _item.setInterpretation(_tmpInterpretation);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPartOfSpeech);
        _item.setPartOfSpeech(__partOfSpeechConverter.fromIllustration(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfExampleList);
        _item.setExampleList(__exampleListConverter.fromJson(_tmp_1));
        final Integer _tmpCollect;
        if (_cursor.isNull(_cursorIndexOfCollect)) {
          _tmpCollect = null;
        } else {
          _tmpCollect = _cursor.getInt(_cursorIndexOfCollect);
        }
        _item.setCollect(_tmpCollect);
        final Long _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _item.setStartTime(_tmpStartTime);
        final Long _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        }
        _item.setEndTime(_tmpEndTime);
        final int _tmpFamiliarity;
        _tmpFamiliarity = _cursor.getInt(_cursorIndexOfFamiliarity);
        _item.setFamiliarity(_tmpFamiliarity);
        final Long _tmpFamiEndTime;
        if (_cursor.isNull(_cursorIndexOfFamiEndTime)) {
          _tmpFamiEndTime = null;
        } else {
          _tmpFamiEndTime = _cursor.getLong(_cursorIndexOfFamiEndTime);
        }
        _item.setFamiEndTime(_tmpFamiEndTime);
        final Integer _tmpReviewType;
        if (_cursor.isNull(_cursorIndexOfReviewType)) {
          _tmpReviewType = null;
        } else {
          _tmpReviewType = _cursor.getInt(_cursorIndexOfReviewType);
        }
        _item.setReviewType(_tmpReviewType);
        final Integer _tmpReview;
        if (_cursor.isNull(_cursorIndexOfReview)) {
          _tmpReview = null;
        } else {
          _tmpReview = _cursor.getInt(_cursorIndexOfReview);
        }
        _item.setReview(_tmpReview);
        final Integer _tmpErrorTimes;
        if (_cursor.isNull(_cursorIndexOfErrorTimes)) {
          _tmpErrorTimes = null;
        } else {
          _tmpErrorTimes = _cursor.getInt(_cursorIndexOfErrorTimes);
        }
        _item.setErrorTimes(_tmpErrorTimes);
        final Integer _tmpErrorShowTimes;
        if (_cursor.isNull(_cursorIndexOfErrorShowTimes)) {
          _tmpErrorShowTimes = null;
        } else {
          _tmpErrorShowTimes = _cursor.getInt(_cursorIndexOfErrorShowTimes);
        }
        _item.setErrorShowTimes(_tmpErrorShowTimes);
        final Long _tmpErrorEndTime;
        if (_cursor.isNull(_cursorIndexOfErrorEndTime)) {
          _tmpErrorEndTime = null;
        } else {
          _tmpErrorEndTime = _cursor.getLong(_cursorIndexOfErrorEndTime);
        }
        _item.setErrorEndTime(_tmpErrorEndTime);
        final Integer _tmpEasy;
        if (_cursor.isNull(_cursorIndexOfEasy)) {
          _tmpEasy = null;
        } else {
          _tmpEasy = _cursor.getInt(_cursorIndexOfEasy);
        }
        _item.setEasy(_tmpEasy);
        final boolean _tmpSync;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSync);
        _tmpSync = _tmp_2 != 0;
        _item.setSync(_tmpSync);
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

  // Pages through words of a wordbook whose collect column equals 1, newest startTime first.
  // Example: collected words with startTimes 5, 9 and 7 and limit 2 return the rows with 9 then 7.
  @Override
  public List<Word> getWordsPage(String wordbookId, int limit, int offset) {
    // Descending order puts NULL startTime values after all numbers in SQLite, so collected rows
    // with no startTime appear on the last pages. Rows with NULL collect are excluded, as NULL
    // never equals 1.
    final String _sql = "SELECT * FROM word where wordbookId = ? and collect = 1 order by startTime desc limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (wordbookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, wordbookId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfWordId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordId");
      final int _cursorIndexOfWordbookId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordbookId");
      final int _cursorIndexOfOriWord = CursorUtil.getColumnIndexOrThrow(_cursor, "oriWord");
      final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
      final int _cursorIndexOfKana = CursorUtil.getColumnIndexOrThrow(_cursor, "kana");
      final int _cursorIndexOfRomaji = CursorUtil.getColumnIndexOrThrow(_cursor, "romaji");
      final int _cursorIndexOfTone = CursorUtil.getColumnIndexOrThrow(_cursor, "tone");
      final int _cursorIndexOfInterpretation = CursorUtil.getColumnIndexOrThrow(_cursor, "interpretation");
      final int _cursorIndexOfPartOfSpeech = CursorUtil.getColumnIndexOrThrow(_cursor, "partOfSpeech");
      final int _cursorIndexOfExampleList = CursorUtil.getColumnIndexOrThrow(_cursor, "exampleList");
      final int _cursorIndexOfCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "collect");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfFamiliarity = CursorUtil.getColumnIndexOrThrow(_cursor, "familiarity");
      final int _cursorIndexOfFamiEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "famiEndTime");
      final int _cursorIndexOfReviewType = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewType");
      final int _cursorIndexOfReview = CursorUtil.getColumnIndexOrThrow(_cursor, "review");
      final int _cursorIndexOfErrorTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "errorTimes");
      final int _cursorIndexOfErrorShowTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "errorShowTimes");
      final int _cursorIndexOfErrorEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "errorEndTime");
      final int _cursorIndexOfEasy = CursorUtil.getColumnIndexOrThrow(_cursor, "easy");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final List<Word> _result = new ArrayList<Word>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Word _item;
        _item = new Word();
        final Long _tmpRowId;
        if (_cursor.isNull(_cursorIndexOfRowId)) {
          _tmpRowId = null;
        } else {
          _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        }
        _item.setRowId(_tmpRowId);
        final String _tmpWordId;
        _tmpWordId = _cursor.getString(_cursorIndexOfWordId);
        _item.setWordId(_tmpWordId);
        final String _tmpWordbookId;
        _tmpWordbookId = _cursor.getString(_cursorIndexOfWordbookId);
        _item.setWordbookId(_tmpWordbookId);
        final String _tmpOriWord;
        _tmpOriWord = _cursor.getString(_cursorIndexOfOriWord);
        _item.setOriWord(_tmpOriWord);
        final String _tmpWord;
        _tmpWord = _cursor.getString(_cursorIndexOfWord);
        _item.setWord(_tmpWord);
        final String _tmpKana;
        _tmpKana = _cursor.getString(_cursorIndexOfKana);
        _item.setKana(_tmpKana);
        final String _tmpRomaji;
        _tmpRomaji = _cursor.getString(_cursorIndexOfRomaji);
        _item.setRomaji(_tmpRomaji);
        final String _tmpTone;
        _tmpTone = _cursor.getString(_cursorIndexOfTone);
        _item.setTone(_tmpTone);
        final String _tmpInterpretation;
        _tmpInterpretation = _cursor.getString(_cursorIndexOfInterpretation);
        _item.setInterpretation(_tmpInterpretation);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPartOfSpeech);
        _item.setPartOfSpeech(__partOfSpeechConverter.fromIllustration(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfExampleList);
        _item.setExampleList(__exampleListConverter.fromJson(_tmp_1));
        final Integer _tmpCollect;
        if (_cursor.isNull(_cursorIndexOfCollect)) {
          _tmpCollect = null;
        } else {
          _tmpCollect = _cursor.getInt(_cursorIndexOfCollect);
        }
        // collect is read back as a boxed Integer; every row here holds 1 because of the filter.
        _item.setCollect(_tmpCollect);
        final Long _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _item.setStartTime(_tmpStartTime);
        final Long _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        }
        _item.setEndTime(_tmpEndTime);
        final int _tmpFamiliarity;
        _tmpFamiliarity = _cursor.getInt(_cursorIndexOfFamiliarity);
        _item.setFamiliarity(_tmpFamiliarity);
        final Long _tmpFamiEndTime;
        if (_cursor.isNull(_cursorIndexOfFamiEndTime)) {
          _tmpFamiEndTime = null;
        } else {
          _tmpFamiEndTime = _cursor.getLong(_cursorIndexOfFamiEndTime);
        }
        _item.setFamiEndTime(_tmpFamiEndTime);
        final Integer _tmpReviewType;
        if (_cursor.isNull(_cursorIndexOfReviewType)) {
          _tmpReviewType = null;
        } else {
          _tmpReviewType = _cursor.getInt(_cursorIndexOfReviewType);
        }
        _item.setReviewType(_tmpReviewType);
        final Integer _tmpReview;
        if (_cursor.isNull(_cursorIndexOfReview)) {
          _tmpReview = null;
        } else {
          _tmpReview = _cursor.getInt(_cursorIndexOfReview);
        }
        _item.setReview(_tmpReview);
        final Integer _tmpErrorTimes;
        if (_cursor.isNull(_cursorIndexOfErrorTimes)) {
          _tmpErrorTimes = null;
        } else {
          _tmpErrorTimes = _cursor.getInt(_cursorIndexOfErrorTimes);
        }
        _item.setErrorTimes(_tmpErrorTimes);
        final Integer _tmpErrorShowTimes;
        if (_cursor.isNull(_cursorIndexOfErrorShowTimes)) {
          _tmpErrorShowTimes = null;
        } else {
          _tmpErrorShowTimes = _cursor.getInt(_cursorIndexOfErrorShowTimes);
        }
        _item.setErrorShowTimes(_tmpErrorShowTimes);
        final Long _tmpErrorEndTime;
        if (_cursor.isNull(_cursorIndexOfErrorEndTime)) {
          _tmpErrorEndTime = null;
        } else {
          _tmpErrorEndTime = _cursor.getLong(_cursorIndexOfErrorEndTime);
        }
        _item.setErrorEndTime(_tmpErrorEndTime);
        final Integer _tmpEasy;
        if (_cursor.isNull(_cursorIndexOfEasy)) {
          _tmpEasy = null;
        } else {
          _tmpEasy = _cursor.getInt(_cursorIndexOfEasy);
        }
        _item.setEasy(_tmpEasy);
        final boolean _tmpSync;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSync);
        _tmpSync = _tmp_2 != 0;
        _item.setSync(_tmpSync);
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

  // Pages through words of the wordbook with a positive startTime and an easy value other than 1,
  // newest startTime first.
  @Override
  public List<Word> getLearnedWordsPage(String wordbookId, int limit, int offset) {
    // easy != 1 is not true for NULL in SQL, so rows whose easy is NULL are excluded along with
    // those equal to 1. Example: easy values 0, 1, NULL and 2 on rows with startTime above 0 leave
    // only the 0 and 2 rows.
    final String _sql = "SELECT * FROM word where wordbookId = ? and startTime > 0 and easy != 1 order by startTime desc limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (wordbookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, wordbookId);
    }
    _argIndex = 2;
    // limit 20 with offset 20 returns the second page of 20 such rows in descending startTime
    // order.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfWordId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordId");
      final int _cursorIndexOfWordbookId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordbookId");
      final int _cursorIndexOfOriWord = CursorUtil.getColumnIndexOrThrow(_cursor, "oriWord");
      final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
      final int _cursorIndexOfKana = CursorUtil.getColumnIndexOrThrow(_cursor, "kana");
      final int _cursorIndexOfRomaji = CursorUtil.getColumnIndexOrThrow(_cursor, "romaji");
      final int _cursorIndexOfTone = CursorUtil.getColumnIndexOrThrow(_cursor, "tone");
      final int _cursorIndexOfInterpretation = CursorUtil.getColumnIndexOrThrow(_cursor, "interpretation");
      final int _cursorIndexOfPartOfSpeech = CursorUtil.getColumnIndexOrThrow(_cursor, "partOfSpeech");
      final int _cursorIndexOfExampleList = CursorUtil.getColumnIndexOrThrow(_cursor, "exampleList");
      final int _cursorIndexOfCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "collect");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfFamiliarity = CursorUtil.getColumnIndexOrThrow(_cursor, "familiarity");
      final int _cursorIndexOfFamiEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "famiEndTime");
      final int _cursorIndexOfReviewType = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewType");
      final int _cursorIndexOfReview = CursorUtil.getColumnIndexOrThrow(_cursor, "review");
      final int _cursorIndexOfErrorTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "errorTimes");
      final int _cursorIndexOfErrorShowTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "errorShowTimes");
      final int _cursorIndexOfErrorEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "errorEndTime");
      final int _cursorIndexOfEasy = CursorUtil.getColumnIndexOrThrow(_cursor, "easy");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final List<Word> _result = new ArrayList<Word>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Word _item;
        _item = new Word();
        final Long _tmpRowId;
        if (_cursor.isNull(_cursorIndexOfRowId)) {
          _tmpRowId = null;
        } else {
          _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        }
        _item.setRowId(_tmpRowId);
        final String _tmpWordId;
        _tmpWordId = _cursor.getString(_cursorIndexOfWordId);
        _item.setWordId(_tmpWordId);
        final String _tmpWordbookId;
        _tmpWordbookId = _cursor.getString(_cursorIndexOfWordbookId);
        _item.setWordbookId(_tmpWordbookId);
        final String _tmpOriWord;
        _tmpOriWord = _cursor.getString(_cursorIndexOfOriWord);
        _item.setOriWord(_tmpOriWord);
        final String _tmpWord;
        _tmpWord = _cursor.getString(_cursorIndexOfWord);
        _item.setWord(_tmpWord);
        final String _tmpKana;
        _tmpKana = _cursor.getString(_cursorIndexOfKana);
        _item.setKana(_tmpKana);
        final String _tmpRomaji;
        _tmpRomaji = _cursor.getString(_cursorIndexOfRomaji);
        _item.setRomaji(_tmpRomaji);
        final String _tmpTone;
        _tmpTone = _cursor.getString(_cursorIndexOfTone);
        _item.setTone(_tmpTone);
        final String _tmpInterpretation;
        _tmpInterpretation = _cursor.getString(_cursorIndexOfInterpretation);
        _item.setInterpretation(_tmpInterpretation);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPartOfSpeech);
        _item.setPartOfSpeech(__partOfSpeechConverter.fromIllustration(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfExampleList);
        _item.setExampleList(__exampleListConverter.fromJson(_tmp_1));
        final Integer _tmpCollect;
        if (_cursor.isNull(_cursorIndexOfCollect)) {
          _tmpCollect = null;
        } else {
          _tmpCollect = _cursor.getInt(_cursorIndexOfCollect);
        }
        _item.setCollect(_tmpCollect);
        final Long _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          // Every row returned here has a startTime above 0, so this read always yields a non-null
          // Long.
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _item.setStartTime(_tmpStartTime);
        final Long _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        }
        _item.setEndTime(_tmpEndTime);
        final int _tmpFamiliarity;
        _tmpFamiliarity = _cursor.getInt(_cursorIndexOfFamiliarity);
        _item.setFamiliarity(_tmpFamiliarity);
        final Long _tmpFamiEndTime;
        if (_cursor.isNull(_cursorIndexOfFamiEndTime)) {
          _tmpFamiEndTime = null;
        } else {
          _tmpFamiEndTime = _cursor.getLong(_cursorIndexOfFamiEndTime);
        }
        _item.setFamiEndTime(_tmpFamiEndTime);
        final Integer _tmpReviewType;
        if (_cursor.isNull(_cursorIndexOfReviewType)) {
          _tmpReviewType = null;
        } else {
          _tmpReviewType = _cursor.getInt(_cursorIndexOfReviewType);
        }
        _item.setReviewType(_tmpReviewType);
        final Integer _tmpReview;
        if (_cursor.isNull(_cursorIndexOfReview)) {
          _tmpReview = null;
        } else {
          _tmpReview = _cursor.getInt(_cursorIndexOfReview);
        }
        _item.setReview(_tmpReview);
        final Integer _tmpErrorTimes;
        if (_cursor.isNull(_cursorIndexOfErrorTimes)) {
          _tmpErrorTimes = null;
        } else {
          _tmpErrorTimes = _cursor.getInt(_cursorIndexOfErrorTimes);
        }
        _item.setErrorTimes(_tmpErrorTimes);
        final Integer _tmpErrorShowTimes;
        if (_cursor.isNull(_cursorIndexOfErrorShowTimes)) {
          _tmpErrorShowTimes = null;
        } else {
          _tmpErrorShowTimes = _cursor.getInt(_cursorIndexOfErrorShowTimes);
        }
        _item.setErrorShowTimes(_tmpErrorShowTimes);
        final Long _tmpErrorEndTime;
        if (_cursor.isNull(_cursorIndexOfErrorEndTime)) {
          _tmpErrorEndTime = null;
        } else {
          _tmpErrorEndTime = _cursor.getLong(_cursorIndexOfErrorEndTime);
        }
        _item.setErrorEndTime(_tmpErrorEndTime);
        final Integer _tmpEasy;
        if (_cursor.isNull(_cursorIndexOfEasy)) {
          _tmpEasy = null;
        } else {
          _tmpEasy = _cursor.getInt(_cursorIndexOfEasy);
        }
        _item.setEasy(_tmpEasy);
        final boolean _tmpSync;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSync);
        _tmpSync = _tmp_2 != 0;
        _item.setSync(_tmpSync);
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

  // Pages through words of the wordbook with a positive errorTimes count, most errors first.
  // Example: errorTimes 0, 3, 1 and NULL yield the rows with 3 then 1; the 0 and NULL rows are
  // left out.
  @Override
  public List<Word> getWordsByStatus(String wordbookId, int limit, int offset) {
    // Rows sharing an errorTimes value have no defined order between them, so with ties a row may
    // shift between pages across calls.
    final String _sql = "SELECT * FROM word where wordbookId = ? and errorTimes > 0 order by errorTimes desc limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (wordbookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, wordbookId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfWordId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordId");
      final int _cursorIndexOfWordbookId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordbookId");
      final int _cursorIndexOfOriWord = CursorUtil.getColumnIndexOrThrow(_cursor, "oriWord");
      final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
      final int _cursorIndexOfKana = CursorUtil.getColumnIndexOrThrow(_cursor, "kana");
      final int _cursorIndexOfRomaji = CursorUtil.getColumnIndexOrThrow(_cursor, "romaji");
      final int _cursorIndexOfTone = CursorUtil.getColumnIndexOrThrow(_cursor, "tone");
      final int _cursorIndexOfInterpretation = CursorUtil.getColumnIndexOrThrow(_cursor, "interpretation");
      final int _cursorIndexOfPartOfSpeech = CursorUtil.getColumnIndexOrThrow(_cursor, "partOfSpeech");
      final int _cursorIndexOfExampleList = CursorUtil.getColumnIndexOrThrow(_cursor, "exampleList");
      final int _cursorIndexOfCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "collect");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfFamiliarity = CursorUtil.getColumnIndexOrThrow(_cursor, "familiarity");
      final int _cursorIndexOfFamiEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "famiEndTime");
      final int _cursorIndexOfReviewType = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewType");
      final int _cursorIndexOfReview = CursorUtil.getColumnIndexOrThrow(_cursor, "review");
      final int _cursorIndexOfErrorTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "errorTimes");
      final int _cursorIndexOfErrorShowTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "errorShowTimes");
      final int _cursorIndexOfErrorEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "errorEndTime");
      final int _cursorIndexOfEasy = CursorUtil.getColumnIndexOrThrow(_cursor, "easy");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final List<Word> _result = new ArrayList<Word>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Word _item;
        _item = new Word();
        final Long _tmpRowId;
        if (_cursor.isNull(_cursorIndexOfRowId)) {
          _tmpRowId = null;
        } else {
          _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        }
        _item.setRowId(_tmpRowId);
        final String _tmpWordId;
        _tmpWordId = _cursor.getString(_cursorIndexOfWordId);
        _item.setWordId(_tmpWordId);
        final String _tmpWordbookId;
        _tmpWordbookId = _cursor.getString(_cursorIndexOfWordbookId);
        _item.setWordbookId(_tmpWordbookId);
        final String _tmpOriWord;
        _tmpOriWord = _cursor.getString(_cursorIndexOfOriWord);
        _item.setOriWord(_tmpOriWord);
        final String _tmpWord;
        _tmpWord = _cursor.getString(_cursorIndexOfWord);
        _item.setWord(_tmpWord);
        final String _tmpKana;
        _tmpKana = _cursor.getString(_cursorIndexOfKana);
        _item.setKana(_tmpKana);
        final String _tmpRomaji;
        _tmpRomaji = _cursor.getString(_cursorIndexOfRomaji);
        _item.setRomaji(_tmpRomaji);
        final String _tmpTone;
        _tmpTone = _cursor.getString(_cursorIndexOfTone);
        _item.setTone(_tmpTone);
        final String _tmpInterpretation;
        _tmpInterpretation = _cursor.getString(_cursorIndexOfInterpretation);
        _item.setInterpretation(_tmpInterpretation);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPartOfSpeech);
        _item.setPartOfSpeech(__partOfSpeechConverter.fromIllustration(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfExampleList);
        _item.setExampleList(__exampleListConverter.fromJson(_tmp_1));
        final Integer _tmpCollect;
        if (_cursor.isNull(_cursorIndexOfCollect)) {
          _tmpCollect = null;
        } else {
          _tmpCollect = _cursor.getInt(_cursorIndexOfCollect);
        }
        _item.setCollect(_tmpCollect);
        final Long _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _item.setStartTime(_tmpStartTime);
        final Long _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        }
        _item.setEndTime(_tmpEndTime);
        final int _tmpFamiliarity;
        _tmpFamiliarity = _cursor.getInt(_cursorIndexOfFamiliarity);
        _item.setFamiliarity(_tmpFamiliarity);
        final Long _tmpFamiEndTime;
        if (_cursor.isNull(_cursorIndexOfFamiEndTime)) {
          _tmpFamiEndTime = null;
        } else {
          _tmpFamiEndTime = _cursor.getLong(_cursorIndexOfFamiEndTime);
        }
        _item.setFamiEndTime(_tmpFamiEndTime);
        final Integer _tmpReviewType;
        if (_cursor.isNull(_cursorIndexOfReviewType)) {
          _tmpReviewType = null;
        } else {
          _tmpReviewType = _cursor.getInt(_cursorIndexOfReviewType);
        }
        _item.setReviewType(_tmpReviewType);
        final Integer _tmpReview;
        if (_cursor.isNull(_cursorIndexOfReview)) {
          _tmpReview = null;
        } else {
          _tmpReview = _cursor.getInt(_cursorIndexOfReview);
        }
        _item.setReview(_tmpReview);
        final Integer _tmpErrorTimes;
        if (_cursor.isNull(_cursorIndexOfErrorTimes)) {
          _tmpErrorTimes = null;
        } else {
          // Every row here has errorTimes above 0, so the resulting Integer is positive and never
          // null.
          _tmpErrorTimes = _cursor.getInt(_cursorIndexOfErrorTimes);
        }
        _item.setErrorTimes(_tmpErrorTimes);
        final Integer _tmpErrorShowTimes;
        if (_cursor.isNull(_cursorIndexOfErrorShowTimes)) {
          _tmpErrorShowTimes = null;
        } else {
          _tmpErrorShowTimes = _cursor.getInt(_cursorIndexOfErrorShowTimes);
        }
        _item.setErrorShowTimes(_tmpErrorShowTimes);
        final Long _tmpErrorEndTime;
        if (_cursor.isNull(_cursorIndexOfErrorEndTime)) {
          _tmpErrorEndTime = null;
        } else {
          _tmpErrorEndTime = _cursor.getLong(_cursorIndexOfErrorEndTime);
        }
        _item.setErrorEndTime(_tmpErrorEndTime);
        final Integer _tmpEasy;
        if (_cursor.isNull(_cursorIndexOfEasy)) {
          _tmpEasy = null;
        } else {
          _tmpEasy = _cursor.getInt(_cursorIndexOfEasy);
        }
        _item.setEasy(_tmpEasy);
        final boolean _tmpSync;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSync);
        _tmpSync = _tmp_2 != 0;
        _item.setSync(_tmpSync);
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

  // Returns words of the wordbook whose startTime equals the given value, capped at 10000 rows; it
  // runs the same SQL as getWordsSince, so both return the same rows for the same arguments.
  @Override
  public List<Word> getWordsUpdatedSince(String wordbookId, long startTime) {
    // No other timestamp column is consulted: the only filters are wordbookId and an exact
    // startTime match.
    final String _sql = "SELECT * FROM word where wordbookId = ? and startTime = ? limit 10000";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (wordbookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, wordbookId);
    }
    _argIndex = 2;
    // Negative startTime values are bound as is and match only rows holding that exact negative
    // number.
    _statement.bindLong(_argIndex, startTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfWordId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordId");
      final int _cursorIndexOfWordbookId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordbookId");
      final int _cursorIndexOfOriWord = CursorUtil.getColumnIndexOrThrow(_cursor, "oriWord");
      final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
      final int _cursorIndexOfKana = CursorUtil.getColumnIndexOrThrow(_cursor, "kana");
      final int _cursorIndexOfRomaji = CursorUtil.getColumnIndexOrThrow(_cursor, "romaji");
      final int _cursorIndexOfTone = CursorUtil.getColumnIndexOrThrow(_cursor, "tone");
      final int _cursorIndexOfInterpretation = CursorUtil.getColumnIndexOrThrow(_cursor, "interpretation");
      final int _cursorIndexOfPartOfSpeech = CursorUtil.getColumnIndexOrThrow(_cursor, "partOfSpeech");
      final int _cursorIndexOfExampleList = CursorUtil.getColumnIndexOrThrow(_cursor, "exampleList");
      final int _cursorIndexOfCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "collect");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfFamiliarity = CursorUtil.getColumnIndexOrThrow(_cursor, "familiarity");
      final int _cursorIndexOfFamiEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "famiEndTime");
      final int _cursorIndexOfReviewType = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewType");
      final int _cursorIndexOfReview = CursorUtil.getColumnIndexOrThrow(_cursor, "review");
      final int _cursorIndexOfErrorTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "errorTimes");
      final int _cursorIndexOfErrorShowTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "errorShowTimes");
      final int _cursorIndexOfErrorEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "errorEndTime");
      final int _cursorIndexOfEasy = CursorUtil.getColumnIndexOrThrow(_cursor, "easy");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final List<Word> _result = new ArrayList<Word>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Word _item;
        _item = new Word();
        final Long _tmpRowId;
        if (_cursor.isNull(_cursorIndexOfRowId)) {
          _tmpRowId = null;
        } else {
          _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        }
        _item.setRowId(_tmpRowId);
        final String _tmpWordId;
        _tmpWordId = _cursor.getString(_cursorIndexOfWordId);
        _item.setWordId(_tmpWordId);
        final String _tmpWordbookId;
        _tmpWordbookId = _cursor.getString(_cursorIndexOfWordbookId);
        _item.setWordbookId(_tmpWordbookId);
        final String _tmpOriWord;
        _tmpOriWord = _cursor.getString(_cursorIndexOfOriWord);
        _item.setOriWord(_tmpOriWord);
        final String _tmpWord;
        _tmpWord = _cursor.getString(_cursorIndexOfWord);
        _item.setWord(_tmpWord);
        final String _tmpKana;
        _tmpKana = _cursor.getString(_cursorIndexOfKana);
        _item.setKana(_tmpKana);
        final String _tmpRomaji;
        _tmpRomaji = _cursor.getString(_cursorIndexOfRomaji);
        _item.setRomaji(_tmpRomaji);
        final String _tmpTone;
        _tmpTone = _cursor.getString(_cursorIndexOfTone);
        _item.setTone(_tmpTone);
        final String _tmpInterpretation;
        _tmpInterpretation = _cursor.getString(_cursorIndexOfInterpretation);
        _item.setInterpretation(_tmpInterpretation);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPartOfSpeech);
        _item.setPartOfSpeech(__partOfSpeechConverter.fromIllustration(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfExampleList);
        _item.setExampleList(__exampleListConverter.fromJson(_tmp_1));
        final Integer _tmpCollect;
        if (_cursor.isNull(_cursorIndexOfCollect)) {
          _tmpCollect = null;
        } else {
          _tmpCollect = _cursor.getInt(_cursorIndexOfCollect);
        }
        _item.setCollect(_tmpCollect);
        final Long _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _item.setStartTime(_tmpStartTime);
        final Long _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        }
        _item.setEndTime(_tmpEndTime);
        final int _tmpFamiliarity;
        _tmpFamiliarity = _cursor.getInt(_cursorIndexOfFamiliarity);
        _item.setFamiliarity(_tmpFamiliarity);
        final Long _tmpFamiEndTime;
        if (_cursor.isNull(_cursorIndexOfFamiEndTime)) {
          _tmpFamiEndTime = null;
        } else {
          _tmpFamiEndTime = _cursor.getLong(_cursorIndexOfFamiEndTime);
        }
        _item.setFamiEndTime(_tmpFamiEndTime);
        final Integer _tmpReviewType;
        if (_cursor.isNull(_cursorIndexOfReviewType)) {
          _tmpReviewType = null;
        } else {
          _tmpReviewType = _cursor.getInt(_cursorIndexOfReviewType);
        }
        _item.setReviewType(_tmpReviewType);
        final Integer _tmpReview;
        if (_cursor.isNull(_cursorIndexOfReview)) {
          _tmpReview = null;
        } else {
          _tmpReview = _cursor.getInt(_cursorIndexOfReview);
        }
        _item.setReview(_tmpReview);
        final Integer _tmpErrorTimes;
        if (_cursor.isNull(_cursorIndexOfErrorTimes)) {
          _tmpErrorTimes = null;
        } else {
          _tmpErrorTimes = _cursor.getInt(_cursorIndexOfErrorTimes);
        }
        _item.setErrorTimes(_tmpErrorTimes);
        final Integer _tmpErrorShowTimes;
        if (_cursor.isNull(_cursorIndexOfErrorShowTimes)) {
          _tmpErrorShowTimes = null;
        } else {
          _tmpErrorShowTimes = _cursor.getInt(_cursorIndexOfErrorShowTimes);
        }
        _item.setErrorShowTimes(_tmpErrorShowTimes);
        final Long _tmpErrorEndTime;
        if (_cursor.isNull(_cursorIndexOfErrorEndTime)) {
          _tmpErrorEndTime = null;
        } else {
          _tmpErrorEndTime = _cursor.getLong(_cursorIndexOfErrorEndTime);
        }
        _item.setErrorEndTime(_tmpErrorEndTime);
        final Integer _tmpEasy;
        if (_cursor.isNull(_cursorIndexOfEasy)) {
          _tmpEasy = null;
        } else {
          _tmpEasy = _cursor.getInt(_cursorIndexOfEasy);
        }
        _item.setEasy(_tmpEasy);
        final boolean _tmpSync;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSync);
        _tmpSync = _tmp_2 != 0;
        _item.setSync(_tmpSync);
        final String _tmpObjectId;
        _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
        _item.setObjectId(_tmpObjectId);
        _result.add(_item);
      }
      // The returned list is a new ArrayList; nothing in this class keeps a reference to it or to
      // the Word objects after return.
      return _result;
    } finally {
      // Cleanup order matches every other reader: cursor first, then the pooled query.
      _cursor.close();
      _statement.release();
    }
  }
}
