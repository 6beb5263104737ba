/*
 * Holds the two lists a Find page load returns, banners and recommendations, so each can be filled
 * as its own request finishes and both are read together once the load completes.
 */
package com.selverel.cookbook.module.find;

import app.BaseEntity;

import java.util.List;

public class FindEntity extends BaseEntity {

  private List<Banner> mBannerList;
  private List<Recommend> mRecommendList;

  public List<Banner> getBannerList() {
    return mBannerList;
  }

  public List<Recommend> getRecommendList() {
    return mRecommendList;
  }

  public void setBannerList(List<Banner> bannerList) {
    mBannerList = bannerList;
  }

  public void setRecommendList(List<Recommend> recommendList) {
    mRecommendList = recommendList;
  }
}
