/*
 * Builds the pages of the header's looping pager, one per journal entry. Each page shows the
 * entry's title and its image at full screen width, and tapping it opens the entry in
 * TravelJournalDetailActivity. The entry count comes from getRealCount.
 */
package com.selverel.cookbook.module.travelJournal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.kakajapan.word.R;
import com.alsania.base.common.view.infinite.InfiniteRollAdapter;

import image.loader.ImageLoader;
import app.util.DensityUtils;
import app.util.DisplayUtil;

import java.util.List;

public class TravelJournalPagerAdapter extends InfiniteRollAdapter {

    private List<TravelJournalEntity> entities;

    public TravelJournalPagerAdapter(RollPagerView rollPagerView,
                                     List<TravelJournalEntity> bannerData) {
        super(rollPagerView);
        this.entities = bannerData;
    }

    @Override
    public int getRealCount() {
        // The number of distinct pages; with the list fragment this is the four entries taken from
        // the first page.
        return entities.size();
    }

    @Override
    public View getView(final ViewGroup parent, final int position) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pager_travel_journal, parent, false);
        ImageView bannerView = (ImageView) view.findViewById(R.id.pager_travel_journal_img_image);
        TextView textView = (TextView) view.findViewById(R.id.pager_travel_journal_txt_title);
        // position indexes the entry list directly.
        textView.setText(entities.get(position).getTitle());

        // The image is requested at screen width and 186 dp tall.
        ImageLoader.loadSized(parent.getContext(), bannerView, entities.get(position)
                .getTravelImg(), DisplayUtil.getScreenWidth(parent.getContext()), DensityUtils
                .dp2px(parent.getContext(), 186f));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view context may not be an Activity, so the Context overload is chosen, and
                // it adds FLAG_ACTIVITY_NEW_TASK.
                TravelJournalDetailActivity.start(parent.getContext(), entities.get(position)
                        .getUrl());
            }
        });
        return view;
    }

}
