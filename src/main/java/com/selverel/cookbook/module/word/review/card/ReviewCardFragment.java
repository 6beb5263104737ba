/*
 * Runs a card-swipe review session. It takes the word list from ReciteStateHolder, copies it into
 * a WordCardAdapter, and lets a SwipeAdapterView show the top word as a card. Each time the top
 * card is removed, removeFirstObjectInAdapter flags the word as reviewed, keeps it as the last
 * word, lowers the remaining count, and auto-plays the next word's voice when the preference
 * allows. When the adapter reports zero left, the record page opens, and getReciteMode reports how
 * many cards were swiped away. Tapping the last-word label opens a detail recite of that single
 * word.
 */
package com.selverel.cookbook.module.word.review.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selverel.cookbook.ads.AdConfig;
import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.recite.ui.BaseReciteFragment;
import com.selverel.cookbook.recite.ui.ReciteStateHolder;
import com.selverel.cookbook.recite.ui.ReciteWordBundle;
import com.selverel.cookbook.recite.ui.ReviewFlagUtils;
import com.selverel.cookbook.common.utils.AudioPlayer;
import com.selverel.cookbook.common.utils.view.swipe.SwipeAdapterView;
import com.selverel.cookbook.module.word.common.ExampleVoiceDownloader;
import com.selverel.cookbook.module.word.common.WordVoiceDownloader;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.recitec.WordReciteActivity;
import com.selverel.cookbook.module.word.recitec.config.DetailReciteConfig;
import com.kakajapan.word.R;
import com.alsania.base.ad.banner.BaseBannerView;
import com.alsania.base.ad.banner.MixedBannerView;

import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ReviewCardFragment extends BaseReciteFragment implements SwipeAdapterView.OnFlingListener, View.OnClickListener {
    /**
     * Taken from ReciteStateHolder in onCreate; it supplies the words and the count passed with
     * each review flag.
     */
    private ReciteWordBundle dataSource;
    private WordCardAdapter adapter;
    private TextView reviewNumView;
    private TextView lastWordView;
    /**
     * remainingCount starts equal to totalCount and drops by one for each removed card, so their
     * difference is the number reviewed.
     */
    private int remainingCount;
    private int totalCount;
    private Word lastWord;
    /**
     * Stays null when review ads are disabled; onDestroy checks for that.
     */
    private BaseBannerView bannerView;

    private void initAd(View rootView) {
        if (!AdConfig.isReviewWordAdEnabled()) {
            return;
        }
        FrameLayout layoutAd = (FrameLayout) rootView.findViewById(R.id.find_layout_ad);
        bannerView = new MixedBannerView(getActivity());
        layoutAd.addView(bannerView);
    }

    private void initViews(View rootView) {
        SwipeAdapterView swipeView = (SwipeAdapterView) rootView.findViewById(R.id.find_swipe_card);
        swipeView.setFlingListener(this);
        // The adapter owns a fresh list, so removing cards from it never changes the list held by
        // dataSource.
        adapter = new WordCardAdapter(new ArrayList<Word>());
        swipeView.setAdapter(adapter);

        reviewNumView = (TextView) rootView.findViewById(R.id.common_review_tips_txt_review_num);
        lastWordView = (TextView) rootView.findViewById(R.id.common_review_tips_txt_last_word);
        lastWordView.setOnClickListener(this);
    }

    public static ReviewCardFragment newInstance() {
        ReviewCardFragment fragment = new ReviewCardFragment();
        return fragment;
    }

    private void loadWords() {
        List<Word> words = dataSource.getAllWords();
        totalCount = remainingCount = words.size();

        // With no words the activity closes here and the adapter stays empty; onCreateView still
        // returns its view.
        if (remainingCount <= 0) {
            ToastUtil.showToast(getContext(), "没有单词可以复习哦，请先学习或者在设置中调整专项复习时间范围～");
            getActivity().finish();
            return;
        }
        showRemaining();
        adapter.addWords(words);

        if (!adapter.isEmpty()) {
            // Auto-play defaults to on when the preference was never set.
            if (PrefUtils.getBooleanOrDefault(getContext(), "key_voice_auto_play", true)) {
                WordVoiceDownloader.playWordVoice(getContext(), adapter.getItem(0));
            }
        }
    }

    private void showLastWord() {
        if (lastWord == null) {
            return;
        }
        lastWordView.setText(lastWord.getOriWord() + " " + lastWord.getKana2());
    }

    private void showRemaining() {
        reviewNumView.setText("需复习 " + remainingCount);
    }

    @Override
    public void onScroll(float v, float v1) {

    }

    @Override
    public void onLeftCardExit(Object o) {

    }

    @Override
    public void onAdapterAboutToEmpty(int i) {
        if (i == 0) {
            openRecordPage();
        }
    }

    @Override
    public void onRightCardExit(Object o) {

    }

    @Override
    public void removeFirstObjectInAdapter() {
        // The top word is read before removeWord(0) drops it. Example: with 3 words, the first
        // removal leaves remainingCount at 2 and shows that word as the last word.
        if (!adapter.isEmpty()) {
            ReviewFlagUtils.addReviewFlag(adapter.getItem(0), dataSource.getCount());
            lastWord = adapter.getItem(0);
            remainingCount--;
            showLastWord();
            showRemaining();
        }
        // Runs even on an empty adapter, where removeWord ignores the out-of-range index.
        adapter.removeWord(0);
        if (!adapter.isEmpty()) {
            if (PrefUtils.getBooleanOrDefault(getContext(), "key_voice_auto_play", true)) {
                WordVoiceDownloader.playWordVoice(getContext(), adapter.getItem(0));
            }
        }
    }

    @Override
    public int getReciteMode() {
        // Example: 10 words loaded and 4 swiped gives 4, which ReviewWordActivity uses as its end
        // index.
        return totalCount - remainingCount;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_review_tips_txt_last_word:
                if (lastWord != null) {
                    List<Word> words = new ArrayList<>();
                    words.add(lastWord);
                    WordReciteActivity.startFromFragment(this, new DetailReciteConfig(words, 0));

                }
                break;
            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Clearing the bundle before super.onCreate means nothing is restored from it; the
        // fragment always rebuilds from ReciteStateHolder.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);
        dataSource = ReciteStateHolder.getInstance().getData();
        reciteType = 8;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_review_word, container, false);

        // initViews must run before loadWords, which fills the adapter and label it creates.
        initViews(rootView);
        initAd(rootView);
        loadWords();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WordVoiceDownloader.cancelPending();
        AudioPlayer.getInstance().clearCompletionListener();
        ExampleVoiceDownloader.release();
        if (bannerView != null) {
            bannerView.refresh();
        }
    }
}
