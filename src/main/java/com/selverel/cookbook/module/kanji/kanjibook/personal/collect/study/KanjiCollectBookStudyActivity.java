/*
 * Shows the kanji list handed over by the collect screen as a swipeable pager, one detail page per
 * kanji, with a position counter. It reads its data from CollectStudyHolder rather than the
 * Intent, which is why start() adds no extras. onCreate shows a toast and finishes when the holder
 * has no state or the list is missing or empty. The pager opens at the stored position, and every
 * page change writes the new index back into the shared state and refreshes the counter.
 */
package com.selverel.cookbook.module.kanji.kanjibook.personal.collect.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.selverel.cookbook.common.view.pager.transform.ViewPagerScroller;
import com.kakajapan.word.R;

import app.ThemedActivity;
import app.util.ToastUtil;

public class KanjiCollectBookStudyActivity extends ThemedActivity {
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, KanjiCollectBookStudyActivity.class);
        activity.startActivity(intent);
    }

    private KanjiCollectStudyState state;

    private TextView progressView;

    private void setupPager() {
        progressView = (TextView) findViewById(R.id.dict_wordbook_study_txt_progress);
        ViewPager pager = (ViewPager) findViewById(R.id.dict_wordbook_study_viewpager_content);
        // Keeps one built page on each side of the current one.
        pager.setOffscreenPageLimit(1);
        ViewPagerScroller.setScrollDuration(this, pager);
        pager.setAdapter(new KanjiCollectPagerAdapter(state.getKanjiList()));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int pos) {
                showPage(pos);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Opens at the index tapped in the list. updateProgress then runs directly, so the counter
        // is set even when no page change is reported.
        pager.setCurrentItem(state.getPosition());
        updateProgress();
    }

    private boolean loadState() {
        KanjiCollectStudyState temp = CollectStudyHolder.getInstance().getState();
        if (temp == null || temp.getKanjiList() == null || temp.getKanjiList().isEmpty()) {
            return false;
        } else {
            // Reads the holder again, which returns the same object just checked as temp.
            this.state = CollectStudyHolder.getInstance().getState();
            return true;
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.dict_wordbook_study_layout_toolbar);
        toolbar.setTitle(state.getTitle());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setupViews() {
        setupToolbar();

        setupPager();
    }

    private void updateProgress() {
        int all = state.getKanjiList().size();
        // Converts to 1-based for display, and the next line clamps anything below 1 up to 1.
        // Example: position 0 in a list of 12 shows "1/12".
        int pos = state.getPosition() + 1;
        pos = pos > 0 ? pos : 1;
        progressView.setText(pos + "/" + all);
    }

    public void showPage(int i) {
        // Writes into the same state object the holder keeps, so the holder's position follows the
        // pager.
        state.setPosition(i);
        updateProgress();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dict_wordbook_study);

        if (!loadState()) {
            ToastUtil.showToast(this, "未找到该收藏本或该收藏本已被删除～");
            finish();
            return;
        }

        setupViews();
    }

}
