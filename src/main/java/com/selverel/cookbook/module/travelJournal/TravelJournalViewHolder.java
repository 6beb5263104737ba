/*
 * Binds one journal entry to a list row: a large cover image, a round user avatar, the title and
 * the user name. The views are looked up once in the constructor and reused on each setData call.
 */
package com.selverel.cookbook.module.travelJournal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;

import image.loader.ImageLoader;
import com.selverel.cookbook.common.utils.CropCircleTransformation;
import app.util.DensityUtils;
import app.util.DisplayUtil;

public class TravelJournalViewHolder extends BaseViewHolder<TravelJournalEntity> {
    private final ImageView bigImageView;
    private final ImageView avatarView;
    private final TextView titleView;
    private final TextView sourceView;

    public TravelJournalViewHolder(View itemView) {
        super(itemView);
        avatarView = (ImageView) itemView.findViewById(R.id.item_travel_journal_img_avatar);
        bigImageView = (ImageView) itemView.findViewById(R.id.item_travel_journal_img_big);
        titleView = (TextView) itemView.findViewById(R.id.item_travel_journal_txt_title);
        sourceView = (TextView) itemView.findViewById(R.id.item_travel_journal_txt_source);
    }

    @Override
    public void setData(TravelJournalEntity data) {
        // The cover is requested at screen width minus 24 dp, and 210 dp tall.
        ImageLoader.loadSized(getContext(), bigImageView, data.getTravelImg(),
                DisplayUtil.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 24f),
                DensityUtils.dp2px(getContext(), 210f));
        // The avatar is requested as a 24 dp square and cropped to a circle by
        // CropCircleTransformation.
        ImageLoader.loadTransformed(getContext(), avatarView, data.getUserIcon(),
                DensityUtils.dp2px(getContext(), 24f), DensityUtils.dp2px(getContext(), 24f),
                new CropCircleTransformation());
        titleView.setText(data.getTitle());
        // The source line shows the entry's user name.
        sourceView.setText(data.getUserName());
    }
}
