package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Text tools over a small dictionary (textDict.json: surface, reading, romaji, part of speech, Chinese and
 * English glosses, an optional word id; `mode` 1 or 2 = an entry only kept at medium or large granularity).
 * A plain longest match, not a morphological analyser: sentence tokens (segment), kanji to kana
 * (sentenceTransform, and the fixed transform host that the translate and lyrics screens call,
 * `/v1/japanese/kanji/transform`, answered bare), and translation between Chinese/English and Japanese.
 */
class TextApi {

    static void register() {
        Server.on("/v1/jpword/sentence/token/v2", r -> {
            me(r);
            int mode = r.param("mode") == null ? 2 : Integer.parseInt(r.param("mode"));
            JsonArray list = new JsonArray();
            for (JsonObject t : tokens(text(r), mode)) {
                list.add(token(t));
            }
            return list;
        });
        Server.on("/v1/jpword/sentence/transform", r -> {
            me(r);
            return transform(text(r), "\n-");
        });
        Server.on("/v1/japanese/kanji/transform", r ->
                new Server.Raw(Server.GSON.toJson(transform(text(r, "input"), "-\n-")).getBytes(StandardCharsets.UTF_8),
                        "application/json; charset=utf-8"));
        Server.on("/v1/english/translate", r -> {
            if (r.header("Authorization") != null) {
                r.user();
            }
            String from = r.param("from"), to = r.param("to");
            String text = text(r);
            if ("auto".equals(from)) {
                from = japanese(text) ? "jp" : "zh";
            }
            if ("jp".equals(from) == "jp".equals(to)) {
                throw new Server.Fail(1, "暂不支持该语言~");
            }
            JsonObject result = new JsonObject();
            result.addProperty("from", from);
            result.addProperty("to", to);
            result.addProperty("result", "jp".equals(from) ? fromJapanese(text, "en".equals(to) ? "en" : "zh")
                    : toJapanese(text, "en".equals(from) ? "en" : "zh"));
            return result;
        });
    }

    private static void me(Server.Request r) {
        JsonObject u = r.user();
        if (r.rest.size() != 1 || !r.rest.get(0).equals(u.get("objectId").getAsString())) {
            throw new Server.Fail(403, "无权操作该账号");
        }
    }

    private static String text(Server.Request r) {
        return text(r, "text");
    }

    private static String text(Server.Request r, String name) {
        String text = r.param(name);
        if (text == null || text.trim().isEmpty()) {
            throw new Server.Fail(1, "请输入文本~");
        }
        return text;
    }

    /** Longest match of the dictionary's entries kept at this granularity; other text in runs of one script. */
    static List<JsonObject> tokens(String text, int mode) {
        List<JsonObject> out = new ArrayList<>();
        int i = 0;
        while (i < text.length()) {
            JsonObject best = null;
            for (JsonElement e : Server.table("textDict")) {
                JsonObject d = e.getAsJsonObject();
                String s = d.get("surface").getAsString();
                if ((!d.has("mode") || d.get("mode").getAsInt() <= mode) && text.startsWith(s, i)
                        && (best == null || s.length() > best.get("surface").getAsString().length())) {
                    best = d;
                }
            }
            if (best == null) {
                int end = i + 1;
                while (end < text.length() && script(text.charAt(end)) == script(text.charAt(i)) && !known(text, end)) {
                    end++;
                }
                best = new JsonObject();
                best.addProperty("surface", text.substring(i, end));
            }
            out.add(best);
            i += best.get("surface").getAsString().length();
        }
        return out;
    }

    private static boolean known(String text, int at) {
        for (JsonElement e : Server.table("textDict")) {
            if (text.startsWith(e.getAsJsonObject().get("surface").getAsString(), at)) {
                return true;
            }
        }
        return false;
    }

    /** 0 hiragana, 1 katakana, 2 kanji, 3 space or line break, 4 other. */
    private static int script(char c) {
        return c >= 0x3040 && c <= 0x309f ? 0 : c >= 0x30a0 && c <= 0x30ff ? 1
                : c >= 0x4e00 && c <= 0x9fff ? 2 : Character.isWhitespace(c) ? 3 : 4;
    }

    private static JsonObject token(JsonObject d) {
        boolean ood = !d.has("reading");
        String surface = d.get("surface").getAsString();
        JsonObject t = new JsonObject();
        t.addProperty("surface", surface);
        t.addProperty("pos", ood ? "未知語" : d.get("pos").getAsString());
        t.addProperty("reading", ood ? surface : d.get("reading").getAsString());
        t.addProperty("romaji", ood ? "" : d.get("romaji").getAsString());
        t.addProperty("normal", surface);
        t.addProperty("wordId", d.has("wordId") ? d.get("wordId").getAsString() : "");
        t.addProperty("ood", ood);
        t.addProperty("mark", d.has("mark") && d.get("mark").getAsBoolean());
        return t;
    }

    /**
     * {input, output, kana}: the tokens and their readings joined by "-", the lines by lineBreak: "\n-"
     * for the kanji tool, which prints them; "-\n-" (a group of its own) for the kana views of the
     * lyrics and translate screens, which draw nothing of a group holding a break.
     */
    static JsonObject transform(String text, String lineBreak) {
        List<String> outLines = new ArrayList<>(), kanaLines = new ArrayList<>();
        for (String line : text.split("\n")) {
            List<String> out = new ArrayList<>(), kana = new ArrayList<>();
            for (JsonObject t : tokens(line, 2)) {
                out.add(t.get("surface").getAsString());
                kana.add(t.has("reading") ? t.get("reading").getAsString() : t.get("surface").getAsString());
            }
            outLines.add(String.join("-", out));
            kanaLines.add(String.join("-", kana));
        }
        JsonObject result = new JsonObject();
        result.addProperty("input", text);
        result.addProperty("output", String.join(lineBreak, outLines));
        result.addProperty("kana", String.join(lineBreak, kanaLines));
        return result;
    }

    private static boolean japanese(String text) {
        for (char c : text.toCharArray()) {
            if (script(c) < 2) {
                return true;
            }
        }
        return false;
    }

    /** Each known word by its gloss (grammar words without one dropped), unknown text as it is. */
    private static String fromJapanese(String text, String lang) {
        StringBuilder out = new StringBuilder();
        for (JsonObject t : tokens(text, 2)) {
            String gloss = t.has("reading") ? t.get(lang).getAsString() : t.get("surface").getAsString();
            if (!gloss.isEmpty() && "en".equals(lang) && out.length() > 0 && !gloss.matches("[,.]")) {
                out.append(' ');
            }
            out.append(gloss);
        }
        return out.toString().trim();
    }

    /** Longest match over the glosses; each match becomes its Japanese word, other text stays. */
    private static String toJapanese(String text, String lang) {
        StringBuilder out = new StringBuilder();
        String rest = "en".equals(lang) ? text.toLowerCase() : text;
        int i = 0;
        while (i < rest.length()) {
            JsonObject best = null;
            for (JsonElement e : Server.table("textDict")) {
                String g = e.getAsJsonObject().get(lang).getAsString().toLowerCase();
                if (!g.isEmpty() && rest.startsWith(g, i)
                        && (best == null || g.length() > best.get(lang).getAsString().length())) {
                    best = e.getAsJsonObject();
                }
            }
            if (best == null) {
                if (!("en".equals(lang) && rest.charAt(i) == ' ')) {
                    out.append(text.charAt(i));
                }
                i++;
            } else {
                out.append(best.get("surface").getAsString());
                i += best.get(lang).getAsString().length();
            }
        }
        return out.toString();
    }
}
