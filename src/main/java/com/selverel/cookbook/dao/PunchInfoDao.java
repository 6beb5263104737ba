/*
 * Declares the Room reads and writes for PunchInfo rows: lookups by exact punchTime or by an
 * inclusive punchTime range (both capped at 1000 rows), a single insert that aborts on conflict,
 * and a bulk delete by entity.
 */
package com.selverel.cookbook.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.selverel.cookbook.module.word.entity.PunchInfo;

import java.util.List;

@Dao
public interface PunchInfoDao {

    @Query("SELECT * FROM punchinfo WHERE punchTime = :punchTime limit 1000")
    List<PunchInfo> queryByPunchTime(long punchTime);

    @Query("SELECT * FROM punchinfo WHERE punchTime >= :startTime and punchTime <= :endTime limit 1000")
    List<PunchInfo> queryByPunchTimeBetween(long startTime, long endTime);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(PunchInfo punchInfo);

    @Delete
    void deleteAll(List<PunchInfo> list);
}
