/*
 * Shows a word book one word per swipeable page, starting at its saved position, with a
 * "current/total" label. The book and an isStudy flag come from the intent; if the book is
 * missing, onCreate shows a toast and closes. Each page change writes the 1-based position into
 * the book and refreshes the label. Only in study mode does it also store the book through
 * WordBookStorage.
 */
package com.selverel.cookbook.module.dict.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.selverel.cookbook.common.view.pager.transform.ViewPagerScroller;
import com.selverel.cookbook.dict.main.storage.WordBookStorage;
import com.selverel.cookbook.module.dict.entity.DictWordBook;
import com.kakajapan.word.R;

import app.ThemedActivity;
import app.util.ToastUtil;

import java.io.Serializable;

/**
 * 单词本学习
 */

public class DictWordBookStudyActivity extends ThemedActivity {

    private DictWordBook wordBook;
    private boolean isStudy;

    private TextView progressText;

    /**
     * These extra keys must match the ones readIntentExtras reads back.
     */
    public static void start(Activity activity, DictWordBook dictWordBook, boolean isStudy) {
        Intent intent = new Intent(activity, DictWordBookStudyActivity.class);
        intent.putExtra("intent_key_dict_wordbook_study_wordbook", dictWordBook);
        intent.putExtra("intent_key_dict_wordbook_is_study", isStudy);
        activity.startActivity(intent);
    }

    private void initViewPager() {
		progressText = (TextView) findViewById(R.id.dict_wordbook_study_txt_progress);
		ViewPager viewPager = (ViewPager) findViewById(R.id.dict_wordbook_study_viewpager_content);
		// Keeps one page on each side alive, so around three detail views exist at a time.
		viewPager.setOffscreenPageLimit(1);
		ViewPagerScroller.setScrollDuration(this, viewPager);
		viewPager.setAdapter(new DictWordBookPagerAdapter(wordBook));
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int pos) {
				onPageChanged(pos);
			}
		});
		// current is 1-based, so a current of 5 opens page index 4; a current of 0 gives -1, which
		// ViewPager clamps to the first page.
		viewPager.setCurrentItem(wordBook.getCurrent() - 1);
		// Called directly because onPageSelected fires only when the page index actually changes.
		updateProgress();
	}

    private boolean readIntentExtras() {
        Serializable serializable = getIntent().getSerializableExtra("intent_key_dict_wordbook_study_wordbook");
        // A missing extra is null and also fails instanceof, so onCreate finishes with the toast.
        if (!(serializable instanceof DictWordBook)) {
            return false;
        }
        wordBook = (DictWordBook) serializable;
        // Defaults to false, so without the flag page changes are never saved.
        isStudy = getIntent().getBooleanExtra("intent_key_dict_wordbook_is_study", false);
        return true;
    }

	private void initToolbar() {
		Toolbar mToolbar = (Toolbar) findViewById(R.id.dict_wordbook_study_layout_toolbar);
		mToolbar.setTitle(wordBook.getName());
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

    private void initViews() {
        initToolbar();
        initViewPager();
    }

    private void updateProgress() {
        int current = wordBook.getCurrent();
        // A current of 0 or less shows as 1, e.g. "1/20" for a book not yet started.
        progressText.setText((current <= 0 ? 1 : current) + "/" + wordBook.getWordNum());
    }

    public void onPageChanged(int pos) {
        // Converts the pager's 0-based position to the 1-based index the book stores.
        wordBook.setCurrent(pos + 1);
        updateProgress();
        // 学习单词本时，保存当前的进度
        if (isStudy) {
            WordBookStorage.saveWordBook(this, wordBook);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dict_wordbook_study);
        if (!readIntentExtras()) {
            ToastUtil.showToast(this, "未找到该单词本或该单词本已被删除～");
            finish();
            return;
        }
        initViews();
    }
}
