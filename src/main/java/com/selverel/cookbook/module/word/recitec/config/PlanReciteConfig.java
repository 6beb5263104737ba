/*
 * Behaves like the default mode in every way except the words: it asks ReciteWordManager for new
 * words from the current plan's word book, passing 25 as the limit.
 */
package com.selverel.cookbook.module.word.recitec.config;

import com.selverel.cookbook.recite.data.RecitePlanSync;
import com.selverel.cookbook.recite.data.ReciteWordManager;
import com.selverel.cookbook.module.word.entity.RecitePlan;
import com.selverel.cookbook.module.word.entity.Word;

import java.util.List;

public class PlanReciteConfig extends DefaultReciteConfig {

    @Override
    public List<Word> loadWords() {
        RecitePlan plan = RecitePlanSync.getInstance().getCurrentPlan();
        return ReciteWordManager.getInstance().getNewWordsLimit(plan.getWordBookId(), 25);
    }

}
