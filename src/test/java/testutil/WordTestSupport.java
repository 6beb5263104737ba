package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;

import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alsania.base.account.common.MyUser;
import com.alsania.base.account.common.UserSessionManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.selverel.cookbook.home.HomeFragment;
import com.selverel.cookbook.module.find.FindHeader;
import com.selverel.cookbook.module.db.DatabaseManager;
import com.selverel.cookbook.module.word.entity.Example;
import com.selverel.cookbook.module.word.entity.PartOfSpeech;
import com.selverel.cookbook.module.word.entity.RecitePlan;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.recite.data.RecitePlanSync;
import com.selverel.cookbook.recite.data.ReciteWordManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.net.ApiResult;
import app.net.ResultCallback;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Word-study setup: a logged-in user with the database open, and a plan with words stored as the app stores them. */
public final class WordTestSupport {

    /** A new phone user, logged in, with the database opened as MainActivity opens it. */
    public static MyUser loginUser() throws Exception {
        MyUser user = InfoTestSupport.loginPhoneUser();
        DatabaseManager.getInstance().open(RuntimeEnvironment.getApplication());
        bindDownloadService();
        return user;
    }

    /** Robolectric starts no service on bindService: a fresh FileDownloader (this test's database) gets its service's binder as Android would. */
    public static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        FileDownloader.getImpl().unBindService();
        FileDownloader.setupOnApplicationOnCreate(app);
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), binder);
        // the service (its own process on a phone) took the message flow of this one process: the app's side gets it back
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    /** The local user made a VIP (state 1) by the test itself; the server still sees a plain user. */
    public static void localVip(MyUser user) {
        JsonObject json = new Gson().toJsonTree(user).getAsJsonObject();
        json.addProperty("vipState", 1);
        UserSessionManager.getInstance().save(new Gson().fromJson(json, MyUser.class));
    }

    /** The user made a VIP by the test itself, on the server (its test-control call) and in the app. */
    public static void vip(MyUser user) throws Exception {
        JsonObject answer = InfoTestSupport.post(System.getProperty("server.url") + "/test/vip/" + user.getObjectId(),
                user.getSessionToken(), new HashMap<>());
        UserSessionManager.getInstance().save(new Gson().fromJson(answer.get("data"), MyUser.class));
    }

    /** How many lines of the server's log hold part. */
    public static long serverLines(String part) {
        try {
            return Files.readAllLines(Paths.get("target/server/server.log")).stream().filter(l -> l.contains(part)).count();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The Home tab in a host screen, as MainActivity's pager shows it (without the main screen's user refresh). */
    public static AppCompatActivity homeTab() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HomeFragment.newInstance()).commitNow();
        return host;
    }

    /** The Find tab's tool header in a host screen, as FindFragment's list shows it. */
    public static AppCompatActivity findTab() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(host);
        host.setContentView(parent);
        parent.addView(new FindHeader(host, new ArrayList<>()).onCreateView(parent));
        return host;
    }

    /** count words w1..wN of the book, stored locally and not yet learned. */
    public static List<Word> saveWords(String bookId, int count) {
        List<Word> words = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            Word word = new Word();
            word.setWordId(bookId + "_w" + i);
            word.setObjectId(word.getWordId());
            word.setWordbookId(bookId);
            word.setWord("単語" + i);
            word.setOriWord("単語" + i);
            word.setKana("たん-ご");
            word.setRomaji("tango");
            word.setInterpretation("词" + i);
            PartOfSpeech part = new PartOfSpeech();
            part.setAbbreviation("名");
            part.setIllustration("名词");
            word.setPartOfSpeech(part);
            Example example = new Example();
            example.setExId(bookId + "_e" + i);
            example.setSentence("単語" + i + "です。");
            example.setKana("たんごです。");
            example.setInterpretation("是词" + i + "。");
            word.setExampleList(Collections.singletonList(example));
            words.add(word);
        }
        ReciteWordManager.getInstance().saveWords(words);
        return words;
    }

    /** A learning plan of the book stored locally (server id planId), with its words. */
    public static RecitePlan localPlan(String planId, String bookId, int wordNum, int daily) {
        RecitePlan plan = new RecitePlan();
        plan.setObjectId(planId);
        plan.setWordBookId(bookId);
        plan.setWordBookName("测试单词本 " + bookId);
        plan.setTotalWordNum(wordNum);
        RecitePlanSync.getInstance().initPlan(plan);
        plan.setDailyWordNum(daily);
        plan.setLearning(true);
        RecitePlanSync.getInstance().activatePlan(plan);
        saveWords(bookId, wordNum);
        return plan;
    }

    /** A plan of the book pushed to the server as the app pushes it; the server's copy (with its id). */
    public static RecitePlan serverPlan(String bookId, String name, int total, int daily, boolean learning) {
        RecitePlan plan = new RecitePlan();
        plan.setWordBookId(bookId);
        plan.setWordBookName(name);
        plan.setTotalWordNum(total);
        RecitePlanSync.getInstance().initPlan(plan);
        plan.setDailyWordNum(daily);
        plan.setLearning(learning);
        RecitePlan[] pushed = new RecitePlan[1];
        RecitePlanSync.pushPlan(RuntimeEnvironment.getApplication(), plan, new ResultCallback<RecitePlan>() {
            @Override
            public void onSuccess(RecitePlan data) {
                pushed[0] = data;
            }

            @Override
            public void onFailed(ApiResult result) {
                throw new AssertionError(result.getMessage());
            }
        });
        LoginTestSupport.await(() -> pushed[0] != null);
        return pushed[0];
    }
}
