/*
 * Rename dialog for an existing wordbook. The caller sets the wordbook and listener and then calls
 * show, which prefills the current name with the cursor at its end. Submit validates the new name
 * and sends the wordbook id and name to the update endpoint. On success it writes the name into
 * the same DWordBook object before calling onRenamed, so a caller holding that object sees the new
 * name without reloading. Failures go to onError with the dialog still open, and button clicks are
 * ignored while a request is pending.
 */
package com.selverel.cookbook.module.dict.wordbook.personal;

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
import com.selverel.cookbook.module.dict.entity.DWordBook;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;

import java.util.HashMap;
import java.util.Map;

public class DictPersonalWordbookEditDialog extends Dialog implements View.OnClickListener {

    private EditText nameEdit;
    /**
     * Must be set before show, because show reads its name to prefill the field.
     */
    private DWordBook wordbook;
    private EditListener listener;
    private boolean submiting;

    public DictPersonalWordbookEditDialog(Context context) {
        super(context);
    }

    public void setWordbook(DWordBook wordbook) {
        this.wordbook = wordbook;
    }

    public void setListener(EditListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_report_btn_cancel:
                if (submiting) return;
                cancel();
                break;
            case R.id.error_report_btn_submit:
                if (submiting) return;
                submit();
                break;
        }
    }

    private void submit() {
        // Without a wordbook there is nothing to rename, so submit does nothing and shows no
        // message.
        if (wordbook == null) {
            return;
        }
        final String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(getContext(), "生词本名称不能为空～");
            return;
        }

        if (name.length() > 20) {
            ToastUtil.showToast(getContext(), "生词本名称不能超过20个字符～");
            return;
        }

        // An unchanged name is refused locally instead of being sent; the comparison is exact, so
        // a name that differs only in letter case still counts as a rename.
        if (name.equals(wordbook.getName())) {
            ToastUtil.showToast(getContext(), "名称未修改～");
            return;
        }

        if (submiting) {
            return;
        }

        submiting = true;
        MyUser user = AccountHelper.getUser(getContext());
        Map<String, String> bodyMap = new HashMap<>();
        // The server identifies the wordbook by this id, and the owner by the user id in the path.
        bodyMap.put("wordbookId", wordbook.getObjectId());
        bodyMap.put("name", name);
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", "Bearer " + user.getSessionToken());
        ApiClient.postJson(ApiUrls.nwordWordbookUpdate + "/" + user.getObjectId(),
                headerMap, bodyMap, new ResultCallback<DWordBook>() {
                    @Override
                    public void onSuccess(DWordBook response) {
                        submiting = false;
                        dismiss();
                        // The response object is not used; only the local wordbook receives the
                        // submitted name.
                        wordbook.setName(name);
                        if (listener != null) {
                            listener.onRenamed();
                        }
                    }

                    @Override
                    public void onFailed(ApiResult result) {
                        // The flag is reset so the user can edit the name and try again in the
                        // same dialog.
                        submiting = false;
                        if (listener != null) {
                            listener.onError(result);
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_error_report);
        TextView titView = findViewById(R.id.error_report_txt_title);
        titView.setText("生词本重命名");
        nameEdit = findViewById(R.id.error_report_edt_desc);
        nameEdit.setHint("请输入生词本的名称");
        View submitBtn = findViewById(R.id.error_report_btn_submit);
        submitBtn.setOnClickListener(this);
        View cancelBtn = findViewById(R.id.error_report_btn_cancel);
        cancelBtn.setOnClickListener(this);
        setCancelable(false);
    }

    @Override
    public void show() {
        // The field is filled after super.show because nameEdit is looked up in onCreate, which
        // Dialog runs during the first show.
        super.show();
        nameEdit.setText(wordbook.getName());
        // Places the cursor after the prefilled name so typing appends to it.
        nameEdit.setSelection(nameEdit.length());
    }

    public interface EditListener {
        void onRenamed();

        void onError(ApiResult result);
    }
}
