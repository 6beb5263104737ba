/*
 * Plays a word's pronunciation from the first of three sources that yields a file: the saved word
 * folder, the temporary folder, then a download into the temporary folder under the same name.
 * Speaker and rate settings choose the folders and the file name. A static subscriber keeps one
 * request live at a time, and both a new call and release cancel it. A static listener hears when
 * playback starts, when the temporary cache misses, and when the request fails. Unlike the example
 * player, this path has no VIP check.
 */
package com.selverel.cookbook.module.word.common;

import android.content.Context;
import android.text.TextUtils;

import com.selverel.cookbook.common.utils.AppStorageDirs;
import com.selverel.cookbook.common.utils.AudioPlayer;
import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.module.word.entity.Word;
import com.alsania.base.account.common.MyUser;

import app.account.AccountHelper;
import net.download.FileDownloader;
import app.util.Md5Util;
import app.util.ToastUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class WordVoiceDownloader {

    private static Subscriber<String> pendingRequest;
    private static WordVoiceListener listener;

    /**
     * A null word returns silently, without a toast.
     */
    public static void playWordVoice(final Context context, final Word word) {

        if (word == null) {
            return;
        }

        // Cancels the older request first so only the newest word is played.
        cancelPending();

        String rateName = PrefUtils.getString2(context, "key_voice_speaker_name", "Takumi");
        String speakerRate = PrefUtils.getString2(context, "key_voice_rate", "medium");

        // With the defaults this is "Takumi_medium"; the file name is the MD5 of the word id plus
        // this string, so each speaker and rate pair gets its own file.
        final String rateCacheName = rateName + "_" + speakerRate;

        // Emits the saved file's path when it is a readable regular file, and otherwise completes
        // empty so concat tries the next source.
        Observable<String> cacheData = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                //查询本地是否有音频文件
                File cacheFile = new File(
                        AppStorageDirs.getWordDir(context, word.getWordbookId(), rateCacheName),
                        Md5Util.md5(word.getWordId() + rateCacheName));
                if (cacheFile.exists() && cacheFile.isFile() && cacheFile.canRead()) {
                    String data = cacheFile.getAbsolutePath();
                    subscriber.onNext(data);
                }
                subscriber.onCompleted();
            }
        });

        // Checks the temporary folder, and a miss calls onMissing just before the download is
        // tried.
        Observable<String> cacheTempData = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                //查询本地是否有音频文件
                File cacheFile = new File(
                        AppStorageDirs.getTempWordDir(context, word.getWordbookId(), rateCacheName),
                        Md5Util.md5(word.getWordId() + rateCacheName));
                if (cacheFile.exists() && cacheFile.isFile() && cacheFile.canRead()) {
                    String data = cacheFile.getAbsolutePath();
                    subscriber.onNext(data);
                } else {
                    //没找到本地文件
                    if (WordVoiceDownloader.listener != null) {
                        WordVoiceDownloader.listener.onMissing();
                    }
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());

        // Uses the same folder and MD5 name as cacheTempData, so a downloaded file is found there
        // next time.
        File tmpDir = AppStorageDirs.getTempWordDir(context, word.getWordbookId(), rateCacheName);
        //下载发音
        final MyUser cacheUser = AccountHelper.getUser(context);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + cacheUser.getSessionToken());
        Observable<String> download = FileDownloader.download(ApiUrls.voiceGet + "/" + rateName + "/word/" +  speakerRate + "/" + word.getWordId() + "/" + cacheUser.getObjectId() + "/" + word.getWordbookId(), headers, tmpDir, Md5Util.md5(word.getWordId() + rateCacheName));

        // concat subscribes to the next source only after the previous one completes empty, and
        // first keeps the first path. If there is no path at all, first signals an error, which
        // reaches onError.
        Observable.concat(cacheData, cacheTempData, download)
                .first()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pendingRequest = new Subscriber<String>() {
                    @Override
                    public void onNext(String data) {
                        // An empty path shows the failure toast, while listener.onFailure is
                        // called only from onError.
                        if (TextUtils.isEmpty(data)) {
                            ToastUtil.showToast(context, "发音下载失败，请重试~");
                        } else {
                            if (listener != null) {
                                listener.onStart();
                            }
                            AudioPlayer.getInstance().play(data);
                        }
                    }
                    @Override
                    public void onError(Throwable error) {
                        // The listener learns of the failure before the toast is shown.
                        if (listener != null) {
                            listener.onFailure();
                        }
                        ToastUtil.showToast(context, "发音下载失败，请重试~ ");
                    }
                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * Cancels a pending request and drops the listener; call it when the screen using this class
     * goes away.
     */
    public static void release() {
        if (pendingRequest != null && !pendingRequest.isUnsubscribed()) {
            pendingRequest.unsubscribe();
            pendingRequest = null;
        }

        if (listener != null) {
            listener = null;
        }
    }

    /**
     * Has no effect when nothing is pending or the request has already ended.
     */
    public static void cancelPending() {
        if (pendingRequest != null && !pendingRequest.isUnsubscribed()) {
            pendingRequest.unsubscribe();
            pendingRequest = null;
        }
    }

    /**
     * Every callback arrives on the main thread: onStart before playback, onMissing on a
     * temporary-cache miss, and onFailure on error.
     */
    public interface WordVoiceListener {
        void onStart();

        void onFailure();

        void onMissing();
    }
}
