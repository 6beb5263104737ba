/*
 * Voice variant of the choice panel. Button text is never written; sound markers and a submit
 * button are shown instead. Tapping an option selects it and plays its sound, and only submit
 * judges the selection. Judging follows the parent's rules: a right answer sets answered and
 * blocks later submits, while a wrong one leaves the panel open for another try. Either result is
 * shown for 500 ms before the listener is called.
 */
package com.selverel.cookbook.module.kana.review.choice;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import app.util.ToastUtil;

import com.selverel.cookbook.module.kana.util.KanaAudioPlayer;
import com.selverel.cookbook.module.kana.util.KanaConverter;
import com.selverel.cookbook.module.kana.review.question.KatakanaPronunciationChoiceStrategy;
import com.selverel.cookbook.module.kana.review.question.HiraganaPronunciationChoiceStrategy;
import com.kakajapan.word.R;
import com.alsania.base.common.view.ColorButton;

import java.util.concurrent.TimeUnit;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class KanaVoiceChoicePanelView extends KanaChoicePanelView {

    /**
     * Text of the selected option, null until the first tap.
     */
    private String answer;
    /**
     * Result icon of the selected option, which submitAnswer uses to show the tick or cross.
     */
    private ImageView resultImage;

    public KanaVoiceChoicePanelView(Context context) {
        super(context);
    }

    public KanaVoiceChoicePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KanaVoiceChoicePanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void playVoice(String key) {
        // For the two pronunciation strategies the option text is kana, so it is converted to a
        // romaji audio key; for other strategies the text is the key.
        if (item.getKanaType() instanceof HiraganaPronunciationChoiceStrategy) {
            key = KanaConverter.toRomaji(key);
        } else if (item.getKanaType() instanceof KatakanaPronunciationChoiceStrategy) {
            key = KanaConverter.katakanaToRomaji(key);
        }
        KanaAudioPlayer.getInstance().setPlaylist(new String[]{key});
        KanaAudioPlayer.getInstance().playFromStart();
    }

    @Override
    protected void bindViews(View view) {
        // This runs during the parent constructor. The parent first binds the four option buttons
        // and routes their taps through onClick to showResult.
        super.bindViews(view);
        view.findViewById(R.id.kana_choice_panel_txt_sound_a).setVisibility(VISIBLE);
        view.findViewById(R.id.kana_choice_panel_txt_sound_b).setVisibility(VISIBLE);
        view.findViewById(R.id.kana_choice_panel_txt_sound_c).setVisibility(VISIBLE);
        view.findViewById(R.id.kana_choice_panel_txt_sound_d).setVisibility(VISIBLE);
        View btnSubmit = view.findViewById(R.id.kana_choice_panel_btn_submit);
        btnSubmit.setVisibility(VISIBLE);
        btnSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAnswer();
            }
        });
    }

    /**
     * 点击选项时选中该项，并播放发音
     */
    @Override
    protected void showResult(ColorButton btn, ImageView imageView, String text) {
        // Tapping the option that is already selected only replays its sound; tapping another
        // option moves the selection to it.
        if (!btn.isSelected()) {
            resetSelection();
            btn.setSelected(true);
            resultImage = imageView;
            answer = text;
        }
        playVoice(text);
    }

    /**
     * Left empty so option text is never put on the buttons, and the user tells the options apart
     * by sound.
     */
    @Override
    protected void showOptions() {

    }

    private void submitAnswer() {
        // Nothing is judged until an option has been tapped.
        if (resultImage == null || TextUtils.isEmpty(answer)) {
            ToastUtil.showToast(getContext(), "请先选择再提交哦～");
            return;
        }
        // After a right answer, repeated submits do nothing. Because this check comes after the
        // selection check, an empty selection still gets the toast.
        if (answered) {
            return;
        }
        if (item.getKanaType().getAnswer(item).equals(answer)) {
            // Set before the delay, so a second submit within 500 ms is ignored.
            answered = true;
            resultImage.setImageResource(R.drawable.ic_done_blue);
            resultImage.setVisibility(VISIBLE);
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            resultImage.setVisibility(GONE);
                            if (listener != null) {
                                listener.onRight();
                            }
                        }
                    });
        } else {
            // answered stays false, so the user can pick again and resubmit.
            resultImage.setImageResource(R.drawable.ic_close_red);
            resultImage.setVisibility(VISIBLE);
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            resultImage.setVisibility(GONE);
                            if (listener != null) {
                                listener.onWrong();
                            }
                        }
                    });
        }
    }

}
