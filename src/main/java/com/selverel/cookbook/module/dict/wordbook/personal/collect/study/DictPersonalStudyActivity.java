/*
 * Shows a swipeable study screen for one word book, built from the StudySession kept in
 * StudySessionHolder. onCreate loads that session and closes with a toast when it is missing or
 * holds no words. Otherwise it titles the toolbar and fills a ViewPager with one page per word.
 * Each page selection writes the new position back into the shared session object and redraws the
 * "n/total" counter, so the position survives on the session rather than on this activity.
 */
package com.selverel.cookbook.module.dict.wordbook.personal.collect.study;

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

/**
 * 单本词本背单词
 */

public class DictPersonalStudyActivity extends ThemedActivity {

	private StudySession session;

	private TextView progressText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dict_wordbook_study);
		// The session must be loaded before initViews, because the toolbar and pager code use it
		// without any null check.
		if (!loadSession()) {
			ToastUtil.showToast(this, "未找到该单词本或该单词本已被删除～");
			finish();
			return;
		}
		initViews();
	}

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, DictPersonalStudyActivity.class);
		activity.startActivity(intent);
	}

	private boolean loadSession() {
		StudySession session = StudySessionHolder.getInstance().getSession();
		if (session == null || session.getWords() == null || session.getWords().isEmpty()) {
			return false;
		}
		this.session = StudySessionHolder.getInstance().getSession();
		return true;
	}

	private void initViews() {
		initToolbar();
		initPager();
	}

	private void initToolbar() {
		Toolbar toolbar = findViewById(R.id.dict_wordbook_study_layout_toolbar);
		toolbar.setTitle(session.getTitle());
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initPager() {
		progressText = (TextView) findViewById(R.id.dict_wordbook_study_txt_progress);
		ViewPager viewPager = (ViewPager) findViewById(R.id.dict_wordbook_study_viewpager_content);
		// Keeps one page on each side of the current word alive, so the neighbours are already
		// built when the user swipes.
		viewPager.setOffscreenPageLimit(1);
		ViewPagerScroller.setScrollDuration(this, viewPager);
		viewPager.setAdapter(new WordPagerAdapter(session.getWords()));
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {
				onPageChanged(i);
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
		// Starts on the position saved in the session. updateProgress is also called directly so
		// the counter is drawn even if no page-selected callback fires for the starting page.
		viewPager.setCurrentItem(session.getIndex());
		updateProgress();
	}

	public void onPageChanged(int index) {
		session.setIndex(index);
		updateProgress();
	}

	private void updateProgress() {
		// The stored index is zero-based. For example, index 2 with 5 words shows "3/5", and any
		// non-positive result is shown as 1.
		int progress = session.getIndex() + 1;
		progressText.setText((progress > 0 ? progress : 1) + "/" + session.getWords().size());
	}

}
