/*
 * Shows one dictionary word in a list row: word, kana, tone, meaning, and a kanji-or-foreign line.
 * bind fills the fields and remembers the word. A tap on the row opens the word detail screen once
 * a word is bound, sending a logged-out user to login first. One instance can be rebound to a
 * different word.
 */
package com.selverel.cookbook.module.listening.article.detail;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selverel.cookbook.module.dict.detail.DictWordDetailActivity;
import com.selverel.cookbook.module.dict.entity.DWordSearch;
import com.kakajapan.word.R;

import app.account.AccountHelper;

public class ArticleWordView {
    private final TextView wordText;
    private final TextView kanaText;
    private final TextView toneText;
    private final TextView kanjiText;
    private final TextView interText;
    private final View rootView;
    private DWordSearch currentWord;

    ArticleWordView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.item_article_detail_word_list, null);

        wordText = rootView.findViewById(R.id.dict_collect_txt_word);
        kanaText = rootView.findViewById(R.id.dict_collect_txt_kana);
        toneText = rootView.findViewById(R.id.dict_collect_txt_tone);
        kanjiText = rootView.findViewById(R.id.dict_collect_txt_kanji);
        interText = rootView.findViewById(R.id.dict_collect_txt_inter);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity, so this view must be built with an Activity
                // context or a tap fails.
                openDetail((Activity) context);
            }
        });
    }

    private void openDetail(Activity activity) {
        // A tap before bind has been called does nothing.
        if (currentWord == null) {
            return;
        }

        if (!AccountHelper.isLoggedIn(activity)) {
            AccountHelper.startLogin(activity);
            return;
        }

        DictWordDetailActivity.start(activity, currentWord);
    }

    public View getView() {
        return rootView;
    }

    public void bind(DWordSearch word) {
        currentWord = word;
        wordText.setText(word.getWord());
        kanaText.setText(word.getKana());
        interText.setText(word.getInter());
        toneText.setText(word.getTone());

        // Picks the kanji form first, then the foreign spelling, then an empty string. The empty
        // string clears text left over when the view is rebound.
        if (!TextUtils.isEmpty(word.getKanji())) {
            kanjiText.setText(word.getKanji());
        } else if (!TextUtils.isEmpty(word.getForeign())) {
            kanjiText.setText(word.getForeign());
        } else {
            kanjiText.setText("");
        }
    }
}
