/*
 * Binds one phrase row: the sentence with its romaji goes into the kana view and the
 * interpretation into a text view, while the copy and share buttons act on the item last bound.
 * The recycler reuses rows, so item is replaced on every setData call.
 */
package com.selverel.cookbook.module.conversation.emergency;

import android.app.Activity;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.util.ToastUtil;
import app.share.ShareUtils;

import com.selverel.cookbook.common.utils.view.KanaView2;
import com.selverel.cookbook.module.kana.util.KanaConverter;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;

public class EmergencyJapaneseViewHolder extends BaseViewHolder<EmergencyJapanese> implements
        View.OnClickListener {

    private final KanaView2 kanaView;
    private final TextView interpretationView;
    /**
     * Null until the first setData, which is why copy and share return early on null.
     */
    private EmergencyJapanese item;

    public EmergencyJapaneseViewHolder(View itemView) {
        super(itemView);
        kanaView = (KanaView2) itemView.findViewById(R.id.emergency_japanese_kanaview_sentence);
        interpretationView =
                (TextView) itemView.findViewById(R.id.emergency_japanese_txt_sentence_interpretation);
        itemView.findViewById(R.id.emergency_japanese_txt_sentence_copy).setOnClickListener(this);
        itemView.findViewById(R.id.emergency_japanese_txt_sentence_share).setOnClickListener(this);

    }

    private void copySentence() {
        if (item == null) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) getContext()
                .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        cmb.setText(item.getSentence());
        ToastUtil.showToast(getContext(), "句子已经复制到剪切板~");
    }

    private void shareSentence() {
        if (item == null) {
            return;
        }
        // The cast requires the row's context to be an Activity.
        ShareUtils.shareText((Activity) getContext(), "选择句子的分享方式", item.getSentence(), "", "");
    }

    @Override
    public void setData(EmergencyJapanese item) {
        this.item = item;
        // A missing romaji is computed from the kana and written back onto the item, so later
        // binds of the same item skip the conversion.
        if (TextUtils.isEmpty(item.getRomaji())) {
            item.setRomaji(KanaConverter.toRomaji(item.getKana()));
        }
        kanaView.setKanaWords(item.getSentence(), item.getRomaji(), null, true);
        interpretationView.setText(item.getInterpretation());
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, registered in the constructor, and are told apart by
        // view id.
        int i = v.getId();
        if (i == R.id.emergency_japanese_txt_sentence_copy) {
            copySentence();

        } else if (i == R.id.emergency_japanese_txt_sentence_share) {
            shareSentence();
        }
    }
}
