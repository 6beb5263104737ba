/*
 * Plays the spoken audio of a word's example sentence for VIP users. The file comes from the first
 * of three sources that yields a path: the saved voice folder, the temporary folder, then a
 * download into the temporary folder. Both folders and the file name depend on the chosen speaker
 * and rate, so changing either setting looks up and fetches a different file. Only one request is
 * live at a time, because each new call and release unsubscribe the previous subscriber held in a
 * static field. Paths are played through AudioPlayer on the main thread, and failures are shown as
 * a toast.
 */
package com.selverel.cookbook.module.word.common;

import android.content.Context;
import android.text.TextUtils;

import com.selverel.cookbook.common.utils.AppStorageDirs;
import com.selverel.cookbook.common.utils.AudioPlayer;
import com.selverel.cookbook.common.view.dialog.VipDialogHelper;
import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.module.word.entity.Example;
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

public class ExampleVoiceDownloader {

    /**
     * Static, so one listener is shared by every caller; release clears it.
     */
    private static ExampleVoiceListener listener;
    /**
     * Subscriber of the latest request; unsubscribing it keeps its result from reaching the
     * player.
     */
    private static Subscriber<String> pendingRequest;

    /**
     * The VIP check runs before the null check, so a non-VIP user sees the VIP dialog even when
     * the word or example is null.
     */
    public static void playExampleVoice(final Context context, Word word, final Example example) {
        //Vip判断
        if (!AccountHelper.isVip(context)) {
            //弹出开通Vip窗口
            VipDialogHelper dialogHelper = new VipDialogHelper(context, 2);
            dialogHelper.show();
            return;
        }

        if (word == null || example == null) {
            ToastUtil.showToast(context, "该例句暂无发音~");
            return;
        }

        // Drops the previous request so an older clip cannot start playing after this one.
        cancelPending();

        String rateName = PrefUtils.getString2(context, "key_voice_speaker_name", "Takumi");
        String speakerRate = PrefUtils.getString2(context, "key_voice_rate", "medium");

        // With the defaults this is "Takumi_medium"; the cache file name is the MD5 of the example
        // id followed by this string.
        final String rateCacheName = rateName + "_" + speakerRate;

        // Emits the saved file's path if it is a readable regular file and then completes; with no
        // file it completes empty, so concat moves on to the next source.
        Observable<String> cacheData = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                //查询本地是否有音频文件
                File cacheFile = new File(
                        AppStorageDirs.getVoiceExampleDir(context, word.getWordbookId(), rateCacheName),
                        Md5Util.md5(example.getExId() + rateCacheName));
                if (cacheFile.exists() && cacheFile.isFile() && cacheFile.canRead()) {
                    String data = cacheFile.getAbsolutePath();
                    subscriber.onNext(data);
                }
                subscriber.onCompleted();
            }
        });

        // Same check in the temporary folder, where downloads are written.
        Observable<String> cacheTempData = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                //查询本地是否有音频文件
                File cacheFile = new File(
                        AppStorageDirs.getVoiceTempExampleDir(context, word.getWordbookId(), rateCacheName),
                        Md5Util.md5(example.getExId() + rateCacheName));
                if (cacheFile.exists() && cacheFile.isFile() && cacheFile.canRead()) {
                    String data = cacheFile.getAbsolutePath();
                    subscriber.onNext(data);
                }
                subscriber.onCompleted();
            }
        });

        // Downloads go to the temporary folder under the same MD5 name, so the next play of this
        // example is found by cacheTempData.
        File tmpDir = AppStorageDirs.getVoiceTempExampleDir(context, word.getWordbookId(), rateCacheName);
        //下载发音
        final MyUser cacheUser = AccountHelper.getUser(context);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + cacheUser.getSessionToken());
        // The request path is built from the speaker name, rate, example id, user object id and
        // wordbook id.
        Observable<String> download = FileDownloader.download(ApiUrls.voiceGet + "/" + rateName + "/example/" +  speakerRate + "/" + example.getExId() + "/" + cacheUser.getObjectId() + "/" + word.getWordbookId(), headers, tmpDir, Md5Util.md5(example.getExId() + rateCacheName));

        // concat subscribes to each source only after the previous one completes, and first keeps
        // the first path, so the download is reached only when both cache checks come back empty.
        // If no source emits, first signals an error, which onError reports as a failed download.
        Observable.concat(cacheData, cacheTempData, download)
                .first()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pendingRequest = new Subscriber<String>() {
                    @Override
                    public void onNext(String data) {
                        // An empty path from the downloader counts as a failure.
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
                        ToastUtil.showToast(context, "发音下载失败，请重试~");
                    }
                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * Call when the screen goes away: cancels any pending request and drops the listener.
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
     * Has no effect when no request is pending or the request has already ended.
     */
    public static void cancelPending() {
        if (pendingRequest != null && !pendingRequest.isUnsubscribed()) {
            pendingRequest.unsubscribe();
            pendingRequest = null;
        }
    }

    /**
     * Told just before a clip starts playing.
     */
    public interface ExampleVoiceListener {
        void onStart();
    }
}
