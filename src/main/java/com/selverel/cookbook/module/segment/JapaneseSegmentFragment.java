/*
 * Runs the segmentation screen: the user types text, picks a granularity mode and taps translate,
 * and the result appears in a card and at the top of a history list. translate first looks for a
 * history entry with the same text and mode and reuses it. Only when none matches does
 * requestSegment post to the service, build the pipe-joined string from the returned tokens and
 * push a new entry to the front. Every change to historyList is followed by notifyDataSetChanged
 * on the adapter. initHistoryStore must run before setupViews, which reads the list.
 */
package com.selverel.cookbook.module.segment;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.BaseFragment;
import app.account.AccountHelper;
import app.cache.PersistentList;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;
import app.util.KeyboardUtils;
import app.util.ToastUtil;
import app.share.ShareUtils;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.module.segment.result.SegmentResultActivity;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.common.view.recycler.MyRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JapaneseSegmentFragment extends BaseFragment implements View.OnClickListener {

    private EditText srcEdit;
    private View dstCard;
    private TextView dstText;
    private View clearButton;
    private View historyLayout;
    /**
     * History entries, newest first; both new entries and reused ones are placed at index 0.
     */
    private List<JapaneseSegmentEntity2> historyList;
    private HistoryAdapter historyAdapter;

    private SegmentModeSelectedDialog modeDialog;
    /**
     * Entry last shown in the result card; openResult passes it to the result screen and does
     * nothing while it is null.
     */
    private JapaneseSegmentEntity2 currentEntity;
    /**
     * Granularity sent with the next request. It starts at 2, the value the picker uses for large,
     * and is overwritten when a history entry is shown or a mode is picked.
     */
    private int mode = 2;
    private TextView modeText;

    private void setupViews(View view) {
        initInputViews(view);
        initHistoryList(view);
    }

    private void initInputViews(View view) {
        srcEdit = (EditText) view.findViewById(R.id.japanese_segment_edt_src);
        // Limits the text to 300 characters before it can be sent.
        srcEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
        dstText = (TextView) view.findViewById(R.id.japanese_segment_txt_dst);
        dstCard = view.findViewById(R.id.japanese_segment_card_dst);
        dstCard.setOnClickListener(this);

        clearButton = view.findViewById(R.id.japanese_segment_txt_clear);
        srcEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field hides the clear button and the result card. Non-empty text
                // only reveals the clear button; the card stays as it was until translate shows
                // it.
                if (TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.GONE);
                    dstCard.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        clearButton.setOnClickListener(this);
        view.findViewById(R.id.japanese_segment_txt_translate).setOnClickListener(this);
        view.findViewById(R.id.japanese_segment_txt_more).setOnClickListener(this);
        historyLayout = view.findViewById(R.id.japanese_segment_layout_history);
        // The history block is only made visible here when the list already has entries.
        if (historyList.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initHistoryList(View view) {
        MyRecyclerView layout = (MyRecyclerView) view.findViewById(R.id.japanese_segment_list_history);
        layout.setLayoutManager(new LinearLayoutManager(getContext()));
        historyAdapter = new HistoryAdapter(getContext(), historyList);
        layout.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap reloads that entry into the input and the result card without a network
                // request.
                showHistoryEntry(historyAdapter.getItem(position));
            }
        });
        historyAdapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                // A long press opens the action dialog for that row's position.
                showHistoryActions(position);
                return true;
            }
        });

        modeText = (TextView) view.findViewById(R.id.japanese_segment_txt_mode);
        modeText.setOnClickListener(this);
    }

    /**
     * Restores an entry: it hides the keyboard, puts the text and segmentation back and places the
     * cursor at the end. It also moves the entry to the front of the history and adopts its mode,
     * so translating the same text again finds this entry instead of requesting.
     */
    private void showHistoryEntry(JapaneseSegmentEntity2 entity) {
        KeyboardUtils.hideKeyboard(getActivity());
        dstCard.setVisibility(View.VISIBLE);
        srcEdit.setText(entity.getSrc());
        dstText.setText(entity.getSegment());
        srcEdit.setSelection(srcEdit.getText().toString().length());
        // Removing and then inserting at 0 moves the entry to the top without adding a second
        // copy.
        historyList.remove(entity);
        historyList.add(0, entity);
        historyAdapter.notifyDataSetChanged();
        mode = entity.getMode();
        modeText.setText(getModeName(entity));
        currentEntity = entity;
    }

    /**
     * Maps mode 0 to the small label, 1 to the medium label and every other value to the large
     * label, matching the labels SegmentModeSelectedDialog sends; for example, mode 2 or 5 both
     * give the large label.
     */
    private String getModeName(JapaneseSegmentEntity2 entity) {
        String result;
        if (entity.getMode() == 0) {
            result = "分词粒度 -> 小";
        }
        else if (entity.getMode() == 1)
            result = "分词粒度 -> 中";
        else {
            result = "分词粒度 -> 大";
        }
        return result;
    }

    /**
     * Builds a new action dialog on each long press. Because position is captured, copy, delete
     * and share act on the row that was pressed.
     */
    private void showHistoryActions(final int position) {
        final JapaneseSegmentHistoryActionDialog dialog = new JapaneseSegmentHistoryActionDialog(getContext(), R.style.VoiceTranslateActionDialog);
        dialog.setListener(new JapaneseSegmentHistoryActionDialog.HistoryActionListener() {
            @Override
            public void clear() {
                dialog.dismiss();
                // Removes from the last index down, so the indices still to be removed stay valid
                // while the list shrinks.
                for (int i = historyList.size() - 1; i >= 0; i--) {
                    historyAdapter.remove(i);
                }
                historyAdapter.notifyDataSetChanged();
                if (historyList.isEmpty()) {
                    historyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void copy() {
                dialog.dismiss();
                // Copies the pipe-joined segmentation, not the source text, to the clipboard.
                JapaneseSegmentEntity2 entity = historyAdapter.getItem(position);
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(entity.getSegment());
                ToastUtil.showToast(getActivity(), getString(R.string.segment_result_copy_tips));
            }

            @Override
            public void delete() {
                dialog.dismiss();
                historyAdapter.remove(position);
                historyAdapter.notifyDataSetChanged();
                if (historyList.isEmpty()) {
                    historyLayout.setVisibility(View.GONE);
                }
            }

            // Report only closes the dialog.
            @Override
            public void report() {
                dialog.dismiss();
            }

            @Override
            public void share() {
                dialog.dismiss();
                JapaneseSegmentEntity2 entity = historyAdapter.getItem(position);
                // Shares only the segmentation string; the two trailing arguments are empty.
                ShareUtils.share(getActivity(),
                        getString(R.string.select_share_type),
                        entity.getSegment(),
                        "",
                        "");
            }
        });
        dialog.show();
    }

    /**
     * Hides the clear button and the card directly, and clearing the text also fires the watcher,
     * which hides them again. currentEntity is kept, so openResult still opens the last result.
     */
    private void clearInput() {
        clearButton.setVisibility(View.GONE);
        dstCard.setVisibility(View.GONE);
        srcEdit.setText("");
        dstText.setText("");
        KeyboardUtils.hideKeyboard(getActivity());
    }

    public static Fragment newInstance() {
        return new JapaneseSegmentFragment();
    }

    /**
     * Creates the history list under the key japanese_segment_history; onCreateView calls this
     * before any view uses the list.
     */
    private void initHistoryStore() {
        this.historyList = new PersistentList<>(getContext(), "japanese_segment_history", 100);
    }

    /**
     * Builds the dialog once and reuses it. The first time, its window is anchored at the
     * top-left, offset by the horizontal margin and a dimension resource.
     */
    private void showModeDialog() {
        if (modeDialog == null) {
            modeDialog = new SegmentModeSelectedDialog(getActivity(), R.style.LanguageSelectedDialog);
            Window window = modeDialog.getWindow();
            window.setGravity(Gravity.TOP | Gravity.LEFT);
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = (int) getActivity().getResources().getDimension(R.dimen.activity_horizontal_margin);
            params.y = (int) getActivity().getResources().getDimension(R.dimen.language_selected_dialog_y);
            window.setAttributes(params);

            // A pick updates only the label and the mode for the next request; the result card and
            // currentEntity keep their previous mode until the next translate.
            modeDialog.setListener(new SegmentModeSelectedDialog.ModeSelectListener() {
                @Override
                public void onModeSelected(String mode, int modeValue) {
                    modeText.setText(mode);
                    // The qualified this is needed because the listener's String parameter is also
                    // named mode.
                    JapaneseSegmentFragment.this.mode = modeValue;
                }
            });
        }
        modeDialog.show();
    }

    private void openResult() {
        if (currentEntity != null) {
            SegmentResultActivity.start(getActivity(), currentEntity);
        }
    }

    /**
     * Rejects empty input with a toast and puts a waiting hint in the visible card before looking
     * at the history.
     */
    private void translate() {
        String src = srcEdit.getText().toString();

        if (TextUtils.isEmpty(src)) {
            ToastUtil.showToast(getContext(), "请输入要分词的文本~");
            return;
        }

        KeyboardUtils.hideKeyboard(getActivity());
        dstText.setHint(getString(R.string.segment_waiting));
        dstText.setText("");
        dstCard.setVisibility(View.VISIBLE);
        // Scans from the end, so if duplicates exist the oldest match wins. For example, the same
        // text at the current mode at index 3 is shown at once, moved to index 0 and no request is
        // sent.
        for (int i = historyList.size() - 1; i >= 0; i--) {
            if (historyList.get(i).getSrc().equals(src) && historyList.get(i).getMode() == this.mode) {
                JapaneseSegmentEntity2 entity = historyList.get(i);
                dstText.setText(historyList.get(i).getSegment());
                historyList.remove(i);
                historyList.add(0, entity);
                historyAdapter.notifyDataSetChanged();
                currentEntity = entity;
                return;
            }
        }

        requestSegment(src);
    }

    /**
     * Expects AccountHelper to return a user, whose session token goes into a Bearer header and
     * whose object id ends the URL. The params send the text, the mode and search=1.
     */
    private void requestSegment(final String src) {
        MyUser user = AccountHelper.getUser(getContext());
        Map<String, String> params = new HashMap<>();
        params.put("text", src);
        // The mode is copied now, so a mode change while the request is in flight cannot alter the
        // mode that is sent or recorded.
        final int requestMode = mode;
        params.put("mode", String.valueOf(requestMode));
        params.put("search", "1");

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());

        ApiClient.postJson(ApiUrls.sentenceToken + "/" + user.getObjectId(), headers, params, new ListCallback<JapaneseSegmentEntity2.TokenEntity>() {

            @Override
            public void onFailed(ApiResult apiResult) {
                // Skips all UI work once the fragment is detached or its activity is finishing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // A failure replaces the waiting hint with the service's message; the text was
                // cleared, so the hint stays visible.
                dstText.setHint(apiResult.getMessage());
            }

            @Override
            public void onSuccess(List<JapaneseSegmentEntity2.TokenEntity> tokenEntityList) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // An empty or null reply only shows a toast, and the card keeps the waiting hint.
                if (tokenEntityList == null || tokenEntityList.isEmpty()) {
                    ToastUtil.showToast(getContext(), "分词出错了，请稍后重试~");
                    return;
                }


                // Joins the surfaces with a pipe and drops the trailing one; for example, 私, は, 猫
                // give 私|は|猫. The list is non-empty here, so deleteCharAt always has a character
                // to remove.
                StringBuilder stringBuilder = new StringBuilder();
                for (JapaneseSegmentEntity2.TokenEntity surface : tokenEntityList) {
                    stringBuilder.append(surface.getSurface()).append("|");
                }
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);

                JapaneseSegmentEntity2 entity = new JapaneseSegmentEntity2();
                entity.setSegment(stringBuilder.toString());
                entity.setSrc(src);
                entity.setTokenEntityList(tokenEntityList);
                // Records the mode that was sent with the request.
                entity.setMode(requestMode);
                currentEntity = entity;

                dstCard.setVisibility(View.VISIBLE);
                dstText.setText(entity.getSegment());
                // Drops at most one older entry with the same text and request mode before the new
                // entry goes to index 0, so a repeated request replaces its entry rather than
                // adding a second.
                for (int i = historyList.size() - 1; i >= 0; i--) {
                    String src = entity.getSrc();
                    if (historyList.get(i).getSrc().equals(src) && historyList.get(i).getMode() == requestMode) {
                        historyList.remove(i);
                        break;
                    }
                }

                // Shown here because the list may have been empty when the views were set up.
                historyLayout.setVisibility(View.VISIBLE);
                historyList.add(0, entity);
                historyAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Only the four ids below are handled; any other view registered with this listener, such as
     * the result card, falls through with no action.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.japanese_segment_txt_clear:
                clearInput();
                break;
            case R.id.japanese_segment_txt_translate:
                translate();
                break;
            case R.id.japanese_segment_txt_more:
                openResult();
                break;
            case R.id.japanese_segment_txt_mode:
                showModeDialog();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_japanese_segment, container, false);

        // The history list must exist before setupViews reads its size and hands it to the
        // adapter.
        initHistoryStore();
        setupViews(view);

        return view;
    }

    @Override
    public void onPause() {
        // Hides the soft keyboard whenever the screen leaves the foreground.
        KeyboardUtils.hideKeyboard(getActivity());
        super.onPause();
    }
}
