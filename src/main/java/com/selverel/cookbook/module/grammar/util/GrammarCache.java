/*
 * Persists the daily grammar entry and the current study book in preferences as tab-joined
 * strings. Each user gets their own key: the logged-in user's object id is appended to the key,
 * and nothing is appended when no user is set. The save methods write fields in a fixed order and
 * the read methods split on tabs and parse by position, so each pair must change together. Saves
 * are skipped without notice when the id, grammar or name is empty.
 */
package com.selverel.cookbook.module.grammar.util;

import android.content.Context;
import android.text.TextUtils;

import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.module.grammar.entity.GrammarBook;
import com.selverel.cookbook.module.grammar.entity.GrammarOut;

import app.BaseEntity;
import app.account.AccountHelper;

public class GrammarCache {

    public static void saveTodayGrammar(Context context, GrammarOut grammarOut) {
        if (grammarOut == null || TextUtils.isEmpty(grammarOut.getObjectId())
                || TextUtils.isEmpty(grammarOut.getGrammar())) {
            return;
        }
        BaseEntity user = AccountHelper.getUser(context);
        // Seven fields in order: id, no, grammar, connection, inter, level, time. A null field
        // becomes the text "null" through concatenation, and a tab inside any field would shift
        // the fields after it when read back.
        PrefUtils.putString2(context, "key_grammar_today_grammar" + (user == null ? "" : user.getObjectId()),
                grammarOut.getObjectId() + "\t" +
                        grammarOut.getNo() + "\t" +
                        grammarOut.getGrammar() + "\t" +
                        grammarOut.getConnection() + "\t" +
                        grammarOut.getInter() + "\t" +
                        grammarOut.getLevel() + "\t" +
                        grammarOut.getTime()
        );
    }

    public static void saveBookStudy(Context context, GrammarBook book) {
        if (book == null || TextUtils.isEmpty(book.getObjectId())
                || TextUtils.isEmpty(book.getName())) {
            return;
        }
        BaseEntity user = AccountHelper.getUser(context);
        // Six fields in order: id, name, points, grammarNum, userNum, current. The last four are
        // read back with Integer.parseInt, so they must stay plain integers.
        PrefUtils.putString2(context, "key_grammar_book_study" + (user == null ? "" : user.getObjectId()),
                book.getObjectId() + "\t" +
                        book.getName() + "\t" +
                        book.getPoints() + "\t" +
                        book.getGrammarNum() + "\t" +
                        book.getUserNum() + "\t" +
                        book.getCurrent()
        );
    }

    //读缓存中当前正在进行的语法学习计划
    public static GrammarBook readBookStudy(Context context) {
        BaseEntity user = AccountHelper.getUser(context);
        String history = PrefUtils.getString2(context, "key_grammar_book_study" + (user == null ? "" : user.getObjectId()), "");
        // An empty string is the default when nothing is stored. It yields null, which the
        // fragment shows as the no-plan layout.
        if (TextUtils.isEmpty(history)) {
            return null;
        } else {
            GrammarBook book = new GrammarBook();
            String[] splits = history.split("\t");
            String objectId = splits[0];
            String name = splits[1];
            int points = Integer.parseInt(splits[2]);
            int grammarNum = Integer.parseInt(splits[3]);
            int userNum = Integer.parseInt(splits[4]);
            int current = Integer.parseInt(splits[5]);
            book.setObjectId(objectId);
            book.setName(name);
            book.setPoints(points);
            book.setGrammarNum(grammarNum);
            book.setUserNum(userNum);
            book.setCurrent(current);
            return book;
        }
    }

    public static GrammarOut readTodayGrammar(Context context) {
        BaseEntity user = AccountHelper.getUser(context);
        // When nothing is stored, a fixed sample entry in the same seven-field format is used as
        // the default, so this returns an entry even on first use.
        String history = PrefUtils.getString2(context, "key_grammar_today_grammar" + (user == null ? "" : user.getObjectId()), "17274c9a\t1\t～は～です\t接续：名词1+は、名词2+です\t意思：...是...\t5\t2020-12-1");
        if (TextUtils.isEmpty(history)) {
            return null;
        } else {
            GrammarOut grammarOut = new GrammarOut();
            // A limit of -1 keeps trailing empty fields, so an entry with an empty time still
            // splits into seven parts and splits[6] exists.
            String[] splits = history.split("\t", -1);
            String objectId = splits[0];
            String no = splits[1];
            String grammar = splits[2];
            String connection = splits[3];
            String inter = splits[4];
            // level is the only numeric field here. A non-number stored there throws
            // NumberFormatException.
            int level = Integer.parseInt(splits[5]);
            String time = splits[6];
            grammarOut.setObjectId(objectId);
            grammarOut.setNo(no);
            grammarOut.setGrammar(grammar);
            grammarOut.setConnection(connection);
            grammarOut.setInter(inter);
            grammarOut.setLevel(level);
            grammarOut.setTime(time);
            return grammarOut;
        }
    }
}
