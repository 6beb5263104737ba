/*
 * Runs one kana review session as a swipeable pager of question pages. The launching screen passes
 * a ReviewSection extra, and onCreate reads it before building the toolbar and the pager. The
 * pager's adapter creates one page per item of that section. Each page reports answers through the
 * adapter to onRight, which moves to the next page or, after the last one, closes the screen.
 * Leaving early through the toolbar or the back key always goes through a confirm dialog.
 */
package com.selverel.cookbook.module.kana.review;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ThemedActivity;
import app.util.ToastUtil;

import com.selverel.cookbook.common.view.pager.transform.FadeTransformer;
import com.selverel.cookbook.common.view.pager.transform.ViewPagerScroller;
import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.module.kana.util.KanaAudioPlayer;
import com.selverel.cookbook.module.kana.review.modes.KanaTestSection;
import com.selverel.cookbook.module.kana.review.modes.ReviewSection;
import com.kakajapan.word.R;

import java.io.Serializable;
import java.util.List;

public class KanaReviewActivity extends ThemedActivity implements KanaReviewItemView.ReviewItemListener {

    private ViewPager viewPager;
    private TextView leftNumView;

    /**
     * Section read from the launch intent; readMode sets it before initViews, which depends on it.
     */
    private ReviewSection mode;
    /**
     * Items of the current section in page order, so a page index equals a list index.
     */
    private List<KanaReviewItem> items;

    /**
     * 打开假名练习页
     */
    public static void start(Activity activity, ReviewSection mode) {
        // The section travels as a Serializable extra, and the result comes back to the caller
        // under request code 1086. It is RESULT_OK only when a test section is finished.
        Intent intent = new Intent(activity, KanaReviewActivity.class);
        intent.putExtra("enter_key_kana_review", mode);
        activity.startActivityForResult(intent, 1086);
    }

    /**
     * 打开假名练习页
     */
    public static void start(Fragment fragment, ReviewSection mode) {
        // Same launch as the Activity overload, but the result is delivered to the fragment.
        Intent intent = new Intent(fragment.getContext(), KanaReviewActivity.class);
        intent.putExtra("enter_key_kana_review", mode);
        fragment.startActivityForResult(intent, 1086);
    }

    private void showLeftCount(int index) {
        leftNumView.setText("还有 " + index + " 个假名");
    }

    private void playItemSound(int position) {
        // Guards against a missing or empty list and an out-of-range index, so a bad position
        // plays nothing.
        if (items != null && !items.isEmpty() && position >= 0 && position < items.size()) {
            // Only items whose question strategy reports isTextInput play their sound
            // automatically; all others stay silent.
            if (!items.get(position).getKanaType().isTextInput()) {
                return;
            }
            // The audio key is the kana's romaji.
            KanaAudioPlayer.getInstance().setPlaylist(new String[]{items.get(position).getKana().getRomaji()});
            KanaAudioPlayer.getInstance().playFromStart();
        }
    }

    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("中途退出该次学习记录将无效，是否确定退出？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Confirming closes the screen without setting a result, so the caller sees
                // Activity.RESULT_CANCELED and nothing is written to preferences.
                finish();
            }
        });
        // A null listener only dismisses the dialog and keeps the session going.
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    private List<KanaReviewItem> loadItems() {
        return mode.getItems();
    }

    private boolean readMode() {
        Bundle bundle = getIntent().getExtras();
        Serializable modeObj = bundle.getSerializable("enter_key_kana_review");
        // If the extra is missing or has a different type, readMode returns false and onCreate
        // finishes before any view is set up.
        if (!(modeObj instanceof ReviewSection)) {
            return false;
        }
        mode = (ReviewSection) modeObj;
        return true;

    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.kana_review_layout_toolbar);
        toolbar.setTitle(mode.getTitle());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });
    }

    private void initViews() {
        initToolbar();
        setupViewPager();
    }

    private void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.kana_review_viewpager_content);

        // Set the number of pages that should be retained to either side of the
        // current page in the view hierarchy in an idle state. Pages beyond this
        // limit will be recreated from the adapter when needed.
        // This is offered as an optimization. If you know in advance the number
        // of pages you will need to support or have lazy-loading mechanisms in place
        // on your pages, tweaking this setting can have benefits in perceived smoothness
        // of paging animations and interaction. If you have a small number of pages (3-4)
        // that you can keep active all at once, less time will be spent in layout for
        // newly created view subtrees as the user pages back and forth.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageTransformer(false, new FadeTransformer());
        ViewPagerScroller.setScrollDuration(this, viewPager);

        // Items must be loaded here because the adapter, the page listener and the initial count
        // all read this field.
        this.items = loadItems();
        KanaReviewAdapter adapter = new KanaReviewAdapter(items);
        viewPager.setAdapter(adapter);
        adapter.setListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The remaining count excludes the current page: with 10 items, selecting position
                // 3 shows 6.
                showLeftCount(items.size() - 1 - position);
                // Sound plays on selection, so it plays once each time a page is reached, whether
                // by swiping or by onRight advancing.
                playItemSound(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        leftNumView = (TextView) findViewById(R.id.kana_review_left_num);
        // Page 0 is current on entry and onPageSelected does not fire for it, so the count and the
        // sound for the first page are set here by hand.
        showLeftCount(items.size() - 1);

        //首次进入的时候，播放声音
        playItemSound(0);
    }

    @Override
    public void onWrong(KanaReviewItem item) {
    }

    @Override
    public void onRight(KanaReviewItem item) {
        // Answers can arrive from any page the pager has built, but progress always follows the
        // current page index.
        int currentItem = viewPager.getCurrentItem();
        if (currentItem < items.size() - 1) {
            //如果不是最后一个
            viewPager.setCurrentItem(currentItem + 1);
        } else {
            // Only test sections record completion: the preference named by the stored
            // "key_kana_study_title" string is set to true, and the caller gets RESULT_OK.
            if (mode instanceof KanaTestSection) {
                String studyTitleKey = PrefUtils.getStringOrEmpty(this, "key_kana_study_title");
                PrefUtils.putBoolean2(this, studyTitleKey, true);
                setResult(Activity.RESULT_OK);
            }
            ToastUtil.showToast(this, "假名已全部学了一遍哦~");
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kana_review);
        // setContentView runs first, so initViews can find the toolbar and pager, and a failed
        // readMode still finishes cleanly.
        boolean result = readMode();
        if (!result) {
            finish();
        } else {
            initViews();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent to the same confirm dialog as the toolbar, so one
        // press cannot leave a session.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
