/*
 * Banner container that does nothing when ads are disabled for the channel. Otherwise it picks one
 * of two banner views by channel check, adds it as its only child and forwards refresh to it.
 */
package com.alsania.base.ad.banner;

import android.content.Context;

import app.channel.ad.AdChannelChecker;

public class MixedBannerView extends  BaseBannerView {
        /**
         * This is set only from initAd, which runs inside the super constructor. The field has no
         * initializer, so the value assigned there survives.
         */
        private BaseBannerView adView;
        public MixedBannerView(Context context) {
          super(context);
        }
    
    	@Override
    	public void refresh(){
          if(adView != null) {
            adView.refresh();
          }
        }
    
    	@Override
    	public void initAd() {
          if(!AdChannelChecker.isAdEnabled(getContext())) {
            return ;
          }
          if(AdChannelChecker.isNotGdtAdUnion()) {
            adView = new BaiduBannerAdView(getContext());
          } else {
            adView = new GdtBannerView(getContext());
          }
          this.addView(adView);
        }
}
