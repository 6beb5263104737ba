/*
 * Builds the view for one article paragraph: its kana-annotated text plus a row of translator
 * buttons. One translation is shown at a time. Each button's view id is its index in the
 * translation list, and a click deselects every child of the row, selects the clicked button and
 * shows the matching translation. With no translations, both the row and the translation text are
 * hidden.
 */
package com.selverel.cookbook.module.article.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selverel.cookbook.common.utils.view.KanaView2;
import com.selverel.cookbook.module.article.entity.ArticleSingle;
import com.selverel.cookbook.module.article.entity.ArticleTranslation;
import com.kakajapan.word.R;
import com.alsania.base.common.view.ColorButton;

import java.util.List;

public class ArticleSingleItem {

    private View rootView;
    private final TextView translationView;

    public ArticleSingleItem(Context context, ArticleSingle articleSingle) {
        rootView = LayoutInflater.from(context).inflate(R.layout.item_article_detail, null);
        KanaView2 contentView = (KanaView2) rootView.findViewById(R.id.item_article_detail_txt_content);
        translationView = (TextView) rootView.findViewById(R.id.item_article_detail_txt_translate);
        final LinearLayout translatorLayout = (LinearLayout) rootView.findViewById(R.id.item_article_detail_layout_translator);

        // The content is set only when both the text and its kana are non-empty. Otherwise the
        // content view keeps its inflated state.
        if (!TextUtils.isEmpty(articleSingle.getContent())
                && !TextUtils.isEmpty(articleSingle.getKana())) {
            contentView.setKanaWordsWithHighlight(articleSingle.getContent(),
                    articleSingle.getKana(), null, false);
        }

        final List<ArticleTranslation> translations = articleSingle.getTranslations();
        if (translations == null || translations.isEmpty()) {
            translatorLayout.setVisibility(View.GONE);
            translationView.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < translations.size(); i++) {
                ArticleTranslation translation = translations.get(i);
                ColorButton translatorBtn =
                        (ColorButton) LayoutInflater.from(context).inflate(R.layout.item_article_detail_translator_navi, null);
                translatorBtn.setText(translation.getTranslator());
                // The view id holds the translation's index in the list.
                translatorBtn.setId(i);
                translatorBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each click clears the selection on every child of the row, so only one
                        // button stays selected.
                        int cnt = translatorLayout.getChildCount();
                        for (int i = 0; i < cnt; i++) {
                            translatorLayout.getChildAt(i).setSelected(false);
                        }
                        int currSelectId = v.getId();
                        v.setSelected(true);
                        // The second button has id 1, so it shows translations.get(1).
                        showTranslation(translations.get(currSelectId));
                    }
                });
                translatorLayout.addView(translatorBtn);
            }
            // This runs only in the non-empty branch, so child 0 and translation 0 exist and start
            // out selected and shown.
            translatorLayout.getChildAt(0).setSelected(true);
            showTranslation(translations.get(0));
        }
    }

    /**
     * Shared by the initial display and every button click, and it only replaces the translation
     * text.
     */
    private void showTranslation(ArticleTranslation translation) {
        translationView.setText(translation.getTranslation());
    }

    public View getRootView() {
        return rootView;
    }
}
