/*
 * Renames one grammar book. show fills the input with the book's current name. submit validates
 * the edit and posts bookId and the new name to the update endpoint. On success it writes the name
 * into the same book object before calling onRenamed. setBook must be called before show, because
 * show reads the book's name, and submit returns silently if no book is set. The submitting flag
 * blocks both buttons while a request is in flight, and setCancelable(false) leaves those buttons
 * as the only way to close the dialog.
 */
package com.selverel.cookbook.module.grammar.userbook.edit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.module.grammar.entity.GrammarUserBook;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;

import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;
import app.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：语法书编辑Dialog
 */
public class GrammarUserBookEditDialog extends Dialog implements View.OnClickListener {
    private EditText nameInput;

    /**
     * True from sending the update until its callback runs, so taps during a request are ignored.
     */
    private boolean submitting;
    private EditDialogListener listener;
    /**
     * The book being renamed. It is changed in place, so a list holding the same instance shows
     * the new name once it redraws.
     */
    private GrammarUserBook book;

    public GrammarUserBookEditDialog(Context context) {
        super(context);
    }

    /**
     * Checks run in this order: a book is set, the name is not empty, it has at most 20
     * characters, and it differs from the current name. For a book named "N5", submitting "N5"
     * unchanged only shows a toast and sends nothing.
     */
    private void submit() {
        if (book == null) return;
        final String name = nameInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(getContext(), "语法书名称不能为空～");
            return;
        }
        if (name.length() > 20) {
            ToastUtil.showToast(getContext(), "语法书名称不能超过20个字符～");
            return;
        }
        // An exact, case-sensitive comparison, so even an added trailing space counts as a change
        // and is sent.
        if (name.equals(book.getName())) { // 名称未修改
            ToastUtil.showToast(getContext(), "名称未修改～");
            return;
        }
        if (submitting) return;
        submitting = true;

        MyUser user = AccountHelper.getUser(getContext());
        Map<String, String> params = new HashMap<>();
        // bookId picks which of the user's books to update; the user's objectId goes in the URL
        // path as with the other calls.
        params.put("bookId", book.getObjectId());
        params.put("name", name);
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + user.getSessionToken());
        ApiClient.postJson(ApiUrls.grammarUserbookUpdate + "/" + user.getObjectId(), header, params, new ResultCallback<GrammarUserBook>() {
            @Override
            public void onSuccess(GrammarUserBook model) {
                submitting = false;
                dismiss();
                // The local name changes only after the server accepts it, and it takes the
                // submitted text rather than anything from the returned model.
                book.setName(name);
                if (listener != null) {
                    listener.onRenamed();
                }
            }

            @Override
            public void onFailed(ApiResult error) {
                // On failure the dialog stays open with the typed name, so clearing the flag lets
                // the user retry.
                submitting = false;
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    public void setBook(GrammarUserBook book) {
        this.book = book;
    }

    public void setListener(EditDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_report_btn_cancel:
                if (submitting) return;
                cancel();
                break;
            case R.id.error_report_btn_submit:
                if (submitting) return;
                submit();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_error_report);
        ((TextView) findViewById(R.id.error_report_txt_title)).setText("语法书重命名");
        nameInput = findViewById(R.id.error_report_edt_desc);
        nameInput.setHint("请输入语法书的名称");

        findViewById(R.id.error_report_btn_submit).setOnClickListener(this);
        findViewById(R.id.error_report_btn_cancel).setOnClickListener(this);
        setCancelable(false);
    }

    /**
     * The first show() runs onCreate, which creates nameInput, so filling the text after
     * super.show() means the view exists. It also refreshes the text each time the dialog is
     * shown. The cursor is placed at the end so typing continues the old name.
     */
    @Override
    public void show() {
        super.show();
        nameInput.setText(book.getName()); // 默认填上之前的名称
        nameInput.setSelection(nameInput.length());
    }

    public interface EditDialogListener {
        void onRenamed();

        void onError(ApiResult error);
    }
}
