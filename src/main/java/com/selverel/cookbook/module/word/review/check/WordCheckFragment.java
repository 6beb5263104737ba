/*
 * Runs a self-check session over the ReciteStateHolder word list, one word at a time, with index
 * pointing at the shown word. Remember advances, forget opens a detail recite of the current word,
 * easy marks the word easy and advances, and the voice area replays the word. Each advance flags
 * the shown word as reviewed, moves index and lowers remainingCount. It then slides the word view
 * out and back in, changing the text at the midpoint. After the last word the record page opens,
 * and getReciteMode reports how many words were advanced past.
 */
package com.selverel.cookbook.module.word.review.check;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.recite.data.ReciteWordManager;
import com.selverel.cookbook.recite.ui.BaseReciteFragment;
import com.selverel.cookbook.recite.ui.ReciteStateHolder;
import com.selverel.cookbook.recite.ui.ReciteWordBundle;
import com.selverel.cookbook.recite.ui.ReviewFlagUtils;
import com.selverel.cookbook.common.utils.AudioPlayer;
import com.selverel.cookbook.module.word.common.ExampleVoiceDownloader;
import com.selverel.cookbook.module.word.common.WordVoiceDownloader;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.recitec.WordReciteActivity;
import com.selverel.cookbook.module.word.recitec.config.DetailReciteConfig;
import com.kakajapan.word.R;

import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class WordCheckFragment extends BaseReciteFragment implements View.OnClickListener {
    private ReciteWordBundle dataSource;
    private TextView reviewNumView;
    private TextView lastWordView;
    private TextView wordView;

    /**
     * The list from dataSource itself; the fragment walks it by index and never removes from it.
     */
    private List<Word> words;
    private int index;

    private int remainingCount;
    private Word lastWord;
    /**
     * Only the latest switch animation is kept; each advance replaces it.
     */
    private AnimatorSet switchAnimator;

    /** A tap during the switch animation ends it first, so the shown word is the current one. */
    private boolean cannotAdvance() {
        if (switchAnimator != null && switchAnimator.isRunning()) {
            switchAnimator.end();
        }
        return index >= words.size();
    }

    private void initViews(View rootView) {
        reviewNumView = (TextView) rootView.findViewById(R.id.common_review_tips_txt_review_num);
        lastWordView = (TextView) rootView.findViewById(R.id.common_review_tips_txt_last_word);
        lastWordView.setOnClickListener(this);
        wordView = (TextView) rootView.findViewById(R.id.word_check_txt_word);

        rootView.findViewById(R.id.word_check_action_btn_forget).setOnClickListener(this);
        rootView.findViewById(R.id.word_check_action_btn_remember).setOnClickListener(this);
        rootView.findViewById(R.id.word_check_action_btn_easy).setOnClickListener(this);
        rootView.findViewById(R.id.word_check_layout_voice).setOnClickListener(this);
    }

    private void reciteWord(Word word) {
        List<Word> words = new ArrayList<>();
        words.add(word);
        WordReciteActivity.startFromFragment(WordCheckFragment.this, new DetailReciteConfig(words, 0));
    }

    public static BaseReciteFragment newInstance() {
        BaseReciteFragment fragment = new WordCheckFragment();
        return fragment;
    }

    private void markEasy() {
        if (cannotAdvance()) {
            return;
        }
        ReciteWordManager.getInstance().setEasy(words.get(index));
        // next() saves the shown word again (review flag): it keeps the easy mark too
        words.get(index).setEasy(1);
        next();
    }

    private void reciteCurrent() {
        reciteWord(words.get(index));
    }

    private void reciteLastWord() {
        if (lastWord != null) {
            reciteWord(lastWord);
        }
    }

    private void next() {
        if (cannotAdvance()) {
            return;
        }
        // The review flag is saved for the word at the old index before index moves.
        ReviewFlagUtils.addReviewFlag(words.get(index), dataSource.getCount());
        index++;
        remainingCount--;

        // Past the last word the record page opens instead of animating; remainingCount is then 0.
        if (index < 0 || index >= words.size()) {
            openRecordPage();
            return;
        }

        AnimatorSet set = new AnimatorSet();
        switchAnimator = set;
        // Exit slides the word left by its own width; enter starts one width to the right and
        // returns to 0.
        ObjectAnimator exit = ObjectAnimator.ofFloat(wordView, "translationX", 0, -wordView.getWidth());
        ObjectAnimator enter = ObjectAnimator.ofFloat(wordView, "translationX", wordView.getWidth(), 0);
        // The set's duration applies to each child, so the switch takes 300 ms in all: 150 out,
        // then 150 in.
        set.setDuration(150);
        set.playSequentially(exit, enter);
        // The text changes when exit ends, while the view is off to the left, so the new word is
        // the one that slides in.
        exit.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                showCurrent();
                updateRemainingText();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.start();
    }

    private void playVoice() {
        WordVoiceDownloader.playWordVoice(getContext(), words.get(index));
    }

    private void showPrevious() {
        // Only called when index is above 0, so index - 1 is a valid position.
        lastWord = words.get(index - 1);
        lastWordView.setText(lastWord.getOriWord() + " " + lastWord.getKana2());
    }

    private void updateRemainingText() {
        reviewNumView.setText("需自检 " + remainingCount);
    }

    private void showCurrent() {
        // The first word has no previous one, so the last-word label stays as laid out until the
        // first advance.
        if (index > 0) {
            showPrevious();
        }

        Word word = words.get(index);
        wordView.setText(word.getOriWord());

        if (PrefUtils.getBooleanOrDefault(getContext(), "key_voice_auto_play", true)) {
            playVoice();
        }
    }

    private void loadWords() {
        words = dataSource.getAllWords();
        // recitedCount comes from the base class and holds the starting total. Example: 5 words
        // and 2 advances leave remainingCount at 3, so getReciteMode returns 2.
        recitedCount = remainingCount = words.size();

        // Returning here matters, because showCurrent would read words.get(0) from an empty list.
        if (remainingCount <= 0) {
            ToastUtil.showToast(getContext(), "没有单词可以复习哦，请先学习或者在设置中调整专项复习时间范围～");
            getActivity().finish();
            return;
        }

        updateRemainingText();
        showCurrent();
    }

    @Override
    public int getReciteMode() {
        return recitedCount - remainingCount;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_review_tips_txt_last_word:
                reciteLastWord();
                break;
            case R.id.word_check_action_btn_remember:
                next();
                break;
            case R.id.word_check_action_btn_forget:
                // Forget leaves index unchanged, so the same word is still shown on return from
                // the detail recite.
                reciteCurrent();
                break;
            case R.id.word_check_action_btn_easy:
                markEasy();
                break;
            case R.id.word_check_layout_voice:
                playVoice();
                break;
            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataSource = ReciteStateHolder.getInstance().getData();
        reciteType = 9;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_word_check, container, false);
        initViews(rootView);
        loadWords();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Pending voice downloads and the shared player are released before super.onDestroy.
        WordVoiceDownloader.cancelPending();
        AudioPlayer.getInstance().clearCompletionListener();
        AudioPlayer.getInstance().release();
        ExampleVoiceDownloader.release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Stops any playing word voice when the screen leaves the foreground.
        AudioPlayer.getInstance().stop();
        super.onPause();
    }
}
