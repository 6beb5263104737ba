/*
 * Feeds the endlessly rolling banner pager from a list of Banner objects. The list reference is
 * shared with the caller, so changes made to it appear after the pager's adapter is notified. Each
 * page shows the banner's title and image, and a tap opens the banner's link.
 */
package com.selverel.cookbook.module.find;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selverel.cookbook.deeplink.LinkOpener;
import com.jude.rollviewpager.RollPagerView;
import com.kakajapan.word.R;
import com.alsania.base.common.view.infinite.InfiniteRollAdapter;

import image.loader.ImageLoader;
import app.util.DensityUtils;
import app.util.DisplayUtil;

import java.util.List;

/**
 * @Description 图片轮播
 */

public class FindBannerAdapter extends InfiniteRollAdapter {

    /**
     * The same list object the header received, so refilling it in place changes what this adapter
     * shows.
     */
    private List<Banner> banners;

    public FindBannerAdapter(RollPagerView adView, List<Banner> banners) {
        super(adView);
        this.banners = banners;
    }

    @Override
    public int getRealCount() {
        // The infinite adapter wraps this real count to loop the pages, so an empty list gives a
        // pager with no pages.
        return banners.size();
    }

    @Override
    public View getView(final ViewGroup parent, final int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pager_find, parent, false);
        ImageView img = (ImageView) view.findViewById(R.id.pager_find_img_image);
        TextView title = (TextView) view.findViewById(R.id.pager_find_txt_title);
        title.setText(banners.get(position).getTitle());
        // The image is requested at full screen width by 156 dp, the banner's drawn height, so the
        // loader can decode it at that size rather than at full resolution.
        ImageLoader.loadSized(parent.getContext(), img, banners.get(position).getImage(), DisplayUtil.getScreenWidth(parent.getContext()), DensityUtils.dp2px(parent.getContext(), 156.0F));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner is read again when the tap happens rather than captured at bind time,
                // so the link matches whatever item sits at this position by then.
                LinkOpener.openLink(parent.getContext(), banners.get(position).getLink());
            }
        });
        return view;
    }
}
