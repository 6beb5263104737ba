/*
 * Shows a paged travel journal list that the server sends in pages of ten. The page field is moved
 * forward before each request and restored when a request fails. A swipe refresh reloads page 0,
 * and the adapter's load-more footer requests the next page. From a first page of at least four
 * entries, the first four are taken for a looping header pager and the rest become list rows.
 * Tapping a row opens TravelJournalDetailActivity with that entry's URL, and a banner ad is added
 * below the list when ads are enabled.
 */
package com.selverel.cookbook.module.travelJournal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selverel.cookbook.ads.AdConfig;
import com.selverel.cookbook.config.ApiUrls;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.alsania.base.ad.banner.MixedBannerView;
import com.alsania.base.theme.ThemeUtils;

import app.BaseFragment;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;

import java.util.ArrayList;
import java.util.List;

public class TravelJournalFragment extends BaseFragment {

    private EasyRecyclerView recyclerView;
    private TravelJournalAdapter adapter;
    /**
     * Zero-based index of the page last requested.
     */
    private int page;
    private MixedBannerView bannerView;
    /**
     * Ensures the header is created only once in the fragment's life.
     */
    private boolean headerAdded;
    private TravelJournalHeader header;

    private void addBannerAd(View holderView) {
        if (!AdConfig.isJournalAdEnabled()) {
            return;
        }
        ((FrameLayout) holderView.findViewById(R.id.travel_journal_layout_ad))
                .addView(bannerView = new MixedBannerView(getActivity()));
    }

    /**
     * A fresh load restarts at page 0; otherwise the next page is requested. The previous value is
     * kept so a failure can roll back.
     */
    private void loadData(final boolean fresh) {
        final int previousPage = page;
        page = fresh ? 0 : page + 1;
        // The path ends with the page index and the page size, so the third page is requested as
        // ApiUrls.travelJournal + "/2/10".
        ApiClient.postJson(ApiUrls.travelJournal + "/" + page + "/" + 10, null, null, new
                ListCallback<TravelJournalEntity>() {
                    @Override

                    public void onSuccess(List<TravelJournalEntity> entities) {

                        // The response may arrive after the activity is gone or finishing, and
                        // then the views are left alone.
                        if (getActivity() == null || getActivity().isFinishing()) {

                            return;

                        }

                        if (fresh) {

                            // A refresh replaces the rows instead of appending to them.
                            adapter.clear();

                        }

                        // The first four entries of the first page go to the header pager
                        if (page == 0 && entities.size() >= 4) {

                            List<TravelJournalEntity> bannerData = new ArrayList<>();

                            // Taking index 0 and then removing it, four times, moves the first
                            // four entries out of the list in order. A full page of ten leaves six
                            // rows; with fewer than four entries, nothing is moved.
                            for (int i = 0; i < 4; ++i) {

                                bannerData.add(entities.get(0));

                                entities.remove(0);

                            }

                            // On later refreshes the four entries are still taken out of the list,
                            // but the existing header keeps the entries it was built with.
                            if (!headerAdded) {

                                headerAdded = true;

                                header = new TravelJournalHeader(bannerData);

                                adapter.addHeader(header);

                            }

                        }



                        adapter.addAll(entities);

                        adapter.notifyDataSetChanged();

                    }



                    @Override

                    public void onFailed(ApiResult result) {

                        if (getActivity() == null || getActivity().isFinishing()) {

                            return;

                        }

                        recyclerView.setRefreshing(false);

                        // A failed refresh while rows are shown returns to the page before the
                        // refresh. Any other failure steps back one page: a failed load of page 3
                        // goes back to 2, so the next load-more asks for 3 again. A failed first
                        // load goes from 0 to -1, so the next load-more asks for page 0.
                        if (fresh && adapter.getCount() > 0) {
                            page = previousPage;
                        } else {
                            page--;
                        }

                        // Pauses load-more; onErrorShow below calls resumeMore.
                        adapter.pauseMore();

                    }

                });

    }



    private void initRecycler(View view) {

        recyclerView = (EasyRecyclerView) view.findViewById(R.id.travel_journal_list);

        // The refresh spinner cycles through the theme's primary and primary-dark colors.
        int colorRegAccent = ThemeUtils.getAttrResId(getContext(), R.attr.colorPrimary);

        int colorBlack = ThemeUtils.getAttrResId(getContext(), R.attr.colorPrimaryDark);

        recyclerView.setRefreshingColorResources(colorRegAccent, colorRegAccent, colorBlack,

                colorRegAccent);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));



        adapter = new TravelJournalAdapter(getContext());

        recyclerView.setAdapterWithProgress(adapter);

        adapter.setMore(R.layout.layout_load_more, new RecyclerArrayAdapter.OnLoadMoreListener() {

            @Override

            public void onLoadMore() {

                loadData(false);

            }

        });

        adapter.setNoMore(R.layout.layout_no_more);

        adapter.setError(R.layout.layout_load_error, new RecyclerArrayAdapter.OnErrorListener() {

            @Override

            public void onErrorShow() {

                adapter.resumeMore();

            }



            @Override

            public void onErrorClick() {



            }

        });

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {

            @Override

            public void onItemClick(int position) {

                TravelJournalEntity entity = adapter.getItem(position);

                // Uses the Activity overload of start, so no new-task flag is added.
                TravelJournalDetailActivity.start(getActivity(), entity.getUrl());

            }

        });



        // Shows the spinner at once for the first load, which onCreateView starts next.
        recyclerView.setRefreshing(true);

        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override

            public void onRefresh() {

                loadData(true);

            }

        });

    }

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of TravelJournalFragment.
     */
    public static TravelJournalFragment newInstance() {

        TravelJournalFragment fragment = new TravelJournalFragment();

        return fragment;

    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_travel_journal, container, false);

        // The recycler and adapter must exist before loadData, since its callbacks use both.
        initRecycler(view);

        loadData(true);

        addBannerAd(view);

        return view;

    }



    @Override

    public void onDestroy() {

        if (bannerView != null) {

            bannerView.refresh();

        }

        super.onDestroy();

    }

}
