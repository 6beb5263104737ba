/*
 * Runs one recite session: reads a ReciteConfig from the launching Intent, pages its words as
 * cards and reacts as the user marks words easy, moves on or leaves. The config decides the words,
 * card type, progress text, voice autoplay and which page opens on completion or exit, so one
 * screen serves several modes. Card events arrive through ReciteAdapter; onEasy and onNext count
 * first-time words, save them, then call showNextWord, which opens the completion page once the
 * count equals the list size. A RESULT_OK from any page started here closes this screen too.
 */
package com.selverel.cookbook.module.word.recitec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ThemedActivity;

import com.selverel.cookbook.recite.data.ReciteWordManager;
import com.selverel.cookbook.common.utils.AudioPlayer;
import com.selverel.cookbook.common.utils.EventLogger;
import com.selverel.cookbook.common.utils.TimeUtils;
import com.selverel.cookbook.common.view.pager.transform.ViewPagerScroller;
import com.selverel.cookbook.module.word.common.ExampleVoiceDownloader;
import com.selverel.cookbook.module.word.common.WordVoiceDownloader;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.recitec.card.WordCard;
import com.selverel.cookbook.module.word.recitec.config.ReciteConfig;
import com.kakajapan.word.R;

import java.io.Serializable;
import java.util.List;

public class WordReciteActivity extends ThemedActivity implements
        WordCard.CardListener {
    private TextView reviewNumText;
    private TextView lastWordText;
    private ViewPager viewPager;
    private List<Word> words;

    /**
     * Words handled for the first time in this session; compared with words.size() to decide when
     * the session is complete.
     */
    private int reviewedCount;
    /**
     * Taken when the config is read and handed to the record and completion pages as the session
     * start.
     */
    private long startTime;

    public static void startFromActivity(Activity activity, ReciteConfig config) {
        Intent intent = new Intent(activity, WordReciteActivity.class);
        intent.putExtra("intent_key_word_recite", config);
        activity.startActivityForResult(intent, 10086);
    }

    public static void startFromFragment(Fragment fragment, ReciteConfig config) {
        Intent intent = new Intent(fragment.getContext(), WordReciteActivity.class);
        intent.putExtra("intent_key_word_recite", config);
        fragment.startActivityForResult(intent, 10086);
    }

    /**
     * The extra flag is read into noReleaseMedia, which tells onDestroy to leave the shared
     * AudioPlayer alone.
     */
    public static void startFromFragmentWithMediaFlag(Fragment fragment, ReciteConfig config, boolean noAction) {
        Intent intent = new Intent(fragment.getContext(), WordReciteActivity.class);
        intent.putExtra("intent_key_word_recite", config);
        intent.putExtra("intent_key_no_release_media", noAction);
        fragment.startActivityForResult(intent, 10086);
    }

    private ReciteConfig config;

    /**
     * The guard makes an empty list or an out-of-range position a no-op; playback is only tried
     * when the config allows autoplay.
     */
    private void openWordDetail(int position) {
        if (words != null && !words.isEmpty() && position >= 0 && position < words.size()) {
            if (config.isVoiceAutoPlay(this)) {
                //自动播放单词发音
                WordVoiceDownloader.playWordVoice(this, words.get(position));
            }
        }
    }

    /**
     * With 20 words this is true only once the 20th word is counted; reaching it with an empty
     * list also counts as done, since 0 equals 0.
     */
    private boolean finishIfDone() {
        if (reviewedCount == words.size()) {//完成复习
            config.openCompletePage(this, startTime, words.size());
            return true;
        }
        return false;
    }

    private void openRecordPage() {
        config.openRecordPage(this, startTime, reviewedCount);
    }

    private boolean noReleaseMedia;

    /**
     * Returns false when the extras are missing or hold no ReciteConfig, and onCreate then
     * finishes before any layout is set; the session clock starts here at launch.
     */
    private boolean readIntentConfig() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return false;
        }

        noReleaseMedia = bundle.getBoolean("intent_key_no_release_media", false);

        //读取相关参数（抽象了）
        Serializable serializable = bundle.getSerializable("intent_key_word_recite");
        if (!(serializable instanceof ReciteConfig)) {
            return false;
        }

        config = (ReciteConfig) serializable;

        startTime = System.currentTimeMillis();

        config.getMode();

        return true;
    }

    private void initViews() {
        setupToolbar();
        setupViewPager();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.word_recite_layout_toolbar);
        toolbar.setTitle(config.getTitle());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRecordPage();
            }
        });
    }

    private void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.word_recite_viewpager_content);
        viewPager.setOffscreenPageLimit(1);
        ViewPagerScroller.setScrollDuration(this, viewPager);

        // The same list object is handed to the adapter, so paging, counting and the last-word
        // text all read one list.
        words = config.loadWords();
        ReciteAdapter adapter = new ReciteAdapter(words, config);
        viewPager.setAdapter(adapter);
        adapter.setListener(this);

        // Registered before the start page is set, so a jump to startIndex is handled by
        // onPageSelected below.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(final int position) {
                // Each page change refreshes the progress text and may autoplay the newly shown
                // word.
                updateReviewCount();
                openWordDetail(position);
                EventLogger.logEvent("WordReciteActivity1","position = " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        reviewNumText = (TextView) findViewById(R.id.common_review_tips_txt_review_num);
        lastWordText = (TextView) findViewById(R.id.common_review_tips_txt_last_word);

        if (config.shouldShowLastWord()) {
            lastWordText.setVisibility(View.VISIBLE);
        }

        //回显以前的数据
        int startIndex = config.getStartIndex();
        // Only a jump to a later page raises onPageSelected; the pager already sits on page 0, so
        // the first word's progress and voice are handled by hand in the else branch.
        if (startIndex > 0) {
            viewPager.setCurrentItem(startIndex, false);
        } else {
            updateReviewCount();
            openWordDetail(0);
        }
    }

    private void updateReviewCount() {
        // One-based position: page index 3 is passed to formatProgress as 4.
        int pos = viewPager.getCurrentItem() + 1;
        int total = words.size();

        reviewNumText.setText(config.formatProgress(pos, total, reviewedCount));
    }

    @Override
    public void onEasy(Word word) {
        // A word already marked easy is neither counted nor saved again, but the pager still
        // advances.
        if (!ReciteWordManager.isEasy(word)) {
            // A start time above zero means the word was seen before, so it is re-stamped and
            // saved as easy without being counted twice.
            if (word.getStartTime() <= 0) {
                reviewedCount++;
            }

            word.setStartTime(TimeUtils.now());
            word.setEasy(1);
            ReciteWordManager.getInstance().saveWord(word);
            updateReviewCount();
        }
        showNextWord();
    }

    @Override
    public void onNext(Word word) {
        // Only a word never seen and not easy is counted, stamped, given review type 0 and saved;
        // any other word just advances.
        if (word.getStartTime() <= 0 && !ReciteWordManager.isEasy(word)) {
            reviewedCount++;
            word.setStartTime(TimeUtils.now());
            word.setReviewType(0);
            ReciteWordManager.getInstance().saveWord(word);
            updateReviewCount();
        }
        showNextWord();
    }

    @Override
    public void onBack(Word word) {
        config.openRecordPage(this, startTime, reviewedCount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; whatever the request code, a child page reporting OK closes
        // this screen as well.
        if (resultCode == -1) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a config nothing can be built, so the activity finishes before setContentView.
        if (!readIntentConfig()) {
            finish();
            return;
        }

        setContentView(R.layout.activity_word_recite);

        initViews();
    }

    @Override
    public void onDestroy() {
        WordVoiceDownloader.release();
        ExampleVoiceDownloader.release();

        // 退出页面时释放播放器
        if(!noReleaseMedia){
            AudioPlayer.getInstance().clearCompletionListener();
            AudioPlayer.getInstance().release();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the config's record page instead of closing directly; in detail mode
        // that page sets RESULT_OK and finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openRecordPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        //不要忘记要停止AudioPlayer的播放
        AudioPlayer.getInstance().stop();
        super.onPause();
    }

    public void showNextWord() {
        // The completion check runs first, so the word that completes the count opens the
        // completion page instead of paging on.
        if (finishIfDone()) {
            return;
        }

        int pos = viewPager.getCurrentItem();
        // On the last page nothing moves; with 10 words, index 9 stays put. Otherwise the word
        // being left is shown in the last-word line before advancing.
        if (pos < words.size() - 1) {
            Word word = words.get(pos);
            lastWordText.setText(word.getOriWord() + " " + word.getKana2());
            viewPager.setCurrentItem(pos + 1);
        }
    }
}
