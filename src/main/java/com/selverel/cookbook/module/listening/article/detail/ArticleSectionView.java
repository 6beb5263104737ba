/*
 * Builds the view for one article section: the content with kana annotation, and a row of
 * translator buttons that act as tabs over one shared translation text. Each button stores its
 * translation index as its view id. A click deselects every button in the row, selects the clicked
 * one and shows the matching translation. The first translation is selected up front. Callers add
 * getView() to their own layout.
 */
package com.selverel.cookbook.module.listening.article.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selverel.cookbook.common.utils.view.KanaView2;
import com.selverel.cookbook.module.listening.article.entity.ListeningArticleSingle;
import com.selverel.cookbook.module.listening.article.entity.ListeningArticleTranslation;
import com.kakajapan.word.R;
import com.alsania.base.common.view.ColorButton;

import java.util.List;

public class ArticleSectionView {
    private final TextView translationText;
    private View rootView;

    public ArticleSectionView(Context context, ListeningArticleSingle single) {
        rootView = LayoutInflater.from(context).inflate(R.layout.item_article_detail, null);

        KanaView2 contentText = rootView.findViewById(R.id.item_article_detail_txt_content);
        translationText = rootView.findViewById(R.id.item_article_detail_txt_translate);
        LinearLayout layout = rootView.findViewById(R.id.item_article_detail_layout_translator);

        // Kana annotation needs both the content and its kana; if either is empty, the content
        // view keeps whatever the layout inflated.
        if (!TextUtils.isEmpty(single.getContent()) && !TextUtils.isEmpty(single.getKana())) {
            contentText.setKanaWordsWithHighlight(single.getContent(), single.getKana(), null, false);
        }

        final List<ListeningArticleTranslation> translations = single.getTranslations();
        // A null or empty list hides both the translator row and the text, so no empty tab bar is
        // shown.
        if (translations == null || translations.isEmpty()) {
            layout.setVisibility(View.GONE);
            translationText.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < translations.size(); i++) {
                ListeningArticleTranslation translation = translations.get(i);
                ColorButton button = (ColorButton) LayoutInflater.from(context).inflate(R.layout.item_article_detail_translator_navi, null);
                button.setText(translation.getTranslator());
                // the view id doubles as the translation index
                button.setId(i);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing every child first keeps exactly one translator button selected
                        // after each click.
                        int childCount = layout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View child = layout.getChildAt(i);
                            child.setSelected(false);
                        }

                        // Works only because each button's id was set to its loop index. For
                        // example, the second button has id 1 and shows translations.get(1).
                        int id = v.getId();
                        v.setSelected(true);
                        showTranslation(translations.get(id));
                    }
                });
                layout.addView(button);
            }
            // Preselecting child 0 and translation 0 means a translation is visible before any
            // click.
            layout.getChildAt(0).setSelected(true);
            showTranslation(translations.get(0));
        }
    }

    private void showTranslation(ListeningArticleTranslation listeningArticleTranslation) {
        translationText.setText(listeningArticleTranslation.getTranslation());
    }

    public View getView() {
        return rootView;
    }
}
