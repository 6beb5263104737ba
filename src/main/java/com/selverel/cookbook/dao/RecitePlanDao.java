/*
 * Declares Room access to RecitePlan rows: the full list with learning plans first, at most one
 * plan marked learning, replacing inserts, updates, deletes and clearing the table.
 */
package com.selverel.cookbook.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.selverel.cookbook.module.word.entity.RecitePlan;

import java.util.List;

@Dao
public interface RecitePlanDao {

    @Query("SELECT * FROM reciteplan order by learning desc")
    List<RecitePlan> queryAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(RecitePlan wordBook);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<RecitePlan> list);

    /**
     * Returns a list of zero or one plan, so callers must handle the empty case when no plan is
     * marked learning.
     */
    @Query("SELECT * FROM reciteplan where learning = 1 limit 1")
    List<RecitePlan> queryLearning();

    @Delete
    void delete(RecitePlan wordBook);

    @Update
    void updateAll(List<RecitePlan> list);

    @Query("Delete FROM reciteplan")
    void clear();

    @Update
    void update(RecitePlan wordBook);

}
