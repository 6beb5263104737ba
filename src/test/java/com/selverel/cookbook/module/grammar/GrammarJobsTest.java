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

    private static void tapRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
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
}
