/*
 * Persists the word book being studied as one tab-separated string in preferences. The key is a
 * fixed prefix with the current user's object id appended, so each account keeps its own record.
 * saveWordBook writes the record and loadWordBook parses it back into a DictWordBook, so both must
 * keep the same field order.
 */
package com.selverel.cookbook.dict.main.storage;

import android.content.Context;
import android.text.TextUtils;

import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.module.dict.entity.DictWordBook;

import app.BaseEntity;
import app.account.AccountHelper;

public class WordBookStorage {

    // Record layout: id, name, points, word count, user count, current position, separated by tabs.
    public static DictWordBook loadWordBook(Context context) {
        BaseEntity user = AccountHelper.getUser(context);
        // With no user, the bare prefix is the key, which matches the key saveWordBook builds in
        // the same state.
        String wordbookRecord = PrefUtils.getString2(context, "key_dict_wordbook_study_new" + (null != user ? user.getObjectId() : ""), "");
        // No record for this key means there is no current book, and the fragment shows its
        // no-plan state for null.
        if (TextUtils.isEmpty(wordbookRecord)) {
            return null;
        } else {
            DictWordBook wordBook = new DictWordBook();
            String[] data = wordbookRecord.split("\t");
            String id = data[0];
            String name = data[1];
            // The third field fills points. Fields 2 to 5 must parse as integers, otherwise
            // parseInt throws NumberFormatException.
            int type = Integer.parseInt(data[2]);
            int num = Integer.parseInt(data[3]);
            int userNum = Integer.parseInt(data[4]);
            int current = Integer.parseInt(data[5]);
            wordBook.setObjectId(id);
            wordBook.setName(name);
            wordBook.setPoints(type);
            wordBook.setWordNum(num);
            wordBook.setUserNum(userNum);
            wordBook.setCurrent(current);
            return wordBook;
        }
    }

    public static void saveWordBook(Context context, DictWordBook book) {
        // A book without an id or name is not saved and leaves any earlier record in place, so
        // every record this method writes has non-empty first two fields.
        if (book != null && !TextUtils.isEmpty(book.getObjectId()) && !TextUtils.isEmpty(book.getName())) {
            BaseEntity user = AccountHelper.getUser(context);
            String record = book.getObjectId() + "\t"
                    + book.getName() + "\t"
                    + book.getPoints() + "\t"
                    + book.getWordNum() + "\t"
                    + book.getUserNum() + "\t"
                    + book.getCurrent();
            PrefUtils.putString2(context, "key_dict_wordbook_study_new" + (null != user ? user.getObjectId() : ""), record);
        }
    }
}
