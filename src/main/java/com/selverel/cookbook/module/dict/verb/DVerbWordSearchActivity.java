/*
 * Reuses the shared dictionary search screen for verbs: it sends queries to the verb endpoint and
 * marks each opened result as a verb before the parent's detail handling runs.
 */
package com.selverel.cookbook.module.dict.verb;

import android.app.Activity;
import android.content.Intent;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.module.dict.entity.DWordSearch;
import com.selverel.cookbook.module.dict.search.DictSearchActivity;
import com.kakajapan.word.R;

/**
 * 动词查询搜索
 */
public class DVerbWordSearchActivity extends DictSearchActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, DVerbWordSearchActivity.class));
        activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_alpha_out);
    }

    /**
     * The flag is set to 1 on the item itself, so it travels with the item into the parent's
     * detail flow.
     */
    @Override
    protected void openDetail(DWordSearch item) {
        //标记是否动词
        item.setVerb(1);
        super.openDetail(item);
    }

    @Override
    protected String getBaseUrl() {
        return ApiUrls.nwordVerbQuery;
    }

}
