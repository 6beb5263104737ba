/*
 * Shows a list of words from the current recite plan's word book, with a total-count label, a
 * loading and empty tip, and a review button. onCreateView wires the views, starts an asynchronous
 * load and may show a one-time hint dialog. loadWords runs the query on RxJava's computation
 * scheduler and delivers the result on the main thread, where the adapter, count label and tip are
 * updated. Row taps open the recite screen and the review button opens review, both fed with the
 * adapter's current data. An activity result that passes the check in onActivityResult reloads the
 * list, and onDestroy unsubscribes the latest load.
 */
package com.selverel.cookbook.module.word.list.collect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.common.view.dialog.VipDialogHelper;
import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.recite.data.RecitePlanSync;
import com.selverel.cookbook.recite.data.ReciteWordManager;
import com.selverel.cookbook.module.word.entity.RecitePlan;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.recitec.WordReciteActivity;
import com.selverel.cookbook.module.word.recitec.config.DetailReciteConfig;
import com.selverel.cookbook.module.word.reviewc.WordReviewActivity;
import com.selverel.cookbook.module.word.reviewc.strategy.WordReview;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.alsania.base.theme.ThemeUtils;

import app.BaseFragment;
import app.account.AccountHelper;
import app.util.DensityUtils;

import rx.Subscriber;

import java.util.List;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class WordCollectFragment extends BaseFragment {

    /**
     * Tip overlay for the loading and empty states. initTips assigns it, and initViews runs
     * initTips before anything can load.
     */
    private PageTipsView tipsView;
    private TextView countText;
    private WordCollectAdapter adapter;

    /**
     * Holds the subscriber of the most recent load so onDestroy can cut it off. Each loadWords
     * call replaces it.
     */
    private Subscriber<List<Word>> subscription;

    /**
     * Assigns adapter and countText, so it must run before loadWords or any click handler reads
     * them.
     */
    private void initList(View root) {
        EasyRecyclerView recyclerView = root.findViewById(R.id.word_collect_list);
        int primary = ThemeUtils.getAttrResId(getContext(), R.attr.colorPrimary);
        // The refresh indicator takes four color resources: colorPrimary in three slots and
        // colorPrimaryDark in the third.
        recyclerView.setRefreshingColorResources(primary, primary, ThemeUtils.getAttrResId(getContext(), R.attr.colorPrimaryDark), primary);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // dp2px converts 1 dp to pixels, giving a divider one density-independent pixel thick
        // between rows, colored R.color.divider.
        HorizontalDividerItemDecoration build = new HorizontalDividerItemDecoration.Builder(getContext())
            .color(getResources().getColor(R.color.divider))
            .size(DensityUtils.dp2px(getContext(), 1)).build();
        recyclerView.addItemDecoration(build);
        // The field is assigned inline, so adapter is non-null from here on; loadWords and both
        // click handlers rely on that.
        recyclerView.setAdapterWithProgress(adapter = new WordCollectAdapter(getContext()));
        // The tapped position goes to DetailReciteConfig together with adapter.getAllData(), so positions
        // must line up with that collection.
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override public void onItemClick(int position) {
                openRecite(position);
            }
        });

        countText = root.findViewById(R.id.word_collect_txt_word_num);

        root.findViewById(R.id.word_collect_btn_review).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startReview();
            }
        });
    }

    /**
     * True only on the first load from onCreateView, where the loading tip is shown. False on
     * reloads, and only then is adapter.clear() called before the new words are added.
     */
    private void loadWords(final boolean showProgress) {
        // Only the first load shows the loading tip. Reloads leave the current rows on screen
        // until the result replaces them.
        if (showProgress) {
            tipsView.showLoading();
        }

        // Subscribing right away starts the work: call() runs on a computation thread and the
        // Subscriber callbacks run on the main thread, so views are touched only there.
        Observable.create(new Observable.OnSubscribe<List<Word>>() {
                @Override public void call(Subscriber<? super List<Word>> subscriber) {
                    // Load up to 10000 words of the current plan's word book
                    RecitePlan plan = RecitePlanSync.getInstance().getCurrentPlan();
                    List<Word> wordList = ReciteWordManager.getInstance()
                        .getWordsPage(plan.getWordBookId(), 10000, 0);
                    // The whole list arrives as one emission, followed by onCompleted.
                    subscriber.onNext(wordList);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscription = new Subscriber<List<Word>>() {

                // An exception from the plan or word lookup in call() lands here on the main
                // thread. Existing rows are kept, and the empty tip appears only when the adapter
                // holds none.
                @Override public void onError(Throwable error) {
                    if (adapter.getCount() <= 0) {
                        tipsView.showEmpty();
                    }
                }

                @Override public void onNext(List<Word> result) {
                    // On a null or empty result, the empty tip shows with a count of zero; a
                    // reload also clears the list.
                    if (result == null || result.isEmpty()) {
                        if (!showProgress) {
                            adapter.clear();
                        }
                        countText.setText("单词总数：0");
                        tipsView.showEmpty();
                        return;
                    }
                    // The clear must come before addAll; otherwise a reload would append the fresh
                    // words after the old ones and list them twice.
                    if (!showProgress) {
                        adapter.clear();
                    }
                    // Example: a result of 250 words puts 250 in the label, and after a reload the
                    // adapter holds exactly those 250.
                    countText.setText("单词总数：" + result.size());
                    adapter.addAll(result);
                    adapter.notifyDataSetChanged();
                    // The tip is hidden only after the rows are in, so the list never flashes
                    // empty.
                    tipsView.hide();
                }

                // Nothing to do here, because onNext already handled the single emission.
                @Override public void onCompleted() {
                }
            });
    }

    /**
     * The recite screen gets the full current list and the tapped index; for example, position 3
     * is the fourth entry of getAllData().
     */
    private void openRecite(int position) {
        WordReciteActivity.startFromFragment(this,
            new DetailReciteConfig(adapter.getAllData(), position));
    }

    /**
     * Factory with no arguments. The fragment keeps no bundle state and loads everything in
     * onCreateView.
     */
    public static Fragment newInstance() {
        return new WordCollectFragment();
    }

    private void startReview() {
        // Non-VIP accounts get the VipDialogHelper dialog, and the method returns without starting
        // review.
        if (!AccountHelper.isVip(getContext())) {
            new VipDialogHelper(getContext(), 1).show();
            return;
        }

        // Review takes adapter.getAllData() as it is at the moment of the tap.
        WordReviewActivity.start(WordCollectFragment.this,
            new WordReview(adapter.getAllData()));
    }

    /**
     * initTips runs first so tipsView exists, then initList sets adapter and countText. Both
     * finish before onCreateView calls loadWords.
     */
    private void initViews(View root) {
        initTips(root);
        initList(root);
    }

    private void initTips(final View root) {
        tipsView = root.findViewById(R.id.word_collect_layout_tips);
        tipsView.setTips(R.mipmap.ic_launcher, "这里空空如也~", "你还没有收藏任何单词哦~");
    }

    /**
     * The hint keeps appearing until its positive button is pressed once, because the flag is
     * written only in that callback. cancelable(false) blocks back and outside-touch dismissal, so
     * the button is the only way to close it.
     */
    private void showTipsDialog() {
        boolean show = PrefUtils.getBoolean2(getContext(), "key_show_word_list_tips");
        if (show) return;

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.cancelable(false);
        builder.title("温馨提示");
        builder.content("点击单词可以发音，点击单词中文释义可以显示单词详情哦~");
        builder.positiveText("我知道了");
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override public void onClick(MaterialDialog materialDialog, com.afollestad.materialdialogs.DialogAction action) {
                PrefUtils.putBoolean2(getContext(), "key_show_word_list_tips", true);
            }
        });
        builder.show();
    }

    /**
     * A qualifying result is handled here and not forwarded to super; every other result goes to
     * BaseFragment unchanged.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reload on an OK result or for request code 10086
        if (!(resultCode == Activity.RESULT_OK || requestCode == 10086)) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        // A reload passes false, so no loading tip is shown and adapter.clear() runs before the new
        // words go in.
        loadWords(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_word_collect, container, false);
        initViews(root);

        // The first load passes true, so the loading tip shows and no clear runs on the
        // still-empty adapter.
        loadWords(true);

        // The dialog opens right away while the load is still running in the background.
        showTipsDialog();

        return root;
    }

    /**
     * Unsubscribing stops a pending result from reaching the views of a destroyed fragment. Only
     * the latest load's subscriber is held, so only that one is cut off.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
