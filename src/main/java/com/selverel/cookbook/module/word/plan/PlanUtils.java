/*
 * Helpers for sizing a recite plan. buildDailyWordNumOptions produces candidate daily word counts
 * for a word total. daysForOptions turns each candidate into a day count with divideCeil.
 * getDefaultIndex picks a starting candidate, and getDateAfterDays offsets the current date.
 */
package com.selverel.cookbook.module.word.plan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PlanUtils {

    /**
     * Rounds the quotient up for a non-negative a and a positive b, so 7 and 3 give 2 with
     * remainder 1, which becomes 3. A zero divisor returns 0 rather than throwing.
     */
    public static int divideCeil(int a, int b) {
        if (b == 0) {
            return 0;
        }
        int result = a / b;
        if (a % b != 0) {
            return result + 1;
        }
        return result;
    }

    public static Date getDateAfterDays(int days) {
        // Starts from the current date and time, so the time of day is kept and a negative count
        // moves backwards.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    /**
     * Produces one string per option, in the same order. For 130 words, the options 130, 125 and
     * 60 give "1", "2" and "3". A zero option yields "0" because divideCeil returns 0 for it.
     */
    public static List<String> daysForOptions(int totalWordNum, List<Integer> dailyWordNumOptions) {
        List<String> options = new ArrayList<>();
        for (int dailyWordNum : dailyWordNumOptions) {
            options.add(String.valueOf(divideCeil(totalWordNum, dailyWordNum)));
        }
        return options;
    }

    /**
     * Recurses downwards by band, and each band is ascending in its own steps. For 500 the result
     * is 125 to 500 by 25, then 60 to 100 by 10, then 5 to 50 by 5. A total above 500 gets only
     * the 500 list. A total off the step, such as 23, is put first: 23, 5, 10, 15, 20.
     */
    public static List<Integer> buildDailyWordNumOptions(int totalWordNum) {
        List<Integer> dailyWordNumOptions = new ArrayList<>();
        if (totalWordNum > 500) {
            dailyWordNumOptions.addAll(buildDailyWordNumOptions(500));
        }

        if (totalWordNum > 100 && totalWordNum <= 500) {
            if (totalWordNum < 500 && totalWordNum % 25 != 0) {
                dailyWordNumOptions.add(totalWordNum);
            }

            int elementNum = (totalWordNum - 100) / 25;
            for (int i = 1; i <= elementNum; ++i) {
                dailyWordNumOptions.add(i * 25 + 100);
            }

            dailyWordNumOptions.addAll(buildDailyWordNumOptions(100));
        }

        if (totalWordNum > 50 && totalWordNum <= 100) {
            if (totalWordNum < 100 && totalWordNum % 10 != 0) {
                dailyWordNumOptions.add(totalWordNum);
            }

            int elementNum = (totalWordNum - 50) / 10;
            for (int i = 1; i <= elementNum; ++i) {
                dailyWordNumOptions.add(i * 10 + 50);
            }
            dailyWordNumOptions.addAll(buildDailyWordNumOptions(50));
        }

        if (totalWordNum <= 50) {
            if (totalWordNum < 50 && totalWordNum % 5 != 0) {
                dailyWordNumOptions.add(totalWordNum);
            }

            int elementNum = totalWordNum / 5;
            for (int i = 1; i <= elementNum; ++i) {
                dailyWordNumOptions.add(i * 5);
            }
        }

        return dailyWordNumOptions;
    }

    /**
     * Picks the middle of the ascending options that do not exceed the words left; 0 when none
     * does.
     */
    public static int getDefaultIndex(int wordNum, List<Integer> options) {
        int n = 0;
        // The scan stops at the first option above wordNum, so later smaller entries are not
        // counted. For [5, 10, 15, 20] and 12 words, n is 2 and index 1 is returned.
        while (n < options.size() && options.get(n) <= wordNum) {
            n++;
        }
        return n / 2;
    }
}
