/*
 * Downloads a word book's offline voice pack and unzips it, driving a single progress dialog
 * through three stages. downloadOfflinePack shows the dialog and asks the API for the pack's URL.
 * On success startDownload fetches the zip with FileDownloader into a folder named after the
 * chosen speaker and rate, and its completed callback calls unzipPack, which extracts the files on
 * an io thread and reports on the main thread. The cancelled and unzipping flags are shared by the
 * cancel button and the callbacks, so an instance holds the state of one download at a time, and
 * each downloadOfflinePack call resets them.
 */
package com.selverel.cookbook.recite.data;

import android.content.Context;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selverel.cookbook.common.utils.AppStorageDirs;
import com.selverel.cookbook.module.word.entity.WordBook;
import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.config.FileUrls;
import com.selverel.cookbook.config.PrefUtils;
import com.alsania.base.account.common.MyUser;

import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;
import app.util.ToastUtil;
import app.util.ZipUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 单词声音资源包获取
 */

public class VoicePackDownloader {
    /**
     * Created in downloadOfflinePack and used by every later stage; each stage dismisses it when
     * it ends or fails.
     */
    private MaterialDialog progressDialog;
    /**
     * Assigned just before the task starts, so that the cancel button can pause a running
     * download.
     */
    private BaseDownloadTask downloadTask;
    /**
     * Set by the cancel button; the URL callbacks do nothing once it is true.
     */
    private boolean cancelled;
    /**
     * True while extraction runs; during that time the cancel button does not close the dialog.
     */
    private boolean unzipping;

    /**
     * Looks for the zip, named by bookId, in the download folder for the current speaker and rate,
     * e.g. Takumi_medium with the default preferences. A directory with that name also counts as
     * missing.
     */
    public static boolean isPackMissing(Context context, String bookId) {
        String subDirName = PrefUtils.getString2(context, "key_voice_speaker_name", "Takumi")
                + "_" + PrefUtils.getString2(context, "key_voice_rate", "medium");
        File zipFile = new File(AppStorageDirs.getDownloadDir(context, subDirName), bookId);
        return !zipFile.exists() || !zipFile.isFile();
    }

    public void downloadOfflinePack(final Context context, final String packId) {
        cancelled = false;
        unzipping = false;
        // Not cancelable and not auto-dismissed, so the dialog closes only through the cancel
        // handler or the stage callbacks.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.cancelable(false);
        builder.title("温馨提示");
        builder.content("正在获取离线资源包下载地址...");
        // A determinate bar with a maximum of 100, which the progress callbacks fill as a
        // percentage.
        builder.progress(false, 100, true);
        builder.negativeText("取消");
        builder.autoDismiss(false);
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                cancelled = true;
                // During extraction the button only shows a toast and leaves the dialog open,
                // while cancelled stays true.
                if (unzipping) {
                    ToastUtil.showToast(context, "资源包解压中，请稍后...");
                    return;
                }
                // A running transfer is paused before the dialog closes.
                if (downloadTask != null && downloadTask.isRunning()) {
                    downloadTask.pause();
                }
                progressDialog.dismiss();
            }
        });
        progressDialog = builder.show();

        fetchDownloadUrl(context, packId);
    }

    private void fetchDownloadUrl(final Context context, final String packId) {
        MyUser user = AccountHelper.getUser(context);
        Map<String, String> headers = new HashMap<>();
        // The session token is sent in a Bearer Authorization header, and the user's objectId
        // becomes part of the request path.
        headers.put("Authorization", "Bearer " + user.getSessionToken());
        ApiClient.postJson(ApiUrls.vipWordbook + "/" + packId + "/" + user.getObjectId(),
                headers, null, new ResultCallback<WordBook>() {
                    @Override
                    public void onSuccess(WordBook result) {
                        // A reply that arrives after the user cancelled is ignored, because the
                        // dialog is already closed.
                        if (cancelled) {
                            return;
                        }
                        if (result != null && !TextUtils.isEmpty(result.getDownloadUrl())) {
                            // offlineSize is shown in MB with two decimals, rounded half up; e.g.
                            // 5242880 divided by 1048576 gives 5.00.
                            progressDialog.setContent("资源包约" + new BigDecimal(result.getOfflineSize()).divide(new BigDecimal(1024 * 1024), 2, BigDecimal.ROUND_HALF_UP) + "MB，正在下载中...");
                            startDownload(context, packId, result.getDownloadUrl());
                        } else {
                            ToastUtil.showToast(context, "我们即将提供离线包下载，请等等哦~");
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailed(ApiResult result) {
                        if (cancelled) {
                            return;
                        }
                        if (result != null) {
                            ToastUtil.showToast(context, result.getMessage());
                        } else {
                            ToastUtil.showToast(context, "获取资源包下载地址失败了，请重试~");
                        }
                        progressDialog.dismiss();
                    }
                });
    }

    private void startDownload(final Context context, final String packId, String url) {
        // The returned URL is used as a path under baseUrl/voice/zip, inside the speaker-rate
        // folder when that name is non-empty, e.g. baseUrl/voice/zip/Takumi_medium followed by the
        // path.
        String url2 = url;
        String subDirName = PrefUtils.getString2(context, "key_voice_speaker_name", "Takumi")
                + "_" + PrefUtils.getString2(context, "key_voice_rate", "medium");
        if (TextUtils.isEmpty(subDirName)) {
            url2 = FileUrls.baseUrl + "/voice/zip" + url2;
        } else {
            url2 = FileUrls.baseUrl + "/voice/zip/" + subDirName + url2;
        }
        BaseDownloadTask task = FileDownloader.getImpl().create(url2);
        // Saved under the same folder and bookId name that isPackMissing checks, so after a
        // finished download that check returns false.
        task.setPath(AppStorageDirs.getDownloadDir(context, subDirName).getAbsolutePath() + File.separator + packId);
        task.setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // The dialog stays open; unzipPack closes it when extraction reports.
                unzipPack(context, packId, task.getPath());
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // The guard avoids dividing by a zero total; 100L keeps the product in long range,
                // e.g. 30000000 of 60000000 bytes gives 50.
                if (totalBytes > 0) {
                    progressDialog.setProgress((int) (soFarBytes * 100L / totalBytes));
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // A paused transfer shows the percentage it reached, computed the same way as in
                // progress.
                if (totalBytes > 0) {
                    progressDialog.setProgress((int) (soFarBytes * 100L / totalBytes));
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                ToastUtil.showToast(context, "下载资源包失败了，请重试~");
                progressDialog.dismiss();
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                ToastUtil.showToast(context, "下载资源包失败了，请重试~");
                progressDialog.dismiss();
            }
        });
        downloadTask = task;
        task.start();
    }

    private void unzipPack(final Context context, final String bookId, final String zipPath) {
        // Set before the background work starts, so the cancel button sees it at once.
        unzipping = true;
        progressDialog.setContent("资源包解压中，请稍后...");
        // Extraction runs on an io thread and its result arrives on the main thread, where the
        // dialog and toasts can be updated.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    String subDirName = PrefUtils.getString2(context, "key_voice_speaker_name", "Takumi")
                            + "_" + PrefUtils.getString2(context, "key_voice_rate", "medium");
                    // The files are extracted into the word voice folder for this bookId and
                    // speaker, where WordVoiceDownloader looks first. The zip stays at zipPath.
                    ZipUtil.unzip(zipPath,
                            AppStorageDirs.getWordDir(context, bookId, subDirName).getAbsolutePath());
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // A failure is reported as false, so the user sees the extraction-failed
                    // toast.
                    subscriber.onNext(false);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onNext(Boolean success) {
                // Cleared first, so the cancel button no longer refuses to close the dialog.
                unzipping = false;
                if (success) {
                    progressDialog.setProgress(100);
                    ToastUtil.showToast(context, "离线资源包解压成功~");
                } else {
                    ToastUtil.showToast(context, "离线资源包解压失败了~");
                }
                progressDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                // Reached if the stream fails instead of emitting a result; it shows a toast and
                // closes the dialog, as onNext does.
                ToastUtil.showToast(context, "解压失败了~");
                progressDialog.dismiss();
            }

            @Override
            public void onCompleted() {

            }
        });

    }
}
