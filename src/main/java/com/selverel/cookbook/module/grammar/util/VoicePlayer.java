/*
 * Plays pronunciation audio for a word or an example sentence. It looks first for a file cached on
 * disk and downloads the file only when it is missing. The bits of playPatterns choose a voice.
 * Together with the category and the stored rate, that voice sets both the cache folder and the
 * download path, so a downloaded file is found on the next call. Only the latest request is
 * tracked, in a static field, and each call cancels the previous one before starting.
 */
package com.selverel.cookbook.module.grammar.util;

import android.content.Context;
import android.text.TextUtils;

import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.common.utils.AppStorageDirs;
import com.selverel.cookbook.common.utils.AudioPlayer;

import app.account.AccountHelper;
import app.net.ServerUrl;
import net.download.FileDownloader;
import app.util.Md5Util;
import app.util.ToastUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.File;

public class VoicePlayer {

    /**
     * Static, so one listener is shared by every call. It is notified in onNext just before a new
     * clip starts.
     */
    private static PlaybackListener playbackListener;
    /**
     * Subscriber of the most recent playVoice call, kept so stopVoice can cancel it.
     */
    private static Subscriber<String> pendingRequest;

    //playPatterns 发音模式
    public static void playVoice(Context context, String category, String text, int playPatterns) {
        // The VIP check comes before input checks, so non-VIP users see the VIP message even for
        // text with no audio.
        if (!AccountHelper.isVip(context)) {
            ToastUtil.showToast(context, "单词/例句发音是VIP会员功能，请先开通VIP会员后使用~");
            return;
        }

        // Only the word and example categories have audio. A playPatterns of zero or less means no
        // audio.
        if (TextUtils.isEmpty(category) || TextUtils.isEmpty(text) || playPatterns <= 0) {
            ToastUtil.showToast(context, "暂无发音~");
            return;
        } else if (!"word".equals(category) && !"example".equals(category)) {
            ToastUtil.showToast(context, "暂无发音~");
            return;
        }
        // Cancels any earlier lookup or download so its result cannot start playing after this
        // one.
        stopVoice();
        // The stored voice preference is the default. The flag checks below override it.
        String speaker = PrefUtils.getString2(context, "key_voice_speaker_name", "Takumi");
        String voiceRate = PrefUtils.getString2(context, "key_voice_rate", "medium");
        // The order of checks sets priority: bit 4, then 8, then 16, then 2. For example,
        // playPatterns 6 (bits 2 and 4) takes bit 4's voice, and playPatterns 1 keeps the stored
        // preference.
        if (Flags.hasFlag(playPatterns, 4)) {
            speaker = "Keita";
        } else if (Flags.hasFlag(playPatterns, 8)) {
            speaker = "Nanami";
        } else if (Flags.hasFlag(playPatterns, 16)) {
            speaker = "Takuma";
        } else if (Flags.hasFlag(playPatterns, 2)) {
            speaker = "Mizuki";
        }

        // An effectively final copy, so the anonymous OnSubscribe below can capture the voice
        // chosen above.
        String finalSpeaker = speaker;

        Observable<String> cacheObservable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                File dicExampleDir = AppStorageDirs.getVoiceDir(context, "dic", finalSpeaker, category, voiceRate);
                // The file name is the MD5 of the text, the same name download gets below, so
                // cache lookup and download refer to one file.
                File voiceFile = new File(dicExampleDir, Md5Util.md5(text));
                if (voiceFile.exists() && voiceFile.isFile() && voiceFile.canRead()) {
                    // Emits nothing when the file is missing, so concat moves on to the download.
                    subscriber.onNext(voiceFile.getAbsolutePath());
                }
                subscriber.onCompleted();
            }
        });
        File dir = AppStorageDirs.getVoiceDir(context, "dic", speaker, category, voiceRate);

        String voiceurl = ServerUrl.of("https://media-bucket.example/dic/voice/" + speaker + "/" + category + "/" + voiceRate + "/" + text);

        String md5 = Md5Util.md5(text);

        Observable<String> requestObservable = FileDownloader.download(voiceurl, null, dir, md5);

        pendingRequest = new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(context, "发音下载失败，请重试~");
            }

            @Override
            public void onNext(String path) {
                if (TextUtils.isEmpty(path)) {
                    ToastUtil.showToast(context, "发音下载失败，请重试~");
                } else {
                    if (playbackListener != null) {
                        playbackListener.onPlaybackFinished();
                    }
                    AudioPlayer.getInstance().play(path);
                }
            }
        };

        // concat subscribes to the download only after the cache lookup completes without a value,
        // and first takes the first path either source gives. If neither emits, first fails and
        // onError shows the failure toast. File checks and the download run on the IO scheduler,
        // and playback runs on the main thread.
        Observable.concat(cacheObservable, requestObservable)
                .first()
                .cache()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pendingRequest);
    }

    /**
     * Only unsubscribes the pending lookup or download and clears the field. It makes no call to
     * AudioPlayer, so a clip already playing is not stopped here.
     */
    public static void stopVoice() {
        if (pendingRequest != null && !pendingRequest.isUnsubscribed()) {
            pendingRequest.unsubscribe();
            pendingRequest = null;
        }
    }

    public interface PlaybackListener {
        void onPlaybackFinished();
    }
}
