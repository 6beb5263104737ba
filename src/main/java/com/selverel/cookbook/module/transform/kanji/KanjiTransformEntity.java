/*
 * Holds one conversion result. The Gson annotations map the JSON keys input and output to src and
 * dst, and kana uses its own field name. After a reply, the fragment overwrites src with the text
 * the user submitted.
 */
package com.selverel.cookbook.module.transform.kanji;

import com.google.gson.annotations.SerializedName;

import app.BaseEntity;

/**
 * 汉字标音实体
 */

public class KanjiTransformEntity extends BaseEntity {

    // 原文
    @SerializedName("input")
    private String src;

    @SerializedName("output")
    private String dst;

    private String kana;

    public String getDst() {
        return dst;
    }

    public String getKana() {
        return kana;
    }

    public String getSrc() {
        return src;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }

    public void setKana(String kana) {
        this.kana = kana;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
