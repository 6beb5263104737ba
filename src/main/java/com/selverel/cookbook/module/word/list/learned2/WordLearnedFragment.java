/*
 * Lists the current plan's words from getWordsByLevel, with a count, an edit toggle, a review
 * button and per-row easy removal. onCreateView sets up the tips and the list, then
 * loadWords(true) fetches on a computation thread and fills the adapter on the main thread through
 * the stored subscription, which onDestroy cancels. In edit mode, a row's easy button calls back
 * through the adapter's remove listener into removeWord. That marks the word easy and drops it
 * from the list and the count. Reloads from refreshData and onActivityResult call
 * loadWords(false), which clears the old rows first.
 */
package com.selverel.cookbook.module.word.list.learned2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.selverel.cookbook.module.word.reviewc.WordReviewActivity;
import com.selverel.cookbook.module.word.reviewc.strategy.WordReview;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.alsania.base.common.view.ColorButton;

import app.util.DensityUtils;

import rx.Subscriber;

import java.util.List;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class WordLearnedFragment extends WordListFragment implements View.OnClickListener {

    private TextView wordCountText;

    private WordLearnedAdapter adapter;

    /**
     * Each load overwrites this field, so onDestroy cancels only the latest one.
     */
    private Subscriber<List<Word>> subscription;

    /**
     * Passed to the adapter in setupList, and from there to every row holder.
     */
    private EditModeState editState = new EditModeState();

    private PageTipsView tipsView;

    private ColorButton editButton;

    private void setupList(View view) {
        EasyRecyclerView listView = (EasyRecyclerView) view.findViewById(R.id.word_learned_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The builder is held as its base type to set the colour, then cast back to set the size.
        // The cast holds because the object was created as a
        // HorizontalDividerItemDecoration.Builder.
        FlexibleDividerDecoration.Builder<HorizontalDividerItemDecoration.Builder> dividerBuilder = new HorizontalDividerItemDecoration.Builder(getContext());
        dividerBuilder.color(getResources().getColor(R.color.divider));
        HorizontalDividerItemDecoration.Builder horizontalBuilder = (HorizontalDividerItemDecoration.Builder) dividerBuilder;
        // The divider is 1 dp high, converted to pixels for the screen density.
        horizontalBuilder.size(DensityUtils.dp2px(getContext(), 1.0F));
        listView.addItemDecoration(horizontalBuilder.build());

        adapter = new WordLearnedAdapter(getContext(), editState);
        listView.setAdapterWithProgress(adapter);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                startRecite(position);
            }
        });

        // Set here, before onCreateView calls loadWords, so holders made for the first rows
        // receive this listener rather than null.
        adapter.setRemoveListener(new WordLearnedViewHolder.WordRemoveListener() {
            @Override
            public void onWordRemove(Word word) {
                removeWord(word);
            }
        });

        wordCountText = (TextView) view.findViewById(R.id.word_learned_txt_word_num);
        editButton = (ColorButton) view.findViewById(R.id.word_learned_btn_edit);
        editButton.setOnClickListener(this);

        View reviewButton = view.findViewById(R.id.word_learned_btn_review);
        reviewButton.setOnClickListener(this);
    }

    /**
     * Called from a row's easy button. The word is marked easy in the manager before the adapter
     * call. The count is reread from adapter.getAllData() afterwards, unlike loadWords, which counts the
     * delivered list.
     */
    private void removeWord(Word word) {
        ReciteWordManager.getInstance().setEasy(word);
        adapter.remove(word);
        adapter.notifyDataSetChanged();
        wordCountText.setText("单词总数：" + adapter.getAllData().size());
        // Only the empty case changes the tips. Removing a word from a longer list leaves them as
        // they are.
        if (adapter.getCount() <= 0) {
            tipsView.showEmpty();
        }
    }

    /**
     * isRefresh is true only from onCreateView: it shows the loading tips and skips adapter.clear().
     * Reloads pass false and call adapter.clear() before adding.
     */
    private void loadWords(final boolean isRefresh) {
        if (isRefresh) {
            tipsView.showLoading();
        }
        // Because of subscribeOn, this body runs on a computation thread. It emits one list, then
        // completes.
        Observable.create(new Observable.OnSubscribe<List<Word>>() {
            @Override
            public void call(Subscriber<? super List<Word>> subscriber) {
                RecitePlan recitePlan = RecitePlanSync.getInstance().getCurrentPlan();
                // The list comes from getWordsByLevel for the plan's word book.
                List<Word> errorWords = ReciteWordManager.getInstance().getWordsByLevel(recitePlan.getWordBookId(), 10000, 0);
                subscriber.onNext(errorWords);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscription = new Subscriber<List<Word>>() {

                    @Override
                    public void onNext(List<Word> words) {
                        // A null or empty result clears the adapter and the count, then shows the
                        // empty tips.
                        if (words == null || words.isEmpty()) {
                            // Unlike the error list, this branch clears the adapter even on the
                            // first load and calls notifyDataSetChanged, so a reload that returns
                            // nothing empties the screen.
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                            wordCountText.setText("单词总数：" + 0);
                            tipsView.showEmpty();
                        } else {
                            // The first load follows the adapter's creation in setupList, so
                            // nothing is cleared then.
                            if (!isRefresh) {
                                adapter.clear();
                            }
                            wordCountText.setText("单词总数：" + words.size());
                            adapter.addAll(words);
                            adapter.notifyDataSetChanged();
                            tipsView.hide();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On error, rows from an earlier load stay. The empty tips appear only
                        // when the adapter holds nothing.
                        if (adapter.getCount() <= 0) {
                            tipsView.showEmpty();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    private void setupTips(View view) {
        tipsView = (PageTipsView) view.findViewById(R.id.word_learned_layout_tips);
        tipsView.setTips(R.mipmap.ic_launcher, "这里空空如也~", "你还没有学习任何单词哦~");
    }

    /**
     * Passes the adapter's whole list and the tapped index, so pos must match adapter.getAllData().
     */
    private void startRecite(int pos) {
        List<Word> words = adapter.getAllData();
        //进入详情背单词界面
        DetailReciteConfig config = new DetailReciteConfig(words, pos);
        WordReciteActivity.startFromFragment(this, config);
    }

    private void initViews(View view) {
        setupTips(view);
        setupList(view);
    }

    /**
     * Returns the base type, so callers can hold either list fragment alike.
     */
    public static WordListFragment newInstance() {
        return new WordLearnedFragment();
    }

    /**
     * setData reads editState only on bind, so adapter.notifyDataSetChanged() follows the flip for visible rows to
     * update.
     */
    private void toggleEditMode() {
        if (editState.isEditMode()) {
            editButton.setSelected(false);
            editState.setEditMode(false);
        } else {
            editButton.setSelected(true);
            editState.setEditMode(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void refreshData() {
        // Reload path: no loading tips are shown, and existing rows are cleared before the new
        // ones are added.
        loadWords(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A reload happens when the result is RESULT_OK or the request code is 10086. Only when
        // neither holds does the base class get the result.
        if (resultCode == Activity.RESULT_OK || requestCode == 10086) {
            loadWords(false);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the two buttons wired in setupList. Any other id is ignored.
        switch (view.getId()) {
            case R.id.word_learned_btn_edit:
                toggleEditMode();
                break;
            case R.id.word_learned_btn_review:
                // WordReview gets the list the adapter holds now, so words removed through
                // removeWord since the last load are not in it.
                WordReviewActivity.start(this, new WordReview(adapter.getAllData()));
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        View contentView = inflater.inflate(R.layout.fragment_word_learned, container, false);
        // Views are set up before loading, because loadWords and its subscriber use tipsView,
        // adapter and wordCountText.
        initViews(contentView);
        loadWords(true);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing keeps a pending load from updating views of a destroyed fragment.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
