/*
 * Detail screen for one study group: it takes the KanaStudyItem from the launching Intent, copies
 * the group's inclusive range of entries from the repository list for its type, and shows each
 * entry in a prebuilt cell with romaji, hiragana and katakana. currentIndex marks the entry in
 * focus; showCurrent loads its page into the WebView, highlights its cell, plays its sound, clears
 * the drawing pad and syncs the collect button. Tapping a cell sets currentIndex from the cell's
 * id, while the clear, collect and sound buttons act on the current entry. loadItem must succeed
 * before initViews, which ends by showing the entry at the item's position.
 */
package com.selverel.cookbook.module.kana.study.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ThemedActivity;
import app.util.ToastUtil;

import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.module.kana.util.KanaAudioPlayer;
import com.selverel.cookbook.module.kana.data.KanaEntry;
import com.selverel.cookbook.module.kana.data.KanaRepository;
import com.selverel.cookbook.module.kana.study.KanaStudyItem;
import com.selverel.cookbook.recite.data.KanaHelper;
import com.kakajapan.word.R;
import com.alsania.base.theme.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class KanaStudyDetailActivity extends ThemedActivity implements View.OnClickListener {

    /**
     * Extra key shared by start and loadItem.
     */
    private static final String KEY_STUDY_ITEM = "key_kana_study_item_entity";
    private PageTipsView tipsView;
    private String kanaTitle;
    private ViewGroup kanaLayout;
    private KanaPaintView paintView;

    private View collectView;
    private List<KanaEntry> items;
    /**
     * Index into items, not into the repository list; it must stay below items.size().
     */
    private int currentIndex;
    private WebView webView;

    public static void start(Activity activity, KanaStudyItem item) {
        Intent intent = new Intent(activity, KanaStudyDetailActivity.class);
        intent.putExtra(KEY_STUDY_ITEM, item);
        activity.startActivity(intent);
    }

    /**
     * Same mapping as in KanaStudyFragment: 0 seion, 1 dakuon, anything else youon.
     */
    private List<KanaEntry> getItemsByType(int type) {
        if (type == 0) {
            return KanaRepository.getInstance().getSeionListCompact();
        } else if (type == 1) {
            return KanaRepository.getInstance().getDakuonList();
        } else {
            return KanaRepository.getInstance().getYouonList();
        }
    }

    private boolean loadItem() {
        KanaStudyItem item = (KanaStudyItem) getIntent().getExtras()
                .getSerializable(KEY_STUDY_ITEM);
        // A false return makes onCreate finish the activity before any view is set up.
        if (item == null) return false;

        items = new ArrayList<>();
        int start = item.getRange()[0];
        int end = item.getRange()[1];
        kanaTitle = item.getKana();
        // The item's position is the first entry shown; it indexes items, so it counts from start.
        currentIndex = item.getPosition();

        List<KanaEntry> dataSource = getItemsByType(item.getType());

        // Inclusive at both ends, so a range of {0, 4} copies five entries.
        for (int i = start; i <= end; ++i) {
            KanaEntry word = dataSource.get(i);
            items.add(word);
        }
        return true;
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.kana_study_detail_layout_toolbar);
        TextView titleView = (TextView) findViewById(R.id.kana_study_kana_view_title);
        titleView.setText(kanaTitle);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tipsView = (PageTipsView) findViewById(R.id.kana_study_detail_layout_tips);
        // The loading tip stays until the WebView reports a finished page.
        tipsView.showLoading();

        paintView = (KanaPaintView) findViewById(R.id.kana_study_detail_kana_paint_view);
        findViewById(R.id.kana_study_detail_txt_clear).setOnClickListener(this);
        collectView = findViewById(R.id.kana_study_detail_txt_collect);
        collectView.setOnClickListener(this);

        findViewById(R.id.kana_study_detail_txt_sound).setOnClickListener(this);

        kanaLayout = (ViewGroup) findViewById(R.id.kana_study_layout_kana);
        // The layout must already hold at least as many cells as there are entries; cells are
        // reused, not created.
        int oldCount = kanaLayout.getChildCount();
        int newCount = items.size();
        for (int i = 0; i < newCount; ++i) {
            ViewGroup kanaView = (ViewGroup) kanaLayout.getChildAt(i);
            kanaView.setVisibility(View.VISIBLE);
            // 假名格子以下标作为 id，供 onClick 切换
            kanaView.setId(i);
            kanaView.setOnClickListener(this);
            // Each cell holds one child layout whose first three children are the romaji, hiragana
            // and katakana texts, in that order.
            ViewGroup colorLayout = (ViewGroup) kanaView.getChildAt(0);
            TextView romanTxt = (TextView) colorLayout.getChildAt(0);
            TextView hiraganaTxt = (TextView) colorLayout.getChildAt(1);
            TextView katakanaTxt = (TextView) colorLayout.getChildAt(2);
            KanaEntry entry = items.get(i);
            hiraganaTxt.setText(entry.getHiragana());
            katakanaTxt.setText(entry.getKatakana());
            romanTxt.setText(entry.getRomaji());
        }
        for (int i = newCount; i < oldCount; ++i) {
            // Unused cells are made invisible rather than gone, so they still take their place in
            // the layout.
            kanaLayout.getChildAt(i).setVisibility(View.INVISIBLE);
        }


        webView = (WebView) findViewById(R.id.kana_study_detail_webview_anim);
        webView.setBackgroundColor(getResources().getColor(R.color.third_white));
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalFadingEdgeEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalFadingEdgeEnabled(false);
        WebSettings set = webView.getSettings();
        // JavaScript is enabled for the pages loaded from the app's assets.
        set.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                tipsView.hide();
            }
        });
        // Needs webView, kanaLayout and collectView set above, so it runs last.
        showCurrent();
    }

    private void toggleCollect() {
        // The button's selected state is taken as the current collected state; showCurrent sets it
        // from KanaHelper.isCollected each time the entry changes.
        if (collectView.isSelected()) {
            collectView.setSelected(false);
            KanaHelper.removeCollected(items.get(currentIndex));
            ToastUtil.showToast(KanaStudyDetailActivity.this,
                    items.get(currentIndex).getHiragana() + " 取消标为已学");
        } else {
            collectView.setSelected(true);
            KanaHelper.markCollected(items.get(currentIndex));
            ToastUtil.showToast(KanaStudyDetailActivity.this,
                    items.get(currentIndex).getHiragana() + " 标为已学");
        }
    }

    private void playSound() {
        // Playlist of one clip, named by the entry's romaji, played from its beginning.
        KanaAudioPlayer.getInstance().setPlaylist(new String[]{items.get
                (currentIndex).getRomaji()});
        KanaAudioPlayer.getInstance().playFromStart();
    }

    /**
     * Returns the HTML asset name for an entry: its romaji, except that づ and ぢ map to the fixed
     * names du and di.
     */
    public String getAssetName(KanaEntry entry) {
        String hiragana = entry.getHiragana();
        if ("づ".equals(hiragana)) {
            return "du";
        } else if ("ぢ".equals(hiragana)) {
            return "di";
        }
        return entry.getRomaji();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kana_study_detail_txt_clear: {
                clearPaint();
                break;
            }
            case R.id.kana_study_detail_txt_collect: {
                toggleCollect();
                break;
            }
            case R.id.kana_study_detail_txt_sound: {
                playSound();
                break;
            }
            // Cell ids are their indices, set in initViews; cases 0 to 4 select the matching
            // entry.
            case 0: {
                currentIndex = 0;
                showCurrent();
                break;
            }
            case 1: {
                currentIndex = 1;
                showCurrent();
                break;
            }
            case 2: {
                currentIndex = 2;
                showCurrent();
                break;
            }
            case 3: {
                currentIndex = 3;
                showCurrent();
                break;
            }
            case 4: {
                currentIndex = 4;
                showCurrent();
                break;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kana_study_detail);
        // Stops here when no item was passed, so initViews never runs on empty data.
        if (!loadItem()) {
            finish();
            return;
        }
        initViews();
    }

    public void clearPaint() {
        paintView.clear();
    }

    public void showCurrent() {
        KanaEntry entry = items.get(currentIndex);
        webView.loadUrl("file:///android_asset/" + getAssetName(entry) + ".html");
        int count = items.size();
        for (int i = 0; i < count; ++i) {
            ViewGroup kanaView = (ViewGroup) kanaLayout.getChildAt(i);
            ViewGroup colorLayout = (ViewGroup) kanaView.getChildAt(0);
            TextView romanTxt = (TextView) colorLayout.getChildAt(0);
            TextView hiraganaTxt = (TextView) colorLayout.getChildAt(1);
            TextView katakanaTxt = (TextView) colorLayout.getChildAt(2);
            int colorPrimary = ThemeUtils.getAttrColor(KanaStudyDetailActivity.this, R.attr.color_primary);
            int colorDark = getResources().getColor(R.color.secondary_text);
            // Only the current cell gets the primary color; every other cell is set to the
            // secondary text color, so the old highlight is cleared.
            if (i == currentIndex) {
                romanTxt.setTextColor(colorPrimary);
                hiraganaTxt.setTextColor(colorPrimary);
                katakanaTxt.setTextColor(colorPrimary);
            } else {
                romanTxt.setTextColor(colorDark);
                hiraganaTxt.setTextColor(colorDark);
                katakanaTxt.setTextColor(colorDark);
            }
        }
        // Each change of entry also plays its sound and wipes the pad for a new attempt.
        playSound();
        clearPaint();
        if (KanaHelper.isCollected(entry)) {
            collectView.setSelected(true);
        } else {
            collectView.setSelected(false);
        }
    }
}
