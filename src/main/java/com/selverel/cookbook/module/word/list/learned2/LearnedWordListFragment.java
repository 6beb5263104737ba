/*
 * Shows every word of the current recite plan's word book that getWordsByReview returns, as a list
 * with a word count and a tips view for the loading, empty and error states. Loading runs off the
 * main thread and replaces the rows. A refresh, or a return from the recite screen with RESULT_OK,
 * runs the same load again. The EditModeState created here is handed to the adapter, so the edit
 * button changes how rows are drawn without rebuilding the adapter. Removing a row calls
 * ReciteWordManager.startLearning and then updates the list, the count and the empty tip in place.
 * This screen hides the review button.
 */
package com.selverel.cookbook.module.word.list.learned2;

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
import com.selverel.cookbook.module.word.entity.RecitePlan;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.list.EditModeState;
import com.selverel.cookbook.module.word.list.WordListFragment;
import com.selverel.cookbook.module.word.recitec.WordReciteActivity;
import com.selverel.cookbook.module.word.recitec.config.DetailReciteConfig;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.alsania.base.common.view.ColorButton;

import app.util.DensityUtils;

import rx.Subscriber;

import java.util.List;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 当前计划单词本的单词列表
 */
public class LearnedWordListFragment extends WordListFragment implements View.OnClickListener {
    /**
     * Created in setupRecyclerView. removeWord, loadWords and startRecite all read it, so the
     * views must be set up before any of them runs.
     */
    private WordLearnedAdapter adapter;

    /**
     * Assigned in setupTipsView, which setupViews calls before setupRecyclerView. loadWords uses
     * it straight away when showProgress is true.
     */
    private PageTipsView tipsView;
    private TextView wordCountText;
    private ColorButton editButton;

    /**
     * 是否是编辑状态
     */
    private EditModeState editState = new EditModeState();

    /**
     * The return type is the base WordListFragment, so callers only see the base class.
     */
    public static WordListFragment newInstance() {
        return new LearnedWordListFragment();
    }

    private void setupRecyclerView(View view) {
        EasyRecyclerView recyclerView = (EasyRecyclerView) view.findViewById(R.id.word_learned_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(getResources().getColor(R.color.divider))
                .size(DensityUtils.dp2px(getContext(), 1.0F))
                .build());
        adapter = new WordLearnedAdapter(getContext(), editState);
        recyclerView.setAdapterWithProgress(adapter);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The clicked index goes to startRecite together with the whole current list, so
                // the recite screen opens on that word.
                startRecite(position);
            }
        });
        adapter.setRemoveListener(new WordLearnedViewHolder.WordRemoveListener() {
            @Override
            public void onWordRemove(Word word) {
                removeWord(word);
            }
        });

        wordCountText = (TextView) view.findViewById(R.id.word_learned_txt_word_num);

        editButton = (ColorButton) view.findViewById(R.id.word_learned_btn_edit);
        editButton.setOnClickListener(this);
        // The shared layout includes a review button, but it is hidden here. As a result, onClick
        // only has to handle the edit button.
        view.findViewById(R.id.word_learned_btn_review).setVisibility(View.GONE);
    }

    /**
     * The word goes through startLearning before the adapter is touched. The count is then rebuilt
     * from adapter.getAllData(), and the empty tip shows once adapter.getCount() reaches zero.
     */
    private void removeWord(Word word) {
        ReciteWordManager.getInstance().startLearning(word);
        adapter.remove(word);
        adapter.notifyDataSetChanged();
        wordCountText.setText("单词总数：" + adapter.getAllData().size());
        if (adapter.getCount() <= 0) {
            tipsView.showEmpty();
        }
    }

    private void toggleEditMode() {
        // The new state is computed once and drives both the button's selected look and the shared
        // state. The refresh then redraws each visible row under the new mode.
        boolean isEditMode = !editState.isEditMode();
        editButton.setSelected(isEditMode);
        editState.setEditMode(isEditMode);
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaced by a new subscriber on every loadWords call. onDestroy unsubscribes whichever one
     * was created last.
     */
    private Subscriber<List<Word>> loadSubscription;

    /**
     * showProgress is true only on the first load from onCreateView. Refreshes and returns from
     * the recite screen pass false, which skips the loading tip and calls adapter.clear() before the
     * new words are added.
     */
    private void loadWords(final boolean showProgress) {
        if (showProgress) {
            tipsView.showLoading();
        }
        // The query runs on the computation scheduler and results come back on the main thread, so
        // the subscriber below can touch the adapter and views directly.
        Observable
                .create(new Observable.OnSubscribe<List<Word>>() {
                    @Override
                    public void call(Subscriber<? super List<Word>> subscriber) {
                        RecitePlan recitePlan = RecitePlanSync.getInstance().getCurrentPlan();
                        List<Word> words = ReciteWordManager.getInstance().getWordsByReview(
                                recitePlan.getWordBookId(), 10000, 0);
                        subscriber.onNext(words);
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loadSubscription = new Subscriber<List<Word>>() {
                    @Override
                    public void onError(Throwable e) {
                        // The error tip appears only when the list is already empty. A failed
                        // refresh leaves the previous rows and count on screen.
                        if (adapter.getCount() <= 0) {
                            tipsView.showError();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(List<Word> words) {
                        // A null or empty result clears the adapter, resets the count text and
                        // shows the empty tip.
                        if (words == null || words.isEmpty()) {
                            adapter.clear();
                            wordCountText.setText("单词总数：0");
                            tipsView.showEmpty();
                        } else {
                            // On the first load the adapter has not been filled yet, so it is not
                            // cleared. On a reload, 5 shown words and 7 fetched words are cleared
                            // and then replaced, and the count reads 7 instead of 12.
                            if (!showProgress) {
                                adapter.clear();
                            }
                            wordCountText.setText("单词总数：" + words.size());
                            adapter.addAll(words);
                            adapter.notifyDataSetChanged();
                            tipsView.showContent();
                        }
                    }
                });
    }

    private void setupTipsView(View view) {
        tipsView = (PageTipsView) view.findViewById(R.id.word_learned_layout_tips);
        tipsView.setTips(R.mipmap.ic_launcher, "恭喜学完了这个单词本哦~", "");
    }

    private void startRecite(int position) {
        // The config receives the adapter's full current list, not a copy of only the clicked
        // word, along with the clicked index.
        DetailReciteConfig config = new DetailReciteConfig(adapter.getAllData(), position);
        WordReciteActivity.startFromFragment(this, config);
    }

    @Override
    protected void refreshData() {
        // Passes false, so the rows already shown stay visible until the new result replaces them.
        loadWords(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK reloads the list, whatever the requestCode. Other results are left to the
        // base class.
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
            default:
                break;
        }
    }

    private void setupViews(View view) {
        setupTipsView(view);
        setupRecyclerView(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_word_learned, container, false);
        setupViews(view);

        // Must come after setupViews, because loadWords uses tipsView, adapter and wordCountText.
        loadWords(true);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a load that is still running, so onNext or onError cannot update views after the
        // fragment is destroyed.
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
    }
}
