/*
 * Lists the emergency phrases and plays a phrase's audio when a signed-in user taps it.
 * onCreateView creates the item list, builds the recycler and tip views around it, then calls
 * loadData, which skips the network while items are stored unless a pull-to-refresh forces a
 * request. A successful fetch empties the stored items and adds the fresh list to the adapter; a
 * failure shows the error tip only when nothing is stored. Playback stops on pause, and on destroy
 * the player is released and any pending audio download is cancelled.
 */
package com.selverel.cookbook.module.conversation.emergency;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.BaseFragment;
import app.account.AccountHelper;
import app.cache.PersistentList;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;

import com.selverel.cookbook.common.utils.AudioPlayer;
import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.config.ApiUrls;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class EmergencyJapaneseFragment extends BaseFragment {

    private EasyRecyclerView recyclerView;
    private EmergencyJapaneseAdapter adapter;
    /**
     * Created in initData, which must run before initViews and loadData read it.
     */
    private List<EmergencyJapanese> items;

    private PageTipsView tipsView;

    private void initViews(View view) {

        recyclerView = (EasyRecyclerView) view.findViewById(R.id.emergency_japanese_list);
        recyclerView.setRefreshingColorResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is handed the same list object that loadData later empties.
        adapter = new EmergencyJapaneseAdapter(getContext(), items);
        recyclerView.setAdapterWithProgress(adapter);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Playback sends the user's session token, so signed-out users are sent to login
                // and nothing plays.
                if (!AccountHelper.isLoggedIn(getContext())) {
                    AccountHelper.startLogin(getActivity());
                    return;
                }
                EmergencyJapaneseAudio.playSentence(getContext(), adapter.getItem(position));
            }


        });
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passing false forces a network request even when items are stored.
                loadData(false);
            }
        });
        adapter.setNoMore(R.layout.layout_no_more);

        tipsView = (PageTipsView) view.findViewById(R.id.emergency_japanese_tips);
        tipsView.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry passes true, but the error tip only appears while items is empty, so the
                // request still goes out.
                tipsView.showLoading();
                loadData(true);
            }
        });

        // With nothing stored the loading tip stays until loadData answers; otherwise the tip is
        // hidden at once.
        if (items.isEmpty()) {
            tipsView.showLoading();
        } else {
            tipsView.hide();
            adapter.addAll(new ArrayList<>());
            adapter.notifyDataSetChanged();
        }
    }

    private void loadData(final boolean canUseCache) {
        // A true flag with stored items returns here, so the first display after onCreateView
        // makes no request when the list is not empty.
        if (canUseCache && !items.isEmpty()) {
            return;
        }

        String url = ApiUrls.emergency;
        Map<String, String> params = null;
        Map<String, String> headers = null;
        ApiClient.postJson(url, params, headers, new ListCallback<EmergencyJapanese>() {
            @Override
            public void onFailed(ApiResult result) {
                // When rows are already on screen, a failure just switches back to the list and
                // keeps the old rows.
                if (items.isEmpty()) {
                    tipsView.showError();
                } else {
                    recyclerView.showRecycler();
                }
            }

            @Override
            public void onSuccess(List<EmergencyJapanese> list) {
                // The response can arrive after the host activity has gone or is finishing;
                // updating the views is then skipped.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Clear the cached items on the main thread, then show the fresh list
                Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        // Removing from the last index down means no remaining element shifts on
                        // each removal.
                        for (int i = items.size() - 1; i >= 0; i--) {
                            items.remove(i);
                        }
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                // onNext is emitted only after the removal loop finishes, so the
                                // fresh list is added once the old items are gone.
                                adapter.addAll(list);
                                adapter.notifyDataSetChanged();
                                tipsView.hide();
                            }
                        });
            }
        });
    }

    public static EmergencyJapaneseFragment newInstance() {
        EmergencyJapaneseFragment fragment = new EmergencyJapaneseFragment();
        return fragment;
    }

    private void initData() {
        // A new list object is built on each onCreateView, and the adapter and loaders use that
        // newest one.
        items = new PersistentList<EmergencyJapanese>(getContext(), "emergency_japanese", 100);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emergency_japanese, container, false);
        initData();
        initViews(view);
        loadData(true);
        return view;
    }

    @Override
    public void onDestroy() {
        // The player is a shared singleton, so releasing it and cancelling the static download
        // here leaves no audio or toast callback running after the screen ends.
        AudioPlayer.getInstance().release();
        EmergencyJapaneseAudio.cancelPending();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Stopping rather than releasing on pause leaves the player usable when the fragment
        // resumes.
        AudioPlayer.getInstance().stop();
        super.onPause();
    }
}
