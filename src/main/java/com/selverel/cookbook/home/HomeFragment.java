/*
 * Drives the home screen of a word-recitation app: it shows the current study plan's progress and
 * routes taps to recitation, review, word lists, plan editing and downloads. Each time the
 * fragment resumes, checkPlanState decides between a logged-out default view, fetching plans from
 * the server, sending the user to pick a word book, or loading today's words. When a plan's words
 * are not stored locally, a tap downloads the book's word file, imports it on an IO thread, pulls
 * plan data, and then reloads. The dataReady flag, cleared by reloadData and set by updateViews,
 * blocks most taps until the counters on screen reflect loaded data.
 */
package com.selverel.cookbook.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selverel.cookbook.config.FileUrls;
import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.recite.data.RecitePlanSync;
import com.selverel.cookbook.recite.data.ReciteWordManager;
import com.selverel.cookbook.recite.data.VoicePackDownloader;
import com.selverel.cookbook.common.utils.FreeWordbookChecker;
import com.selverel.cookbook.common.view.dialog.VipDialogHelper;
import com.selverel.cookbook.module.dict.search.DictSearchActivity;
import com.selverel.cookbook.module.word.calendar.CalendarActivity;
import com.selverel.cookbook.module.word.common.DownloadCallback;
import com.selverel.cookbook.module.word.common.GsonResult;
import com.selverel.cookbook.module.word.entity.RecitePlan;
import com.selverel.cookbook.module.word.entity.RecitePlanInfo;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.list.WordListActivity;
import com.selverel.cookbook.module.word.list.collect.WordCollectActivity;
import com.selverel.cookbook.module.word.list.today.TodayWordListActivity;
import com.selverel.cookbook.module.word.plan.PlanUtils;
import com.selverel.cookbook.module.word.plan.RecitePlanActivity;
import com.selverel.cookbook.module.word.plan.edit.PlanEditActivity;
import com.selverel.cookbook.module.word.plan.sync.PlanSyncActivity;
import com.selverel.cookbook.module.word.plan.wordbook.WordBookListActivity;
import com.selverel.cookbook.module.word.recite.ReciteCompleteActivity;
import com.selverel.cookbook.module.word.recite.ReciteTransferActivity;
import com.selverel.cookbook.module.word.reviewc.NormalReviewActivity;
import com.selverel.cookbook.module.word.reviewc.WordReviewActivity;
import com.selverel.cookbook.module.word.reviewc.strategy.MemoryReview;
import com.selverel.cookbook.module.word.reviewc.strategy.TodayLearnedReview;
import com.kakajapan.word.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.exception.FileDownloadHttpException;

import rx.Observable;
import rx.Subscriber;

import app.BaseFragment;
import app.account.AccountHelper;
import app.net.AesCipher;
import app.net.ApiResult;
import app.net.ResultCallback;
import app.analytics.Analytics;
import app.util.FileUtil;
import app.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

  /**
   * Counter and label views filled by bindPlan, showDefaultState or updateViews, depending on
   * which state checkPlanState picked.
   */
  private TextView tvWordbookName, tvRecitedNum, tvLeftDays, tvTodayLeftTips, tvTodayLeftRecite,
          tvMemoryReviewNum, tvOfflineTips;
  private TextView btnStartRecite;
  private View btnMore;

  /**
   * Progress dialog shared by the download listener, the import subscriber and syncPlanData; each
   * of these paths ends by dismissing it.
   */
  private MaterialDialog progressDialog;

  /**
   * Kept in a field so onDestroy can unsubscribe it, which stops its onNext and onError from
   * touching the dialog after the fragment is gone.
   */
  private Subscriber<Boolean> importCallback;
  /**
   * Starts false, is cleared at the start of each reloadData, and is set to true only at the end
   * of updateViews; isDataUpdating reads it to reject taps while words are loading.
   */
  private boolean dataReady;

  public static HomeFragment newInstance() {
    return new HomeFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    View view = inflater.inflate(R.layout.fragment_home, container, false);
    initViews(view);
    return view;
  }

  /**
   * Unsubscribing before super.onDestroy means an import still running on the IO thread no longer
   * delivers its result to this fragment.
   */
  @Override
  public void onDestroy() {
    if(importCallback != null && !importCallback.isUnsubscribed()){
      importCallback.unsubscribe();
    }
    super.onDestroy();
  }

  /**
   * Runs on every resume, so returning from plan editing, word-book selection or recitation
   * refreshes the counters.
   */
  @Override
  public void onResume() {
    super.onResume();
    checkPlanState();
  }

  /**
   * Checks run in a fixed order: login, then a current plan, then local words for that plan, then
   * dataReady. The local-word check must come before isDataUpdating, because the bindPlan path
   * never sets dataReady and would otherwise block the download forever.
   */
  @Override
  public void onClick(View view) {
    if(!AccountHelper.isLoggedIn(getContext())){
      AccountHelper.startLogin(getActivity());
      return;
    }

    RecitePlan plan = RecitePlanSync.getInstance().getCurrentPlan();
    if(plan == null){
      openWordBookList();
      return;
    }

    // 本地还没有该单词本的数据时，先下载
    if(ReciteWordManager.getInstance().countWordsInBook(plan.getWordBookId()) <= 0){
      showDownloadProgress();
      return;
    }

    if(isDataUpdating()){
      return;
    }

    switch (view.getId()){
      case R.id.home_layout_word_list:
        openWordList();
        break;
      case R.id.home_btn_change_plan:
        openPlanEdit();
        break;
      case R.id.home_btn_change_wordbook:
        openChangePlanList();
        break;
      case R.id.home_btn_memory_review:
        openMemoryReview();
        break;
      case R.id.home_btn_more:
        showMoreWords();
        break;
      case R.id.home_btn_normal_review:
        openNormalReview();
        break;
      case R.id.home_btn_start_recite:
        startRecite();
        break;
      case R.id.home_layout_calendar:
        openCalendar();
        break;
      case R.id.home_layout_download:
        showDownloadDialog();
        break;
      case R.id.home_layout_mine_collect:
        openMineCollect();
        break;
      case R.id.home_layout_plan_sync:
        syncPlan();
        break;
      // The number view and its caption share one target, so tapping either opens today's list.
      case R.id.home_txt_today_left_recite_num:
      case R.id.home_txt_today_left_tips:
        openTodayWordList();
        break;
      default:
        break;
    }
  }

  private void initViews(View view){
    bindViews(view);
  }

  /**
   * Four outcomes: logged out shows fixed sample numbers; no stored plans fetches them; plans but
   * no current one opens the word-book list; otherwise either reload from local words or show
   * placeholders until the words are downloaded.
   */
  private void checkPlanState(){
    if(!AccountHelper.isLoggedIn(getContext())){
      showDefaultState();
    }else{
      List<RecitePlan> plans = RecitePlanSync.getInstance().getAllPlans();
      if(plans == null || plans.isEmpty()){
        fetchRecitePlan();
        return;
      }

      RecitePlan plan = RecitePlanSync.getInstance().getCurrentPlan();
      if(plan == null){
        openWordBookList();
      }else{
        long localCount = ReciteWordManager.getInstance().countWordsInBook(plan.getWordBookId());
        if(localCount > 0){
          // The plan settings are uploaded with a null callback, so the result of that call is
          // never observed here.
          reloadData();
          if(getActivity() != null){
            RecitePlanSync.uploadPlanSettings(getActivity().getApplicationContext(), plan, null);
          }
        }else{
          // bindPlan fills only placeholder values and leaves dataReady false; the next tap then
          // goes to the download branch in onClick.
          bindPlan(plan);
        }
      }
    }
  }

  /**
   * 词典查词
   *
   * */
  private void searchWord(){
    // Reached through its own listener in bindViews rather than onClick, so it skips the login,
    // plan and dataReady checks and only tests VIP status.
    if(AccountHelper.isVip(getContext())){
      openDictSearch();
    }else{
      new VipDialogHelper(getContext(), "词典查词功能是会员功能，请先开通VIP会员后使用~").show();
    }
  }

  private void openDictSearch() {
    DictSearchActivity.start(getActivity());
  }

  /**
   * 打开词表
   *
   * */
  private void openWordList(){
    if(!AccountHelper.isVip(getContext())){
      new VipDialogHelper(getContext(), 1).show();
    }else{
      Analytics.onEvent(getContext(), "id_word_list");
      WordListActivity.start(getActivity());
    }
  }

  /**
   * 打开日历
   *
   * */
  private void openCalendar(){
    CalendarActivity.start(getActivity());
  }

  /**
   * 打开复习
   *
   * */
  private void openNormalReview() {
    NormalReviewActivity.start(getActivity());
  }

  /**
   * 开始背单词
   *
   * */
  private void startRecite(){
    // Recitation is allowed when the book passes FreeWordbookChecker or the user is VIP; otherwise
    // the VIP dialog is shown and nothing starts.
    if (!FreeWordbookChecker.isFreeWord(ReciteWordManager.getInstance().getPlan().getWordBookId())
            && !AccountHelper.isVip(getContext())) {
      new VipDialogHelper(getContext(), 0).show();
      return;
    }
    Analytics.onEvent(getContext(), "id_recite_word");
    // 判断有无 需要学习 的新单词
    if(ReciteWordManager.getInstance().getNewWords().isEmpty()){
      // 新词全学完了 ---> 判断 有无 需要复习 的旧单词
      if(!ReciteWordManager.getInstance().getOverdueWords().isEmpty()){
        // 有 需要复习 的词
        WordReviewActivity.start(this, new TodayLearnedReview());
      }else{
        // 新词、旧词都没有了，直接显示背单词打卡
        ToastUtil.showToast(getContext(), "今天的新词计划已经完成了哦~");
        // With no new and no overdue words, the completion screen opens directly with zero counts.
        ReciteCompleteActivity.start(getActivity(), 0L, 0, 0,0, 1);
      }
    }else{
      // New words remaining take priority over reviewing overdue ones.
      ReciteTransferActivity.start(getActivity(), ReciteTransferActivity.defaultMode);
    }
  }

  private void openMemoryReview(){
    List<Word> words = ReciteWordManager.getInstance().getReviewWords();

    // An empty review list only shows a toast; the review screen opens only when there is at least
    // one word.
    if(words.isEmpty()){
      ToastUtil.showToast(getContext(), "今天的记忆复习已经完成了哦~");
    }else{
      WordReviewActivity.start(this, new MemoryReview());
    }
  }

  /**
   * 再来？
   *
   * */
  private void showMoreWords(){
    // Uses the same free-book-or-VIP gate as startRecite before offering extra words.
    RecitePlan plan = ReciteWordManager.getInstance().getPlan();
    if(!FreeWordbookChecker.isFreeWord(plan.getWordBookId())
            && !AccountHelper.isVip(getContext())){
      new VipDialogHelper(getContext(), 0).show();
      return;
    }

    // Asks for at most 25 new words only to check that some remain; the list itself is not passed
    // on, and the transfer screen is started in altMode.
    List<Word> words = ReciteWordManager.getInstance().getNewWordsLimit(plan.getWordBookId(),
            25);
    if(words == null || words.isEmpty()){
      ToastUtil.showToast(getContext(), "该单词本已经学完所有新词了哦～");
      return;
    }

    ReciteTransferActivity.start(getActivity(), ReciteTransferActivity.altMode);
  }

  /**
   * 修改计划
   *
   * */
  private void openPlanEdit(){
    RecitePlan plan = RecitePlanSync.getInstance().getCurrentPlan();
    PlanEditActivity.start(getActivity(), plan);
  }

  /**
   * 切换单词书
   *
   * */
  private void openChangePlanList(){
    Analytics.onEvent(getContext(), "id_change_plan");
    RecitePlanActivity.launch(getActivity());
  }

  private void syncPlan(){
    if(!AccountHelper.isVip(getContext())){
      new VipDialogHelper(getContext(), 1).show();
    }else{
      Analytics.onEvent(getContext(), "id_sync_plan");
      PlanSyncActivity.start(getActivity());
    }
  }

  /**
   * Reached only from the positive button of showDownloadDialog; non-VIP users get the VIP dialog
   * and no download.
   */
  private void downloadOffline() {
    if(!AccountHelper.isVip(getContext())){
      new VipDialogHelper(getContext(), 1).show();
      return;
    }
    Analytics.onEvent(getContext(), "id_download_offline");
    RecitePlan plan = RecitePlanSync.getInstance().getCurrentPlan();
    if(plan==null){
      return;
    }

    // The download starts only when isPackMissing returns true; when it returns false, a toast is
    // shown instead.
    boolean hasLoaded = VoicePackDownloader.isPackMissing(getContext(), plan.getWordBookId());
    if(hasLoaded){
      requestPermissionAndDownload(plan);
    }else{
      ToastUtil.showToast(getContext(), "资源包已经下载好了~");
    }
  }

  /**
   * 显示离线包下载提示
   *
   * */
  private void showDownloadDialog(){
    // The dialog cannot be dismissed by tapping outside, so the user must choose; the negative
    // listener is empty and only closes the dialog.
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setTitle("温馨提示");
    builder.setMessage("下载离线语音包需要访问外部存储，是否同意授权外部文件读取权限？");
    builder.setCancelable(false);
    builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        downloadOffline();
      }
    });
    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
      }
    });
    builder.show();
  }

  /**
   * The pref flag means the runtime permission is requested only on the first call; later calls
   * download straight away.
   */
  private void requestPermissionAndDownload(final RecitePlan plan){
    boolean hasRequight = PrefUtils.getBoolean2(getContext(), "key_request_permission");
    if(!hasRequight){
      // Both the granted and the denied callbacks call downloadWordBook, so the download is
      // attempted whatever the user answers.
      AndPermission.with(this)
              .runtime()
              .permission("android.permission.WRITE_EXTERNAL_STORAGE")
              .onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                  downloadWordBook(plan);
                }
              })
              .onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                  downloadWordBook(plan);
                }
              })
              .start();

      // The flag is written right after start() returns, before the permission result arrives, so
      // it records that a request was made, not that it was granted.
      PrefUtils.putBoolean2(getContext(), "key_request_permission", true);
    }else{
      downloadWordBook(plan);
    }
  }

  /**
   * 展示下载进度弹窗
   *
   * */
  private void showDownloadProgress(){
    // The dialog is determinate with a maximum of 100, non-cancelable and without auto-dismiss, so
    // it stays on screen until a callback dismisses it.
    MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
    builder.cancelable(false);
    builder.title("温馨提示");
    builder.content("正在获取单词数据，请稍候~");
    builder.progress(false, 100, true);
    builder.autoDismiss(false);
    progressDialog = builder.show();

    // Reached from onClick only after a current plan was found, so plan is expected to be non-null
    // here.
    final RecitePlan plan = RecitePlanSync.getInstance().getCurrentPlan();
    final String wordbookId = plan.getWordBookId();

    AccountHelper.getUser(getContext());
    final File file = FileUtil.getOfflineDir(getContext(), false);
    // The word file is fetched from the base URL plus the word-book id and saved in the offline
    // directory under a file named by that id.
    String url = FileUrls.baseUrl + "/japanese/word/" + wordbookId;
    BaseDownloadTask task = FileDownloader.getImpl().create(url);
    String targetPath = file.getAbsolutePath() + File.separator + wordbookId;
    task.setPath(targetPath);
    task.setListener(new DownloadCallback() {
      @Override
      protected void onProgress(int soFarBytes, int totalBytes) {
        // Skips updates while the total size is unknown. The 100L forces long arithmetic:
        // 30,000,000 bytes times 100 would overflow an int. Example: 512 of 2048 bytes gives 51200
        // / 2048 = 25 percent.
        if(totalBytes>0){
          progressDialog.setProgress((int) (soFarBytes * 100L / totalBytes));
        }
      }

      @Override
      protected void onSuccess(final String filePath) {
        // The dialog stays open through the import and plan sync; those later steps dismiss it.
        progressDialog.setContent("正在写入缓存，请稍候~");
        importWordBook(filePath, wordbookId);
      }

      @Override
      protected void onError(Throwable e) {
        progressDialog.dismiss();
        // An HTTP 404 gets a distinct message; any other HTTP code or non-HTTP error gets the
        // generic network error text.
        if(e instanceof FileDownloadHttpException){
          if(((FileDownloadHttpException) e).getCode()==404){
            ToastUtil.showToast(getContext(), "该单词本是会员专享的哦~");
          }else{
            ToastUtil.showToast(getContext(), getString(R.string.network_error));
          }
        }else{
          ToastUtil.showToast(getContext(), getString(R.string.network_error));
        }
      }
    });
    task.start();
  }

  /**
   * Parsing and saving run on an IO thread via subscribeOn, while importCallback runs on the main
   * thread via observeOn, so it can safely touch the dialog.
   */
  private void importWordBook(final String filePath, final String wordbookId){
    importCallback = new Subscriber<Boolean>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {
        progressDialog.dismiss();
        ToastUtil.showToast(getContext(), "保存单词数据出错了，请重试~");
      }

      @Override
      public void onNext(Boolean aBoolean) {
        // A successful import continues straight into syncPlanData, which owns dismissing the
        // dialog from here on.
        progressDialog.setContent("正在同步计划，请稍后～");
        syncPlanData();
      }
    };
    Observable.create(new Observable.OnSubscribe<Boolean>() {
      @Override
      public void call(Subscriber<? super Boolean> subscriber) {
        try{
          Gson converter = new Gson();
          FileReader reader = new FileReader(filePath);
          GsonResult result;
          try{
            // The reader is closed in finally whether or not Gson parsing succeeds; a failure
            // while closing is ignored.
            result = converter.fromJson(reader, GsonResult.class);
          }finally{
            try{
              reader.close();
            }catch (IOException ignored){
            }
          }

          // The downloaded JSON wraps an encrypted data field: it is decrypted with AesCipher,
          // parsed as an object, and its results string is parsed again as an array of words.
          String decodeData = AesCipher.decrypt(result.getData());
          JSONObject json = new JSONObject(decodeData);

          // optString returns an empty string when the results key is missing, so the failure then
          // happens at the array parse rather than here.
          final String dataString = json.optString("results");
          List<Word> words = new ArrayList<Word>();
          for(JsonElement e : new JsonParser().parse(dataString).getAsJsonArray()){
            words.add(converter.fromJson(e, Word.class));
          }

          // The downloaded words carry no book id of their own, so every word is stamped with the
          // id used in the download URL before saving.
          for(Word w : words){
            w.setWordbookId(wordbookId);
          }
          ReciteWordManager.getInstance().saveWords(words);

          // The downloaded file is deleted after a successful save, and also in the catch branch
          // below, so a failed import leaves no partial file for the next attempt.
          File file = new File(filePath);
          if(file.exists()){
            file.delete();
          }
          subscriber.onNext(true);
          subscriber.onCompleted();
        }catch (FileNotFoundException | JSONException e){
          File file = new File(filePath);
          if(file.exists()){
            file.delete();
          }
          subscriber.onError(new Throwable("保存单词数据出错了，请重试~"));
        }
      }
    }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(importCallback);
  }

  /**
   * The blocking dialog stays up until the server answers. Missing data, a null user, no plans or
   * a failed call all send the user to the word-book list.
   */
  private void fetchRecitePlan(){
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setCancelable(false);
    builder.setMessage("正在获取学习计划，请稍后...");
    final AlertDialog dialog = builder.show();
    RecitePlanSync.fetchPlanList(getContext(), new ResultCallback<RecitePlanInfo>() {
      @Override
      public void onSuccess(RecitePlanInfo planData) {
        dialog.dismiss();
        if(planData == null || planData.getUser() == null || planData.getPlans() == null
                || planData.getPlans().isEmpty()){
          openWordBookList();
        }else{
          // Plans are saved first so that getCurrentPlan can pick from them. bindPlan is used
          // rather than reloadData because the chosen book's words may not be stored locally yet.
          RecitePlanSync.getInstance().savePlans(planData.getPlans());
          RecitePlan plan = RecitePlanSync.getInstance().getCurrentPlan();
          if(plan == null){
            openWordBookList();
          }else{
            bindPlan(plan);
          }
        }
      }

      @Override
      public void onFailed(ApiResult result) {
        dialog.dismiss();
        openWordBookList();
      }
    });
  }

  /**
   * Runs after an import; whether the plan pull succeeds or fails, the dialog is dismissed and
   * reloadData refreshes the counters from the newly saved words.
   */
  private void syncPlanData(){
    RecitePlan currentPlan = RecitePlanSync.getInstance().getCurrentPlan();
    if(currentPlan == null){
      progressDialog.dismiss();
      reloadData();
      ToastUtil.showToast(getContext(), "自动同步数据失败，请手动同步～");
      return;
    }

    RecitePlanSync.pullPlanData(getContext(), currentPlan, new ResultCallback<Void>() {
      @Override
      public void onSuccess(Void voidObj) {
        progressDialog.dismiss();
        reloadData();
      }

      @Override
      public void onFailed(ApiResult result) {
        progressDialog.dismiss();
        reloadData();
        // A failure with code 8059 reloads silently; any other failure also shows the server's
        // message.
        if(result.getCode() != 8059){
          ToastUtil.showToast(getContext(), result.getMessage());
        }
      }
    });
  }

  /**
   * Shows the plan name and totals with dashes for values that need local words, and hides the
   * more button. It does not set dataReady.
   */
  public void bindPlan(RecitePlan plan){
    tvWordbookName.setText(plan.getWordBookName());
    final String recitedStr = "-";
    SpannableStringBuilder texts = new SpannableStringBuilder(recitedStr);
    // 24 with dip true sizes the recited count in density-independent pixels.
    // SPAN_INCLUSIVE_EXCLUSIVE keeps text appended at the span's end outside it, so the slash and
    // total keep normal size: with "-" and 925 the result is "-/925" with only "-" enlarged.
    AbsoluteSizeSpan span = new AbsoluteSizeSpan(24, true);
    texts.setSpan(span, 0, recitedStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    texts.append("/").append(String.valueOf(plan.getTotalWordNum()));
    tvRecitedNum.setText(texts);

    tvLeftDays.setText("-");
    tvTodayLeftRecite.setText(String.valueOf(plan.getDailyWordNum()));
    tvTodayLeftTips.setText("今日待学");
    tvMemoryReviewNum.setText("");
    tvOfflineTips.setText("离线资源包");
    btnMore.setVisibility(View.GONE);
    btnStartRecite.setText("开始背单词");
  }

  public void downloadWordBook(RecitePlan plan){
    new VoicePackDownloader().downloadOfflinePack(getContext(), plan.getWordBookId());
  }

  /**
   * Logged-out screen built from fixed numbers: 0 of 925 words, 35 per day, and the remaining days
   * computed by PlanUtils.divideCeil from those two values.
   */
  private void showDefaultState(){
    tvWordbookName.setText("新标准日本语初级上");
    final String recitedStr = String.valueOf(0);
    SpannableStringBuilder texts = new SpannableStringBuilder(recitedStr);
    AbsoluteSizeSpan span = new AbsoluteSizeSpan(24, true);
    texts.setSpan(span, 0, recitedStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    texts.append("/").append(String.valueOf(925));
    tvRecitedNum.setText(texts);

    String left = String.valueOf(PlanUtils.divideCeil(925, 35));
    tvLeftDays.setText(left);

    tvTodayLeftRecite.setText(String.valueOf(35));
    tvTodayLeftTips.setText("今日待学");
    tvMemoryReviewNum.setText("");
    tvOfflineTips.setText("离线资源包");
    btnMore.setVisibility(View.GONE);
    btnStartRecite.setText("开始背单词");
  }

  /**
   * Every clickable view routes through onClick and its gates, except the word-search view, which
   * has its own listener.
   */
  private void bindViews(View view){
    tvWordbookName = view.findViewById(R.id.home_txt_wordbook_name);
    tvRecitedNum = view.findViewById(R.id.home_txt_recited_num);
    tvLeftDays = view.findViewById(R.id.home_txt_left_days);
    tvTodayLeftTips = view.findViewById(R.id.home_txt_today_left_tips);
    tvOfflineTips = view.findViewById(R.id.home_txt_offline_tips);
    tvTodayLeftRecite = view.findViewById(R.id.home_txt_today_left_recite_num);
    btnStartRecite = view.findViewById(R.id.home_btn_start_recite);
    btnStartRecite.setOnClickListener(this);
    tvMemoryReviewNum = view.findViewById(R.id.home_txt_memory_review_num);

    tvTodayLeftTips.setOnClickListener(this);
    tvTodayLeftRecite.setOnClickListener(this);

    btnMore = view.findViewById(R.id.home_btn_more);
    btnMore.setOnClickListener(this);

    view.findViewById(R.id.home_btn_change_plan).setOnClickListener(this);
    view.findViewById(R.id.home_btn_change_wordbook).setOnClickListener(this);
    view.findViewById(R.id.home_layout_mine_collect).setOnClickListener(this);
    view.findViewById(R.id.home_layout_word_list).setOnClickListener(this);
    view.findViewById(R.id.home_layout_download).setOnClickListener(this);
    view.findViewById(R.id.home_layout_plan_sync).setOnClickListener(this);
    view.findViewById(R.id.home_layout_calendar).setOnClickListener(this);
    view.findViewById(R.id.home_btn_memory_review).setOnClickListener(this);
    view.findViewById(R.id.home_btn_normal_review).setOnClickListener(this);
    view.findViewById(R.id.home_txt_word_search).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        searchWord();
      }
    });
  }

  /**
   * Returns true and shows a toast while reloadData has not finished, so callers simply return.
   */
  private boolean isDataUpdating() {
    if(!dataReady){
      ToastUtil.showToast(getContext(), "正在更新学习数据，请稍后...");
      return true;
    }
    return false;
  }

  /**
   * loadTodayWords runs on an IO thread. A failure shows a toast and leaves dataReady false, so
   * later taps keep being rejected until a reload succeeds.
   */
  private void reloadData(){
    dataReady = false;
    Observable.create(new Observable.OnSubscribe<Boolean>() {
      @Override
      public void call(Subscriber<? super Boolean> subscriber) {
        try{
          ReciteWordManager.getInstance().loadTodayWords(getContext());
          subscriber.onNext(true);
          subscriber.onCompleted();
        }catch (Exception e){
          subscriber.onError(new Throwable("数据更新失败，请重启APP~"));
          subscriber.onCompleted();
        }
      }
    }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<Boolean>() {
              @Override
              public void onCompleted() {
              }

              @Override
              public void onError(Throwable e) {
                ToastUtil.showToast(getContext(), "数据更新失败，请重启APP~");
              }

              @Override
              public void onNext(Boolean aBoolean) {
                updateViews();
              }
            });
  }

  /**
   * Reads counts from ReciteWordManager after loadTodayWords. Remaining days are divideCeil(total
   * minus recited, daily); for example, 925 total, 100 recited and 35 per day pass 825 and 35.
   */
  private void updateViews(){
    RecitePlan plan = RecitePlanSync.getInstance().getCurrentPlan();
    ReciteWordManager wordManager = ReciteWordManager.getInstance();
    tvWordbookName.setText(plan.getWordBookName());

    final String recitedStr = String.valueOf(wordManager.getRecitedCount());
    SpannableStringBuilder texts = new SpannableStringBuilder(recitedStr);
    AbsoluteSizeSpan span = new AbsoluteSizeSpan(24, true);
    texts.setSpan(span, 0, recitedStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    texts.append("/").append(String.valueOf(plan.getTotalWordNum()));
    tvRecitedNum.setText(texts);

    int left = PlanUtils.divideCeil(plan.getTotalWordNum()
            - wordManager.getRecitedCount(), plan.getDailyWordNum());
    tvLeftDays.setText(String.valueOf(left));
    tvTodayLeftRecite.setText(String.valueOf(wordManager.getTodayNeedNum()));
    tvMemoryReviewNum.setText(String.valueOf(wordManager.getReviewCount()));

    // Three mutually exclusive states: all words recited forces zeros; no words left for today
    // shows how many were recited today; otherwise today's remaining count keeps the default
    // caption.
    if(plan.getTotalWordNum() == wordManager.getRecitedCount()){
      tvLeftDays.setText("0");
      tvTodayLeftRecite.setText("0");
      tvTodayLeftTips.setText("新词已完成");
    }else if(wordManager.getTodayNeedNum() == 0){
      tvTodayLeftTips.setText("今日已完成");
      tvTodayLeftRecite.setText(String.valueOf(wordManager.getTodayRecitedNum()));
    }else{
      tvTodayLeftTips.setText("今日待学");
    }

    if(VoicePackDownloader.isPackMissing(getContext(), plan.getWordBookId())){
      tvOfflineTips.setText("离线资源包");
    }else{
      tvOfflineTips.setText("离线已完成");
    }

    btnMore.setVisibility(View.GONE);
    // The button label follows the same branches as startRecite: new words left means start; no
    // new but overdue words means review; neither means check in, and only then is the more button
    // shown.
    if(!wordManager.getWordList().isEmpty() &&
            wordManager.getNewWords().isEmpty()){
      if(wordManager.getOverdueWords().isEmpty()){
        btnStartRecite.setText("打卡");
        btnMore.setVisibility(View.VISIBLE);
      }else{
        btnStartRecite.setText("复习");
      }
    }else{
      btnStartRecite.setText("开始背单词");
    }

    // Set last so taps are accepted only once every view above has been filled.
    dataReady = true;
  }

  private void openTodayWordList(){
    TodayWordListActivity.start(getActivity());
  }

  /**
   *  打开已收藏列表
   *
   * */
  private void openMineCollect(){
    Analytics.onEvent(getContext(), "id_word_collect");
    WordCollectActivity.start(getActivity());
  }

  /**
   * The true flag is passed to WordBookListActivity.start unchanged; this is also the fallback
   * whenever no current plan can be found.
   */
  private void openWordBookList(){
    WordBookListActivity.start(getActivity(), true);
  }

}
