package com.selverel.cookbook.deeplink;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alsania.base.web.WebActivity;
import com.selverel.cookbook.module.article.list.ArticleActivity;
import com.selverel.cookbook.module.find.FindRecommendActivity;
import com.selverel.cookbook.module.grammar.detail.GrammarDetailActivity;
import com.selverel.cookbook.module.listening.article.list.ListeningArticleActivity;
import com.selverel.cookbook.module.travelJournal.TravelJournalActivity;

/**
 * Opens a link of the server or the app: web pages in the app's web screen, kaka://grammar?id=X
 * on that grammar, kaka://article, kaka://listening and kaka://travelJournal on those lists,
 * kaka://recommend?url=X on X in the recommendation screen, other links in whatever app handles them.
 */
public class LinkOpener {

    public static void openLink(Context context, String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Uri uri = Uri.parse(link);
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            WebActivity.startFromContext(context, link);
        } else if ("kaka".equals(scheme) && "grammar".equals(uri.getHost()) && context instanceof Activity) {
            GrammarDetailActivity.start((Activity) context, uri.getQueryParameter("id"), false);
        } else if ("kaka".equals(scheme) && "article".equals(uri.getHost()) && context instanceof Activity) {
            ArticleActivity.start((Activity) context);
        } else if ("kaka".equals(scheme) && "listening".equals(uri.getHost()) && context instanceof Activity) {
            ListeningArticleActivity.start((Activity) context);
        } else if ("kaka".equals(scheme) && "travelJournal".equals(uri.getHost())) {
            Intent intent = new Intent(context, TravelJournalActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if ("kaka".equals(scheme) && "recommend".equals(uri.getHost()) && context instanceof Activity) {
            FindRecommendActivity.start((Activity) context, uri.getQueryParameter("url"));
        } else {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e) {
                // No app for this link: nothing to open.
            }
        }
    }
}
