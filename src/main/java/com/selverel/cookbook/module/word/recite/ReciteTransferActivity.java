/*
 * Shows a short loading screen before a recite session, with an optional promotional image and
 * link, then opens WordReciteActivity. Two Rx streams run on io threads and deliver to the main
 * thread: one steps the progress bar and one waits 1.5 seconds before calling openRecite. Both
 * subscribers are kept in fields so releaseSubscriptions can stop their delivery when the screen
 * is destroyed or the promo link is followed.
 */
package com.selverel.cookbook.module.word.recite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selverel.cookbook.deeplink.LinkOpener;
import com.selverel.cookbook.module.word.recitec.WordReciteActivity;
import com.selverel.cookbook.module.word.recitec.config.DefaultReciteConfig;
import com.selverel.cookbook.module.word.recitec.config.PlanReciteConfig;
import com.selverel.cookbook.module.word.transfer.TransferAd;
import com.selverel.cookbook.module.word.transfer.TransferAdManager;
import com.kakajapan.word.R;
import com.alsania.base.theme.ThemeManager;

import app.ThemedActivity;
import image.loader.ImageLoader;
import app.util.ToastUtil;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class ReciteTransferActivity extends ThemedActivity {

    private static String MODE_KEY = "INTENT_DATA_RECITE_MODE";

    /**
     * Mode values carried in the launch Intent. openRecite only compares against defaultMode, so
     * any other value, altMode included, selects the plan-based config.
     */
    public static int defaultMode = 0;

    public static int altMode = 1;

    private int mode;

    private ProgressBar progressBar;
    private Subscriber<Integer> progressObserver;
    private Subscriber<Object> delayObserver;

    public static void start(Activity activity, int mode) {
        Intent intent = new Intent(activity, ReciteTransferActivity.class);
        intent.putExtra(MODE_KEY, mode);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_transfer);
        readMode();
        setupViews();
        startDelayedLoad();
    }

    @Override
    protected void onDestroy() {
        releaseSubscriptions();
        super.onDestroy();
    }

    /**
     * Emits once after blocking the subscribing thread for 1.5 seconds. The emitted value is the
     * measured elapsed milliseconds, which the subscriber ignores.
     */
    private Observable<Long> createDelayObservable() {
        return Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                long start = System.currentTimeMillis();
                SystemClock.sleep(1500);
                subscriber.onNext(System.currentTimeMillis() - start);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Shows the promo image and, when it has a link, a clickable link view. With no promo, or in
     * night mode, it returns early and the image and link views keep their layout state.
     */
    private void showAd() {
        final TransferAd ad = TransferAdManager.getAd(this);
        if (ad == null || ThemeManager.isNightMode(this)) {
            return;
        }
        ImageView adView = findViewById(R.id.review_transfer_img_image);
        ImageLoader.load2(this, adView, ad.getImage());
        View linkView = findViewById(R.id.review_transfer_txt_link);
        if (TextUtils.isEmpty(ad.getLink())) {
            linkView.setVisibility(View.GONE);
        } else {
            linkView.setVisibility(View.VISIBLE);
            linkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops both streams first so the delayed openRecite cannot fire after the
                    // user has left through the link.
                    releaseSubscriptions();
                    LinkOpener.openLink(ReciteTransferActivity.this, ad.getLink());
                    finish();
                }
            });
        }
    }

    private void readMode() {
        // A missing extra falls back to defaultMode.
        mode = getIntent().getIntExtra(MODE_KEY, defaultMode);
    }

    private void startProgressAnimation() {
        progressBar = (ProgressBar) findViewById(R.id.review_transfer_progress_bar);
        Observable<Integer> observable = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // Emits 51 values, 0, 2, 4 up to 100, about 30 ms apart, so the bar fills in
                // roughly 1.5 seconds, close to the length of the delay.
                for (int i = 0; i <= 50; i++) {
                    SystemClock.sleep(30);
                    subscriber.onNext(i * 2);
                }
                subscriber.onCompleted();
            }
        });
        progressObserver = new Subscriber<Integer>() {
            @Override
            public void onNext(Integer value) {
                progressBar.setProgress(value);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        };
        observable
                .subscribeOn(Schedulers.io()) // 执行
                .observeOn(AndroidSchedulers.mainThread()) // 观察
                .subscribe(progressObserver);
    }

    private void setupViews() {
        showAd();
        startProgressAnimation();
    }

    private void startDelayedLoad() {
        delayObserver = new Subscriber<Object>() {
            @Override
            public void onNext(Object result) {
                openRecite();
            }

            // Shows the error's message as a toast only if it has one, then closes without opening
            // the recite screen.
            @Override
            public void onError(Throwable e) {
                if (!TextUtils.isEmpty(e.getMessage())) {
                    ToastUtil.showToast(ReciteTransferActivity.this, e.getMessage());
                }
                finish();
            }

            @Override
            public void onCompleted() {

            }
        };
        createDelayObservable()
                .subscribeOn(Schedulers.io()) // 执行
                .observeOn(AndroidSchedulers.mainThread()) // 观察
                .subscribe(delayObserver);
    }

    /**
     * Opens the recite screen with a DefaultReciteConfig for defaultMode or a PlanReciteConfig
     * otherwise, then finishes so this screen is not returned to.
     */
    private void openRecite() {
        WordReciteActivity.startFromActivity(this, mode == defaultMode ? new DefaultReciteConfig()
                : new PlanReciteConfig());
        finish();
    }

    /**
     * Each subscriber is unsubscribed only if it exists and is still subscribed, so calling this
     * from both the link handler and onDestroy is harmless.
     */
    private void releaseSubscriptions() {
        if (delayObserver != null && !delayObserver.isUnsubscribed()) {
            delayObserver.unsubscribe();
        }
        if (progressObserver != null && !progressObserver.isUnsubscribed()) {
            progressObserver.unsubscribe();
        }
    }
}
