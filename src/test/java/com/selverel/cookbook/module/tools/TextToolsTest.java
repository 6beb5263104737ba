/*
 * Robolectric tests that drive the Find tab's four text tools (kana transform, Japanese
 * segmentation, kanji transform and translation) through their real views, from the header tile
 * that opens each one to its output and history list. Each test first checks the empty-input case,
 * then converts text and checks the output field, the clipboard or the shared intent. It then
 * works the history rows through the long-press dialog returned by longPress. The static helpers
 * read view text and the clipboard, and mode switches the segmentation mode and runs the tool
 * again. ShadowDialog.getLatestDialog is how every dialog is reached, so dialogs are reset before
 * the clicks whose dialog is checked.
 */
package com.selverel.cookbook.module.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.LoginTestSupport.await;
import static testutil.LoginTestSupport.awaitToast;
import static testutil.LoginTestSupport.click;
import static testutil.LoginTestSupport.next;
import static testutil.LoginTestSupport.type;
import static testutil.TouchSupport.recycler;
import static testutil.TouchSupport.tap;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alsania.base.account.common.MyUser;
import com.kakajapan.word.R;
import com.selverel.cookbook.module.find.FindHeader;
import com.selverel.cookbook.module.segment.JapaneseSegmentActivity;
import com.selverel.cookbook.module.segment.result.SegmentResultActivity;
import com.selverel.cookbook.module.transform.kana.KanaTransformActivity;
import com.selverel.cookbook.module.translate.TextTranslateActivity;
import com.selverel.cookbook.common.utils.AudioPlayer;
import com.selverel.cookbook.module.transform.kanji.KanjiTransformActivity;

import app.util.FileUtil;
import app.util.Md5Util;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import testutil.WordTestSupport;

/** The Find tab's text tools (kana transform, segment, kanji transform, translate) against stubs/server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class TextToolsTest {

    @Test
    public void kanaTransformConvertsEachWayAndKeepsHistory() throws Exception {
        // Each tool opens from a tile on the Find tab; next() returns the activity that click
        // started.
        Activity find = WordTestSupport.findTab();
        find.findViewById(R.id.header_find_layout_kana_transform).performClick();
        KanaTransformActivity kana = next(find, KanaTransformActivity.class);
        // With an empty source, translate only shows the prompt toast and adds no history row.
        click(kana, R.id.kana_transform_txt_translate);
        awaitToast("请输入要转换的文本~");

        type(kana, R.id.kana_transform_edt_src, "ひらがな");
        click(kana, R.id.kana_transform_txt_translate);
        // The default direction converts hiragana to katakana.
        assertEquals("ヒラガナ", text(kana, R.id.kana_transform_txt_dst));
        click(kana, R.id.kana_transform_txt_language);
        // The language picker is the newest dialog; choosing hiragana-to-romaji also updates the
        // direction label.
        ShadowDialog.getLatestDialog().findViewById(R.id.kana_type_selected_txt_hiragana_romaji).performClick();
        assertEquals("平假名 → 罗马音", text(kana, R.id.kana_transform_txt_language));
        type(kana, R.id.kana_transform_edt_src, "さくら");
        click(kana, R.id.kana_transform_txt_translate);
        assertEquals("sakura", text(kana, R.id.kana_transform_txt_dst));

        RecyclerView history = recycler(kana.findViewById(R.id.kana_transform_list_history));
        // One row per conversion, and row 0 holds the newest, which is why copying it gives
        // "sakura".
        assertEquals(2, history.getAdapter().getItemCount());
        longPress(history, 0).findViewById(R.id.dialog_kana_transform_history_txt_copy).performClick();
        assertEquals("sakura", clipboard(kana));
        longPress(history, 0).findViewById(R.id.dialog_kana_transform_history_txt_delete).performClick();
        assertEquals(1, history.getAdapter().getItemCount());

        // Finishing and reopening the tool still shows the one row left after the delete, so
        // history outlives the activity.
        kana.finish();
        find.findViewById(R.id.header_find_layout_kana_transform).performClick();
        KanaTransformActivity again = next(find, KanaTransformActivity.class);
        RecyclerView kept = recycler(again.findViewById(R.id.kana_transform_list_history));
        assertEquals(1, kept.getAdapter().getItemCount());
        // Clear empties the list and hides the whole history section, not only its rows.
        longPress(kept, 0).findViewById(R.id.dialog_kana_transform_history_txt_clear).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.kana_transform_layout_history).getVisibility());
    }

    @Test
    public void segmentGatesVipThenSplitsInEachModeWithHistoryAndResultList() throws Exception {
        MyUser user = WordTestSupport.loginUser();
        Activity find = WordTestSupport.findTab();
        find.findViewById(R.id.header_find_layout_japanese_segment).performClick();
        // Without VIP the tile shows a gate dialog and starts no activity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertNull(shadowOf(find).getNextStartedActivity());
        // After WordTestSupport.localVip the same tile opens the tool.
        WordTestSupport.localVip(user);
        find.findViewById(R.id.header_find_layout_japanese_segment).performClick();
        JapaneseSegmentActivity segment = next(find, JapaneseSegmentActivity.class);
        click(segment, R.id.japanese_segment_txt_translate);
        awaitToast("请输入要分词的文本~");

        String sentence = "私は日本語学校で勉強します";
        type(segment, R.id.japanese_segment_edt_src, sentence);
        click(segment, R.id.japanese_segment_txt_translate);
        // Segmentation results arrive asynchronously, so the output is polled; the default mode
        // gives the coarsest split, and each finer mode splits compound words further.
        await(() -> text(segment, R.id.japanese_segment_txt_dst).equals("私|は|日本語学校|で|勉強します"));
        mode(segment, R.id.segment_mode_type_txt_medium);
        await(() -> text(segment, R.id.japanese_segment_txt_dst).equals("私|は|日本語|学校|で|勉強|します"));
        mode(segment, R.id.segment_mode_type_txt_little);
        await(() -> text(segment, R.id.japanese_segment_txt_dst).equals("私|は|日本|語|学校|で|勉強|し|ます"));
        assertEquals("分词粒度 -> 小", text(segment, R.id.japanese_segment_txt_mode));

        RecyclerView history = recycler(segment.findViewById(R.id.japanese_segment_list_history));
        // Three runs (default, medium, little) give three rows, with the little-mode result in row
        // 0.
        assertEquals(3, history.getAdapter().getItemCount());
        // Segment history reuses the kana history dialog's view ids.
        longPress(history, 0).findViewById(R.id.dialog_kana_transform_history_txt_copy).performClick();
        assertEquals("私|は|日本|語|学校|で|勉強|し|ます", clipboard(segment));
        longPress(history, 0).findViewById(R.id.dialog_kana_transform_history_txt_share).performClick();
        // The started intent wraps the send intent in EXTRA_INTENT, so the shared text is read
        // from the inner intent.
        Intent share = shadowOf(segment).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("私|は|日本|語"));
        longPress(history, 0).findViewById(R.id.dialog_kana_transform_history_txt_delete).performClick();
        assertEquals(2, history.getAdapter().getItemCount());

        // More opens the per-token list for the current output.
        click(segment, R.id.japanese_segment_txt_more);
        SegmentResultActivity result = next(segment, SegmentResultActivity.class);
        RecyclerView tokens = recycler(result.findViewById(R.id.segment_result_list_segment));
        // Index 4 is 学校 in the little-mode split (私, は, 日本, 語, 学校), so that row shows its surface
        // form and reading.
        await(() -> tokens.findViewHolderForAdapterPosition(4) != null);
        View school = tokens.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("学校", ((TextView) school.findViewById(R.id.segment_result_txt_surface)).getText().toString());
        assertEquals("がっこう", ((TextView) school.findViewById(R.id.segment_result_txt_reading)).getText().toString());
        // Add with no token selected only shows a toast.
        click(result, R.id.segment_result_btn_add);
        awaitToast("请先选择要添加的单词～");
        school.performClick();
        Intent detail = shadowOf(result).getNextStartedActivity();
        // The detail screen is checked by class name.
        assertEquals("com.selverel.cookbook.module.dict.detail.DictWordDetailActivity", detail.getComponent().getClassName());

        // The segment activity is still alive under the result screen, so its history list can
        // still be cleared here.
        longPress(history, 0).findViewById(R.id.dialog_kana_transform_history_txt_clear).performClick();
        assertEquals(View.GONE, segment.findViewById(R.id.japanese_segment_layout_history).getVisibility());
    }

    @Test
    public void kanjiTransformShowsReadingsCopiesSharesAndKeepsHistory() throws Exception {
        MyUser user = WordTestSupport.loginUser();
        // VIP is set with WordTestSupport.vip before opening, so no gate dialog is expected.
        WordTestSupport.vip(user);
        Activity find = WordTestSupport.findTab();
        find.findViewById(R.id.header_find_layout_kanji_transform).performClick();
        KanjiTransformActivity kanji = next(find, KanjiTransformActivity.class);
        click(kanji, R.id.kanji_transform_txt_translate);
        awaitToast("请输入要转换的文本~");

        type(kanji, R.id.kanji_transform_edt_src, "私は学校へ行きます");
        click(kanji, R.id.kanji_transform_txt_translate);
        RecyclerView history = recycler(kanji.findViewById(R.id.kanji_transform_list_history));
        // Conversion is asynchronous; a new history row marks that it has finished.
        await(() -> history.getAdapter().getItemCount() == 1);
        click(kanji, R.id.kanji_transform_txt_dst_copy);
        // The readings of the words are joined by single spaces.
        assertEquals("わたし は がっこう へ いきます", clipboard(kanji));
        type(kanji, R.id.kanji_transform_edt_src, "今日は雨\n桜");
        click(kanji, R.id.kanji_transform_txt_translate);
        await(() -> history.getAdapter().getItemCount() == 2);
        click(kanji, R.id.kanji_transform_txt_dst_share);
        Intent share = shadowOf(kanji).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Line breaks in the source are kept in the output ("今日は雨\n桜" gives two lines).
        assertEquals("きょう は あめ\nさくら", share.getStringExtra(Intent.EXTRA_TEXT));
        longPress(history, 0).findViewById(R.id.dialog_kana_transform_history_txt_delete).performClick();
        assertEquals(1, history.getAdapter().getItemCount());
        // Deleting a row leaves the tool open.
        assertFalse(kanji.isFinishing());
    }

    @Test
    public void translateBothWaysWithReadingsHistoryAndVoice() throws Exception {
        MyUser user = WordTestSupport.loginUser();
        Activity find = WordTestSupport.findTab();
        find.findViewById(R.id.header_find_layout_translate).performClick();
        TextTranslateActivity translate = next(find, TextTranslateActivity.class);
        click(translate, R.id.text_translate_txt_translate);
        // Empty input keeps the result card hidden.
        assertEquals(View.GONE, translate.findViewById(R.id.text_translate_card_dst).getVisibility());

        type(translate, R.id.text_translate_edt_src, "我喜欢日语");
        click(translate, R.id.text_translate_txt_translate);
        // Chinese-to-Japanese output shows a kana reading row, and its appearance marks that the
        // result has arrived.
        await(() -> translate.findViewById(R.id.text_translate_layout_kana_dst).getVisibility() == View.VISIBLE);
        click(translate, R.id.text_translate_txt_dst_copy);
        assertEquals("私好き日本語", clipboard(translate));
        // The direction label flips on each tap, with no dialog.
        click(translate, R.id.text_translate_txt_language);
        assertEquals("日语 → 中文", text(translate, R.id.text_translate_txt_language));
        type(translate, R.id.text_translate_edt_src, "私は学校へ行きます");
        click(translate, R.id.text_translate_txt_translate);
        await(() -> text(translate, R.id.text_translate_txt_dst).equals("我学校去"));
        // Japanese-to-Chinese output has no kana row.
        assertEquals(View.GONE, translate.findViewById(R.id.text_translate_layout_kana_dst).getVisibility());

        RecyclerView history = recycler(translate.findViewById(R.id.text_translate_list_history));
        assertEquals(2, history.getAdapter().getItemCount());
        longPress(history, 0).findViewById(R.id.dialog_text_translate_history_txt_share).performClick();
        Intent share = shadowOf(translate).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("我学校去", share.getStringExtra(Intent.EXTRA_TEXT));
        // Tapping the older row 1 restores its source text and its direction.
        tap(history, 1);
        assertEquals("我喜欢日语", text(translate, R.id.text_translate_edt_src));
        assertEquals("中文 → 日语", text(translate, R.id.text_translate_txt_language));
        // the row set the direction back: the first toggle tap flips it, the second restores it
        click(translate, R.id.text_translate_txt_language);
        assertEquals("日语 → 中文", text(translate, R.id.text_translate_txt_language));
        click(translate, R.id.text_translate_txt_language);
        assertEquals("中文 → 日语", text(translate, R.id.text_translate_txt_language));

        // Reset so that the dialog checked next can only come from the play click.
        ShadowDialog.reset();
        click(translate, R.id.text_translate_txt_dst_play);
        // Without VIP, play shows a gate dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        WordTestSupport.localVip(user);
        // The cached voice file is named by the MD5 of the output text followed by "zh" in the
        // translate cache folder; the assertion shows the player is given this path.
        File voice = new File(FileUtil.getCacheDir(translate, true), "translate/" + Md5Util.md5("私好き日本語zh"));
        voice.getParentFile().mkdirs();
        Files.write(voice.toPath(), new byte[]{1});
        // Robolectric's media player needs info for each source; here every source lasts 300 ms
        // and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        click(translate, R.id.text_translate_txt_dst_play);
        // The player is private to the AudioPlayer singleton, so it is read by reflection.
        MediaPlayer player = ReflectionHelpers.getField(AudioPlayer.getInstance(), "player");
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(voice.getAbsolutePath()), shadowOf(player).getDataSource());
    }

    /**
     * Opens the mode dialog, picks the given mode, then translates again, so each mode adds its
     * own output and history row.
     */
    private static void mode(Activity segment, int id) {
        click(segment, R.id.japanese_segment_txt_mode);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        click(segment, R.id.japanese_segment_txt_translate);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String clipboard(Activity activity) {
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    private static Dialog longPress(RecyclerView list, int position) {
        // Reset first so a long press that opens no dialog makes this return null instead of an
        // older dialog.
        ShadowDialog.reset();
        list.scrollToPosition(position);
        // Rows bind only after layout, so wait until the view holder exists before long-pressing
        // it.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        return ShadowDialog.getLatestDialog();
    }
}
