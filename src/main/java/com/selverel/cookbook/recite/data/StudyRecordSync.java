/*
 * Sends the locally stored study-session records to the server and saves records back to the
 * database. uploadStudyRecords reads the stored records and turns each into string-valued JSON in
 * one list alongside the user id. It posts this with a Bearer session token to the userRecord
 * endpoint. On success it flags each record as synced and writes the list back through
 * saveStudyRecords. On failure it only logs, leaving the stored records as they were, and since it
 * takes no callback, callers cannot learn the outcome.
 */
package com.selverel.cookbook.recite.data;

import android.content.Context;

import com.selverel.cookbook.common.utils.EventLogger;
import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.module.db.DatabaseManager;
import com.selverel.cookbook.module.word.entity.StudyRecord;
import com.alsania.base.account.common.MyUser;

import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyRecordSync {

  /**
   * Returns every stored record, synced or not, and uploadStudyRecords sends all of them.
   */
  public static List<StudyRecord> getLocalStudyRecords() {
    return DatabaseManager.getInstance().getStudyRecordDao().queryAll();
  }

  /**
   * 上传学习记录到服务器
   *
   * @param context 应用上下文
   */
  public static void uploadStudyRecords(Context context) {
    final List<StudyRecord> studyRecordList = getLocalStudyRecords();
    // When nothing is stored, no request is made and nothing is logged.
    if (studyRecordList == null || studyRecordList.isEmpty()) {
      return;
    }

    MyUser user = AccountHelper.getUser(context);
    Map<String, String> headers = new HashMap<>();
    headers.put("Authorization", "Bearer " + user.getSessionToken());

    JSONObject body = new JSONObject();
    try {
      body.put("userId", user.getObjectId());
      JSONArray list = new JSONArray();
      for (StudyRecord record : studyRecordList) {
        JSONObject item = new JSONObject();
        // Every value, numbers included, is sent as a string through String.valueOf.
        item.put("startTime", String.valueOf(record.getStartTime()));
        item.put("endTime", String.valueOf(record.getEndTime()));
        item.put("newWordNum", String.valueOf(record.getNewWordNum()));
        item.put("reviewWordNum", String.valueOf(record.getReviewWordNum()));
        item.put("studyType", String.valueOf(record.getStudyType()));
        list.put(item);
      }
      body.put("list", list);
    } catch (JSONException e) {
      // On a JSONException the body keeps the fields added so far and is still posted.
      EventLogger.logEvent("StudyRecordModel", "数据错误~");
    }

    ApiClient.postJsonWithResult(ApiUrls.userRecord + "/" + user.getObjectId(), headers, body.toString(),
            new ResultCallback<Void>() {
              @Override
              public void onSuccess(Void ignore) {
                for (StudyRecord record : studyRecordList) {
                  record.setIsSync(true);
                }
                // Writes through insertAll, which replaces the stored rows with the same rowId.
                saveStudyRecords(studyRecordList);
                EventLogger.logEvent("StudyRecordModel", "上传" + studyRecordList.size() + "条记录成功~");
              }

              @Override
              public void onFailed(ApiResult result) {
                if (result != null) {
                  EventLogger.logEvent("StudyRecordModel", result.getMessage());
                }
                // Nothing is written locally on failure, so the records keep their isSync value.
                EventLogger.logEvent("StudyRecordModel", "学习记录没有上传成功~");
              }
            });
  }

  /**
   * 存储单条学习记录到数据库
   * @param record 待存储的学习记录
   */
  public static void saveStudyRecord(StudyRecord record) {
    // Null is ignored and insert errors are printed, not rethrown, so a caller cannot tell whether
    // the record was stored.
    if (record == null) {
      return;
    }
    try {
      DatabaseManager.getInstance().getStudyRecordDao().insert(record);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 存储学习记录到数据库
   * @param records 待存储的学习记录
   */
  public static void saveStudyRecords(List<StudyRecord> records) {
    if (records == null || records.isEmpty()) {
      return;
    }
    try {
      // Insert errors are only printed. A record with a stored rowId replaces that row.
      DatabaseManager.getInstance().getStudyRecordDao().insertAll(records);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
