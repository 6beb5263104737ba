/*
 * Pages through the kanji of one KanjiBook passed in the launching Intent, and shows an "n/total"
 * progress label. onCreate parses the Intent first and finishes with a toast if no KanjiBook is
 * found. Otherwise it sets up the toolbar and the pager. Every page selection writes the 1-based
 * position back into the book's current field. The progress is persisted through KanjiBookStore
 * only when the activity was started in study mode.
 */
package com.selverel.cookbook.module.kanji.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.selverel.cookbook.common.view.pager.transform.ViewPagerScroller;
import com.selverel.cookbook.module.kanji.entity.KanjiBook;
import com.selverel.cookbook.module.kanji.storage.KanjiBookStore;
import com.kakajapan.word.R;

import app.ThemedActivity;
import app.util.ToastUtil;

import java.io.Serializable;

public class KanjiBookStudyActivity extends ThemedActivity {
    /**
     * Study mode decides whether page changes are saved to storage; otherwise the progress only
     * changes on the in-memory book.
     */
    private boolean isStudy;

    private KanjiBook kanjiBook;

    private TextView progressText;

    public static void start(Activity activity, KanjiBook kanjiBook, boolean isStudy) {
        Intent intent = new Intent(activity, KanjiBookStudyActivity.class);
        // These extra keys must match the ones read in parseIntent, or the activity treats the
        // book as missing and finishes.
        intent.putExtra("intent_key_dict_wordbook_study_wordbook", kanjiBook);
        intent.putExtra("intent_key_dict_wordbook_is_study", isStudy);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dict_wordbook_study);

        if (!parseIntent()) {
            ToastUtil.showToast(KanjiBookStudyActivity.this, "未找到该汉字本或该汉字本已被删除～");
            finish();
            return;
        }

        initViews();
    }

    private void initViews() {
        initToolbar();
        initViewPager();
    }

    private void initViewPager() {
        progressText = findViewById(R.id.dict_wordbook_study_txt_progress);
        ViewPager viewPager = findViewById(R.id.dict_wordbook_study_viewpager_content);
        viewPager.setOffscreenPageLimit(1);
        ViewPagerScroller.setScrollDuration(this, viewPager);

        viewPager.setAdapter(new KanjiBookPagerAdapter(kanjiBook));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // current is 1-based, so a current of 5 opens pager item 4. The listener is attached
        // before this jump, so moving to a different page also goes through changeCurrentPage.
        viewPager.setCurrentItem(kanjiBook.getCurrent() - 1);
        updateProgress();
    }

    private boolean parseIntent() {
        Serializable data = getIntent().getSerializableExtra("intent_key_dict_wordbook_study_wordbook");
        if (!(data instanceof KanjiBook)) {
            return false;
        }

        kanjiBook = (KanjiBook) data;
        isStudy = getIntent().getBooleanExtra("intent_key_dict_wordbook_is_study", false);

        return true;
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.dict_wordbook_study_layout_toolbar);
        toolbar.setTitle(kanjiBook.getName());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * A current of 0 or below is shown as 1, so a fresh book with 20 kanji reads "1/20" rather
     * than "0/20".
     */
    private void updateProgress() {
        int num = kanjiBook.getCurrent();
        num = num > 0 ? num : 1;
        progressText.setText(num + "/" + kanjiBook.getNum());
    }

    public void changeCurrentPage(int index) {
        // Stores the 1-based page before refreshing the label, because updateProgress reads it
        // back from the book.
        kanjiBook.setCurrent(index + 1);
        updateProgress();
        if (isStudy) {
            KanjiBookStore.save(this, kanjiBook);
        }
    }
}
