/*
 * Shows words with their readings by inflating one small child view per item and letting the nex3z
 * FlowLayout base wrap them, instead of drawing text itself. setKanaWordsWithHighlight splits
 * hyphen-separated words and readings into items, works out the item range to colour, and then
 * populateViews replaces every child. Colours and text sizes come from the KanaView styleable
 * once, at construction. The romaji preference is read on each call and only decides whether
 * readings are converted.
 */
package com.selverel.cookbook.common.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.module.kana.util.KanaConverter;
import com.kakajapan.word.R;

import app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用 {@link com.nex3z.flowlayout.FlowLayout}的文本控件, 不使用 onDraw()绘制
 */
public class KanaView5 extends com.nex3z.flowlayout.FlowLayout {

    private float wordTextSize;
    private float kanaTextSize;
    private int wordColor;
    private int kanaColor;
    private int highlightColor;

    /**
     * Exclusive-end range of item indices coloured with highlightColor. An empty highlight keeps
     * the previous range.
     */
    private int highlightStart = -1;
    private int highlightEnd = -1;


    /**
     * Items built by the last call; populateViews turns each one into a child view.
     */
    List<KanaItem> items;

    public KanaView5(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void populateViews() {

        // All previous children are discarded, so each call rebuilds the whole set.
        removeAllViews();

        int size = items.size();

        for (int i = 0; i < size; i++) {
            KanaItem item = items.get(i);
            // Inflated without a parent, so the layout root's layout_ attributes are not applied
            // and addView gives the child default params.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_kana_view, null);

            TextView wordView = (TextView) view.findViewById(R.id.kana_view_word);
            TextView kanaView = (TextView) view.findViewById(R.id.kana_view_kana);

            // Inside the range, word and reading share the highlight colour; outside it, each uses
            // its own colour.
            if (i >= highlightStart && i < highlightEnd) {
                wordView.setTextColor(this.highlightColor);
                kanaView.setTextColor(this.highlightColor);
            } else {
                wordView.setTextColor(this.wordColor);
                kanaView.setTextColor(this.kanaColor);
            }

            // Sizes are already in pixels, so COMPLEX_UNIT_PX prevents them from being scaled a
            // second time.
            wordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, wordTextSize);
            wordView.setIncludeFontPadding(false);
            wordView.setTypeface(FontProvider.getInstance(getContext()).getTypeface());

            kanaView.setTextSize(TypedValue.COMPLEX_UNIT_PX, kanaTextSize);
            kanaView.setIncludeFontPadding(false);
            kanaView.setTypeface(FontProvider.getInstance(getContext()).getTypeface());

            // INVISIBLE keeps the reading's space, so items with and without readings keep the
            // same height and their words stay aligned.
            if(item.getWord().equals(item.getKana())) {
                kanaView.setVisibility(View.INVISIBLE);
            }

            wordView.setText(item.getWord());
            kanaView.setText(item.getKana());

            addView(view);
        }

    }

    /**
     * Same defaults as KanaView2: 18dp and 14dp text sizes and colours from the attributes or
     * fixed fallbacks. Exceptions are dropped, and the array is always recycled.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.KanaView, 0, 0);

        float dimen = DisplayUtil.getDensity(getContext());

        try {
            wordColor = typedArray.getColor(4,
                    Color.parseColor("#333333"));
            kanaColor = typedArray.getColor(1,
                    Color.parseColor("#8e8e8e"));
            highlightColor = typedArray.getColor(3,
                    Color.parseColor("#ff5e5e"));

            wordTextSize = typedArray.getDimension(5, 18 * dimen);
            kanaTextSize = typedArray.getDimension(2, 14 * dimen);

            typedArray.getBoolean(0, false);

        } catch (Exception e) {

        } finally {
            typedArray.recycle();
        }
    }

    /**
     * 高亮可能包含多个Item,找到起始索引后,
     * 开始遍历合并,如果余下的全部合并之后
     * 还不包含highlight字符串,就说明,
     * 有差错,高亮其实范围有问题。
     *
     * @param index     第一个匹配的位置
     * @param highlight 要高亮的文本
     * @return 是否找到完整匹配
     */
    private boolean extendHighlight(int index, String highlight) {
        highlightStart = index;
        highlightEnd = index;

        // Joins the following item words until they exactly equal highlight. On success,
        // highlightEnd indexes the last joined item and the caller adds one. Example: for items 食,
        // べ, る and highlight べる, index 1 joins る, giving highlightEnd 2, then 3.
        StringBuilder highlightBuilder = new StringBuilder(items.get(index).getWord());
        int lastIndex = items.size() - 1;
        while (index < lastIndex) {
            highlightBuilder.append(items.get(index + 1).getWord());
            highlightEnd++;

            if (highlightBuilder.toString().equals(highlight)) {
                return true;
            }

            index++;
        }

        return false;
    }

    private void init(AttributeSet attrs) {
        //read
        readAttributes(attrs);

        items = new ArrayList<>();

        getShowKana();
    }

    public void setKanaWords(String words, String kanaWords) {
        // An empty highlight skips range matching, and false lets the romaji preference decide
        // whether readings are converted.
        setKanaWordsWithHighlight(words, kanaWords, "", false);
    }

    public void setKanaWordsWithHighlight(String words, String kanaWords, String highlight, boolean isRomaji) {
        // Here isRomaji only prevents conversion; sizing is left to the child views.
        if (!isRomaji && getShowRomaji()) {
            kanaWords = KanaConverter.romanizeHyphenated(kanaWords);
        }

        items.clear();

        String[] words_array = words.split("-");
        String[] kanaWords_array = kanaWords.split("-");

        // Mismatched group counts leave items empty, so populateViews ends up removing all
        // children.
        if (kanaWords_array.length == words_array.length) {
            for (int i = 0; i < words_array.length; i++) {
                KanaItem element = new KanaItem();
                element.setWord(words_array[i]);
                element.setKana(kanaWords_array[i]);
                items.add(element);
            }
        }

        if (!TextUtils.isEmpty(highlight)) {
            int size = items.size();
            // An exact single-item match is tried first, then a multi-item join starting at an
            // item contained in highlight. Each failed index resets the range to 0/0, leaving
            // nothing coloured if none match.
            for (int index = 0; index < size; index++) {
                if (highlight.equals(items.get(index).getWord())) {
                    highlightStart = index;
                    highlightEnd = index + 1;
                    break;
                }

                if (highlight.contains(items.get(index).getWord()) && extendHighlight(index, highlight)) {
                    highlightEnd++;
                    break;
                }

                highlightStart = 0;
                highlightEnd = 0;
            }
        }

        // 更新界面
        populateViews();
    }

    protected boolean getShowKana() {
        return PrefUtils.getBooleanOrDefault(getContext(), "key_hira_mode", true);
    }

    protected boolean getShowRomaji() {
        return PrefUtils.getBooleanOrDefault(getContext(), "key_show_romaji", false);
    }

}
