package com.selverel.cookbook.module.grammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.LoginTestSupport.await;
import static testutil.LoginTestSupport.awaitToast;
import static testutil.LoginTestSupport.next;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alsania.base.account.common.MyUser;
import com.kakajapan.word.R;
import com.selverel.cookbook.dict.main.DictMainFragment;
import com.selverel.cookbook.module.grammar.book.GrammarBookListActivity;
import com.selverel.cookbook.module.grammar.book.list.GrammarListActivity;
import com.selverel.cookbook.module.grammar.book.second.GrammarBookSecondActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import testutil.WordTestSupport;

/** The grammar jobs from the Dict tab's 日语语法 cell, against the server replacement's seeded grammar. */
@RunWith(RobolectricTestRunner.class)
public class GrammarJobsTest {

    /** The grammar home as the Dict tab opens it, for a logged-in user. */
    private static GrammarMainActivity home() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, DictMainFragment.newInstance()).commitNow();
        host.findViewById(R.id.dict_main_layout_grammar).performClick();
        return next(host, GrammarMainActivity.class);
    }

    /** Every text under the view, in order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the row of the list (a RecyclerView, or a view holding one). */
    private static void tapRow(View list, int position) {
        View row = recycler(list).findViewHolderForAdapterPosition(position).itemView;
        System.out.println("DBG " + row.hasOnClickListeners() + " " + texts(row));
        row.performClick();
    }

    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView || !(view instanceof ViewGroup)) {
            return view instanceof RecyclerView ? (RecyclerView) view : null;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void homeShowsDailyGrammarAndHistory() throws Exception {
        WordTestSupport.loginUser();
        GrammarMainActivity home = home();
        // the server's latest daily grammar (not after today) replaces the built-in sample of 2020-12-1
        await(() -> "2026-12-03".equals(text(home, R.id.grammar_main_txt_time)));
        assertEquals("～は～です", text(home, R.id.grammar_main_txt_grammar));
        assertEquals("N5", text(home, R.id.grammar_main_txt_level));
        // no plan yet: studying is silently ignored
        home.findViewById(R.id.grammar_main_btn_study).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        // the history book lists the past daily grammars, newest first
        home.findViewById(R.id.grammar_main_layout_history_grammar).performClick();
        GrammarListActivity history = next(home, GrammarListActivity.class);
        await(() -> texts(history.findViewById(R.id.article_recycler)).contains("～も"));
        List<String> shown = texts(history.findViewById(R.id.article_recycler));
        assertTrue(shown.toString(), shown.indexOf("～は～です") < shown.indexOf("～ながら") && shown.indexOf("～ながら") < shown.indexOf("～も"));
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
        assertTrue(texts(categories).toString(), texts(categories).contains("N5语法") && texts(categories).contains("2"));
        tapRow(categories, 0);
        GrammarBookSecondActivity second = next(books, GrammarBookSecondActivity.class);
        await(() -> texts(second.findViewById(R.id.dict_wordbook_second_recycler)).contains("N5语法精讲"));
        View list = second.findViewById(R.id.dict_wordbook_second_recycler);
        // the VIP book (points 100) asks a plain user to become a VIP
        tapRow(list, 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.afollestad.materialdialogs.MaterialDialog);
        // the free book offers its grammar list
        tapRow(list, 0);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        await(() -> shadowOf(second).peekNextStartedActivity() != null);
        GrammarListActivity grammars = next(second, GrammarListActivity.class);
        await(() -> texts(grammars.findViewById(R.id.article_recycler)).contains("～から～まで"));
        List<String> shown = texts(grammars.findViewById(R.id.article_recycler));
        assertTrue(shown.toString(), shown.contains("～は～です") && shown.contains("～も") && !shown.contains("～ながら"));
    }
}
