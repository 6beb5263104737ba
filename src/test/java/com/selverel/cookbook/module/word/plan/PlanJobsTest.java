package com.selverel.cookbook.module.word.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static testutil.LoginTestSupport.await;
import static testutil.LoginTestSupport.awaitToast;
import static testutil.LoginTestSupport.next;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alsania.base.account.common.MyUser;
import com.kakajapan.word.R;
import com.selverel.cookbook.MainActivity;
import com.selverel.cookbook.common.utils.TimeUtils;
import com.selverel.cookbook.common.view.picker.WordPlanWheelView;
import com.selverel.cookbook.module.db.DatabaseManager;
import com.selverel.cookbook.module.word.entity.RecitePlan;
import com.selverel.cookbook.module.word.entity.RecitePlanInfo;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.plan.edit.PlanEditActivity;
import com.selverel.cookbook.module.word.plan.sync.PlanSyncActivity;
import com.selverel.cookbook.module.word.plan.wordbook.WordBookListActivity;
import com.selverel.cookbook.recite.data.RecitePlanSync;
import com.selverel.cookbook.recite.data.ReciteWordManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.net.ApiResult;
import app.net.ResultCallback;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import testutil.WordTestSupport;

/** The plan list, plan edit and plan sync jobs, from the Home tab, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class PlanJobsTest {

    /** Seeded books: 30 and 10 words. */
    private static final String BOOK_A = "wb_n5";
    private static final String BOOK_B = "BTAq8889";
    /** The name WordTestSupport gives the plan (Home uploads the current plan's settings). */
    private static final String NAME = "测试单词本 ";

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void listEditThenDelete() throws Exception {
        RecitePlan a = twoPlans(20);
        List<Word> learned = ReciteWordManager.getInstance().getWordsByStatus(BOOK_A, 10, 0);
        learned.forEach(ReciteWordManager.getInstance()::startLearning);
        RecitePlanActivity list = fromHome(R.id.home_btn_change_wordbook, RecitePlanActivity.class, false);
        RecyclerView rows = list.findViewById(R.id.recite_plan_recycler);
        await(() -> rows.getAdapter() != null && rows.getChildCount() == 2);
        assertEquals("修改计划", text(row(rows, NAME + BOOK_A), R.id.recite_plan_txt_edit_plan));
        assertEquals("每天背单词20个", text(row(rows, NAME + BOOK_B), R.id.recite_plan_txt_desc));

        // Edit (10 of 30 words learned): the wheel (5..30) starts on 20; a tap two rows up picks 10,
        // which takes 2 more days, and the plan ends then.
        row(rows, NAME + BOOK_A).findViewById(R.id.recite_plan_txt_edit_plan).performClick();
        Intent editIntent = shadowOf(list).peekNextStartedActivityForResult().intent;
        PlanEditActivity edit = next(list, PlanEditActivity.class);
        WordPlanWheelView wheel = edit.findViewById(R.id.plan_create_wheel_view);
        tapRow(wheel, -2);
        assertTrue(text(edit.getWindow().getDecorView(), R.id.plan_create_tips).startsWith("我计划2天，每天背10个单词"));
        edit.findViewById(R.id.plan_create_confirm).performClick();
        await(edit::isFinishing);
        shadowOf(list).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        await(() -> "已完成计划33% 剩余2天".equals(text(row(rows, NAME + BOOK_A), R.id.recite_plan_txt_desc)));
        RecitePlan local = RecitePlanSync.getInstance().getCurrentPlan();
        RecitePlan remote = serverPlan(a.getObjectId());
        assertEquals(10, local.getDailyWordNum());
        assertEquals(10, remote.getDailyWordNum());
        assertEquals(local.getEndTime(), remote.getEndTime());
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        assertEquals(day.format(PlanUtils.getDateAfterDays(2)), day.format(new Date(remote.getEndTime())));

        // Delete the other plan: gone from the list, the server and the phone, with its words.
        row(rows, NAME + BOOK_B).findViewById(R.id.recite_plan_txt_delete_plan).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(1, serverPlans().size());
        assertEquals(1, RecitePlanSync.getInstance().getAllPlans().size());
        assertEquals(0, ReciteWordManager.getInstance().countWordsInBook(BOOK_B));

        // Add: the word-book list, not as a first start.
        list.findViewById(R.id.recite_plan_txt_add_plan).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(WordBookListActivity.class.getName(), add.getComponent().getClassName());
        assertFalse(add.getBooleanExtra("intent_key_is_first_start", true));
    }

    @Test
    public void switchThenReset() throws Exception {
        twoPlans(35);
        RecitePlanActivity list = fromHome(R.id.home_btn_change_wordbook, RecitePlanActivity.class, false);
        RecyclerView rows = list.findViewById(R.id.recite_plan_recycler);
        await(() -> rows.getChildCount() == 2);
        row(rows, NAME + BOOK_B).findViewById(R.id.recite_plan_layout_switch_plan).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        await(list::isFinishing);
        RecitePlan b = RecitePlanSync.getInstance().getCurrentPlan();
        assertEquals(BOOK_B, b.getWordBookId());
        assertTrue(serverPlan(b.getObjectId()).getLearning());
        assertEquals(1, RecitePlanSync.getInstance().getAllPlans().stream().filter(RecitePlan::getLearning).count());

        // Two words of the new plan learned, then the plan reset: words new again, 35 a day here and on the server.
        List<Word> words = ReciteWordManager.getInstance().getWordsByStatus(BOOK_B, 10000, 0);
        ReciteWordManager.getInstance().startLearning(words.get(0));
        ReciteWordManager.getInstance().startLearning(words.get(1));
        list = fromHome(R.id.home_btn_change_wordbook, RecitePlanActivity.class, false);
        RecyclerView rows2 = list.findViewById(R.id.recite_plan_recycler);
        await(() -> rows2.getChildCount() == 2);
        View row = row(rows2, NAME + BOOK_B);
        assertEquals("重置计划", text(row, R.id.recite_plan_txt_delete_plan));
        row.findViewById(R.id.recite_plan_txt_delete_plan).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        await(list::isFinishing);
        assertEquals(0, DatabaseManager.getInstance().getWordDao().countWords(BOOK_B));
        assertEquals(35, RecitePlanSync.getInstance().getCurrentPlan().getDailyWordNum());
        assertEquals(35, serverPlan(b.getObjectId()).getDailyWordNum());
    }

    /** The sync screen opened from the Home tab, and its row of the book's plan. */
    private static View syncRow(String bookId) {
        PlanSyncActivity sync = fromHome(R.id.home_layout_plan_sync, PlanSyncActivity.class, true);
        await(() -> find(sync.getWindow().getDecorView(), NAME + bookId) != null);
        return row(sync.findViewById(R.id.plan_sync_list), NAME + bookId);
    }

    @Test
    public void syncUploadThenDownloadIntoAFreshState() throws Exception {
        twoPlans(35);

        // Nothing learned in the current plan yet: nothing to upload.
        View rowA = syncRow(BOOK_A);
        rowA.findViewById(R.id.item_plan_sync_txt_upload).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        awaitToast("没有学习记录需要上传哦~");

        // The plan's words cleared from the phone: the download fetches the user's copy of the book.
        ReciteWordManager words = ReciteWordManager.getInstance();
        DatabaseManager.getInstance().getWordDao().deleteWords(words.getWordsByStatus(BOOK_A, 10000, 0));
        rowA.findViewById(R.id.item_plan_sync_txt_download).performClick();
        awaitToast("下载学习记录成功~");
        assertEquals(30, words.countWordsInBook(BOOK_A));

        // Two learned and uploaded; Home shown again (it posts the plan's settings to the reset route);
        // the phone's copy cleared: the download brings the words with their records.
        List<Word> list = words.getWordsByStatus(BOOK_A, 10000, 0);
        words.startLearning(list.get(0));
        words.startLearning(list.get(1));
        rowA.findViewById(R.id.item_plan_sync_txt_upload).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        awaitToast("上传记录成功");
        rowA = syncRow(BOOK_A);
        DatabaseManager.getInstance().getWordDao().deleteWords(words.getWordsByStatus(BOOK_A, 10000, 0));
        rowA.findViewById(R.id.item_plan_sync_txt_download).performClick();
        awaitToast("下载学习记录成功~");
        assertEquals(2, DatabaseManager.getInstance().getWordDao().countWords(BOOK_A));

        // With the words on the phone, one of them reset there: the download (confirmed) takes the records back.
        words.resetWordProgress(words.getWordsByStatus(BOOK_A, 10000, 0).stream()
                .filter(w -> w.getWordId().equals(list.get(0).getWordId())).findFirst().get());
        assertEquals(1, DatabaseManager.getInstance().getWordDao().countWords(BOOK_A));
        rowA.findViewById(R.id.item_plan_sync_txt_download).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        awaitToast("下载记录成功");
        assertEquals(2, DatabaseManager.getInstance().getWordDao().countWords(BOOK_A));
        assertEquals((Long) TimeUtils.now(), words.getWordsByStatus(BOOK_A, 10000, 0).stream()
                .filter(w -> w.getWordId().equals(list.get(0).getWordId())).findFirst().get().getStartTime());
    }

    /**
     * A logged-in user with two plans on the server (pushed as the app pushes them): A (30 words,
     * learning, `daily` a day, its words on the phone) and B (10 words, 20 a day, its words too).
     */
    private RecitePlan twoPlans(int daily) throws Exception {
        WordTestSupport.loginUser();
        RecitePlan a = push(BOOK_A, 30, daily, true);
        push(BOOK_B, 10, 20, false);
        WordTestSupport.localPlan(a.getObjectId(), BOOK_A, 30, daily);
        WordTestSupport.saveWords(BOOK_B, 10);
        return a;
    }

    private RecitePlan push(String bookId, int total, int daily, boolean learning) {
        return WordTestSupport.serverPlan(bookId, NAME + bookId, total, daily, learning);
    }

    private List<RecitePlan> serverPlans() {
        RecitePlanInfo[] out = new RecitePlanInfo[1];
        RecitePlanSync.fetchPlanList(app, new ResultCallback<RecitePlanInfo>() {
            @Override
            public void onSuccess(RecitePlanInfo data) {
                out[0] = data;
            }

            @Override
            public void onFailed(ApiResult result) {
                fail(result.getMessage());
            }
        });
        await(() -> out[0] != null);
        return out[0].getPlans();
    }

    private RecitePlan serverPlan(String id) {
        return serverPlans().stream().filter(p -> p.getObjectId().equals(id)).findFirst().get();
    }

    /**
     * MainActivity's Home tab; once it has refreshed the user from the server (then made VIP here if
     * asked), taps the button until the screen opens (Home first loads its data).
     */
    private static <T extends Activity> T fromHome(int buttonId, Class<T> cls, boolean vip) {
        MyUser before = MyUser.getCurrentUser();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> MyUser.getCurrentUser() != before);
        if (vip) {
            WordTestSupport.localVip(MyUser.getCurrentUser());
        }
        await(() -> {
            main.findViewById(buttonId).performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        return next(main, cls);
    }

    /** Taps the wheel `rows` rows below (negative: above) its middle row. */
    private static void tapRow(WordPlanWheelView wheel, int rows) {
        float h = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, wheel.getResources().getDisplayMetrics()) * 2.5f;
        float y = wheel.getHeight() / 2f + rows * h;
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
    }

    private static void answer(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        await(dialog::isShowing);
        dialog.getButton(which).performClick();
    }

    /** The list row that shows the name. */
    private static View row(View list, String name) {
        View view = find(list, name);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
