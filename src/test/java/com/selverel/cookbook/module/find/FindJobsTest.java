/*
 * Drives the Find tab end to end under Robolectric. Each test hosts FindFragment in a bare
 * AppCompatActivity, waits for its header and list to fill, then taps banner pages, list rows and
 * header cells and follows the activities they start. The helpers share one pattern: scroll or
 * turn pages until a view exists, then click it, because a RecyclerView or ViewPager only holds
 * views for what is laid out. Started screens are taken with next(...), so each test runs as a
 * chain in which one screen's tap yields the next screen. Assertions read texts, intent extras,
 * shadow WebView URLs and headers, shadow media players and toasts.
 */
package com.selverel.cookbook.module.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.LoginTestSupport.await;
import static testutil.LoginTestSupport.awaitToast;
import static testutil.LoginTestSupport.next;
import static testutil.TouchSupport.recycler;
import static testutil.TouchSupport.texts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alsania.base.account.entrance.AccountEntranceActivity;
import com.alsania.base.web.WebActivity;
import com.kakajapan.word.R;
import com.selverel.cookbook.module.article.detail.ArticleDetailActivity;
import com.selverel.cookbook.module.article.list.ArticleActivity;
import com.selverel.cookbook.module.article.word.ArticleWordListActivity;
import com.selverel.cookbook.module.dict.detail.DictWordDetailActivity;
import com.selverel.cookbook.module.listening.article.detail.ListeningArticleDetailActivity;
import com.selverel.cookbook.module.listening.article.list.ListeningArticleActivity;
import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.config.FileUrls;
import com.selverel.cookbook.module.conversation.emergency.EmergencyJapaneseActivity;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverel.cookbook.module.travelJournal.TravelJournalActivity;
import com.selverel.cookbook.module.travelJournal.TravelJournalDetailActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import testutil.WordTestSupport;

@RunWith(RobolectricTestRunner.class)
public class FindJobsTest {

    /** The Find tab in a plain host activity, its banners and recommendations loaded. */
    private static AppCompatActivity findTab() {
        // setup() takes the host through create, start and resume, and commitNow attaches the
        // fragment synchronously, so its views exist before the await begins polling.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, FindFragment.newInstance()).commitNow();
        // Polls until the kana header cell exists and the list holds more than three items. The
        // tests below rely on this, because rows 1 and 2 are tapped as recommendations.
        await(() -> host.findViewById(R.id.header_find_layout_kana) != null && recycler(host.findViewById(R.id.find_list)).getAdapter().getItemCount() > 3);
        return host;
    }

    /** The row at the position, scrolled into view. */
    private static View row(View list, int position) {
        // Scrolls first because findViewHolderForAdapterPosition gives null for a position that is
        // not laid out. The await then polls until layout has bound that position, and the holder
        // is looked up again for its view.
        recycler(list).scrollToPosition(position);
        await(() -> recycler(list).findViewHolderForAdapterPosition(position) != null);
        return recycler(list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tapRow(View list, int position) {
        row(list, position).performClick();
    }

    /** Turns the pager (a RollPagerView) until the page titled title is on screen, and taps it. */
    private static void tapPage(View rollPager, String title) {
        // The first child of the roll pager is taken as its ViewPager. Each turn checks only the
        // pages the ViewPager currently has attached, then moves one page on without animation. It
        // then idles the main looper so the new neighbours are created. After eight turns without
        // a match the helper fails instead of looping forever.
        ViewPager pager = (ViewPager) ((ViewGroup) rollPager).getChildAt(0);
        for (int turn = 0; turn < 8; turn++) {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (texts(pager.getChildAt(i)).contains(title)) {
                    pager.getChildAt(i).performClick();
                    return;
                }
            }
            pager.setCurrentItem(pager.getCurrentItem() + 1, false);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no page " + title);
    }

    @Test
    public void bannerAndRecommendationOpenWhatTheirLinksName() {
        AppCompatActivity find = findTab();
        View banner = find.findViewById(R.id.find_pager);
        // Two banner pages open two different screens. Each next(...) takes the start from the
        // host, so the following tap is checked on its own.
        tapPage(banner, "日语阅读：每天一篇短文");
        next(find, ArticleActivity.class);
        tapPage(banner, "旅行日语一百句");
        next(find, TravelJournalActivity.class);
        View list = find.findViewById(R.id.find_list);
        // Row 1 is the first recommendation, and its first text is the title. Its tap opens
        // FindRecommendActivity, whose web view loads the page the row links to.
        assertEquals("「は」和「が」的区别", texts(row(list, 1)).get(0));
        tapRow(list, 1);
        Activity recommend = next(find, FindRecommendActivity.class);
        assertEquals("https://files.service.example/page/ha-ga.html", shadowOf((android.webkit.WebView) recommend.findViewById(R.id.find_recommend_web_view)).getLastLoadedUrl());
        // Row 2 is opened in the general WebActivity instead. Its address travels in the
        // intent_key_web_url extra rather than as a loaded URL.
        tapRow(list, 2);
        Intent web = shadowOf(find).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://files.service.example/page/konbini.html", web.getStringExtra("intent_key_web_url"));
        // a recommendation screen without its page closes at once
        assertTrue(Robolectric.buildActivity(FindRecommendActivity.class, new Intent()).create().get().isFinishing());
    }

    @Test
    public void emergencyPhrasesPlayAndShare() throws Exception {
        AppCompatActivity find = findTab();
        // The emergency cell in the header opens the phrase list. The await for position 3 waits
        // until at least four rows are bound.
        find.findViewById(R.id.header_find_layout_emergency_japanese).performClick();
        EmergencyJapaneseActivity emergency = next(find, EmergencyJapaneseActivity.class);
        View list = emergency.findViewById(R.id.emergency_japanese_list);
        await(() -> recycler(list).findViewHolderForAdapterPosition(3) != null);
        assertTrue(texts(row(list, 1)).contains("请叫警察。"));
        // a guest's tap asks for login first
        tapRow(list, 0);
        // Before login the tap starts the account entrance instead of playing anything.
        assertEquals(AccountEntranceActivity.class.getName(), shadowOf(emergency).getNextStartedActivity().getComponent().getClassName());

        com.alsania.base.account.common.MyUser user = WordTestSupport.loginUser();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The create listener collects the shadow of every MediaPlayer made from here on, so the
        // size check below proves the tap made exactly one player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The voice for row 1 is expected in the emergency storage directory under the name em2.
        // Registering media info with a 300 ms duration and no preparation delay lets the shadow
        // player accept that path as its data source.
        File voice = new File(com.selverel.cookbook.common.utils.AppStorageDirs.getEmergencyDir(emergency), "em2");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(300, 0));
        tapRow(list, 1);
        await(() -> players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        // The voice file has been written with more than 44 bytes by the time playback has
        // started.
        assertTrue(voice.length() > 44);

        // Sharing row 2 starts a chooser that wraps the send intent. The Japanese sentence travels
        // as EXTRA_TEXT of the wrapped intent.
        row(list, 2).findViewById(R.id.emergency_japanese_txt_sentence_share).performClick();
        Intent share = shadowOf(emergency).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("病院はどこですか", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void travelJournalPagesLoadMoreAndDetail() {
        AppCompatActivity find = findTab();
        tapPage(find.findViewById(R.id.find_pager), "旅行日语一百句");
        TravelJournalActivity journal = next(find, TravelJournalActivity.class);
        View list = journal.findViewById(R.id.travel_journal_list);
        // getCount() of RecyclerArrayAdapter counts data items only, so the awaits below are not
        // thrown off by header or footer views.
        RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) recycler(list).getAdapter();
        // page 0: the first four in the header's pager, six rows; load more adds the last two
        await(() -> adapter.getCount() == 6);
        // A tap on a page of the journal header pager starts a web page rather than the detail
        // screen. Its address is built from the server.url system property and names the journal
        // tj2.
        tapPage(journal.findViewById(R.id.travel_journal_pager), "京都旅行记");
        String server = System.getProperty("server.url");
        assertEquals(server + "/travel/page/tj2", shadowOf(journal).getNextStartedActivity().getStringExtra("intent_key_web_url"));
        // Each poll scrolls to the last adapter item, which brings on load more, until the two
        // further journals arrive and the count goes from six to eight.
        await(() -> {
            recycler(list).scrollToPosition(recycler(list).getAdapter().getItemCount() - 1);
            return adapter.getCount() == 8;
        });
        assertEquals("北海道旅行记", texts(row(list, 1)).get(0));
        // Position 8 is counted in adapter positions, which include the header view. With eight
        // journals it is therefore the last one, whose detail loads tj12.
        tapRow(list, 8);
        TravelJournalDetailActivity detail = next(journal, TravelJournalDetailActivity.class);
        android.webkit.WebView web = (android.webkit.WebView) detail.findViewById(R.id.travel_journal_detail_web_view);
        assertEquals(server + "/travel/page/tj12", shadowOf(web).getLastLoadedUrl());
        // a link of another scheme inside the page is not loaded
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:110"));
        // A true result means the client takes the link and the web view does not load it. A page
        // on the same server returns false and loads normally.
        assertEquals(false, shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server + "/travel/page/tj1"));
    }

    @Test
    public void articlesFreeOpensThenVipDetailAndWords() throws Exception {
        AppCompatActivity find = findTab();
        View banner = find.findViewById(R.id.find_pager);
        tapPage(banner, "日语阅读：每天一篇短文");
        ArticleActivity articles = next(find, ArticleActivity.class);
        // The banner tap above is the first open, and this loop makes opens two to five, each
        // still allowed. That makes five allowed opens in all.
        for (int open = 2; open <= 5; open++) {
            tapPage(banner, "日语阅读：每天一篇短文");
            assertTrue(!next(find, ArticleActivity.class).isFinishing());
        }
        // the sixth open of a user without VIP is refused
        tapPage(banner, "日语阅读：每天一篇短文");
        // The refused sixth screen still starts but is already finishing, with a toast saying the
        // trial has ended.
        assertTrue(next(find, ArticleActivity.class).isFinishing());
        awaitToast("文章阅读功能试用已结束，请开通VIP会员后再使用～");

        View list = articles.findViewById(R.id.article_recycler);
        await(() -> ((RecyclerArrayAdapter<?>) recycler(list).getAdapter()).getCount() == 3);
        tapRow(list, 1);
        ArticleDetailActivity detail = next(articles, ArticleDetailActivity.class);
        // The detail receives the id ar2 of row 1 as intent_data_article. Its content then grows
        // to six child views.
        assertEquals("ar2", detail.getIntent().getStringExtra("intent_data_article"));
        ViewGroup content = detail.findViewById(R.id.article_detail_layout_content);
        await(() -> content.getChildCount() == 6);
        assertEquals("早上的水", ((TextView) detail.findViewById(R.id.article_detail_txt_title_translate)).getText().toString());
        // Child 0 holds a sentence with its translation. The second child of its translator layout
        // switches the shown translation from one version to another.
        TextView translation = content.getChildAt(0).findViewById(R.id.item_article_detail_txt_translate);
        assertEquals("我爬了山。", translation.getText().toString());
        ((ViewGroup) content.getChildAt(0).findViewById(R.id.item_article_detail_layout_translator)).getChildAt(1).performClick();
        assertEquals("登上了山。", translation.getText().toString());
        // Child 2 is the word summary, with the count of three words and its more link. Child 4 is
        // a single word row.
        assertEquals("单词总数：3", ((TextView) content.getChildAt(2).findViewById(R.id.item_article_detail_txt_word_num)).getText().toString());
        assertEquals("山", ((TextView) content.getChildAt(4).findViewById(R.id.dict_collect_txt_word)).getText().toString());

        com.alsania.base.account.common.MyUser user = WordTestSupport.loginUser();
        // Once the user is logged in, the word row opens the dictionary detail.
        content.getChildAt(4).performClick();
        next(detail, DictWordDetailActivity.class);
        // the word list is for VIP users
        content.getChildAt(2).findViewById(R.id.item_article_detail_txt_more).performClick();
        // Without VIP, the more link only shows a dialog. After localVip the same tap opens the
        // word list with the article id.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        WordTestSupport.localVip(user);
        content.getChildAt(2).findViewById(R.id.item_article_detail_txt_more).performClick();
        ArticleWordListActivity words = next(detail, ArticleWordListActivity.class);
        assertEquals("ar2", words.getIntent().getStringExtra("intent_key_article_id"));
        View wordList = words.findViewById(R.id.segment_result_list_segment);
        await(() -> ((RecyclerArrayAdapter<?>) recycler(wordList).getAdapter()).getCount() == 3);
        // adding with nothing selected is refused; select-all ticks every word
        words.findViewById(R.id.segment_result_btn_add).performClick();
        // With no word ticked, the add button is refused by a toast.
        awaitToast("请先选择要添加的单词～");
        ((android.widget.CompoundButton) words.findViewById(R.id.segment_result_chk_all)).setChecked(true);
        // Idling the main looper lets the select-all change reach the rows before each checkbox is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < 3; i++) {
            assertTrue(((android.widget.CompoundButton) row(wordList, i).findViewById(R.id.dict_collect_chk_selected)).isChecked());
        }
    }

    /** The web player page as the server gives it for the audioUrl header (none: no header). */
    private static String player(String audioUrl) throws Exception {
        // Requests the listening player URL directly over HTTP, outside the WebView, so the test
        // can read the page the server builds. The audioUrl request header is set only when a
        // value is given. The whole body is read as UTF-8, and the stream is closed by
        // try-with-resources.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(ApiUrls.listeningUrl).openConnection();
        if (audioUrl != null) {
            c.setRequestProperty("audioUrl", audioUrl);
        }
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Test
    public void listeningDetailPlaysAtThreeSpeedsAndListsItsWords() throws Exception {
        AppCompatActivity find = findTab();
        tapPage(find.findViewById(R.id.find_pager), "日语听力：听懂日常会话");
        ListeningArticleActivity listening = next(find, ListeningArticleActivity.class);
        View list = listening.findViewById(R.id.article_recycler);
        // Two listening articles are listed, and row 1 opens la2.
        await(() -> ((RecyclerArrayAdapter<?>) recycler(list).getAdapter()).getCount() == 2);
        tapRow(list, 1);
        ListeningArticleDetailActivity detail = next(listening, ListeningArticleDetailActivity.class);
        assertEquals("la2", detail.getIntent().getStringExtra("intent_data_article"));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The detail's opening dialog is confirmed through its positive button first. Only after
        // that does the content fill to five children.
        ViewGroup content = detail.findViewById(R.id.article_detail_layout_content);
        await(() -> content.getChildCount() == 5);
        assertEquals("准确率：90%", ((TextView) detail.findViewById(R.id.article_detail_txt_confidence)).getText().toString());
        assertEquals("单词总数：2", ((TextView) content.getChildAt(2).findViewById(R.id.item_article_detail_txt_word_num)).getText().toString());

        android.webkit.WebView web = detail.findViewById(R.id.article_detail_web);
        assertEquals(ApiUrls.listeningUrl, shadowOf(web).getLastLoadedUrl());
        // The web view loads the player URL with the audio address in an audioUrl header. It
        // starts at the normal speed, and each speed button reloads the player with its own path.
        assertEquals(FileUrls.baseUrl + "/listening/audio/la2/normal", shadowOf(web).getLastAdditionalHttpHeaders().get("audioUrl"));
        detail.findViewById(R.id.article_detail_btn_rate_slow).performClick();
        String slow = shadowOf(web).getLastAdditionalHttpHeaders().get("audioUrl");
        assertEquals(FileUrls.baseUrl + "/listening/audio/la2/slow", slow);
        // The served player page embeds the slow audio address as its src attribute, so the header
        // choice reaches the page.
        assertTrue(player(slow).contains("src=\"" + slow + "\""));
        detail.findViewById(R.id.article_detail_btn_rate_fast).performClick();
        assertEquals(FileUrls.baseUrl + "/listening/audio/la2/fast", shadowOf(web).getLastAdditionalHttpHeaders().get("audioUrl"));
        // a player page without its audio is titled 404: the player hides and asks to choose again
        String page = player(null);
        // Worked example: for a page holding <title>404</title>, indexOf("<title>") + 7 skips the
        // seven characters of the opening tag. The substring then stops before </title>, giving
        // 404, which is passed as if the web view had received that title.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, page.substring(page.indexOf("<title>") + 7, page.indexOf("</title>")));
        assertEquals(View.GONE, web.getVisibility());
        awaitToast("获取音频失败，请点击速度选择按钮重新加载～");

        com.alsania.base.account.common.MyUser user = WordTestSupport.loginUser();
        WordTestSupport.localVip(user);
        content.getChildAt(2).findViewById(R.id.item_article_detail_txt_more).performClick();
        ArticleWordListActivity words = next(detail, ArticleWordListActivity.class);
        // Type 1 is what the listening detail sends; a missing extra would read as the default 0.
        assertEquals(1, words.getIntent().getIntExtra("intent_key_article_type", 0));
        View wordList = words.findViewById(R.id.segment_result_list_segment);
        await(() -> ((RecyclerArrayAdapter<?>) recycler(wordList).getAdapter()).getCount() == 2);
        assertTrue(texts(row(wordList, 1)).contains("山"));
    }
}
