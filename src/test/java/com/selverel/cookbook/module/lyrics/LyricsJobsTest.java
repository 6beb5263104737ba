package com.selverel.cookbook.module.lyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.LoginTestSupport.await;
import static testutil.LoginTestSupport.awaitToast;
import static testutil.LoginTestSupport.next;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alsania.base.account.common.MyUser;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.selverel.cookbook.common.utils.view.FlowLayout;
import com.selverel.cookbook.module.find.FindHeader;
import com.selverel.cookbook.module.lyrics.collect.LyricsCollectActivity;
import com.selverel.cookbook.module.lyrics.transform.LyricsTransformActivity;
import com.selverel.cookbook.module.lyrics.upload.LyricsUploadActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testutil.WordTestSupport;

/** The lyrics jobs from the Find tab's 日本歌词 button, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class LyricsJobsTest {

    @Test
    public void homeAsksVipThenShowsRecommendsTilesAndShare() throws Exception {
        Activity find = findTab();
        MyUser user = WordTestSupport.loginUser();
        find.findViewById(R.id.header_find_layout_japanese_lyrics).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(find).getNextStartedActivity() == null);
        WordTestSupport.vip(user);
        Activity main = openMain(find);
        FlowLayout flow = main.findViewById(R.id.lyrics_main_layout_flow);
        await(() -> flow.getChildCount() == 3);
        assertEquals("夜の海", ((TextView) flow.getChildAt(1)).getText().toString());
        flow.getChildAt(1).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(LyricsSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("夜の海", search.getStringExtra("intent_lyrics_search_text"));
        int[] tiles = {R.id.lyrics_main_layout_collect, R.id.lyrics_main_layout_upload, R.id.lyrics_main_layout_transform};
        Class<?>[] screens = {LyricsCollectActivity.class, LyricsUploadActivity.class, LyricsTransformActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        main.findViewById(R.id.lyrics_main_layout_share).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("pkgname=com.kakajapan.word"));
    }

    @Test
    public void searchBySingerAndSongThenEmptyKeywordIsRefused() throws Exception {
        Activity main = vipMain();
        main.findViewById(R.id.lyrics_main_txt_search).performClick();
        LyricsSearchActivity search = next(main, LyricsSearchActivity.class);
        FlowLayout flow = search.findViewById(R.id.lyrics_search_layout_flow);
        await(() -> flow.getChildCount() == 3);
        EditText edit = search.findViewById(R.id.lyrics_search_edt_search);
        edit.onEditorAction(3);
        awaitToast("请输入需要查找的日语歌曲~");
        search.findViewById(R.id.lyrics_search_rb_singer).performClick();
        edit.setText("青空");
        edit.onEditorAction(3);
        RecyclerView list = recycler(search.findViewById(R.id.lyrics_search_list));
        await(() -> count(list) == 2);
        assertEquals("夜の海", ((TextView) row(list, 1).findViewById(R.id.lyrics_search_txt_song)).getText().toString());
        search.findViewById(R.id.lyrics_search_rb_song).performClick();
        flow.getChildAt(2).performClick();
        await(() -> count(list) == 1
                && "雪の朝".equals(((TextView) row(list, 0).findViewById(R.id.lyrics_search_txt_song)).getText().toString()));
        tap(list, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals("ly003", ((Lyrics2) detail.getSerializableExtra("intent_key_lyrics_entity")).getObjectId());
    }

    static Activity findTab() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(host);
        host.setContentView(parent);
        parent.addView(new FindHeader(host, new ArrayList<>()).onCreateView(parent));
        return host;
    }

    static Activity openMain(Activity find) {
        find.findViewById(R.id.header_find_layout_japanese_lyrics).performClick();
        return next(find, LyricsMainActivity.class);
    }

    /** A new user made a VIP by the test, on the lyrics home. */
    static Activity vipMain() throws Exception {
        Activity find = findTab();
        WordTestSupport.vip(WordTestSupport.loginUser());
        return openMain(find);
    }

    /** The list inside an EasyRecyclerView. */
    static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The items of an EasyRecyclerView's list, without its footer. */
    static int count(RecyclerView list) {
        return ((RecyclerArrayAdapter<?>) list.getAdapter()).getCount();
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
