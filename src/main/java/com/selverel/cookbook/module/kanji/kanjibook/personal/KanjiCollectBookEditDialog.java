/*
 * Renames an existing collection book. The caller passes the book through setBook before show,
 * because show fills the field from the book's name. submit rejects names that are empty, over 20
 * characters or unchanged, then posts the book id and new name to the update endpoint; the
 * submitting flag blocks repeat clicks. On success it writes the name into the caller's own book
 * object and calls EditListener.onSuccess with no arguments, so the caller redraws from data it
 * already holds.
 */
package com.selverel.cookbook.module.kanji.kanjibook.personal;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;
import app.util.ToastUtil;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.module.kanji.entity.KanjiCollectBook;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;

import java.util.HashMap;
import java.util.Map;

public class KanjiCollectBookEditDialog extends Dialog implements View.OnClickListener {

    /**
     * The caller's own instance, not a copy. A successful rename changes it in place.
     */
    private KanjiCollectBook book;
    private EditText nameEdit;
    private boolean submitting;
    private EditListener listener;

    public KanjiCollectBookEditDialog(Context context) {
        super(context);
    }

    private void submit() {
        if (book == null) return;

        final String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(getContext(), "收藏本名称不能为空～");
            return;
        }
        if (name.length() > 20) {
            ToastUtil.showToast(getContext(), "收藏本名称不能超过20个字符～");
            return;
        }
        // An unchanged name is rejected before any request is made.
        if (name.equals(book.getName())) {
            ToastUtil.showToast(getContext(), "名称未修改～");
            return;
        }

        if (submitting) return;
        submitting = true;


        MyUser user = AccountHelper.getUser(getContext());
        Map<String, String> params = new HashMap<>();
        // The book is identified by its object id in the body, while the owner's id goes in the
        // URL path.
        params.put("kanjiBookId", book.getObjectId());
        params.put("name", name);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());
        ApiClient.postJson(ApiUrls.kanjiBookUpdate + "/" + user.getObjectId(),
                headers,
                params, new ResultCallback<KanjiCollectBook>() {
            @Override
            public void onSuccess(KanjiCollectBook book) {
                submitting = false;
                dismiss();
                // The callback's parameter shadows the field, so the outer instance is named
                // explicitly. The name stored is the locally typed one, not anything from the
                // server reply.
                KanjiCollectBookEditDialog.this.book.setName(name);
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailed(ApiResult error) {
                submitting = false;
                if (listener != null) {
                    listener.onFailed(error);
                }
            }
        });
    }

    public void setBook(KanjiCollectBook book) {
        this.book = book;
    }

    public void setListener(EditListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_error_report);
        TextView titText = (TextView) findViewById(R.id.error_report_txt_title);
        titText.setText("收藏本重命名");
        nameEdit = (EditText) findViewById(R.id.error_report_edt_desc);
        nameEdit.setHint("请输入收藏本的名称");

        findViewById(R.id.error_report_btn_submit).setOnClickListener(this);
        findViewById(R.id.error_report_btn_cancel).setOnClickListener(this);
        this.setCancelable(false);
    }

    @Override
    public void show() {
        // On first display super.show() runs onCreate, which creates nameEdit, so the field can
        // only be filled after this call.
        super.show();
        nameEdit.setText(book.getName());
        // Puts the cursor after the current name so the user can edit it.
        nameEdit.setSelection(nameEdit.length());
    }

    public interface EditListener {
        void onSuccess();
        void onFailed(ApiResult error);
    }
}
