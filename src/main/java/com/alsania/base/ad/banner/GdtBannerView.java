package com.alsania.base.ad.banner;

import android.content.Context;

/**
 * Stands in for the banner of the Tencent GDT ad SDK, which this build does not carry: it shows no ad.
 */
public class GdtBannerView extends BaseBannerView {

    public GdtBannerView(Context context) {
        super(context);
    }

    @Override
    public void refresh() {
    }

    @Override
    public void initAd() {
    }
}
