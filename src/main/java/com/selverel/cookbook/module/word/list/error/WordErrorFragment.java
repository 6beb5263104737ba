/*
 * Shows the words of the current recite plan's word book that getWordsByFlag returns, with a word
 * count, an edit toggle and a review button. onCreateView builds the tips view and the list, then
 * calls loadWords(true). That fetches on a computation thread and fills the adapter on the main
 * thread through the stored subscription, which onDestroy cancels if it is still active.
 * refreshData and onActivityResult reload with loadWords(false). Because editState is shared with
 * the adapter and every row holder, toggling it changes what rows show on their next bind. A row
 * tap opens WordReciteActivity at that index, and the review button passes the whole list to
 * WordReviewActivity.
 */
package com.selverel.cookbook.module.word.list.error;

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
import com.selverel.cookbook.module.word.reviewc.strategy.ErrorWordReview;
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

public class WordErrorFragment extends WordListFragment implements View.OnClickListener {

    private TextView wordCountText;

    private WordErrorAdapter adapter;

    /**
     * Each loadWords call overwrites this field, so onDestroy can unsubscribe only the most recent
     * load.
     */
    private Subscriber<List<Word>> subscription;

    /**
     * Created with the fragment and handed to the adapter in setupList, which passes it to every
     * holder it creates.
     */
    private EditModeState editState = new EditModeState();

    private PageTipsView tipsView;

    private ColorButton editButton;

    /**
     * Wires the list, divider, click listeners and the count text. The tap position is passed
     * unchanged to startRecite, so it must index adapter.getAllData().
     */
    private void setupList(View view) {
        EasyRecyclerView listView = (EasyRecyclerView) view.findViewById(R.id.word_error_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The builder is held as its base type to set the colour, then cast back to set the size.
        // The cast holds because the object was created as a
        // HorizontalDividerItemDecoration.Builder.
        FlexibleDividerDecoration.Builder<HorizontalDividerItemDecoration.Builder> dividerBuilder = new HorizontalDividerItemDecoration.Builder(getContext());
        dividerBuilder.color(getResources().getColor(R.color.divider));
        HorizontalDividerItemDecoration.Builder horizontalBuilder = (HorizontalDividerItemDecoration.Builder) dividerBuilder;
        // The divider height is 1 dp, converted to pixels for the screen density.
        horizontalBuilder.size(DensityUtils.dp2px(getContext(), 1.0F));
        listView.addItemDecoration(horizontalBuilder.build());

        adapter = new WordErrorAdapter(getContext(), editState);
        listView.setAdapterWithProgress(adapter);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                startRecite(position);
            }
        });

        wordCountText = (TextView) view.findViewById(R.id.word_error_txt_word_num);

        editButton = (ColorButton) view.findViewById(R.id.word_error_btn_edit);
        editButton.setOnClickListener(this);

        View reviewButton = view.findViewById(R.id.word_error_btn_review);
        reviewButton.setOnClickListener(this);
    }

    /**
     * isRefresh is true only on first creation: it shows the loading tips and skips adapter.clear()
     * before adding. Reloads from refreshData and onActivityResult pass false, so adapter.clear() runs
     * before the new words are added.
     */
    private void loadWords(final boolean isRefresh) {
        if (isRefresh) {
            tipsView.showLoading();
        }
        // Because of subscribeOn, this body runs on a computation thread. It reads the current
        // plan, queries the manager, then emits exactly one list and completes.
        Observable.create(new Observable.OnSubscribe<List<Word>>() {
            @Override
            public void call(Subscriber<? super List<Word>> subscriber) {
                RecitePlan recitePlan = RecitePlanSync.getInstance().getCurrentPlan();
                List<Word> errorWords = ReciteWordManager.getInstance().getWordsByFlag(recitePlan.getWordBookId(), 10000, 0);
                subscriber.onNext(errorWords);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscription = new Subscriber<List<Word>>() {

                    @Override
                    public void onNext(List<Word> words) {
                        // A null or empty result shows the empty tips. The count text is set to
                        // zero and, on a reload, the adapter contents are cleared.
                        if (words == null || words.isEmpty()) {
                            if (!isRefresh) {
                                adapter.clear();
                            }
                            wordCountText.setText("单词总数：0");
                            tipsView.showEmpty();
                        } else {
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
                        // An error leaves any rows from an earlier load in place. The empty tips
                        // appear only when the adapter holds nothing.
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
        tipsView = (PageTipsView) view.findViewById(R.id.word_error_layout_tips);
        tipsView.setTips(R.mipmap.ic_launcher, "这里空空如也~", "你还没有做错过任何单词哦~");
    }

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
     * Returns the base type, so callers can hold the error and learned lists alike.
     */
    public static WordListFragment newInstance() {
        return new WordErrorFragment();
    }

    /**
     * Rows read editState only in setData. Visible rows therefore keep their old button visibility
     * until rebound, and adapter.notifyDataSetChanged() follows every toggle.
     */
    private void toggleEditMode() {
        if (editState.isEditMode()) {
            // The button's selected state mirrors the flag, so it shows which mode is active.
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
        loadWords(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A reload happens when the result is RESULT_OK or the request code is 10086, either one
        // being enough. Only when neither holds does the base class receive the result.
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
            case R.id.word_error_btn_edit:
                toggleEditMode();
                break;
            case R.id.word_error_btn_review:
                // Hands over the words the adapter holds at this moment. Before any load has
                // delivered, that list can be empty.
                WordReviewActivity.start(this, new ErrorWordReview(adapter.getAllData()));
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        View contentView = inflater.inflate(R.layout.fragment_word_error, container, false);
        // initViews must run first, because loadWords uses tipsView at once and, on delivery,
        // adapter and wordCountText, all of which are set there.
        initViews(contentView);
        loadWords(true);
        return contentView;
    }

    @Override
    public void onDestroy() {
        // Unsubscribing keeps a pending load from calling onNext on the views of a destroyed
        // fragment.
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
