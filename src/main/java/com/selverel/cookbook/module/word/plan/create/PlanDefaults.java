/*
 * Builds a ready-made plan for one fixed word book of 925 words at 35 words a day, starting now
 * and ending calcDays(35) days later. savePlan makes a given plan active through RecitePlanSync.
 */
package com.selverel.cookbook.module.word.plan.create;

import com.selverel.cookbook.recite.data.RecitePlanSync;
import com.selverel.cookbook.module.word.entity.RecitePlan;

import java.util.Calendar;
import java.util.Date;

public class PlanDefaults {
    private static int calcDays(int dailyNum) {
        // 925 must match setTotalWordNum below. Ceiling division gives 26 remainder 15, so 27 days
        // at 35 a day.
        int totalNum = 925;
        int days = totalNum / dailyNum;
        if (totalNum % dailyNum != 0) {
            days++;
        }
        return days;
    }

    public static RecitePlan createDefaultPlan() {
        RecitePlan recitePlan = new RecitePlan();
        recitePlan.setWordBookId("BTAq8889");
        recitePlan.setWordBookName("新标准日本语初级上");
        recitePlan.setCover("/image/cover_sjp1.png");
        recitePlan.setTotalWordNum(925);
        recitePlan.setDailyWordNum(35);
        recitePlan.setTotalRecitedNum(0);
        recitePlan.setTodayRecitedNum(0);
        recitePlan.setStartTime(System.currentTimeMillis());
        recitePlan.setEndTime(dateAfterDays(calcDays(35)).getTime());
        recitePlan.setLearning(true);
        return recitePlan;
    }

    public static void savePlan(RecitePlan plan) {
        RecitePlanSync.getInstance().activatePlan(plan);
    }

    private static Date dateAfterDays(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, day);

        return calendar.getTime();
    }
}
