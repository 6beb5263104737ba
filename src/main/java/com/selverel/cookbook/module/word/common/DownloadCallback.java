/*
 * Adapts FileDownloader's listener callbacks to three simpler ones: progress in bytes, success
 * with the file path, and error. Pending, paused and warn events are ignored, and a finished
 * download counts as success only after the file is checked on disk.
 */
package com.selverel.cookbook.module.word.common;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.io.File;

public abstract class DownloadCallback extends FileDownloadListener {

    protected abstract void onProgress(int progress, int total);
    protected abstract void onSuccess(String path);
    protected abstract void onError(Throwable e);


    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        // Download errors go straight to onError with the library's throwable.
        onError(e);
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Raw byte counts are passed as progress and total, so subclasses compute any percentage
        // themselves.
        onProgress(soFarBytes, totalBytes);
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        // Success is reported only if the file at the task path exists, is readable and not empty. Otherwise
        // the error callback fires.
        File file = new File(task.getPath());
        if (file.exists() && file.canRead() && file.length() > 0) {
            onSuccess(task.getPath());
        } else {
            onError(new Throwable("下载的文件出错了~"));
        }
    }

    @Override
    protected void warn(BaseDownloadTask task) {
    }
}
