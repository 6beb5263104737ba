/*
 * Shows the tokens of a Japanese segmentation result, passed in through the intent, as a checkable
 * list, and lets the user file the chosen ones into word books on the server. Adding runs as a
 * chain. addSelectedWords checks that a usable token is selected and that the user is a VIP, then
 * fetches the user's word books. Its success callback stores them in wordBooks and opens
 * showBookDialog, whose confirm button calls submitWords. The row checkboxes and the select-all
 * box write each token's selected flag, and submitWords reads those flags back from the adapter.
 * Tapping a row whose isOod is false opens its dictionary detail page.
 */
package com.selverel.cookbook.module.segment.result;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selverel.cookbook.common.view.dialog.VipDialogHelper;
import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.module.dict.detail.DictWordDetailActivity;
import com.selverel.cookbook.module.dict.entity.DWordBook;
import com.selverel.cookbook.module.dict.entity.DWordSearch;
import com.selverel.cookbook.module.segment.JapaneseSegmentEntity2;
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
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class SegmentResultActivity extends ThemedActivity {

    /**
     * Read from the intent in onCreate; when it is missing, the activity finishes before any view
     * is set up.
     */
    private JapaneseSegmentEntity2 segmentEntity;
    private SegmentResultAdapter adapter;
    /**
     * Set only by the word book fetch in addSelectedWords; showBookDialog and submitWords read it,
     * so neither may run before that fetch succeeds.
     */
    private List<DWordBook> wordBooks;
    /**
     * Parallel to wordBooks: index i of bookNames and bookChecked describes wordBooks.get(i),
     * which is how submitWords maps checked rows back to book ids.
     */
    private String[] bookNames;
    private boolean[] bookChecked;


    /**
     * Launches this screen; the entity travels as a Serializable extra under the same key
     * loadSegmentEntity reads, so both keys must change together.
     */
    public static void start(Activity activity, JapaneseSegmentEntity2 segmentEntity) {
        Intent intent = new Intent(activity, SegmentResultActivity.class);
        intent.putExtra("intent_key_segment_entity", segmentEntity);
        activity.startActivity(intent);
    }

    /**
     * Runs its checks before any network call. A token counts only if it is selected, isOod is
     * false and it has a word id, the same filter submitWords applies, so a selected token without
     * a word id cannot pass this check.
     */
    private void addSelectedWords() {
        // 先检查是否至少选择一个
        List<JapaneseSegmentEntity2.TokenEntity> entityList = adapter.getAllData();
        int selectedCount = 0;
        for (JapaneseSegmentEntity2.TokenEntity entity:entityList) {
            if (entity.isSelected() && !entity.isOod()
                    && !TextUtils.isEmpty(entity.getWordId())) {
                selectedCount++;
            }
        }
        if (selectedCount <= 0) {
            ToastUtil.showToast(this, "请先选择要添加的单词～");
            return;
        }
        // The VIP check comes after the selection check, so a user with nothing selected gets the
        // selection hint rather than the VIP dialog.
        if (!AccountHelper.isVip(this)) {
            new VipDialogHelper(this, "").show();
            return;
        }
        // 查询单词本列表
        MyUser user = AccountHelper.getUser(this);
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", "Bearer " + user.getSessionToken());
        // Fetches the user's word books with the session token as a bearer header; the response
        // arrives in a callback, and only a non-empty list leads on to the dialog.
        ApiClient.postJson(ApiUrls.nwordWordbookFind + "/" + user.getObjectId(), headerMap, null,
                new ListCallback<DWordBook>() {

                    @Override
                    public void onFailed(ApiResult apiResult) {
                        ToastUtil.showToast(SegmentResultActivity.this, apiResult.getMessage());
                    }

                    @Override
                    public void onSuccess(List<DWordBook> entity) {
                        if (entity==null || entity.isEmpty()) {
                            ToastUtil.showToast(SegmentResultActivity.this, "生词本为空，请先创建生词本～");
                        } else {
                            wordBooks = entity;
                            showBookDialog();
                        }
                    }
                });
    }

    /**
     * Returns false when the extra is absent, letting onCreate finish early.
     */
    private boolean loadSegmentEntity() {
        segmentEntity = (JapaneseSegmentEntity2) getIntent().getSerializableExtra("intent_key_segment_entity");
        return (segmentEntity != null);
    }

    private void initList() {
        MyRecyclerView recyclerView = (MyRecyclerView) findViewById(R.id.segment_result_list_segment);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Falls back to an empty list when the entity or its token list is null, so the adapter is
        // never given null.
        List<JapaneseSegmentEntity2.TokenEntity> entityList = new ArrayList<>();
        if (segmentEntity != null && segmentEntity.getTokenEntityList() != null) {
            entityList = segmentEntity.getTokenEntityList();
        }
        adapter = new SegmentResultAdapter(this, entityList);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                JapaneseSegmentEntity2.TokenEntity entity = adapter.getItem(position);
                // Tokens with isOod set have no word detail to open, so taps on them are ignored.
                if (entity.isOod()) {
                    return;
                }
                // 进入单词详情
                DWordSearch wordSearch = new DWordSearch();
                wordSearch.setObjectId(entity.getWordId());
                wordSearch.setWord(entity.getNormal());
                wordSearch.setKana(entity.getReading());
                DictWordDetailActivity.start(SegmentResultActivity.this, wordSearch);
            }
        });
        recyclerView.setAdapter(adapter);
        // Adds a fixed end-of-list footer; onBindView is empty because the view has no data to
        // fill.
        adapter.addFooter(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return LayoutInflater.from(SegmentResultActivity.this)
                        .inflate(R.layout.layout_no_more, parent, false);
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
        findViewById(R.id.segment_result_btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSelectedWords();
            }
        });
        AppCompatCheckBox allCheckBox = (AppCompatCheckBox) findViewById(R.id.segment_result_chk_all);
        // Toggling this box rewrites every token's selected flag through selectAll.
        allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                selectAll(buttonView, isChecked);
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.segment_result_layout_toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        initToolbar();
        initList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_segment_result);
        // Returning after finish stops initViews from running with a null segmentEntity.
        if (!loadSegmentEntity()) {
            finish();
            return;
        }
        initViews();
    }

    private void showBookDialog() {
        // The arrays are rebuilt on each call so their length matches the freshly fetched
        // wordBooks.
        bookNames = new String[wordBooks.size()];
        bookChecked = new boolean[wordBooks.size()];
        int bookSize = wordBooks.size();
        for (int i = 0; i < bookSize; i++) {
            String name = wordBooks.get(i).getName();
            // Names over six characters are cut to six plus an ellipsis, so a 10-character name
            // shows its first 6 characters followed by "..."; names of six characters or fewer are
            // left as they are.
            if (!TextUtils.isEmpty(name) && name.length() > 6) {
                name = name.substring(0, 6) + "...";
            }
            // Only the first book starts checked, giving the dialog a default target.
            if (i == 0) {
                name = name + "";
                bookChecked[i] = true;
            } else {
                bookChecked[i] = false;
            }
            bookNames[i] = name;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择添加到的生词本");
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitWords();
            }
        });
        builder.setNegativeButton("", null);
        // Each toggle is copied into bookChecked, which submitWords reads when the confirm button
        // is pressed.
        builder.setMultiChoiceItems(bookNames, bookChecked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                bookChecked[which] = isChecked;
            }
        });
        // Not cancelable, so the dialog closes only through one of its buttons.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Builds the request from the current selections. Word ids pass the same filter as in
     * addSelectedWords and are deduplicated in order, so tokens with ids a, b, a send [a, b]. Book
     * ids come from wordBooks at every index whose bookChecked entry is true.
     */
    private void submitWords() {
        List<JapaneseSegmentEntity2.TokenEntity> entityList = adapter.getAllData();
        List<String> segIds = new ArrayList<>();
        for (JapaneseSegmentEntity2.TokenEntity entity:entityList) {
            if (entity.isSelected() && !entity.isOod()
                    && !TextUtils.isEmpty(entity.getWordId())
                    && !segIds.contains(entity.getWordId())) {
                segIds.add(entity.getWordId());
            }
        }
        JSONArray idsArray = new JSONArray();
        JSONArray booksArray = new JSONArray();
        for (String seg:segIds) {
            idsArray.put(seg);
        }
        // If every book was unchecked in the dialog, booksArray stays empty and is still sent.
        for (int i = 0, size=wordBooks.size(); i < size; i++) {
            DWordBook book = wordBooks.get(i);
            if (bookChecked[i]) {
                booksArray.put(book.getObjectId());
            }
        }
        // 加入生词本
        MyUser user = AccountHelper.getUser(this);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("", idsArray.toString());
        paramMap.put("", booksArray.toString());
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", "Bearer " + user.getSessionToken());
        ApiClient.postJson(ApiUrls.nwordCollectPatchAdd + "/" + user.getObjectId(), headerMap, paramMap,
                new ResultCallback<Void>() {

                    @Override
                    public void onFailed(ApiResult apiResult) {
                        ToastUtil.showToast(SegmentResultActivity.this, apiResult.getMessage());
                    }

                    @Override
                    public void onSuccess(Void entity) {
                        ToastUtil.showToast(SegmentResultActivity.this, "");
                    }
                });
    }

    /**
     * Sets the flag on every token, including tokens whose checkbox is hidden; submitWords filters
     * those out again. notifyDataSetChanged then rebinds the visible rows so their checkboxes
     * match.
     */
    public void selectAll(CompoundButton checkBox, boolean isChecked) {
        checkBox.setText(isChecked ? "" : "");
        List<JapaneseSegmentEntity2.TokenEntity> entityList = adapter.getAllData();
        for (JapaneseSegmentEntity2.TokenEntity entity:entityList) {
            entity.setSelected(isChecked);
        }
        adapter.notifyDataSetChanged();
    }
}
