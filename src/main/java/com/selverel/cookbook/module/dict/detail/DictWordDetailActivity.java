/*
 * Screen that shows one looked-up word's details. start puts the search into the intent and opens
 * this screen for a result, with request code 0 and a slide-in animation. onCreate reads the
 * search back, finishes at once if it is missing, and otherwise hosts a DictWordDetailView, which
 * reports back through the listener methods that set the result or close the screen.
 */
package com.selverel.cookbook.module.dict.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import app.ThemedActivity;

import com.selverel.cookbook.module.dict.entity.DWordSearch;
import com.kakajapan.word.R;

import java.io.Serializable;

public class DictWordDetailActivity extends ThemedActivity implements DictWordDetailView.WordDetailListener {
    private DWordSearch search;

    public static void start(Activity activity, DWordSearch search) {
        Intent intent = new Intent(activity, DictWordDetailActivity.class);
        intent.putExtra("intent_data_dict_dword_search", search);
        activity.startActivityForResult(intent, 0);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_static_in_out);
    }

    /**
     * Returns false when the extra is missing or is not a DWordSearch, null included, since
     * instanceof is false for null; search is assigned only on success.
     */
    private boolean loadSearch() {
        Serializable data = getIntent().getSerializableExtra("intent_data_dict_dword_search");
        if (data instanceof DWordSearch) {
            search = (DWordSearch) data;
            return true;
        }
        return false;
    }

    private void showDetailView() {
        RelativeLayout container = (RelativeLayout) findViewById(R.id.dict_word_detail_container);
        DictWordDetailView detailView;
        // Only a verb flag of exactly 1 picks the constructor with the extra argument 1; any other
        // value gets the plain word view.
        if(search.getVerb() == 1) {//动词
            detailView = new DictWordDetailView(this, search, 1, this);
        }else {//普通单词
            detailView = new DictWordDetailView(this, search, this);
        }
        container.addView(detailView.getView());
    }

    @Override
    public void onRemovedFromBook() {
        // The caller gets RESULT_OK with the word's object id. A later onAddedToBook replaces this
        // with RESULT_CANCELED, because only the last setResult before finishing is delivered.
        Intent intent = new Intent();
        intent.putExtra("result_data_word_collect_id", search.getObjectId());
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onAddedToBook() {
        setResult(RESULT_CANCELED);
    }

    @Override
    public void finish() {
        // Overriding the transition after super.finish makes every call to finish, including
        // onBack and a failed load, slide this screen out to the right.
        super.finish();
        overridePendingTransition(R.anim.slide_static_in_out, R.anim.slide_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dict_word_detail);

        // Finishing and returning here matters: showDetailView dereferences search, which is still
        // null when loading failed.
        if (!loadSearch()) {
            finish();
            return;
        }

        showDetailView();
    }
}
