/*
 * Static helpers that change and read kana study state through the kana DAO of the DatabaseManager
 * singleton. Each update looks up rows by the entry's hiragana, changes only the first match, and
 * writes it back with the DAO's insert. A null entry or an empty lookup makes an update do
 * nothing. The list getters forward straight to DAO queries.
 */
package com.selverel.cookbook.recite.data;

import com.selverel.cookbook.common.utils.TimeUtils;
import com.selverel.cookbook.module.db.DatabaseManager;
import com.selverel.cookbook.module.kana.data.KanaEntry;
import com.selverel.cookbook.module.word.entity.Kana;

import java.util.List;

public class KanaHelper {
    /**
     * Returns whatever the DAO returns for this hiragana; every caller here checks for null and
     * empty before using it.
     */
    private static List<Kana> findKanaByKey(String hiragana) {
        return DatabaseManager.getInstance().getKanaDao().getByHiragana(hiragana);
    }

    public static void increaseErrorTimes(KanaEntry entry) {
        if (entry == null) {
            return;
        }
        List<Kana> kanaList = findKanaByKey(entry.getHiragana());
        if (kanaList != null && !kanaList.isEmpty()) {
            // Only the first match is changed; any other rows with the same hiragana keep their
            // values.
            Kana kana = kanaList.get(0);
            // Adds one to the stored count, e.g. 2 becomes 3.
            kana.setErrorTimes(kana.getErrorTimes() + 1);
            DatabaseManager.getInstance().getKanaDao().insert(kana);
        }
    }

    public static void markCollected(KanaEntry entry) {
        if (entry == null) {
            return;
        }
        List<Kana> kanaList = findKanaByKey(entry.getHiragana());
        if (kanaList != null && !kanaList.isEmpty()) {
            Kana kana = kanaList.get(0);
            // collect is 1 when collected and 0 when not; startTime records the collection time,
            // and removeCollected resets it to 0.
            kana.setCollect(1);
            kana.setStartTime(TimeUtils.now());
            DatabaseManager.getInstance().getKanaDao().insert(kana);
        }
    }

    public static void removeCollected(KanaEntry entry) {
        if (entry == null) {
            return;
        }
        List<Kana> kanaList = findKanaByKey(entry.getHiragana());
        if (kanaList != null && !kanaList.isEmpty()) {
            Kana kana = kanaList.get(0);
            kana.setCollect(0);
            kana.setStartTime(0L);
            DatabaseManager.getInstance().getKanaDao().insert(kana);
        }
    }

    public static void increaseFamiliarity(KanaEntry entry) {
        if (entry == null) {
            return;
        }
        List<Kana> kanaList = findKanaByKey(entry.getHiragana());
        if (kanaList != null && !kanaList.isEmpty()) {
            Kana kana = kanaList.get(0);
            // Each increase also sets endTime to now, so endTime holds the time of the latest
            // increase.
            kana.setFamiliarity(kana.getFamiliarity() + 1);
            kana.setEndTime(TimeUtils.now());
            DatabaseManager.getInstance().getKanaDao().insert(kana);
        }
    }

    public static boolean isCollected(KanaEntry entry) {
        if (entry == null) {
            return false;
        }
        List<Kana> kanaList = findKanaByKey(entry.getHiragana());
        if (kanaList != null && !kanaList.isEmpty()) {
            Kana kana = kanaList.get(0);
            // getCollect is boxed, so it is checked for null before the comparison; null counts as
            // not collected.
            if (kana != null && kana.getCollect() != null && kana.getCollect() == 1) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    public static List<Kana> getAllKanaSorted() {
        return DatabaseManager.getInstance().getKanaDao().getErrorList();
    }

    public static List<Kana> getKanaForStudy() {
        return DatabaseManager.getInstance().getKanaDao().getCollectedList();
    }

    public static List<Kana> getAllKana() {
        return DatabaseManager.getInstance().getKanaDao().getAll();
    }

    public static void saveKanaList(List<Kana> records) {
        // A null or empty list skips the DAO call; an exception from insertAll is printed and not
        // rethrown.
        if (records == null || records.isEmpty()) {
            return;
        }
        try {
            DatabaseManager.getInstance().getKanaDao().insertAll(records);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
