/*
 * Edits a lyric's song title and singer, can attach an audio file, and then saves the record to
 * the server. Picking a song in SongActivity fills the fields and sets mSelectedSong. Submit
 * validates both fields. With a song picked, it fetches upload parameters from the sign endpoint
 * and uploads the file on a background thread. The upload callbacks are relayed as Messages to
 * handler, which stores the resulting path in lyricsUrl before saving. Without a song it saves at
 * once, and on success the mutated Lyrics2 goes back to the caller with RESULT_OK.
 */
package com.selverel.cookbook.module.lyrics.edit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.module.lyrics.Lyrics2;
import com.selverel.cookbook.module.lyrics.edit.audio.CosUploader;
import com.selverel.cookbook.module.lyrics.edit.audio.SongActivity;
import com.selverel.cookbook.module.lyrics.edit.audio.SongEntity;
import com.kakajapan.word.R;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.common.view.MyProgressDialog;
import com.alsania.base.upload.TencentCosParams;

import app.ThemedActivity;
import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;
import app.net.ServerUrl;
import app.util.ToastUtil;

import callback.RequestCallback;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 修改歌词信息页面
 */
public class LyricsInfoEditActivity extends ThemedActivity implements View.OnClickListener {

    /**
     * Entity read from the intent; it is edited in place and returned as the result.
     */
    private Lyrics2 lyrics;
    /**
     * Null until a song is picked; whether it is set decides if submit uploads audio first.
     */
    private SongEntity mSelectedSong;
    private EditText edt_input_song;
    private EditText edt_input_singer;
    /**
     * This text view doubles as a button that opens the song picker.
     */
    private TextView tv_save_link;

    /**
     * Set only by startUpload and never cleared. saveLyricInfo uses a non-null value to tell that
     * it runs after an upload, and then reuses this dialog instead of showing its own.
     */
    private MaterialDialog uploading_dialog;

    /**
     * Uses request code 10086; the caller gets the entity under result_key_lyrics_info_entity.
     */
    public static void start2(Activity activity, Lyrics2 lyricsEntity) {
        Intent intent = new Intent(activity, LyricsInfoEditActivity.class);
        intent.putExtra("intent_key_lyrics_info_entity", lyricsEntity);
        activity.startActivityForResult(intent, 10086);
    }

    /**
     * Runs on handler's thread. It removes every "http" from access_url, then removes the media
     * host string with its "http" likewise removed, stores the result as lyricsUrl and goes on to
     * the save.
     */
    private void handleUploadResult(Message msg) {
        PutObjectResult putObjectResult = (PutObjectResult) msg.obj;
        lyrics.setLyricsUrl(putObjectResult.access_url.replace("http", "")
                .replace(ServerUrl.of("http://media-bucket.files.example").replace("http", ""), ""));
        saveLyricInfo();
    }

    /**
     * The listener touches no views. It only posts Messages to handler: what 10 carries the
     * PutObjectResult, 11 signals failure, and 12 carries a whole percent in arg1.
     */
    private void uploadFile(TencentCosParams cosParams) {
        IUploadTaskListener listener = new IUploadTaskListener() {
            @Override
            public void onSuccess(COSRequest request, COSResult result) {
                Message msg = null;
                // Any other result type counts as a failure.
                if (result instanceof PutObjectResult) {
                    PutObjectResult putObjectResult = (PutObjectResult) result;
                    msg = Message.obtain();
                    msg.what = 10;
                    msg.obj = putObjectResult;
                } else {
                    msg = Message.obtain();
                    msg.what = 11;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(COSRequest request, COSResult result) {
                Message msg = Message.obtain();
                msg.what = 11;
                handler.sendMessage(msg);
            }

            @Override
            public void onProgress(COSRequest request, long currentValue, long totalValue) {
                // Guards against dividing by zero. The percent is truncated, so 512 of 2048 bytes
                // gives 25, and 0% is never posted.
                if (totalValue > 0) {
                    int percent = (int) (currentValue * 100 / totalValue);
                    if (percent > 0) {
                        Message msg = Message.obtain();
                        msg.what = 12;
                        msg.arg1 = percent;
                        handler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onCancel(COSRequest request, COSResult result) {

            }
        };

        // The upload runs on a new thread. A missing file, or a path that is not a regular file,
        // closes the upload dialog and nothing is saved.
        final File uploadFile = new File(mSelectedSong.getFileUrl());
        if (uploadFile.exists() && uploadFile.isFile()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CosUploader.uploadFile(LyricsInfoEditActivity.this, uploadFile, cosParams, listener);
                }
            }).start();
        } else {
            ToastUtil.showToast(this, "文件不存在或已删除，请重试～");
            uploading_dialog.dismiss();
        }
    }

    /**
     * setProgress takes values from 0 to 100, which match the maximum set in startUpload.
     */
    private void updateProgress(int progress) {
        if (uploading_dialog != null) {
            uploading_dialog.setProgress(progress);
        }
    }

    /**
     * Created while the activity is constructed, so messages are handled on that thread and may
     * update views there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10:
                    handleUploadResult(msg);
                    break;
                // A failure closes the upload dialog without saving; mSelectedSong stays set, so
                // the next submit tries the upload again.
                case 11:
                    ToastUtil.showToast(LyricsInfoEditActivity.this, "文件上传出错了，请重试～");
                    uploading_dialog.dismiss();
                    break;
                case 12:
                    updateProgress(msg.arg1);
                    break;
            }
        }
    };

    private void showLegacyNotice() {
        ToastUtil.showToast(this, "请使用新版日语学习APP使用歌词功能～");
    }

    private boolean loadLyricsFromIntent() {
        Serializable serializable = getIntent().getSerializableExtra("intent_key_lyrics_info_entity");
        if (serializable instanceof Lyrics2) {
            lyrics = (Lyrics2) serializable;
            return true;
        }
        return false;
    }

    /**
     * Starts the upload path. It shows a non-cancelable progress dialog with a maximum of 100,
     * then asks the sign endpoint for upload parameters. Success hands them to uploadFile, and an
     * error closes the dialog.
     */
    private void startUpload() {
        // An empty path stops here, before any dialog is shown.
        if (TextUtils.isEmpty(mSelectedSong.getFileUrl())) {
            ToastUtil.showToast(this, "文件不存在或已删除，请重试～");
            return;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.cancelable(false);
        builder.title("温馨提示");
        builder.content("正在上传歌曲，取决于您的网速，可能较慢，请耐心等候~");
        builder.progress(false, 100, true);
        builder.autoDismiss(false);
        uploading_dialog = builder.show();

        Map<String, String> headers = new HashMap<>();
        MyUser user = AccountHelper.getUser((Context) this);
        headers.put("Authorization", "Bearer " + user.getSessionToken());
        ApiClient<TencentCosParams> requestApi = new ApiClient<>();
        // Each call puts a fresh random UUID and the user's objectId in the request path.
        requestApi.requestObject(ApiUrls.uploadSign
                + "/kakajapan/music/" + UUID.randomUUID() + "/" + user.getObjectId(), headers, null,
                TencentCosParams.class)
                .subscribe(new RequestCallback<TencentCosParams>() {
                    @Override
                    public void onSuccess(TencentCosParams data) {
                        uploadFile(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        uploading_dialog.dismiss();
                        ToastUtil.showToast(LyricsInfoEditActivity.this, "文件上传出错了，请重试～");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void bindViews() {
        edt_input_song = findViewById(R.id.lyrics_info_edit_edt_song);
        edt_input_singer = findViewById(R.id.lyrics_info_edit_edt_singer);
        tv_save_link = findViewById(R.id.lyrics_info_edit_edt_link);

        if (!TextUtils.isEmpty(lyrics.getSong())) {
            edt_input_song.setText(lyrics.getSong());
            edt_input_song.setSelection(edt_input_song.getText().length());
        }
        if (!TextUtils.isEmpty(lyrics.getSinger())) {
            edt_input_singer.setText(lyrics.getSinger());
            edt_input_singer.setSelection(edt_input_singer.getText().length());
        }
        if (!TextUtils.isEmpty(lyrics.getLyricsUrl()) && !lyrics.getLyricsUrl().startsWith("https://")) {
            tv_save_link.setText("已上传歌曲");
        }

        findViewById(R.id.lyrics_info_edit_btn_upload).setOnClickListener(this);
        tv_save_link.setOnClickListener(this);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.lyrics_info_edit_layout_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        setupToolbar();
        bindViews();
    }

    /**
     * Copies both fields into lyrics before checking them, so the entity holds the typed text even
     * when a check fails.
     */
    private void submit() {
        lyrics.setSong(edt_input_song.getText().toString());
        lyrics.setSinger(edt_input_singer.getText().toString());
        if (TextUtils.isEmpty(lyrics.getSong())) {
            ToastUtil.showToast(this, "请输入歌词名称~");
            return;
        }
        if (TextUtils.isEmpty(lyrics.getSinger())) {
            ToastUtil.showToast(this, "请输入歌手名字~");
            return;
        }

        // With a song picked, the save waits until the upload succeeds. Otherwise it runs now and
        // lyricsUrl keeps its current value.
        if (mSelectedSong != null) {
            startUpload();
        } else {
            saveLyricInfo();
        }
    }

    /**
     * Shows its own progress dialog only when no upload dialog exists; after an upload, the upload
     * dialog stays open until the save ends. Song and singer are sent as they are, since submit
     * already rejected empty values. Other optional fields send null or empty as an empty string.
     */
    private void saveLyricInfo() {
        MyProgressDialog myProgressDialog = null;
        if (uploading_dialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog.setMessage(TextUtils.isEmpty(lyrics.getObjectId())
                    ? "歌词上传中，请稍等..."
                    : "歌词信息修改中，请稍后...");
            myProgressDialog.setCancelable(false);
            myProgressDialog.show();
        }

        MyUser user = AccountHelper.getUser((Context) this);

        Map<String, String> params = new HashMap<>();
        params.put("userId", user.getObjectId());
        params.put("objectId", TextUtils.isEmpty(lyrics.getObjectId())
                ? ""
                : lyrics.getObjectId());
        params.put("song", lyrics.getSong());
        params.put("singer", lyrics.getSinger());
        params.put("lyricist",
                TextUtils.isEmpty(lyrics.getLyricist())
                        ? ""
                        : lyrics.getLyricist());
        params.put("composer",
                TextUtils.isEmpty(lyrics.getComposer())
                        ? ""
                        : lyrics.getComposer());
        params.put("album",
                TextUtils.isEmpty(lyrics.getAlbum())
                        ? ""
                        : lyrics.getAlbum());
        params.put("cover",
                TextUtils.isEmpty(lyrics.getCover())
                        ? ""
                        : lyrics.getCover());


        String lyric = lyrics.getLyric();
        String lyricSplit = lyrics.getLyricSplit();
        String lyricKana = lyrics.getLyricKana();
        // Requires all three lyric strings to be non-empty with the same number of '-' pieces:
        // "A-B" with "a-b" passes, "A-B" with "a" fails. On failure it closes whichever dialogs
        // exist.
        if (TextUtils.isEmpty(lyric)
                || TextUtils.isEmpty(lyricSplit)
                || TextUtils.isEmpty(lyricKana)
                || lyricSplit.split("-").length != lyricKana.split("-").length
                ) {
            ToastUtil.showToast(this, "请输入正确的歌词~");
            if (myProgressDialog != null) {
                myProgressDialog.dismiss();
            }
            if (uploading_dialog != null) {
                uploading_dialog.dismiss();
            }
            return;
        }

        params.put("lyric", lyric);
        params.put("lyricSplit", lyricSplit);
        params.put("lyricKana", lyricKana);
        params.put("lyricsUrl",
                TextUtils.isEmpty(lyrics.getLyricsUrl())
                        ? ""
                        : lyrics.getLyricsUrl());
        params.put("state",
                String.valueOf(lyrics.getState()));

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());
        // Effectively-final copy for the anonymous callback; it is null when the upload dialog is
        // in use.
        MyProgressDialog finalMyProgressDialog = myProgressDialog;
        ApiClient.postJson(ApiUrls.vipLyricsUploadAdd + "/" + user.getObjectId(),
                headers, params, new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        if (isFinishing()) {
                            return;
                        }
                        if (finalMyProgressDialog != null) {
                            finalMyProgressDialog.dismiss();
                        }
                        if (uploading_dialog != null) {
                            uploading_dialog.dismiss();
                        }
                        ToastUtil.showToast(LyricsInfoEditActivity.this, "上传成功了~");

                        Intent data = new Intent();
                        data.putExtra("result_key_lyrics_info_entity", lyrics);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void onFailed(ApiResult apiResult) {
                        if (isFinishing()) {
                            return;
                        }
                        if (finalMyProgressDialog != null) {
                            finalMyProgressDialog.dismiss();
                        }
                        if (uploading_dialog != null) {
                            uploading_dialog.dismiss();
                        }
                        ToastUtil.showToast(LyricsInfoEditActivity.this,
                                apiResult.getMessage());
                    }
                });
    }

    /**
     * Accepts only a result for request code 10001 that carries a SongEntity under
     * return_data_lyrics_song. It replaces any earlier pick and overwrites the song and singer
     * fields with the song's title and singer.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001
                && resultCode == RESULT_OK
                && data != null
                && data.getExtras() != null) {
            Serializable serializable = data.getExtras().getSerializable("return_data_lyrics_song");
            if (serializable instanceof SongEntity) {
                mSelectedSong = (SongEntity) serializable;
                tv_save_link.setText(mSelectedSong.getTitle());
                edt_input_song.setText(mSelectedSong.getTitle());
                edt_input_song.setSelection(mSelectedSong.getTitle().length());
                edt_input_singer.setText(mSelectedSong.getSinger());
            }
        }
    }

    /**
     * The upload button submits, and the link text view opens the song picker for request code
     * 10001.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyrics_info_edit_btn_upload:
                submit();
                break;
            case R.id.lyrics_info_edit_edt_link:
                startActivityForResult(new Intent(this, SongActivity.class), 10001);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics_info_edit);

        // Finishing early when no valid entity arrived keeps bindViews from reading a null lyrics.
        if (!loadLyricsFromIntent()) {
            finish();
            return;
        }

        initViews();
    }
}
