/*
 * Lists the kana returned by KanaHelper.getAllKanaSorted and offers a button that starts a review.
 * onCreateView builds the views first, so the adapter and tipsView exist before loadData reads the
 * kana on a computation thread and delivers them on the main thread. Depending on the result, the
 * tips view goes from loading to hidden, empty or error. onDestroy cancels the subscription so
 * that a late result does not reach a destroyed view.
 */
package com.selverel.cookbook.module.kana.elist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.BaseFragment;
import app.util.DensityUtils;

import com.selverel.cookbook.recite.data.KanaHelper;
import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.module.kana.review.KanaReviewActivity;
import com.selverel.cookbook.module.kana.review.question.KanaStrategyFactory;
import com.selverel.cookbook.module.kana.review.modes.MistakesSection;
import com.selverel.cookbook.module.word.entity.Kana;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.kakajapan.word.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.alsania.base.theme.ThemeUtils;

import rx.Subscriber;

import java.util.List;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class KanaErrorListFragment extends BaseFragment {

    private KanaErrorListAdapter adapter;
    private PageTipsView tipsView;

    /**
     * Set inline when loadData subscribes, and kept so onDestroy can cancel a load that is still
     * running.
     */
    private Subscriber<List<Kana>> dataSubscriber;

    private void initRecyclerView(View view) {
        EasyRecyclerView recyclerView = view.findViewById(R.id.kana_error_list);
        // Resolves the theme's primary colour resource. Three of the four refresh colours use it,
        // and the third uses the primary dark colour.
        int commonColor = ThemeUtils.getAttrResId(getContext(), R.attr.colorPrimary);
        recyclerView.setRefreshingColorResources(commonColor, commonColor,
                ThemeUtils.getAttrResId(getContext(), R.attr.colorPrimaryDark),
                commonColor);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(getResources().getColor(R.color.divider))
                .size(DensityUtils.dp2px(getContext(), 1.0F))
                .build());
        adapter = new KanaErrorListAdapter(getContext());
        recyclerView.setAdapterWithProgress(adapter);

        view.findViewById(R.id.kana_error_btn_review).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startReview();
            }
        });
    }

    private void initTips(View view) {
        tipsView = view.findViewById(R.id.kana_error_layout_tips);
        tipsView.setTips(R.mipmap.ic_launcher, "这里空空如也~", "你还没有错过的假名哦~");
    }

    private void initViews(View view) {
        initTips(view);
        initRecyclerView(view);
    }

    public static Fragment newInstance() {
        return new KanaErrorListFragment();
    }

    private void loadData() {
        tipsView.showLoading();
        Observable.create(new Observable.OnSubscribe<List<Kana>>() {
            @Override
            public void call(Subscriber<? super List<Kana>> subscriber) {
                // The list is read on the computation scheduler so that this work stays off the
                // main thread. Only one list is emitted before completing.
                subscriber.onNext(KanaHelper.getAllKanaSorted());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataSubscriber = new Subscriber<List<Kana>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Any failure while reading the list ends here and only shows the error
                        // tip; the adapter stays empty.
                        tipsView.showError();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(List<Kana> kanaList) {
                        // A null or empty result shows the empty tip. Otherwise all items are
                        // appended, the list is redrawn and the tip view is hidden.
                        if (null != kanaList && !kanaList.isEmpty()) {
                            adapter.addAll(kanaList);
                            adapter.notifyDataSetChanged();
                            tipsView.hide();
                        } else {
                            tipsView.showEmpty();
                        }
                    }
                });
    }

    private void startReview() {
        // The review list is built by KanaStrategyFactory from the context, not from the adapter's
        // items, so review does not depend on the load having finished.
        KanaReviewActivity.start(this, new MistakesSection(KanaStrategyFactory.buildReviewList(getContext())));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kana_error_list, container, false);
        initViews(view);
        // Must run after initViews, because it calls tipsView.showLoading and later fills the
        // adapter.
        loadData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a load still in flight so that onNext does not touch the views of a destroyed
        // fragment.
        if (null != dataSubscriber && !dataSubscriber.isUnsubscribed()) {
            dataSubscriber.unsubscribe();
        }
    }
}
