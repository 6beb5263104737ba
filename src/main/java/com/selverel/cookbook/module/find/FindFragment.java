/*
 * Shows the Find tab: a header with a rolling banner and feature shortcuts, above a
 * pull-to-refresh list of recommended links. Banners and recommendations live in two persistent
 * lists that are created in onCreate and passed to the header and the adapter before any view
 * exists. loadData merges the two network requests, collects each result in a FindEntity, and only
 * when both have completed copies any non-empty list into the persistent lists and refreshes the
 * views. Starting a new load cancels the previous one, and the subscription is cancelled in
 * onDestroyView so callbacks stop once the views are gone.
 */
package com.selverel.cookbook.module.find;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.BaseEntity;
import app.BaseFragment;
import app.net.ApiClient;
import app.cache.PersistentList;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.deeplink.LinkOpener;
import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.alsania.base.theme.ThemeUtils;

import rx.Subscriber;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class FindFragment extends BaseFragment {

    private PageTipsView pageTips;
    private EasyRecyclerView recyclerView;
    private FindAdapter adapter;
    private FindHeader bannerHeader;

    private FindEntity entity;

    private Subscription subscription;

    private List<Banner> bannerList;
    private List<Recommend> recommendList;

    /**
     * Depends on initData having run, because the adapter and the header take the persistent lists
     * passed in here.
     */
    private void initRecyclerView(View root) {
        recyclerView = (EasyRecyclerView) root.findViewById(R.id.find_list);
        int color = ThemeUtils.getAttrResId(getContext(), R.attr.colorPrimary);
        int darkColor = ThemeUtils.getAttrResId(getContext(), R.attr.colorPrimaryDark);
        recyclerView.setRefreshingColorResources(color, color, darkColor, color);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new FindAdapter(getContext(), recommendList);
        bannerHeader = new FindHeader(getActivity(), bannerList);
        adapter.addHeader(bannerHeader);
        // The "with progress" setter shows a loading view until the adapter first reports data.
        recyclerView.setAdapterWithProgress(adapter);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Recommend recommend = adapter.getItem(position);
                // Tapped rows open their recommendation's link through the same deep-link opener
                // the banners use.
                LinkOpener.openLink(getActivity(), recommend.getLink());
            }
        });
        // With no cached recommendations the spinner shows at once, so the first load appears to
        // be in progress. Cached items are shown without one.
        if (recommendList.isEmpty()) {
            recyclerView.setRefreshing(true);
        }
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        adapter.setNoMore(R.layout.layout_no_more);
        adapter.addAll(new ArrayList());
        adapter.notifyDataSetChanged();
    }

    private void initTips(View root) {
        pageTips = (PageTipsView) root.findViewById(R.id.find_layout_tips);
        pageTips.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadData();
            }
        });
    }

    public static FindFragment newInstance() {
        return new FindFragment();
    }

    /**
     * Merge, not zip, is used: the two lists arrive as separate emissions in whichever order the
     * requests finish, and onCompleted fires only after both have completed. If either request
     * fails, onError runs and onCompleted does not.
     */
    private void loadData() {
        Observable<List<? extends BaseEntity>> beanger = new ApiClient().requestList(ApiUrls.banner, null, null, Banner.class);
        Observable<List<? extends BaseEntity>> recommed = new ApiClient().requestList(ApiUrls.recommend, null, null, Recommend.class);
        Observable<List<? extends BaseEntity>> zip = Observable.merge(beanger, recommed);

        // Cancelling the previous request keeps a slow earlier load from finishing after a newer
        // pull-to-refresh and overwriting its results.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = zip.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<? extends BaseEntity>>() {

            @Override
            public void onError(Throwable e) {
                recyclerView.setRefreshing(false);
                // When cached recommendations exist they stay on screen and the failure is silent.
                // The error page with retry appears only when the list is empty.
                int l = recommendList.size();
                if (l == 0) {
                    pageTips.showError();
                }
            }

            @Override
            public void onCompleted() {
                final Activity act = getActivity();
                // The fragment may have been detached or its activity may be closing by the time
                // both requests finish, so nothing is touched in that case.
                if (act == null || act.isFinishing()) {
                    return;
                }
                pageTips.hide();
                recyclerView.setRefreshing(false);
                if (entity == null) {
                    return;
                }
                // A null or empty banner result leaves the cached banners in place. For example,
                // an empty banner response keeps the previous four rather than blanking the pager.
                if (entity.getBannerList() != null && !entity.getBannerList().isEmpty()) {
                    // Removing from the end clears the persistent list one item at a time. The
                    // banner adapter holds this same list object, so it must be emptied in place
                    // and not replaced.
                    for (int i = bannerList.size() - 1; i >= 0; i--) {
                        bannerList.remove(i);
                    }
                    bannerList.addAll(entity.getBannerList());
                    bannerHeader.refreshBanner();
                }

                if (entity.getRecommendList() != null && !entity.getRecommendList().isEmpty()) {
                    for (int i = recommendList.size() - 1; i >= 0; i--) {
                        recommendList.remove(i);
                    }
                    // New recommendations go through the adapter so it can update its own item
                    // list as well.
                    adapter.addAll(entity.getRecommendList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNext(List<? extends BaseEntity> baseEntities) {
                String count = "" + baseEntities.size();

                if (baseEntities.isEmpty()) {
                    return;
                }
                // Both requests emit the same list type, so each result is identified by the class
                // of its first element. This is why empty lists are skipped just above.
                if (baseEntities.get(0) instanceof Banner) {
                    entity.setBannerList((List<Banner>) baseEntities);
                }
                if (baseEntities.get(0) instanceof Recommend) {
                    entity.setRecommendList((List<Recommend>) baseEntities);
                }
            }
        });
    }

    /**
     * The cache keys "find_banner" and "find_recommend" let previously loaded items be shown
     * before the network answers.
     */
    private void initData() {
        entity = new FindEntity();

        bannerList = new PersistentList<Banner>(getContext(), "find_banner", 4);
        recommendList = new PersistentList<Recommend>(getContext(), "find_recommend", 10);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The data lists are built here, before onCreateView, because initRecyclerView reads both
        // of them.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_find, container, false);
        // Tips are set up before the load starts because onError calls pageTips.
        initTips(root);
        initRecyclerView(root);
        loadData();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing here stops the callbacks from using recyclerView, pageTips or the header
        // after their views have been destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.onDestroyView();
    }


}
