// Stand-in for EasyRecyclerView's SpaceDecoration: even space around the data items of a list or
// grid (headers and footers get none).
package com.jude.easyrecyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class SpaceDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (position < 0 || adapter == null) return;
        if (adapter instanceof RecyclerArrayAdapter) {
            RecyclerArrayAdapter a = (RecyclerArrayAdapter) adapter;
            position -= a.getHeaderCount();
            if (position < 0 || position >= a.getCount()) return;
        }
        int spans = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int column = position % spans;
        // each row shares its width so that all cells keep the same size
        outRect.left = space - column * space / spans;
        outRect.right = (column + 1) * space / spans;
        outRect.top = position < spans ? space : 0;
        outRect.bottom = space;
    }
}
