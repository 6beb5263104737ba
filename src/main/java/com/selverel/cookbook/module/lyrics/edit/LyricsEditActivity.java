/*
 * Lets the user correct a lyric's per-word split and readings, then saves the whole record to the
 * server. onCreate takes a Lyrics2 from the intent, and setupFlowLayout splits its lyricSplit and
 * lyricKana strings on '-' into paired LyricsEditItem tags shown by LyricsEditAdapter. Tapping a
 * tag opens a dialog that edits or deletes that item in the adapter's list in place. On upload,
 * buildLyricFields joins the items back into the three lyric strings on the same Lyrics2. That
 * entity is posted as a string map and, on success, returned to the caller with RESULT_OK.
 */
package com.selverel.cookbook.module.lyrics.edit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.module.lyrics.Lyrics2;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.common.view.MyProgressDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.ThemedActivity;
import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;
import app.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LyricsEditActivity extends ThemedActivity {

    /**
     * Entity read from the intent; buildLyricFields mutates it in place and it is returned as the
     * activity result, so it must be set before initViews runs.
     */
    private Lyrics2 lyrics;
    /**
     * Holds the mutable item list that the dialogs and buildLyricFields read and write;
     * setupFlowLayout creates it before any tag click or upload can happen.
     */
    private LyricsEditAdapter adapter;

    /**
     * The caller gets the edited entity under result_key_lyrics_entity in onActivityResult for
     * request code 10087.
     */
    public static void start(Activity activity, Lyrics2 lyricsEntity) {
        Intent intent = new Intent(activity, LyricsEditActivity.class);
        intent.putExtra("intent_key_lyrics_entity", lyricsEntity);
        activity.startActivityForResult(intent, 10087);
    }

    /**
     * Dialog for one tag, prefilled from the item at position, with the cursor at the end of each
     * field. Confirm validates the input and writes it into that same item object, so no copy is
     * kept. Delete removes the item from the adapter list, which shifts later positions down by
     * one. The dialog ignores back presses and outside touches, so only its buttons close it.
     */
    private void showEditDialog(final int position) {
        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_lyrics_edit, null);
        final EditText wordEt = customView.findViewById(R.id.lyrics_edit_txt_word);
        final EditText kanaEt = customView.findViewById(R.id.lyrics_edit_txt_kana);
        LyricsEditItem editItem = adapter.getItem(position);
        wordEt.setText(editItem.getWord());
        wordEt.setSelection(wordEt.getText().length());
        kanaEt.setText(editItem.getKana());
        kanaEt.setSelection(kanaEt.getText().length());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("编辑");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Read again at click time because position indexes the adapter's current list.
                LyricsEditItem editItem = adapter.getItem(position);
                String word = wordEt.getText().toString();
                String kana = kanaEt.getText().toString();
                // An empty field leaves the item unchanged, but the button still closes the
                // dialog, so the user must tap the tag again.
                if (TextUtils.isEmpty(word) || TextUtils.isEmpty(kana)) {
                    ToastUtil.showToast(LyricsEditActivity.this, "输入不能为空~");
                    return;
                }
                // '-' separates pieces in lyricSplit and lyricKana; letting it in would split one
                // word into several on the next parse and break the word/reading pairing.
                if (word.contains("-") || kana.contains("-")) {
                    ToastUtil.showToast(LyricsEditActivity.this, "不能输入特殊字符~");
                    return;
                }
                editItem.setWord(word);
                editItem.setKana(kana);
                // Redraws every tag so the changed word and reading appear.
                adapter.notifyDataChanged();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNeutralButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                adapter.removeItem(position);
            }
        });
        builder.setCancelable(false);
        builder.setView(customView);
        builder.show();
    }


    /**
     * Rebuilds the three lyric strings from the current items, in list order. lyric is the words
     * run together with no separator, while lyricSplit and lyricKana join the words and the
     * readings with '-'. Example: items (A,a),(B,b) give lyric "AB", lyricSplit "A-B" and
     * lyricKana "a-b". An empty list leaves all three empty.
     */
    private void buildLyricFields() {
        List<LyricsEditItem> items = adapter.getItems();
        StringBuilder lyricBuilder = new StringBuilder();
        StringBuilder lyricSplitBuilder = new StringBuilder();
        StringBuilder lyricKanaBuilder = new StringBuilder();
        for (LyricsEditItem item : items) {
            lyricBuilder.append(item.getWord());

            lyricSplitBuilder.append(item.getWord());
            lyricSplitBuilder.append("-");

            lyricKanaBuilder.append(item.getKana());
            lyricKanaBuilder.append("-");
        }
        // 去掉末尾多余的分隔符（列表为空时没有）
        if (lyricSplitBuilder.length() > 0) {
            lyricSplitBuilder.deleteCharAt(lyricSplitBuilder.length() - 1);
        }
        if (lyricKanaBuilder.length() > 0) {
            lyricKanaBuilder.deleteCharAt(lyricKanaBuilder.length() - 1);
        }

        String lyric = lyricBuilder.toString();
        String lyricSplit = lyricSplitBuilder.toString();
        String lyricKana = lyricKanaBuilder.toString();
        lyrics.setLyric(lyric);
        lyrics.setLyricSplit(lyricSplit);
        lyrics.setLyricKana(lyricKana);
    }

    /**
     * Returns false when the extra is absent or is not a Lyrics2; onCreate then finishes without
     * building views.
     */
    private boolean loadLyricsFromIntent() {
        Serializable serializable = getIntent().getSerializableExtra("intent_key_lyrics_entity");
        if (serializable instanceof Lyrics2) {
            lyrics = (Lyrics2) serializable;
            return true;
        }
        return false;
    }

    /**
     * Pairs the i-th '-' piece of lyricSplit with the i-th piece of lyricKana, creating one item
     * per split piece. String.split drops trailing empty pieces, so "A-B-" gives two items, while
     * an empty lyricSplit gives one item with an empty word. The kana array is indexed by the
     * split array's length, so both strings need the same piece count.
     */
    private List<LyricsEditItem> buildItemsFromLyrics() {
        List<LyricsEditItem> items = new ArrayList<>();
        String[] lyricSplitArray = lyrics.getLyricSplit().split("-");
        String[] lyricKanaArray = lyrics.getLyricKana().split("-");
        for (int i = 0, len = lyricSplitArray.length; i < len; i++) {
            LyricsEditItem item = new LyricsEditItem();
            item.setWord(lyricSplitArray[i]);
            item.setKana(lyricKanaArray[i]);
            items.add(item);
        }
        return items;
    }

    /**
     * Builds the adapter here; the click handlers below depend on it.
     */
    private void setupFlowLayout() {
        TagFlowLayout flowLayout = findViewById(R.id.lyrics_edit_flow_layout);
        adapter = new LyricsEditAdapter(buildItemsFromLyrics());
        flowLayout.setAdapter(adapter);
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                showEditDialog(position);
                return false;
            }
        });
        findViewById(R.id.lyrics_edit_btn_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadLyrics();
            }
        });
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.lyrics_edit_layout_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Both steps read lyrics, so onCreate must load it before calling this.
     */
    private void initViews() {
        setupToolbar();
        setupFlowLayout();
    }

    /**
     * Folds the edited items back into lyrics first, so the checks and params below see the edited
     * text. The progress dialog appears before validation and is dismissed when validation fails.
     * Optional fields that are null or empty are sent as empty strings, so every key is present.
     */
    private void uploadLyrics() {
        // 合并修改后的当前新的单词内容
        buildLyricFields();

        MyProgressDialog myProgressDialog = new MyProgressDialog(this);
        myProgressDialog.setMessage("歌词信息修改中，请稍后...");
        myProgressDialog.setCancelable(false);
        myProgressDialog.show();

        MyUser user = AccountHelper.getUser((Context) this);
        Map<String, String> params = new HashMap<>();
        params.put("userId", user.getObjectId());
        params.put("objectId", TextUtils.isEmpty(lyrics.getObjectId())
                ? ""
                : lyrics.getObjectId());
        params.put("song",
                TextUtils.isEmpty(lyrics.getSong())
                        ? ""
                        : lyrics.getSong());
        params.put("singer",
                TextUtils.isEmpty(lyrics.getSinger())
                        ? ""
                        : lyrics.getSinger());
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
        // Rejects the save when any lyric string is empty or the word and reading counts differ.
        // For example, "A-B" against "a" gives 2 pieces against 1. Deleting every tag empties all
        // three strings, so an empty list cannot be saved.
        if (TextUtils.isEmpty(lyric)
                || TextUtils.isEmpty(lyricSplit)
                || TextUtils.isEmpty(lyricKana)
                || lyricSplit.split("-").length != lyricKana.split("-").length
                ) {
            ToastUtil.showToast(this, "请输入正确的歌词~");
            myProgressDialog.dismiss();
            return;
        }

        params.put("lyric", lyric);
        params.put("lyricSplit", lyricSplit);
        params.put("lyricKana", lyricKana);
        params.put("lyricsUrl",
                TextUtils.isEmpty(lyrics.getLyricsUrl())
                        ? ""
                        : lyrics.getLyricsUrl());
        // state is sent as its decimal string.
        params.put("state",
                String.valueOf(lyrics.getState()));

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());

        // The user's objectId goes both in the path and in the userId param, and the session token
        // goes in a bearer Authorization header.
        ApiClient.postJson(ApiUrls.vipLyricsUploadAdd + "/" + user.getObjectId(),
                headers, params, new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        // Skips all UI work once the activity is finishing.
                        if (isFinishing()) {
                            return;
                        }
                        myProgressDialog.dismiss();
                        ToastUtil.showToast(LyricsEditActivity.this, "修改成功~");

                        Intent data = new Intent();
                        // Returns the mutated entity, which carries the rebuilt lyric strings.
                        data.putExtra("result_key_lyrics_entity", lyrics);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void onFailed(ApiResult apiResult) {
                        if (isFinishing()) {
                            return;
                        }
                        myProgressDialog.dismiss();
                        // Shows the server's message; the edits stay in memory, so the upload can
                        // be tried again.
                        ToastUtil.showToast(LyricsEditActivity.this,
                                apiResult.getMessage());
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics_edit);

        // Finishing early when no valid entity arrived keeps initViews from reading a null lyrics.
        if (!loadLyricsFromIntent()) {
            finish();
            return;
        }

        initViews();
    }
}
