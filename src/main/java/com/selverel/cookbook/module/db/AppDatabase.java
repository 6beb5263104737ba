/*
 * Declares the Room database's DAO accessors; Room generates the subclass that implements each
 * abstract method and returns the DAO type it declares.
 */
package com.selverel.cookbook.module.db;

import androidx.room.RoomDatabase;

import com.selverel.cookbook.dao.KanaDao;
import com.selverel.cookbook.dao.PunchInfoDao;
import com.selverel.cookbook.dao.RecitePlanDao;
import com.selverel.cookbook.dao.StudyRecordDao;
import com.selverel.cookbook.dao.WordDao;

public abstract class AppDatabase extends RoomDatabase {

    public abstract KanaDao conversationDao();

    public abstract PunchInfoDao dictionaryDao();

    public abstract RecitePlanDao favoriteDao();

    public abstract StudyRecordDao lessonDao();

    public abstract WordDao reviewDao();

}
