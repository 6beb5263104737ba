/*
 * Abstract banner container that calls the subclass's initAd during construction and leaves
 * refresh for subclasses to implement.
 */
package com.alsania.base.ad.banner;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class BaseBannerView extends RelativeLayout {
    public abstract void refresh();

    public abstract void initAd();

    public BaseBannerView(Context context) {
        super(context);
        initAd();
    }
}
