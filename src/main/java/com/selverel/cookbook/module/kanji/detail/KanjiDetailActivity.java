/*
 * Shows the details of one kanji. start() puts a KanjiSearch into the intent and opens this
 * activity for a result with request code 0. onCreate reads the search back and finishes at once
 * if it is absent, then adds a KanjiDetailView, with this activity as its listener, into the
 * container. When the view reports an uncollect, the activity sets RESULT_OK carrying the object
 * id. When it reports a collect, it sets RESULT_CANCELED. Each call replaces the pending result,
 * so the last toggle before finishing is what the caller receives.
 */
package com.selverel.cookbook.module.kanji.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import app.ThemedActivity;

import com.selverel.cookbook.module.kanji.entity.KanjiSearch;
import com.kakajapan.word.R;

import java.io.Serializable;

public class KanjiDetailActivity extends ThemedActivity implements KanjiDetailView.KanjiDetailListener {

    public static void start(Activity activity, KanjiSearch kanjiSearch) {
        Intent intent = new Intent(activity, KanjiDetailActivity.class);
        intent.putExtra(KEY_INTENT_DATA_WORD_SEARCH, kanjiSearch);
        activity.startActivityForResult(intent, 0);
    }

    private KanjiSearch search;
    private static final String KEY_INTENT_DATA_WORD_SEARCH = "intent_data_dict_dword_search";

    /**
     * The instanceof test also rejects a null extra, so a missing key returns false.
     */
    private boolean readIntentData() {
        Serializable extra = getIntent().getSerializableExtra(KEY_INTENT_DATA_WORD_SEARCH);
        if (extra instanceof KanjiSearch) {
            search = (KanjiSearch) extra;
            return true;
        }
        return false;
    }

    private void addDetailView() {
        RelativeLayout detailRoot = (RelativeLayout) findViewById(R.id.dict_word_detail_container);
        KanjiDetailView detailView = new KanjiDetailView(this, search, this);
        detailRoot.addView(detailView.show());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dict_word_detail);
        if (!readIntentData()) {
            finish();
            return;
        }
        addDetailView();

    }

    @Override
    public void onUncollected() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(KEY_RESULT_DATA_WORD_COLLECT_ID, search.getObjectId());
        // setResult only records the result; the caller receives it when this activity finishes.
        setResult(RESULT_OK, resultIntent);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    private static final String KEY_RESULT_DATA_WORD_COLLECT_ID = "result_data_word_collect_id";
    @Override
    public void onCollected() {
        setResult(RESULT_CANCELED);
    }
}
