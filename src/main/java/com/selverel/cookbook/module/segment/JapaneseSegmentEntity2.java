/*
 * Holds one segmentation result and serves two roles: it is the Gson model for the service reply,
 * and it is an entry in the fragment's history list. After a request, the fragment fills src,
 * segment, mode and the token list itself. In that entity, segment is the tokens' surface forms
 * joined with a pipe. Together, src and mode are the key the fragment uses to find a repeated text
 * in the history.
 */
package com.selverel.cookbook.module.segment;

import com.google.gson.annotations.SerializedName;

import app.BaseEntity;

import java.util.List;

public class JapaneseSegmentEntity2 extends BaseEntity {

    /**
     * Filled by the fragment from the token surfaces; for example, surfaces 私 and は become "私|は".
     */
    private String segment;
    /**
     * Granularity sent with the request: 0 is shown as small and 1 as medium, and any other value
     * is shown as large (the picker sends 2 for large).
     */
    private int mode;
    /**
     * Gson maps the JSON key input to src and the key tokens to tokenEntityList.
     */
    @SerializedName("input")
    private String src;
    @SerializedName("tokens")
    private List<TokenEntity> tokenEntityList;

    public int getMode()
    {
        return mode;
    }

    public String getSegment()
    {
        return segment;
    }

    public String getSrc()
    {
        return src;
    }

    public List<TokenEntity> getTokenEntityList()
    {
        return tokenEntityList;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public void setSegment(String segment)
    {
        this.segment = segment;
    }

    public void setSrc(String src)
    {
        this.src = src;
    }

    public void setTokenEntityList(List<TokenEntity> tokenEntityList)
    {
        this.tokenEntityList = tokenEntityList;
    }

    /**
     * One token of the segmentation. Gson binds its fields under their own names, since none
     * carries a serialized name. The fragment reads only surface itself; the whole entity, tokens
     * included, is handed on to the result screen.
     */
    public static class TokenEntity extends BaseEntity
    {
        private String dict;
        private boolean mark;
        private String normal;
        private boolean ood;
        private boolean oov;
        private String pos;
        private String reading;
        private String romaji;
        private boolean selected;
        private String surface;
        private String wordId;

        public String getDict()
        {
            return this.dict;
        }

        public String getNormal()
        {
            return this.normal;
        }

        public String getPos()
        {
            return this.pos;
        }

        public String getReading()
        {
            return this.reading;
        }

        public String getRomaji()
        {
            return this.romaji;
        }

        public String getSurface()
        {
            return this.surface;
        }

        public String getWordId()
        {
            return this.wordId;
        }

        public boolean isMark()
        {
            return this.mark;
        }

        public boolean isOod()
        {
            return this.ood;
        }

        public boolean isOov()
        {
            return this.oov;
        }

        public boolean isSelected()
        {
            return this.selected;
        }

        public void setDict(String dict)
        {
            this.dict = dict;
        }

        public void setMark(boolean mark)
        {
            this.mark = mark;
        }

        public void setNormal(String normal)
        {
            this.normal = normal;
        }

        public void setOod(boolean ood)
        {
            this.ood = ood;
        }

        public void setOov(boolean oov)
        {
            this.oov = oov;
        }

        public void setPos(String pos)
        {
            this.pos = pos;
        }

        public void setReading(String reading)
        {
            this.reading = reading;
        }

        public void setRomaji(String romaji)
        {
            this.romaji = romaji;
        }

        public void setSelected(boolean selected)
        {
            this.selected = selected;
        }

        public void setSurface(String surface)
        {
            this.surface = surface;
        }

        public void setWordId(String wordId)
        {
            this.wordId = wordId;
        }
    }
}
