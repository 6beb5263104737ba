/*
 * Screen that lets the user pick a picture from a three-column grid of device images. onCreate
 * sets the layout, wires the toolbar, builds the grid with an empty adapter, and only then fills
 * it from ImageQuery. Tapping a readable file returns its file URI with RESULT_OK and finishes. A
 * missing or unreadable file only shows a toast, and the back arrow finishes with no result.
 */
package com.alsania.base.photowall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;
import com.alsania.base.common.view.recycler.MyRecyclerView;

import app.ThemedActivity;

import java.io.File;
import java.util.ArrayList;
import com.kakajapan.word.R;

/** Photo Wall Activity */
public class PhotoWallActivity extends ThemedActivity {

  /**
   * Assigned in initRecyclerView and used by loadPhotos and the click listener, so
   * initRecyclerView must run first.
   */
  private PhotoWallAdapter photoAdapter;

  private void initRecyclerView() {
    // The layout's view must be a MyRecyclerView, or this cast throws.
    EasyRecyclerView recyclerView = (MyRecyclerView) findViewById(app.ViewIds.photo_wall_recycler_view);

    // Despite its name, this holds a color: the window background, used to paint both divider
    // directions.
    int viewMargin = getResources().getColor(R.color.bg_window);
    recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(viewMargin).sizeResId(
                R.dimen.photo_wall_item_margin).build());
    recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this).color(viewMargin).sizeResId(
                R.dimen.photo_wall_item_margin).build());


    // Starts empty; loadPhotos adds the query results afterwards.
    ArrayList<ImageQuery.PhotoItem> photos = new ArrayList<>();
    photoAdapter = new PhotoWallAdapter(this, photos);
    final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
    // The lookup comes from the adapter so that its header and footer positions are handled
    // against the same three spans.
    layoutManager.setSpanSizeLookup(photoAdapter.obtainGridSpanSizeLookUp(3));
    recyclerView.setLayoutManager(layoutManager);

    // Header and footer spacers shift item positions in the adapter. Clicks are resolved through
    // the adapter's getItem.
    photoAdapter.addHeader(new SpacerViewFactory());
    photoAdapter.addFooter(new SpacerViewFactory());
    recyclerView.setAdapter(photoAdapter);


    photoAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
          ImageQuery.PhotoItem photo = (ImageQuery.PhotoItem) photoAdapter.getItem(position);
          if(photo == null) {
            Toast.makeText(PhotoWallActivity.this, getString(R.string.tips_photo_exists), Toast.LENGTH_SHORT).show();
            return ;
          }
          // The file is checked at click time, because a queried path may have been deleted or
          // become unreadable since the query.
          if(!new File(photo.path).exists() ||
                new File(photo.path).canRead() == false) {
            Toast.makeText(PhotoWallActivity.this, getString(R.string.tips_photo_exists), Toast.LENGTH_SHORT).show();
          } else {
            // The caller receives a file scheme URI built from the raw path.
            Uri uri_result = Uri.parse("file://" + photo.path);
            Intent intent_result = new Intent();
            intent_result.setData(uri_result);
            setResult(RESULT_OK, intent_result);
            finish();
          }
        }
      });
  }

  private void initToolbar() {
    Toolbar mToolbar = findViewById(app.ViewIds.photo_wall_toolbar);
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
        }
      });
    mToolbar.setTitle(getString(R.string.label_select_picture));
  }

  private void loadPhotos() {
    try {
      // Null bucket with GIFs excluded means PNG and JPEG images from every bucket.
      ArrayList<ImageQuery.PhotoItem> photoItems = ImageQuery.queryImages(this, null, true);
      // A null or empty result leaves the grid empty with no message.
      if(photoItems != null && photoItems.size() > 0) {
        photoAdapter.addAll(photoItems);
        photoAdapter.notifyDataSetChanged();
      }
    } catch (Exception e) {
      e.printStackTrace();
      Toast.makeText(this, "读取图片失败了~", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_photo_wall); // Set contentView at first to make toolbar working
    // Calling loadPhotos before initRecyclerView would hit a null adapter, and its catch would
    // turn that into the failure toast.
    initToolbar();
    initRecyclerView();
    loadPhotos();
  }
}
