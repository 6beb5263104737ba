/*
 * Lets the user pick how many words to learn per day from a word book passed in the launching
 * Intent, then creates, uploads and installs a recite plan for it. A wheel shows sorted
 * daily-count options, each labelled with the number of days it needs, and every selection
 * rewrites the summary text. Confirming opens a progress dialog and runs a chain of steps: build
 * and check the plan, push it to the server, download the book's encrypted word file, decrypt and
 * store its words off the main thread, then activate the plan and return to MainActivity.
 * progressDialog is shared by all of these steps, and each failure path dismisses it and shows a
 * toast.
 */
package com.selverel.cookbook.module.word.plan.create;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selverel.cookbook.MainActivity;
import com.selverel.cookbook.common.view.picker.WordPlanWheelView;
import com.selverel.cookbook.config.FileUrls;
import com.selverel.cookbook.recite.data.RecitePlanSync;
import com.selverel.cookbook.recite.data.ReciteWordManager;
import com.selverel.cookbook.module.word.common.DownloadCallback;
import com.selverel.cookbook.module.word.common.GsonResult;
import com.selverel.cookbook.module.word.entity.RecitePlan;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.entity.WordBook;
import com.kakajapan.word.R;
import com.alsania.base.theme.ThemeUtils;
import com.zhy.http.okhttp.callback.Callback;

import app.ThemedActivity;
import app.account.AccountHelper;
import app.net.AesCipher;
import app.net.ApiResult;
import app.net.ResultCallback;
import app.analytics.Analytics;
import app.util.FileUtil;
import app.util.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.exception.FileDownloadHttpException;

import rx.Observable;
import rx.Subscriber;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class PlanCreateActivity extends ThemedActivity {

    private WordPlanWheelView planWheelView;
    private TextView tipsView;
    private WordBook wordBook;
    private RecitePlan recitePlan;
    /**
     * Created by showConfirmDialog before createPlan runs. The network, download and import
     * callbacks all update or dismiss it, so none of them may run before it exists.
     */
    private MaterialDialog progressDialog;
    /**
     * Daily word counts in ascending order. Wheel positions index straight into this list, so the
     * list and the wheel labels must stay aligned.
     */
    private List<Integer> dailyOptions;
    /**
     * Kept so onDestroy can stop the import's results from reaching the dialog and savePlanAndExit
     * after the activity is gone.
     */
    private Subscriber<Boolean> loadSubscription;

    /**
     * Shows the chosen daily count, the total days, the book's name and word count, and the finish
     * date that many days from now, formatted as a Chinese year-month-day string.
     */
    private void showPlanSummary(int dailyNum, int day) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        String date = dateFormat.format(dateAfterDays(day));
        String tips = "我计划" + day + "天，每天背" + dailyNum + "个单词\n完成" + wordBook.getName() + "（" + wordBook.getWordNum() + "个单词）\n计划完成时间" + date;
        tipsView.setText(tips);
    }

    /**
     * The extra key must match the one read by loadWordBookFromIntent, or onCreate finishes the
     * activity at once.
     */
    public static void launch(Activity activity, WordBook wordBook) {
        Intent intent = new Intent(activity, PlanCreateActivity.class);
        intent.putExtra("intent_key_word_book", wordBook);
        activity.startActivity(intent);
    }


    /**
     * A null plan only shows a failure toast. Otherwise it logs an analytics event carrying the
     * book name, makes the plan active through RecitePlanSync, then opens MainActivity with
     * CLEAR_TOP, so activities above an existing MainActivity in the task are closed.
     */
    private void savePlanAndExit(RecitePlan recitePlan) {
        if (recitePlan == null) {
            ToastUtil.showToast(this, "添加计划失败了");
        } else {
            Map<String, String> data = new HashMap<>();
            data.put("wordbook", recitePlan.getWordBookName());
            Analytics.onEvent(this, "id_wordbook_add", data);

            RecitePlanSync.getInstance().activatePlan(recitePlan);

            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Does its work on an io thread and delivers results on the main thread. It reads the
     * downloaded JSON into a GsonResult, AES-decrypts its data field, takes the results array from
     * the decrypted JSON, maps each entry to a Word, and saves the batch through
     * ReciteWordManager.
     */
    private void importWordsFromFile(final String filePath, final RecitePlan recitePlan) {
        loadSubscription = new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                progressDialog.dismiss();
                ToastUtil.showToast(getApplicationContext(), "保存单词数据出错了，请重试~");
            }

            @Override
            public void onNext(Boolean success) {
                progressDialog.dismiss();
                savePlanAndExit(recitePlan);
            }
        };

        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    Gson gson = new Gson();
                    // The inner finally closes the reader even when Gson fails, so the file is no
                    // longer held open when it is deleted below.
                    FileReader reader = new FileReader(filePath);
                    GsonResult result;
                    try {
                        result = gson.fromJson(reader, GsonResult.class);
                    } finally {
                        try {
                            reader.close();
                        } catch (IOException ignored) {
                        }
                    }
                    String words = AesCipher.decrypt(result.getData());
                    JSONObject objData = new JSONObject(words);
                    String jsonStr = objData.optString("results");
                    JsonParser jsonParser = new JsonParser();
                    JsonElement jsonArray = jsonParser.parse(jsonStr);
                    List<Word> wordList = new ArrayList<>();
                    for (JsonElement jsonElement : jsonArray.getAsJsonArray()) {
                        wordList.add(gson.fromJson(jsonElement, Word.class));
                    }
                    // Each word is tagged with wordBook's id, the same id used for the download
                    // URL and the cached file name.
                    for (Word word : wordList) {
                        word.setWordbookId(wordBook.getObjectId());
                    }
                    ReciteWordManager.getInstance().saveWords(wordList);
                    // The downloaded file is deleted after a successful save, and also in the
                    // catch below, so the cache does not keep the book data either way.
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (FileNotFoundException | JSONException e) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    subscriber.onError(new Throwable("保存单词数据出错了，请重试~"));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loadSubscription);
    }

    /**
     * Downloads from FileUrls.baseUrl plus /japanese/word/ plus the book id into the app cache
     * dir. The file is named after the book id, so downloads of the same book always target the
     * same path.
     */
    private void downloadWordBook(final RecitePlan recitePlan) {
        AccountHelper.getUser((Context) this);
        File cacheFile = FileUtil.getCacheDir(this, false);
        String url = FileUrls.baseUrl + "/japanese/word/" + wordBook.getObjectId();

        BaseDownloadTask action = FileDownloader.getImpl().create(url);
        action.setPath(cacheFile.getAbsolutePath() + File.separator + wordBook.getObjectId());
        action.setListener(new DownloadCallback() {
            @Override
            protected void onProgress(int progress, int totalSize) {
                if (totalSize > 0) {
                    // Multiplying as a long keeps progress * 100 from overflowing int on large
                    // files; for example, 5,000,000 of 10,000,000 bytes sets 50. A zero or unknown
                    // total is skipped to avoid dividing by zero.
                    progressDialog.setProgress((int) (progress * 100L / totalSize));
                }
            }

            @Override
            protected void onSuccess(String filePath) {
                // The dialog stays open through the import, and importWordsFromFile's subscriber
                // is what dismisses it.
                progressDialog.setContent("正在写入缓存，请稍候~");
                importWordsFromFile(filePath, recitePlan);
            }

            @Override
            protected void onError(Throwable throwable) {
                progressDialog.dismiss();
                // An HTTP 404 gets its own message saying the book is for members. Every other
                // error shows the generic network error string.
                if (throwable instanceof FileDownloadHttpException && ((FileDownloadHttpException) throwable).getCode() == 404) {
                    ToastUtil.showToast(PlanCreateActivity.this, "该单词本是会员专享的哦~");
                } else {
                    ToastUtil.showToast(PlanCreateActivity.this, getString(R.string.network_error));
                }
            }
        });
        action.start();
    }

    /**
     * Ceiling division gives the days needed to cover the whole book. For example, 925 words at 35
     * a day is 26 remainder 15, so 27 days. dailyNum must be non-zero.
     */
    private int calcDays(int dailyNum) {
        int count = wordBook.getWordNum();
        int days = count / dailyNum;
        if (count % dailyNum != 0) {
            days++;
        }
        return days;
    }

    /**
     * Adds whole calendar days to the current moment, so the time of day is kept.
     */
    private Date dateAfterDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    // 每日单词数候选：50以内步长5，50~100步长10，100~500步长25
    private List<Integer> buildDailyOptions(int total) {
        // Builds the options band by band, recursing down at each band's upper edge. The total
        // itself is added only when it lies inside a band but off that band's step, so the whole
        // book in one day is then offered. For 925: build(500) gives 125 to 500 by 25, build(100)
        // gives 60 to 100 by 10, and build(50) gives 5 to 50 by 5, 31 values in all. 925 is not
        // added because the band above 500 has no step. For 130 the result is 130, 125, 60 to 100,
        // then 5 to 50, so the result is not in ascending order.
        List<Integer> dailyNumOptions = new ArrayList<>();
        if (total > 500) {
            dailyNumOptions.addAll(buildDailyOptions(500));
        }
        if (total > 100 && total <= 500) {
            if (total < 500 && total % 25 != 0) {
                dailyNumOptions.add(total);
            }
            for (int i = 1; i <= (total - 100) / 25; i++) {
                dailyNumOptions.add(100 + i * 25);
            }
            dailyNumOptions.addAll(buildDailyOptions(100));
        }
        if (total > 50 && total <= 100) {
            if (total < 100 && total % 10 != 0) {
                dailyNumOptions.add(total);
            }
            for (int i = 1; i <= (total - 50) / 10; i++) {
                dailyNumOptions.add(50 + i * 10);
            }
            dailyNumOptions.addAll(buildDailyOptions(50));
        }
        if (total <= 50) {
            if (total < 50 && total % 5 != 0) {
                dailyNumOptions.add(total);
            }
            for (int i = 1; i <= total / 5; i++) {
                dailyNumOptions.add(i * 5);
            }
        }
        return dailyNumOptions;
    }

    /**
     * Builds the plan from the current wheel position and rejects it before any network call if
     * the daily count or end time is not positive. On success, the plan returned by the server,
     * not the local one, is passed on to the download and later activated.
     */
    private void createPlan() {
        recitePlan = buildPlanFromSelection();
        if (recitePlan.getDailyWordNum() <= 0 || recitePlan.getEndTime() <= 0) {
            progressDialog.dismiss();
            ToastUtil.showToast(this, "计划创建失败，请重新滑动选择一下~");
            return;
        }

        RecitePlanSync.pushPlan(getApplicationContext(), recitePlan, (Callback) new ResultCallback<RecitePlan>() {
            @Override
            public void onSuccess(RecitePlan result) {
                downloadWordBook(result);
            }

            @Override
            public void onFailed(ApiResult result) {
                progressDialog.dismiss();
                // A null ApiResult dismisses the dialog without any toast.
                if (result != null) {
                    ToastUtil.showToast(PlanCreateActivity.this, result.getMessage());
                }
            }
        });
    }

    /**
     * Each label is the day count for the option at the same index, so this must run after
     * dailyOptions is sorted in setupWheel.
     */
    private List<String> buildOptionLabels() {
        List<String> labels = new ArrayList<>();
        for (Integer option : dailyOptions) {
            labels.add(String.valueOf(calcDays(option)));
        }
        return labels;
    }

    /**
     * Reads the book under the key used by launch. A null result makes onCreate finish the
     * activity.
     */
    private boolean loadWordBookFromIntent() {
        wordBook = (WordBook) getIntent().getSerializableExtra("intent_key_word_book");
        return wordBook != null;
    }

    /**
     * The end time is the current moment plus calcDays of the chosen count. Both recite counters
     * start at zero and the plan is marked as learning.
     */
    private RecitePlan buildPlanFromSelection() {
        int index = planWheelView.getSelectedIndex();
        int dailyNum = dailyOptions.get(index);
        RecitePlan plan = new RecitePlan();
        plan.setWordBookId(wordBook.getObjectId());
        plan.setWordBookName(wordBook.getName());
        plan.setCover(wordBook.getCover());
        plan.setTotalWordNum(wordBook.getWordNum());
        plan.setDailyWordNum(dailyNum);
        plan.setStartTime(System.currentTimeMillis());
        plan.setEndTime(dateAfterDays(calcDays(dailyNum)).getTime());
        plan.setLearning(true);
        plan.setTotalRecitedNum(0);
        plan.setTodayRecitedNum(0);
        return plan;
    }

    private void setupWheel() {
        tipsView = (TextView) findViewById(R.id.plan_create_tips);
        planWheelView = (WordPlanWheelView) findViewById(R.id.plan_create_wheel_view);
        dailyOptions = buildDailyOptions(wordBook.getWordNum());
        // 将每日单词数选项从小到大排序
        Collections.sort(dailyOptions, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o1 - o2;
            }
        });
        int textColor = getResources().getColor(R.color.fourth_text);
        int activeColor = ThemeUtils.getAttrColor(this, R.attr.colorPrimary);
        planWheelView.setLineSpaceMultiplier(2.5f);
        planWheelView.setPadding(-1);
        planWheelView.setTextSize(16.0f);
        planWheelView.setTextColors(textColor, activeColor);
        planWheelView.setDividerConfig(new WordPlanWheelView.DividerConfig());
        planWheelView.setOffset(3);
        planWheelView.setCycleDisable(true);
        planWheelView.setItems(dailyOptions, buildOptionLabels());
        // The listener's index refers to the sorted dailyOptions, the same order used for the
        // values and labels passed to setItems.
        planWheelView.setOnItemSelectListener(new WordPlanWheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                showPlanSummary(dailyOptions.get(index), calcDays(dailyOptions.get(index)));
            }
        });
        findViewById(R.id.plan_create_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog();
            }
        });
        // Initial summary and wheel use the option just past the middle of the sorted list.
        int defaultIndex = Math.min((dailyOptions.size() + 1) / 2, dailyOptions.size() - 1);
        // For 31 options, (31 + 1) / 2 = 16, which selects 150 a day, so 925 words need 7 days.
        // The min keeps a one-item list at index 0. The summary is also set directly so the first
        // text matches the preselected item.
        planWheelView.setSelectedIndex(defaultIndex);
        int defaultWords = dailyOptions.get(defaultIndex);
        showPlanSummary(defaultWords, calcDays(defaultWords));
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.plan_create_toolbar);
        toolbar.setTitle("制定计划");
        // The back arrow finishes the activity without creating a plan.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        setupToolbar();
        setupWheel();
    }

    /**
     * The dialog cannot be cancelled and does not dismiss itself on button presses, so only the
     * paths that call dismiss can close it. It must be assigned before createPlan, whose failure
     * path dismisses it.
     */
    private void showConfirmDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.cancelable(false);
        builder.title("温馨提示");
        builder.content("正在获取单词数据，请稍候~");
        builder.progress(false, 100, true);
        builder.autoDismiss(false);
        progressDialog = builder.show();
        createPlan();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_create);
        // Without a book, no views are set up, since setupWheel reads wordBook.
        if (!loadWordBookFromIntent()) {
            finish();
        } else {
            initViews();
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing drops any pending onNext or onError, so a late import does not touch the
        // dialog or start MainActivity from a destroyed activity.
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
