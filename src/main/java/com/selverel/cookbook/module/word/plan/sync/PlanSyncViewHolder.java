/*
 * One row of the plan sync list, showing a plan's word book name and last sync time. Its upload
 * button, after confirmation, pushes local records through RecitePlanSync. Its download button
 * branches on whether the book's words are already stored. If they are, it confirms and then pulls
 * the plan's records. If they are not, it downloads the book's word file, and an RxJava chain
 * decrypts and parses it on an I/O thread before saving the words. setData must run before any
 * click, because every action reads plan.
 */
package com.selverel.cookbook.module.word.plan.sync;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.module.word.common.DownloadCallback;
import com.selverel.cookbook.module.word.common.GsonResult;
import com.selverel.cookbook.module.word.entity.RecitePlan;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.recite.data.RecitePlanSync;
import com.selverel.cookbook.recite.data.ReciteWordManager;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.common.view.MyProgressDialog;

import app.account.AccountHelper;
import app.net.AesCipher;
import app.net.ApiResult;
import app.net.ResultCallback;
import app.util.DateFormatUtil;
import app.util.FileUtil;
import app.util.ToastUtil;

import com.google.gson.JsonElement;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.exception.FileDownloadHttpException;

import rx.Subscriber;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class PlanSyncViewHolder extends BaseViewHolder<RecitePlan>
        implements View.OnClickListener {

    private final TextView wordBookNameView;

    private final TextView syncTimeView;

    /**
     * Set by setData. Because holders are reused, it always refers to the row currently shown.
     */
    private RecitePlan plan;

    /**
     * Shared by downloadWordBookFile and saveWordBookData. It stays open from the download start
     * until the save finishes or any error occurs.
     */
    private MaterialDialog progressDialog;

    /**
     * Receives the result of the save step on the main thread.
     */
    private Subscriber<Boolean> downloadSubscriber;

    PlanSyncViewHolder(View itemView) {
        super(itemView);

        wordBookNameView = (TextView) itemView.findViewById(R.id.item_plan_sync_txt_wordbook_name);
        syncTimeView = (TextView) itemView.findViewById(R.id.item_plan_sync_txt_sync_time);

        itemView.findViewById(R.id.item_plan_sync_txt_upload).setOnClickListener(this);
        itemView.findViewById(R.id.item_plan_sync_txt_download).setOnClickListener(this);
    }

    /**
     * 二次确认
     */
    private void showDownloadConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("温馨提示");
        // The positive action dismisses the dialog before starting the pull. The negative button
        // has no listener and only closes the dialog.
        builder.setPositiveButton("确认下载记录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                downloadRecords();
            }
        });
        builder.setNegativeButton("取消", null);
        builder.setMessage("下载的云端学习记录将覆盖本地的学习记录，请确保云端记录是你想要的学习记录哦~");
        builder.show();
    }

    /**
     * 二次确认
     */
    private void showUploadConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("温馨提示");
        // Same pattern as the download confirm, but it starts the upload of local records.
        builder.setPositiveButton("确认上传记录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                uploadRecords();
            }
        });
        builder.setNegativeButton("取消", null);
        builder.setMessage("上传的本地学习记录将会覆盖云端的学习记录，请确保本地记录是你最新的学习记录哦~");
        builder.show();
    }

    /**
     * A word count above zero for this book id counts as downloaded. This works because
     * saveWordBookData tags each saved word with the book id.
     */
    private boolean isWordBookDownloaded() {
        ReciteWordManager manager = ReciteWordManager.getInstance();
        return manager.countWordsInBook(plan.getWordBookId()) > 0;
    }

    private void downloadRecords() {
        final MyProgressDialog dialog = new MyProgressDialog(getContext());
        dialog.setCancelable(false);
        dialog.setMessage("正在下载记录，请稍后...");
        dialog.show();
        // The progress dialog is non-cancelable, and both callbacks cancel it. Success leaves the
        // sync time label unchanged.
        RecitePlanSync.pullPlanData(getContext(), plan, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                dialog.cancel();
                ToastUtil.showToast(getContext(), "下载记录成功");
            }

            @Override
            public void onFailed(ApiResult result) {
                dialog.cancel();
                if (result != null) {
                    ToastUtil.showToast(getContext(), result.getMessage());
                }
            }
        });
    }

    private void downloadWordBookFile() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.cancelable(false);
        builder.title("温馨提示");
        builder.content("正在下载学习记录，请稍候~");
        // Determinate progress with a maximum of 100 and the numbers shown. Because autoDismiss is
        // off, the dialog closes only when the code dismisses it.
        builder.progress(false, 100, true);
        builder.autoDismiss(false);
        progressDialog = builder.show();


        final String wordBookId = plan.getWordBookId();
        MyUser user = AccountHelper.getUser(getContext());
        final File cacheDir = FileUtil.getCacheDir(getContext(), false);
        // The URL joins the user's object id and the book id, and the session token is sent as a
        // Bearer Authorization header.
        BaseDownloadTask task = FileDownloader.getImpl().create(ApiUrls.userWordAll + "/" + user.getObjectId() + "/" + wordBookId);
        task.addHeader("Authorization", "Bearer " + user.getSessionToken());
        // The file is named after the book id in the cache dir, so a later download of the same
        // book writes to the same path.
        task.setPath(cacheDir.getAbsolutePath() + File.separator + wordBookId);

        task.setListener(new DownloadCallback() {

            @Override
            protected void onProgress(int soFarBytes, int totalBytes) {
                // An unknown total would divide by zero, so progress moves only once the size is
                // positive. The long math avoids int overflow: 512 of 2048 bytes gives 100L * 512
                // / 2048 = 25.
                if (totalBytes > 0) {
                    progressDialog.setProgress((int) (100L * soFarBytes / totalBytes));
                }
            }

            @Override
            protected void onSuccess(String path) {
                // The dialog stays open while the file is parsed and saved, and it is dismissed by
                // the subscriber.
                progressDialog.setContent("正在写入缓存，请稍候~");
                saveWordBookData(path, wordBookId);
            }

            @Override
            protected void onError(Throwable th) {
                progressDialog.dismiss();
                if (th instanceof FileDownloadHttpException) {
                    int errorCode = ((FileDownloadHttpException) th).getCode();
                    // A 404 shows a message that the book is for members only. Other HTTP codes
                    // and non-HTTP errors show the generic network error.
                    if (errorCode == 404) {
                        ToastUtil.showToast(getContext(), "该单词本是会员专享的哦~");
                    } else {
                        ToastUtil.showToast(getContext(), getContext().getString(R.string.network_error));
                    }
                } else {
                    ToastUtil.showToast(getContext(), getContext().getString(R.string.network_error));
                }
            }
        });

        task.start();
    }

    /**
     * Books whose words are not stored yet go straight to the file download, with no confirm step
     * and no record pull.
     */
    private void onDownloadClicked() {
        if (!isWordBookDownloaded()) {
            downloadWordBookFile();
        } else {
            showDownloadConfirm();
        }
    }

    private void uploadRecords() {
        final MyProgressDialog dialog = new MyProgressDialog(getContext());
        dialog.setCancelable(false);
        dialog.setMessage("正在上传记录，请稍后...");
        dialog.show();
        RecitePlanSync.syncPlanRecords(getContext(), plan, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                dialog.cancel();
                // On success the label is set to the current time locally rather than being
                // reloaded from the server.
                syncTimeView.setText(DateFormatUtil.formatDateTime(System.currentTimeMillis()));
                ToastUtil.showToast(getContext(), "上传记录成功");
            }

            @Override
            public void onFailed(ApiResult result) {
                dialog.cancel();
                if (result != null) {
                    ToastUtil.showToast(getContext(), result.getMessage());
                }
            }
        });
    }

    /**
     * Turns the downloaded file into stored words. The file holds a Gson-mapped result whose data
     * field is AES-decrypted into a JSON object. The object's results entry is then parsed as an
     * array of words.
     */
    private void saveWordBookData(final String downloadPath, final String wordbookId) {
        downloadSubscriber = new Subscriber<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                progressDialog.dismiss();
                ToastUtil.showToast(getContext(), "下载学习记录成功~");
            }

            @Override
            public void onError(Throwable e) {
                progressDialog.dismiss();
                ToastUtil.showToast(getContext(), "保存单词数据出错了，请重试~");
            }

            @Override
            public void onCompleted() {

            }
        };

        // call runs on an I/O thread because of subscribeOn, and results are delivered on the main
        // thread, so the subscriber can update the dialog and show toasts.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    com.google.gson.Gson converter = new com.google.gson.Gson();
                    FileReader reader = new FileReader(downloadPath);
                    GsonResult result;
                    try {
                        // The reader is closed in finally whether the Gson parse succeeds or
                        // throws.
                        result = converter.fromJson(reader, GsonResult.class);
                    } finally {
                        try {
                            reader.close();
                        } catch (IOException ignored) {
                        }
                    }
                    String decryptResult = AesCipher.decrypt(result.getData());
                    JSONObject jsonObject = new JSONObject(decryptResult);
                    String data = jsonObject.optString("results");
                    List<Word> wordList = new ArrayList<>();
                    JsonElement element = new com.google.gson.JsonParser().parse(data);
                    for (JsonElement el : element.getAsJsonArray()) {
                        Word word = converter.fromJson(el, Word.class);
                        wordList.add(word);
                    }
                    // Tags each word with the book id, which is what isWordBookDownloaded counts
                    // on later.
                    for (Word word : wordList) {
                        word.setWordbookId(wordbookId);
                    }
                    ReciteWordManager wordManager = ReciteWordManager.getInstance();
                    wordManager.saveWords(wordList);

                    // The temporary file is deleted only after the words are saved. The catch path
                    // below deletes it too, so a failed save leaves no file behind.
                    File file = new File(downloadPath);
                    if (file.exists()) {
                        file.delete();
                    }

                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (FileNotFoundException | JSONException e) {
                    File file = new File(downloadPath);
                    if (file.exists()) {
                        file.delete();
                    }

                    subscriber.onError(new Throwable("保存单词数据出错了，请重试~"));
                }
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(downloadSubscriber);
    }

    @Override
    public void setData(RecitePlan plan) {
        this.plan = plan;
        wordBookNameView.setText(plan.getWordBookName());
        // A non-positive last sync time is shown as never synced.
        if (plan.getLastSyncTime() <= 0) {
            syncTimeView.setText("没有同步记录");
        } else {
            syncTimeView.setText(DateFormatUtil.formatDateTime(plan.getLastSyncTime()));
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Both buttons were given this listener in the constructor, so the view id alone decides
        // which action runs.
        switch (viewId) {
            case R.id.item_plan_sync_txt_upload:
                showUploadConfirm();
                break;
            case R.id.item_plan_sync_txt_download:
                onDownloadClicked();
                break;
            default:
                break;
        }
    }
}
