/*
 * Persists the current study book for each user as one tab-separated preference string. save
 * writes objectId, name, points, num, userNum and current in that order, and load splits the
 * string and parses the fields back in the same order. The preference key ends with the user's
 * object id, or with nothing when there is no user. An empty or missing value makes load return
 * null.
 */
package com.selverel.cookbook.module.kanji.storage;

import android.content.Context;
import android.text.TextUtils;

import app.BaseEntity;
import app.account.AccountHelper;

import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.module.kanji.entity.KanjiBook;

public class KanjiBookStore {

    public static KanjiBook load(Context context) {
        BaseEntity user = AccountHelper.getUser(context);
        String data = PrefUtils.getString2(context,
                "key_kanji_book_study" + (user != null ? user.getObjectId() : ""), "");
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        KanjiBook kanjiBook = new KanjiBook();
        // Field order must match save, e.g. "abc\tN5\t10\t80\t3\t12" gives objectId abc, name N5,
        // points 10, num 80, userNum 3 and current 12.
        String[] ss = data.split("\t");
        String objectId = ss[0];
        String name = ss[1];
        int points = Integer.parseInt(ss[2]);
        int num = Integer.parseInt(ss[3]);
        int userNum = Integer.parseInt(ss[4]);
        int current = Integer.parseInt(ss[5]);
        kanjiBook.setObjectId(objectId);
        kanjiBook.setName(name);
        kanjiBook.setPoints(points);
        kanjiBook.setNum(num);
        kanjiBook.setUserNum(userNum);
        kanjiBook.setCurrent(current);
        return kanjiBook;
    }

    public static void save(Context context, final KanjiBook book) {
        // A null book, or one without an id or name, is not written, so the previously stored plan
        // stays in place.
        if (book == null
                || TextUtils.isEmpty(book.getObjectId())
                || TextUtils.isEmpty(book.getName())) {
            return;
        }
        BaseEntity user = AccountHelper.getUser(context);
        String data = book.getObjectId()
                + "\t" + book.getName()
                + "\t" + book.getPoints()
                + "\t" + book.getNum()
                + "\t" + book.getUserNum()
                + "\t" + book.getCurrent();
        PrefUtils.putString2(context,
                "key_kanji_book_study" + (user != null ? user.getObjectId() : ""), data);
    }
}
