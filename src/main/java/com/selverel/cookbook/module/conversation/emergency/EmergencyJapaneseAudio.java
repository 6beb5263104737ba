/*
 * Plays one phrase's audio, reading the file from local storage when present and otherwise
 * downloading it with the signed-in user's session token. A single static subscriber tracks the
 * request in flight, so a new playSentence call or a cancel drops the previous one before it can
 * play. Lookup and download run on the io scheduler, and the result arrives on the main thread to
 * be played or reported with a toast.
 */
package com.selverel.cookbook.module.conversation.emergency;

import android.content.Context;
import android.text.TextUtils;

import app.account.AccountHelper;
import app.util.ToastUtil;
import net.download.FileDownloader;

import com.selverel.cookbook.common.utils.AppStorageDirs;
import com.selverel.cookbook.common.utils.AudioPlayer;
import com.selverel.cookbook.config.ApiUrls;
import com.alsania.base.account.common.MyUser;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class EmergencyJapaneseAudio {

    /**
     * Holds the most recent request's subscriber; the cancel methods act only while it is still
     * subscribed.
     */
    private static Subscriber<String> pendingDownload;

    public static void cancelPending() {
        if (pendingDownload != null && !pendingDownload.isUnsubscribed()) {
            pendingDownload.unsubscribe();
            pendingDownload = null;
        }
    }

    public static void playSentence(final Context context, final EmergencyJapanese item) {
        if (item == null) {
            return;
        }

        // Dropping the earlier request here keeps a slow download from an older tap from playing
        // over this one.
        clearPending();
        // Emits the local file path if the audio was already downloaded
        Observable<String> cache = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                File dir = AppStorageDirs.getEmergencyDir(context);
                // The file name is the sentence id, the same directory and name the download below
                // is given, so a finished download is found here on the next play.
                File file = new File(dir, item.getSentenceId());
                if (file.exists() && file.isFile() && file.canRead()) {
                    // Nothing is emitted when the file is missing or unreadable, leaving this
                    // stream empty so concat moves on to the download.
                    subscriber.onNext(file.getAbsolutePath());
                }
                subscriber.onCompleted();
            }
        });

        File dir = AppStorageDirs.getEmergencyDir(context);

        MyUser user = AccountHelper.getUser(context);
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + user.getSessionToken());

        Observable<String> download = FileDownloader
                .download(ApiUrls.voiceGet + "/Takumi/emergencyJapanese/medium/"
                        + item.getSentenceId() + "/" + user.getObjectId() + "/YOUR_APP_KEY", header, dir,
                        item.getSentenceId());

        pendingDownload = new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(context, "发音下载失败，请重试~ ");
            }

            @Override
            public void onNext(String s) {
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.showToast(context, "发音下载失败，请重试~");
                } else {
                    AudioPlayer.getInstance().play(s);
                }
            }
        };

        // Prefer the cached file and only download when there is none
        Observable.concat(cache, download).first().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(pendingDownload);
    }

    public static void clearPending() {
        if (pendingDownload != null && !pendingDownload.isUnsubscribed()) {
            pendingDownload.unsubscribe();
            pendingDownload = null;
        }
    }
}
