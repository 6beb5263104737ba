/*
 * Keeps reading plans in the local database and exchanges plans and per-word study progress with
 * the server. The local methods work through DatabaseManager's plan DAO. activatePlan and
 * startLearning clear every stored learning flag first, so that getCurrentPlan can take the first
 * learning row. The static network methods add a Bearer session-token header and post to an
 * ApiUrls endpoint that ends with the user's object id. Progress upload reads words on an io
 * thread, encodes them into one JSON string, posts it and then marks those words synced. Download
 * runs the other way, so both sides must keep the same eleven-field record order, and the Rx steps
 * deliver their callbacks on the Android main thread.
 */
package com.selverel.cookbook.recite.data;

import android.content.Context;
import android.text.TextUtils;

import com.selverel.cookbook.common.utils.EventLogger;
import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.dao.RecitePlanDao;
import com.selverel.cookbook.module.db.DatabaseManager;
import com.selverel.cookbook.module.word.entity.RecitePlan;
import com.selverel.cookbook.module.word.entity.RecitePlanData;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.plan.PlanUtils;
import com.selverel.cookbook.module.word.plan.sync.PlanSyncData;
import com.alsania.base.account.common.MyUser;
import com.zhy.http.okhttp.callback.Callback;

import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import rx.Observable;
import rx.Subscriber;
import rx.Observer;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

// 背单词计划的本地存储与服务器同步
public class RecitePlanSync {

  /**
   * Created lazily by getInstance. The class keeps no other state, so every caller shares the same
   * object.
   */
  private static RecitePlanSync INSTANCE;

  private RecitePlanSync() {

  }

  /**
   * Synchronized so that two threads calling this for the first time at once cannot each build an
   * instance.
   */
  public static synchronized RecitePlanSync getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new RecitePlanSync();
    }
    return INSTANCE;
  }

  // 以每天35个单词的默认设置初始化计划
  public void initPlan(RecitePlan plan) {
    // Sets the daily quota to 35 and zeroes both counters, so calling this on an existing plan
    // sets its progress counts back to zero.
    plan.setDailyWordNum(35);
    plan.setTotalRecitedNum(0);
    plan.setTodayRecitedNum(0);
    plan.setStartTime(System.currentTimeMillis());
    // The end time is getDateAfterDays applied to PlanUtils.divideCeil(totalWordNum, 35). It uses
    // the literal 35 again rather than reading dailyWordNum back, so both must change together,
    // and totalWordNum must be set before this call.
    plan.setEndTime(PlanUtils.getDateAfterDays(PlanUtils.divideCeil(plan.getTotalWordNum(), 35)).getTime());
  }

  /**
   * 清除其它计划的学习标记后，把计划插入本地数据库
   */
  public void activatePlan(RecitePlan plan) {
    if (plan == null) {
      return;
    }
    // 更新本地数据库
    clearLearningFlags();
    // Flags are cleared before the insert so that only the new plan can keep the learning flag it
    // carries. The insert itself does not set that flag.
    DatabaseManager.getInstance().getRecitePlanDao().insert(plan);
  }

  /**
   * 设置一个计划为正在学习
   */
  public void startLearning(RecitePlan plan) {
    if (plan == null) {
      return;
    }
    // The update below must come after clearLearningFlags, which rewrites every stored plan, this
    // one included, with learning set to false.
    clearLearningFlags();
    plan.setLearning(true);
    updatePlanProgress(plan);
  }

  /**
   * 清除计划的所有学习相关记录
   */
  public void clearPlanRecords(RecitePlan plan) {
    if (plan == null) {
      return;
    }

    // 重置本地的学习进度
    ReciteWordManager.getInstance().resetProgress(plan);
    // 更新本地计划
    updatePlanProgress(plan);
  }

  /**
   * 删除本地计划
   */
  public void deletePlanLocally(RecitePlan plan) {
    if (plan == null) {
      return;
    }
    //本地先重置单词表
    ReciteWordManager.getInstance().resetPlan(plan);
    // 删除本地计划
    DatabaseManager.getInstance().getRecitePlanDao().delete(plan);
  }

  /**
   * 更新本地的计划
   */
  public void updatePlanProgress(RecitePlan plan) {
    if (plan == null) {
      return;
    }
    // startLearning and clearPlanRecords use this after they change a plan. The whole object is
    // written back through the DAO's update.
    DatabaseManager.getInstance().getRecitePlanDao().update(plan);
  }

  /**
   * 获取当前学习中的计划
   *
   * @return 为null时表示没有学习中的计划
   */
  public RecitePlan getCurrentPlan() {
    // Returns only the first learning plan. activatePlan and startLearning clear the other flags,
    // but savePlans inserts rows as given, so with several learning rows the choice falls to the
    // DAO's query order.
    List<RecitePlan> learningPlan = DatabaseManager.getInstance().getRecitePlanDao().queryLearning();
    if (!learningPlan.isEmpty()) {
      return learningPlan.get(0);
    }
    return null;
  }

  private void clearLearningFlags() {
    // Loads every stored plan, sets each learning flag to false and writes the whole list back in
    // one updateAll call, so each call reads and writes all plans.
    RecitePlanDao recitePlanDao = DatabaseManager.getInstance().getRecitePlanDao();
    List<RecitePlan> allPlans = getAllPlans();
    for (RecitePlan plan : allPlans) {
      plan.setLearning(false);
    }
    recitePlanDao.updateAll(allPlans);
  }


  /**
   * 将计划列表存储到数据库
   *
   * @param planList 待存储的计划列表
   */
  public void savePlans(List<RecitePlan> planList) {
    if (planList == null || planList.isEmpty()) {
      return;
    }

    try {
      // Exceptions from the insert are printed and swallowed, so callers get no sign that plans
      // were not stored.
      DatabaseManager.getInstance().getRecitePlanDao().insertAll(planList);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 清空本地计划
   */
  public void clearPlans() {
    try {
      // Removes every stored plan. Failures are only printed.
      DatabaseManager.getInstance().getRecitePlanDao().clear();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 获取历史上所有的计划
   */
  public List<RecitePlan> getAllPlans() {
    // Returns every plan ever stored, learning or not. clearLearningFlags relies on this to reach
    // all rows.
    return DatabaseManager.getInstance().getRecitePlanDao().queryAll();
  }

  // 网络请求 ========================================================================================

  /**
   * 新建计划
   */
  public static void pushPlan(Context context, RecitePlan plan, Callback callback) {
    // Expects a signed-in user: its session token goes into the header and its object id into both
    // the path and the body.
    MyUser user = AccountHelper.getUser(context);
    Map<String, String> headers = new HashMap<>();
    headers.put("Authorization", "Bearer " + user.getSessionToken());
    JSONObject json = buildPlanJson(plan, user);
    // pushPlan, uploadPlanSettings and archivePlan send the same buildPlanJson body and differ
    // only in the endpoint: recitePlanAdd here, recitePlanReset and recitePlanUpdate in the other
    // two.
    ApiClient.postJson(ApiUrls.recitePlanAdd + "/" + user.getObjectId(), headers, json.toString(), callback);
  }

  /**
   * 查询线上计划列表
   */
  public static void fetchPlanList(Context context, Callback callback) {
    MyUser user = AccountHelper.getUser(context);
    Map<String, String> headers = new HashMap<>();
    headers.put("Authorization", "Bearer " + user.getSessionToken());
    JSONObject json = new JSONObject();
    try {
      // The user id is sent twice, in the body and as the path suffix. On a JSONException only an
      // event is logged, and the request still goes out with whatever the body holds.
      json.put("userId", user.getObjectId());
    } catch (JSONException e) {
      EventLogger.logEvent("RecitePlanModel", "数据错误~");
    }
    ApiClient.postJson(ApiUrls.recitePlanList + "/" + user.getObjectId(), headers, json.toString(), callback);
  }

  /**
   * 删除线上计划
   */
  public static void deletePlan(Context context, String planId, Callback callback) {
    MyUser user = AccountHelper.getUser(context);
    Map<String, String> headers = new HashMap<>();
    headers.put("Authorization", "Bearer " + user.getSessionToken());
    JSONObject json = new JSONObject();
    try {
      json.put("userId", user.getObjectId());
      // Identifies the plan by the server-side id string passed in, not by a local plan object.
      json.put("recitePlanId", planId);
    } catch (JSONException e) {
      EventLogger.logEvent("RecitePlanModel", "数据错误~");
    }
    ApiClient.postJson(ApiUrls.recitePlanDelete + "/" + user.getObjectId(), headers, json.toString(), callback);
  }

  /**
   * 更新计划线上设置
   */
  public static void uploadPlanSettings(Context context, RecitePlan plan, Callback callback) {
    MyUser user = AccountHelper.getUser(context);
    Map<String, String> headers = new HashMap<>();
    headers.put("Authorization", "Bearer " + user.getSessionToken());
    JSONObject json = buildPlanJson(plan, user);
    ApiClient.postJson(ApiUrls.recitePlanReset + "/" + user.getObjectId(), headers, json.toString(), callback);
  }

  /**
   * 更新计划进度
   */
  public static void archivePlan(Context context, RecitePlan plan, Callback callback) {
    // 更新线上计划进度。
    MyUser user = AccountHelper.getUser(context);
    Map<String, String> headers = new HashMap<>();
    headers.put("Authorization", "Bearer " + user.getSessionToken());
    JSONObject json = buildPlanJson(plan, user);
    ApiClient.postJson(ApiUrls.recitePlanUpdate + "/" + user.getObjectId(), headers, json.toString(), callback);
  }

  /**
   * 拉取单个计划的学习进度
   * @param context 上下文对象
   * @param plan 计划数据
   * @param callback 结果回调
   */
  public static void pullPlanData(Context context, RecitePlan plan, ResultCallback<Void> callback) {
    MyUser user = AccountHelper.getUser(context);
    Map<String, String> headers = new HashMap<>();
    headers.put("Authorization", "Bearer " + user.getSessionToken());
    Map<String, String> body = new HashMap<>();
    body.put("userId", user.getObjectId());
    body.put("recitePlanId", plan.getObjectId());
    // Sent through postParams rather than postJson, and the response is typed as RecitePlanData so
    // that downloadPlanRecords gets the parsed record string.
    ApiClient.postParams(ApiUrls.recitePlanDownload + "/" + user.getObjectId(), headers, body, new ResultCallback<RecitePlanData>() {
      @Override
      public void onSuccess(RecitePlanData data) {
        downloadPlanRecords(data, plan, callback);
      }

      @Override
      public void onFailed(ApiResult result) {
        // Network failures are passed on unchanged, while this class reports its own local
        // failures with code 8000.
        if (callback != null) {
          callback.onFailed(result);
        }
      }
    });
  }

  /**
   * 上传学习进度数据
   */
  public static void syncPlanRecords(final Context context, final RecitePlan plan, final ResultCallback<Void> callback) {
    // 查询本地单词记录，生成同步数据后上传
    Observable.create((Observable.OnSubscribe<PlanSyncData>) f -> {
      // Reads words of the plan's word book, passing totalWordNum as the limit. This runs on an io
      // thread because of the subscribeOn below.
      List<Word> words = ReciteWordManager.getInstance().getWordsWithLimit(plan.getWordBookId(), plan.getTotalWordNum());
      PlanSyncData planSyncData = new PlanSyncData();
      if (words != null && !words.isEmpty()) {
        planSyncData.setWordList(words);
        // When no words come back, the sync data stays unset, and onNext treats that as nothing to
        // upload.
        planSyncData.setSyncData(encodeWordRecords(words));
      }
      f.onNext(planSyncData);
      f.onCompleted();
    })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<PlanSyncData>() {
          @Override
          public void onNext(PlanSyncData planSyncData) {
            // Example: a plan whose book has no stored words emits a PlanSyncData without sync
            // data, so the callback gets failure code 8000 and no request is made.
            if (TextUtils.isEmpty(planSyncData.getSyncData())) {
              if (callback != null) {
                ApiResult result = new ApiResult();
                result.setCode(8000);
                result.setMessage("没有学习记录需要上传哦~");
                callback.onFailed(result);
              }
            } else {
              // The word list travels with the encoded string so that only these words are marked
              // synced after the server accepts them.
              uploadSyncData(context, plan, callback, planSyncData.getWordList(), planSyncData.getSyncData());
            }
          }

          @Override
          public void onError(Throwable e) {
            // Any error while reading or encoding the words ends here with code 8000.
            if (callback != null) {
              ApiResult result = new ApiResult();
              result.setCode(8000);
              result.setMessage("上传失败了，请重试~");
              callback.onFailed(result);
            }
          }

          @Override
          public void onCompleted() {

          }
        });
  }

  /**
   * 与服务器同步计划数据
   *
   * @param context  上下文对象
   * @param plan     计划
   * @param callback 上传结果回调
   * @param words    上传的单词列表
   * @param syncData 学习记录
   */
  private static void uploadSyncData(Context context, RecitePlan plan, ResultCallback<Void> callback, List<Word> words, String syncData) {
    MyUser user = AccountHelper.getUser(context);
    Map<String, String> headers = new HashMap<>();
    headers.put("Authorization", "Bearer " + user.getSessionToken());
    // The body carries the encoded records as one string field, not as nested JSON.
    JSONObject body = buildSyncJson(plan, user, syncData);
    ApiClient.postJsonWithResult(ApiUrls.recitePlanUpload + "/" + user.getObjectId(), headers, body.toString(),
            new ResultCallback<Void>() {
              @Override
              public void onSuccess(Void aVoid) {
                // Local words are marked synced only after the server reports success. The
                // caller's onSuccess comes from markWordsSynced once that write finishes.
                markWordsSynced(words, callback);
              }

              @Override
              public void onFailed(ApiResult result) {
                if (callback != null) {
                  callback.onFailed(result);
                }
              }
            });
  }

  /**
   * 解析下载好的学习进度并存到本地数据库
   *
   * @param data     服务器返回的学习进度数据
   * @param plan     对应计划数据
   * @param callback 处理结果回调
   */
  private static void applyDownloadedRecords(final RecitePlanData data, final RecitePlan plan, final ResultCallback<Void> callback) {
    Observable.create((Observable.OnSubscribe<Void>) f -> {
      // 查询该词书的单词
      List<Word> studiedWords = ReciteWordManager.getInstance().getWordsByStatus(plan.getWordBookId(), 10000,0);
      try {
        JSONObject jsonObject = new JSONObject(data.getSyncData());
        for (Word studiedWord : studiedWords) {
          // optString gives an empty string for a missing key, so words absent from the download
          // are skipped.
          String learningDetail = jsonObject.optString(studiedWord.getWordId());
          if (TextUtils.isEmpty(learningDetail)) {
            continue;
          }
          String[] recordArray = learningDetail.split(" ");
          // 字段不足的记录跳过
          if (recordArray.length < 11) {
            continue;
          }
          int collect = Integer.valueOf(recordArray[0]);
          long startTime = Long.valueOf(recordArray[1]);
          long endTime = Long.valueOf(recordArray[2]);
          int familiarity = Integer.valueOf(recordArray[3]);
          long famiEndTime = Long.valueOf(recordArray[4]);
          int reviewType = Integer.valueOf(recordArray[5]);
          int review = Integer.valueOf(recordArray[6]);
          int errorTimes = Integer.valueOf(recordArray[7]);
          int errorShowTimes = Integer.valueOf(recordArray[8]);
          long errorEndTime = Long.valueOf(recordArray[9]);
          int easy = Integer.valueOf(recordArray[10]);

          // 数据赋值
          studiedWord.setCollect(collect);
          // Times arrive in seconds and are stored in milliseconds. Example: encodeWordRecords
          // turns 5432 into 5 by dividing by 1000, and 5 comes back here as 5000, so sub-second
          // parts do not survive a round trip.
          studiedWord.setStartTime(startTime * 1000);
          studiedWord.setEndTime(endTime * 1000);
          studiedWord.setFamiliarity(familiarity);
          studiedWord.setFamiEndTime(famiEndTime * 1000);
          studiedWord.setReviewType(reviewType);
          studiedWord.setReview(review);
          studiedWord.setErrorTimes(errorTimes);
          studiedWord.setErrorShowTimes(errorShowTimes);
          studiedWord.setErrorEndTime(errorEndTime * 1000);
          studiedWord.setEasy(easy);
          // Marked synced because these values now match the server copy.
          studiedWord.setSync(true);
        }

        // All loaded words are written back, including those left unchanged.
        ReciteWordManager.getInstance().resetWords(studiedWords);
        ((Observer) f).onNext((Object) null);
        f.onCompleted();
      } catch (JSONException e) {
        // A malformed sync string lands here, and onError below turns it into a failure with code
        // 8000.
        f.onError(new Throwable("下载的学习记录处理失败，请重试~"));
      }
    })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Void>() {
          @Override
          public void onError(Throwable e) {
            if (callback != null) {
              ApiResult result = new ApiResult();
              result.setCode(8000);
              result.setMessage("下载学习记录失败了，请重试~");
              callback.onFailed(result);
            }
          }

          @Override
          public void onNext(Void aVoid) {
            if (callback != null) {
              callback.onSuccess((Void) null);
            }
          }

          @Override
          public void onCompleted() {

          }
        });
  }

  /**
   * 检查下载的学习进度，有数据时再保存到本地
   * @param data 服务器返回的学习进度数据
   * @param plan 相关计划
   * @param callback 结果回调
   */
  private static void downloadPlanRecords(RecitePlanData data, RecitePlan plan, ResultCallback<Void> callback) {
    // A null response or an empty sync string is reported as failure code 8000, so the caller can
    // tell there is nothing to apply.
    if (data == null || TextUtils.isEmpty(data.getSyncData())) {
      if (callback != null) {
        ApiResult result = new ApiResult();
        result.setCode(8000);
        result.setMessage("该学习计划没有记录需要下载~");
        callback.onFailed(result);
      }
    } else {
      applyDownloadedRecords(data, plan, callback);
    }
  }

  /**
   * 将单词学习状态标记为已同步
   *
   * @param words    待更新的单词列表
   * @param callback 回调
   */
  private static void markWordsSynced(final List<Word> words, final ResultCallback<Void> callback) {
    Observable.create((Observable.OnSubscribe<Void>) f -> {
      // Every word in the uploaded list is flagged, then all are written in one resetWords call on
      // an io thread.
      for (Word word : words) {
        word.setSync(true);
      }
      // Update words
      ReciteWordManager.getInstance().resetWords(words);
      ((Observer) f).onNext((Object) null);
      f.onCompleted();
    })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Void>() {
          @Override
          public void onError(Throwable e) {
            if (callback != null) {
              ApiResult result = new ApiResult();
              result.setCode(8000);
              result.setMessage("更新同步数据到本地数据库失败了~");
              callback.onFailed(result);
            }
          }

          @Override
          public void onNext(Void aVoid) {
            // Success is reported only after this local write, so a success means both the server
            // and the database were updated.
            if (callback != null) {
              callback.onSuccess((Void) null);
            }
          }

          @Override
          public void onCompleted() {

          }
        });
  }

  /**
   * 编码单词记录为JSON
   * collect startTime endTime familiarity famiEndTime reviewType review errorTimes errorShowTimes errorEndTime isEasy
   *
   * @param words 单词列表
   * @return 编码后的学习记录
   */
  private static String encodeWordRecords(List<Word> words) {
    JSONObject syncData = new JSONObject();
    for (Word word : words) {
      StringBuilder wordStatBuilder = new StringBuilder();
      wordStatBuilder.append(word.getCollect()).append(" ");
      // Millisecond times are divided by 1000 and written as whole seconds. Fields are joined by
      // single spaces, with none after the last, and applyDownloadedRecords multiplies the times
      // back by 1000.
      wordStatBuilder.append(word.getStartTime() / 1000).append(" ");
      wordStatBuilder.append(word.getEndTime() / 1000).append(" ");
      wordStatBuilder.append(word.getFamiliarity()).append(" ");
      wordStatBuilder.append(word.getFamiEndTime() / 1000).append(" ");
      wordStatBuilder.append(word.getReviewType()).append(" ");
      wordStatBuilder.append(word.getReview()).append(" ");
      wordStatBuilder.append(word.getErrorTimes()).append(" ");
      wordStatBuilder.append(word.getErrorShowTimes()).append(" ");
      wordStatBuilder.append(word.getErrorEndTime() / 1000).append(" ");
      wordStatBuilder.append(word.getEasy());
      try {
        // Records are keyed by word id, so a repeated id keeps only its last record. A failed put
        // is printed, and that word is left out.
        syncData.put(word.getWordId(), wordStatBuilder.toString());
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return syncData.toString();
  }

  /**
   * 构建同步服务器的计划数据
   * @param plan 计划
   * @param user 用户信息
   * @return 格式化后的json数据
   */
  private static JSONObject buildPlanJson(RecitePlan plan, MyUser user) {
    JSONObject json = new JSONObject();
    try {
      // On a JSONException the fields put so far remain, and the object is still returned and
      // sent. Only an event is logged.
      json.put("userId", user.getObjectId());
      json.put("recitePlanId", plan.getObjectId());
      json.put("wordBookId", plan.getWordBookId());
      json.put("wordBookName", plan.getWordBookName());
      json.put("cover", plan.getCover());
      json.put("totalWordNum", plan.getTotalWordNum());
      json.put("dailyWordNum", plan.getDailyWordNum());
      json.put("startTime", plan.getStartTime());
      json.put("endTime", plan.getEndTime());
      // The server copy gets whatever getLearning returns at the moment of the call.
      json.put("isLearning", plan.getLearning());
    } catch (JSONException e) {
      EventLogger.logEvent("RecitePlanModel", "数据错误~");
    }
    return json;
  }

  /**
   * 构建将单词学习进度同步到服务器的数据
   * @param plan 计划
   * @param user 用户信息
   * @param syncData 单词学习进度
   * @return 格式后的数据
   */
  private static JSONObject buildSyncJson(RecitePlan plan, MyUser user, String syncData) {
    JSONObject json = new JSONObject();
    try {
      json.put("userId", user.getObjectId());
      json.put("recitePlanId", plan.getObjectId());
      // syncData is the string from encodeWordRecords and is stored as a plain string value.
      json.put("syncData", syncData);
    } catch (JSONException e) {
      EventLogger.logEvent("RecitePlanModel", "数据错误~");
    }
    return json;
  }
}
