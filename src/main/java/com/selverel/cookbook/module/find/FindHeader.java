/*
 * Builds the list header for the Find tab: a rolling banner pager plus a grid of shortcuts to the
 * app's tools, each routed through one click handler. The banner list is the fragment's persistent
 * list, and the fragment calls refreshBanner after refilling it. Some shortcuts open their screen
 * straight away. Others first require a login and then VIP status, and fall back to the login
 * screen or a VIP dialog instead. Most shortcuts also log an analytics event, and it is logged
 * before the gate, so it counts taps rather than successful opens.
 */
package com.selverel.cookbook.module.find;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selverel.cookbook.module.conversation.emergency.EmergencyJapaneseActivity;
import com.selverel.cookbook.module.kana.KanaMainActivity;
import com.selverel.cookbook.module.kanji.KanjiMainActivity;
import com.selverel.cookbook.module.lyrics.LyricsMainActivity;
import com.selverel.cookbook.module.segment.JapaneseSegmentActivity;
import com.selverel.cookbook.module.transform.kana.KanaTransformActivity;
import com.selverel.cookbook.module.transform.kanji.KanjiTransformActivity;
import com.selverel.cookbook.module.translate.TextTranslateActivity;
import com.selverel.cookbook.common.view.dialog.VipDialogHelper;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.rollviewpager.RollPagerView;
import com.kakajapan.word.R;
import com.alsania.base.common.view.infinite.InfiniteViewPager;

import app.account.AccountHelper;
import app.analytics.Analytics;
import app.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The header is both the item view added to the recycler adapter and the click listener for every
 * shortcut in it.
 */
public class FindHeader implements RecyclerArrayAdapter.ItemView, View.OnClickListener {

    private FindBannerAdapter bannerAdapter;
    private Activity activity;
    private List<Banner> banners;

    /**
     * The activity is kept to launch screens, check the account and show dialogs. The banner list
     * is shared with the fragment.
     */
    public FindHeader(Activity activity, List<Banner> banners) {
        this.activity = activity;
        this.banners = banners;
    }

    /**
     * The kanji screen needs only a login, with no VIP check, unlike the lyrics, segment and kanji
     * transform shortcuts.
     */
    private void openKanjiMain() {
        if (!AccountHelper.isLoggedIn(activity)) {
            AccountHelper.startLogin(activity);
            return;
        }
        KanjiMainActivity.start(activity);

    }

    private void initBanner(View view) {
        RollPagerView mPager = (InfiniteViewPager) view.findViewById(R.id.find_pager);
        // Guards against a null list so the banner adapter's count never fails. A list created
        // here is no longer the caller's list, though.
        if (banners == null) {
            banners = new ArrayList<>();
        }
        bannerAdapter = new FindBannerAdapter(mPager, banners);
        mPager.setAdapter(bannerAdapter);
        // Pages advance every 6000 ms, with each slide animated over 500 ms.
        mPager.setPlayDelay(6000);
        mPager.setAnimationDurtion(500);
        mPager.setHintView(new com.jude.rollviewpager.hintview.ColorPointHintView(view.getContext(), Color.WHITE, view.getResources().getColor(R.color.divider)));
    }

    /**
     * Checks run in order: not logged in opens the login screen, and a logged-in user without VIP
     * gets the VIP dialog. The lyrics screen opens only when both checks pass.
     */
    private void openLyrics() {
        if (!AccountHelper.isLoggedIn(activity)) {
            AccountHelper.startLogin(activity);
            return;
        }
        boolean isVip = AccountHelper.isVip(activity);
        if (!isVip) {
            new VipDialogHelper(activity, 5).show();
            return;
        }
        LyricsMainActivity.start(activity);
    }

    /**
     * Every id bound here needs a matching case in onClick. A view bound without one would do
     * nothing when tapped.
     */
    private void bindClicks(View view) {
        view.findViewById(R.id.header_find_layout_kana).setOnClickListener(this);
        view.findViewById(R.id.header_find_layout_japanese_segment).setOnClickListener(this);
        view.findViewById(R.id.header_find_layout_translate).setOnClickListener(this);
        view.findViewById(R.id.header_find_layout_kana_transform).setOnClickListener(this);
        view.findViewById(R.id.header_find_layout_emergency_japanese).setOnClickListener(this);
        view.findViewById(R.id.header_find_layout_kanji_transform).setOnClickListener(this);
        view.findViewById(R.id.header_find_layout_japanese_lyrics).setOnClickListener(this);
        view.findViewById(R.id.header_find_layout_japanese_kanji).setOnClickListener(this);
    }

    /**
     * The same login-then-VIP gate as openLyrics, with a different argument passed to the VIP
     * dialog. Its onClick case logs no analytics event.
     */
    private void openSegment() {
        if (!AccountHelper.isLoggedIn(activity)) {
            AccountHelper.startLogin(activity);
            return;
        }
        boolean isVip = AccountHelper.isVip(activity);
        if (!isVip) {
            new VipDialogHelper(activity, 8).show();
            return;
        }
        JapaneseSegmentActivity.start(activity);
    }

    /**
     * 日语汉字转换
     */
    private void openKanjiTransform() {
        // The same login-then-VIP gate as the other paid tools.
        if (!AccountHelper.isLoggedIn(activity)) {
            AccountHelper.startLogin(activity);
            return;
        }
        boolean isVip = AccountHelper.isVip(activity);
        if (!isVip) {
            new VipDialogHelper(activity, 4).show();
            return;
        }
        KanjiTransformActivity.start(activity);

    }

    @Override
    public View onCreateView(ViewGroup parent) {
        LogUtil.logInfoWithTag("TravelJournalHeader", "onCreateView");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_find, parent, false);
        // The banner is built when the header view is created, so bannerAdapter stays null until
        // then, which is why refreshBanner checks it.
        initBanner(view);
        bindClicks(view);
        return view;
    }

    /**
     * Called by the fragment after it refills the shared banner list in place. Before the header
     * view exists there is no adapter yet, and the call does nothing.
     */
    public void refreshBanner() {
        if (bannerAdapter != null) {
            bannerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBindView(View headerView) {
        // Binding only logs. All of the header's content is set up once in onCreateView, and
        // banner updates arrive through refreshBanner.
        LogUtil.logInfoWithTag("TravelJournalHeader", "onBindView");


    }

    @Override
    public void onClick(View v) {
        // Kana study, translation, kana transform and emergency phrases open without any account
        // check. The remaining shortcuts go through the gated open methods.
        switch (v.getId()) {
            case R.id.header_find_layout_kana://假名学习
                Analytics.onEvent(activity, "id_kana");
                KanaMainActivity.start(activity);
                break;
            case R.id.header_find_layout_japanese_segment://日语助手
                openSegment();
                break;
            case R.id.header_find_layout_translate://智能翻译
                Analytics.onEvent(activity, "id_jp_translate");
                TextTranslateActivity.start(activity);
                break;
            case R.id.header_find_layout_kana_transform://假名转换
                Analytics.onEvent(activity, "id_kana_transform");
                KanaTransformActivity.launch(activity);
                break;
            case R.id.header_find_layout_emergency_japanese://应急日语
                Analytics.onEvent(activity, "id_jp_emergency");
                EmergencyJapaneseActivity.start(activity);
                break;
            case R.id.header_find_layout_kanji_transform://日语汉字转换
                Analytics.onEvent(activity, "id_kanji_transform");
                openKanjiTransform();
                break;
            case R.id.header_find_layout_japanese_lyrics://日本歌词
                Analytics.onEvent(activity, "id_jp_lyrics");
                openLyrics();
                break;
            case R.id.header_find_layout_japanese_kanji://日语汉字
                Analytics.onEvent(activity, "id_jp_kanji");
                openKanjiMain();
                break;
        }
    }
}
