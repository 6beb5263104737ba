/*
 * Draws words with their readings above them directly on the canvas, item by item, wrapping to new
 * rows and optionally colouring a range of items. Callers pass text through setKanaWords (one item
 * per character) or setKanaWordsWithHighlight (hyphen-separated groups). Both fill items, set the
 * item range [highlightStart, highlightEnd) and request layout and redraw. onMeasure and onDraw
 * then walk the same items with the same cell widths and wrap test, so the measured height matches
 * the rows drawn. Paints, character widths and line heights are computed once in init; only the
 * kana width and spacing change per call.
 */
package com.selverel.cookbook.common.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.kakajapan.word.R;
import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.module.kana.util.KanaConverter;

import app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自行绘制单词及其假名注音的View,支持高亮
 */
public class KanaView2 extends View {

    private float wordTextSize;
    private float kanaTextSize;
    private int wordColor;
    private int kanaColor;
    private int highlightColor;

    private TextPaint wordPaint;
    private TextPaint kanaPaint;

    private TextPaint highlightWordPaint;
    private TextPaint highlightKanaPaint;

    private boolean centered;
    private boolean showKana;
    /**
     * Per-character advance estimates, each measured from one sample glyph. Every item width is
     * this value times its string length rather than a per-glyph measurement.
     */
    private float wordCharWidth;
    private float kanaCharWidth;
    /**
     * Padding added after each cell: a tenth of the character width for kana and for words, or a
     * third of the word character width for romaji readings.
     */
    private float wordSpacing;
    private float kanaSpacing;
    private float kanaLineHeight;
    private float wordLineHeight;
    /**
     * Gap between rows, a tenth of the combined kana and word line heights.
     */
    private float lineGap;
    /**
     * Exclusive-end range of item indices drawn in the highlight colour. Both -1/-1 and 0/0 select
     * nothing.
     */
    private int highlightStart = -1;
    private int highlightEnd = -1;

    /**
     * The text last set; setKanaWordsWithHighlight stores it with hyphens removed.
     */
    private String word;

    /**
     * One entry per drawn cell, left empty when the word and reading counts don't match.
     */
    List<KanaItem> items;

    public KanaView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Counts matches by restarting the search one character after each hit; -2 only marks the
     * first pass so the search begins at 0. Example: for text a, break, b, break, the hits are at
     * 1 and 3 and the result is 2.
     */
    private static int countOccurrences(String text, String query) {
        int count = 0;
        int index = -2;
        while (index != -1) {
            if (index == -2) {
                index = -1;
            }
            index++;
            index = text.indexOf(query, index);
            if (index != -1) {
                count++;
            }
        }
        return count;

    }

    private void readAttributes(AttributeSet attrs) {

        // Attributes come from the KanaView styleable resolved through the theme, and the finally
        // block recycles the array on every path.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.KanaView, 0, 0);

        float dimen = DisplayUtil.getDensity(getContext());

        // Any exception while reading is dropped, leaving the fields not yet read at their Java
        // defaults of 0 or false.
        try {
            wordColor = typedArray.getColor(4,
                    Color.parseColor("#333333"));
            kanaColor = typedArray.getColor(1,
                    Color.parseColor("#8e8e8e"));
            highlightColor = typedArray.getColor(3,
                    Color.parseColor("#ff5e5e"));

            // Text sizes default to 18dp and 14dp, converted to pixels with the screen density.
            wordTextSize = typedArray.getDimension(5, 18 * dimen);
            kanaTextSize = typedArray.getDimension(2, 14 * dimen);

            centered = typedArray.getBoolean(0, false);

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
        // Both ends start at index, and each appended item moves highlightEnd onto that item, so
        // on success it points at the last matched item and the caller adds one. Example: for
        // items 食, べ, る and highlight 食べ, appending べ gives 食べ and highlightEnd 1, which the
        // caller turns into 2.
        highlightStart = index;
        highlightEnd = index;

        String end = items.get(index).getWord();
        int lastIndex = items.size() - 1;
        // Only an exact match of the joined words counts. Reaching the last item returns false
        // with the range spanning up to it.
        while (index < lastIndex) {
            end += items.get(index + 1).getWord();
            highlightEnd++;

            if (end.equals(highlight)) {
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

        // The normal and highlight paints differ only in colour, and all four centre text on the x
        // passed to drawText.
        wordPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        wordPaint.setColor(wordColor);
        wordPaint.setTextSize(wordTextSize);
        wordPaint.setTextAlign(Paint.Align.CENTER);

        kanaPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        kanaPaint.setColor(kanaColor);
        kanaPaint.setTextSize(kanaTextSize);
        kanaPaint.setTextAlign(Paint.Align.CENTER);

        //highlight
        highlightWordPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        highlightWordPaint.setColor(highlightColor);
        highlightWordPaint.setTextSize(wordTextSize);
        highlightWordPaint.setTextAlign(Paint.Align.CENTER);

        highlightKanaPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        highlightKanaPaint.setColor(highlightColor);
        highlightKanaPaint.setTextSize(kanaTextSize);
        highlightKanaPaint.setTextAlign(Paint.Align.CENTER);

        //set typeface
        Typeface typeface = FontProvider.getInstance(getContext()).getTypeface();
        // The same FontProvider typeface is shared by all four paints.
        wordPaint.setTypeface(typeface);
        kanaPaint.setTypeface(typeface);

        highlightWordPaint.setTypeface(typeface);
        highlightKanaPaint.setTypeface(typeface);

        // Widths of one sample ideograph and one kana glyph serve as fixed per-character widths.
        wordCharWidth = wordPaint.measureText("家");
        kanaCharWidth = kanaPaint.measureText("か");

        wordSpacing = wordCharWidth / 10;
        kanaSpacing = kanaCharWidth / 10;

        //line height
        Paint.FontMetrics kanaFontMetrics = kanaPaint.getFontMetrics();
        // Line height is the sum of the ascent and descent magnitudes; ascent is negative in
        // Android font metrics, hence abs.
        kanaLineHeight = Math.abs(kanaFontMetrics.ascent) + Math.abs(kanaFontMetrics.descent);

        Paint.FontMetrics wordMetrics = wordPaint.getFontMetrics();
        wordLineHeight = Math.abs(wordMetrics.ascent) + Math.abs(wordMetrics.descent);

        lineGap = (kanaLineHeight + wordLineHeight) / 10;

        // Read once here, so a later preference change does not affect an existing view.
        showKana = getShowKana();
    }

    public void setKanaWords(String words, String kanaWords, String highlight, boolean isRomaji) {

        word = words;

        // Romaji readings are sized from a Latin letter, with spacing a third of the word
        // character width. Otherwise the kana values from init are restored, since an earlier
        // romaji call may have changed them.
        if (isRomaji) {
            kanaCharWidth = kanaPaint.measureText("k");
            kanaSpacing = wordCharWidth / 3;
        } else {
            kanaCharWidth = kanaPaint.measureText("か");
            kanaSpacing = kanaCharWidth / 10;
        }

        items.clear();
        // Here the range is a character offset into words, which equals the item index because
        // each character becomes one item. Example: words 食べる with highlight べる gives start 1 and
        // end 3. A highlight that is not found gives -1/-1, and an empty one keeps the previous
        // range.
        if (!TextUtils.isEmpty(highlight)) {
            highlightStart = words.indexOf(highlight);
            highlightEnd = highlightStart < 0 ? -1 : highlightStart + highlight.length();
        }

        // String.split drops trailing empty parts, and the readings must have exactly one part per
        // character, or no items are built.
        String[] kanas = kanaWords.split("-");

        if (kanas.length == words.length()) {
            for (int i = 0; i < words.length(); i++) {
                KanaItem element = new KanaItem();
                element.setWord(String.valueOf(words.charAt(i)));
                element.setKana(kanas[i]);
                items.add(element);
            }
        }

        // Layout is requested because the measured height depends on the new items, and invalidate
        // triggers onDraw.
        requestLayout();
        invalidate();
    }

    public void setKanaWordsWithHighlight(String words, String kanaWords, String highlight, boolean isRomaji) {
        // When kana readings were given but the romaji preference is on, they are converted and
        // then sized as romaji.
        if (!isRomaji && getShowRomaji()) {
            kanaWords = KanaConverter.romanizeHyphenated(kanaWords);
            isRomaji = true;
        }

        // The stored text loses the group separators, while the groups themselves become items.
        word = words.replaceAll("-", "");

        if (isRomaji) {
            kanaCharWidth = kanaPaint.measureText("k");
            kanaSpacing = wordCharWidth / 3;
        } else {
            kanaCharWidth = kanaPaint.measureText("か");
            kanaSpacing = kanaCharWidth / 10;
        }

        items.clear();

        String[] words_array = words.split("-");
        String[] kanaWords_array = kanaWords.split("-");

        // Items are built only when the word and reading groups match in count; otherwise nothing
        // is drawn.
        if (kanaWords_array.length == words_array.length) {
            for (int i = 0; i < words_array.length; i++) {
                KanaItem element = new KanaItem();
                element.setWord(words_array[i]);
                element.setKana(kanaWords_array[i]);
                items.add(element);
            }
        }

        // An empty highlight keeps whatever range an earlier call left.
        if (!TextUtils.isEmpty(highlight)) {
            int size = items.size();
            // An exact one-item match wins first. Otherwise an item whose word is contained in
            // highlight starts a multi-item join. Each failing index resets the range to 0/0, so
            // if nothing matches, nothing is highlighted.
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

        requestLayout();
        invalidate();
    }

    protected boolean getShowKana() {
        // Preference lookup defaulting to kana shown; KanaView3 overrides this and getShowRomaji
        // with constants.
        return PrefUtils.getBooleanOrDefault(getContext(), "key_hira_mode", true);
    }

    protected boolean getShowRomaji() {
        return PrefUtils.getBooleanOrDefault(getContext(), "key_show_romaji", false);
    }

    public String getWord() {
        // Never returns null: an unset or empty word yields the empty string.
        return TextUtils.isEmpty(word) ? "" : word;
    }

    @Override
    protected void onDraw(Canvas cx) {
        super.onDraw(cx);

        float handleY = 0;
        float handleX = 0;

        int width = getWidth();

        int offset = 0;

        // Centering sums each item's word and reading widths plus spacing, and the int compound
        // assignment truncates the float terms. If both totals fit, the wider line is centred.
        // Example: width 1000 with totals 400 and 300 gives offset 500 - 200 = 300, added to every
        // item.
        if (centered) {
            int totalWidgth = 0;
            int totalKana = 0;

            int size = items.size();
            for (int index = 0; index < size; index++) {
                KanaItem ele = items.get(index);
                totalWidgth += wordCharWidth * ele.getWord().length() + wordSpacing;
                totalKana += kanaCharWidth * ele.getKana().length() + kanaSpacing;
            }

            if (!(totalWidgth >= width || totalKana >= width)) {
                int max = totalWidgth <= totalKana ? totalKana : totalWidgth;
                offset = width / 2 - max / 2;
            }
        }

        int size = items.size();
        for (int i = 0; i < size; i++) {
            KanaItem item = items.get(i);

            float wordLength = wordCharWidth * item.getWord().length();
            float kanaLength = kanaCharWidth * item.getKana().length();

            // An item containing line breaks moves down one full row per break and restarts at the
            // left; its text is not drawn.
            if (item.getWord().contains("\n")) {
                int count = countOccurrences(item.getWord(), "\n");
                for (int j = 0; j < count; j++) {
                    handleY += kanaLineHeight + wordLineHeight + lineGap;
                }

                handleX = 0;
                continue;
            }

            // A cell is as wide as the longer of word and reading, plus that one's spacing.
            float drawwidth = wordLength > kanaLength ? wordLength + wordSpacing : kanaLength
                    + kanaSpacing;

            // Wraps when the cell would reach the inner width; the test ignores the centring
            // offset.
            if (handleX + drawwidth >= width - getPaddingLeft() - getPaddingRight()) {
                handleX = 0;
                handleY += kanaLineHeight + wordLineHeight + lineGap;
            }

            //high light
            TextPaint kanaPaint = this.kanaPaint;
            TextPaint wordPaint = this.wordPaint;

            // Items inside [highlightStart, highlightEnd) switch to the highlight paints.
            if (i >= highlightStart && i < highlightEnd) {
                kanaPaint = highlightKanaPaint;
                wordPaint = highlightWordPaint;
            }

            //draw
            if (showKana && !item.getWord().equals(item.getKana())) {
                // Readings are skipped when hidden by preference or identical to the word, yet the
                // word row still sits a full kana line height lower. x is the cell centre because
                // the paints are centre-aligned. The baseline uses the normal paint's ascent,
                // which matches the highlight paint's since both share size and typeface.
                cx.drawText(item.getKana(), offset + drawwidth / 2 + handleX + getPaddingLeft(),
                        handleY + Math.abs(this.kanaPaint.ascent()) + getPaddingTop(), kanaPaint);
            }
            cx.drawText(item.getWord(), offset + drawwidth / 2 + handleX + getPaddingLeft(), handleY + kanaLineHeight
                    + Math.abs(this.wordPaint.ascent()) + getPaddingTop(), wordPaint);

            handleX += drawwidth;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Without an exact width, the view takes the full screen width from DisplayUtil.
        final int finalWidth = widthMode == MeasureSpec.EXACTLY ? widthSize : DisplayUtil.getScreenWidth(getContext());

        int finalHeight = heightSize;

        if (heightMode != MeasureSpec.EXACTLY) {
            float handleX = 0;

            // The starting height is one row without a gap, and each wrap or line break adds a row
            // plus lineGap. Example: kana 20, word 30 and gap 5 give 50 for one row and 105 for
            // two.
            float oneRowHeight = kanaLineHeight + wordLineHeight + lineGap;
            float totalHeight = kanaLineHeight + wordLineHeight;//1 line

            int size = items.size();
            for (int i = 0; i < size; i++) {
                KanaItem item = items.get(i);

                float wordLength = wordCharWidth * item.getWord().length();
                float kanaLength = kanaCharWidth * item.getKana().length();

                if (item.getWord().contains("\n")) {
                    int count = countOccurrences(item.getWord(), "\n");
                    totalHeight += count * oneRowHeight;

                    handleX = 0;
                    continue;
                }

                float drawwidth = wordLength > kanaLength ? wordLength + wordSpacing : kanaLength + kanaSpacing;

                // Uses the same >= wrap test as onDraw, against finalWidth.
                if (handleX + drawwidth >= finalWidth - getPaddingRight() - getPaddingLeft()) {
                    handleX = 0;
                    totalHeight += oneRowHeight;
                }

                handleX += drawwidth;
            }

            // The float total is truncated before padding is added.
            finalHeight = (int) totalHeight + getPaddingTop() + getPaddingBottom();
        }

        setMeasuredDimension(finalWidth, finalHeight);
    }
}
