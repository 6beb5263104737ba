/*
 * Shows an example sentence as wrapping, tappable word chips. setData splits its ";"-separated
 * inputs into ExampleWord items and converts each reading to the kind chosen in preferences. It
 * then calls rebuildViews, which inflates one ExampleKanaSingleView per item. Preferences control
 * chip boxes and reading visibility, and marked items get the highlight color. Tapping a chip
 * opens the dictionary detail for that item's lookup word, but only when the user is logged in.
 */
package com.selverel.cookbook.module.grammar.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.common.utils.KanaUtils;
import com.selverel.cookbook.module.kana.util.KanaConverter;
import com.selverel.cookbook.module.dict.detail.DictWordDetailActivity;
import com.selverel.cookbook.module.dict.entity.DWordSearch;
import com.kakajapan.word.R;
import com.nex3z.flowlayout.FlowLayout;

import app.account.AccountHelper;
import app.util.DensityUtils;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 有平假名及汉字的呈现控件
 *
 */
public class ExampleKanaView extends FlowLayout {
    /**
     * One entry per ";" segment, replaced on each successful setData.
     */
    List<ExampleWord> items;

    private int highlightColor;

    public ExampleKanaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    /**
     * A type of 2 means the readings are romaji, which changes how the chips size their readings.
     */
    private void rebuildViews(final int type) {
        // The kanji-mark preference defaults to on, which shows readings.
        final boolean hideKana = !getKanjiMark();
        final boolean showSegment = getExampleSegment();

        removeAllViews();
        final int padding2 = DensityUtils.dp2px(getContext(), 2f);

        // 分段展示时加行间距
        if (showSegment) {
            // Row spacing is only set in segmented mode. Otherwise the FlowLayout keeps whatever
            // spacing it already had.
            setRowSpacing(padding2);
        }

        int len = items.size();
        for (int m = 0; m < len; m++) {
            final ExampleWord item = items.get(m);

            // The layout is inflated with no parent and cast, so its root must be an
            // ExampleKanaSingleView.
            ExampleKanaSingleView view = (ExampleKanaSingleView) LayoutInflater.from(getContext()).inflate(R.layout.item_kana_view_2, null);

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The final item is captured per iteration, so each chip looks up its own
                    // word.
                    openWordDetail(item);
                }
            });

            if (showSegment) {
                view.setBackgroundResource(R.drawable.bg_grammar_example_word);

                // The left margin plus equal padding on all sides space the boxed chips apart.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = padding2;
                view.setPadding(padding2, padding2, padding2, padding2);
                view.setLayoutParams(lp);
            }

            // Colors are set before setTexts so the first draw already uses the highlight.
            if (item.isMarked()) {
                view.setWordTextColor(highlightColor);
                view.setKanaTextColor(highlightColor);
            }

            if (hideKana) {
                view.setHideKana(true);
            }

            // The hyphenated display string is passed, so the chip can pair its pieces with the
            // hyphenated reading.
            view.setTexts(item.getSegments(), item.getKana(), (type == 2));
            addView(view);
        }
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext()
                .getTheme()
                .obtainStyledAttributes(attrs, R.styleable.KanaView, 0, 0);
        try {
            highlightColor = typedArray.getColor(3, Color.parseColor("#ff5e5e"));
        } catch (Exception e) {
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * 小词点击查询
     */
    private void openWordDetail(ExampleWord word) {
        // Words that KanaUtils.isValid rejects do nothing on tap.
        if (!KanaUtils.isValid(word.getWord())) {
            return;
        }
        if (!AccountHelper.isLoggedIn(getContext())) {
            ToastUtil.showToast(getContext(), "词典查词需要先登录哦～");
            // Both this cast and the one below require the view's context to be an Activity.
            AccountHelper.startLogin((Activity) getContext());
            return;
        }

        DWordSearch dWordSearch = new DWordSearch();
        dWordSearch.setWord(word.getWord());
        // The reading here may already be katakana or romaji from setData. Hyphens from the
        // segment split are removed, so "た-べる" becomes "たべる" when normalizeKana leaves it
        // unchanged.
        dWordSearch.setKana(KanaUtils.normalizeKana(word.getKana()).replaceAll("-", ""));

        DictWordDetailActivity.start((Activity) getContext(), dWordSearch);
    }

    private void initView(AttributeSet attrs) {
        readAttributes(attrs);

        items = new ArrayList<>();
    }

    private boolean getExampleSegment() {
        return PrefUtils.getBooleanOrDefault(getContext(), "key_is_show_example_segment", true);
    }

    private boolean getKanjiMark() {
        return PrefUtils.getBooleanOrDefault(getContext(), "key_kanji_mark", true);
    }

    private int getKanjiMarkType() {
        // 0 keeps the reading as given, 1 converts it to katakana, and 2 converts it to romaji
        // (see setData).
        return PrefUtils.getInt2(getContext(), "key_kanji_mark_type", 0);
    }

    /**
     * 设置例句, 各参数的段以;分隔, 段数需一致
     *
     * @param word          日文词
     * @param kana          假名
     * @param translatedMap 点击查词用的词
     * @param segmentMap    需要高亮的段下标, 可为空
     */
    public void setData(String word, String kana, String translatedMap, String segmentMap) {
        // Missing input returns before clearing, so the previously built chips stay on screen.
        if (TextUtils.isEmpty(word) || TextUtils.isEmpty(kana) || TextUtils.isEmpty(translatedMap)) {
            return;
        }
        String[] ws = word.split(";");
        String[] ks = kana.split(";");
        String[] ts = translatedMap.split(";");


        // For example, "私は;学生" needs exactly two readings and two lookup words.
        if (ws.length != ks.length || ws.length != ts.length) {
            return;
        }

        // 需要高亮的段下标

        List<Integer> segmentToShow = null;

        // For example, "0;2" highlights the first and third items. One empty or non-digit entry
        // aborts the whole call, again before items are cleared.
        if (!TextUtils.isEmpty(segmentMap)) {
            String[] seg = segmentMap.split(";");
            segmentToShow = new ArrayList<>();

            for (String s : seg) {
                if (TextUtils.isEmpty(s) || !TextUtils.isDigitsOnly(s)) {
                    return;
                }
                segmentToShow.add(Integer.parseInt(s));
            }
        }

        items.clear();

        final int kanjiMarkType = getKanjiMarkType();

        int len = ws.length;
        for (int m = 0; m < len; m++) {
            ExampleWord item = new ExampleWord();
            item.setSegments(ws[m]);

            if (kanjiMarkType == 1) {
                item.setKana(KanaUtils.hiraganaToKatakana(ks[m]));
            } else if (kanjiMarkType == 2) {
                item.setKana(KanaConverter.toRomaji(ks[m]));
            } else {
                item.setKana(ks[m]);
            }

            item.setWord(ts[m]);

            // The int index is autoboxed, so contains compares it against the parsed Integer
            // values.
            if (segmentToShow != null && segmentToShow.contains(m)) {
                item.setMarked(true);
            }

            items.add(item);
        }

        // The mark type is passed down so chips size romaji readings by Latin letter width.
        rebuildViews(kanjiMarkType);
    }

    /**
     * 展开的单个句型词
     */
    private static class ExampleWord {
        private String segments;
        private String kana;
        private String word;
        private boolean marked;

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public void setMarked(boolean marked) {
            this.marked = marked;
        }

        public String getKana() {
            return kana;
        }

        public void setKana(String kana) {
            this.kana = kana;
        }

        public String getSegments() {
            return segments;
        }

        public void setSegments(String segments) {
            this.segments = segments;
        }

        public boolean isMarked() {
            return marked;
        }
    }
}
