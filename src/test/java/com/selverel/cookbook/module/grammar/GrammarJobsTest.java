/*
 * Drives the grammar screens end to end under Robolectric, starting each test from the grammar
 * cell of DictMainFragment in a bare host activity. Most tests log in through WordTestSupport
 * first and then reach later screens by tapping views and taking the started activity with
 * next(...). They check texts, dialogs, toasts, preferences and the server's log lines. The helper
 * home() and the helper dailyDetail(...) build the usual starting points. dailyDetail waits for
 * the server's daily grammar and grants local VIP before tapping, because without VIP the card
 * shows a dialog instead of the detail. The dialog helpers read the latest shown dialog, so each
 * must run right after the tap that opens it.
 */
package com.selverel.cookbook.module.grammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.LoginTestSupport.await;
import static testutil.LoginTestSupport.awaitToast;
import static testutil.LoginTestSupport.next;
import static testutil.TouchSupport.recycler;
import static testutil.TouchSupport.texts;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsania.base.account.common.MyUser;
import com.kakajapan.word.R;
import com.selverel.cookbook.common.utils.AppStorageDirs;
import com.selverel.cookbook.dict.main.DictMainFragment;
import com.selverel.cookbook.module.grammar.book.GrammarBookListActivity;
import com.selverel.cookbook.module.grammar.book.list.GrammarListActivity;
import com.selverel.cookbook.module.grammar.book.second.GrammarBookSecondActivity;
import com.selverel.cookbook.module.grammar.detail.GrammarDetailActivity;
import com.selverel.cookbook.module.grammar.detail.setting.GrammarExampleSettingActivity;
import com.selverel.cookbook.module.grammar.entity.GrammarOut;
import com.selverel.cookbook.module.grammar.search.GrammarSearchActivity;
import com.selverel.cookbook.module.grammar.userbook.GrammarUserBookActivity;
import com.selverel.cookbook.module.grammar.userbook.collect.GrammarUserCollectListActivity;
import com.selverel.cookbook.module.grammar.userbook.edit.GrammarUserBookEditActivity;
import com.selverel.cookbook.module.grammar.util.GrammarCache;
import com.selverel.cookbook.module.grammar.study.GrammarBookStudyActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.Md5Util;
import com.selverel.cookbook.config.PrefUtils;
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

/** The grammar jobs from the Dict tab's 日语语法 cell, against the server replacement's seeded grammar. */
@RunWith(RobolectricTestRunner.class)
public class GrammarJobsTest {

    /** The grammar home as the Dict tab opens it, for a logged-in user. */
    private static GrammarMainActivity home() {
        // setup() takes the host to resumed, and commitNow attaches the Dict fragment
        // synchronously, so the grammar cell can be clicked right away.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, DictMainFragment.newInstance()).commitNow();
        host.findViewById(R.id.dict_main_layout_grammar).performClick();
        // The returned home is the activity the cell started. Callers that need the server's daily
        // grammar still wait for it themselves.
        return next(host, GrammarMainActivity.class);
    }

    private static String text(Activity a, int id) {
        // Works for any id whose view is a TextView; a view of another type makes the cast fail.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the row of the list (a RecyclerView, or a view holding one). */
    private static void tapRow(View list, int position) {
        // This looks the row up without scrolling, so the position must already be laid out.
        // Otherwise the holder is null and the call fails.
        View row = recycler(list).findViewHolderForAdapterPosition(position).itemView;
        row.performClick();
    }

    @Test
    public void homeShowsDailyGrammarAndHistory() throws Exception {
        WordTestSupport.loginUser();
        GrammarMainActivity home = home();
        // the server's latest daily grammar (not after today) replaces the built-in sample of 2020-12-1
        await(() -> "2024-05-03".equals(text(home, R.id.grammar_main_txt_time)));
        assertEquals("～は～です", text(home, R.id.grammar_main_txt_grammar));
        assertEquals("N5", text(home, R.id.grammar_main_txt_level));
        // no plan yet: studying is silently ignored
        home.findViewById(R.id.grammar_main_btn_study).performClick();
        // With no plan, the study button starts nothing, so the next started activity is null.
        assertNull(shadowOf(home).getNextStartedActivity());
        // the history book lists the past daily grammars, newest first
        home.findViewById(R.id.grammar_main_layout_history_grammar).performClick();
        GrammarListActivity history = next(home, GrammarListActivity.class);
        await(() -> texts(history.findViewById(R.id.article_recycler)).contains("～も"));
        List<String> shown = texts(history.findViewById(R.id.article_recycler));
        // Order is checked by list index. The await above guarantees ～も is present, and the
        // message prints the whole list if the check fails.
        assertTrue(shown.toString(), shown.indexOf("～は～です") < shown.indexOf("～ながら") && shown.indexOf("～ながら") < shown.indexOf("～も"));
    }

    @Test
    public void cachedDailyGrammarWithoutTimeShowsOnTheHome() throws Exception {
        WordTestSupport.loginUser();
        // a daily grammar that came without a time, cached as the home caches the server's answer
        GrammarOut cached = new GrammarOut();
        cached.setObjectId("g4");
        cached.setNo("4");
        cached.setGrammar("～ながら");
        cached.setConnection("接续：动词ます形+ながら");
        cached.setInter("意思：一边…一边…");
        cached.setLevel(4);
        // An empty time is the case under test; the cached grammar must still fill the card.
        cached.setTime("");
        GrammarCache.saveTodayGrammar(RuntimeEnvironment.getApplication(), cached);
        // the home from the Dict tab; its card as the fragment builds it (the local server answers within setup)
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, DictMainFragment.newInstance()).commitNow();
        host.findViewById(R.id.dict_main_layout_grammar).performClick();
        // The started intent is turned into a controller without creating the activity. This lets
        // the lifecycle callback be registered before the home's fragment builds its view.
        ActivityController<GrammarMainActivity> controller = Robolectric.buildActivity(GrammarMainActivity.class, shadowOf(host).getNextStartedActivity());
        List<String> firstCard = new ArrayList<>();
        // The callback is registered without recursion, so it fires only for fragments of the
        // home's own manager. It records the daily card's texts at view creation, before a server
        // answer can change them.
        controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                firstCard.addAll(texts(v.findViewById(R.id.grammar_main_layout_daily_grammar)));
            }
        }, false);
        GrammarMainActivity home = controller.setup().get();
        // The cached level 4 is shown as N4, and the cached interpretation text appears unchanged.
        assertTrue(firstCard.toString(), firstCard.contains("～ながら") && firstCard.contains("N4") && firstCard.contains("意思：一边…一边…"));
        // then the server's daily grammar replaces it
        await(() -> "2024-05-03".equals(text(home, R.id.grammar_main_txt_time)));
        // Once the server answers, its grammar and date replace the cached card.
        assertEquals("～は～です", text(home, R.id.grammar_main_txt_grammar));
    }

    @Test
    public void booksOfACategoryToTheGrammarList() throws Exception {
        WordTestSupport.loginUser();
        GrammarMainActivity home = home();
        home.findViewById(R.id.grammar_main_layout_grammarbook_list).performClick();
        GrammarBookListActivity books = next(home, GrammarBookListActivity.class);
        // the first tab (JLPT) lists its two second-level categories with their book counts
        await(() -> texts(books.findViewById(R.id.dict_wordbook_view_pager)).contains("N4语法"));
        View categories = books.findViewById(R.id.wordbook_recycler);
        // The category row shows its name together with its book count of 2.
        assertTrue(texts(categories).toString(), texts(categories).contains("N5语法") && texts(categories).contains("2"));
        tapRow(categories, 0);
        GrammarBookSecondActivity second = next(books, GrammarBookSecondActivity.class);
        await(() -> texts(second.findViewById(R.id.dict_wordbook_second_recycler)).contains("N5语法精讲"));
        View list = second.findViewById(R.id.dict_wordbook_second_recycler);
        // the VIP book (points 100) asks a plain user to become a VIP
        tapRow(list, 1);
        // Only a MaterialDialog shows for the VIP book; no screen is started.
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.afollestad.materialdialogs.MaterialDialog);
        // the free book becomes the home's plan (the dialog's confirm text is a hidden, empty string)
        tapRow(list, 0);
        // The plan dialog is confirmed through its positive button, found by role since its text
        // is empty. The home then starts again with the chosen book.
        confirm();
        GrammarMainActivity planned = next(second, GrammarMainActivity.class);
        assertEquals("N5核心语法", text(planned, R.id.grammar_main_txt_grammarbook_name));
        // Progress is shown one-based, so a new plan starts at 1 of the book's 3 grammars.
        assertEquals("学习进度 1/3", text(planned, R.id.grammar_main_txt_progress));
        // studying the plan: the page reached is kept as the progress
        planned.findViewById(R.id.grammar_main_btn_study).performClick();
        GrammarBookStudyActivity study = next(planned, GrammarBookStudyActivity.class);
        ((androidx.viewpager.widget.ViewPager) study.findViewById(R.id.dict_wordbook_study_viewpager_content)).setCurrentItem(2);
        // setCurrentItem(2) moves to the third page. A home built afterwards reads the stored
        // progress as 3/3, so the study screen has saved the page by then.
        assertEquals("学习进度 3/3", text(Robolectric.buildActivity(GrammarMainActivity.class).setup().get(), R.id.grammar_main_txt_progress));
        // the free book also offers its grammar list
        tapRow(list, 0);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        // The start from the neutral button is awaited before next(...) takes it.
        await(() -> shadowOf(second).peekNextStartedActivity() != null);
        GrammarListActivity grammars = next(second, GrammarListActivity.class);
        await(() -> texts(grammars.findViewById(R.id.article_recycler)).contains("～から～まで"));
        List<String> shown = texts(grammars.findViewById(R.id.article_recycler));
        // The list holds ～は～です and ～も but not ～ながら, so it shows the book's own grammars rather
        // than the history.
        assertTrue(shown.toString(), shown.contains("～は～です") && shown.contains("～も") && !shown.contains("～ながら"));
    }

    /** The detail of today's grammar, as the home's daily card opens it (login and VIP). */
    private static GrammarDetailActivity dailyDetail(MyUser user) {
        GrammarMainActivity home = home();
        // Waits for the server's grammar first, so the card opens today's grammar. It then grants
        // VIP locally before the tap, so no VIP dialog stands in the way.
        await(() -> "2024-05-03".equals(text(home, R.id.grammar_main_txt_time)));
        WordTestSupport.localVip(user);
        home.findViewById(R.id.grammar_main_layout_daily_grammar).performClick();
        GrammarDetailActivity detail = next(home, GrammarDetailActivity.class);
        // The detail counts as ready once an example sentence of the interpretations is shown.
        await(() -> texts(detail.findViewById(R.id.grammar_detail_layout_inters)).contains("这是书。"));
        return detail;
    }

    @Test
    public void detailShowsInterpretationsExamplesConnectionAndPlaysVoice() throws Exception {
        MyUser user = WordTestSupport.loginUser();
        // a plain user gets the VIP dialog, no screen
        GrammarMainActivity home = home();
        // Before VIP is granted, the same tap only shows the MaterialDialog and starts nothing.
        home.findViewById(R.id.grammar_main_layout_daily_grammar).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.afollestad.materialdialogs.MaterialDialog);
        assertNull(shadowOf(home).getNextStartedActivity());
        GrammarDetailActivity detail = dailyDetail(user);
        assertEquals("～は～です", text(detail, R.id.grammar_detail_txt_grammar));
        // the detail fills the window's width
        View root = (View) detail.findViewById(R.id.grammar_detail_layout_toolbar).getParent();
        // The root under the toolbar is as wide as the decor view.
        assertEquals(detail.getWindow().getDecorView().getWidth(), root.getWidth());
        List<String> inters = texts(detail.findViewById(R.id.grammar_detail_layout_inters));
        // one interpretation: no number before it
        assertTrue(inters.toString(), inters.contains("…是…") && inters.contains("我是学生。") && !inters.contains("1."));
        assertTrue(texts(detail.findViewById(R.id.grammar_detail_layout_connection_detail)).toString().contains("名词1"));
        // the second example (sound 8: Nanami) is fetched from the server and played
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The expected voice path is the voice directory for dic, Nanami, example and medium, with
        // the MD5 of the example id e2 as file name. Media info of 300 ms lets the shadow player
        // accept that path.
        File voice = new File(AppStorageDirs.getVoiceDir(detail, "dic", "Nanami", "example", "medium"), Md5Util.md5("e2"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(300, 0));
        ViewGroup examples = ((ViewGroup) detail.findViewById(R.id.grammar_detail_layout_inters)).findViewById(R.id.grammar_detail_layout_examples);
        // Child 1 of the examples layout is the second example; tapping it fetches and plays its
        // voice.
        examples.getChildAt(1).performClick();
        await(() -> players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        // Exactly one server line is expected for that voice request path.
        assertEquals(1, WordTestSupport.serverLines("/dic/voice/Nanami/example/medium/e2 "));
    }

    @Test
    public void noteAddEditDelete() throws Exception {
        MyUser user = WordTestSupport.loginUser();
        GrammarDetailActivity detail = dailyDetail(user);
        detail.findViewById(R.id.grammar_detail_txt_note_add).performClick();
        // The add dialog is the DialogFragment tagged noteAdd. Submitting it empty is refused with
        // a toast, and the same view is then filled and submitted again.
        View dialog = note(detail, "noteAdd");
        dialog.findViewById(R.id.grammar_note_edit_btn_submit).performClick();
        awaitToast("请输入你的语法笔记~");
        ((TextView) dialog.findViewById(R.id.grammar_note_edit_edt_desc)).setText("は读作wa");
        dialog.findViewById(R.id.grammar_note_edit_btn_submit).performClick();
        // After a valid submit, the detail shows the new note text.
        await(() -> "は读作wa".equals(text(detail, R.id.grammar_detail_txt_note)));
        detail.findViewById(R.id.grammar_detail_txt_note_edit).performClick();
        View edit = note(detail, "noteEdit");
        // The edit dialog, tagged noteEdit, opens already filled with the current note.
        assertEquals("は读作wa", ((TextView) edit.findViewById(R.id.grammar_note_edit_edt_desc)).getText().toString());
        ((TextView) edit.findViewById(R.id.grammar_note_edit_edt_desc)).setText("は是助词");
        edit.findViewById(R.id.grammar_note_edit_btn_submit).performClick();
        await(() -> "は是助词".equals(text(detail, R.id.grammar_detail_txt_note)));
        // the server keeps it: a second opening shows it
        GrammarMainActivity again = home();
        again.findViewById(R.id.grammar_main_layout_daily_grammar).performClick();
        GrammarDetailActivity reopened = next(again, GrammarDetailActivity.class);
        await(() -> "は是助词".equals(text(reopened, R.id.grammar_detail_txt_note)));
        // delete, confirmed (the dialog's texts are hidden strings: its buttons show no text)
        reopened.findViewById(R.id.grammar_detail_txt_note_delete).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirmed delete, the add link shows again and the note text is hidden.
        await(() -> reopened.findViewById(R.id.grammar_detail_txt_note_add).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, reopened.findViewById(R.id.grammar_detail_txt_note).getVisibility());
    }

    private static View note(AppCompatActivity activity, String tag) {
        // Idles the main looper so the DialogFragment's transaction commits and its view exists
        // before the lookup by tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    @Test
    public void errorReportsOnGrammarAndExample() throws Exception {
        MyUser user = WordTestSupport.loginUser();
        GrammarDetailActivity detail = dailyDetail(user);
        detail.findViewById(R.id.grammar_detail_error_report).performClick();
        // The grammar's report dialog refuses an empty description, then thanks the user for a
        // real one.
        android.app.Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.error_report_btn_submit).performClick();
        awaitToast("请简单描述下错误~");
        ((TextView) report.findViewById(R.id.error_report_edt_desc)).setText("接续写错了");
        report.findViewById(R.id.error_report_btn_submit).performClick();
        awaitToast("感谢你的反馈，我们会尽快处理~");
        // a long press on the first example reports that example
        ViewGroup examples = ((ViewGroup) detail.findViewById(R.id.grammar_detail_layout_inters)).findViewById(R.id.grammar_detail_layout_examples);
        // A long press on example 0 opens a report dialog for that example.
        examples.getChildAt(0).performLongClick();
        android.app.Dialog exReport = ShadowDialog.getLatestDialog();
        ((TextView) exReport.findViewById(R.id.error_report_edt_desc)).setText("翻译不对");
        exReport.findViewById(R.id.error_report_btn_submit).performClick();
        awaitToast("感谢你的反馈，我们会尽快处理~");
        // The server has logged the grammar report against g1 and the example report against xe1,
        // one line each.
        assertEquals(1, WordTestSupport.serverLines("on g1: 接续写错了"));
        assertEquals(1, WordTestSupport.serverLines("on xe1: 翻译不对"));
    }

    @Test
    public void studyPagesFromTheGrammarList() throws Exception {
        WordTestSupport.loginUser();
        GrammarMainActivity home = home();
        home.findViewById(R.id.grammar_main_layout_history_grammar).performClick();
        GrammarListActivity history = next(home, GrammarListActivity.class);
        await(() -> texts(history.findViewById(R.id.article_recycler)).contains("～も"));
        // the second row: the pager opens on it and its neighbours are loaded from the server
        tapRow(history.findViewById(R.id.article_recycler), 1);
        GrammarBookStudyActivity study = next(history, GrammarBookStudyActivity.class);
        androidx.viewpager.widget.ViewPager pager = study.findViewById(R.id.dict_wordbook_study_viewpager_content);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The neighbouring pages fill from the server, so the await needs all three grammars.
        await(() -> texts(pager).contains("～ながら") && texts(pager).contains("～は～です") && texts(pager).contains("～も"));
    }

    /** Types the name into the add/rename dialog and submits it. */
    private static void nameDialog(String name) {
        // The add and rename dialogs reuse the error report ids for their text field and submit
        // button.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.error_report_edt_desc)).setText(name);
        dialog.findViewById(R.id.error_report_btn_submit).performClick();
    }

    private static void confirm() {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the confirmed action's work on the main looper finish before the caller
        // checks the result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void userBooksAddRenameDefaultDeleteAndCollect() throws Exception {
        MyUser user = WordTestSupport.loginUser();
        WordTestSupport.localVip(user);
        GrammarMainActivity home = home();
        home.findViewById(R.id.grammar_main_layout_collect).performClick();
        GrammarUserBookActivity books = next(home, GrammarUserBookActivity.class);
        View grid = books.findViewById(R.id.dict_personal_wordbook_recycler);
        // The grid starts with a single item, the add tile.
        await(() -> recycler(grid).getAdapter().getItemCount() == 1);
        // the add tile: an empty name is refused, then two books
        tapRow(grid, 0);
        // The refused empty name leaves the dialog open as the latest dialog, so the next call
        // types into it.
        nameDialog("");
        awaitToast("语法书名称不能为空～");
        nameDialog("N5重点");
        await(() -> texts(grid).contains("N5重点"));
        // With one book added, the add tile sits at position 1, so it stays after the books.
        tapRow(grid, 1);
        nameDialog("易错语法");
        await(() -> texts(grid).contains("易错语法"));
        // manage: the second becomes the default, the first is renamed and then deleted
        books.findViewById(R.id.dict_personal_wordbook_btn_manage_wordbook).performClick();
        GrammarUserBookEditActivity edit = next(books, GrammarUserBookEditActivity.class);
        View rows = edit.findViewById(R.id.dict_personal_wordbook_edit_list_recycler);
        await(() -> texts(rows).contains("易错语法"));
        // Row 1, 易错语法, is made the default, and after confirming it moves to row 0.
        recycler(rows).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.d_wordbook_list_txt_def_edit).performClick();
        confirm();
        await(() -> texts(recycler(rows).findViewHolderForAdapterPosition(0).itemView).contains("易错语法"));
        // Row 1 is now N5重点. It is renamed to N5必背 and then deleted, leaving one book.
        recycler(rows).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.d_wordbook_list_txt_name_edit).performClick();
        nameDialog("N5必背");
        await(() -> texts(rows).contains("N5必背"));
        recycler(rows).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.d_wordbook_list_txt_delete).performClick();
        confirm();
        await(() -> recycler(rows).getAdapter().getItemCount() == 1);
        // the grammar's collect dialog lists the user's books as the server has them
        GrammarDetailActivity detail = dailyDetail(user);
        // The collect dialog lists the user's single remaining book.
        detail.findViewById(R.id.grammar_detail_txt_collect).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        android.widget.ListView choices = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, choices.getAdapter().getCount());
        assertEquals("易错语法", choices.getAdapter().getItem(0).toString());
        // the collected list of the remaining book: nothing collected
        GrammarMainActivity home2 = home();
        home2.findViewById(R.id.grammar_main_layout_collect).performClick();
        GrammarUserBookActivity again = next(home2, GrammarUserBookActivity.class);
        await(() -> texts(again.findViewById(R.id.dict_personal_wordbook_recycler)).contains("易错语法"));
        tapRow(again.findViewById(R.id.dict_personal_wordbook_recycler), 0);
        GrammarUserCollectListActivity collected = next(again, GrammarUserCollectListActivity.class);
        // The remaining book has nothing collected, so its list shows the empty text.
        await(() -> texts(collected.getWindow().getDecorView()).contains("这里空空如也～"));
    }

    @Test
    public void searchFromTheHomeMenu() throws Exception {
        WordTestSupport.loginUser();
        GrammarMainActivity home = home();
        ((androidx.appcompat.widget.Toolbar) home.findViewById(R.id.common_layout_toolbar)).getMenu().performIdentifierAction(R.id.menu_grammar_search, 0);
        GrammarSearchActivity search = next(home, GrammarSearchActivity.class);
        android.widget.EditText edit = search.findViewById(R.id.dict_search_edt_search);
        // An editor search action with empty text is refused with a toast.
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        awaitToast("请输入要查找的语法~");
        // Typing alone runs the search, with no action needed; 一边 finds ～ながら.
        edit.setText("一边");
        await(() -> texts(search.findViewById(R.id.dict_search_recycler)).contains("～ながら"));
        edit.setText("～");
        await(() -> texts(search.findViewById(R.id.dict_search_recycler)).contains("～も"));
        // all five grammars, then the no-more footer
        assertEquals(6, recycler(search.findViewById(R.id.dict_search_recycler)).getAdapter().getItemCount());
        assertTrue(texts(search.findViewById(R.id.dict_search_recycler)).contains("～は～です"));
        // Row 1 is ～も, and tapping it opens its detail.
        tapRow(search.findViewById(R.id.dict_search_recycler), 1);
        GrammarDetailActivity detail = next(search, GrammarDetailActivity.class);
        await(() -> "～も".equals(text(detail, R.id.grammar_detail_txt_grammar)));
        // ～そうだ has two forms: the first (state 1) has no explication, the second has one
        edit.setText("好像");
        await(() -> texts(search.findViewById(R.id.dict_search_recycler)).contains("～そうだ"));
        tapRow(search.findViewById(R.id.dict_search_recycler), 0);
        GrammarDetailActivity forms = next(search, GrammarDetailActivity.class);
        await(() -> "～そうだ".equals(text(forms, R.id.grammar_detail_txt_grammar)));
        ((ViewGroup) forms.findViewById(R.id.grammar_detail_flow_connection)).getChildAt(1).performClick();
        // Tapping the second form in the connection flow shows its explication, which the first
        // form lacks.
        assertEquals("说明样子，看起来要发生", text(forms, R.id.grammar_detail_txt_explication));
        assertEquals(View.VISIBLE, forms.findViewById(R.id.grammar_detail_txt_explication).getVisibility());
    }

    @Test
    public void exampleSettingsFromTheDetail() throws Exception {
        MyUser user = WordTestSupport.loginUser();
        GrammarDetailActivity detail = dailyDetail(user);
        detail.findViewById(R.id.grammar_detail_txt_setting).performClick();
        GrammarExampleSettingActivity setting = next(detail, GrammarExampleSettingActivity.class);
        setting.findViewById(R.id.review_setting_layout_kanji_mark_type).performClick();
        // Item 2 of the mark type list shows 罗马字 and is stored as 2 under key_kanji_mark_type.
        shadowOf(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);
        assertEquals("罗马字", text(setting, R.id.review_setting_txt_kanji_mark_type));
        // Tapping the segment row and then the kanji mark row turns both off.
        setting.findViewById(R.id.review_setting_layout_segment).performClick();
        setting.findViewById(R.id.review_setting_layout_kanji_mark).performClick();
        // marks off: the type can no longer be chosen
        android.app.Dialog last = ShadowDialog.getLatestDialog();
        setting.findViewById(R.id.review_setting_layout_kanji_mark_type).performClick();
        // The latest dialog is unchanged, so with marks off the type row opens no dialog.
        assertTrue(last == ShadowDialog.getLatestDialog());
        assertEquals(2, PrefUtils.getInt2(setting, "key_kanji_mark_type", 0));
        // The defaults passed here are true, so these checks pass only if false was stored.
        assertTrue(!PrefUtils.getBooleanOrDefault(setting, "key_kanji_mark", true));
        assertTrue(!PrefUtils.getBooleanOrDefault(setting, "key_is_show_example_segment", true));
    }
}
