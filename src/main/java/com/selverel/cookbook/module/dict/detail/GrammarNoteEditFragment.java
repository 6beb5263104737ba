/*
 * Shows a dialog where a logged-in user writes or edits a note for a word, then posts it to the
 * server. newInstance puts the word id, user id and any existing note into the arguments and
 * attaches the callback. onCreateView reads them back, prefills the text box and routes both
 * buttons to onClick. Submit runs saveNote, which checks login, ids and text, then posts the note
 * as JSON. On success it passes the note to the callback and closes the dialog. The callback is
 * kept only in a field, not in the arguments, so an instance the system rebuilds has none.
 */
package com.selverel.cookbook.module.dict.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.selverel.cookbook.config.ApiUrls;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;

import app.account.AccountHelper;
import app.util.ToastUtil;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class GrammarNoteEditFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set from the arguments in onCreateView; saveNote stops if either is empty.
     */
    private String wordId;
    private String userId;

    private EditText descEdit;

    private SaveCallback listener;

    /**
     * The keys used here must match the ones read back in onCreateView.
     */
    public static GrammarNoteEditFragment newInstance(String wordId, String userId, String note, SaveCallback callback) {
        GrammarNoteEditFragment fragment = new GrammarNoteEditFragment();
        Bundle bundle = new Bundle();
        bundle.putString("wordId", wordId);
        bundle.putString("userId", userId);
        bundle.putString("note", note);
        fragment.setArguments(bundle);
        fragment.setListener(callback);
        return fragment;
    }

    /**
     * Checks run in order, and each failure shows a toast and returns: not logged in, missing ids,
     * then empty text.
     */
    private void saveNote() {
        if (!AccountHelper.isLoggedIn(getContext())) {
            ToastUtil.showToast(getContext(), "请先登录再添加笔记～");
            return;
        }
        if (TextUtils.isEmpty(wordId) || TextUtils.isEmpty(userId)) {
            ToastUtil.showToast(getContext(), "该单词不存在或者已删除！");
            return;
        }
        final String note = descEdit.getText().toString();
        // isEmpty only tests for null or length zero, so a note of just spaces still gets posted.
        if (TextUtils.isEmpty(note)) {
            ToastUtil.showToast(getContext(), "请输入你的单词笔记~");
            return;
        }
        MyUser user = AccountHelper.getUser(getContext());
        Map<String, String> headers = new HashMap<>();
        // The session token of the stored user goes in as a bearer token.
        headers.put("Authorization", "Bearer " + user.getSessionToken());
        Map<String, String> params = new HashMap<>();
        params.put("wordId", wordId);
        params.put("userId", userId);
        params.put("note", note);
        // The URL ends with the logged-in user's object id, while the body carries the userId from
        // the arguments.
        ApiClient.postJson(ApiUrls.nwordNoteAdd + "/" + user.getObjectId(), headers, params, new ResultCallback<Void>() {
            @Override
            public void onFailed(ApiResult result) {
                ToastUtil.showToast(GrammarNoteEditFragment.this.getContext(), result.getMessage());
            }

            @Override
            public void onSuccess(Void data) {
                // The listener may be null, for example after the system rebuilds the dialog, so
                // it is checked before use.
                if (listener != null) {
                    listener.onSuccess(note);
                }
                GrammarNoteEditFragment.this.dismiss();
            }
        });
    }

    public void setListener(SaveCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.grammar_note_edit_btn_submit:
                saveNote();
                break;
            case R.id.grammar_note_edit_btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface SaveCallback {
        void onSuccess(String note);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature must be called before the dialog's content is set, which is why it runs
        // at the top of onCreateView.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        View root = inflater.inflate(R.layout.dialog_grammar_note_edit, container);
        // Back presses and outside taps do not close the dialog; only cancel or a successful save
        // does.
        setCancelable(false);
        descEdit = (EditText) root.findViewById(R.id.grammar_note_edit_edt_desc);
        Bundle data = getArguments();
        if (data != null) {
            wordId = data.getString("wordId");
            userId = data.getString("userId");
            String note = data.getString("note");
            if (!TextUtils.isEmpty(note)) {
                descEdit.setText(note);
                // Puts the cursor at the end of the existing note.
                descEdit.setSelection(note.length());
            }
        }
        root.findViewById(R.id.grammar_note_edit_btn_submit).setOnClickListener(this);
        root.findViewById(R.id.grammar_note_edit_btn_cancel).setOnClickListener(this);
        return root;
    }

}
