/*
 * Plays kana one at a time in shuffled order. Each kana is shown with its three spellings while
 * its audio plays. Control runs in a loop: showCurrent starts the audio, the player's completion
 * listener calls scheduleNext, and that timer's onCompleted advances currentIndex and calls
 * showCurrent again. The paused flag breaks the loop: pause sets it, stops the audio and cancels a
 * pending timer, while resume clears it and replays the current kana. Once the index runs past the
 * list, the hosting activity is finished.
 */
package com.selverel.cookbook.module.kana.quick;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.BaseFragment;
import app.util.ToastUtil;

import com.selverel.cookbook.module.kana.util.KanaAudioPlayer;
import com.selverel.cookbook.module.kana.data.KanaEntry;
import com.selverel.cookbook.module.kana.data.KanaRepository;
import com.kakajapan.word.R;
import com.alsania.base.common.view.ColorButton;

import rx.Subscriber;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class KanaQuickVoiceFragment extends BaseFragment implements View.OnClickListener {

    private TextView hiraText;
    private TextView kataText;
    private TextView romajiText;
    private TextView reviewNumText;
    private ColorButton controlButton;

    private AnimationDrawable speakerAnimation;

    /**
     * Index of the kana on screen. Only the timer's onCompleted increments it, and showCurrent
     * checks it against the list bounds.
     */
    private int currentIndex;
    /**
     * Starts at the list size and drops by one each time the drill advances.
     */
    private int remainingCount;
    private List<KanaEntry> kanaList;
    /**
     * The pending two-second advance, kept so that pause and onDestroy can cancel it before it
     * fires.
     */
    private Subscriber<Long> timerSubscription;

    /**
     * True while the drill is stopped. scheduleNext reads it, so audio that finishes while paused
     * does not advance the index.
     */
    private boolean paused;

    private void initViews(View view) {
        reviewNumText = view.findViewById(R.id.common_review_tips_txt_review_num);

        hiraText = view.findViewById(R.id.kana_quick_voice_txt_hira);
        kataText = view.findViewById(R.id.kana_quick_voice_txt_kata);
        romajiText = view.findViewById(R.id.kana_quick_voice_txt_romaji);

        controlButton = view.findViewById(R.id.kana_quick_voice_btn_control);
        controlButton.setOnClickListener(this);

        // The speaker view's background must be an AnimationDrawable, or this cast throws.
        speakerAnimation = (AnimationDrawable) view.findViewById(R.id.kana_quick_voice_txt_play).getBackground();
        // The player is reached through getInstance, so this listener is set on that shared player
        // and cleared again in onDestroy.
        KanaAudioPlayer.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopAnimation();
                scheduleNext();
            }
        });
    }

    public static BaseFragment newInstance() {
        return new KanaQuickVoiceFragment();
    }

    private void togglePlay() {
        // Drives pause and resume from the control button, and each branch also swaps the button
        // label.
        if (paused) {
            resume();
            controlButton.setText("暂停");
        } else {
            pause();
            controlButton.setText("播放");
        }
    }

    // Moves on to the next kana two seconds after the current one finished playing
    private void scheduleNext() {
        if (paused) {
            return;
        }
        // The timer emits a single value and then completes, so advancing happens in onCompleted
        // and onNext has nothing to do.
        timerSubscription = new Subscriber<Long>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {
                // Example: with 3 kana, after the third one finishes currentIndex becomes 3, and
                // showCurrent then ends the drill.
                currentIndex++;
                remainingCount--;
                showCurrent();
                updateRemainingText();
            }

            @Override
            public void onNext(Long aLong) {

            }
        };
        Observable.timer(2000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timerSubscription);
    }

    private void pause() {
        paused = true;
        controlButton.setText("播放");
        KanaAudioPlayer.getInstance().pause();
        // Cancelling here stops an advance that was already scheduled before the pause.
        if (null != timerSubscription && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
        stopAnimation();
    }

    private void resume() {
        paused = false;
        controlButton.setText("暂停");
        // Resuming replays the current kana from the start rather than continuing its audio where
        // it stopped.
        showCurrent();
    }

    private void updateRemainingText() {
        // Displays one less than remainingCount; for example, with 40 kana loaded the first text
        // shows 39.
        reviewNumText.setText("还有 " + (remainingCount - 1) + " 个假名");
    }

    private void showCurrent() {
        // Past the last kana the drill ends: a toast is shown, the hosting activity is finished,
        // and no audio is started.
        if (currentIndex < 0 || currentIndex >= kanaList.size()) {
            ToastUtil.showToast(getContext(), "假名已全部学了一遍哦~");
            getActivity().finish();
            return;
        }
        KanaEntry entry = kanaList.get(currentIndex);
        hiraText.setText(entry.getHiragana());
        kataText.setText(entry.getKatakana());
        romajiText.setText(entry.getRomaji());
        // The romaji is the only playlist item, so the audio for each kana is picked by its
        // romaji.
        KanaAudioPlayer.getInstance().setPlaylist(new String[]{entry.getRomaji()});
        KanaAudioPlayer.getInstance().playFromStart();
        startAnimation();
    }

    private void loadKanaList() {
        // Joins the compact seion list with the dakuon and youon lists, then shuffles the result
        // so each run plays the kana in a new order.
        kanaList = KanaRepository.getInstance().getSeionListCompact();
        kanaList.addAll(KanaRepository.getInstance().getDakuonList());
        kanaList.addAll(KanaRepository.getInstance().getYouonList());
        Collections.shuffle(kanaList);
        // remainingCount starts at the full size, and showCurrent plays index 0 straight away.
        remainingCount = kanaList.size();
        updateRemainingText();
        showCurrent();
    }

    private void startAnimation() {
        if (null != speakerAnimation) {
            speakerAnimation.start();
        }
    }

    private void stopAnimation() {
        if (null != speakerAnimation && speakerAnimation.isRunning()) {
            speakerAnimation.stop();
            // Resets to the first frame so the speaker icon shows that frame while stopped.
            speakerAnimation.selectDrawable(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.kana_quick_voice_btn_control) {
            togglePlay();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kana_quick_voice, container, false);
        initViews(view);
        loadKanaList();
        return view;
    }

    @Override
    public void onDestroy() {
        // The completion listener is cleared before the player is released, detaching this
        // fragment's callbacks first.
        KanaAudioPlayer.getInstance().clearCompletionListener();
        KanaAudioPlayer.getInstance().releasePlayer();
        if (null != timerSubscription && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Stops playback when leaving the screen, and pause then sets paused. Because of this,
        // onResume always restarts the current kana on return, even if the user had paused before
        // leaving.
        KanaAudioPlayer.getInstance().stopPlayback();
        pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            resume();
        }
    }
}
