/*
 * Lets the user type Japanese lyrics, sends them to a server for conversion, and previews the
 * result with readings shown alongside the words. inPreview switches between two modes: edit mode
 * shows the input, and preview mode shows the converted lyrics and a romaji/kana switch whose
 * choice is saved through KanaTypeStore. The transform button converts first, and in preview it
 * opens the info editor with the result. The back arrow leaves preview before it leaves the
 * screen, and a RESULT_OK from a started activity closes this screen too.
 */
package com.selverel.cookbook.module.lyrics.transform;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import app.ThemedActivity;

import app.net.ObjectCallback;
import app.net.ServerUrl;

import app.util.KeyboardUtils;
import app.util.ToastUtil;

import com.selverel.cookbook.common.utils.view.KanaView2;
import com.selverel.cookbook.common.utils.view.SwitchView;
import com.selverel.cookbook.module.kana.util.KanaConverter;
import com.selverel.cookbook.module.lyrics.Lyrics2;
import com.selverel.cookbook.module.lyrics.edit.LyricsInfoEditActivity;
import com.selverel.cookbook.module.transform.kanji.KanjiTransformEntity;
import com.kakajapan.word.R;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.MediaType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 填词转换
 */

public class LyricsTransformActivity extends ThemedActivity implements View.OnClickListener {

    /**
     * Kept as a field because each mode change sets a new title.
     */
    private Toolbar toolbar;
    private KanaView2 kanaView;
    private EditText sourceEdit;
    private View clearView;
    private SwitchView switchView;
    private View detailLayout;
    private View editLayout;
    /**
     * The converted result. It is null until the first successful request, and each later success
     * replaces it.
     */
    private Lyrics2 lyrics;

    /**
     * Decides what the transform button and the back arrow do. Only showPreview sets it to true,
     * and only showEditMode sets it back to false.
     */
    private boolean inPreview = false;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LyricsTransformActivity.class));
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.lyrics_transform_toolbar);
        toolbar.setTitle("自制歌词");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
    }

    private void bindViews() {
        sourceEdit = findViewById(R.id.lyrics_transform_edt_src);
        clearView = findViewById(R.id.lyrics_transform_txt_clear);
        // The clear button shows only while the input holds text.
        sourceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    clearView.setVisibility(View.GONE);
                } else {
                    clearView.setVisibility(View.VISIBLE);
                }
            }
        });
        clearView.setOnClickListener(this);
        findViewById(R.id.lyrics_transform_txt_transform).setOnClickListener(this);

        editLayout = findViewById(R.id.lyrics_transform_layout_edit);
        detailLayout = findViewById(R.id.lyrics_transform_layout_detail);
        kanaView = findViewById(R.id.lyrics_transform_kanaview_lyric);
        switchView = findViewById(R.id.lyrics_transform_switch);
        switchView.setTabTexts("罗马音", "平假名");
        // Each tab saves its choice first, so the choice persists even before any lyrics exist.
        // The words are redrawn only when converted split text is present.
        switchView.setOnTabClickListener(new SwitchView.TabClickListener() {
            @Override
            public void onLeftTabClick() {
                KanaTypeStore.setKanaType(LyricsTransformActivity.this, KanaTypeStore.KANA_ROMAJI);
                // The romaji tab passes the kana through romanizeHyphenated with true as the last
                // argument. The kana tab passes the kana unchanged with false.
                if (lyrics != null && !TextUtils.isEmpty(lyrics.getLyricSplit())) {
                    kanaView.setKanaWordsWithHighlight(lyrics.getLyricSplit(),
                            KanaConverter.romanizeHyphenated(lyrics.getLyricKana()), null, true);
                }
            }

            @Override
            public void onRightTabClick() {
                KanaTypeStore
                        .setKanaType(LyricsTransformActivity.this, KanaTypeStore.KANA_ORIGIN);
                if (lyrics != null && !TextUtils.isEmpty(lyrics.getLyricSplit())) {
                    kanaView.setKanaWordsWithHighlight(lyrics.getLyricSplit(),
                            lyrics.getLyricKana(), null, false);
                }
            }
        });
    }

    private void setupViews() {
        initToolbar();
        bindViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_lyrics_transform);
        setupViews();
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the clear button and the transform button, which it tells apart
        // by view id.
        switch (v.getId()) {
            case R.id.lyrics_transform_txt_clear:
                clearInput();
                break;
            case R.id.lyrics_transform_txt_transform:
                onTransformClick();
                break;
            default:
                break;
        }
    }

    private void onTransformClick() {
        if (inPreview) {
            // In preview the same button moves on to the info editor with the converted lyrics
            // instead of converting again.
            LyricsInfoEditActivity.start2(this, lyrics);
        } else {
            requestTransform();
        }
    }

    /**
     * Hiding the clear button repeats what the watcher does on empty text. The keyboard is
     * reopened so the user can start typing again.
     */
    private void clearInput() {
        clearView.setVisibility(View.GONE);
        sourceEdit.setText("");
        KeyboardUtils.showKeyboard(this);
    }

    private void requestTransform() {
        String lyricStr = sourceEdit.getText().toString();
        // Empty input stops here, before any dialog or request is made.
        if (TextUtils.isEmpty(lyricStr)) {
            ToastUtil.showToast(this, "请输入日语歌词~");
            return;
        }
        KeyboardUtils.hideKeyboard(this);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在处理中，请稍后...");
        // Back cannot dismiss the dialog, so it stays up until one of the callbacks cancels it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The request body is a JSON object with a single input field holding the raw text.
        Map<String, String> params = new HashMap<>();
        params.put("input", lyricStr);
        OkHttpUtils.postString().url(ServerUrl.of("https://lyrics.example/v1/japanese/kanji/transform"))
                .content(new JSONObject(params).toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new ObjectCallback<KanjiTransformEntity>() {
            @Override
            public void onFailed() {
                // If the screen is already finishing, both callbacks return without touching the
                // dialog or showing a toast.
                if (isFinishing()) {
                    return;
                }
                progressDialog.cancel();
                ToastUtil.showToast(LyricsTransformActivity.this, "转换出错了，请稍后重试~");
            }

            @Override
            public void onSuccess(KanjiTransformEntity response) {
                if (isFinishing()) {
                    return;
                }
                progressDialog.cancel();
                // A null response is treated the same as a failure.
                if (response == null) {
                    ToastUtil.showToast(LyricsTransformActivity.this, "转换出错了，请稍后重试~");
                    return;
                }
                // The response's source, split and kana text fill a new Lyrics2, and showPreview
                // then reads the split and kana text from it.
                lyrics = new Lyrics2();
                lyrics.setLyric(response.getSrc());
                lyrics.setLyricSplit(response.getDst());
                lyrics.setLyricKana(response.getKana());
                showPreview();
            }
        });
    }

    /**
     * The stored preference is read on every call, so the result follows the latest tab choice.
     */
    private boolean isRomajiMode() {
        return KanaTypeStore.getKanaType(LyricsTransformActivity.this) == KanaTypeStore.KANA_ROMAJI;
    }

    private void showPreview() {
        inPreview = true;
        toolbar.setTitle("预览歌词");
        switchView.setVisibility(View.VISIBLE);
        detailLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
        // The switch is set to match the saved mode, and the words are drawn the same way that tab
        // would draw them.
        if (!isRomajiMode()) {
            switchView.setLeftSelected(false);
            kanaView
                    .setKanaWordsWithHighlight(lyrics.getLyricSplit(), lyrics.getLyricKana(), null,
                            false);
        } else {
            switchView.setLeftSelected(true);
            kanaView.setKanaWordsWithHighlight(lyrics.getLyricSplit(),
                    KanaConverter.romanizeHyphenated(lyrics.getLyricKana()), null, true);
        }
    }

    private void handleBack() {
        if (inPreview) {
            showEditMode();
        } else {
            finish();
        }
    }

    /**
     * Going back to edit mode keeps both the input text and the last result. Pressing transform
     * again sends a new request.
     */
    private void showEditMode() {
        inPreview = false;
        toolbar.setTitle("自制歌词");
        switchView.setVisibility(View.GONE);
        detailLayout.setVisibility(View.GONE);
        editLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is ignored: a RESULT_OK from any started screen, such as the info
        // editor, closes this one as well. Any other result leaves it open.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
