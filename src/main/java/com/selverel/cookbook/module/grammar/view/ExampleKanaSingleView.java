/*
 * Draws one word of an example sentence with its reading in a smaller row above. setTexts pairs
 * "-"-separated word and reading pieces into segments. onMeasure and onDraw then lay those
 * segments out left to right as cells, using the same width rule. Widths are not measured per
 * string: each character is assumed to be as wide as one sample glyph, fixed in initView and reset
 * for the reading in setTexts. Colors, the hidden-reading flag and text must be set before the
 * next layout pass for them to show.
 */
package com.selverel.cookbook.module.grammar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.kakajapan.word.R;
import com.selverel.cookbook.common.utils.KanaUtils;
import com.selverel.cookbook.common.utils.view.KanaItem;
import com.selverel.cookbook.common.utils.view.FontProvider;

import app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 有平假名及汉字的呈现控件
 *
 */
public class ExampleKanaSingleView extends View {
    /**
     * One word/reading pair per cell. It stays empty when the two inputs split into different
     * counts.
     */
    List<KanaItem> segments;

    private TextPaint wordPaint;
    private TextPaint kanaPaint;

    private float kanaTextSize;
    private float wordTextSize;
    private int kanaColor;
    private int wordColor;
    /**
     * Width of one sample character. Both layout passes multiply it by a segment's length instead
     * of measuring the segment's text.
     */
    private float wordCharWidth;
    private float kanaCharWidth;
    private float kanaPadding;
    private float wordPadding;

    /**
     * Full line height (ascent plus descent magnitudes). It is the height of the reading row in
     * measuring and the vertical offset of the word row in drawing.
     */
    private float kanaHeight;
    private float wordHeight;
    /**
     * True when the whole word already equals its reading, so no reading is drawn for any cell.
     */
    private boolean sameText;
    private boolean hideKana;

    public ExampleKanaSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext()
                .getTheme()
                .obtainStyledAttributes(attrs, R.styleable.KanaView, 0, 0);

        // These defaults are in dp and are converted to pixels below.
        int defaultTextSize = 18;
        int defaultKanaSize = 14;
        float density = DisplayUtil.getDensity(getContext());

        try {
            // Indices are positions in R.styleable.KanaView. Default sizes are dp scaled by
            // density, e.g. 18 at density 2 gives 36px.
            wordColor = typedArray.getColor(4, Color.parseColor("#333333"));
            kanaColor = typedArray.getColor(1, Color.parseColor("#8e8e8e"));
            wordTextSize = typedArray.getDimension(5, defaultTextSize * density);
            kanaTextSize = typedArray.getDimension(2, defaultKanaSize * density);
        } catch (Exception e) {
        } finally {
            typedArray.recycle();
        }
    }

    private void initView(AttributeSet attrs) {
        // Attributes are read first because the paints below take their colors and sizes from
        // these fields.
        readAttributes(attrs);

        segments = new ArrayList<>();

        wordPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        wordPaint.setColor(wordColor);
        wordPaint.setTextSize(wordTextSize);
        wordPaint.setTextAlign(Paint.Align.CENTER);

        kanaPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        kanaPaint.setColor(kanaColor);
        kanaPaint.setTextSize(kanaTextSize);
        kanaPaint.setTextAlign(Paint.Align.CENTER);

        Typeface typeFace = FontProvider.getInstance(getContext()).getTypeface();
        wordPaint.setTypeface(typeFace);
        kanaPaint.setTypeface(typeFace);

        // The sample widths, paddings and heights depend only on the paints. Changing text size or
        // typeface later would need these recomputed.
        wordCharWidth = wordPaint.measureText("家");
        kanaCharWidth = kanaPaint.measureText("か");

        wordPadding = wordCharWidth / 10;
        kanaPadding = kanaCharWidth / 10;

        Paint.FontMetrics kfm = kanaPaint.getFontMetrics();
        // Ascent is negative in Paint.FontMetrics, so absolute values are summed.
        kanaHeight = Math.abs(kfm.ascent) + Math.abs(kfm.descent);

        Paint.FontMetrics wfm = wordPaint.getFontMetrics();
        wordHeight = Math.abs(wfm.ascent) + Math.abs(wfm.descent);
    }

    public void setTexts(String word, String kana, boolean isRomaji) {
        segments.clear();

        // Compares the raw strings, hyphens included, against the reading as given and against its
        // KanaUtils.normalizeKana form.
        sameText = word.equals(kana) || word.equals(KanaUtils.normalizeKana(kana));

        // 注音为拉丁字母时按字母宽度计算
        if (isRomaji) {
            // Romaji readings are sized per Latin letter. The gap is then a third of the word
            // glyph width, not a tenth of the reading glyph.
            kanaCharWidth = kanaPaint.measureText("k");
            kanaPadding = wordCharWidth / 3;
        } else {
            kanaCharWidth = kanaPaint.measureText("か");
            kanaPadding = kanaCharWidth / 10;
        }

        // For example, word "私-は" and reading "わたし-は" give the cells (私, わたし) and (は, は). With a
        // mismatched count, no cells are added and the view draws nothing.
        String[] w = word.split("-");
        String[] k = kana.split("-");

        if (k.length == w.length) {
            int len = w.length;
            for (int m = 0; m < len; m++) {
                KanaItem item = new KanaItem();
                item.setWord(w[m]);
                item.setKana(k[m]);
                segments.add(item);
            }
        }

        // Layout is requested because the measured width depends on the new segments.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int baseRight = 0;

        int len = segments.size();
        for (int m = 0; m < len; m++) {
            KanaItem item = segments.get(m);
            // Cell width is the wider of the two rows plus that row's padding. For example, with a
            // word glyph of 36 and a reading glyph of 28, (私, わたし) gives 36 vs 84, so the cell is
            // 84 + 2.8 = 86.8.
            float wordWidth = wordCharWidth * item.getWord().length();
            float kanaWidth = kanaCharWidth * item.getKana().length();
            float charWidth;

            if (hideKana) {
                charWidth = wordWidth + wordPadding;
            } else {
                charWidth = wordWidth > kanaWidth ? wordWidth + wordPadding : kanaWidth + kanaPadding;
            }

            // The reading is skipped when a cell's word equals its reading (such as "は"), when
            // sameText holds, or when readings are hidden. The cell keeps the width computed
            // above.
            if (!item.getWord().equals(item.getKana()) && !sameText && !hideKana) {
                float x = baseRight + charWidth / 2 + getPaddingLeft();
                // A baseline at the ascent magnitude puts the top of the reading text at the top
                // padding. Both texts are centered horizontally because the paints use
                // Align.CENTER.
                float y = Math.abs(kanaPaint.ascent()) + getPaddingTop();
                canvas.drawText(item.getKana(), x, y, kanaPaint);
            }

            // The word sits below the reading row, or at the top when readings are hidden.
            float offsetY = hideKana ? 0 : kanaHeight;
            float x = baseRight + charWidth / 2 + getPaddingLeft();
            float y = Math.abs(wordPaint.ascent()) + offsetY + getPaddingTop();
            canvas.drawText(item.getWord(), x, y, wordPaint);

            // The compound assignment narrows to int, so each cell's fractional width is dropped
            // before the next cell starts.
            baseRight += charWidth;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int viewWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int viewWidthSize = MeasureSpec.getSize(widthMeasureSpec);

        int viewHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int viewHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        int w = viewWidthSize;
        // Unless the width is EXACTLY, it is the float sum of the same cell widths onDraw uses,
        // plus horizontal padding.
        if (viewWidthMode != MeasureSpec.EXACTLY) {
            float tmp = 0;
            int len = segments.size();
            for (int m = 0; m < len; m++) {
                KanaItem item = segments.get(m);
                float wordWidth = wordCharWidth * item.getWord().length();
                float charWidth;
                if (hideKana) {
                    charWidth = wordWidth + wordPadding;
                } else {
                    float kanaWidth = kanaCharWidth * item.getKana().length();
                    charWidth = wordWidth > kanaWidth ? wordWidth + wordPadding : kanaWidth + kanaPadding;
                }
                tmp += charWidth;
            }
            w = (int) tmp + getPaddingLeft() + getPaddingRight();
        }

        int h = viewHeightSize;
        if (viewHeightMode != MeasureSpec.EXACTLY) {
            // The labeled block lets the hidden-reading case break out with a single-row height.
            // Otherwise the height covers both rows.
            make:
            {
                if (hideKana) {
                    h = (int) (wordHeight + getPaddingTop() + getPaddingBottom());
                    break make;
                }
                h = (int) ((kanaHeight + wordHeight) + getPaddingTop() + getPaddingBottom());
            }
        }

        setMeasuredDimension(w, h);
    }

    /**
     * Only stores the flag. It takes effect at the next measure and draw, which setTexts triggers.
     */
    public void setHideKana(boolean hide) {
        hideKana = hide;
    }

    /**
     * Updates the paint directly without invalidating, so the change shows at the next redraw.
     */
    public void setKanaTextColor(int color) {
        kanaColor = color;
        kanaPaint.setColor(kanaColor);
    }

    public void setWordTextColor(int color) {
        wordColor = color;
        wordPaint.setColor(wordColor);
    }
}
