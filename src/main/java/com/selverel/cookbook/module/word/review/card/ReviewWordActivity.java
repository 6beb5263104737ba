/*
 * Hosts the card review screen. start prepares review items with WordFlashcard and launches the
 * activity. Its onCreate closes with a toast if ReciteStateHolder has no data; otherwise it places
 * a ReviewCardFragment in the container. The recorded range runs from 0 to the number of cards the
 * fragment has swiped, and the toolbar's navigation button opens the record.
 */
package com.selverel.cookbook.module.word.review.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.selverel.cookbook.common.recite.RecordBaseActivity;
import com.selverel.cookbook.recite.ui.ReciteStateHolder;
import com.selverel.cookbook.module.word.reviewc.strategy.WordFlashcard;
import com.kakajapan.word.R;

import app.util.ToastUtil;

public class ReviewWordActivity extends RecordBaseActivity {

    public static void start(Activity activity) {
        // The items are loaded before the launch, ahead of the data check in onCreate.
        new WordFlashcard().loadReviewItems(activity);
        activity.startActivity(new Intent(activity, ReviewWordActivity.class));
    }

    private ReviewCardFragment cardFragment;

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.review_word_toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRecord();
            }
        });

        toolbar.setTitle("单词卡片");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_review_word);

        // No fragment or toolbar is set up when the data is missing.
        if (ReciteStateHolder.getInstance().getData() == null) {
            ToastUtil.showToast(this, "数据初始化出错了，请重新打开试试~");
            finish();
            return;
        }
        reciteMode = 8;

        cardFragment = ReviewCardFragment.newInstance();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.review_word_layout_container, cardFragment);
        transaction.commit();

        setupToolbar();
    }

    @Override
    protected int getStartIndex() {
        return 0;
    }

    @Override
    protected int getEndIndex() {
        return cardFragment.getReciteMode();
    }

}
