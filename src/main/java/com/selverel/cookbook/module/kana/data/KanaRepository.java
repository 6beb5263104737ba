/*
 * Loads kana tables from a bundled JSON asset once and turns them into study groupings and chart
 * item lists. One shared instance from getInstance holds four entry lists filled by load(Context),
 * and every getter, copy method and chart builder reads those lists, so load must have run first
 * or they see null. Study items pair a row title with kind, stage and an inclusive index range,
 * and findByKana maps a single kana or a row title to the matching item. The chart builders add a
 * header, column items and one item per entry, then insert row headers at computed positions so
 * each row header sits directly before its entries. The index arithmetic relies on fixed table
 * shapes: 51 seion entries in rows of five, 25 dakuon in rows of five, and 33 youon in groups of
 * three.
 */
package com.selverel.cookbook.module.kana.data;

import android.content.Context;

import com.selverel.cookbook.module.kana.chart.KanaChartItem;
import com.selverel.cookbook.module.kana.study.KanaStudyItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton; callers obtain it through getInstance and share the lists it holds.
 */
public class KanaRepository {
    private static KanaRepository instance;
    /**
     * Set at the end of load so that later calls to load return at once; the asset is read at most
     * once per instance.
     */
    private boolean loaded;
    /**
     * Full seion list from the "qing" array; the chart builder reads indices up to 50, so it needs
     * at least 51 entries.
     */
    private List<KanaEntry> seionList;
    /**
     * Entries from the "zhuo" array; the chart builders read it as five rows of five.
     */
    private List<KanaEntry> dakuonList;
    /**
     * Entries from the "ao" array; the builders read it as 11 groups of three, indices 0 to 32.
     */
    private List<KanaEntry> youonList;
    /**
     * Entries from the "lowercase" array; only exposed through getLowercaseList.
     */
    private List<KanaEntry> lowercaseList;

    /**
     * Maps an index to the same stage numbers that the study items use: below 46 gives 0, then
     * five-wide bands give 1, 2, 3, 1, 4 in the order of the が, ざ, だ, ば and ぱ rows, then 71–91
     * gives 5 (seven youon rows of three), 92–100 gives 6 (three rows) and anything from 101 up
     * gives 7. For example 63 falls in the 61–65 band and returns 1, the same stage as ば行.
     */
    public static int columnGroup(int listIndex) {
        if (listIndex < 46) return 0;
        if (listIndex < 51) return 1;
        if (listIndex < 56) return 2;
        if (listIndex < 61) return 3;
        // The second band that returns 1, so two separate index ranges share stage 1.
        if (listIndex < 66) return 1;
        if (listIndex < 71) return 4;
        if (listIndex < 92) return 5;
        if (listIndex < 101) return 6;
        return 7;
    }

    /**
     * Whole-row variant; position defaults to 0, which is what findByKana returns for a row title
     * rather than a single kana.
     */
    private KanaStudyItem createStudyItem(String name, int kind, int tag, int start, int end) {
        return createStudyItem(name, kind, tag, start, end, 0);
    }

    /**
     * Builds one study item; start and end are inclusive indices into the matching entry list (the
     * 拨音 item uses 45 to 45 for a single entry), and column is the kana's place within that row.
     */
    private KanaStudyItem createStudyItem(String name, int kind, int tag, int start, int end, int column) {
        KanaStudyItem item = new KanaStudyItem();
        item.setKana(name);
        item.setType(kind);
        item.setStage(tag);
        item.setRange(new int[]{start, end});
        item.setPosition(column);
        return item;
    }

    /**
     * Titles for the three youon columns: entries 35, 37 and 39 of the full seion list, the three
     * positions in that row of five that the compact list keeps once 36 and 38 are removed.
     */
    private String[] getBlockTitles() {
        return new String[]{
            seionList.get(35).getHiragana(),
            seionList.get(37).getHiragana(),
            seionList.get(39).getHiragana()
        };
    }

    /**
     * One title per youon group: the first entry of each group of three, indices 0, 3, …, 30, so
     * youonList needs at least 31 entries.
     */
    private String[] getRowTitles() {
        String[] titles = new String[11];
        for (int i = 0; i < 11; i++) {
            titles[i] = youonList.get(i * 3).getHiragana();
        }
        return titles;
    }

    /**
     * Private so getInstance is the only way to create an instance.
     */
    private KanaRepository() {

    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized KanaRepository getInstance() {
        if (instance == null) instance = new KanaRepository();
        return instance;
    }

    /**
     * Maps a single kana to its row's study item with the kana's column set, or a row title such
     * as "か行" to the same item with column 0. For example "ゆ" gives や行, range 35 to 37, column 1.
     * Ranges for kind 0 index the compact seion list, so や行 spans three entries and わ行 two.
     */
    public KanaStudyItem findByKana(String kana) {
        // Switching on a null String throws NullPointerException, so kana must not be null.
        switch (kana) {
            case "あ":
                return createStudyItem("あ行", 0, 0, 0, 4, 0);
            case "い":
                return createStudyItem("あ行", 0, 0, 0, 4, 1);
            case "う":
                return createStudyItem("あ行", 0, 0, 0, 4, 2);
            case "え":
                return createStudyItem("あ行", 0, 0, 0, 4, 3);
            case "お":
                return createStudyItem("あ行", 0, 0, 0, 4, 4);
            case "あ行":
                return createStudyItem("あ行", 0, 0, 0, 4);
            case "か":
                return createStudyItem("か行", 0, 0, 5, 9, 0);
            case "き":
                return createStudyItem("か行", 0, 0, 5, 9, 1);
            case "く":
                return createStudyItem("か行", 0, 0, 5, 9, 2);
            case "け":
                return createStudyItem("か行", 0, 0, 5, 9, 3);
            case "こ":
                return createStudyItem("か行", 0, 0, 5, 9, 4);
            case "か行":
                return createStudyItem("か行", 0, 0, 5, 9);
            case "さ":
                return createStudyItem("さ行", 0, 0, 10, 14, 0);
            case "し":
                return createStudyItem("さ行", 0, 0, 10, 14, 1);
            case "す":
                return createStudyItem("さ行", 0, 0, 10, 14, 2);
            case "せ":
                return createStudyItem("さ行", 0, 0, 10, 14, 3);
            case "そ":
                return createStudyItem("さ行", 0, 0, 10, 14, 4);
            case "さ行":
                return createStudyItem("さ行", 0, 0, 10, 14);
            case "た":
                return createStudyItem("た行", 0, 0, 15, 19, 0);
            case "ち":
                return createStudyItem("た行", 0, 0, 15, 19, 1);
            case "つ":
                return createStudyItem("た行", 0, 0, 15, 19, 2);
            case "て":
                return createStudyItem("た行", 0, 0, 15, 19, 3);
            case "と":
                return createStudyItem("た行", 0, 0, 15, 19, 4);
            case "た行":
                return createStudyItem("た行", 0, 0, 15, 19);
            case "な":
                return createStudyItem("な行", 0, 0, 20, 24, 0);
            case "に":
                return createStudyItem("な行", 0, 0, 20, 24, 1);
            case "ぬ":
                return createStudyItem("な行", 0, 0, 20, 24, 2);
            case "ね":
                return createStudyItem("な行", 0, 0, 20, 24, 3);
            case "の":
                return createStudyItem("な行", 0, 0, 20, 24, 4);
            case "な行":
                return createStudyItem("な行", 0, 0, 20, 24);
            case "は":
                return createStudyItem("は行", 0, 0, 25, 29, 0);
            case "ひ":
                return createStudyItem("は行", 0, 0, 25, 29, 1);
            case "ふ":
                return createStudyItem("は行", 0, 0, 25, 29, 2);
            case "へ":
                return createStudyItem("は行", 0, 0, 25, 29, 3);
            case "ほ":
                return createStudyItem("は行", 0, 0, 25, 29, 4);
            case "は行":
                return createStudyItem("は行", 0, 0, 25, 29);
            case "ま":
                return createStudyItem("ま行", 0, 0, 30, 34, 0);
            case "み":
                return createStudyItem("ま行", 0, 0, 30, 34, 1);
            case "む":
                return createStudyItem("ま行", 0, 0, 30, 34, 2);
            case "め":
                return createStudyItem("ま行", 0, 0, 30, 34, 3);
            case "も":
                return createStudyItem("ま行", 0, 0, 30, 34, 4);
            case "ま行":
                return createStudyItem("ま行", 0, 0, 30, 34);
            case "や":
                return createStudyItem("や行", 0, 0, 35, 37, 0);
            case "ゆ":
                return createStudyItem("や行", 0, 0, 35, 37, 1);
            case "よ":
                return createStudyItem("や行", 0, 0, 35, 37, 2);
            case "や行":
                return createStudyItem("や行", 0, 0, 35, 37);
            case "ら":
                return createStudyItem("ら行", 0, 0, 38, 42, 0);
            case "り":
                return createStudyItem("ら行", 0, 0, 38, 42, 1);
            case "る":
                return createStudyItem("ら行", 0, 0, 38, 42, 2);
            case "れ":
                return createStudyItem("ら行", 0, 0, 38, 42, 3);
            case "ろ":
                return createStudyItem("ら行", 0, 0, 38, 42, 4);
            case "ら行":
                return createStudyItem("ら行", 0, 0, 38, 42);
            case "わ":
                return createStudyItem("わ行", 0, 0, 43, 44, 0);
            case "を":
                return createStudyItem("わ行", 0, 0, 43, 44, 1);
            case "わ行":
                return createStudyItem("わ行", 0, 0, 43, 44);
            // Both the single kana and the row title map to the one-entry range 45 to 45, with no
            // column.
            case "ん":
            case "拨音":
                return createStudyItem("拨音", 0, 0, 45, 45);
            case "が":
                return createStudyItem("が行", 1, 1, 0, 4, 0);
            case "ぎ":
                return createStudyItem("が行", 1, 1, 0, 4, 1);
            case "ぐ":
                return createStudyItem("が行", 1, 1, 0, 4, 2);
            case "げ":
                return createStudyItem("が行", 1, 1, 0, 4, 3);
            case "ご":
                return createStudyItem("が行", 1, 1, 0, 4, 4);
            case "が行":
                return createStudyItem("が行", 1, 1, 0, 4);
            case "ざ":
                return createStudyItem("ざ行", 1, 2, 5, 9, 0);
            case "じ":
                return createStudyItem("ざ行", 1, 2, 5, 9, 1);
            case "ず":
                return createStudyItem("ざ行", 1, 2, 5, 9, 2);
            case "ぜ":
                return createStudyItem("ざ行", 1, 2, 5, 9, 3);
            case "ぞ":
                return createStudyItem("ざ行", 1, 2, 5, 9, 4);
            case "ざ行":
                return createStudyItem("ざ行", 1, 2, 5, 9);
            case "だ":
                return createStudyItem("だ行", 1, 3, 10, 14, 0);
            case "ぢ":
                return createStudyItem("だ行", 1, 3, 10, 14, 1);
            case "づ":
                return createStudyItem("だ行", 1, 3, 10, 14, 2);
            case "で":
                return createStudyItem("だ行", 1, 3, 10, 14, 3);
            case "ど":
                return createStudyItem("だ行", 1, 3, 10, 14, 4);
            case "だ行":
                return createStudyItem("だ行", 1, 3, 10, 14);
            case "ば":
                return createStudyItem("ば行", 1, 1, 15, 19, 0);
            case "び":
                return createStudyItem("ば行", 1, 1, 15, 19, 1);
            case "ぶ":
                return createStudyItem("ば行", 1, 1, 15, 19, 2);
            case "べ":
                return createStudyItem("ば行", 1, 1, 15, 19, 3);
            case "ぼ":
                return createStudyItem("ば行", 1, 1, 15, 19, 4);
            case "ば行":
                return createStudyItem("ば行", 1, 1, 15, 19);
            case "ぱ":
                return createStudyItem("ぱ行", 1, 4, 20, 24, 0);
            case "ぴ":
                return createStudyItem("ぱ行", 1, 4, 20, 24, 1);
            case "ぷ":
                return createStudyItem("ぱ行", 1, 4, 20, 24, 2);
            case "ぺ":
                return createStudyItem("ぱ行", 1, 4, 20, 24, 3);
            case "ぽ":
                return createStudyItem("ぱ行", 1, 4, 20, 24, 4);
            case "ぱ行":
                return createStudyItem("ぱ行", 1, 4, 20, 24);
            case "きゃ":
                return createStudyItem("きゃ行", 2, 5, 0, 2, 0);
            case "きゅ":
                return createStudyItem("きゃ行", 2, 5, 0, 2, 1);
            case "きょ":
                return createStudyItem("きゃ行", 2, 5, 0, 2, 2);
            case "きゃ行":
                return createStudyItem("きゃ行", 2, 5, 0, 2);
            case "しゃ":
                return createStudyItem("しゃ行", 2, 5, 3, 5, 0);
            case "しゅ":
                return createStudyItem("しゃ行", 2, 5, 3, 5, 1);
            case "しょ":
                return createStudyItem("しゃ行", 2, 5, 3, 5, 2);
            case "しゃ行":
                return createStudyItem("しゃ行", 2, 5, 3, 5);
            case "ちゃ":
                return createStudyItem("ちゃ行", 2, 5, 6, 8, 0);
            case "ちゅ":
                return createStudyItem("ちゃ行", 2, 5, 6, 8, 1);
            case "ちょ":
                return createStudyItem("ちゃ行", 2, 5, 6, 8, 2);
            case "ちゃ行":
                return createStudyItem("ちゃ行", 2, 5, 6, 8);
            case "にゃ":
                return createStudyItem("にゃ行", 2, 5, 9, 11, 0);
            case "にゅ":
                return createStudyItem("にゃ行", 2, 5, 9, 11, 1);
            case "にょ":
                return createStudyItem("にゃ行", 2, 5, 9, 11, 2);
            case "にゃ行":
                return createStudyItem("にゃ行", 2, 5, 9, 11);
            case "ひゃ":
                return createStudyItem("ひゃ行", 2, 5, 12, 14, 0);
            case "ひゅ":
                return createStudyItem("ひゃ行", 2, 5, 12, 14, 1);
            case "ひょ":
                return createStudyItem("ひゃ行", 2, 5, 12, 14, 2);
            case "ひゃ行":
                return createStudyItem("ひゃ行", 2, 5, 12, 14);
            case "みゃ":
                return createStudyItem("みゃ行", 2, 5, 15, 17, 0);
            case "みゅ":
                return createStudyItem("みゃ行", 2, 5, 15, 17, 1);
            case "みょ":
                return createStudyItem("みゃ行", 2, 5, 15, 17, 2);
            case "みゃ行":
                return createStudyItem("みゃ行", 2, 5, 15, 17);
            case "りゃ":
                return createStudyItem("りゃ行", 2, 5, 18, 20, 0);
            case "りゅ":
                return createStudyItem("りゃ行", 2, 5, 18, 20, 1);
            case "りょ":
                return createStudyItem("りゃ行", 2, 5, 18, 20, 2);
            case "りゃ行":
                return createStudyItem("りゃ行", 2, 5, 18, 20);
            case "ぎゃ":
                return createStudyItem("ぎゃ行", 2, 6, 21, 23, 0);
            case "ぎゅ":
                return createStudyItem("ぎゃ行", 2, 6, 21, 23, 1);
            case "ぎょ":
                return createStudyItem("ぎゃ行", 2, 6, 21, 23, 2);
            case "ぎゃ行":
                return createStudyItem("ぎゃ行", 2, 6, 21, 23);
            case "じゃ":
                return createStudyItem("じゃ行", 2, 6, 24, 26, 0);
            case "じゅ":
                return createStudyItem("じゃ行", 2, 6, 24, 26, 1);
            case "じょ":
                return createStudyItem("じゃ行", 2, 6, 24, 26, 2);
            case "じゃ行":
                return createStudyItem("じゃ行", 2, 6, 24, 26);
            case "びゃ":
                return createStudyItem("びゃ行", 2, 6, 27, 29, 0);
            case "びゅ":
                return createStudyItem("びゃ行", 2, 6, 27, 29, 1);
            case "びょ":
                return createStudyItem("びゃ行", 2, 6, 27, 29, 2);
            case "びゃ行":
                return createStudyItem("びゃ行", 2, 6, 27, 29);
            case "ぴゃ":
                return createStudyItem("ぴゃ行", 2, 7, 30, 32, 0);
            case "ぴゅ":
                return createStudyItem("ぴゃ行", 2, 7, 30, 32, 1);
            case "ぴょ":
                return createStudyItem("ぴゃ行", 2, 7, 30, 32, 2);
            case "ぴゃ行":
                return createStudyItem("ぴゃ行", 2, 7, 30, 32);
            // Any unmatched text, including the empty string, falls back to the whole あ行 item.
            default:
                return createStudyItem("あ行", 0, 0, 0, 4);
        }
    }

    /**
     * Returns a new list each call, with the same values as the youon row-title cases of
     * findByKana; the stages split the 11 groups 7, 3 and 1, the same grouping columnGroup uses.
     */
    public List<KanaStudyItem> getYouonStudyItems() {
        List<KanaStudyItem> list = new ArrayList<>();
        list.add(createStudyItem("きゃ行", 2, 5, 0, 2));
        list.add(createStudyItem("しゃ行", 2, 5, 3, 5));
        list.add(createStudyItem("ちゃ行", 2, 5, 6, 8));
        list.add(createStudyItem("にゃ行", 2, 5, 9, 11));
        list.add(createStudyItem("ひゃ行", 2, 5, 12, 14));
        list.add(createStudyItem("みゃ行", 2, 5, 15, 17));
        list.add(createStudyItem("りゃ行", 2, 5, 18, 20));
        list.add(createStudyItem("ぎゃ行", 2, 6, 21, 23));
        list.add(createStudyItem("じゃ行", 2, 6, 24, 26));
        list.add(createStudyItem("びゃ行", 2, 6, 27, 29));
        list.add(createStudyItem("ぴゃ行", 2, 7, 30, 32));
        return list;
    }

    /**
     * Reads kana.json from the app assets and fills the four lists in order; an IOException or
     * JSONException is printed, and lists after the failing one are not filled.
     */
    public void load(Context context) {
        if (loaded) return;
        InputStream is = null;
        try {
            is = context.getAssets().open("kana.json");
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;
            StringBuilder sb = new StringBuilder();
            // Lines are joined with no separator; JSON needs no line breaks, so parsing is
            // unaffected.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            String s = sb.toString();
            // Each braced block below scopes its own array and length so the same names can be
            // reused; every element must have "ping", "pian" and "luoma" strings, or getString
            // throws JSONException.
            JSONObject obj = new JSONObject(s);
            {
                // Each list is assigned a new ArrayList before parsing, so a list is non-null even
                // if parsing stops partway through its array.
                seionList = new ArrayList<>();
                JSONArray array = obj.getJSONArray("qing");
                final int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject obj2 = array.getJSONObject(i);
                    String ping = obj2.getString("ping");
                    String pian = obj2.getString("pian");
                    String romaji = obj2.getString("luoma");
                    KanaEntry entry = new KanaEntry(ping, pian, romaji);
                    seionList.add(entry);
                }
            }

            {
                dakuonList = new ArrayList<>();
                JSONArray array = obj.getJSONArray("zhuo");
                final int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject obj2 = array.getJSONObject(i);
                    String ping = obj2.getString("ping");
                    String pian = obj2.getString("pian");
                    String romaji = obj2.getString("luoma");

                    KanaEntry entry = new KanaEntry(ping, pian, romaji);
                    dakuonList.add(entry);
                }
            }
            {
                youonList = new ArrayList<>();
                JSONArray array = obj.getJSONArray("ao");
                final int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject obj2 = array.getJSONObject(i);
                    String ping = obj2.getString("ping");
                    String pian = obj2.getString("pian");
                    String romaji = obj2.getString("luoma");
                    KanaEntry entry = new KanaEntry(ping, pian, romaji);
                    youonList.add(entry);
                }
            }
            {
                lowercaseList = new ArrayList<>();
                JSONArray array = obj.getJSONArray("lowercase");
                final int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject obj2 = array.getJSONObject(i);
                    String ping = obj2.getString("ping");
                    String pian = obj2.getString("pian");
                    String romaji = obj2.getString("luoma");
                    KanaEntry entry = new KanaEntry(ping, pian, romaji);
                    lowercaseList.add(entry);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally so it is released whether parsing succeeded or
            // threw.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        loaded = true;
    }

    /**
     * Returns a new list holding the same entry objects, so adding or removing entries does not
     * touch youonList, but changes to an entry are shared.
     */
    public List<KanaEntry> copyYouonList() {
        List<KanaEntry> list = new ArrayList<>();
        list.addAll(youonList);
        return list;
    }

    /**
     * Returns the stored list itself; changes by the caller change what every later chart and copy
     * sees.
     */
    public List<KanaEntry> getYouonList() {
        return youonList;
    }

    /**
     * Builds the youon chart: a kind 0 item with every romaji, three column items, then one kind 2
     * item per entry, then 11 row items inserted among the entries. The result has 1 + 3 + 33 + 11
     * = 48 items.
     */
    public List<KanaChartItem> buildYouonChart() {
        List<KanaChartItem> list = new ArrayList<>();
        int youOnLength = youonList.size();
        String[] allRows = new String[youOnLength];
        for (int i = 0; i < youOnLength; i++) {
            allRows[i] = youonList.get(i).getRomaji();
        }
        // First item holds all romaji in list order and carries no entry.
        list.add(new KanaChartItem(0, "", allRows, null));
        String[] blocksText = getBlockTitles();
        // Column i takes entries i, i + 3, …, i + 30, that is the i-th member of each of the 11
        // groups.
        for (int i = 0; i < 3; i++) {
            String[] row = new String[11];
            for (int j = 0; j < 11; j++) {
                row[j] = youonList.get(j * 3 + i).getRomaji();
            }
            list.add(new KanaChartItem(1, blocksText[i] + "段", row, null));
        }
        // At this point items 0 to 3 are the header and column items, so entries start at index 4.
        for (int i = 0; i < youOnLength; i++) {
            list.add(new KanaChartItem(2, "", null, youonList.get(i)));
        }
        // Each row item is inserted directly before its group: all earlier inserts already shifted
        // the list, so every group of four starts at (i + 1) * 4.
        String[] rowsText = getRowTitles();
        for (int i = 0; i < 11; i++) {
            String[] row = new String[3];
            for (int j = 0; j < 3; j++) {
                row[j] = youonList.get(i * 3 + j).getRomaji();
            }
            // Worked case: i = 0 inserts at 4, before entry 0; i = 1 inserts at 8, after the first
            // row item and entries 0 to 2; i = 10 inserts at 44, with entries 30 to 32 at 45 to
            // 47.
            int pos = (i + 1) * 4;
            list.add(pos, new KanaChartItem(1, rowsText[i] + "行", row, null));
        }
        return list;
    }

    /**
     * Copies the full seion list and drops the five gap positions 36, 38, 46, 47 and 48; a
     * 51-entry list becomes 46, matching study ranges 0 to 45 and the 46 boundary in columnGroup.
     */
    public List<KanaEntry> getSeionListCompact() {
        List<KanaEntry> list = new ArrayList<>();
        list.addAll(seionList);
        // Indices are removed from highest to lowest so each removal leaves the lower indices
        // still pointing at their original entries; removing 36 first would move entry 38 to 37.
        list.remove(48);
        list.remove(47);
        list.remove(46);
        list.remove(38);
        list.remove(36);
        return list;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<KanaEntry> getLowercaseList() {
        return lowercaseList;
    }

    /**
     * Returns a new list each call; the ranges index the compact seion list and match the
     * row-title cases of findByKana.
     */
    public List<KanaStudyItem> getSeionStudyItems() {
        List<KanaStudyItem> list = new ArrayList<>();
        list.add(createStudyItem("あ行", 0, 0, 0, 4));
        list.add(createStudyItem("か行", 0, 0, 5, 9));
        list.add(createStudyItem("さ行", 0, 0, 10, 14));
        list.add(createStudyItem("た行", 0, 0, 15, 19));
        list.add(createStudyItem("な行", 0, 0, 20, 24));
        list.add(createStudyItem("は行", 0, 0, 25, 29));
        list.add(createStudyItem("ま行", 0, 0, 30, 34));
        list.add(createStudyItem("や行", 0, 0, 35, 37));
        list.add(createStudyItem("ら行", 0, 0, 38, 42));
        list.add(createStudyItem("わ行", 0, 0, 43, 44));
        list.add(createStudyItem("拨音", 0, 0, 45, 45));
        return list;
    }

    /**
     * New list sharing the same entry objects; removals on it, as buildSeionChart does, leave
     * seionList unchanged.
     */
    public List<KanaEntry> copySeionList() {
        List<KanaEntry> list = new ArrayList<>();
        list.addAll(seionList);
        return list;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<KanaEntry> getSeionList() {
        return seionList;
    }

    /**
     * Builds the seion chart: a kind 0 item with the compact romaji, five column items, one kind 2
     * item per full-list entry, ten row items inserted before their entries, and a 拨音 row item.
     * With 51 entries that gives 1 + 5 + 51 + 10 + 1 = 68 items, and the five gap entries are then
     * disabled.
     */
    public List<KanaChartItem> buildSeionChart() {
        List<KanaChartItem> list = new ArrayList<>();
        int seionLength = seionList.size();
        // Same removals as getSeionListCompact, highest index first, so the header item lists 46
        // romaji.
        List<KanaEntry> tmpList = copySeionList();
        tmpList.remove(48);
        tmpList.remove(47);
        tmpList.remove(46);
        tmpList.remove(38);
        tmpList.remove(36);
        int rows = tmpList.size();
        String[] elements = new String[rows];
        for (int i = 0; i < rows; i++) {
            elements[i] = tmpList.get(i).getRomaji();
        }
        list.add(new KanaChartItem(0, "", elements, null));
        // The first column takes the first entry of each row, indices 0, 5, …, 50, which is 11
        // values including the final entry.
        String[] blocksText = new String[11];
        for (int i = 0; i < 11; i++) {
            blocksText[i] = seionList.get(i * 5).getRomaji();
        }

        list.add(new KanaChartItem(1, seionList.get(0).getHiragana() + "段", blocksText, null));
        // Columns 1 to 4 take entry j * 5 + i from the first ten rows, then drop the gap
        // positions: row 7 holds entries 35 to 39 and row 9 holds 45 to 49.
        for (int i = 1; i < 5; i++) {
            String[] row = new String[10];
            for (int j = 0; j < 10; j++) {
                row[j] = seionList.get(j * 5 + i).getRomaji();
            }
            // Column 1 drops rows 9 and 7 (entries 46 and 36), column 2 drops only row 9 (entry
            // 47), column 3 drops rows 9 and 7 (entries 48 and 38); column 4 keeps all ten.
            // Removing index 9 before 7 keeps index 7 pointing at row 7.
            if (i == 1 || i == 2 || i == 3) {
                List<String> row2 = Arrays.asList(row);
                ArrayList<String> rowList = new ArrayList<>();
                rowList.addAll(row2);
                rowList.remove(9);
                if (i != 2) {
                    rowList.remove(7);
                }
                // The kept 8 or 9 values are copied into an 11-slot array, so the slots after them
                // stay null.
                row = new String[11];
                int length = rowList.size();
                for (int k = 0; k < length; k++) {
                    row[k] = rowList.get(k);
                }
            }
            list.add(new KanaChartItem(1, seionList.get(i).getHiragana() + "段", row, null));
        }

        // Items 0 to 5 are the header and column items, so the 51 entries start at index 6.
        for (int i = 0; i < seionLength; i++) {
            list.add(new KanaChartItem(2, "", null, seionList.get(i)));
        }

        // Row i lists entries i * 5 to i * 5 + 4; rows 7 and 9 drop their gap positions so only
        // the kept kana remain.
        for (int i = 0; i < 10; i++) {
            String[] row = new String[5];
            for (int j = 0; j < 5; j++) {
                row[j] = seionList.get(i * 5 + j).getRomaji();
            }
            // Row 7 removes positions 3 then 1, keeping entries 35, 37, 39; row 9 removes 3, 2
            // then 1, keeping 45 and 49. Removing from the back keeps each earlier position valid,
            // and the kept values fill the front of a new five-slot array.
            if (i == 7 || i == 9) {
                List<String> row2 = Arrays.asList(row);
                ArrayList<String> rowList = new ArrayList<>();
                rowList.addAll(row2);
                rowList.remove(3);
                if (i == 9) {
                    rowList.remove(2);
                }
                rowList.remove(1);

                row = new String[5];
                int length = rowList.size();
                for (int k = 0; k < length; k++) {
                    row[k] = rowList.get(k);
                }
            }
            // Each insert lands before the row's first entry because every earlier insert shifted
            // the list by one: i = 0 goes to 6, i = 7 to 48 with entries 35 to 39 at 49 to 53, and
            // i = 9 to 60 with entries 45 to 49 at 61 to 65.
            list.add((i + 1) * 6, new KanaChartItem(1, seionList.get(i * 5).getHiragana() + "行", row, null));
        }

        // 加入拨音
        String[] row = new String[]{seionList.get(50).getRomaji()};
        // After the ten row inserts, entry 50 sits at 66, so this row item goes directly before
        // it.
        list.add(66, new KanaChartItem(1, "拨音", row, null));
        // Disables the items at 50 and 52 (entries 36 and 38 in row 7) and at 62, 63, 64 (entries
        // 46, 47, 48 in row 9), the same gap positions removed from the compact list; these
        // positions hold only for the 68-item layout traced above.
        list.get(50).setEnabled(false);
        list.get(52).setEnabled(false);
        list.get(62).setEnabled(false);
        list.get(63).setEnabled(false);
        list.get(64).setEnabled(false);

        return list;
    }

    /**
     * Returns a new list each call; the stages match the ranges that columnGroup maps to 1, 2, 3,
     * 1 and 4.
     */
    public List<KanaStudyItem> getDakuonStudyItems() {
        List<KanaStudyItem> list = new ArrayList<>();
        list.add(createStudyItem("が行", 1, 1, 0, 4));
        list.add(createStudyItem("ざ行", 1, 2, 5, 9));
        list.add(createStudyItem("だ行", 1, 3, 10, 14));
        list.add(createStudyItem("ば行", 1, 1, 15, 19));
        list.add(createStudyItem("ぱ行", 1, 4, 20, 24));
        return list;
    }

    /**
     * New list sharing the same entry objects.
     */
    public List<KanaEntry> copyDakuonList() {
        List<KanaEntry> list = new ArrayList<>();
        list.addAll(dakuonList);
        return list;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<KanaEntry> getDakuonList() {
        return dakuonList;
    }

    /**
     * Builds the dakuon chart in the same shape as the seion one with no gaps: header, five column
     * items, 25 entry items, then five row items inserted before their rows, 36 items in all. It
     * also reads seionList for the column titles, so both lists must be loaded.
     */
    public List<KanaChartItem> buildDakuonChart() {
        List<KanaChartItem> list = new ArrayList<>();
        int dakuonLength = dakuonList.size();
        String[] elements = new String[dakuonLength];
        for (int i = 0; i < dakuonLength; i++) {
            elements[i] = dakuonList.get(i).getRomaji();
        }
        list.add(new KanaChartItem(0, "", elements, null));
        // Column i takes entries i, i + 5, …, i + 20 from the five rows.
        for (int i = 0; i < 5; i++) {
            String[] row = new String[5];
            for (int j = 0; j < 5; j++) {
                row[j] = dakuonList.get(j * 5 + i).getRomaji();
            }
            // Column titles reuse the first five seion hiragana, the same titles the seion chart
            // gives its columns.
            list.add(new KanaChartItem(1, seionList.get(i).getHiragana() + "段", row, null));
        }

        for (int i = 0; i < dakuonLength; i++) {
            list.add(new KanaChartItem(2, "", null, dakuonList.get(i)));
        }
        for (int i = 0; i < 5; i++) {
            String[] row = new String[5];
            for (int j = 0; j < 5; j++) {
                row[j] = dakuonList.get(i * 5 + j).getRomaji();
            }
            // One header item plus five column items come first, so each row item plus its five
            // entries fills a block of six: i = 0 inserts at 6, i = 4 at 30 with entries 20 to 24
            // at 31 to 35.
            int pos = (i + 1) * 6;
            list.add(pos, new KanaChartItem(1, dakuonList.get(i * 5).getHiragana() + "行", row, null));
        }

        return list;
    }

}
