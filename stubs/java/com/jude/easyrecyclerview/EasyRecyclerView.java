// Stand-in for EasyRecyclerView 4.x (com.jude:easyrecyclerview): a RecyclerView inside a
// SwipeRefreshLayout, with progress / empty / error views switched by the adapter's data.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class EasyRecyclerView extends FrameLayout {

    protected RecyclerView mRecycler;
    protected SwipeRefreshLayout mPtrLayout;
    protected View mProgressView;
    protected View mEmptyView;
    protected View mErrorView;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPtrLayout = new SwipeRefreshLayout(context);
        mPtrLayout.setEnabled(false);
        mRecycler = new RecyclerView(context);
        mPtrLayout.addView(mRecycler, new LayoutParams(-1, -1));
        addView(mPtrLayout, new LayoutParams(-1, -1));
        // The stub always starts with a plain ProgressBar as the progress view. The library
        // instead shows a progress view only when one is given through layout_progress or
        // setProgressView.
        mProgressView = new ProgressBar(context);
        addView(mProgressView, new LayoutParams(-2, -2, android.view.Gravity.CENTER));
        // the layout attributes of the library: layout_progress, layout_empty, layout_error
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            int res = attrs.getAttributeResourceValue(i, 0);
            String name = attrs.getAttributeName(i);
            if (res == 0) continue;
            if ("layout_progress".equals(name)) setProgressView(res);
            else if ("layout_empty".equals(name)) setEmptyView(res);
            else if ("layout_error".equals(name)) setErrorView(res);
        }
        showRecycler();
    }

    private View swap(View old, View view) {
        if (old != null) removeView(old);
        addView(view);
        view.setVisibility(GONE);
        return view;
    }

    public void setProgressView(int layout) {
        setProgressView(LayoutInflater.from(getContext()).inflate(layout, this, false));
    }

    public void setProgressView(View view) {
        mProgressView = swap(mProgressView, view);
    }

    public void setEmptyView(int layout) {
        setEmptyView(LayoutInflater.from(getContext()).inflate(layout, this, false));
    }

    public void setEmptyView(View view) {
        mEmptyView = swap(mEmptyView, view);
    }

    public void setErrorView(int layout) {
        setErrorView(LayoutInflater.from(getContext()).inflate(layout, this, false));
    }

    public void setErrorView(View view) {
        mErrorView = swap(mErrorView, view);
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecycler.setLayoutManager(manager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecycler.addItemDecoration(decoration);
    }

    public void scrollToPosition(int position) {
        mRecycler.scrollToPosition(position);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        bind(adapter);
        showRecycler();
    }

    /** Shows the progress view until the adapter first reports its data (if it has none yet). */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        bind(adapter);
        if (adapter instanceof RecyclerArrayAdapter && ((RecyclerArrayAdapter) adapter).getCount() > 0) showRecycler();
        else showProgress();
    }

    private void bind(final RecyclerView.Adapter adapter) {
        mRecycler.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                update(adapter);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                update(adapter);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                update(adapter);
            }
        });
    }

    private void update(RecyclerView.Adapter adapter) {
        int count = adapter instanceof RecyclerArrayAdapter
                ? ((RecyclerArrayAdapter) adapter).getCount() + ((RecyclerArrayAdapter) adapter).getHeaderCount()
                : adapter.getItemCount();
        if (count == 0 && mEmptyView != null) showEmpty();
        else showRecycler();
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mPtrLayout.setEnabled(true);
        mPtrLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        mPtrLayout.setRefreshing(refreshing);
    }

    public void setRefreshingColorResources(int... colRes) {
        mPtrLayout.setColorSchemeResources(colRes);
    }

    private void show(View shown) {
        mPtrLayout.setRefreshing(false);
        for (View v : new View[]{mProgressView, mEmptyView, mErrorView}) {
            if (v != null) v.setVisibility(v == shown ? VISIBLE : GONE);
        }
        mRecycler.setVisibility(shown == null ? VISIBLE : INVISIBLE);
    }

    public void showProgress() {
        show(mProgressView);
    }

    public void showEmpty() {
        if (mEmptyView != null) show(mEmptyView); else showRecycler();
    }

    public void showError() {
        if (mErrorView != null) show(mErrorView); else showRecycler();
    }

    public void showRecycler() {
        show(null);
    }
}
