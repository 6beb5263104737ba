// Stand-in for EasyRecyclerView's RecyclerArrayAdapter: a list-backed adapter with header and
// footer ItemViews, item click listeners, and a footer that asks for more pages (more / no more /
// error states).
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    public interface OnErrorListener {
        void onErrorShow();

        void onErrorClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(int position);
    }

    /** Headers and footers take a whole row of a grid. */
    public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private final int maxCount;

        public GridSpanSizeLookup(int maxCount) {
            this.maxCount = maxCount;
        }

        @Override
        public int getSpanSize(int position) {
            int data = position - headers.size();
            return data >= 0 && data < mObjects.size() ? 1 : maxCount;
        }
    }

    private static final int NONE = 0, MORE = 1, NO_MORE = 2, ERROR = 3;

    protected List<T> mObjects;
    private final Context mContext;
    private final List<ItemView> headers = new ArrayList<>();
    private final List<ItemView> footers = new ArrayList<>();
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;

    // the event footer: one view per state, shown in a frame at the end of the list
    private final View[] stateViews = new View[4];
    private final int[] stateLayouts = new int[4];
    private OnLoadMoreListener loadMoreListener;
    private OnMoreListener moreListener;
    private OnErrorListener errorListener;
    private int status = NONE;
    private boolean announced; // the listener has heard of the current state
    private FrameLayout eventFrame;
    private final ItemView eventFooter = new ItemView() {
        @Override
        public View onCreateView(ViewGroup parent) {
            eventFrame = new FrameLayout(parent.getContext());
            eventFrame.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            return eventFrame;
        }

        @Override
        public void onBindView(View view) {
            showState(true);
        }
    };

    public RecyclerArrayAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public RecyclerArrayAdapter(Context context, List<T> objects) {
        mContext = context;
        mObjects = objects;
    }

    public Context getContext() {
        return mContext;
    }

    public void addHeader(ItemView view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooter(ItemView view) {
        footers.add(footers.contains(eventFooter) ? footers.size() - 1 : footers.size(), view);
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    private void setState(int state, int layout, View view) {
        stateLayouts[state] = layout;
        stateViews[state] = view;
        if (!footers.contains(eventFooter)) footers.add(eventFooter);
    }

    public void setMore(int res, OnLoadMoreListener listener) {
        loadMoreListener = listener;
        setState(MORE, res, null);
    }

    public void setMore(int res, OnMoreListener listener) {
        moreListener = listener;
        setState(MORE, res, null);
    }

    public void setNoMore(int res) {
        setState(NO_MORE, res, null);
    }

    public void setNoMore(View view) {
        setState(NO_MORE, 0, view);
    }

    public void setError(int res, OnErrorListener listener) {
        errorListener = listener;
        setState(ERROR, res, null);
    }

    /** The load failed: the error view replaces the loading one; onErrorShow is told when the footer is shown again. */
    public void pauseMore() {
        changeStatus(ERROR, false);
    }

    /** Loads the next page again. */
    public void resumeMore() {
        changeStatus(MORE, true);
    }

    /** There is no more to load. */
    public void stopMore() {
        changeStatus(NO_MORE, false);
    }

    private void changeStatus(int s, boolean fire) {
        status = s;
        announced = false;
        showState(fire);
    }

    private void showState(boolean fire) {
        if (eventFrame == null) return;
        eventFrame.removeAllViews();
        View v = stateView(status);
        if (v == null) return;
        if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
        eventFrame.addView(v);
        if (!fire || announced) return;
        announced = true;
        if (status == MORE) {
            if (loadMoreListener != null) loadMoreListener.onLoadMore();
            if (moreListener != null) moreListener.onMoreShow();
        } else if (status == ERROR && errorListener != null) {
            errorListener.onErrorShow();
        }
    }

    private View stateView(final int s) {
        if (stateViews[s] == null && stateLayouts[s] != 0) {
            stateViews[s] = LayoutInflater.from(eventFrame.getContext()).inflate(stateLayouts[s], eventFrame, false);
        }
        if (stateViews[s] != null && s != NO_MORE) {
            stateViews[s].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (s == ERROR && errorListener != null) errorListener.onErrorClick();
                    if (s == MORE && moreListener != null) moreListener.onMoreClick();
                }
            });
        }
        return stateViews[s];
    }

    // each change of the data tells the footer whether more may come
    private void dataAdded(int count) {
        boolean more = stateLayouts[MORE] != 0 || stateViews[MORE] != null;
        changeStatus(count > 0 && more ? MORE : count > 0 ? NONE : NO_MORE, false);
    }

    public void add(T object) {
        mObjects.add(object);
        dataAdded(1);
        // Every change to the data calls notifyDataSetChanged in this stub, so the
        // EasyRecyclerView observer hears onChanged. The library instead sends the narrower
        // notifications: notifyItemInserted, notifyItemRangeInserted and notifyItemRemoved.
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> collection) {
        int n = collection == null ? 0 : collection.size();
        if (n > 0) mObjects.addAll(collection);
        dataAdded(n);
        notifyDataSetChanged();
    }

    public void insert(T object, int index) {
        mObjects.add(index, object);
        notifyDataSetChanged();
    }

    public void remove(T object) {
        mObjects.remove(object);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mObjects.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        changeStatus(NONE, false);
        notifyDataSetChanged();
    }

    public List<T> getAllData() {
        return new ArrayList<>(mObjects);
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getCount() {
        return mObjects.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    public GridSpanSizeLookup obtainGridSpanSizeLookUp(int maxCount) {
        return new GridSpanSizeLookup(maxCount);
    }

    @Override
    public final int getItemCount() {
        return headers.size() + mObjects.size() + footers.size();
    }

    private ItemView extra(int position) {
        if (position < headers.size()) return headers.get(position);
        int f = position - headers.size() - mObjects.size();
        return f >= 0 ? footers.get(f) : null;
    }

    @Override
    public final int getItemViewType(int position) {
        ItemView v = extra(position);
        return v != null ? v.hashCode() : getViewType(position - headers.size());
    }

    public int getViewType(int position) {
        return 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (List<ItemView> list : Arrays.asList(headers, footers)) {
            for (ItemView v : list) {
                if (v.hashCode() == viewType) return new BaseViewHolder(v.onCreateView(parent));
            }
        }
        return OnCreateViewHolder(parent, viewType);
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public final void onBindViewHolder(final BaseViewHolder holder, int position) {
        ItemView v = extra(position);
        if (v != null) {
            v.onBindView(holder.itemView);
            return;
        }
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onItemClick(holder.getAdapterPosition() - headers.size());
                }
            });
        }
        if (mItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return mItemLongClickListener.onItemLongClick(holder.getAdapterPosition() - headers.size());
                }
            });
        }
        OnBindViewHolder(holder, position - headers.size());
    }

    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(getItem(position));
    }
}
