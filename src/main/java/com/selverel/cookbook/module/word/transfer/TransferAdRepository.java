/*
 * Keeps a persisted list of transfer ads and serves a random entry, or a built-in default when the
 * list is empty. It refreshes the list from the server at most once per day.
 */
package com.selverel.cookbook.module.word.transfer;

import android.app.AlarmManager;
import android.content.Context;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.config.FileUrls;
import com.selverel.cookbook.config.PrefUtils;

import app.net.ApiClient;
import app.cache.PersistentList;

import callback.RequestCallback;

import java.util.List;
import java.util.Random;

class TransferAdRepository {

    private static TransferAdRepository instance;

    private TransferAdRepository() {
    }

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized TransferAdRepository getInstance() {
        if (instance == null) {
            instance = new TransferAdRepository();
        }
        return instance;
    }

    TransferAd pickAd(Context context) {
        List<TransferAd> list = new PersistentList<>(context, "transfer_ad", 10);
        // A fallback ad with an empty link, used while nothing is stored.
        if (list.isEmpty()) {
            TransferAd ad = new TransferAd();
            ad.setImage(FileUrls.baseUrl + "/image/transfer/Nigehaji.jpg");
            ad.setLink("");
            return ad;
        } else if (list.size() == 1) {
            return list.get(0);
        } else {
            // A uniform choice: with 3 stored ads, each index from 0 to 2 is equally likely.
            int idx = new Random().nextInt(list.size());
            return list.get(idx);
        }
    }

    void updateAd(Context context) {
        long last = PrefUtils.getLong2(context, "key_transfer_ad_last_update_time");
        long now = System.currentTimeMillis();
        // For example, a last refresh at 08:00 and a call at 20:00 are 12 hours apart, so no
        // request is made.
        if (now - last < AlarmManager.INTERVAL_DAY) {//与上次更新时间少于一天，不更新
            return;
        }

        new ApiClient<TransferAd>().requestList(ApiUrls.transferAd, null, null, TransferAd.class)
                .subscribe(new RequestCallback<List<TransferAd>>() {
                    @Override
                    public void onSuccess(List<TransferAd> list) {
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        List<TransferAd> cache = new PersistentList<>(context, "transfer_ad", 10);
                        if (!cache.isEmpty()) {
                            // Removes from the last index down so that earlier indices stay valid
                            // as the list shrinks.
                            for (int i = cache.size() - 1; i >= 0; i--) {
                                cache.remove(i);
                            }
                        }
                        cache.addAll(list);
                        // The timestamp is saved only here, so an empty reply or an error keeps
                        // the old ads and lets the next call retry at once.
                        PrefUtils.putLong2(context, "key_transfer_ad_last_update_time", System.currentTimeMillis());
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }
}
