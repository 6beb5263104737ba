/*
 * Recycler array adapter base whose only addition is returning items typed as T.
 */
package com.alsania.base.common.view.recycler;

import android.content.Context;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerArrayAdapter<T> {
  public BaseAdapter(Context context) {
    super(context);
  }

  public BaseAdapter(Context context, List objects) {
    super(context, objects);
  }

  @Override
  public T getItem(int position){
    // Narrows the library's item to T with an unchecked cast. A wrong element type surfaces as a
    // ClassCastException at the caller, not here.
    return (T) super.getItem(position);
  }
}
