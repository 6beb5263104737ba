/*
 * Robolectric tests that drive the kanji screens as a user would, by clicking views, tapping list
 * rows and pressing dialog buttons, then asserting on shown texts, started intents and server
 * state. Every test logs a user in through WordTestSupport, and most then reach the kanji home
 * through openMain from the Find tab. Loads run asynchronously, so each step waits with await
 * before it reads a list or a text. Server state is checked in two ways: by counting request lines
 * the server logged, or by calling the kanji API directly with kanjiPost under the same user's id
 * and session token. row reads a bound list row, and candidate clicks one of the handwriting pad's
 * candidates through its clickable span.
 */
package com.selverel.cookbook.module.kanji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.LoginTestSupport.await;
import static testutil.LoginTestSupport.awaitToast;
import static testutil.LoginTestSupport.next;
import static testutil.TouchSupport.write;
import static testutil.TouchSupport.surface;
import static testutil.TouchSupport.recycler;
import static testutil.TouchSupport.tap;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alsania.base.account.common.MyUser;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kakajapan.word.R;
import com.selverel.cookbook.dict.main.DictMainFragment;
import com.selverel.cookbook.module.handWriting.JapaneseHwrActivity;
import com.selverel.cookbook.module.handWriting.hci.HciHwrView;
import com.selverel.cookbook.module.find.FindHeader;
import com.selverel.cookbook.module.kanji.detail.KanjiDetailActivity;
import com.selverel.cookbook.module.kanji.kanjibook.official.KanjiBookListActivity;
import com.selverel.cookbook.module.kanji.kanjibook.official.list.KanjiBookCollectActivity;
import com.selverel.cookbook.module.kanji.kanjibook.official.second.KanjiBookSecondActivity;
import com.selverel.cookbook.module.kanji.kanjibook.personal.KanjiCollectBookActivity;
import com.selverel.cookbook.module.kanji.kanjibook.personal.collect.KanjiCollectActivity;
import com.selverel.cookbook.module.kanji.kanjibook.personal.collect.study.KanjiCollectBookStudyActivity;
import com.selverel.cookbook.module.kanji.kanjibook.personal.edit.KanjiCollectBookEditActivity;
import com.selverel.cookbook.module.kanji.search.KanjiHwrSearchActivity;
import com.selverel.cookbook.module.kanji.search.KanjiSearchActivity;
import com.selverel.cookbook.module.kanji.storage.KanjiBookStore;
import com.selverel.cookbook.module.kanji.study.KanjiBookStudyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testutil.InfoTestSupport;
import testutil.WordTestSupport;

/** The kanji jobs from the Find tab's 日语汉字 button, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class KanjiJobsTest {

    /**
     * Walks the plan flow: the kanji button asks a logged-out user to log in, and a new user with
     * no plan picks a book from the official list, which then shows on a freshly built home.
     */
    @Test
    public void findTabAsksLoginThenMainPicksBookIntoPlan() throws Exception {
        Activity find = WordTestSupport.findTab();
        // With no user logged in yet, the kanji button starts the account entrance instead of the
        // kanji home.
        find.findViewById(R.id.header_find_layout_japanese_kanji).performClick();
        assertEquals("com.alsania.base.account.entrance.AccountEntranceActivity",
                shadowOf(find).getNextStartedActivity().getComponent().getClassName());

        // Once logged in, the same button opens the kanji home, and a new user has no plan yet.
        WordTestSupport.loginUser();
        Activity main = openMain(find);
        assertEquals(View.VISIBLE, main.findViewById(R.id.dict_main_layout_no_plan).getVisibility());
        // Without a plan, the word list does nothing; peekNextStartedActivity checks this without
        // taking an intent off the queue.
        main.findViewById(R.id.dict_main_layout_word_list).performClick();
        assertTrue(shadowOf(main).peekNextStartedActivity() == null);

        // The no-plan layout is the way into the official book list.
        main.findViewById(R.id.dict_main_layout_no_plan).performClick();
        KanjiBookListActivity list = next(main, KanjiBookListActivity.class);
        ViewPager pager = list.findViewById(R.id.dict_wordbook_view_pager);
        // The pager's adapter is set only after the list has loaded, so the count and title checks
        // wait for it.
        await(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("常用汉字", pager.getAdapter().getPageTitle(0));
        // The second-level list sits inside the pager's current page, the first one.
        RecyclerView seconds = recycler(pager.findViewById(R.id.wordbook_recycler));
        await(() -> seconds.getAdapter().getItemCount() == 2);
        // Row 1 opens a second-level screen holding a single book.
        tap(seconds, 1);
        KanjiBookSecondActivity second = next(list, KanjiBookSecondActivity.class);
        RecyclerView books = recycler(second.findViewById(R.id.dict_wordbook_second_recycler));
        await(() -> books.getAdapter() != null && books.getAdapter().getItemCount() == 1);
        // Tapping that book adds nothing; a MaterialDialog opens instead, and the test dismisses
        // it before going on.
        tap(books, 0);
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.afollestad.materialdialogs.MaterialDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // The first second-level screen is finished so that the next one can be opened from row 0
        // of the same list.
        second.finish();
        tap(seconds, 0);
        second = next(list, KanjiBookSecondActivity.class);
        RecyclerView free = recycler(second.findViewById(R.id.dict_wordbook_second_recycler));
        await(() -> free.getAdapter() != null && free.getAdapter().getItemCount() == 2);
        // Row 0 of this screen holds two books; tapping the first asks for confirmation in an
        // AlertDialog, and its positive button adds the book as the plan.
        tap(free, 0);
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("添加成功～");
        // The chosen book is kept on the device through KanjiBookStore, so it survives the
        // activity.
        assertEquals("kb_g1", KanjiBookStore.load(second).getObjectId());

        // A newly built home reads the stored plan: it shows the book's name and a progress of 0
        // studied out of its 5 kanji.
        Activity again = Robolectric.buildActivity(KanjiMainActivity.class).setup().get();
        assertEquals("一年级汉字", ((TextView) again.findViewById(R.id.dict_main_txt_wordbook_name)).getText().toString());
        assertEquals("0/5", ((TextView) again.findViewById(R.id.dict_main_txt_progress)).getText().toString());
    }

    /**
     * Text search is allowed four times, and the fifth attempt is refused; a found kanji's detail
     * then shows its readings and stroke drawing and accepts an error report.
     */
    @Test
    public void textSearchFreeFourTimesThenDetailShowsStrokesReadingsAndTakesReport() throws Exception {
        WordTestSupport.loginUser();
        Activity main = openMain(WordTestSupport.findTab());
        // Each of the first four clicks starts the search screen; getNextStartedActivity takes
        // each intent off the queue, so every pass checks a new start.
        for (int i = 0; i < 4; i++) {
            main.findViewById(R.id.dict_main_txt_search).performClick();
            assertEquals(KanjiSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The fifth click opens a MaterialDialog and starts nothing.
        main.findViewById(R.id.dict_main_txt_search).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.afollestad.materialdialogs.MaterialDialog);
        assertTrue(shadowOf(main).getNextStartedActivity() == null);

        // Because the refused click started no screen, the search activity is built directly from
        // an intent.
        KanjiSearchActivity search = Robolectric.buildActivity(KanjiSearchActivity.class,
                new android.content.Intent(main, KanjiSearchActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.dict_search_edt_search)).setText("サン");
        RecyclerView results = recycler(search.findViewById(R.id.dict_search_recycler));
        await(() -> results.getAdapter().getItemCount() == 3); // 三 and 山, then the footer
        // Position 1 is 山, since 三 comes first in the results.
        tap(results, 1);
        KanjiDetailActivity detail = next(search, KanjiDetailActivity.class);
        TextView kanji = detail.findViewById(R.id.kanji_detail_txt_kanji);
        await(() -> "山".equals(kanji.getText().toString()));
        assertEquals("やま", ((TextView) detail.findViewById(R.id.kanji_detail_txt_kunyomi)).getText().toString());

        // A click on the mask loads the stroke animation as SVG markup into the WebView.
        detail.findViewById(R.id.kanji_anim_view_mask).performClick();
        WebView web = detail.findViewById(R.id.kanji_anim_view_webview);
        await(() -> shadowOf(web).getLastLoadData() != null);
        String svg = shadowOf(web).getLastLoadData().data;
        // Counts stroke paths by their d= attributes: splitting on "d=" yields one more part than
        // there are matches, so three paths give four parts, and 4 - 1 = 3.
        assertEquals(3, svg.split("d=").length - 1);
        // The SVG text doubles as the failure message, so a failing check shows the markup that
        // was loaded.
        assertTrue(svg, !svg.contains("stroke:#000") && !svg.contains("fill:#999") && svg.startsWith("<svg"));

        // The report dialog refuses an empty description with a toast and stays open for another
        // try.
        detail.findViewById(R.id.kanji_detail_txt_error_report).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.error_report_btn_submit).performClick();
        awaitToast("请简单描述下错误~");
        ((EditText) report.findViewById(R.id.error_report_edt_desc)).setText("训读少了");
        report.findViewById(R.id.error_report_btn_submit).performClick();
        awaitToast("感谢你的反馈，我们会尽快处理~");
        // Exactly one server log line carries the kanji id k_yama and the typed description, so
        // the report was sent once.
        assertEquals(1, WordTestSupport.serverLines("on k_yama: 训读少了"));
    }

    /**
     * Covers VIP collect books: adding, an empty name being refused, renaming, making a book the
     * default, deleting, then collecting two kanji, studying them and removing one.
     */
    @Test
    public void vipCollectBooksAddRenameDefaultDeleteThenCollectedListAndStudy() throws Exception {
        MyUser user = WordTestSupport.loginUser();
        Activity main = openMain(WordTestSupport.findTab());
        // Before the user is a VIP, the collect tile opens a MaterialDialog instead of the book
        // grid.
        main.findViewById(R.id.dict_main_layout_collect).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.afollestad.materialdialogs.MaterialDialog);
        WordTestSupport.localVip(user);
        main.findViewById(R.id.dict_main_layout_collect).performClick();
        KanjiCollectBookActivity books = next(main, KanjiCollectBookActivity.class);
        RecyclerView grid = recycler(books.findViewById(R.id.dict_personal_wordbook_recycler));
        // A user with no books sees one grid item, the add tile, and that tile is always the last
        // item.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        // The empty name is refused with a toast and its dialog is dismissed by hand; each of the
        // other two names adds one book.
        for (String name : new String[]{"", "常用", "难字"}) {
            tap(grid, grid.getAdapter().getItemCount() - 1);
            Dialog add = ShadowDialog.getLatestDialog();
            ((EditText) add.findViewById(R.id.error_report_edt_desc)).setText(name);
            add.findViewById(R.id.error_report_btn_submit).performClick();
            if (name.isEmpty()) {
                awaitToast("收藏本名称不能为空～");
                add.dismiss();
            }
        }
        // The count of 3 is the two new books plus the add tile.
        await(() -> grid.getAdapter().getItemCount() == 3);

        books.findViewById(R.id.dict_personal_wordbook_btn_manage_wordbook).performClick();
        Activity edit = next(books, KanjiCollectBookEditActivity.class);
        RecyclerView rows = recycler(edit.findViewById(R.id.dict_personal_wordbook_edit_list_recycler));
        // The edit list shows only the two books, without the add tile.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        row(rows, 1).findViewById(R.id.d_wordbook_list_txt_name_edit).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.error_report_edt_desc)).setText("难写的字");
        rename.findViewById(R.id.error_report_btn_submit).performClick();
        // The rename dialog closes once the server accepts the new name.
        await(() -> !rename.isShowing());
        row(rows, 1).findViewById(R.id.d_wordbook_list_txt_def_edit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The book made default moves to row 0, which is how the test knows the default took
        // effect.
        await(() -> "难写的字".equals(((TextView) row(rows, 0).findViewById(R.id.d_wordbook_list_txt_name)).getText().toString()));
        // Row 1 now holds the other book, and it is the one deleted.
        row(rows, 1).findViewById(R.id.d_wordbook_list_txt_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> rows.getAdapter().getItemCount() == 1);
        // The server keeps one book, with the new name and def set to 1.
        JsonArray left = kanjiPost("/kanjibook/find", user, new HashMap<>()).getAsJsonArray("data");
        assertEquals(1, left.size());
        assertEquals("难写的字", left.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(1, left.get(0).getAsJsonObject().get("def").getAsInt());

        String bookId = left.get(0).getAsJsonObject().get("objectId").getAsString();
        Map<String, String> collect = new HashMap<>();
        // addIds takes a JSON array of book ids given as a string; the same map is reused, and
        // only kanjiId changes between the two calls.
        collect.put("addIds", "[\"" + bookId + "\"]");
        for (String kanji : new String[]{"k_ichi", "k_mizu"}) {
            collect.put("kanjiId", kanji);
            // A code of 0 means the server accepted the collect.
            assertEquals(0, kanjiPost("/collect/add", user, collect).get("code").getAsInt());
        }
        // A newly built grid loads from the server again: one book plus the add tile.
        Activity grid2 = Robolectric.buildActivity(KanjiCollectBookActivity.class).setup().get();
        RecyclerView tiles = recycler(grid2.findViewById(R.id.dict_personal_wordbook_recycler));
        await(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() == 2);
        tap(tiles, 0);
        KanjiCollectActivity list = next(grid2, KanjiCollectActivity.class);
        RecyclerView kanji = recycler(list.findViewById(R.id.dict_collect_recycler));
        // Waits until row 1 is bound as well, since row reads only bound rows and returns null
        // otherwise.
        await(() -> kanji.getAdapter().getItemCount() >= 2 && row(kanji, 1) != null);
        assertEquals("汉字总数：2", ((TextView) list.findViewById(R.id.dict_collect_txt_num)).getText().toString());
        // Tapping row 1 opens the study pages on the second of two kanji, which is 水.
        tap(kanji, 1);
        Activity study = next(list, KanjiCollectBookStudyActivity.class);
        assertEquals("2/2", ((TextView) study.findViewById(R.id.dict_wordbook_study_txt_progress)).getText().toString());
        await(() -> study.findViewById(R.id.kanji_detail_txt_kanji) != null
                && "水".equals(((TextView) study.findViewById(R.id.kanji_detail_txt_kanji)).getText().toString()));

        // A long click on row 0, then confirming, removes that kanji from the book.
        row(kanji, 0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "汉字总数：1".equals(((TextView) list.findViewById(R.id.dict_collect_txt_num)).getText().toString()));
        // The server's list for the book, page 0 of size 20, now holds only 水, so row 0 was the
        // other collected kanji.
        JsonArray rest = kanjiPost("/collect/find", user, Map.of("kanjiBookId", bookId, "page", "0", "size", "20")).getAsJsonArray("data");
        assertEquals(1, rest.size());
        assertEquals("水", rest.get(0).getAsJsonObject().get("kanji").getAsString());
    }

    /**
     * VIP handwriting search: the pad's first candidate fills the query, and a picked candidate is
     * appended and searched as kanji.
     */
    @Test
    public void vipHandwritingSearchFillsKanjiQueryFromEngineCandidates() throws Exception {
        WordTestSupport.vip(WordTestSupport.loginUser());
        Activity main = openMain(WordTestSupport.findTab());
        main.findViewById(R.id.dict_main_layout_hwr_search).performClick();
        KanjiHwrSearchActivity hwr = next(main, KanjiHwrSearchActivity.class);
        HciHwrView pad = hwr.findViewById(R.id.japanese_hwr_view);
        write(pad, 3); // the stand-in engine answers あ;お;…;三;口;山;… for three strokes
        TextView field = hwr.findViewById(R.id.japanese_hwr_txt_word);
        // The first candidate is put into the field without any tap.
        await(() -> "あ".equals(field.getText().toString()));
        RecyclerView results = recycler(hwr.findViewById(R.id.japanese_hwr_recycler));
        // The query for あ reached the server exactly once.
        assertEquals(1, WordTestSupport.serverLines("/kanji/query/あ/"));
        assertEquals(1, results.getAdapter().getItemCount()); // only the footer: あ is no kanji
        // Picking 山 appends it to the field, giving あ山, and one result is listed above the footer.
        candidate(pad, "山");
        await(() -> "あ山".equals(field.getText().toString()) && results.getAdapter().getItemCount() == 2);
        // The tapped result is passed on in the started intent as a KanjiSearch under the
        // intent_data_dict_dword_search key.
        tap(results, 0);
        assertEquals("山", ((com.selverel.cookbook.module.kanji.entity.KanjiSearch) shadowOf(hwr).getNextStartedActivity()
                .getSerializableExtra("intent_data_dict_dword_search")).getKanji());
        surface(pad, false);
    }

    /**
     * The dictionary tab's handwriting screen searches words; picking a candidate narrows the
     * query, and the pad's delete key undoes it.
     */
    @Test
    public void dictTabHandwritingWordSearchThenCandidateAndDelete() throws Exception {
        WordTestSupport.vip(WordTestSupport.loginUser());
        // An empty AppCompatActivity hosts DictMainFragment, and commitNow attaches it at once so
        // its views can be found straight away.
        AppCompatActivity dict = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        dict.getSupportFragmentManager().beginTransaction().add(android.R.id.content, DictMainFragment.newInstance()).commitNow();
        dict.findViewById(R.id.dict_main_layout_hwr_search).performClick();
        JapaneseHwrActivity hwr = next(dict, JapaneseHwrActivity.class);
        HciHwrView pad = hwr.findViewById(R.id.japanese_hwr_view);
        write(pad, 4); // the stand-in engine answers き;た;な;…;木;水;… for four strokes
        TextView field = hwr.findViewById(R.id.japanese_hwr_txt_word);
        RecyclerView words = recycler(hwr.findViewById(R.id.japanese_hwr_recycler));
        await(() -> "き".equals(field.getText().toString()) && words.getAdapter().getItemCount() == 5); // 木, 駅, 天気, 郵便局, footer
        // After 木 is appended, only the footer remains, so き木 matches no word.
        candidate(pad, "木");
        await(() -> "き木".equals(field.getText().toString()) && words.getAdapter().getItemCount() == 1);
        // The narrowed query reached the server once under this path.
        assertEquals(1, WordTestSupport.serverLines("/nword/query/き木/0/15/"));
        // Delete removes the last character, which brings back き and its five items.
        pad.findViewById(R.id.hci_hwr_txt_delete).performClick();
        await(() -> "き".equals(field.getText().toString()) && words.getAdapter().getItemCount() == 5);
        surface(pad, false);
    }

    /**
     * Opens a stored plan's kanji list and its study pages, and checks that paging through the
     * study screen updates the stored progress.
     */
    @Test
    public void planBookListOpensPagesAndStudyKeepsProgress() throws Exception {
        WordTestSupport.loginUser();
        // Stores the plan directly, so the home opens with this book as its plan instead of the
        // no-plan layout.
        com.selverel.cookbook.module.kanji.entity.KanjiBook book = new com.selverel.cookbook.module.kanji.entity.KanjiBook();
        book.setObjectId("kb_g1");
        book.setName("一年级汉字");
        book.setNum(5);
        KanjiBookStore.save(org.robolectric.RuntimeEnvironment.getApplication(), book);
        Activity main = openMain(WordTestSupport.findTab());
        main.findViewById(R.id.dict_main_layout_word_list).performClick();
        KanjiBookCollectActivity list = next(main, KanjiBookCollectActivity.class);
        RecyclerView kanji = recycler(list.findViewById(R.id.dict_collect_recycler));
        // Waits for all five kanji and for row 4 to be bound before reading rows.
        await(() -> kanji.getAdapter().getItemCount() >= 5 && row(kanji, 4) != null);
        assertEquals("山", ((TextView) row(kanji, 3).findViewById(R.id.dict_collect_txt_word)).getText().toString());
        // Row 2 opens the study pages on the third kanji, and the progress is 1-based: 3/5.
        tap(kanji, 2);
        Activity pages = next(list, KanjiBookStudyActivity.class);
        assertEquals("3/5", ((TextView) pages.findViewById(R.id.dict_wordbook_study_txt_progress)).getText().toString());

        main.findViewById(R.id.dict_main_btn_study).performClick();
        Activity study = next(main, KanjiBookStudyActivity.class);
        ((ViewPager) study.findViewById(R.id.dict_wordbook_study_viewpager_content)).setCurrentItem(1);
        assertEquals("2/5", ((TextView) study.findViewById(R.id.dict_wordbook_study_txt_progress)).getText().toString());
        assertEquals(2, KanjiBookStore.load(study).getCurrent());
    }

    /**
     * Requires a logged-in user; without one the same click starts the account entrance instead
     * (see the first test).
     */
    static Activity openMain(Activity find) {
        find.findViewById(R.id.header_find_layout_japanese_kanji).performClick();
        return next(find, KanjiMainActivity.class);
    }

    /**
     * Returns null for a position that has no bound view holder, such as an off-screen row or one
     * not yet laid out; callers therefore wait with await until it is not null.
     */
    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The server's answer to a kanji call of the user, as the app makes it. */
    static JsonObject kanjiPost(String path, MyUser user, Map<String, String> body) throws Exception {
        // Builds the URL from the server.url system property, the kanji API prefix, the path and
        // the user's object id, and sends the user's session token with the body.
        return InfoTestSupport.post(System.getProperty("server.url") + "/v1/jpword/kanji" + path + "/" + user.getObjectId(),
                user.getSessionToken(), body);
    }

    /** Taps a candidate the pad shows. */
    static void candidate(HciHwrView pad, String text) {
        // Waits until the pad's result text contains the candidate.
        TextView shown = pad.findViewById(R.id.hci_hwr_txt_result);
        await(() -> shown.getText().toString().contains(text));
        // The result text is a Spanned that holds a ClickableSpan for each candidate.
        android.text.Spanned spans = (android.text.Spanned) shown.getText();
        // indexOf finds the first occurrence, so if the text appears more than once, the earlier
        // candidate is the one clicked.
        int at = shown.getText().toString().indexOf(text);
        // The span found at the candidate's first character gets onClick called on it directly,
        // just as a tap on that text would trigger it.
        spans.getSpans(at, at + 1, android.text.style.ClickableSpan.class)[0].onClick(shown);
    }
}
