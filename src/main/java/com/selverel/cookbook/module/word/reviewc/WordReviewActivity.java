/*
 * Runs one review session for a ReviewMode strategy passed in the intent. The strategy loads the
 * cards, and a ViewPager shows them one per page. Card callbacks move forward, mark words easy or
 * wrong, or open a word's detail, and answered cards are submitted to the strategy before paging
 * on. Leaving early and finishing both open ReciteRecordActivity with the start time and the
 * mode's sort index. Leaving early reports the current page as the count done, while finishing
 * reports the card total.
 */
package com.selverel.cookbook.module.word.reviewc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selverel.cookbook.common.utils.AudioPlayer;
import com.selverel.cookbook.common.view.pager.transform.FadeTransformer;
import com.selverel.cookbook.common.view.pager.transform.ViewPagerScroller;
import com.selverel.cookbook.recite.data.ReciteWordManager;
import com.selverel.cookbook.module.word.common.ExampleVoiceDownloader;
import com.selverel.cookbook.module.word.common.WordVoiceDownloader;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.recite.ReciteRecordActivity;
import com.selverel.cookbook.module.word.recitec.WordReciteActivity;
import com.selverel.cookbook.module.word.recitec.config.DetailReciteConfig;
import com.selverel.cookbook.module.word.reviewc.strategy.ListeningTyping;
import com.selverel.cookbook.module.word.reviewc.strategy.ReviewMode;
import com.kakajapan.word.R;

import app.ThemedActivity;
import app.util.KeyboardUtils;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class WordReviewActivity extends ThemedActivity implements ReviewCardView.Listener {

    private static final String INTENT_KEY_WORD_REVIEW = "intent_key_word_review";
    /**
     * Both start overloads put the mode under the same key and use request code 10086.
     */
    public static void start(Activity activity, ReviewMode mode) {
        Intent intent = new Intent(activity, WordReviewActivity.class);
        intent.putExtra(INTENT_KEY_WORD_REVIEW, mode);
        activity.startActivityForResult(intent, 10086);
    }

    public static void start(Fragment fragment, ReviewMode mode) {
            Intent intent = new Intent(fragment.getContext(), WordReviewActivity.class);
            intent.putExtra(INTENT_KEY_WORD_REVIEW, mode);
            fragment.startActivityForResult(intent, 10086);
    }

    private ViewPager viewPager;
    private List<ReviewItem> cards;

    private TextView reviewNumView;
    private TextView lastWordView;
    private ReviewMode reviewMode;
    private long startTime;

    /**
     * Sort index of the mode, passed to both record screens.
     */
    protected int reviewType;

    private void updateReviewNum(int remaining) {
        reviewNumView.setText("需复习 " + remaining);
    }

    @Override
    public void onAnswered(ReviewItem item) {
        // The result is submitted before moving on, so the strategy records it even when this is
        // the last card and the record page opens.
        reviewMode.submitResult(item);
        showNextCard();
    }

    @Override
    public void onOpenRecite(ReviewItem item) {
        openRecite(item);
    }

    @Override
    public void onMarkError(ReviewItem item) {
        final Word dump = item.getWord();
        // The error count is raised on the stored word read by row id, not on the card's copy.
        Word word = ReciteWordManager.getInstance().getWordByRowId(dump.getRowId());
        word.setErrorTimes(word.getErrorTimes() + 1);
        ReciteWordManager.getInstance().saveWord(word);
        // the card's word is saved again when answered (review flag): it keeps the count too
        dump.setErrorTimes(word.getErrorTimes());
    }

    /**
     * Opens the detail screen on a one-word list holding only this card's word.
     */
    public void openRecite(ReviewItem item) {
        List<Word> words = new ArrayList<>();
        words.add(item.getWord());
        WordReciteActivity.startFromActivity(this, new DetailReciteConfig(words, 0));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 0 with RESULT_OK closes the review; other results only
        // reach the base class.
        if(requestCode == 0 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!readIntent()) {
            finish();
            return;
        }
        if (reviewMode instanceof ListeningTyping) {
            // Set before setContentView, so the typing mode opens with the keyboard shown and the
            // layout panned rather than resized.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        setContentView(R.layout.activity_word_review);
        setupViews();
    }

    @Override
    public void onDestroy() {
        WordVoiceDownloader.release();
        ExampleVoiceDownloader.release();
        AudioPlayer.getInstance().clearCompletionListener();
        AudioPlayer.getInstance().release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to the record screen instead of a plain finish, the same as
        // the toolbar arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithRecord();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        AudioPlayer.getInstance().stop();
        super.onPause();
    }

    private void openRecordAtEnd() {
        // Passes cards.size() as the count done, since every card was reached.
        ReciteRecordActivity.startWithFinish(this, startTime, 0, cards.size(), 1, reviewType);
    }

    @Override
    public void onKnown(ReviewItem item) {
        // setEasy is called only when the word is not already easy; the card then advances like an
        // answer, but without submitting a result.
        if (!ReciteWordManager.isEasy(item.getWord())) {
            ReciteWordManager.getInstance().setEasy(item.getWord());
        }
        showNextCard();
    }

    private void exitWithRecord() {
        if (reviewMode instanceof ListeningTyping) {
            KeyboardUtils.hideKeyboard(this);
        }
        // The current page index is the count done: on the third card (index 2), two cards count
        // as reviewed.
        ReciteRecordActivity.start(this, startTime, 0, viewPager.getCurrentItem(), reviewType);
    }

    private List<ReviewItem> loadCards() {
        return reviewMode.loadReviewItems(this);
    }

    private void playAudioAt(int index) {
        if (cards == null || cards.isEmpty() || index < 0 || index >= cards.size()) {
            return;
        }
        // Audio plays on arrival only for cards whose question type requires input; other cards
        // stay silent.
        if (cards.get(index).getSchedule().isInputRequired()) {
            WordVoiceDownloader.playWordVoice(this, cards.get(index).getWord());
        }
    }

    /**
     * Before paging, the finished card's word becomes the last-word label. With 5 cards, index 3
     * moves to 4; at index 4 the check 4 < 4 fails, so the record page opens.
     */
    public void showNextCard() {
        int currentItem = viewPager.getCurrentItem();
        if (currentItem < cards.size() - 1) {
            Word lastWord = cards.get(currentItem).getWord();
            lastWordView.setText(lastWord.getOriWord() + " " + lastWord.getKana2());
            viewPager.setCurrentItem(++currentItem);
        } else {
            openRecordAtEnd();
        }
    }

    /**
     * Does not page back; it opens the previous card's word in the detail screen, and does nothing
     * on the first card.
     */
    private void goToPrevious() {
        int currentItem = viewPager.getCurrentItem();
        if (currentItem > 0) {
            openRecite(cards.get(--currentItem));
        }
    }

    private boolean readIntent() {
        Bundle bundle = getIntent().getExtras();
        Object object = bundle.getSerializable(INTENT_KEY_WORD_REVIEW);
        // Also false when the extra is absent, since instanceof fails on null; onCreate then
        // finishes.
        if (!(object instanceof ReviewMode)) {
            return false;
        }
        reviewMode = (ReviewMode) object;
        // The session clock starts once the mode is read, before any view exists.
        startTime = System.currentTimeMillis();
        reviewType = reviewMode.getSortIndex();
        return true;
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.word_review_layout_toolbar);
        toolbar.setTitle(reviewMode.getTitle());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitWithRecord();
            }
        });
    }

    private void setupViews() {
        setupToolbar();
        initViewPager();
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.word_review_viewpager_content);
        // Keeps one page on each side built, so the next card is ready when the pager advances.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageTransformer(false, new FadeTransformer());
        ViewPagerScroller.setScrollDuration(this, viewPager);
        cards = loadCards();
        // On an empty list the activity closes before the adapter or the tip views are set up.
        if (cards.isEmpty()) {
            ToastUtil.showToast(this, "没有单词可以复习，请先学习或者在设置中设置学习的单词哦～");
            finish();
            return;
        }
        ReviewPagerAdapter adapter = new ReviewPagerAdapter(cards);
        viewPager.setAdapter(adapter);
        adapter.setListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The remaining count includes the card on screen: 5 cards at position 2 shows 3.
                updateReviewNum(cards.size() - position);
                playAudioAt(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        reviewNumView = (TextView) findViewById(R.id.common_review_tips_txt_review_num);
        lastWordView = (TextView) findViewById(R.id.common_review_tips_txt_last_word);
        lastWordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPrevious();
            }
        });
        // ViewPager does not call onPageSelected for the first page, so its count and audio are
        // set here by hand.
        updateReviewNum(cards.size());
        playAudioAt(0);
    }
}
