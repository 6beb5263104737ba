/*
 * Runs the dictionary features end to end against a test server whose address comes from the
 * server.url system property. Each test logs in a user through testutil helpers and sometimes
 * makes that user VIP. It then opens a screen from the Dict fragment and follows each launched
 * screen with next, naming the launching activity and the expected class. Asynchronous results are
 * waited for with await and awaitToast, and checked through list rows, toasts and counts of server
 * log lines. The Dict fragment is hosted by tab in a bare AppCompatActivity. row makes a list
 * position bound before returning its view, and text picks a wanted string out of a view tree.
 */
package com.selverel.cookbook.module.dict;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.LoginTestSupport.await;
import static testutil.LoginTestSupport.awaitToast;
import static testutil.LoginTestSupport.next;
import static testutil.TouchSupport.recycler;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alsania.base.account.common.MyUser;
import com.kakajapan.word.R;
import com.selverel.cookbook.dict.main.DictMainFragment;
import com.selverel.cookbook.module.dict.detail.DictWordDetailActivity;
import com.selverel.cookbook.module.dict.search.DictSearchActivity;
import com.selverel.cookbook.module.dict.verb.DVerbWordSearchActivity;
import com.selverel.cookbook.module.dict.study.DictWordBookStudyActivity;
import com.selverel.cookbook.module.dict.wordbook.official.DictWordBookListActivity;
import com.selverel.cookbook.module.dict.wordbook.official.list.DictWordCollectActivity;
import com.selverel.cookbook.module.dict.wordbook.official.second.DictWordbookSecondActivity;
import com.selverel.cookbook.module.dict.wordbook.personal.DictPersonalWordbookActivity;
import com.selverel.cookbook.module.dict.wordbook.personal.collect.DictPersonalCollectActivity;
import com.selverel.cookbook.module.dict.wordbook.personal.collect.add.WordPatchAddActivity;
import com.selverel.cookbook.module.dict.wordbook.personal.collect.study.DictPersonalStudyActivity;
import com.selverel.cookbook.module.dict.wordbook.personal.edit.DictPersonalWordBookEditActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testutil.InfoTestSupport;
import testutil.WordTestSupport;

/** The dictionary jobs from the Dict tab, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class DictJobsTest {

    /**
     * An empty search action must only toast. Typing "水" with no search action must then trigger a
     * single query, which returns two matches and a footer row.
     */
    @Test
    public void searchRefusesEmptyWordThenListsMatches() throws Exception {
        WordTestSupport.vip(WordTestSupport.loginUser());
        DictSearchActivity search = next(dictTab(), DictSearchActivity.class);
        EditText edit = search.findViewById(R.id.dict_search_edt_search);
        // The search field is still empty when the search action fires, which produces the refusal
        // toast.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitToast("请输入要查找的单词~");
        edit.setText("水");
        RecyclerView list = recycler(search.findViewById(R.id.dict_search_recycler));
        await(() -> list.getAdapter().getItemCount() == 3); // 水, 水曜日, footer
        // Row 1 is the second match. text returns the TextView under that row which shows the
        // wanted word.
        assertEquals("水曜日", text(row(list, 1), "水曜日"));
        assertEquals(1, WordTestSupport.serverLines("/nword/query/水/0/15/"));
    }

    /**
     * Goes from the home tab's search box to the detail of the first match. On that detail screen
     * it tries the voice, collect, note and error-report actions in turn.
     */
    @Test
    public void homeSearchBoxOpensDetailThenNoteAndErrorReport() throws Exception {
        WordTestSupport.vip(WordTestSupport.loginUser());
        Activity home = WordTestSupport.homeTab();
        home.findViewById(R.id.home_txt_word_search).performClick();
        DictSearchActivity search = next(home, DictSearchActivity.class);
        ((EditText) search.findViewById(R.id.dict_search_edt_search)).setText("たべ");
        RecyclerView list = recycler(search.findViewById(R.id.dict_search_recycler));
        await(() -> list.getAdapter().getItemCount() == 2);
        row(list, 0).performClick();
        DictWordDetailActivity detail = next(search, DictWordDetailActivity.class);
        TextView word = detail.findViewById(R.id.dict_word_detail_txt_word);
        await(() -> "食べる".equals(word.getText().toString()));
        detail.findViewById(R.id.dict_word_detail_txt_voice).performClick();
        // The voice tap must lead to exactly one audio request in the server log.
        await(() -> WordTestSupport.serverLines("/word/medium/d1 {} -> 200") == 1);
        detail.findViewById(R.id.dict_word_detail_txt_collect).performClick();
        // The fresh user has no personal wordbooks, so collecting ends in this toast rather than a
        // picker.
        awaitToast("生词本为空，请先创建生词本～");

        detail.findViewById(R.id.dict_word_detail_txt_note_add).performClick();
        // DialogFragment.show commits the fragment asynchronously, so the looper must idle before
        // the "noteAdd" tag can be found.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment note = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("noteAdd");
        // An empty note is refused with a toast while the dialog stays open, so the same dialog
        // takes the text next.
        note.getDialog().findViewById(R.id.grammar_note_edit_btn_submit).performClick();
        awaitToast("请输入你的单词笔记~");
        ((EditText) note.getDialog().findViewById(R.id.grammar_note_edit_edt_desc)).setText("一段动词");
        note.getDialog().findViewById(R.id.grammar_note_edit_btn_submit).performClick();
        TextView noteView = detail.findViewById(R.id.dict_word_detail_txt_note);
        await(() -> "一段动词".equals(noteView.getText().toString()));

        detail.findViewById(R.id.dict_word_detail_txt_error_report).performClick();
        // The error report is a plain Dialog rather than a fragment, so it is reached as the
        // latest dialog.
        Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.error_report_edt_desc)).setText("假名有误");
        report.findViewById(R.id.error_report_btn_submit).performClick();
        awaitToast("感谢你的反馈，我们会尽快处理~");
        assertEquals(1, WordTestSupport.serverLines("dict error report"));
    }


    /**
     * The grid starts with only the add tile. After the first book is added, the items are the
     * book then the tile, so the tile sits at index 1. The add dialog reuses the error-report
     * layout ids.
     */
    @Test
    public void personalBooksAddRenameSetDefaultDelete() throws Exception {
        WordTestSupport.vip(WordTestSupport.loginUser());
        Activity dict = tab(R.id.dict_main_layout_collect);
        DictPersonalWordbookActivity books = next(dict, DictPersonalWordbookActivity.class);
        RecyclerView grid = recycler(books.findViewById(R.id.dict_personal_wordbook_recycler));
        await(() -> grid.getAdapter().getItemCount() == 1); // the add tile
        row(grid, 0).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.error_report_btn_submit).performClick();
        awaitToast("生词本名称不能为空～");
        ((EditText) add.findViewById(R.id.error_report_edt_desc)).setText("动词本");
        add.findViewById(R.id.error_report_btn_submit).performClick();
        await(() -> grid.getAdapter().getItemCount() == 2);
        // Row 1 is the add tile at this point. After this second add, the grid reads book, book,
        // tile, with the new book at index 1.
        row(grid, 1).performClick();
        Dialog add2 = ShadowDialog.getLatestDialog();
        ((EditText) add2.findViewById(R.id.error_report_edt_desc)).setText("名词本");
        add2.findViewById(R.id.error_report_btn_submit).performClick();
        await(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals("名词本", ((TextView) row(grid, 1).findViewById(R.id.dict_main_txt_name)).getText().toString());

        books.findViewById(R.id.dict_personal_wordbook_btn_manage_wordbook).performClick();
        DictPersonalWordBookEditActivity edit = next(books, DictPersonalWordBookEditActivity.class);
        RecyclerView list = recycler(edit.findViewById(R.id.dict_personal_wordbook_edit_list_recycler));
        await(() -> list.getAdapter().getItemCount() == 2);
        // Making the second book (名词本) the default moves it to position 0 of the edit list, as the
        // wait on the next lines checks.
        row(list, 1).findViewById(R.id.d_wordbook_list_txt_def_edit).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "名词本".equals(name(list, 0)));
        row(list, 0).findViewById(R.id.d_wordbook_list_txt_name_edit).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.error_report_edt_desc)).setText("常用名词");
        rename.findViewById(R.id.error_report_btn_submit).performClick();
        await(() -> "常用名词".equals(name(list, 0)));
        // Row 1 is now the first book. Deleting it leaves one entry in the edit list.
        row(list, 1).findViewById(R.id.d_wordbook_list_txt_delete).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);

        // A newly built grid reads the books again. It must show the renamed default book at index
        // 0 plus the add tile, so the changes reach beyond the edit screen's own list.
        RecyclerView again = recycler(Robolectric.buildActivity(DictPersonalWordbookActivity.class).setup().get()
                .findViewById(R.id.dict_personal_wordbook_recycler));
        await(() -> again.getAdapter().getItemCount() == 2 && "常用名词".equals(
                ((TextView) row(again, 0).findViewById(R.id.dict_main_txt_name)).getText().toString()));
    }

    /**
     * The wordbook is created with a direct server POST, so the grid opens with that book at 0 and
     * the add tile after it.
     */
    @Test
    public void personalBookBatchAddThenListDeleteAndStudy() throws Exception {
        MyUser user = WordTestSupport.loginUser();
        WordTestSupport.vip(user);
        Map<String, String> body = new HashMap<>();
        body.put("name", "生活词汇");
        InfoTestSupport.post(System.getProperty("server.url") + "/v1/jpword/nword/wordbook/add/" + user.getObjectId(),
                user.getSessionToken(), body);
        Activity dict = tab(R.id.dict_main_layout_collect);
        DictPersonalWordbookActivity books = next(dict, DictPersonalWordbookActivity.class);
        RecyclerView grid = recycler(books.findViewById(R.id.dict_personal_wordbook_recycler));
        await(() -> grid.getAdapter().getItemCount() == 2);
        row(grid, 0).performClick();
        DictPersonalCollectActivity collect = next(books, DictPersonalCollectActivity.class);
        collect.findViewById(R.id.dict_collect_txt_patch_add).performClick();
        // peekNextStartedActivity leaves the intent queued for next. The peeked intent is kept so
        // its result can be handed back to the collect screen by hand.
        android.content.Intent patchIntent = shadowOf(collect).peekNextStartedActivity();
        WordPatchAddActivity patch = next(collect, WordPatchAddActivity.class);
        patch.findViewById(R.id.word_patch_add_txt_start).performClick();
        awaitToast("请输入批量添加的单词～");
        ((EditText) patch.findViewById(R.id.word_patch_add_edt_src)).setText("水\nたべる\nぬぬぬ\n山");
        patch.findViewById(R.id.word_patch_add_txt_start).performClick();
        RecyclerView found = recycler(patch.findViewById(R.id.word_patch_add_list_word));
        await(() -> found.getAdapter().getItemCount() == 5); // four lines, footer
        assertEquals("未收录该词", ((TextView) row(found, 2).findViewById(R.id.segment_result_txt_jisho)).getText().toString());
        patch.findViewById(R.id.word_patch_add_btn_add).performClick();
        awaitToast("请先选择需要添加的单词～");
        ((android.widget.CompoundButton) patch.findViewById(R.id.word_patch_add_chk_all)).setChecked(true);
        patch.findViewById(R.id.word_patch_add_btn_add).performClick();
        awaitToast("添加成功～");
        assertEquals(Activity.RESULT_OK, shadowOf(patch).getResultCode());
        // The result is delivered to the collect screen explicitly, which makes it reload its
        // words.
        shadowOf(collect).receiveResult(patchIntent, Activity.RESULT_OK, null);

        RecyclerView words = recycler(collect.findViewById(R.id.dict_collect_recycler));
        await(() -> words.getAdapter().getItemCount() == 4); // 水, 食べる, 山, footer
        // Row 1 is 食べる. A long press followed by confirming removes it, which leaves 山 at row 1
        // and a total of two words.
        row(words, 1).performLongClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> words.getAdapter().getItemCount() == 3 && "山".equals(text(row(words, 1), "山")));
        assertEquals("单词总数：2", ((TextView) collect.findViewById(R.id.dict_collect_txt_num)).getText().toString());
        // The study screen opens at the tapped word: row 1 of 2 words gives "2/2".
        row(words, 1).performClick();
        DictPersonalStudyActivity study = next(collect, DictPersonalStudyActivity.class);
        TextView progress = study.findViewById(R.id.dict_wordbook_study_txt_progress);
        assertEquals("2/2", progress.getText().toString());
    }

    /**
     * The user is not VIP here. The free book can be added to the plan, and adding it twice gives
     * the already-in-plan toast. The neutral button opens its word list.
     */
    @Test
    public void officialBooksCategoryBookIntoPlanListAndStudy() throws Exception {
        WordTestSupport.loginUser();
        Activity dict = tab(R.id.dict_main_layout_no_plan);
        DictWordBookListActivity books = next(dict, DictWordBookListActivity.class);
        // The pager's page may not exist yet, so the wait rechecks that recycler finds a list
        // before reading its count.
        await(() -> recycler(books.findViewById(R.id.dict_wordbook_view_pager)) != null
                && recycler(books.findViewById(R.id.dict_wordbook_view_pager)).getAdapter().getItemCount() == 2);
        RecyclerView seconds = recycler(books.findViewById(R.id.dict_wordbook_view_pager));
        // Digits are stripped from the label before comparing, so only the number 9 is checked.
        assertEquals("9", ((TextView) row(seconds, 0).findViewById(R.id.wordbook_txt_word_num)).getText().toString().replaceAll("\\D", ""));
        row(seconds, 0).performClick();
        DictWordbookSecondActivity second = next(books, DictWordbookSecondActivity.class);
        RecyclerView list = recycler(second.findViewById(R.id.dict_wordbook_second_recycler));
        await(() -> list.getAdapter().getItemCount() == 2); // N5 (free), N1 (VIP)
        // Row 1 is the VIP book, and tapping it shows only the VIP tip dialog.
        row(list, 1).performClick();
        String tip = "此单词本是VIP会员单词本，请先开通VIP会员后使用~";
        assertEquals(tip, text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), tip));
        row(list, 0).performClick();
        androidx.appcompat.app.AlertDialog add = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("添加成功～");
        row(list, 0).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("该单词本已在计划中～");
        row(list, 0).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DictWordCollectActivity words = next(second, DictWordCollectActivity.class);
        RecyclerView wordList = recycler(words.findViewById(R.id.dict_collect_recycler));
        await(() -> wordList.getAdapter().getItemCount() == 9); // eight words, footer
        assertEquals("学校", text(row(wordList, 2), "学校"));
        // Row 2 of the eight words opens the study page at "3/8", its position plus one.
        row(wordList, 2).performClick();
        DictWordBookStudyActivity page = next(words, DictWordBookStudyActivity.class);
        assertEquals("3/8", ((TextView) page.findViewById(R.id.dict_wordbook_study_txt_progress)).getText().toString());

        Activity again = tab(R.id.dict_main_txt_setting);
        // Drops whatever the settings tap queued, so the next started activity read below comes
        // from the study button.
        shadowOf(again).getNextStartedActivity();
        // The plan starts at the first word of the book, so progress reads "1/8" and study opens
        // on 水.
        assertEquals("1/8", ((TextView) again.findViewById(R.id.dict_main_txt_progress)).getText().toString());
        again.findViewById(R.id.dict_main_btn_study).performClick();
        DictWordBookStudyActivity study = next(again, DictWordBookStudyActivity.class);
        TextView word = study.findViewById(R.id.dict_word_detail_txt_word);
        await(() -> word != null && "水".equals(word.getText().toString()));
    }

    /**
     * Without VIP the verb entry starts no activity and shows an offer dialog. After vip, a new
     * tab opens the verb search, and row 1 (見る) opens a detail whose verb-form block becomes
     * visible.
     */
    @Test
    public void verbSearchNeedsVipThenShowsVerbForms() throws Exception {
        MyUser user = WordTestSupport.loginUser();
        Activity plain = tab(R.id.dict_main_layout_verb);
        assertEquals(null, shadowOf(plain).getNextStartedActivity());
        assertEquals("温馨提示", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "温馨提示")); // the VIP offer
        WordTestSupport.vip(user);
        DVerbWordSearchActivity verbs = next(tab(R.id.dict_main_layout_verb), DVerbWordSearchActivity.class);
        ((EditText) verbs.findViewById(R.id.dict_search_edt_search)).setText("る");
        RecyclerView list = recycler(verbs.findViewById(R.id.dict_search_recycler));
        await(() -> list.getAdapter().getItemCount() == 3); // 食べる, 見る, footer
        row(list, 1).performClick();
        DictWordDetailActivity detail = next(verbs, DictWordDetailActivity.class);
        View forms = detail.findViewById(R.id.dict_word_detail_layout_verbs);
        await(() -> forms.getVisibility() == View.VISIBLE);
        assertEquals("見ます", text(forms, "見ます"));
        assertEquals("見ない", text(forms, "見ない"));
    }

    /**
     * Reads the book-name label of an edit-list row. row ensures that row is bound first.
     */
    static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.d_wordbook_list_txt_name)).getText().toString();
    }

    /** The Dict tab as MainActivity shows it; its search box opens the search. */
    static Activity dictTab() {
        return tab(R.id.dict_main_txt_search);
    }

    /** The Dict tab as MainActivity shows it, after a tap on one of its entries. */
    static Activity tab(int entry) {
        // A bare AppCompatActivity hosts the fragment in place of MainActivity. The returned
        // activity is the one that launches screens, so callers pass it to next or shadowOf.
        AppCompatActivity dict = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist for the findViewById
        // on the next line.
        dict.getSupportFragmentManager().beginTransaction().add(android.R.id.content, DictMainFragment.newInstance()).commitNow();
        dict.findViewById(entry).performClick();
        return dict;
    }

    static View row(RecyclerView list, int position) {
        // scrollToPosition only requests a layout, so the holder for an off-screen position stays
        // null until await sees it bound.
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the first TextView under view that shows want, else the first text found. */
    static String text(View view, String want) {
        // A TextView returns its text whether or not it matches. The comparison with want is made
        // by the parent's loop.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        String first = null;
        // The instanceof check in the loop condition ends the loop at once for a view that is
        // neither a TextView nor a ViewGroup, so that view yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String t = text(((ViewGroup) view).getChildAt(i), want);
            if (want.equals(t)) {
                return t;
            }
            // Keeps the first non-null result among the children. For example, children showing
            // "a" and "b" with want "b" return "b", while want "c" returns "a".
            first = first == null ? t : first;
        }
        return first;
    }
}
