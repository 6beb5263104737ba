/*
 * Lets the user paste Japanese words one per line, looks them up on the server in one request, and
 * adds the chosen matches to a given word book. The activity has two modes on one layout: edit
 * mode shows the input box, and result mode shows the checkable result list with select-all and
 * add controls. searchWords fills the adapter and switches to result mode, and addWordsToBook
 * reads the selection flags stored on each entity. The back key and the toolbar arrow both go
 * through handleBack, which returns from result mode to edit mode before closing the screen.
 */
package com.selverel.cookbook.module.dict.wordbook.personal.collect.add;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.common.utils.KanaUtils;
import com.selverel.cookbook.module.dict.detail.DictWordDetailActivity;
import com.selverel.cookbook.module.dict.entity.DWordBook;
import com.selverel.cookbook.module.dict.entity.DWordSearch;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.common.view.recycler.MyRecyclerView;

import app.ThemedActivity;
import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;
import app.net.ResultCallback;
import app.util.KeyboardUtils;
import app.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 单词本 批量添加
 */
public class WordPatchAddActivity extends ThemedActivity implements View.OnClickListener {

    /**
     * Intent extra key shared by start, which writes the word book, and readWordBookExtra, which
     * reads it back.
     */
    private static final String INTENT_KEY_DICT_WORDBOOK_PATCH_ADD_WORDBOOK = "intent_key_word_patch_add_wordbook";

    /**
     * Set by showResultMode and cleared by showEditMode; handleBack reads it to decide between
     * leaving the screen and returning to the input.
     */
    private boolean isResultMode = false;
    /**
     * Target word book; only its objectId is sent, as the single element of the "b" array in
     * addWordsToBook.
     */
    private DWordBook wordBook;

    // Edit Mode View
    private View startButton;
    private View editLayout;
    private EditText sourceEdit;
    private View clearButton;

    // Result Mode View
    private MyRecyclerView recyclerView;
    private WordPatchAddAdapter adapter;
    private View addButton;
    private AppCompatCheckBox selectAllCheckBox;

    /**
     * Starts the screen for a result with request code 0; the caller gets RESULT_OK only after a
     * successful add.
     */
    public static void start(Activity activity, DWordBook wordBook) {
        Intent intent = new Intent(activity, WordPatchAddActivity.class);
        intent.putExtra(INTENT_KEY_DICT_WORDBOOK_PATCH_ADD_WORDBOOK, wordBook);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dict_wordbook_patch_add);
        // A missing extra or one of another type closes the screen before any view or listener is
        // set up, so later code can rely on wordBook being non-null.
        if (!readWordBookExtra()) {
            finish();
            return;
        }
        initViews();
    }

    /**
     * Consumes the back key so that in result mode it returns to editing instead of finishing;
     * other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean readWordBookExtra() {
        Serializable serializable = getIntent().getSerializableExtra(INTENT_KEY_DICT_WORDBOOK_PATCH_ADD_WORDBOOK);
        if (!(serializable instanceof DWordBook)) {
            return false;
        }
        wordBook = (DWordBook) serializable;
        return true;
    }

    private void initViews() {
        initToolbar();
        initEditViews();
        initResultList();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.word_patch_add_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
    }

    private void initEditViews() {
        startButton = findViewById(R.id.word_patch_add_txt_start);
        startButton.setOnClickListener(this);

        editLayout = findViewById(R.id.word_patch_add_layout_edit);
        sourceEdit = findViewById(R.id.word_patch_add_edt_src);
        clearButton = findViewById(R.id.word_patch_add_txt_clear);
        sourceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear action shows only while there is text to clear.
                clearButton.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
            }
        });
        clearButton.setOnClickListener(this);
    }

    private void initResultList() {
        recyclerView = findViewById(R.id.word_patch_add_list_word);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WordPatchAddAdapter(this);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                WordPatchAddEntity entity = adapter.getItem(i);
                // Rows with no objectId are input words the server did not find, so they have no
                // detail page to open.
                if (TextUtils.isEmpty(entity.getObjectId())) {
                    return;
                }

                DWordSearch searchWord = new DWordSearch();
                searchWord.setWord(entity.getWord());
                searchWord.setKana(entity.getKana());
                DictWordDetailActivity.start(WordPatchAddActivity.this, searchWord);
            }
        });
        recyclerView.setAdapter(adapter);
        // Static footer after the last result; its bind step has nothing to fill in.
        adapter.addFooter(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup viewGroup) {
                return LayoutInflater.from(WordPatchAddActivity.this).inflate(R.layout.layout_no_more, viewGroup, false);
            }

            @Override
            public void onBindView(View view) {

            }
        });

        addButton = findViewById(R.id.word_patch_add_btn_add);
        addButton.setOnClickListener(this);

        selectAllCheckBox = findViewById(R.id.word_patch_add_chk_all);
        // The select-all box drives every row's selection through toggleAll.
        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleAll(buttonView, isChecked);
            }
        });
    }

    /**
     * Writes the flag into every entity, not into the row views, then rebinds all rows so each
     * checkbox is set from its entity's flag; the box label switches between cancel and select-all
     * to match.
     */
    public void toggleAll(CompoundButton button, boolean isChecked) {
        button.setText(isChecked ? "取消" : "全选");

        List<WordPatchAddEntity> entities = adapter.getAllData();
        for (WordPatchAddEntity entity : entities) {
            entity.setSelected(isChecked);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.word_patch_add_btn_add:
                addWordsToBook();
                break;
            case R.id.word_patch_add_txt_clear:
                clearInput();
                break;
            case R.id.word_patch_add_txt_start:
                searchWords();
                break;
        }
    }

    /**
     * Besides emptying the text, reopens the keyboard so the user can type the next list at once.
     */
    private void clearInput() {
        clearButton.setVisibility(View.GONE);
        sourceEdit.setText("");
        KeyboardUtils.showKeyboard(this);
    }

    /**
     * Validates the input, removes duplicate words while keeping first-seen order, then posts them
     * as a JSON array and shows the returned matches in result mode.
     */
    private void searchWords() {
        String content = sourceEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this, "请输入批量添加的单词～");
            return;
        }

        List<String> wordList = new ArrayList<>();
        JSONArray wArray = new JSONArray();
        // String.split drops trailing empty strings, so "猫\n" yields just ["猫"] and passes; an
        // empty line in the middle, as in "猫\n\n犬", gives an empty element and the whole search is
        // rejected.
        String[] words = content.split("\n");
        for (String word : words) {
            // A single bad line stops the search and nothing is sent.
            if (TextUtils.isEmpty(word) || !KanaUtils.isJapanese(word)) {
                ToastUtil.showToast(this, "存在空白行或不是日语的单词，请修改后再添加～");
                return;
            }

            // Duplicates are dropped: "猫\n猫\n犬" sends ["猫","犬"]. wordList serves only for the
            // membership test, and wArray carries the request body.
            if (!wordList.contains(word)) {
                wordList.add(word);
                wArray.put(word);
            }
        }

        KeyboardUtils.hideKeyboard(this);

        // The dialog cannot be cancelled, which blocks input until one of the two callbacks below
        // dismisses it.
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(WordPatchAddActivity.this);
        dialogBuilder.setMessage("正在查找单词，请稍后～");
        dialogBuilder.setCancelable(false);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();


        MyUser user = AccountHelper.getUser((Context) this);

        Map<String, String> params = new HashMap<>();
        // The server gets the word list as a JSON array string under the key "w", not as separate
        // parameters.
        params.put("w", wArray.toString());

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());

        // The user's objectId goes into the URL path, and the session token is sent as a bearer
        // token.
        ApiClient.postJson(ApiUrls.nwordPatchFind + "/" + user.getObjectId(),
                headers, params, new ListCallback<WordPatchAddEntity>() {

                    @Override
                    public void onSuccess(List<WordPatchAddEntity> entities) {
                        dialog.dismiss();

                        // Clearing first makes each search replace the previous results rather
                        // than add to them.
                        adapter.clear();
                        adapter.addAll(entities);
                        adapter.notifyDataSetChanged();
                        showResultMode();

                    }

                    @Override
                    public void onFailed(ApiResult result) {
                        dialog.dismiss();

                        ToastUtil.showToast(WordPatchAddActivity.this, result.getMessage());
                    }
                });

    }

    /**
     * Counts the rows the server found and collects the selected, found objectIds without
     * duplicates, then posts them with the word book id. For example, rows A(id1, selected), B(no
     * id) and C(id1, selected) give wordCount 2 and send ["id1"].
     */
    private void addWordsToBook() {
        List<WordPatchAddEntity> wordList = adapter.getAllData();
        List<String> addedWordList = new ArrayList<>();
        int wordCount = 0;
        for (WordPatchAddEntity word : wordList) {
            // Found rows are counted whether or not they are selected, so the two checks below can
            // tell "nothing was found" apart from "nothing was chosen".
            if (!TextUtils.isEmpty(word.getObjectId())) {
                wordCount++;
            }

            if (TextUtils.isEmpty(word.getObjectId()) || !word.isSelected() || addedWordList.contains(word.getObjectId())) {
                continue;
            }
            addedWordList.add(word.getObjectId());
        }

        // Every looked-up word was unknown to the server, so there is nothing that could be added.
        if (wordCount <= 0) {
            ToastUtil.showToast(this, "没有可以添加的单词～");
            return;
        }

        // Some words were found, but none of them is selected.
        if (addedWordList.isEmpty()) {
            ToastUtil.showToast(this, "请先选择需要添加的单词～");
            return;
        }

        JSONArray wArray = new JSONArray();
        JSONArray bArray = new JSONArray();
        for (String wordId : addedWordList) {
            wArray.put(wordId);
        }
        bArray.put(wordBook.getObjectId());

        MyUser user = AccountHelper.getUser((Context) this);

        Map<String, String> params = new HashMap<>();
        params.put("w", wArray.toString());
        params.put("b", bArray.toString());

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());

        ApiClient.postJson(ApiUrls.nwordCollectPatchAdd + "/" + user.getObjectId(), headers, params, new ResultCallback<Void>() {

            @Override
            public void onSuccess(Void aVoid) {
                ToastUtil.showToast(WordPatchAddActivity.this, "添加成功～");

                // RESULT_OK tells the starting activity that the word book changed. On failure the
                // screen stays open with the selection intact, so the user can retry.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(ApiResult result) {
                ToastUtil.showToast(WordPatchAddActivity.this, result.getMessage());
            }
        });
    }

    /**
     * In result mode, back keeps the adapter contents and the input text; the next search replaces
     * the list.
     */
    private void handleBack() {
        if (isResultMode) {
            showEditMode();
        } else {
            finish();
        }
    }

    /**
     * Hides the input views and shows the list, select-all and add controls, and records the mode
     * for handleBack.
     */
    private void showResultMode() {
        recyclerView.setVisibility(View.VISIBLE);
        selectAllCheckBox.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.VISIBLE);

        startButton.setVisibility(View.GONE);
        editLayout.setVisibility(View.GONE);

        isResultMode = true;
    }

    /**
     * Exact reverse of showResultMode: each view it showed is hidden again, each it hid is shown,
     * and the mode flag is cleared.
     */
    private void showEditMode() {
        recyclerView.setVisibility(View.GONE);
        selectAllCheckBox.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);

        startButton.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.VISIBLE);

        isResultMode = false;
    }
}
