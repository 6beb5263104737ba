/*
 * Shows a grammar book with one grammar per page, behind a usage gate: members always pass, while
 * others get a limited number of openings counted in preferences. The book arrives as a
 * serializable intent extra. The pager starts at the book's stored position, and each page change
 * writes the position back into the book, persisting it to the cache only in study mode. Coming
 * back from the example settings screen rebuilds every page.
 */
package com.selverel.cookbook.module.grammar.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.ThemedActivity;
import app.account.AccountHelper;
import app.util.ToastUtil;

import com.selverel.cookbook.common.view.pager.transform.ViewPagerScroller;
import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.module.grammar.util.GrammarCache;
import com.selverel.cookbook.module.grammar.detail.setting.GrammarExampleSettingActivity;
import com.selverel.cookbook.module.grammar.entity.GrammarBook;
import com.kakajapan.word.R;

import java.io.Serializable;

public class GrammarBookStudyActivity extends ThemedActivity {

    private GrammarBook book;
    private GrammarPagerAdapter pagerAdapter;
    /**
     * When false, page changes update only the in-memory book and nothing is saved.
     */
    private boolean isStudy;

    public static void start(Activity activity, GrammarBook book, boolean isStudy) {
        Intent intent = new Intent(activity, GrammarBookStudyActivity.class);
        intent.putExtra("intent_key_grammar_book_study", book);
        intent.putExtra("intent_key_grammar_book_is_study", isStudy);
        activity.startActivity(intent);
    }

    /**
     * Each allowed non-member opening raises the stored counter. Starting from 0, opens that find
     * counts 0 to 4 pass and store 1 to 5, so the sixth open finds 5 and is refused. The count is
     * spent here even if the intent then turns out to hold no book.
     */
    private boolean canUseGrammar() {
        if (AccountHelper.isVip(this)) {
            return true;
        }
        int time = PrefUtils.getInt2(this, "key_grammar_list_times", 0);
        if (time < 5) {
            PrefUtils.putInt2(this, "key_grammar_list_times", ++time);
            return true;
        }
        return false;
    }

    private void initPager() {
        View settingView = findViewById(R.id.dict_wordbook_study_txt_setting);
        settingView.setVisibility(View.VISIBLE);
        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSetting();
            }
        });
        findViewById(R.id.dict_wordbook_study_txt_progress).setVisibility(View.GONE);

        ViewPager viewPager = (ViewPager) findViewById(R.id.dict_wordbook_study_viewpager_content);
        // Keeps one built page on each side of the current one; pages further away are destroyed
        // and rebuilt when the user returns to them.
        viewPager.setOffscreenPageLimit(1);
        ViewPagerScroller.setScrollDuration(this,viewPager);
        pagerAdapter = new GrammarPagerAdapter(book);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                saveCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Restores the saved position after the adapter is set; the page-change listener is
        // already attached at this point.
        viewPager.setCurrentItem(book.getCurrent());
    }

    private boolean readIntent() {
        Serializable obj = getIntent().getSerializableExtra("intent_key_grammar_book_study");
        // The instanceof check also rejects a missing extra, which comes back as null.
        if (obj instanceof GrammarBook) {
            book = (GrammarBook) obj;
            isStudy = getIntent().getBooleanExtra("intent_key_grammar_book_is_study", false);
            return true;
        }
        return false;
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.dict_wordbook_study_layout_toolbar);
        toolbar.setTitle(book.getName());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        initToolbar();
        initPager();
    }

    private void openSetting() {
        GrammarExampleSettingActivity.launch(this);
    }

    public void saveCurrentPage(int page) {
        book.setCurrent(page);
        if (isStudy) {
            GrammarCache.saveBookStudy(this, book);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // returning from the example settings screen
        if (requestCode == 10090) {
            // The adapter reports every page as changed, so this call rebuilds all pages with the
            // new example settings.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dict_wordbook_study);
        // The layout is set first, but on refusal the activity finishes before any view is wired
        // up.
        if (!canUseGrammar()) {
            ToastUtil.showToast(this, "语法功能试用已结束，请开通VIP会员后再使用～");
            finish();
            return;
        }
        if (readIntent()) {
            initViews();
        } else {
            ToastUtil.showToast(this, "未找到该语法书或该语法书已被删除～");
            finish();
        }
    }
}
