/*
 * Choice page variant whose prompt is heard rather than read. It uses a voice layout and plays the
 * right answer's audio as its tip instead of showing the answer as text.
 */
package com.selverel.cookbook.module.kana.review.choice;

import android.content.Context;

import com.selverel.cookbook.module.kana.util.KanaAudioPlayer;
import com.selverel.cookbook.module.kana.util.KanaConverter;
import com.selverel.cookbook.module.kana.review.KanaReviewItem;
import com.selverel.cookbook.module.kana.review.question.KatakanaPronunciationChoiceStrategy;
import com.selverel.cookbook.module.kana.review.question.HiraganaPronunciationChoiceStrategy;
import com.kakajapan.word.R;

public class KanaVoiceChoiceItemView extends KanaChoiceItemView {

    public KanaVoiceChoiceItemView(Context context, KanaReviewItem item) {
        super(context, item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_kana_voice_choice;
    }

    @Override
    protected void showAnswer() {
        // The strategy's answer becomes an audio key: it is converted to romaji for the hiragana
        // or katakana pronunciation strategies and used raw for any other strategy.
        String kanaKey = item.getKanaType().getAnswer(item);
        if (item.getKanaType() instanceof HiraganaPronunciationChoiceStrategy) {
            kanaKey = KanaConverter.toRomaji(kanaKey);
        } else if (item.getKanaType() instanceof KatakanaPronunciationChoiceStrategy) {
            kanaKey = KanaConverter.katakanaToRomaji(kanaKey);
        }
        KanaAudioPlayer.getInstance().setPlaylist(new String[]{kanaKey});
        KanaAudioPlayer.getInstance().playFromStart();
    }
}
