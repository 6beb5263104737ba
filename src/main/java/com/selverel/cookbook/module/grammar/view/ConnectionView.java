/*
 * Shows a grammar connection pattern as stacked lines of word chips. Each newline-separated line
 * of the input becomes one FlowLayout that wraps its chips. Inside a line, "+" and "、" both split
 * the text into separate TextView chips.
 */
package com.selverel.cookbook.module.grammar.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakajapan.word.R;
import com.nex3z.flowlayout.FlowLayout;

import app.util.DensityUtils;

/**
 * 语法接续的展示控件
 *
 */
public class ConnectionView extends LinearLayout {
    public ConnectionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);
    }

    /**
     * 按行展示接续, 每行内以+或、分隔成单独的词块
     */
    public void setConnections(String connection) {
        // Clearing first means each call replaces what the last call built, and empty input leaves
        // the view blank.
        removeAllViews();
        // Null or empty input returns early.
        if (TextUtils.isEmpty(connection)) {
            return;
        }

        // Java's split drops trailing empty strings, so a final newline adds no row. A blank line
        // in the middle still becomes a row with one empty chip.
        String[] lines = connection.split("\n");

        // The same 2dp value is reused as the chip gap, the row spacing, and (times three) the gap
        // between lines.
        int padding2 = DensityUtils.dp2px(getContext(), 2f);

        // 规整一下分隔符, 然后分段分行展示
        for (String line : lines) {
            // 统一+和、的写法
            line = line.replaceAll("\\+", "、");

            String[] splits = line.split("、");

            FlowLayout flowLayout = new FlowLayout(getContext());

            for (String split : splits) {
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_grammar_connection, null);
                textView.setText(split);

                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.rightMargin = padding2;
                textView.setLayoutParams(lp);

                flowLayout.addView(textView);
            }

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = padding2 * 3;
            // Row spacing applies when one line's chips wrap inside its FlowLayout. The bottom
            // margin separates consecutive lines.
            flowLayout.setRowSpacing(padding2);
            flowLayout.setLayoutParams(lp);

            addView(flowLayout);
        }
    }
}
