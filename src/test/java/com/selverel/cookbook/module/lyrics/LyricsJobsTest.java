/*
 * Robolectric tests that drive the lyrics screens from the Find tab, which opens only for VIP
 * users; vipMain logs in a new VIP and opens the lyrics home. The tests search by singer or song,
 * switch the detail's kana view, collect and uncollect, turn pasted text into split words with
 * kana, upload a song picked from a media provider built in the test, and edit the user's own
 * uploads. The kana view is read through reflection on its items list, with kana and drawn. Server
 * state is seeded and checked through InfoTestSupport posts, in upload and uploads. count leaves
 * out the list footer, and row scrolls a row into view and waits for it to be bound.
 */
package com.selverel.cookbook.module.lyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.LoginTestSupport.await;
import static testutil.LoginTestSupport.awaitToast;
import static testutil.LoginTestSupport.next;
import static testutil.TouchSupport.recycler;
import static testutil.TouchSupport.tap;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.alsania.base.account.common.MyUser;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.selverel.cookbook.common.utils.view.FlowLayout;
import com.selverel.cookbook.common.utils.view.KanaView2;
import com.selverel.cookbook.module.find.FindHeader;
import com.selverel.cookbook.module.lyrics.collect.LyricsCollectActivity;
import com.selverel.cookbook.config.FileUrls;
import com.selverel.cookbook.module.lyrics.detail.LyricsDetailActivity;
import com.selverel.cookbook.module.lyrics.edit.LyricsEditActivity;
import com.selverel.cookbook.module.lyrics.edit.LyricsInfoEditActivity;
import com.selverel.cookbook.module.lyrics.edit.audio.SongActivity;
import com.selverel.cookbook.module.lyrics.transform.LyricsTransformActivity;
import com.selverel.cookbook.module.lyrics.upload.LyricsUploadActivity;

import app.account.AccountHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import testutil.InfoTestSupport;
import testutil.WordTestSupport;

/** The lyrics jobs from the Find tab's 日本歌词 button, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class LyricsJobsTest {

    /**
     * A non-VIP is stopped by a dialog; for a VIP the home shows recommended tags, three tiles
     * that start their screens, and a share chooser.
     */
    @Test
    public void homeAsksVipThenShowsRecommendsTilesAndShare() throws Exception {
        Activity find = WordTestSupport.findTab();
        MyUser user = WordTestSupport.loginUser();
        // The user is logged in but not yet a VIP, so the click shows a dialog and starts nothing.
        find.findViewById(R.id.header_find_layout_japanese_lyrics).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(find).getNextStartedActivity() == null);
        WordTestSupport.vip(user);
        Activity main = openMain(find);
        FlowLayout flow = main.findViewById(R.id.lyrics_main_layout_flow);
        // The recommended tags load asynchronously into the flow layout; there are three of them.
        await(() -> flow.getChildCount() == 3);
        assertEquals("夜の海", ((TextView) flow.getChildAt(1)).getText().toString());
        // A tag passes its own text to the search screen as intent_lyrics_search_text.
        flow.getChildAt(1).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(LyricsSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("夜の海", search.getStringExtra("intent_lyrics_search_text"));
        // tiles and screens are matched by index: each tile must start the screen at the same
        // position.
        int[] tiles = {R.id.lyrics_main_layout_collect, R.id.lyrics_main_layout_upload, R.id.lyrics_main_layout_transform};
        Class<?>[] screens = {LyricsCollectActivity.class, LyricsUploadActivity.class, LyricsTransformActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Sharing wraps a text intent in a chooser, and that text carries the app's package name.
        main.findViewById(R.id.lyrics_main_layout_share).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("pkgname=com.kakajapan.word"));
    }

    /**
     * Search refuses an empty keyword, finds by singer and by song, and an empty result offers a
     * way on to the transform screen.
     */
    @Test
    public void searchBySingerAndSongThenEmptyKeywordIsRefused() throws Exception {
        Activity main = vipMain();
        main.findViewById(R.id.lyrics_main_txt_search).performClick();
        LyricsSearchActivity search = next(main, LyricsSearchActivity.class);
        FlowLayout flow = search.findViewById(R.id.lyrics_search_layout_flow);
        await(() -> flow.getChildCount() == 3);
        EditText edit = search.findViewById(R.id.lyrics_search_edt_search);
        // Action id 3 is EditorInfo.IME_ACTION_SEARCH, the keyboard's search key; with no text
        // entered, the screen answers with a toast.
        edit.onEditorAction(3);
        awaitToast("请输入需要查找的日语歌曲~");
        search.findViewById(R.id.lyrics_search_rb_singer).performClick();
        edit.setText("青空");
        edit.onEditorAction(3);
        RecyclerView list = recycler(search.findViewById(R.id.lyrics_search_list));
        // count ignores the footer, so the singer 青空 has exactly two songs.
        await(() -> count(list) == 2);
        assertEquals("夜の海", ((TextView) row(list, 1).findViewById(R.id.lyrics_search_txt_song)).getText().toString());
        // In song mode, a tapped flow tag runs its own text as the query, which gives one song.
        search.findViewById(R.id.lyrics_search_rb_song).performClick();
        flow.getChildAt(2).performClick();
        await(() -> count(list) == 1
                && "雪の朝".equals(((TextView) row(list, 0).findViewById(R.id.lyrics_search_txt_song)).getText().toString()));
        tap(list, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        // The detail screen gets the tapped Lyrics2 under intent_key_lyrics_entity.
        assertEquals("ly003", ((Lyrics2) detail.getSerializableExtra("intent_key_lyrics_entity")).getObjectId());
        // A keyword with no match shows the empty view, and its action button leads to the
        // transform screen.
        search.searchFor("无此歌");
        View empty = search.findViewById(R.id.lyrics_loading_empty_btn_action);
        await(() -> empty.isShown());
        empty.performClick();
        assertEquals(LyricsTransformActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens both songs of one singer, switches the lyric view between romaji and kana, collects
     * each song, and checks the repeat-collect toast and the upload notice; the collect list then
     * deletes one.
     */
    @Test
    public void detailSwitchesKanaCollectsTwiceShowsNoticeThenCollectListDeletes() throws Exception {
        Activity main = vipMain();
        LyricsSearchActivity search = searchFor(main, "青空");
        RecyclerView list = recycler(search.findViewById(R.id.lyrics_search_list));
        // Counts down so row 1 is collected first; that order decides which song is row 0 in the
        // collect list later.
        for (int i = 1; i >= 0; i--) {
            tap(list, i);
            LyricsDetailActivity detail = next(search, LyricsDetailActivity.class);
            KanaView2 lyric = detail.findViewById(R.id.lyrics_detail_kanaview_lyric);
            // Tab 0 shows romaji over each word, tab 1 shows kana; the first word of each song is
            // checked in both.
            assertEquals(i == 0 ? "sakura" : "yoru", kana(lyric, 0));
            assertEquals(i == 0 ? "桜 が 咲く 空 を 見る" : "夜 の 海 君 と 歩く", drawn(lyric));
            ViewGroup tabs = detail.findViewById(R.id.lyrics_detail_switch);
            tabs.getChildAt(1).performClick();
            assertEquals(i == 0 ? "さくら" : "よる", kana(lyric, 0));
            tabs.getChildAt(0).performClick();
            collect(detail);
            awaitToast("收藏成功~");
            // Only the second song opened, row 0 (ly001), gets the extra checks.
            if (i == 0) {
                // Collecting the same song again is refused with its own toast.
                collect(detail);
                awaitToast("已经收藏过该歌词了~");
                detail.findViewById(R.id.lyrics_detail_btn_upload).performClick();
                AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
                notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // The notice's positive button starts the info editor asynchronously, so the test
                // waits for it.
                await(() -> shadowOf(detail).peekNextStartedActivity() != null);
                Intent edit = shadowOf(detail).getNextStartedActivity();
                assertEquals(LyricsInfoEditActivity.class.getName(), edit.getComponent().getClassName());
                assertEquals("ly001", ((Lyrics2) edit.getSerializableExtra("intent_key_lyrics_info_entity")).getObjectId());
                // A second upload click goes straight to the info editor; the notice is not shown
                // again.
                detail.findViewById(R.id.lyrics_detail_btn_upload).performClick();
                assertEquals(LyricsInfoEditActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
            }
        }
        main.findViewById(R.id.lyrics_main_layout_collect).performClick();
        LyricsCollectActivity collects = next(main, LyricsCollectActivity.class);
        RecyclerView rows = recycler(collects.findViewById(R.id.lyrics_collect_list));
        await(() -> count(rows) == 2);
        // Row 0 is 夜の海, the song collected first.
        assertEquals("夜の海", ((TextView) row(rows, 0).findViewById(R.id.lyrics_search_txt_song)).getText().toString());
        // A long click and then confirming removes that collect, which leaves さくら日和 as the only
        // row.
        row(rows, 0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("成功取消收藏");
        assertEquals(1, count(rows));
        assertEquals("さくら日和", ((TextView) row(rows, 0).findViewById(R.id.lyrics_search_txt_song)).getText().toString());
        tap(rows, 0);
        assertEquals("ly001", ((Lyrics2) shadowOf(collects).getNextStartedActivity().getSerializableExtra("intent_key_lyrics_entity")).getObjectId());
    }

    /** A new VIP with no collects: 我的收藏 shows its empty notice, not a blank list. */
    @Test
    public void collectListOfANewUserShowsTheEmptyNotice() throws Exception {
        // For a new VIP with no collects, the tips layout ends up visible with its empty-state
        // text.
        Activity main = vipMain();
        main.findViewById(R.id.lyrics_main_layout_collect).performClick();
        LyricsCollectActivity collects = next(main, LyricsCollectActivity.class);
        // Child 2 of the tips layout is its title text.
        ViewGroup tips = collects.findViewById(R.id.lyrics_collect_layout_tips);
        TextView title = (TextView) tips.getChildAt(2);
        // Waits until loading is done: either the tips are hidden, or the title no longer shows
        // the loading text; the next asserts then tell which of the two happened.
        await(() -> tips.getVisibility() != View.VISIBLE || !"正在加载...".contentEquals(title.getText()));
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals("这里空空如也～", title.getText().toString());
        assertEquals(0, count(recycler(collects.findViewById(R.id.lyrics_collect_list))));
    }

    /**
     * Turns pasted lyrics into words with readings, previews them in both kana modes, and hands
     * the result to the info editor.
     */
    @Test
    public void transformPastedTextPreviewsWordsWithKanaThenOpensInfoEdit() throws Exception {
        Activity main = vipMain();
        main.findViewById(R.id.lyrics_main_layout_transform).performClick();
        LyricsTransformActivity transform = next(main, LyricsTransformActivity.class);
        // With no text entered, the transform button only shows a toast.
        transform.findViewById(R.id.lyrics_transform_txt_transform).performClick();
        awaitToast("请输入日语歌词~");
        ((EditText) transform.findViewById(R.id.lyrics_transform_edt_src)).setText("桜が咲く\n日本語の歌");
        transform.findViewById(R.id.lyrics_transform_txt_transform).performClick();
        View preview = transform.findViewById(R.id.lyrics_transform_layout_detail);
        await(() -> preview.getVisibility() == View.VISIBLE);
        KanaView2 lyric = transform.findViewById(R.id.lyrics_transform_kanaview_lyric);
        // Index 4 is 日本語 because the line break holds its own item: 桜, が and 咲く are 0 to 2, the
        // break is 3, and 日本語 is 4.
        assertEquals("nihongo", kana(lyric, 4));
        assertEquals("桜 が 咲く 日本語 の 歌", drawn(lyric));
        ((ViewGroup) transform.findViewById(R.id.lyrics_transform_switch)).getChildAt(1).performClick();
        assertEquals("さくら", kana(lyric, 0));
        assertEquals("にほんご", kana(lyric, 4));
        // Once a preview is shown, the same button opens the info editor for a result instead of
        // transforming again.
        transform.findViewById(R.id.lyrics_transform_txt_transform).performClick();
        Intent edit = shadowOf(transform).getNextStartedActivityForResult().intent;
        Lyrics2 lyrics = (Lyrics2) edit.getSerializableExtra("intent_key_lyrics_info_entity");
        // Words are joined with "-", and the line break stands as an element of its own.
        assertEquals("桜-が-咲く-\n-日本語-の-歌", lyrics.getLyricSplit());
        assertEquals("さくら-が-さく-\n-にほんご-の-うた", lyrics.getLyricKana());
        // An OK result from the editor finishes the transform screen.
        shadowOf(transform).receiveResult(edit, Activity.RESULT_OK, new Intent());
        assertTrue(transform.isFinishing());
    }

    /**
     * Uploads a collected song's lyrics with an audio file picked from the device's media, then
     * checks the saved record and that the stored file can be fetched back byte for byte.
     */
    @Test
    public void infoEditPicksSongUploadsItThroughCosAndSavesToMyLyrics() throws Exception {
        Activity main = vipMain();
        MyUser user = AccountHelper.getUser(main);
        LyricsSearchActivity search = searchFor(main, "青空");
        tap(recycler(search.findViewById(R.id.lyrics_search_list)), 0);
        LyricsDetailActivity detail = next(search, LyricsDetailActivity.class);
        // Row 0 of 青空's songs is さくら日和; its upload notice leads to the info editor, which is
        // started for a result.
        detail.findViewById(R.id.lyrics_detail_btn_upload).performClick();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent start = shadowOf(detail).getNextStartedActivityForResult().intent;
        LyricsInfoEditActivity info = Robolectric.buildActivity(LyricsInfoEditActivity.class, start).setup().get();
        ((EditText) info.findViewById(R.id.lyrics_info_edit_edt_singer)).setText("");
        info.findViewById(R.id.lyrics_info_edit_btn_upload).performClick();
        awaitToast("请输入歌手名字~");

        // A four-byte temp file plays the picked song, so the bytes fetched back later can be
        // compared with it.
        File song = File.createTempFile("song", ".mp3");
        Files.write(song.toPath(), new byte[]{7, 7, 1, 2});
        MatrixCursor songs = new MatrixCursor(new String[]{"_id", "_display_name", "title", "duration", "artist", "album", "year", "mime_type", "_size", "_data"});
        // This first row points at a path that does not exist; only the second row, which is
        // tapped, points at the temp file.
        songs.addRow(new Object[]{1, "other.mp3", "别的歌", 1000, "歌手甲", "专辑", "2020", "audio/mpeg", 1048576, "/nowhere.mp3"});
        songs.addRow(new Object[]{2, "sakura.mp3", "さくら日和", 2000, "青空バンド", "春", "2021", "audio/mpeg", 12000000, song.getPath()});
        // Registers the provider under the media authority, so every query on a media URI returns
        // the songs cursor.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return songs; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues v) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
        // The link field starts the song picker for a result; the picker is built from that
        // intent.
        info.findViewById(R.id.lyrics_info_edit_edt_link).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        SongActivity songList = Robolectric.buildActivity(SongActivity.class, pick).setup().get();
        RecyclerView rows = recycler(songList.findViewById(R.id.lyrics_collect_list));
        await(() -> count(rows) == 2);
        tap(rows, 1);
        // The picker's result code and intent are handed back to the editor, as the system would
        // do after a pick.
        shadowOf(info).receiveResult(pick, shadowOf(songList).getResultCode(), shadowOf(songList).getResultIntent());
        // The picked song's artist fills the singer field.
        assertEquals("青空バンド", ((EditText) info.findViewById(R.id.lyrics_info_edit_edt_singer)).getText().toString());
        info.findViewById(R.id.lyrics_info_edit_btn_upload).performClick();
        awaitToast("上传成功了~");
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());

        JsonArray mine = uploads(user);
        assertEquals(1, mine.size());
        JsonObject saved = mine.get(0).getAsJsonObject();
        assertEquals("さくら日和", saved.get("song").getAsString());
        assertEquals("桜-が-咲く-\n-空-を-見る", saved.get("lyricSplit").getAsString());
        String path = saved.get("lyricsUrl").getAsString();
        // The saved lyricsUrl is a relative path in the COS media music folder.
        assertTrue(path, path.startsWith("/files/cos/media/kakajapan/music/"));
        // the detail's player reads the song where it puts the stored address: under FileUrls
        byte[] stored = new OkHttpClient().newCall(new Request.Builder()
                .url(FileUrls.baseUrl + "/" + path).build()).execute().body().bytes();
        // The bytes served at FileUrls.baseUrl plus the stored path are the same bytes written to
        // the temp file.
        assertTrue(Arrays.equals(new byte[]{7, 7, 1, 2}, stored));
    }

    /**
     * Lists two uploads seeded on the server, opens one, edits the other's info through the popup
     * menu, folds the edited result back into its row, then deletes a row.
     */
    @Test
    public void myLyricsListsOpensMenuMergesEditedInfoAndDeletes() throws Exception {
        Activity main = vipMain();
        MyUser user = AccountHelper.getUser(main);
        // Seeds the server with copies of two catalogue lyrics under this user.
        upload(user, "ly001");
        upload(user, "ly003");
        main.findViewById(R.id.lyrics_main_layout_upload).performClick();
        LyricsUploadActivity mine = next(main, LyricsUploadActivity.class);
        RecyclerView rows = recycler(mine.findViewById(R.id.lyrics_collect_list));
        await(() -> count(rows) == 2);
        // Row 1 is 雪の朝, the second seeded upload.
        assertEquals("雪の朝", song(rows, 1, R.id.lyrics_upload_txt_song));
        tap(rows, 0);
        Lyrics2 opened = (Lyrics2) shadowOf(mine).getNextStartedActivity().getSerializableExtra("intent_key_lyrics_entity");
        assertEquals("桜-が-咲く-\n-空-を-見る", opened.getLyricSplit());

        // The edit icon opens a popup window, and its edit-info item starts the info editor for a
        // result.
        row(rows, 1).findViewById(R.id.lyrics_upload_img_edit).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lyrics_upload_menu_txt_edit_info).performClick();
        Intent edit = shadowOf(mine).getNextStartedActivityForResult().intent;
        LyricsInfoEditActivity info = Robolectric.buildActivity(LyricsInfoEditActivity.class, edit).setup().get();
        ((EditText) info.findViewById(R.id.lyrics_info_edit_edt_song)).setText("");
        // A blank song name is refused with a toast.
        info.findViewById(R.id.lyrics_info_edit_btn_upload).performClick();
        awaitToast("请输入歌词名称~");
        ((EditText) info.findViewById(R.id.lyrics_info_edit_edt_song)).setText("雪の朝(自制)");
        info.findViewById(R.id.lyrics_info_edit_btn_upload).performClick();
        awaitToast("上传成功了~");
        // Handing the editor's result to the list updates row 1 in place with the new name.
        shadowOf(mine).receiveResult(edit, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertEquals("雪の朝(自制)", song(rows, 1, R.id.lyrics_upload_txt_song));

        // A long click on row 0, then confirming, deletes that upload on the server as well, so
        // only the edited one is left.
        row(rows, 0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("删除歌词成功~");
        assertEquals(1, count(rows));
        JsonArray left = uploads(user);
        assertEquals(1, left.size());
        assertEquals("雪の朝(自制)", left.get(0).getAsJsonObject().get("song").getAsString());
    }

    /**
     * Edits one word's text and kana, deletes another word, and saves; the server then keeps the
     * new split, kana and joined text.
     */
    @Test
    public void lineEditorChangesAndDeletesWordsThenSaves() throws Exception {
        Activity main = vipMain();
        MyUser user = AccountHelper.getUser(main);
        upload(user, "ly003");
        main.findViewById(R.id.lyrics_main_layout_upload).performClick();
        LyricsUploadActivity mine = next(main, LyricsUploadActivity.class);
        RecyclerView rows = recycler(mine.findViewById(R.id.lyrics_collect_list));
        await(() -> count(rows) == 1);
        row(rows, 0).findViewById(R.id.lyrics_upload_img_edit).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lyrics_upload_menu_txt_edit_lyrics).performClick();
        Intent start = shadowOf(mine).getNextStartedActivityForResult().intent;
        LyricsEditActivity editor = Robolectric.buildActivity(LyricsEditActivity.class, start).setup().get();
        ViewGroup tags = editor.findViewById(R.id.lyrics_edit_flow_layout);
        // The seeded ly003 upload shows four word tags.
        assertEquals(4, tags.getChildCount());
        tags.getChildAt(3).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.lyrics_edit_txt_kana)).setText("");
        // A blank kana is refused with a toast; the tag is then opened again for a valid edit.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("输入不能为空~");
        tags.getChildAt(3).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.lyrics_edit_txt_word)).setText("朝に");
        ((EditText) dialog.findViewById(R.id.lyrics_edit_txt_kana)).setText("あさに");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Tag 1's dialog deletes the word through its neutral button, which leaves three tags.
        tags.getChildAt(1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        await(() -> tags.getChildCount() == 3);
        editor.findViewById(R.id.lyrics_edit_btn_upload).performClick();
        awaitToast("修改成功~");
        JsonObject saved = uploads(user).get(0).getAsJsonObject();
        // After the edits, the word split and the kana are joined with "-", while lyric joins the
        // words with no separator.
        assertEquals("雪-降る-朝に", saved.get("lyricSplit").getAsString());
        assertEquals("ゆき-ふる-あさに", saved.get("lyricKana").getAsString());
        assertEquals("雪降る朝に", saved.get("lyric").getAsString());
        // Handing the editor's result back refreshes the row, so reopening it carries the new
        // split.
        shadowOf(mine).receiveResult(start, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        tap(rows, 0);
        assertEquals("雪-降る-朝に", ((Lyrics2) shadowOf(mine).getNextStartedActivity().getSerializableExtra("intent_key_lyrics_entity")).getLyricSplit());
    }

    /** The test's own setup: a catalogue lyrics added to the user's own lyrics on the server. */
    static void upload(MyUser user, String lyricsId) throws Exception {
        // Finds a catalogue entry by song keyword, さくら for ly001 and 雪 otherwise, and copies each
        // field of the first match into the body as a string.
        HashMap<String, String> body = new HashMap<>();
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : InfoTestSupport.post(System.getProperty("server.url")
                + "/v2/jp/check/vip/lyrics/" + user.getObjectId(), user.getSessionToken(), java.util.Map.of("song", lyricsId.equals("ly001") ? "さくら" : "雪"))
                .getAsJsonArray("data").get(0).getAsJsonObject().entrySet()) {
            body.put(e.getKey(), e.getValue().getAsString());
        }
        // The objectId field is sent empty to the add call instead of the catalogue id.
        body.put("objectId", "");
        // A code of 0 means the server accepted the upload.
        assertEquals(0, InfoTestSupport.post(System.getProperty("server.url") + "/v2/jp/check/vip/lyrics/upload/add/" + user.getObjectId(),
                user.getSessionToken(), body).get("code").getAsInt());
    }

    static String song(RecyclerView list, int position, int id) {
        // Reads the text of the given view in a row; row scrolls and waits first, so the row is
        // always bound.
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The user's uploaded lyrics as the server keeps them. */
    static JsonArray uploads(MyUser user) throws Exception {
        // Sends an empty body to the user's upload list and returns its data array.
        return InfoTestSupport.post(System.getProperty("server.url") + "/v2/jp/check/vip/lyrics/upload/" + user.getObjectId(),
                user.getSessionToken(), new HashMap<>()).getAsJsonArray("data");
    }

    static LyricsSearchActivity searchFor(Activity main, String singer) {
        main.findViewById(R.id.lyrics_main_txt_search).performClick();
        LyricsSearchActivity search = next(main, LyricsSearchActivity.class);
        // Switches to singer mode before searching, then waits until at least one result is
        // listed.
        search.findViewById(R.id.lyrics_search_rb_singer).performClick();
        search.searchFor(singer);
        RecyclerView list = recycler(search.findViewById(R.id.lyrics_search_list));
        await(() -> count(list) > 0);
        return search;
    }

    static void collect(Activity detail) {
        Toolbar toolbar = detail.findViewById(R.id.lyrics_detail_toolbar);
        // Runs the toolbar's collect menu action, as a tap on that item would.
        toolbar.getMenu().performIdentifierAction(R.id.menu_home_collect, 0);
    }

    /** The reading the kana view shows over its index-th word. */
    static String kana(KanaView2 view, int index) {
        // Reads the view's private items list through reflection and calls getKana on the chosen
        // item.
        Object item = ((java.util.List<?>) ReflectionHelpers.getField(view, "items")).get(index);
        return ReflectionHelpers.callInstanceMethod(item, "getKana");
    }

    /** The words the kana view draws, in order: a group holding a line break only moves down. */
    static String drawn(KanaView2 view) {
        // Skips every item whose word contains a line break and joins the rest with single spaces,
        // so 桜, が, 咲く, a break, then 日本語, の and 歌 come out as "桜 が 咲く 日本語 の 歌".
        StringBuilder words = new StringBuilder();
        for (Object item : (java.util.List<?>) ReflectionHelpers.getField(view, "items")) {
            String word = ReflectionHelpers.callInstanceMethod(item, "getWord");
            if (!word.contains("\n")) {
                words.append(words.length() > 0 ? " " : "").append(word);
            }
        }
        return words.toString();
    }

    static Activity openMain(Activity find) {
        // Clicking the lyrics button while a VIP is logged in opens the lyrics home.
        find.findViewById(R.id.header_find_layout_japanese_lyrics).performClick();
        return next(find, LyricsMainActivity.class);
    }

    /** A new user made a VIP by the test, on the lyrics home. */
    static Activity vipMain() throws Exception {
        // The Find tab is built before the user logs in, the same order the first test uses.
        Activity find = WordTestSupport.findTab();
        WordTestSupport.vip(WordTestSupport.loginUser());
        return openMain(find);
    }

    /** The items of an EasyRecyclerView's list, without its footer. */
    static int count(RecyclerView list) {
        // getCount leaves out the footer, unlike getItemCount, so an empty list counts as 0.
        return ((RecyclerArrayAdapter<?>) list.getAdapter()).getCount();
    }

    static View row(RecyclerView list, int position) {
        // Scrolling binds the row and await waits for the layout, so unlike the kanji test's row,
        // this one never returns null.
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
