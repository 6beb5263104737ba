/*
 * Builds the view for one example sentence. ExampleKanaView draws the sentence with its reading
 * and dictionary data, and the translation sits below it. A tap plays the example's audio, and a
 * long press opens GrammarExampleErrorReportDialog.
 */
package com.selverel.cookbook.module.grammar.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.util.ToastUtil;

import com.selverel.cookbook.module.grammar.entity.GrammarExample;
import com.selverel.cookbook.module.grammar.util.VoicePlayer;
import com.selverel.cookbook.module.grammar.view.ExampleKanaView;
import com.kakajapan.word.R;

public class GrammarExampleItemView {
    private View view;

    public GrammarExampleItemView(final Context context, final GrammarExample example) {
        // Inflated without a parent, so the root layout params take effect only when the caller
        // adds the view.
        view = LayoutInflater.from(context).inflate(R.layout.item_grammar_detail_example, null);
        ExampleKanaView exView = view.findViewById(R.id.grammar_detail_example_ekv_sent);
        TextView txtInter = view.findViewById(R.id.grammar_detail_example_txt_inter);

        exView.setData(example.getSsent(), example.getSkana(), example.getSdict(), example.getMark());
        // When empty, the translation line is removed from the layout instead of leaving a blank
        // gap.
        if (TextUtils.isEmpty(example.getInter())) {
            txtInter.setVisibility(View.GONE);
        } else {
            txtInter.setVisibility(View.VISIBLE);
            txtInter.setText(example.getInter());
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A positive sound value marks audio as available. The value is passed to
                // VoicePlayer along with the type "example" and the object id.
                if (example.getSound() > 0) {
                    VoicePlayer.playVoice(context, "example", example.getObjectId(), example.getSound());
                } else {
                    ToastUtil.showToast(context, "该例句暂无发音～");
                }
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                GrammarExampleErrorReportDialog dialog = new GrammarExampleErrorReportDialog(getView().getContext());
                // Reports use getExId, while audio playback uses getObjectId.
                dialog.setExampleId(example.getExId());
                dialog.show();
                // Returning true consumes the long press, so the tap listener doesn't fire as
                // well.
                return true;
            }
        });
    }

    public View getView() {
        return view;
    }
}
