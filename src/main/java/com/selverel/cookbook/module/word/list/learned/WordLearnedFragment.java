/*
 * Shows the words that getReviewWordsPage returns for the current plan's word book, with a count
 * label, a tip overlay, an edit toggle and a review button. loadWords queries on the computation
 * scheduler and fills the adapter on the main thread; refreshData and qualifying activity results
 * rerun it without the loading tip. editState is shared with the adapter and its holders, so
 * flipping it and notifying the adapter shows or hides each row's collect icon and easy button. A
 * tap on a row's easy button reaches removeWord, which resets the word's progress in
 * ReciteWordManager and drops it from the list.
 */
package com.selverel.cookbook.module.word.list.learned;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.recite.data.RecitePlanSync;
import com.selverel.cookbook.recite.data.ReciteWordManager;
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

import app.util.DensityUtils;
import app.util.ToastUtil;

import rx.Subscriber;

import java.util.List;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class WordLearnedFragment extends WordListFragment implements View.OnClickListener {

    private PageTipsView tipsView;
    private TextView countText;

    private ColorButton editButton;

    /**
     * One instance, shared with the adapter and every holder. toggleEditMode flips it and then
     * calls adapter.notifyDataSetChanged().
     */
    private EditModeState editState = new EditModeState();

    private WordLearnedAdapter adapter;

    /**
     * Subscriber of the latest load, kept so onDestroy can unsubscribe it; each loadWords call
     * replaces it.
     */
    private Subscriber<List<Word>> subscription;

    /**
     * Must run before loadWords, because it assigns adapter and countText and makes this fragment
     * the listener for the edit and review buttons.
     */
    private void initList(View root) {
        EasyRecyclerView recyclerView = (EasyRecyclerView) root.findViewById(R.id.word_learned_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        HorizontalDividerItemDecoration build = new HorizontalDividerItemDecoration.Builder(getContext())
            .color(getResources().getColor(R.color.divider))
            .size(DensityUtils.dp2px(getContext(), 1)).build();
        recyclerView.addItemDecoration(build);
        recyclerView.setAdapterWithProgress(adapter = new WordLearnedAdapter(getContext(), editState));
        // The tapped position indexes adapter.getAllData(), which openRecite hands over whole.
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override public void onItemClick(int position) {
                openRecite(position);
            }
        });
        // Set right after the adapter is created and before any rows exist, because the adapter
        // gives the listener to each holder as it builds it.
        adapter.setItemListener(new WordLearnedViewHolder.EasyListener() {
            @Override public void onEasy(Word word) {
                removeWord(word);
            }
        });

        countText = (TextView) root.findViewById(R.id.word_learned_txt_word_num);

        editButton = (ColorButton) root.findViewById(R.id.word_learned_btn_edit);
        editButton.setOnClickListener(this);

        root.findViewById(R.id.word_learned_btn_review).setOnClickListener(this);
    }

    /**
     * The store is updated first. The count label and the getCount() check are read after remove(word), so
     * they reflect the list following this call.
     */
    private void removeWord(Word word) {
        ReciteWordManager.getInstance().resetWordProgress(word);
        adapter.remove(word);
        adapter.notifyDataSetChanged();
        // Example: with 5 words listed, removing one makes the label show 4, and removing the last
        // one brings up the empty tip.
        countText.setText("单词总数：" + adapter.getAllData().size());

        if (adapter.getCount() <= 0) {
            tipsView.showEmpty();
        }
    }

    /**
     * True only on the first load from onCreateView, where the loading tip is shown. False on
     * reloads, where adapter.clear() runs before the new words are added.
     */
    private void loadWords(final boolean showProgress) {
        // Only the first load shows the loading tip; reloads leave the rows visible until the
        // result arrives.
        if (showProgress) {
            tipsView.showLoading();
        }

        // The query runs on a computation thread once subscribed, and the callbacks run on the
        // main thread, where the views are touched.
        Observable.create(new Observable.OnSubscribe<List<Word>>() {
                @Override public void call(Subscriber<? super List<Word>> subscriber) {
                    // Load up to 10000 words of the current plan's word book
                    RecitePlan plan = RecitePlanSync.getInstance().getCurrentPlan();
                    List<Word> wordList = ReciteWordManager.getInstance()
                        .getReviewWordsPage(plan.getWordBookId(), 10000, 0);
                    subscriber.onNext(wordList);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscription = new Subscriber<List<Word>>() {

                // A toast reports the failure and any rows are kept. Without rows the empty tip
                // replaces the loading one; otherwise the tip is hidden.
                @Override public void onError(Throwable error) {
                    ToastUtil.showToast(getContext(), "加载单词失败，请稍后重试～");
                    if (adapter.getCount() <= 0) {
                        tipsView.showEmpty();
                    } else {
                        tipsView.hide();
                    }
                }

                @Override public void onNext(List<Word> result) {
                    // On a null or empty result, the list is cleared, the count label shows
                    // zero and the empty tip is shown.
                    if (!showProgress) {
                        adapter.clear();
                    }
                    if (result == null || result.isEmpty()) {
                        countText.setText("单词总数：0");
                        // An explicit notify follows here because no addAll runs on this path.
                        adapter.notifyDataSetChanged();
                        tipsView.showEmpty();
                        return;
                    }
                    countText.setText("单词总数：" + result.size());
                    adapter.addAll(result);
                    adapter.notifyDataSetChanged();

                    // The tip is hidden only after the rows are added and notified.
                    tipsView.hide();
                }

                @Override public void onCompleted() {
                }
            });
    }

    private void openRecite(int position) {
        WordReciteActivity.startFromFragment(this,
            new DetailReciteConfig(adapter.getAllData(), position));
    }

    /**
     * Returns the base type. The fragment takes no arguments and loads in onCreateView.
     */
    public static WordListFragment newInstance() {
        return new WordLearnedFragment();
    }

    private void initViews(View root) {
        initTips(root);
        initList(root);
    }

    private void initTips(View root) {
        tipsView = (PageTipsView) root.findViewById(R.id.word_learned_layout_tips);
        tipsView.setTips(R.mipmap.ic_launcher, "这里空空如也~", "点击太简单了按钮可以加入到这里哦~");
    }

    /**
     * The button's selected look and the shared state get the same value, then the full notify
     * makes every visible holder run setData again. For example, switching on makes the collect
     * icon and easy button visible on every row.
     */
    private void toggleEditMode() {
        boolean mode;
        if (editState.isEditMode()) {
            mode = false;
        } else {
            mode = true;
        }
        editButton.setSelected(mode);
        editState.setEditMode(mode);
        adapter.notifyDataSetChanged();
    }

    /**
     * Hook from WordListFragment: reloads with no loading tip and clears the list before adding
     * the new words.
     */
    @Override protected void refreshData() {
        loadWords(false);
    }

    /**
     * Both buttons route here by view id; other ids are ignored.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.word_learned_btn_edit:
                toggleEditMode();
                break;
            case R.id.word_learned_btn_review:
                startReview();
                break;
        }
    }

    public void startReview() {
        // When key_no_easy_review is true (false if unset), a toast is shown and review is not
        // started; otherwise review gets the adapter's current list.
        if (PrefUtils.getBooleanOrDefault(getContext(), "key_no_easy_review", false)) {
            ToastUtil.showToast(getContext(), "已设置不复习太简单了单词，请到设置中修改～");
            return;
        }

        WordReviewActivity.start(WordLearnedFragment.this,
            new WordReview(adapter.getAllData()));
    }

    /**
     * A qualifying result reloads without being forwarded to super; any other result is passed up
     * unchanged.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reload on an OK result or for request code 10086
        if (!(resultCode == Activity.RESULT_OK || requestCode == 10086)) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        loadWords(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_word_learned, container, false);
        initViews(root);

        // The first load passes true, so the loading tip shows and no clear is done on the empty
        // adapter.
        loadWords(true);

        return root;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Stops a pending result from reaching the views after destruction. Only the latest load's
        // subscriber is tracked.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
