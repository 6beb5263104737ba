/*
 * Keeps one process-wide manager that opens a Room database per user. open takes the signed-in
 * user's id, or a fixed guest id when no one is signed in. If that id differs from the one saved
 * in preferences, it closes the current database and builds a new one through an SQLCipher
 * open-helper factory. The DAO getters return null until open has built a database, so open must
 * be called first.
 */
package com.selverel.cookbook.module.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.dao.KanaDao;
import com.selverel.cookbook.dao.PunchInfoDao;
import com.selverel.cookbook.dao.RecitePlanDao;
import com.selverel.cookbook.dao.StudyRecordDao;
import com.selverel.cookbook.dao.WordDao;

import app.BaseEntity;
import app.account.AccountHelper;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SupportFactory;

public class DatabaseManager {

    private AppDatabase database;
    private static DatabaseManager instance;
    /**
     * True once open has built the database for the saved user. It is reset when the user changes.
     */
    private boolean opened = false;

    private DatabaseManager() {

    }

    // Each user gets an own SQLCipher-encrypted database file whose passphrase is derived from the user id
    private AppDatabase buildDatabase(Context context, String userId) {
        // The key is the user id wrapped in fixed text, so the same user always reopens the same
        // file with the same key.
        char[] password = ("DB_KEY_PREFIX_PLACEHOLDER" + userId + "DB_KEY_SUFFIX_PLACEHOLDER").toCharArray();
        byte[] passphrase = SQLiteDatabase.getBytes(password);
        SupportFactory factory = new SupportFactory(passphrase);

        // The file name db_ followed by the user id keeps each user's data in a separate file.
        RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "db_" + userId);
        builder.allowMainThreadQueries();
        builder.openHelperFactory(factory);
        return builder.build();
    }

    private String currentUserId(Context context) {
        BaseEntity currentUser = AccountHelper.getUser(context);
        if (currentUser == null) {
            // Without a signed-in user a fixed id is used, so all guests share one database file.
            return "GUEST_USER_ID_PLACEHOLDER";
        } else {
            return currentUser.getObjectId();
        }
    }

    public static boolean isUserChanged(Context context, String newUserId) {
        String currentUserId = PrefUtils.getStringOrEmpty(context, "key_database_user_id");
        return !currentUserId.equals(newUserId);
    }

    /**
     * Synchronized so that concurrent first calls create only one manager.
     */
    public static synchronized DatabaseManager getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new DatabaseManager();
        return instance;
    }

    public KanaDao getKanaDao() {
        // Null until open has run, so callers must check the result.
        if (database == null) {
            return null;
        }
        return database.conversationDao();
    }

    public void open(Context context) {
        String userId = currentUserId(context);
        if (isUserChanged(context, userId)) {
            // the previous user's database is closed before the new one is opened
            if (database != null) {
                database.close();
            }
            opened = false;
        }
        if (opened && database != null) {
            return; // 已经被初始化, 不需要进入初始化
        }
        database = buildDatabase(context, userId);
        // The id is saved after the build, so the next open for the same user takes the early
        // return.
        PrefUtils.putString2(context, "key_database_user_id", userId);
        opened = true;
    }

    public PunchInfoDao getPunchInfoDao() {
        if (database == null) {
            return null;
        }
        return database.dictionaryDao();
    }

    public RecitePlanDao getRecitePlanDao() {
        if (database == null) {
            return null;
        }
        return database.favoriteDao();
    }

    public StudyRecordDao getStudyRecordDao() {
        if (database == null) {
            return null;
        }
        return database.lessonDao();
    }

    public WordDao getWordDao() {
        if (database == null) {
            return null;
        }
        return database.reviewDao();
    }
}
