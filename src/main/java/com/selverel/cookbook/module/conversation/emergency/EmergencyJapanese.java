package com.selverel.cookbook.module.conversation.emergency;

import app.BaseEntity;

/**
 * One emergency sentence from ApiUrls.emergency. kana and romaji are split by "-" into one group
 * per character of sentence; romaji may be missing and is then made from kana.
 */
public class EmergencyJapanese extends BaseEntity {
    private String sentenceId;
    private String sentence;
    private String kana;
    private String romaji;
    private String interpretation;

    public String getSentenceId() {
        return sentenceId;
    }

    public void setSentenceId(String sentenceId) {
        this.sentenceId = sentenceId;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public String getKana() {
        return kana;
    }

    public void setKana(String kana) {
        this.kana = kana;
    }

    public String getRomaji() {
        return romaji;
    }

    public void setRomaji(String romaji) {
        this.romaji = romaji;
    }

    public String getInterpretation() {
        return interpretation;
    }

    public void setInterpretation(String interpretation) {
        this.interpretation = interpretation;
    }
}
