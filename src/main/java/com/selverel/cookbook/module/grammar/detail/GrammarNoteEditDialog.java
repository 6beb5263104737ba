/*
 * Shows a dialog fragment for writing a grammar note. newInstance packs the grammar id, user id
 * and starting note into the arguments, and onCreateView reads them back and prefills the editor.
 * Submitting posts the note, and on success it passes the submitted text to the listener and then
 * dismisses. The listener is held only in a field, and the success path checks it for null before
 * calling.
 */
package com.selverel.cookbook.module.grammar.detail;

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
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;
import app.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class GrammarNoteEditDialog extends DialogFragment implements View.OnClickListener {

    private EditText noteEditText;
    private NoteSavedListener noteListener;

    private String grammarId;
    private String userId;

    /**
     * Receives the note text exactly as it was submitted, not a value returned by the server.
     */
    public interface NoteSavedListener {
        public void onSuccess(String note);
    }

    /**
     * An empty note opens the editor blank, which is how the add flow uses it.
     */
    public static GrammarNoteEditDialog newInstance(String grammarId, String userId, String note, NoteSavedListener listener) {
        GrammarNoteEditDialog noteEditDialog = new GrammarNoteEditDialog();

        Bundle bundle = new Bundle();
        bundle.putString("grammarId", grammarId);
        bundle.putString("userId", userId);
        bundle.putString("note", note);
        noteEditDialog.setArguments(bundle);
        noteEditDialog.setNoteListener(listener);
        return noteEditDialog;
    }

    /**
     * Checks run in this order: sign-in, then both ids, then a non-empty note. Because an empty
     * note is rejected, this dialog cannot clear a note.
     */
    private void submitNote() {
        if (!AccountHelper.isLoggedIn(getContext())) {
            ToastUtil.showToast(getContext(), "");
            return;
        }

        if (TextUtils.isEmpty(grammarId) || TextUtils.isEmpty(userId)) {
            ToastUtil.showToast(getContext(), "该语法不存在或者已删除！");
            return;
        }

        final String note = noteEditText.getText().toString();
        if (TextUtils.isEmpty(note)) {
            ToastUtil.showToast(getContext(), "请输入你的语法笔记~");
            return;
        }

        MyUser user = AccountHelper.getUser(getContext());
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + user.getSessionToken());
        Map<String, String> params = new HashMap<>();
        params.put("grammarId", grammarId);
        params.put("userId", userId);
        params.put("note", note);
        // The URL uses the current user's id, while the body carries the userId from the
        // arguments.
        ApiClient.postJson(ApiUrls.grammarNoteAdd + "/" + user.getObjectId(), header, params,
                new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        if (noteListener != null) {
                            noteListener.onSuccess(note);
                        }
                        // The dialog is dismissed only on success. On failure it stays open with
                        // the typed text, so the user can submit again.
                        dismiss();
                    }

                    @Override
                    public void onFailed(ApiResult errorResult) {
                        ToastUtil.showToast(getContext(), errorResult.getMessage());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.grammar_note_edit_btn_cancel:
                dismiss();
                break;
            case R.id.grammar_note_edit_btn_submit:
                submitNote();
                break;
        }
    }

    public void setNoteListener(NoteSavedListener noteListener) {
        this.noteListener = noteListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The window feature has to be requested before the content is inflated, which is why
            // this comes first.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        View rootView = inflater.inflate(R.layout.dialog_grammar_note_edit, container);
        // Back and outside touches do not close the dialog, only the cancel and submit buttons do.
        setCancelable(false);

        noteEditText = (EditText) rootView.findViewById(R.id.grammar_note_edit_edt_desc);
        Bundle bundle = getArguments();
        if (bundle != null) {
            grammarId = bundle.getString("grammarId");
            userId = bundle.getString("userId");
            String note = bundle.getString("note");
            if (!TextUtils.isEmpty(note)) {
                noteEditText.setText(note);
                // Puts the cursor after the prefilled text, so typing continues at the end.
                noteEditText.setSelection(note.length());
            }
        }

        rootView.findViewById(R.id.grammar_note_edit_btn_submit).setOnClickListener(this);
        rootView.findViewById(R.id.grammar_note_edit_btn_cancel).setOnClickListener(this);

        return rootView;
    }
}
