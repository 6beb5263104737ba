/*
 * Reads and stores punch-in records through the PunchInfo DAO of the DatabaseManager singleton.
 * Saving deletes any records that share the new record's punchTime before inserting it.
 */
package com.selverel.cookbook.recite.data;

import com.selverel.cookbook.common.utils.TimeUtils;
import com.selverel.cookbook.module.db.DatabaseManager;
import com.selverel.cookbook.module.word.entity.PunchInfo;

import java.util.List;

/**
 * 打卡数据操作接口
 */

public class PunchInfoHelper {

    public static List<PunchInfo> getPunchInfosInRange(int year, int month){
        long start = TimeUtils.getMonthStart(year, month);
        long end = TimeUtils.getMonthEnd(year, month);
        // Both month bounds are divided by 1000 with integer division before the query, e.g.
        // 1500999 becomes 1500.
        return DatabaseManager.getInstance().getPunchInfoDao().queryByPunchTimeBetween(start/1000, end/1000);
    }
    /**
     * punchTime is passed unchanged, so callers must use the same unit as the stored values.
     */
    public static List<PunchInfo> getPunchInfosAt(long punchTime){
        return DatabaseManager.getInstance().getPunchInfoDao().queryByPunchTime(punchTime);
    }

    public static void savePunchInfo(PunchInfo punchInfo) {
        if(punchInfo == null){
            return ;
        }
        try{
            //先删除同一打卡时间的旧记录，再插入新记录
            List<PunchInfo> list = getPunchInfosAt(punchInfo.getPunchTime());
            if(list != null && list.size() > 0){
                DatabaseManager.getInstance().getPunchInfoDao().deleteAll(list);
            }
            DatabaseManager.getInstance().getPunchInfoDao().insert(punchInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
