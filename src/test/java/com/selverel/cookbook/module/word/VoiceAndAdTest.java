/*
 * Drives the app from its splash to the Home tab under Robolectric, then checks how a word's voice
 * is downloaded, cached and replayed, how the offline pack is fetched for a VIP and refused for a
 * members-only book, and how the transfer ads are fetched once at start. Each test logs a user in
 * and writes a local plan through WordTestSupport before calling start(), which returns only once
 * Home has loaded. Server traffic is checked by counting logged request lines before and after an
 * action. Every MediaPlayer the app creates is collected through the shadow's create listener, so
 * each playback is checked in creation order.
 */
package com.selverel.cookbook.module.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.InfoTestSupport.await;
import static testutil.InfoTestSupport.opened;
import static testutil.LoginTestSupport.awaitToast;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alsania.base.account.common.MyUser;
import com.alsania.base.web.WebActivity;
import com.kakajapan.word.R;
import com.selverel.cookbook.MainActivity;
import com.selverel.cookbook.common.utils.AppStorageDirs;
import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.module.splash.SplashActivity;
import com.selverel.cookbook.module.word.recite.ReciteTransferActivity;
import com.selverel.cookbook.module.word.recitec.WordReciteActivity;
import com.selverel.cookbook.module.word.transfer.TransferAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.cache.PersistentList;
import app.util.Md5Util;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import testutil.WordTestSupport;

/** Word and example voice, the offline pack and the transfer ad, from the app's start against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAndAdTest {

    /**
     * Shared by the preference writes, permission grants and storage-dir lookups; Robolectric
     * gives each test its own application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The start after the agreement: the splash (config, transfer ads), then the main screen on its Home tab. */
    private ActivityController<MainActivity> start() throws Exception {
        // Set before the splash is built, so the splash runs the agreed-start path that the wait
        // below depends on.
        PrefUtils.putBoolean2(app, "shared_key_user_agreement", true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Peeking waits without consuming the started intent, so the next line can still take it
        // and build MainActivity with the splash's own extras.
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        // The review count stays empty until Home has loaded today's words, and Home's buttons
        // depend on that load, so callers get a ready screen.
        await(() -> text(main.get(), R.id.home_txt_memory_review_num).length() > 0);
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Home's offline pack entry, its storage question answered 同意 (the permission granted). */
    private void downloadPack(Activity main) {
        // Granted before the click, so the permission check passes without a prompt, and the
        // latest dialog is then the storage question.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.home_layout_download).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Once the main screen has refreshed the user from the server, the locally saved user made a VIP; the server's copy stays non-VIP. */
    private static void setVip(MyUser loggedIn) throws Exception {
        // The refresh replaces the current user object, so polling for a different instance waits
        // for it; the VIP flag is then set on the refreshed object and not on the one it replaces.
        await(() -> MyUser.getCurrentUser() != loggedIn);
        WordTestSupport.localVip(MyUser.getCurrentUser());
    }

    @Test
    public void wordVoiceDownloadedThenPlayedFromTheCacheAndExampleNeedsVip() throws Exception {
        MyUser user = WordTestSupport.loginUser();
        WordTestSupport.localPlan("p_voice", "wb_n5", 3, 3);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The expected cache file sits in the temp word dir for this book and voice, named by the
        // md5 of the word id followed by the voice and speed, here "wb_n5_w1" + "Takumi_medium".
        File voice = new File(AppStorageDirs.getTempWordDir(app, "wb_n5", "Takumi_medium"), Md5Util.md5("wb_n5_w1Takumi_medium"));
        // Registers a 300 ms clip with no preparation delay for that path, so the shadow player
        // can prepare and start from the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(300, 0));
        // The exact request line for this word's voice; its count tells a download apart from a
        // cache hit.
        String request = "/get/voice/Takumi/word/medium/wb_n5_w1/" + user.getObjectId() + "/wb_n5 ";
        Activity main = start().get();

        // the recite card plays its word on opening: downloaded, saved under the md5 name, played
        main.findViewById(R.id.home_btn_start_recite).performClick();
        Activity transfer = opened(main, ReciteTransferActivity.class);
        Activity recite = opened(transfer, WordReciteActivity.class);
        // Opening the card creates exactly one player, and that player reaches STARTED.
        await(() -> players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(voice.getAbsolutePath()), players.get(0).getDataSource());
        // A file longer than 44 bytes shows that the download wrote a body to the cache.
        assertTrue(voice.length() > 44);
        assertEquals(1, WordTestSupport.serverLines(request));

        // a tap on the card plays it again, from the cache
        recite.findViewById(R.id.word_recite_card_new_word).performClick();
        // A second player plays the same file while the request count stays at one, so the replay
        // came from the cache.
        await(() -> players.size() == 2 && players.get(1).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(voice.getAbsolutePath()), players.get(1).getDataSource());
        assertEquals(1, WordTestSupport.serverLines(request));

        // the example's voice asks a non-VIP user to join, and fetches nothing
        recite.findViewById(R.id.word_recite_layout_example).performClick();
        // For a non-VIP user, the example's voice only shows the join dialog: no example request
        // is made and no third player is created.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, WordTestSupport.serverLines("/example/medium/wb_n5_e1/" + user.getObjectId()));
        assertEquals(2, players.size());
    }

    @Test
    public void offlinePackFromHomeUnzippedWhereTheWordVoicesAreRead() throws Exception {
        MyUser user = WordTestSupport.loginUser();
        WordTestSupport.localPlan("p_pack", "wb_n5", 3, 3);
        ActivityController<MainActivity> main = start();
        setVip(user);
        // The label before any download, used as the baseline for the completed label checked at
        // the end.
        assertEquals("离线资源包", text(main.get(), R.id.home_txt_offline_tips));

        downloadPack(main.get());
        awaitToast("离线资源包解压成功~");
        // Unpacked into the permanent word dir, not the temp dir used for single downloads.
        File dir = AppStorageDirs.getWordDir(app, "wb_n5", "Takumi_medium");
        for (String wordId : new String[]{"w1", "w2", "w3"}) {
            // Pack files are named by the md5 of the word id and voice alone, such as "w1" +
            // "Takumi_medium", with no book prefix as in the temp cache name.
            assertTrue(wordId, new File(dir, Md5Util.md5(wordId + "Takumi_medium")).length() > 44);
        }
        // Pausing and resuming makes Home re-read the pack state, which then shows the completed
        // label.
        main.pause().resume();
        await(() -> "离线已完成".equals(text(main.get(), R.id.home_txt_offline_tips)));
    }

    @Test
    public void membersPackRefusedByTheServerWhereTheAccountIsNotVip() throws Exception {
        MyUser user = WordTestSupport.loginUser();
        WordTestSupport.localPlan("p_members", "wb_n1", 3, 3);
        ActivityController<MainActivity> main = start();
        // Local VIP gets past the client's check, so the refusal below can only come from the
        // server, whose copy stays non-VIP.
        setVip(user);

        downloadPack(main.get());
        awaitToast("该离线资源包是会员专享的哦~");
        main.pause().resume();
        // Waits for Home's reload after resuming; otherwise the label could be read before the
        // refresh and pass by chance.
        await(() -> text(main.get(), R.id.home_txt_memory_review_num).length() > 0);
        assertEquals("离线资源包", text(main.get(), R.id.home_txt_offline_tips));
    }

    @Test
    public void transferAdFetchedAtTheSplashOnceADayAndShownBeforeRecite() throws Exception {
        WordTestSupport.loginUser();
        WordTestSupport.localPlan("p_ad", "wb_n5", 3, 3);
        // Baseline count of ad fetches, because earlier tests in the same server log may already
        // have fetched.
        long fetched = WordTestSupport.serverLines("/v1/jp/transferAd ");
        Activity main = start().get();
        // The splash stores the fetched ads in the persistent "transfer_ad" list; the test waits
        // until both are there.
        await(() -> new PersistentList<TransferAd>(app, "transfer_ad", 10).size() == 2);
        List<TransferAd> ads = new PersistentList<>(app, "transfer_ad", 10);
        // Image URLs are built on the server.url system property; the first ad has an empty link
        // and the second has a page link.
        assertTrue(ads.get(0).getImage().startsWith(System.getProperty("server.url") + "/image/transfer/"));
        assertEquals("", ads.get(0).getLink());
        assertEquals("https://files.service.example/page/n5.html", ads.get(1).getLink());
        // Exactly one fetch happened during this start.
        assertEquals(fetched + 1, WordTestSupport.serverLines("/v1/jp/transferAd "));

        main.findViewById(R.id.home_btn_start_recite).performClick();
        Activity transfer = opened(main, ReciteTransferActivity.class);
        ImageView image = transfer.findViewById(R.id.review_transfer_img_image);
        await(() -> image.getDrawable() != null);
        // one of the two is picked at random: the one with a link shows it, and a tap opens its page
        View link = transfer.findViewById(R.id.review_transfer_txt_link);
        // The link view is visible only when the linked ad is picked, so this branch runs on some
        // runs and not others.
        if (link.getVisibility() == View.VISIBLE) {
            link.performClick();
            Intent web = shadowOf(transfer).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(ads.get(1).getLink(), web.getStringExtra("intent_key_web_url"));
            // Opening the web page also finishes the transfer screen.
            assertTrue(transfer.isFinishing());
        }

        // a later start the same day keeps the stored ads and asks the server for none
        start();
        assertEquals(fetched + 1, WordTestSupport.serverLines("/v1/jp/transferAd "));
    }
}
