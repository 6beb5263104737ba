// Stands in for the cloud handwriting engine (the HCI HWR SDK) that the project's HwrEngine and
// HwrRecognizer wrap. A plain engine: it counts the strokes in the pen data and answers the kana
// and simple kanji that are written with that many strokes.
// Pen data: (x, y) short pairs; (-1, 0) ends a stroke, (-1, -1) ends the data.
package com.hwr.stub;

import android.content.Context;

public final class StrokeCountEngine {

    public static final int ERROR_NO_RESULT = 2;

    // Index n holds the characters written with n + 1 strokes.
    private static final String[] BY_STROKES = {
            "くしそつてのひへるろんノフヘレ一",
            "いうえこすちとぬねみめゆよらりれわアイカクコスセソトナニヌハヒマムメヤユラリルワン二人入八十七九力刀",
            "あおかけさせにはまむもやをウエオキケサシタチツテミモヨロヲ三口山川大小上下女子土工千夕",
            "きたなふほネホ日月木水火中手五六王犬天文円心",
            "目田白本生出四石立右左正玉",
            "耳字年早百虫糸名気先竹休",
            "車見男町村赤花足貝言",
            "林金雨青空学",
    };

    private StrokeCountEngine() {
    }

    public static int init(Context context) {
        return 0;
    }

    public static int countStrokes(short[] data) {
        int strokes = 0;
        boolean inStroke = false;
        for (int i = 0; i + 1 < data.length; i += 2) {
            if (data[i] == -1) {
                if (inStroke) {
                    strokes++;
                }
                inStroke = false;
                if (data[i + 1] == -1) {
                    break;
                }
            } else {
                inStroke = true;
            }
        }
        return inStroke ? strokes + 1 : strokes;
    }

    /**
     * Answers the candidates separated by ';', or "" when no character has that many strokes.
     */
    public static String recognize(String model, short[] data) {
        int strokes = data == null ? 0 : countStrokes(data);
        if (strokes < 1 || strokes > BY_STROKES.length) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : BY_STROKES[strokes - 1].toCharArray()) {
            sb.append(sb.length() == 0 ? "" : ";").append(c);
        }
        return sb.toString();
    }
}
