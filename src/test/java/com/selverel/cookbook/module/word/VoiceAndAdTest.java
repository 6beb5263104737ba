package com.selverel.cookbook.module.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.InfoTestSupport.await;
import static testutil.InfoTestSupport.opened;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alsania.base.account.common.MyUser;
import com.alsania.base.account.common.UserSessionManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kakajapan.word.R;
import com.selverel.cookbook.MainActivity;
import com.selverel.cookbook.common.utils.AppStorageDirs;
import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.module.splash.SplashActivity;
import com.selverel.cookbook.module.word.recite.ReciteTransferActivity;
import com.selverel.cookbook.module.word.recitec.WordReciteActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import app.util.Md5Util;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import testutil.WordTestSupport;

/** Word and example voice, the offline pack and the transfer ad, from the app's start against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAndAdTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The start after the agreement: the splash (config, transfer ads), then the main screen on its Home tab. */
    private Activity start() throws Exception {
        PrefUtils.putBoolean2(app, "shared_key_user_agreement", true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity main = opened(splash, MainActivity.class);
        await(() -> ((TextView) main.findViewById(R.id.home_txt_memory_review_num)).getText().length() > 0);
        return main;
    }

    /** The locally saved user made a timed VIP (vipState 2); the server's copy stays non-VIP. */
    private static void setVip(MyUser user) {
        JsonObject json = new Gson().toJsonTree(user).getAsJsonObject();
        json.addProperty("vipState", 2);
        UserSessionManager.getInstance().save(new Gson().fromJson(json, MyUser.class));
    }

    private static long serverLines(String part) throws Exception {
        return Files.readAllLines(Paths.get("target/server/server.log")).stream().filter(l -> l.contains(part)).count();
    }

    @Test
    public void wordVoiceDownloadedThenPlayedFromTheCacheAndExampleNeedsVip() throws Exception {
        MyUser user = WordTestSupport.loginUser();
        WordTestSupport.localPlan("p_voice", "wb_n5", 3, 3);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        File voice = new File(AppStorageDirs.getTempWordDir(app, "wb_n5", "Takumi_medium"), Md5Util.md5("wb_n5_w1Takumi_medium"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(300, 0));
        String request = "/get/voice/Takumi/word/medium/wb_n5_w1/" + user.getObjectId() + "/wb_n5 ";
        Activity main = start();

        // the recite card plays its word on opening: downloaded, saved under the md5 name, played
        main.findViewById(R.id.home_btn_start_recite).performClick();
        Activity transfer = opened(main, ReciteTransferActivity.class);
        Activity recite = opened(transfer, WordReciteActivity.class);
        await(() -> players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(voice.getAbsolutePath()), players.get(0).getDataSource());
        assertTrue(voice.length() > 44);
        assertEquals(1, serverLines(request));

        // a tap on the card plays it again, from the cache
        recite.findViewById(R.id.word_recite_card_new_word).performClick();
        await(() -> players.size() == 2 && players.get(1).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(voice.getAbsolutePath()), players.get(1).getDataSource());
        assertEquals(1, serverLines(request));

        // the example's voice asks a non-VIP user to join, and fetches nothing
        recite.findViewById(R.id.word_recite_layout_example).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, serverLines("/example/medium/wb_n5_e1/" + user.getObjectId()));
        assertEquals(2, players.size());
    }
}
