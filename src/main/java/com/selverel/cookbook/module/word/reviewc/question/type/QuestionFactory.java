/*
 * Picks a random question type for a word from seven shared, stateless instances. pickQuestionType
 * starts from all seven and first drops the types the word cannot support. It then drops types
 * whose style switch is off and picks uniformly from what remains.
 */
package com.selverel.cookbook.module.word.reviewc.question.type;

import com.selverel.cookbook.common.utils.TextUtils2;
import com.selverel.cookbook.module.word.entity.Word;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class QuestionFactory {
    private static MeaningPickQuestion meaningPick = new MeaningPickQuestion();
    private static TypeInputQuestion typeInput = new TypeInputQuestion();
    private static MeaningFromKanaQuestion meaningFromKana = new MeaningFromKanaQuestion();
    private static InterpretationToKanaQuestion interpretationToKana = new InterpretationToKanaQuestion();
    private static WordToKanaQuestion wordToKana = new WordToKanaQuestion();
    private static KanaToWordQuestion kanaToWord = new KanaToWordQuestion();
    private static SpellQuestion spell = new SpellQuestion();

    public static QuestionType pickQuestionType(Word word, boolean[] questionStyles) {
        List<QuestionType> list = new ArrayList<>();
        list.add(meaningPick);
        list.add(meaningFromKana);
        list.add(interpretationToKana);
        list.add(typeInput);
        list.add(wordToKana);
        list.add(kanaToWord);
        list.add(spell);

        // When the original word equals its kana, a word-to-kana or kana-to-word question would
        // show the answer as its prompt, so both are removed.
        if (word.getOriWord().equals(word.getKana2())) {
            list.remove(wordToKana);
            list.remove(kanaToWord);

            if (!TextUtils2.isWritable(word.getOriWord())) {
                list.remove(typeInput);
            }
        } else {
            if (!TextUtils2.isWritable(word.getOriWord())) {
                list.remove(typeInput);
            }
        }

        removeShortKanaTypes(word, list);

        // Drop every question type whose style switch is off
        for (int i=0; i<questionStyles.length; i++) {
            if (!questionStyles[i]) {
                QuestionType qType = null;
                // Switch indices follow the style array's order, which differs from the list
                // order: index 3 is spell and index 4 is typeInput. Indices above 6 match no case
                // and remove nothing.
                switch (i) {
                    case 0:
                        qType = meaningPick;
                        break;
                    case 1:
                        qType = meaningFromKana;
                        break;
                    case 2:
                        qType = interpretationToKana;
                        break;
                    case 3:
                        qType = spell;
                        break;
                    case 4:
                        qType = typeInput;
                        break;
                    case 5:
                        qType = wordToKana;
                        break;
                    case 6:
                        qType = kanaToWord;
                        break;
                }

                if (qType != null) {
                    list.remove(qType);
                }
            }
        }

        int count = list.size();
        // nextInt throws IllegalArgumentException when count is zero. Only their switches remove
        // meaningPick, meaningFromKana and interpretationToKana, so this happens only when
        // switches 0, 1 and 2 are all off.
        QuestionType qType = list.get(new Random().nextInt(count));
        return qType;
    }

    private static void removeShortKanaTypes(Word word, List<QuestionType> list) {
        // A kana2 of one or two characters drops spell; a length of 3 or more keeps it.
        if (word.getKana2().length() < 3) {
            list.remove(spell);
        }
    }
}
