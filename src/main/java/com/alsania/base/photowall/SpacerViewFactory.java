/*
 * Header and footer factory for the photo grid that creates a full-width blank view whose height
 * comes from a dp conversion.
 */
package com.alsania.base.photowall;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import app.util.DensityUtils;

public class SpacerViewFactory implements RecyclerArrayAdapter.ItemView {
  @Override
  public View onCreateView(ViewGroup parent) {
    View v_spacer = new View(parent.getContext());
    // The spacer height is set here as 0 dp; raising it adds room above and below the grid.
    int space_height = DensityUtils.dp2px(parent.getContext(), 0);
    v_spacer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, space_height));
    return v_spacer;
  }

  /**
   * Nothing is bound, because the spacer has no content.
   */
  @Override
  public void onBindView(View headerView) {
  }
}
