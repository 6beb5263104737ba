/*
 * Declares Room access to StudyRecord rows: the full list in ascending studyTime order, plus
 * single and batch inserts that replace any row clashing on a key.
 */
package com.selverel.cookbook.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.selverel.cookbook.module.word.entity.StudyRecord;

import java.util.List;

@Dao
public interface StudyRecordDao {

    @Query("SELECT * FROM studyrecord order by studyTime")
    List<StudyRecord> queryAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StudyRecord studyRecord);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<StudyRecord> list);

}
