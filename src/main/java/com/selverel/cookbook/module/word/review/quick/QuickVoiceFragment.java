/*
 * Runs a hands-free listening review: each word is shown and its voice played. When the audio
 * completes, a 1.5 second timer marks the word reviewed and moves on, until the index passes the
 * end and the record page opens. index and remaining move together, paused gates the timer, and
 * the AudioPlayer completion listener links playback to the countdown. Opening a word's detail or
 * leaving the screen cancels the pending timer; onResume then shows the current word again and
 * replays it from the start.
 */
package com.selverel.cookbook.module.word.review.quick;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selverel.cookbook.common.utils.AudioPlayer;
import com.selverel.cookbook.common.utils.view.KanaView2;
import com.selverel.cookbook.recite.ui.BaseReciteFragment;
import com.selverel.cookbook.recite.ui.ReciteStateHolder;
import com.selverel.cookbook.recite.ui.ReciteWordBundle;
import com.selverel.cookbook.recite.ui.ReviewFlagUtils;
import com.selverel.cookbook.module.word.common.ExampleVoiceDownloader;
import com.selverel.cookbook.module.word.common.WordVoiceDownloader;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.recitec.WordReciteActivity;
import com.selverel.cookbook.module.word.recitec.config.DetailReciteConfig;
import com.kakajapan.word.R;
import com.alsania.base.common.view.ColorButton;

import app.util.ToastUtil;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class QuickVoiceFragment extends BaseReciteFragment implements View.OnClickListener {

    private TextView reviewNumView;
    private TextView lastWordView;
    private ColorButton controlButton;

    private AnimationDrawable playAnimation;

    private KanaView2 kanaView;
    private TextView partOfSpeechView;
    private TextView toneView;
    private TextView interpretationView;

    private ReciteWordBundle reviewData;

    /**
     * Review words in play order; index points at the word on screen and remaining counts those
     * not yet timed out, so both change by one per completed countdown.
     */
    private List<Word> words;
    private int index;
    private int remaining;
    /**
     * True after any pause; it blocks startCountdown so a late audio completion cannot advance the
     * review.
     */
    private boolean paused;

    private Word lastWord;

    private Subscriber<Long> timerSubscription;


    private void bindViews(View view){
        reviewNumView = (TextView) view.findViewById(R.id.common_review_tips_txt_review_num);
        lastWordView = (TextView) view.findViewById(R.id.common_review_tips_txt_last_word);
        lastWordView.setOnClickListener(this);

        controlButton = (ColorButton) view.findViewById(R.id.quick_voice_btn_control);
        controlButton.setOnClickListener(this);
        playAnimation = (AnimationDrawable) view.findViewById(R.id.quick_voice_txt_play).getBackground();
        kanaView = (KanaView2) view.findViewById(R.id.quick_voice_kanaview_word);
        partOfSpeechView = (TextView) view.findViewById(R.id.quick_voice_txt_part_of_speech);
        toneView = (TextView) view.findViewById(R.id.quick_voice_txt_tone);
        interpretationView = (TextView) view.findViewById(R.id.quick_voice_txt_interpretation);
    }

    /**
     * Pauses first so no timer advances the review while the one-word detail screen is open; on
     * return onResume sees paused and replays the current word.
     */
    private void playWord(Word word) {
        pausePlayback();
        List<Word> singleWord = new ArrayList<>();
        singleWord.add(word);
        WordReciteActivity.startFromFragmentWithMediaFlag(this, new DetailReciteConfig(singleWord, 0), true);
    }

    public static BaseReciteFragment newInstance() {
        return new QuickVoiceFragment();
    }

    private void playCurrent() {
        playWord(words.get(index));
    }

    private void playLast() {
        if (lastWord != null) {
            playWord(lastWord);
        }
    }

    /**
     * Runs after each word's audio finishes. Observable.timer emits once after 1500 ms and
     * completes; onCompleted, on the main thread, flags the word with the bundle's count and shows
     * the next one. Example with 3 words: after the third completion index is 3, so
     * showCurrentWord opens the record page.
     */
    private void startCountdown() {
        if (paused) {
            return;
        }
        timerSubscription = new Subscriber<Long>() {
            @Override
            public void onCompleted() {
                ReviewFlagUtils.addReviewFlag(words.get(index), reviewData.getCount());
                index++;
                remaining--;
                showCurrentWord();
                updateRemainingText();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {

            }
        };
        Observable.timer(1500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timerSubscription);
    }

    /**
     * Unsubscribing drops a pending timer, so the word on screen is neither flagged nor skipped;
     * the animation returns to its first frame.
     */
    private void pausePlayback() {
        paused = true;
        controlButton.setText("播放");
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
        stopAnimation();
    }

    /**
     * Only called with index above 0, so index - 1 is the word just finished.
     */
    private void showLastWord() {
        lastWord = words.get(index - 1);
        lastWordView.setText(lastWord.getOriWord() + " " + lastWord.getKana2());
    }

    private void updateRemainingText() {
        reviewNumView.setText("需复习 " + remaining);
    }

    private void showCurrentWord() {
        // Set before the range check on every call, so each played word arms its own countdown
        // when its audio ends.
        AudioPlayer.getInstance().setCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopAnimation();
                startCountdown();
            }
        });

        if (index < 0 || index >= words.size()) {
            openRecordPage();
            return;
        }
        if (index > 0) {
            showLastWord();
        }
        Word word = words.get(index);
        kanaView.setKanaWordsWithHighlight(word.getWord(), word.getKana(), null, false);
        partOfSpeechView.setText(word.getPartOfSpeech().getIllustration());
        toneView.setText(word.getTone());
        interpretationView.setText(word.getInterpretation());
        WordVoiceDownloader.playWordVoice(getContext(), word);
        startAnimation();
    }

    /**
     * Leaves index unchanged, so the interrupted word is shown and heard again rather than
     * counted.
     */
    private void resumePlayback() {
        paused = false;
        controlButton.setText("暂停");
        showCurrentWord();
    }

    /**
     * Both remaining and recitedCount start at the word total, and getReciteMode later takes their
     * difference. An empty list shows a toast and closes the host activity without starting
     * playback.
     */
    private void loadWords() {
        words = reviewData.getAllWords();
        remaining = words.size();
        recitedCount = remaining;
        if (remaining <= 0) {
            ToastUtil.showToast(getContext(), "没有单词可以复习哦，请先学习或者在设置中调整专项复习时间范围～");
            getActivity().finish();
            return;
        }
        updateRemainingText();
        showCurrentWord();
    }


    private void startAnimation() {
        if (playAnimation != null) {
            playAnimation.start();
        }
    }

    private void stopAnimation() {
        if (playAnimation != null && playAnimation.isRunning()) {
            playAnimation.stop();
            playAnimation.selectDrawable(0);
        }
    }

    @Override
    public void onClick(View v) {
        // The control button does not toggle playback; it pauses and opens the current word's
        // detail. The last-word label replays the previous word and does nothing before the first
        // word is finished.
        switch (v.getId()) {
            case R.id.quick_voice_btn_control:
                playCurrent();
                break;
            case R.id.common_review_tips_txt_last_word:
                playLast();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reviewData = ReciteStateHolder.getInstance().getData();
        reciteType = 5;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_voice, container, false);
        // Views must be bound before loadWords, which writes the counter and starts the first word
        // right away.
        bindViews(view);
        loadWords();
        return view;
    }

    /**
     * Number of words whose countdown completed; for example, 10 words with 7 remaining gives 3.
     */
    @Override
    public int getReciteMode() {
        return recitedCount - remaining;
    }

    @Override
    public void onDestroy() {
        // Cancels downloads, the completion listener, the player and any pending timer so no
        // callback reaches this fragment after it is gone.
        WordVoiceDownloader.cancelPending();
        AudioPlayer.getInstance().clearCompletionListener();
        AudioPlayer.getInstance().release();
        ExampleVoiceDownloader.release();
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        AudioPlayer.getInstance().stop();
        pausePlayback();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // paused is false on the first resume after creation, so playback already started by
        // loadWords is not started a second time.
        if (paused) {
            resumePlayback();
        }
    }
}
