/*
 * Lists today's words and switches between two modes depending on whether ReciteWordManager's
 * today-need count is zero. At zero (easy mode) it loads the whole current word book, and a row
 * action only marks the word easy. Otherwise it loads the new words, and a row action calls
 * startLearning and removes the row. Each load re-reads the mode first and runs off the main
 * thread. The same load runs again on refresh and on a RESULT_OK return. Edit mode is shared with
 * rows through one EditModeState. The review button opens a review of all listed words, but only
 * for VIP accounts.
 */
package com.selverel.cookbook.module.word.list.today;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selverel.cookbook.recite.data.RecitePlanSync;
import com.selverel.cookbook.recite.data.ReciteWordManager;
import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.common.view.dialog.VipDialogHelper;
import com.selverel.cookbook.module.word.entity.RecitePlan;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.list.EditModeState;
import com.selverel.cookbook.module.word.list.WordListFragment;
import com.selverel.cookbook.module.word.recitec.WordReciteActivity;
import com.selverel.cookbook.module.word.recitec.config.DetailReciteConfig;
import com.selverel.cookbook.module.word.reviewc.WordReviewActivity;
import com.selverel.cookbook.module.word.reviewc.strategy.WordReview;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.alsania.base.common.view.ColorButton;

import app.account.AccountHelper;
import app.util.DensityUtils;

import rx.Subscriber;

import java.util.List;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class TodayWordListFragment extends WordListFragment implements View.OnClickListener {
    /**
     * Created in setupRecyclerView. markOrRemoveWord, loadWords, startRecite and startReview all
     * depend on it.
     */
    private TodayWordListAdapter adapter;

    private PageTipsView tipsView;
    private TextView wordCountText;
    private ColorButton editButton;

    /**
     * 今日已学单词只是为了标示简单
     * 今日待学单词，即是为了标示掌握
     */
    private boolean easyMode;

    /**
     * 是否是编辑状态
     */
    private EditModeState editState = new EditModeState();

    public static WordListFragment newInstance() {
        return new TodayWordListFragment();
    }

    private void setupRecyclerView(View view) {
        EasyRecyclerView recyclerView = (EasyRecyclerView) view.findViewById(R.id.word_learned_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(getResources().getColor(R.color.divider))
                .size(DensityUtils.dp2px(getContext(), 1.0F))
                .build());
        adapter = new TodayWordListAdapter(getContext(), editState);
        recyclerView.setAdapterWithProgress(adapter);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                startRecite(position);
            }
        });
        // Set right after the adapter is created and before any data arrives, so every holder
        // built later receives this listener.
        adapter.setItemListener(new TodayWordViewHolder.WordActionListener() {
            @Override
            public void onWordAction(Word word) {
                markOrRemoveWord(word);
            }
        });

        wordCountText = (TextView) view.findViewById(R.id.word_learned_txt_word_num);

        editButton = (ColorButton) view.findViewById(R.id.word_learned_btn_edit);
        editButton.setOnClickListener(this);
        // Unlike the learned list, this screen keeps the review button and routes it through
        // onClick to startReview.
        view.findViewById(R.id.word_learned_btn_review).setOnClickListener(this);
    }

    /**
     * In easy mode the word stays in the list and is only marked easy (easy = 1, then setEasy).
     * The refresh lets rows re-check isEasy and hide their easy button. Otherwise the word goes
     * through startLearning, the count is rebuilt from adapter.getAllData(), and the empty tip shows once
     * adapter.getCount() reaches zero.
     */
    private void markOrRemoveWord(Word word) {
        if (easyMode) {
            word.setEasy(1);
            ReciteWordManager.getInstance().setEasy(word);
            adapter.notifyDataSetChanged();
        } else {
            ReciteWordManager.getInstance().startLearning(word);
            adapter.remove(word);
            adapter.notifyDataSetChanged();
            wordCountText.setText("单词总数：" + adapter.getAllData().size());
            if (adapter.getCount() <= 0) {
                tipsView.showEmpty();
            }
        }
    }

    private void toggleEditMode() {
        // Flips the shared state and mirrors it on the button. notifyDataSetChanged then makes
        // every visible row run setData again under the new mode.
        boolean isEditMode = !editState.isEditMode();
        editButton.setSelected(isEditMode);
        editState.setEditMode(isEditMode);
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaced on each loadWords call. onDestroy only unsubscribes the latest one.
     */
    private Subscriber<List<Word>> loadSubscription;

    /**
     * showProgress is true only for the first load from onCreateView. With false, the loading tip
     * is skipped and adapter.clear() runs before the new words are added.
     */
    private void loadWords(final boolean showProgress) {
        // Runs before the background query, so easyMode matches the word source picked in call().
        // Both use the same getTodayNeedNum() == 0 test.
        updateEasyMode();
        if (showProgress) {
            tipsView.showLoading();
        }
        Observable
                .create(new Observable.OnSubscribe<List<Word>>() {
                    @Override
                    public void call(Subscriber<? super List<Word>> subscriber) {
                        List<Word> words;
                        // 如果是今日待学单词，则取新单词，而不是默认的学习中的单词
                        if (ReciteWordManager.getInstance().getTodayNeedNum() == 0) {
                            RecitePlan recitePlan = RecitePlanSync.getInstance().getCurrentPlan();
                            words = ReciteWordManager.getInstance().getWordsForBook(recitePlan.getWordBookId());
                        } else {
                            words = ReciteWordManager.getInstance().getNewWords();
                        }
                        subscriber.onNext(words);
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loadSubscription = new Subscriber<List<Word>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Unlike the learned list, a failed load shows the empty tip rather than
                        // an error tip, and only when no rows are already shown.
                        if (adapter.getCount() <= 0) {
                            tipsView.showEmpty();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(List<Word> words) {
                        // A null or empty result shows the empty tip and a count of zero; a reload
                        // also clears the adapter.
                        if (words == null || words.isEmpty()) {
                            if (!showProgress) {
                                adapter.clear();
                            }
                            wordCountText.setText("单词总数：0");
                            tipsView.showEmpty();
                        } else {
                            if (!showProgress) {
                                adapter.clear();
                            }
                            wordCountText.setText("单词总数：" + words.size());
                            // The count text uses the fetched size. For example, 4 new words show
                            // "单词总数：4" before the rows are added.
                            adapter.addAll(words);
                            adapter.notifyDataSetChanged();
                            tipsView.showContent();
                        }
                    }
                });
    }

    private void setupTipsView(View view) {
        tipsView = (PageTipsView) view.findViewById(R.id.word_learned_layout_tips);
        tipsView.setTips(R.mipmap.ic_launcher, "这里空空如也~", "");
    }

    private void startRecite(int position) {
        // The recite screen receives the full current list and the tapped index, and is started
        // from this fragment so its result comes back to onActivityResult.
        DetailReciteConfig config = new DetailReciteConfig(adapter.getAllData(), position);
        WordReciteActivity.startFromFragment(this, config);
    }

    private void setupViews(View view) {
        setupTipsView(view);
        setupRecyclerView(view);
    }

    @Override
    protected void refreshData() {
        loadWords(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK return from either the recite or the review screen reloads the list and
        // re-evaluates easyMode. Other results go to the base class.
        if (resultCode == Activity.RESULT_OK) {
            loadWords(false);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.word_learned_btn_edit:
                toggleEditMode();
                break;
            case R.id.word_learned_btn_review:
                startReview();
                break;
            default:
                break;
        }
    }

    private void updateEasyMode() {
        // Evaluated from onCreateView and at the start of every loadWords, so the row action
        // follows the mode of the latest load.
        easyMode = ReciteWordManager.getInstance().getTodayNeedNum() == 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_word_learned, container, false);
        setupViews(view);

        updateEasyMode();
        loadWords(true);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
    }

    private void startReview() {
        // A non-VIP user sees the VIP dialog, and the method returns without opening the review.
        if (!AccountHelper.isVip(getContext())) {
            new VipDialogHelper(getContext(), 1).show();
            return;
        }
        // The review is built from every word currently in the adapter, not only the visible rows.
        WordReview review = new WordReview(adapter.getAllData());
        WordReviewActivity.start(this, review);
    }
}
