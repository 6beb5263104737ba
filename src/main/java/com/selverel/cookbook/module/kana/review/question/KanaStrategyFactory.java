/*
 * Builds lists of kana review items, each pairing a kana with a randomly drawn question strategy.
 * Items come from three sources: kana with recorded errors, a given list of entries with four
 * distinct question types each, or the study ranges in KanaRepository. The account's VIP flag
 * chooses the list an index is drawn for and the list it is then read from. Each builder shuffles
 * its result, except buildStudyReviews when shuffle is false.
 */
package com.selverel.cookbook.module.kana.review.question;

import android.content.Context;

import app.account.AccountHelper;
import com.selverel.cookbook.common.utils.EventLogger;
import com.selverel.cookbook.module.kana.data.KanaEntry;
import com.selverel.cookbook.module.kana.data.KanaRepository;
import com.selverel.cookbook.module.kana.review.KanaReviewItem;
import com.selverel.cookbook.module.kana.study.KanaStudyItem;
import com.selverel.cookbook.module.word.entity.Kana;
import com.selverel.cookbook.recite.data.KanaHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class KanaStrategyFactory {

    /**
     * The same instance is handed to every item that draws its index.
     */
    private static List<KanaQuestionStrategy> defaultStrategies = new ArrayList<>();

    /**
     * Used when AccountHelper.isVip is true. It is filled with the same twelve types, in the same
     * order, as the default list.
     */
    private static List<KanaQuestionStrategy> localizedStrategies;

    static {
        defaultStrategies.add(new SelectHiraganaListen());
        defaultStrategies.add(new SelectKatakanaListen());
        defaultStrategies.add(new SelectRomajiListen());
        defaultStrategies.add(new HiraganaPronunciationChoiceStrategy());
        defaultStrategies.add(new KatakanaPronunciationChoiceStrategy());
        defaultStrategies.add(new SelectPronunciationChoice());
        defaultStrategies.add(new KatakanaChoiceStrategy());
        defaultStrategies.add(new RomajiChoiceStrategy());
        defaultStrategies.add(new HiraganaChoiceStrategy());
        defaultStrategies.add(new KanaRomajiChoiceStrategy());
        defaultStrategies.add(new HiraganaSyllableChoiceStrategy());
        defaultStrategies.add(new SelectKatakanaChoice());

        localizedStrategies = new ArrayList<>();
        localizedStrategies.add(new SelectHiraganaListen());
        localizedStrategies.add(new SelectKatakanaListen());
        localizedStrategies.add(new SelectRomajiListen());
        localizedStrategies.add(new HiraganaPronunciationChoiceStrategy());
        localizedStrategies.add(new KatakanaPronunciationChoiceStrategy());
        localizedStrategies.add(new SelectPronunciationChoice());
        localizedStrategies.add(new KatakanaChoiceStrategy());
        localizedStrategies.add(new RomajiChoiceStrategy());
        localizedStrategies.add(new HiraganaChoiceStrategy());
        localizedStrategies.add(new KanaRomajiChoiceStrategy());
        localizedStrategies.add(new HiraganaSyllableChoiceStrategy());
        localizedStrategies.add(new SelectKatakanaChoice());
    }

    /**
     * 随机出题方式
     *
     * @return 题目类型
     */
    private static Integer randomStrategyIndex(boolean localized) {
        // Creates a new Random on each call. The result lies between 0 and size minus 1 of the
        // chosen list, which is 0 to 11 with the twelve strategies here.
        Random random = new Random();
        return random.nextInt(localized ? localizedStrategies.size() : defaultStrategies.size());
    }

    /**
     * 采集错题出复习题
     */
    public static List<KanaReviewItem> buildReviewList(Context context) {
        List<KanaReviewItem> kana = new ArrayList<>();
        boolean vip = AccountHelper.isVip(context);
        List<Kana> kanaList = KanaHelper.getAllKana();
        // The index i is the kana's position in getAllKana and is passed to columnGroup. Walking
        // backwards does not affect the result order, because the list is shuffled at the end.
        for (int i = kanaList.size() - 1; i >= 0; i--) {
            EventLogger.logEvent("KanaStrategyFactory", "i = " + i);
            Kana k = kanaList.get(i);
            // Only kana with a non-null error count above zero become items, so counts of null, 0
            // and 2 yield one item.
            if (k.getErrorTimes() == null || k.getErrorTimes() <= 0) continue;
            KanaReviewItem item = new KanaReviewItem();
            item.setKana(new KanaEntry(k.getHiragana(), k.getKatakana(), k.getRomaji()));
            item.setPosition(KanaRepository.columnGroup(i));
            List<KanaQuestionStrategy> strategies = vip ? localizedStrategies : defaultStrategies;
            // The same vip flag selects the list and bounds the index, which keeps the index in
            // range.
            item.setKanaType(strategies.get(randomStrategyIndex(vip)));
            kana.add(item);
        }
        Collections.shuffle(kana);
        return kana;
    }

    /**
     * 为每个假名生成四道不同题型的题目
     */
    public static List<KanaReviewItem> buildChoiceQuestions(Context context, List<KanaEntry> list, int position) {
        List<KanaReviewItem> kana = new ArrayList<>();
        boolean vip = AccountHelper.isVip(context);
        int count = list.size();
        for (int i = 0; i < count; i++) {
            // Four distinct indices per entry, so one kana never gets the same question type
            // twice; 5 entries yield 20 items.
            List<Integer> types = pickDistinctStrategies(vip, 4);
            for (int k = 0; k < 4; k++) {
                KanaReviewItem item = new KanaReviewItem();
                // All four items for an entry share the same KanaEntry instance.
                item.setKana(list.get(i));
                item.setPosition(position);
                // The flag is true for every item built here, while the other two builders never
                // set it.
                item.setFlag(true);
                List<KanaQuestionStrategy> strategies = vip ? localizedStrategies : defaultStrategies;
                item.setKanaType(strategies.get(types.get(k)));
                kana.add(item);
            }
        }
        Collections.shuffle(kana);
        return kana;
    }

    /**
     * 构造学习列表
     */
    public static List<KanaReviewItem> buildStudyReviews(Context context, boolean shuffle) {
        ArrayList<KanaReviewItem> result = new ArrayList<>();
        boolean vip = AccountHelper.isVip(context);

        List<KanaEntry> seion = KanaRepository.getInstance().getSeionListCompact();
        List<KanaEntry> dakuon = KanaRepository.getInstance().getDakuonList();
        List<KanaEntry> youon = KanaRepository.getInstance().getYouonList();
        List<KanaStudyItem> seionStudys = KanaRepository.getInstance().getSeionStudyItems();
        // Study items are appended in order: seion, then dakuon, then youon.
        seionStudys.addAll(KanaRepository.getInstance().getDakuonStudyItems());
        seionStudys.addAll(KanaRepository.getInstance().getYouonStudyItems());

        // Each item's type picks the entry list its range indexes into. Types other than 0, 1 and
        // 2 match no case and add nothing.
        for (KanaStudyItem item : seionStudys) {
            // 0: 清音, 1: 浊音, 2: 拗音
            switch (item.getType()) {
                case 0:
                    addStudyRange(result, vip, seion, item);
                    break;
                case 1:
                    addStudyRange(result, vip, dakuon, item);
                    break;
                case 2:
                    addStudyRange(result, vip, youon, item);
                    break;
            }
        }
        // Without a shuffle, the result follows study item order, then index order within each
        // range.
        if (shuffle) {
            Collections.shuffle(result);
        }
        return result;
    }

    /**
     * 随机选出不重复的题型下标
     */
    private static List<Integer> pickDistinctStrategies(boolean localized, int num) {
        // num must not exceed count, or the loop can never collect enough distinct values. The
        // only caller passes 4, against the twelve strategies here.
        int count = localized ? localizedStrategies.size() : defaultStrategies.size();
        Set<Integer> list = new HashSet<>();
        // The set absorbs duplicate draws, so the loop repeats until it holds num distinct values.
        while (list.size() < num) {
            list.add(new Random().nextInt(count));
        }
        // The order follows the HashSet's iteration, not the order of the draws. The caller
        // shuffles the final list anyway.
        return new ArrayList<>(list);
    }

    /**
     * 添加学习列表
     */
    private static void addStudyRange(List<KanaReviewItem> result, boolean vip, List<KanaEntry> list, KanaStudyItem item) {
        int start = item.getRange()[0];
        int end = item.getRange()[1];
        // The range is inclusive at both ends, so {0, 4} adds five items. Each index must lie
        // within the entry list.
        for (int idx = start; idx <= end; idx++) {
            KanaEntry seionKana = list.get(idx);
            KanaReviewItem reviewItem = new KanaReviewItem();
            reviewItem.setKana(seionKana);
            // The position comes from the study item's stage, not from the index.
            reviewItem.setPosition(item.getStage());
            List<KanaQuestionStrategy> strategies = vip ? localizedStrategies : defaultStrategies;
            reviewItem.setKanaType(strategies.get(randomStrategyIndex(vip)));
            result.add(reviewItem);
        }
    }
}
