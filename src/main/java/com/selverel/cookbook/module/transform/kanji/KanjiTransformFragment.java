/*
 * Drives the kanji-to-kana conversion screen: the user types up to 300 characters, and translate
 * first looks for an entry with the same source text in a persisted history list, posting the text
 * to the server only on a miss. Each result is drawn in kanaView and placed at the front of
 * history. The same history list is handed to KanjiTransformHistoryAdapter, so each change to it
 * in this class is followed by notifyDataSetChanged. currentEntity tracks the result on screen and
 * feeds copy, share and report. onCreateView must create history before initViewsAll, because
 * initViews reads its size and the adapter is built around it.
 */
package com.selverel.cookbook.module.transform.kanji;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selverel.cookbook.ads.AdConfig;
import com.selverel.cookbook.common.utils.VipChecker;
import com.selverel.cookbook.common.utils.view.KanaView2;
import com.selverel.cookbook.config.ApiUrls;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.ad.banner.BaseBannerView;
import com.alsania.base.ad.banner.MixedBannerView;
import com.alsania.base.common.view.recycler.MyRecyclerView;

import app.BaseFragment;
import app.account.AccountHelper;
import app.cache.PersistentList;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;
import app.util.KeyboardUtils;
import app.util.ToastUtil;
import app.share.ShareUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 假名转换
 */

public class KanjiTransformFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Assigned only when translate ads are enabled, so it stays null otherwise and onDestroy
     * checks for that.
     */
    private BaseBannerView adBanner;

    public static Fragment newInstance() {
        return new KanjiTransformFragment();
    }

    /**
     * Adds a MixedBannerView to the banner container only when AdConfig enables translate ads;
     * otherwise the container is left as inflated.
     */
    private void setupBanner(View view) {
        if (!AdConfig.isTranslateAdEnabled()) {
            return;
        }
        FrameLayout bannerContainer = view.findViewById(R.id.kanji_transform_layout_banner_ad);
        adBanner = new MixedBannerView(getActivity());
        bannerContainer.addView(adBanner);
    }

    private void handleEntity(KanjiTransformEntity entity) {

    }

    /**
     * The entity whose result is on screen. It is set by a server reply, a history hit in
     * translate, or restoreEntity, and stays null until one of these runs, so copy, share and
     * report do nothing before the first result.
     */
    private KanjiTransformEntity currentEntity;

    private KanaView2 kanaView;
    private TextView dstText;
    private View cardDst;
    private EditText sourceEdit;
    private View clearButton;


    /**
     * Created in createHistory as a PersistentList with the arguments kanji_transform_history and
     * 100; this class always inserts the newest entry at index 0.
     */
    private List<KanjiTransformEntity> history;
    private KanjiTransformHistoryAdapter historyAdapter;
    private View historyLayout;

    /**
     * Posts the text as a JSON parameter named text to the sentence transform URL with the user's
     * object id appended, sending the session token as a Bearer Authorization header.
     */
    private void requestTranslation(final String text) {

        MyUser user = AccountHelper.getUser(getContext());
        Map<String, String> params = new HashMap<>();
        params.put("text", text);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());
        String url = ApiUrls.sentenceTransform + "/" + user.getObjectId();
        ApiClient.postJson(url, headers, params, new ResultCallback<KanjiTransformEntity>() {
            @Override
            public void onSuccess(KanjiTransformEntity data) {

                // The reply arrives asynchronously, so the fragment may already be detached or its
                // activity closing; returning here keeps it from touching views of a screen that
                // is going away.
                if (getActivity() == null || getActivity().isFinishing()) {
                    // Activity is finishing
                    return;
                }

                if (data == null) {
                    ToastUtil.showToast(getContext(), "转换出错了，请稍后重试~");
                } else {
                    // The reply's src is replaced with the exact submitted text, so later history
                    // lookups, which compare src with equals, match this same input.
                    data.setSrc(text);

                    currentEntity = data;
                    cardDst.setVisibility(View.VISIBLE);
                    kanaView.setKanaWordsWithHighlight(data.getDst(), data.getKana(), null, false);
                    // Scans from the end and drops the first older entry with the same source
                    // text, keeping one entry per input before the new result goes to index 0.
                    // Example: with history [B, A], a new result for A removes index 1 and gives
                    // [A, B].
                    for (int i = history.size() - 1; i >= 0; i--) {
                        if (history.get(i).getSrc().equals(data.getSrc())) {
                            // 存在重复的历史记录
                            history.remove(i);
                            break;
                        }
                    }
                    // Shown here because the section may have been hidden while history was empty.
                    historyLayout.setVisibility(View.VISIBLE);
                    history.add(0, data);
                    historyAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailed(ApiResult error) {
                // Same detached-screen check as onSuccess; on failure the message is passed as
                // both kana view texts and currentEntity is left unchanged.
                if (getActivity() == null || getActivity().isFinishing()) {
                    // Activity is finishing
                    return;
                }
                kanaView.setKanaWordsWithHighlight("转换发生了一点意外，请稍后再试~", "转换发生了一点意外，请稍后再试~", null, false);
            }
        });
    }

    /**
     * Binds the input, result card and action buttons and sends every button click to onClick. The
     * history section is shown only if the restored list already has entries, so history must
     * exist before this runs.
     */
    private void initViews(View view) {
        sourceEdit = view.findViewById(R.id.kanji_transform_edt_src);
        // Input is capped at 300 characters, which also bounds the text sent in each request.
        sourceEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
        dstText = view.findViewById(R.id.kanji_transform_txt_dst);
        cardDst = view.findViewById(R.id.kanji_transform_card_dst);
        clearButton = view.findViewById(R.id.kanji_transform_txt_clear);
        kanaView = view.findViewById(R.id.kanji_transform_kanaview_transform);
        sourceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the input, whether by typing or through clearInput, hides both the
                // clear button and the result card; non-empty text shows the clear button but
                // leaves the card as it is.
                if (TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.GONE);
                    cardDst.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        clearButton.setOnClickListener(this);

        // 转换按钮
        view.findViewById(R.id.kanji_transform_txt_translate).setOnClickListener(this);

        // 结果操作：复制、分享、纠错
        view.findViewById(R.id.kanji_transform_txt_dst_copy).setOnClickListener(this);
        view.findViewById(R.id.kanji_transform_txt_dst_share).setOnClickListener(this);
        view.findViewById(R.id.kanji_transform_txt_dst_report).setOnClickListener(this);

        historyLayout = view.findViewById(R.id.kanji_transform_layout_history);

        if (history.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a history entry as the current result: fills the input with its source, moves the
     * cursor to the end and moves the entry to the front of history. Setting the text fires the
     * watcher, which shows the clear button for a non-empty source.
     */
    private void restoreEntity(KanjiTransformEntity entity) {
        KeyboardUtils.hideKeyboard(getActivity());
        cardDst.setVisibility(View.VISIBLE);
        sourceEdit.setText(entity.getSrc());
        kanaView.setKanaWordsWithHighlight(entity.getDst(), entity.getKana(), null, false);
        sourceEdit.setSelection(sourceEdit.getText().toString().length());
        history.remove(entity);
        history.add(0, entity);
        historyAdapter.notifyDataSetChanged();
        currentEntity = entity;
    }


    /**
     * Lists history through the adapter; a tap restores that entry, and a long press opens the
     * action dialog for its position.
     */
    private void initHistoryList(View view) {
        MyRecyclerView recyclerView = view.findViewById(R.id.kanji_transform_list_history);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        historyAdapter = new KanjiTransformHistoryAdapter(getContext(), history);
        recyclerView.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                restoreEntity(historyAdapter.getItem(i));
            }
        });

        historyAdapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int i) {

                int position = i;
                showActionDialog(position);

                return true;
            }
        });
    }

    /**
     * Opens the history menu for one adapter position; each action dismisses the dialog first and
     * then reads or changes the entry at that position.
     */
    private void showActionDialog(final int position) {
        final KanjiTransformHistoryActionDialog dialog = new KanjiTransformHistoryActionDialog(getContext(),
                R.style.VoiceTranslateActionDialog);
        dialog.setListener(new KanjiTransformHistoryActionDialog.HistoryActionListener() {
            @Override
            public void copy() {
                dialog.dismiss();
                KanjiTransformEntity entity = historyAdapter.getItem(
                        position);
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copying from history puts dst on the clipboard, whereas copyResult copies the
                // cleaned kana text.
                clipboardManager.setText(entity.getDst());
                ToastUtil.showToast(getActivity(), getString(R.string.translate_result_copy_tips));
            }

            @Override
            public void share() {
                dialog.dismiss();
                KanjiTransformEntity entity = historyAdapter.getItem(
                        position);
                // Kana text is cleaned as elsewhere: a hyphen right after a line break is dropped
                // and every other hyphen becomes a space, so "a-b\n-c" becomes "a-b\nc" and then
                // "a b\nc".
                ShareUtils.shareText(getActivity(), getString(R.string.select_share_type), entity.getKana().replaceAll("\n-", "\n").replaceAll("-", " "), "", "");
            }

            @Override
            public void delete() {
                dialog.dismiss();
                historyAdapter.remove(position);
                historyAdapter.notifyDataSetChanged();
                if (history.isEmpty()) {
                    historyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void clear() {
                dialog.dismiss();
                // Removes from the last index down, so each index still exists at the moment it is
                // removed.
                for (int i = history.size() - 1; i >= 0; i--) {
                    historyAdapter.remove(i);
                }
                historyAdapter.notifyDataSetChanged();
                if (history.isEmpty()) {
                    historyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void edit() {
                dialog.dismiss();
                KanjiTransformEntity entity = historyAdapter.getItem(position);
                handleEntity(entity);
            }
        });
        dialog.show();
    }

    /**
     * Runs after createHistory, since both initViews and initHistoryList read history.
     */
    private void initViewsAll(View view) {
        initViews(view);
        initHistoryList(view);
        setupBanner(view);
    }

    // 使用清空按钮清空输入
    private void clearInput() {
        // Hides the result and empties both the input and the kana view, then opens the keyboard
        // for new input; currentEntity keeps the last result, so copy and share still use it.
        clearButton.setVisibility(View.GONE);
        cardDst.setVisibility(View.GONE);
        sourceEdit.setText("");
        kanaView.setKanaWordsWithHighlight("", "", null, false);

        KeyboardUtils.showKeyboard(getActivity());
    }

    // 复制结果
    private void copyResult() {
        // Nothing is copied when there is no current entity or its cleaned kana is empty; the
        // cleanup matches the history row and share.
        String content = currentEntity == null ? "" : currentEntity.getKana().replaceAll("\n-", "\n").replaceAll("-", " ");
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(content);
        ToastUtil.showToast(getActivity(), getString(R.string.transform_result_copy_tips));
    }

    // 分享结果
    private void shareResult() {
        // Uses the same cleanup and empty check as copyResult, then hands the text to the share
        // sheet.
        String content = currentEntity == null ? "" : currentEntity.getKana().replaceAll("\n-", "\n").replaceAll("-", " ");
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ShareUtils.shareText(getActivity(), getString(R.string.share_transform_result), content, "", "");
    }

    // 纠错
    private void reportResult() {
        if (currentEntity != null) {
            handleEntity(currentEntity);
        }
    }

    // 创建历史列表
    private void createHistory() {
        // Called from onCreateView before any view setup, so each new view hierarchy gets a new
        // list object built with the same key.
        history = new PersistentList<>(getContext(), "kanji_transform_history", 100);
    }

    // 触发翻译
    private void translate() {
        // Empty input only shows a toast; otherwise the card shows the waiting text until a cached
        // or server result replaces it.
        String text = sourceEdit.getText().toString();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast(getContext(), "请输入要转换的文本~");
            return;
        }
        KeyboardUtils.hideKeyboard(getActivity());

        dstText.setHint(getString(R.string.transform_waiting));
        dstText.setText("");
        kanaView.setKanaWordsWithHighlight(getString(R.string.transform_waiting), getString(R.string.transform_waiting), null, false);
        cardDst.setVisibility(View.VISIBLE);
        // 查询历史记录
        for (int i = history.size() - 1; i >= 0; i--) {
            if (history.get(i).getSrc().equals(text)) {
                // 存在重复的历史记录
                KanjiTransformEntity entity = history.get(i);
                kanaView.setKanaWordsWithHighlight(history.get(i).getDst(), history.get(i).getKana(), null, false);
                history.remove(i);
                history.add(0, entity);
                historyAdapter.notifyDataSetChanged();
                currentEntity = entity;
                return;
            }
        }
        // 开始转换
        requestTranslation(text);
    }

    //===========================================    ▉▉▉▉▉▉▉▉▉▉▉     生命周期     ▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kanji_transform, container, false);
        createHistory();
        initViewsAll(view);
        VipChecker.checkVip(getActivity(), true);
        return view;
    }

    @Override
    public void onDestroy() {
        if (adBanner != null) {
            adBanner.refresh();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Closes the soft keyboard whenever the fragment leaves the foreground.
        KeyboardUtils.hideKeyboard(getActivity());
        super.onPause();
    }

    //===========================================    ▉▉▉▉▉▉▉▉▉▉▉▉▉      Listener     ▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉▉

    @Override
    public void onClick(View v) {
        // Dispatches the clicks registered in initViews by view id; any other id is ignored.
        switch (v.getId()) {
            case R.id.kanji_transform_txt_clear:
                clearInput();
                break;
            case R.id.kanji_transform_txt_translate:
                translate();
                break;
            case R.id.kanji_transform_txt_dst_copy:
                copyResult();
                break;
            case R.id.kanji_transform_txt_dst_share:
                shareResult();
                break;
            case R.id.kanji_transform_txt_dst_report:
                reportResult();
                break;
            default:
                break;
        }
    }
}
