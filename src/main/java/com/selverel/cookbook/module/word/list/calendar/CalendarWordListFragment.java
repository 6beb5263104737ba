/*
 * Lists the words of the current plan's word book that fall before a chosen date, with a total
 * count, an edit mode, and buttons to open reciting or a review. The word query runs on the
 * computation scheduler, and its result is applied on the main thread, switching the tips view
 * between loading, empty and content. One EditModeState is shared with the adapter, so toggling it
 * changes how rows bind. The latest subscriber is kept so onDestroy can stop delivery after the
 * views are gone.
 */
package com.selverel.cookbook.module.word.list.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.selverel.cookbook.common.utils.TimeUtils;
import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.common.view.dialog.VipDialogHelper;
import com.selverel.cookbook.recite.data.ReciteWordManager;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.list.EditModeState;
import com.selverel.cookbook.module.word.list.WordListFragment;
import com.selverel.cookbook.module.word.list.today.TodayWordListAdapter;
import com.selverel.cookbook.module.word.list.today.TodayWordViewHolder;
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

public class CalendarWordListFragment extends WordListFragment implements View.OnClickListener {

    private TextView wordCountText;
    private TodayWordListAdapter adapter;
    private PageTipsView tipsView;

    /**
     * Only the most recent load's subscriber is kept, since each loadWords call assigns a new one
     * here.
     */
    private Subscriber<List<Word>> subscriber;

    /**
     * 编辑模式状态
     */
    private EditModeState editModeState = new EditModeState();

    private ColorButton editButton;

    /**
     * Read by the background query in loadWords, so they must be set before the first load.
     */
    private int year;
    private int month;
    private int day;

    /**
     * Stores the date in the arguments bundle rather than in fields, so it survives the framework
     * recreating the fragment; readArguments copies it back.
     */
    public static WordListFragment newInstance(int year, int month, int day) {
        CalendarWordListFragment fragment = new CalendarWordListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("year", year);
        bundle.putInt("month", month);
        bundle.putInt("day", day);

        fragment.setArguments(bundle);

        return fragment;
    }

    private void initWordList(View root) {
        EasyRecyclerView wordList = root.findViewById(R.id.word_learned_list);
        wordList.setLayoutManager(new LinearLayoutManager(getContext()));
        wordList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(getResources().getColor(R.color.divider))
                .size(DensityUtils.dp2px(getContext(), 1.0F))
                .build());

        // The adapter receives this same EditModeState instance, so toggleEditMode only has to
        // flip the flag and notify for rows to change.
        adapter = new TodayWordListAdapter(getContext(), editModeState);
        wordList.setAdapterWithProgress(adapter);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the adapter data, which openRecite passes in full to the recite
                // screen.
                openRecite(position);
            }
        });

        adapter.setItemListener(new TodayWordViewHolder.WordActionListener() {
            @Override
            public void onWordAction(Word word) {
                markWordEasy(word);
            }
        });

        wordCountText = root.findViewById(R.id.word_learned_txt_word_num);

        editButton = root.findViewById(R.id.word_learned_btn_edit);
        editButton.setOnClickListener(this);

        View review = root.findViewById(R.id.word_learned_btn_review);
        review.setOnClickListener(this);
    }

    /**
     * Changes the shown Word in place and persists it. The word stays in the list, and the full
     * notify lets its row rebind with the new flag.
     */
    private void markWordEasy(Word word) {
        word.setEasy(1);
        ReciteWordManager.getInstance().setEasy(word);
        adapter.notifyDataSetChanged();
    }

    private void loadWords(final boolean reset) {
        if (reset) {
            // Only the first load shows the loading state; refreshes update the list without it.
            tipsView.showLoading();
        }

        Observable.create(new Observable.OnSubscribe<List<Word>>() {
            @Override
            public void call(Subscriber<? super List<Word>> subscriber) {
                // Runs off the main thread and asks for words before the selected date in the
                // plan's current word book.
                String wordBookId = ReciteWordManager.getInstance().getPlan().getWordBookId();
                List<Word> list = ReciteWordManager.getInstance().getWordsBefore(wordBookId, TimeUtils.toDate(year, month, day));
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber = new Subscriber<List<Word>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(List<Word> words) {
                        // An empty or null result shows the empty tips and a count of zero; a reload
                        // also clears the adapter.
                        if (words == null || words.isEmpty()) {
                            if (!reset) {
                                adapter.clear();
                            }
                            wordCountText.setText("单词总数：0");
                            tipsView.showEmpty();
                            return;
                        }

                        // A first load starts with an empty adapter, so only refreshes clear it
                        // before adding. Example: a refresh that returns 12 words clears the old
                        // rows, shows a total of 12, and adds those 12.
                        if (!reset) {
                            adapter.clear();
                        }

                        wordCountText.setText("单词总数：" + words.size());

                        adapter.addAll(words);
                        adapter.notifyDataSetChanged();

                        tipsView.showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed refresh leaves the previous list and count on screen; only a
                        // failed first load switches to the empty tips.
                        if (reset) {
                            tipsView.showEmpty();
                        }
                    }
                });
    }

    private void initTips(View view) {
        tipsView = view.findViewById(R.id.word_learned_layout_tips);
        tipsView.setTips(R.mipmap.ic_launcher, "这里空空如也~", "当前日期没有学习单词");
    }

    private void openRecite(int position) {
        // Hands the recite screen every loaded word plus the tapped index.
        WordReciteActivity.startFromFragment(this, new DetailReciteConfig(adapter.getAllData(), position));
    }

    private void initViews(View view) {
        initTips(view);
        initWordList(view);
    }

    /**
     * 切换编辑状态
     */
    private void toggleEditMode() {
        // Example: starting from false, the button becomes selected and the state becomes true.
        // The full notify then makes every visible row rebind in the new mode.
        boolean isEditMode = editModeState.isEditMode();
        editButton.setSelected(isEditMode = !isEditMode);
        editModeState.setEditMode(isEditMode);
        adapter.notifyDataSetChanged();
    }

    private void readArguments() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            // Keys missing from a present bundle fall back to fixed defaults; with no bundle at
            // all, the fields keep their zero values.
            year = bundle.getInt("year", 2019);
            month = bundle.getInt("month", 7);
            day = bundle.getInt("day", 1);
        }
    }

    private void openReview() {
        // Non-VIP users get the VIP dialog instead; VIP users review all words currently in the
        // adapter.
        if (!AccountHelper.isVip(getContext())) {
            new VipDialogHelper(getContext(), 1).show();
        } else {
            WordReviewActivity.start(this, new WordReview(adapter.getAllData()));
        }
    }

    @Override
    protected void refreshData() {
        // Reloads without showing the loading state and replaces the current rows.
        loadWords(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result, whatever the request code, reloads the list and skips the default
        // handling.
        if (resultCode == Activity.RESULT_OK) {
            loadWords(false);
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.word_learned_btn_edit:
                toggleEditMode();
                break;
            case R.id.word_learned_btn_review:
                openReview();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_word_learned, container, false);
        initViews(root);
        // Must run before loadWords, whose background query reads the date fields. initViews must
        // run first as well, because loadWords touches tipsView and the adapter.
        readArguments();
        loadWords(true);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops a pending load from delivering into views that no longer exist.
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
    }
}
