/*
 * Builds and fills a kanji detail page: it inflates a layout, fetches one kanji from the server,
 * and binds its character, grade, level, ranking, simplified and traditional forms, and on/kun
 * readings with example words. The page is driven by show(), which wires the views and then starts
 * the request. The success callback stores the result in currentKanji, which later feeds
 * stroke-animation loading, error reports and the collect flow. Collecting fetches the user's word
 * books, shows a multi-choice dialog over the shared collectChecked array, and posts only the
 * books whose state changed. Outcomes reach the host through KanjiDetailListener when one is
 * supplied.
 */
package com.selverel.cookbook.module.kanji.detail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.common.utils.AppStrings;
import com.selverel.cookbook.common.utils.KanaUtils;
import com.selverel.cookbook.common.utils.view.KanaView5;
import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.common.view.dialog.VipDialogHelper;
import com.selverel.cookbook.module.dict.detail.DictWordDetailActivity;
import com.selverel.cookbook.module.dict.entity.DWordSearch;
import com.selverel.cookbook.module.kanji.entity.Kanji;
import com.selverel.cookbook.module.kanji.entity.KanjiCollectBook;
import com.selverel.cookbook.module.kanji.entity.KanjiExample;
import com.selverel.cookbook.module.kanji.entity.KanjiSearch;
import com.selverel.cookbook.module.kanji.entity.SingKanji;
import com.selverel.cookbook.module.word.common.DownloadCallback;
import com.kakajapan.word.R;
import com.nex3z.flowlayout.FlowLayout;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.common.view.ColorButton;
import com.alsania.base.theme.ThemeUtils;

import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;
import app.net.ResultCallback;
import app.net.ServerUrl;
import app.util.FileUtil;
import app.util.ToastUtil;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Holds a self-inflated view plus its request state; the host calls show() once and adds the
 * returned view, and it also acts as the click handler for the collect and error-report buttons.
 */
public class KanjiDetailView implements View.OnClickListener{
    private Context context;
    private View rootView;
    private KanjiDetailListener listener;
    private KanjiSearch kanjiSearch;

    private TextView collectButton;
    private ProgressBar collectProgress;
    private Toolbar toolbar;
    private TextView kanjiText;
    private KanjiAnimView kanjiAnimView;
    private TextView levelText;
    private TextView rankingText;
    private TextView gradeText;
    private TextView hansText;
    private TextView hantText;
    private View onyomiLayout;
    private TextView onyomiText;
    private FlowLayout onyomiFlow;
    private FlowLayout onyomiExampleFlow;

    private View kunyomiLayout;
    private TextView kunyomiText;
    private FlowLayout kunyomiFlow;
    private FlowLayout kunyomiExampleFlow;

    private PageTipsView tipsView;
    private View divider;

    /**
     * Null until a request returns a kanji with at least one single reading; the collect and
     * error-report actions do nothing while it is null.
     */
    private Kanji currentKanji;
    private String[] collectBookNames;
    /**
     * Parallel to collectBooks and collectBookNames by index; the dialog writes user toggles into
     * it, and saveCollectChanges compares it against each book's original isCollect flag.
     */
    private boolean[] collectChecked;
    private List<KanjiCollectBook> collectBooks;
    /**
     * kanjiId and kanjiIndex are sent only when kanjiSearch is null, which happens through the
     * third constructor.
     */
    private String kanjiId;
    private int kanjiIndex;

    /**
     * Uses the study layout and no listener, so back-navigation and collect-change callbacks are
     * not reported.
     */
    public KanjiDetailView(Context context, KanjiSearch kanjiSearch){
        this.context = context;
        this.kanjiSearch = kanjiSearch;

        rootView = LayoutInflater.from(context).inflate(R.layout.layout_kanji_detail_study, null);
    }

    /**
     * The only constructor that sets a listener, and it uses a different layout from the other
     * two; that layout must still contain every id looked up in bindViews, initTips and
     * initToolbar.
     */
    public KanjiDetailView(Context context, KanjiSearch kanjiSearch, KanjiDetailListener listener){
        this.context = context;
        this.kanjiSearch = kanjiSearch;
        this.listener = listener;

        rootView = LayoutInflater.from(context).inflate(R.layout.layout_kanji_detail, null);
    }

    /**
     * Leaves kanjiSearch null, so loadKanji takes the plan-download URL and sends the id and index
     * as parameters.
     */
    public KanjiDetailView(Context context, String kanjiId, int kanjiIndex){
        this.context = context;
        this.kanjiId = kanjiId;
        this.kanjiIndex = kanjiIndex;

        rootView = LayoutInflater.from(context).inflate(R.layout.layout_kanji_detail_study, null);
    }

    /**
     * Opening a word needs a logged-in user; otherwise the login flow starts and nothing else
     * happens. The cast requires the context to be an Activity.
     */
    private void openExampleWord(KanjiExample kanjiExample){
        if(!AccountHelper.isLoggedIn(context)){
            AccountHelper.startLogin(AppStrings.get(context));
        }else{
            DWordSearch search = new DWordSearch();
            search.setWord(kanjiExample.getWord());
            search.setKana(kanjiExample.getKana());
            DictWordDetailActivity.start((Activity) context, search);
        }
    }

    /**
     * Shows the example words for the reading at index. Null or empty examples hide the flow;
     * otherwise it is cleared first, so switching readings replaces the examples rather than
     * adding to them.
     */
    private void showExamples(List<SingKanji> singKanjis, int index, FlowLayout exampleFlow){
        List<KanjiExample> examples = singKanjis.get(index).getExamples();
        if(examples == null || examples.isEmpty()){
            exampleFlow.setVisibility(View.GONE);
            return;
        }

        exampleFlow.setVisibility(View.VISIBLE);
        exampleFlow.removeAllViews();

        for(final KanjiExample example : examples) {
            KanaView5 iv = (KanaView5) LayoutInflater.from(context)
                    .inflate(R.layout.item_kanji_detail_reading, exampleFlow, false);

            iv.setKanaWords(example.getSword(), example.getSkana());

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openExampleWord(example);
                }
            });

            exampleFlow.addView(iv);
        }
    }

    /**
     * Renders one reading group (on or kun). With no readings the whole group and its examples are
     * hidden. With one reading it goes into the plain text view and no buttons are made. With
     * several, each gets a button in flowLayout and the first is preselected; in every non-empty
     * case the examples for index 0 are shown first.
     */
    private void showReadings(final List<SingKanji> singKanjis, View layout, TextView textView,
                              final FlowLayout flowLayout, final FlowLayout exampleFlow,
                              boolean isOnyomi) {
        int size = singKanjis.size();

        if (size == 0) {
            layout.setVisibility(View.GONE);
            exampleFlow.setVisibility(View.GONE);

            return;
        }

        if (size == 1) {
            String reading = singKanjis.get(0).getReading();
            // Only the on-reading path passes through KanaUtils.formatOnyomi; kun readings are
            // shown as returned.
            textView.setText(isOnyomi ? KanaUtils.formatOnyomi(reading): reading);
        } else {
            for (int i = 0; i < size; i++) {
                final SingKanji singKanji = singKanjis.get(i);

                final ColorButton wordButton = (ColorButton) LayoutInflater.from(rootView.getContext())
                        .inflate(R.layout.item_dict_word_detail_kana, flowLayout, false);
                String reading = singKanji.getReading();
                wordButton.setText(isOnyomi ? KanaUtils.formatOnyomi(reading) : reading);
                // The view id doubles as the reading index; the click handler reads it back to
                // choose which examples to show.
                wordButton.setId(i);

                wordButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the selection on every button before marking the clicked one, so
                        // only one reading is ever highlighted. For example, with three readings,
                        // tapping the third gives id 2 and shows singKanjis.get(2)'s examples.
                        int size = flowLayout.getChildCount();

                        for (int i = 0; i < size; i++) {
                            flowLayout.getChildAt(i).setSelected(false);
                        }

                        int i = v.getId();
                        v.setSelected(true);
                        showExamples(singKanjis, i, exampleFlow);
                    }
                });

                flowLayout.addView(wordButton);
            }

            flowLayout.getChildAt(0).setSelected(true);
        }

        showExamples(singKanjis, 0, exampleFlow);

    }

    /**
     * Requests the kanji with the user's session token as a bearer header. With a KanjiSearch the
     * character and user id go in the URL path; without one the plan-download URL is used with
     * kanjiId and kanjiIndex as body parameters. It is also the retry action of the tips view.
     */
    private void loadKanji(){
        final MyUser user = AccountHelper.getUser(rootView.getContext());
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());

        String url;
        Map<String, String> params = null;
        if(kanjiSearch == null){
            url = ApiUrls.recitePlanDownload + "/" + user.getObjectId();
            params = new HashMap<>();
            params.put("", kanjiId);
            params.put("", String.valueOf(kanjiIndex));
        }else{
            url = ApiUrls.baseUrlOnly + "/" + kanjiSearch.getKanji() + "/" + user.getObjectId();
        }

        ApiClient.postJson(url, headers, params, new ResultCallback<Kanji>() {
            @Override
            public void onSuccess(Kanji kanji) {
                // A reply with no single readings counts as empty content rather than an error,
                // and currentKanji is left unchanged.
                if(kanji == null || kanji.getSingle() == null || kanji.getSingle().isEmpty()){
                    tipsView.showEmpty();
                    return;
                }

                currentKanji = kanji;
                // Binds before switching the tips view to content so the page is filled when it
                // appears.
                bindKanjiData();
                tipsView.showContent();
            }

            @Override
            public void onFailed(ApiResult result) {
                ToastUtil.showToast(rootView.getContext(), result.getMessage());
                tipsView.showError();
            }
        });
    }

    /**
     * Maps grades 1 to 10 to fixed three-line labels; any other grade, including 0, yields an
     * empty label.
     */
    private String gradeDescription(){
        switch (currentKanji.getGrade()){
            case 1:
                return "汉检2级\n高中毕业\n常用汉字";
            case 2:
                return "汉检准2级\n高中在学\n常用汉字";
            case 3:
                return "汉检3级\n初中毕业\n常用汉字";
            case 4:
                return "汉检4级\n初中在学\n常用汉字";
            case 5:
                return "汉检5级\n小学六年级\n常用汉字";
            case 6:
                return "汉检6级\n小学五年级\n常用汉字";
            case 7:
                return "汉检7级\n小学四年级\n常用汉字";
            case 8:
                return "汉检8级\n小学三年级\n常用汉字";
            case 9:
                return "汉检9级\n小学二年级\n常用汉字";
            case 10:
                return "汉检10级\n小学一年级\n常用汉字";
            default:
                return "";
        }
    }

    /**
     * Gives the animation view the stroke file for the current kanji, named by its object id. A
     * readable cached copy is used directly; otherwise the file is downloaded to that same path,
     * so later calls hit the cache. Without an object id there is no file name, so it returns
     * early.
     */
    private void loadStrokeAnim(){
        if(TextUtils.isEmpty(currentKanji.getObjectId()))
            return;

        File obbDir = FileUtil.getStorageDir(context, false);
        File kanjiCacheDir = new File(obbDir, "");
        File kanjiFile = new File(kanjiCacheDir, currentKanji.getObjectId());
        if(kanjiFile.exists() && kanjiFile.isFile() && kanjiFile.canRead()){//使用缓存
            kanjiAnimView.setData(kanjiFile.getAbsolutePath());
        }else{
            BaseDownloadTask dTask = FileDownloader.getImpl().create(ServerUrl.of("https://kanji-files.example/kanji/" + currentKanji.getObjectId()));
            dTask.setPath(kanjiCacheDir.getAbsolutePath() + File.separator + currentKanji.getObjectId());
            dTask.setListener(new DownloadCallback() {
                @Override
                protected void onSuccess(String path) {
                    // Download success hands over the saved path, the same one a later cache hit
                    // would use.
                    kanjiAnimView.setData(path);
                }

                @Override
                protected void onError(Throwable e) {
                    // On download failure the view is marked completed so it does not keep waiting
                    // for data.
                    kanjiAnimView.markCompleted();
                }

                @Override
                protected void onProgress(int progress, int total) {

                }
            });
            dTask.start();
        }
    }

    /**
     * Non-VIP users get the VIP dialog and no request is made. During the request the collect
     * button is hidden and a progress bar takes its place; every outcome restores them.
     */
    private void loadCollectBooks(){
        if(currentKanji == null)
            return;

        //vip限制
        if(!AccountHelper.isVip(context)){
            VipDialogHelper helper = new VipDialogHelper(context, "");
            helper.show();
            return;
        }

        collectButton.setVisibility(View.INVISIBLE);
        collectProgress.setVisibility(View.VISIBLE);

        MyUser user = AccountHelper.getUser(rootView.getContext());
        Map<String, String> params = new HashMap<>();
        params.put("", currentKanji.getObjectId());

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());

        ApiClient.postJson(ApiUrls.kanjiCollectIs + "/" + user.getObjectId(), headers, params, new ListCallback<KanjiCollectBook>(){
            @Override
            public void onSuccess(List<KanjiCollectBook> results) {
                // With no books there is nothing to choose from, so a toast is shown instead of
                // the dialog.
                if(results == null || results.isEmpty()){
                    collectButton.setVisibility(View.VISIBLE);
                    collectProgress.setVisibility(View.INVISIBLE);

                    ToastUtil.showToast(rootView.getContext(), "生词本为空，请先创建生词本～");
                    return;
                }

                collectButton.setVisibility(View.VISIBLE);
                collectProgress.setVisibility(View.INVISIBLE);

                // Kept for showCollectDialog and saveCollectChanges, which both index into it in
                // step with collectChecked.
                collectBooks = results;
                showCollectDialog();
            }

            @Override
            public void onFailed(ApiResult result) {
                collectButton.setVisibility(View.VISIBLE);
                collectProgress.setVisibility(View.INVISIBLE);

                ToastUtil.showToast(rootView.getContext(), result.getMessage());
            }
        });
    }

    /**
     * Looks up the content views and themes them; it must run before bindKanjiData, which writes
     * into these fields.
     */
    private void bindViews(){
        collectButton = rootView.findViewById(R.id.kanji_detail_txt_collect);
        collectButton.setOnClickListener(this);
        //修改颜色
        int primaryColor = ThemeUtils.getAttrColor(context, R.attr.color_primary);
        Drawable drawable = com.aurelhubert.ahbottomnavigation.AHHelper.getTintDrawable(context.getResources().getDrawable(R.drawable.ic_note_add_white_48dp), primaryColor, false);
        collectButton.setBackgroundDrawable(drawable);

        collectProgress = rootView.findViewById(R.id.kanji_detail_progress_collect);

        kanjiText = rootView.findViewById(R.id.kanji_detail_txt_kanji);

        kanjiAnimView = rootView.findViewById(R.id.kanji_detail_view_kanji_anim);
        kanjiAnimView.setStrokeColor(primaryColor);
        kanjiAnimView.setStrokeBackgroundColor(context.getResources().getColor(R.color.primary_text));

        levelText = rootView.findViewById(R.id.kanji_detail_txt_level);
        rankingText = rootView.findViewById(R.id.kanji_detail_txt_ranking);
        gradeText = rootView.findViewById(R.id.kanji_detail_txt_grade);
        hansText = rootView.findViewById(R.id.kanji_detail_txt_hans);
        hantText = rootView.findViewById(R.id.kanji_detail_txt_hant);

        onyomiLayout = rootView.findViewById(R.id.kanji_detail_layout_onyomi);
        onyomiText = rootView.findViewById(R.id.kanji_detail_txt_onyomi);
        onyomiFlow = rootView.findViewById(R.id.kanji_detail_flow_onyomi);
        onyomiExampleFlow = rootView.findViewById(R.id.kanji_detail_flow_onyomi_example);

        kunyomiLayout = rootView.findViewById(R.id.kanji_detail_layout_kunyomi);
        kunyomiText = rootView.findViewById(R.id.kanji_detail_txt_kunyomi);
        kunyomiFlow = rootView.findViewById(R.id.kanji_detail_flow_kunyomi);
        kunyomiExampleFlow = rootView.findViewById(R.id.kanji_detail_flow_kunyomi_example);

        divider = rootView.findViewById(R.id.kanji_detail_divider);

    }

    /**
     * The tips view starts in the loading state; loadKanji later switches it to content, empty or
     * error, and retry calls loadKanji again.
     */
    private void initTips(){
        tipsView = rootView.findViewById(R.id.kanji_detail_layout_tips);
        tipsView.setTips(R.mipmap.ic_launcher, "", "");
        tipsView.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadKanji();
            }
        });
        //初始化为加载中……
        tipsView.showLoading();
    }

    private void initToolbar(){
        toolbar = rootView.findViewById(R.id.kanji_detail_layout_toolbar);
        // Back navigation is only reported when a listener exists, so the other constructors'
        // pages ignore it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onBackClick();
                }
            }
        });

        View errorReportBtn = rootView.findViewById(R.id.kanji_detail_txt_error_report);
        errorReportBtn.setOnClickListener(this);
    }

    /**
     * The order matters only in that all three run before loadKanji, whose callbacks use tipsView,
     * toolbar and the bound views.
     */
    private void initViews(){
        initToolbar();
        initTips();
        bindViews();
    }

    /**
     * Fills the views from currentKanji. The animation view requests stroke data through
     * onNextRequested, which triggers loadStrokeAnim, so no file is fetched until the view asks.
     */
    private void bindKanjiData(){
        //头部
        toolbar.setTitle(currentKanji.getKanji());
        kanjiAnimView.setKanji(currentKanji.getKanji());
        kanjiAnimView.setOnKanjiAnimListener(new KanjiAnimView.OnKanjiAnimListener() {
            @Override
            public void onNextRequested() {
                loadStrokeAnim();
            }
        });
        //基本信息
        kanjiText.setText(currentKanji.getKanji());
        gradeText.setText(gradeDescription());
        // A missing level (0 or less) keeps its space with INVISIBLE, while a missing ranking is
        // removed with GONE.
        if(currentKanji.getLevel() > 0){
            levelText.setText(String.valueOf(currentKanji.getLevel()));
        }else{
            levelText.setVisibility(View.INVISIBLE);
        }

        if(currentKanji.getRanking() > 0){
            rankingText.setText(String.valueOf(currentKanji.getRanking()));
        }else{
            rankingText.setVisibility(View.GONE);
        }

        hansText.setText(currentKanji.getHans());
        hantText.setText(currentKanji.getHant());
        //繁简异同
        int primaryColor = ThemeUtils.getAttrColor(context, R.attr.color_primary);
        // A simplified or traditional form that differs from the kanji itself is highlighted in
        // the primary color.
        if(!currentKanji.getKanji().equals(currentKanji.getHans()))
            hansText.setTextColor(primaryColor);
        if(!currentKanji.getKanji().equals(currentKanji.getHant()))
            hantText.setTextColor(primaryColor);

        //读音

        List<SingKanji> singKanjis = currentKanji.getSingle();

        if(singKanjis == null || singKanjis.isEmpty()){
            return;
        }

        // Each single reading is sorted by KanaUtils.isKunyomi; anything not judged kun goes to
        // the on list.
        List<SingKanji> onyomi = new ArrayList<>();
        List<SingKanji> kunyomi = new ArrayList<>();

        //音训区分
        for(SingKanji singKanji : singKanjis){
            if(KanaUtils.isKunyomi(singKanji.getReading())){
                kunyomi.add(singKanji);
            }else{
                onyomi.add(singKanji);
            }
        }

        // The divider only separates two shown groups, so it is hidden when either list is empty.
        if(kunyomi.isEmpty() || onyomi.isEmpty()){
            divider.setVisibility(View.GONE);
        }

        showReadings(onyomi, onyomiLayout, onyomiText, onyomiFlow, onyomiExampleFlow, true);
        showReadings(kunyomi, kunyomiLayout, kunyomiText, kunyomiFlow, kunyomiExampleFlow, false);
    }

    /**
     * Does nothing until a kanji is loaded; the report dialog gets its object id.
     */
    private void showErrorReport(){
        if(currentKanji == null)
            return;

        KanjiErrorReportDialog dialog = new KanjiErrorReportDialog(rootView.getContext());
        dialog.setKanjiId(currentKanji.getObjectId());
        dialog.show();
    }

    /**
     * Rebuilds the name and checked arrays from collectBooks on each open. Names over six
     * characters are cut to six plus "...", so an eight-character name "ABCDEFGH" shows as
     * "ABCDEF...". Checked states start from each book's isCollect.
     */
    private void showCollectDialog(){
        collectBookNames = new String[collectBooks.size()];
        collectChecked = new boolean[collectBooks.size()];
        for(int i=0, size=collectBooks.size(); i<size; i++){
            String name = collectBooks.get(i).getName();
            if(!TextUtils.isEmpty(name) && name.length() > 6){
                name = name.substring(0, 6) + "...";
            }

            collectBookNames[i] = i == 0 ? (name + "") : name;

            collectChecked[i] = collectBooks.get(i).isCollect();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());

        builder.setTitle("选择添加到的生词本");

        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveCollectChanges();
            }
        });

        builder.setNegativeButton("", null);

        // The dialog is given collectChecked itself and the listener also writes into it, so the
        // array holds the user's final choices when the positive button runs.
        builder.setMultiChoiceItems(collectBookNames, collectChecked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                collectChecked[which] = isChecked;
            }
        });

        // Not cancelable, so the dialog closes only through its buttons; the negative one discards
        // changes by doing nothing.
        builder.setCancelable(false);

        builder.show();
    }

    /**
     * Sends only the changes. A book that was collected and is now unchecked goes to delIds; one
     * that was not collected and is now checked goes to addIds; unchanged books are left out. For
     * books A (collected, checked), B (collected, unchecked) and C (not collected, checked),
     * addIds holds C's id and delIds holds B's.
     */
    private void saveCollectChanges(){
        JSONArray addIds = new JSONArray();
        JSONArray delIds = new JSONArray();

        for(int i=0, size=collectBooks.size(); i<size; i++){
            KanjiCollectBook book = collectBooks.get(i);
            if(book.isCollect() && !collectChecked[i]){
                delIds.put(book.getObjectId());
            }

            if(!book.isCollect() && collectChecked[i]){
                addIds.put(book.getObjectId());
            }
        }

        MyUser user = AccountHelper.getUser(rootView.getContext());

        Map<String, String> params = new HashMap<>();

        params.put("", currentKanji.getObjectId());
        // Both id lists are sent as JSON array text inside string parameters.
        params.put("", addIds.toString());
        params.put("", delIds.toString());

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());

        ApiClient.postJson(ApiUrls.kanjiCollectAdd + "/" + user.getObjectId(), headers, params, new ResultCallback<Void>(){

            @Override
            public void onSuccess(Void result) {
                ToastUtil.showToast(rootView.getContext(), "");

                // Host notification needs a listener and a KanjiSearch with both ids set;
                // otherwise only the toast is shown.
                if(listener == null)
                    return;

                if(TextUtils.isEmpty(kanjiSearch.getId()) || TextUtils.isEmpty(kanjiSearch.getObjectId()))
                    return;

                // Finds the book whose object id equals kanjiSearch.getId() and reports its final
                // checked state; the first match ends the loop, and with no match nothing is
                // reported.
                for(int i=0, size=collectBooks.size(); i<size; i++){
                    KanjiCollectBook collectBook = collectBooks.get(i);
                    if(kanjiSearch.getId().equals(collectBook.getObjectId())){
                        if(collectChecked[i]){
                            listener.onCollected();
                        }else{
                            listener.onUncollected();
                        }

                        break;
                    }
                }
            }

            @Override
            public void onFailed(ApiResult result) {
                ToastUtil.showToast(rootView.getContext(), result.getMessage());
            }
        });
    }

    /**
     * Must be called once: it binds views and starts the request, and returns the root view for
     * the host to attach. Calling it again would re-register listeners and request again.
     */
    public View show(){
        initViews();
        loadKanji();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Dispatches only the collect and error-report buttons; toolbar navigation and reading
        // buttons have their own listeners.
        switch (v.getId()){
            case R.id.kanji_detail_txt_collect:
                loadCollectBooks();
                break;
            case R.id.kanji_detail_txt_error_report:
                showErrorReport();
                break;
        }
    }

    /**
     * Back clicks come from the toolbar; onCollected and onUncollected follow a successful save
     * that matched the search's id to a book.
     */
    public interface KanjiDetailListener{
        void onBackClick();
        void onCollected();
        void onUncollected();
    }
}
