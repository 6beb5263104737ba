/*
 * A row for one word in an article's word list. bind fills the text fields and keeps the word, and
 * a tap opens that word's dictionary detail once login is confirmed. A tap before bind does
 * nothing.
 */
package com.selverel.cookbook.module.article.detail;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.account.AccountHelper;

import com.selverel.cookbook.module.dict.detail.DictWordDetailActivity;
import com.selverel.cookbook.module.dict.entity.DWordSearch;
import com.kakajapan.word.R;

public class ArticleWordItem {
    private DWordSearch search;
    private final TextView wordView;
    private final TextView kanaView;
    private final TextView toneView;
    private final TextView kanjiView;
    private final TextView interView;

    private final View rootView;

    /**
     * The context is cast to Activity on click, so it has to be an Activity.
     */
    ArticleWordItem(final Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.item_article_detail_word_list, null);

        wordView = (TextView) rootView.findViewById(R.id.dict_collect_txt_word);
        kanaView = (TextView) rootView.findViewById(R.id.dict_collect_txt_kana);
        toneView = (TextView) rootView.findViewById(R.id.dict_collect_txt_tone);
        kanjiView = (TextView) rootView.findViewById(R.id.dict_collect_txt_kanji);
        interView = (TextView) rootView.findViewById(R.id.dict_collect_txt_inter);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWordDetail((Activity) context);
            }
        });
    }

    private void openWordDetail(Activity activity) {
        // A row that has never been bound ignores taps.
        if (search == null) {
            return;
        }
        // A logged-out user is sent to login instead of to the detail screen.
        if (!AccountHelper.isLoggedIn(activity)) {
            AccountHelper.startLogin(activity);
            return;
        }

        DictWordDetailActivity.start(activity, search);
    }

    public View getRootView() {
        return rootView;
    }

    public void bind(DWordSearch search) {
        // The stored word is what a later tap will open.
        this.search = search;

        wordView.setText(search.getWord());
        kanaView.setText(search.getKana());
        interView.setText(search.getInter());
        toneView.setText(search.getTone());

        // The secondary column prefers kanji, then the foreign form, and otherwise an empty
        // string. For example, an empty kanji with foreign "cafe" shows "cafe".
        if (!TextUtils.isEmpty(search.getKanji())) {
            kanjiView.setText(search.getKanji());
        } else if (!TextUtils.isEmpty(search.getForeign())) {
            kanjiView.setText(search.getForeign());
        } else {
            kanjiView.setText("");
        }
    }
}
