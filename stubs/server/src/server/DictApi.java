package server;

import static server.Server.page;
import static server.Server.number;
import static server.Server.me;
import static server.Server.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Dictionary (`/v1/jpword/nword/...`): word and verb search, a word's detail (words.json's words without their
 * segment dashes, plus the verbs of dictWords.json with their forms), notes (dictNotes.json), error reports
 * (dictErrorReports.json), official word books by category (dictBookCategories.json, two levels, and
 * dictBooks.json with their word ids), a user's own word books and their words (dictUserBooks.json), and batch
 * lookups and adds. Routes end in the user's id, which is checked against the Bearer token.
 */
class DictApi {

    private static final String N = "/v1/jpword/nword";

    static void register() {
        Server.on(N + "/query", r -> {
            me(r, 4);
            return query(r, false);
        });
        Server.on(N + "/verb/query", r -> {
            me(r, 4);
            return query(r, true);
        });
        Server.on(N + "/verb/find/word", r -> {
            JsonObject u = me(r, 5);
            JsonObject w = word(r.rest.get(0));
            if (w == null) {
                for (JsonObject d : dict()) {
                    if (d.get("word").getAsString().equals(r.rest.get(1)) && d.get("kana").getAsString().equals(r.rest.get(2))) {
                        w = d;
                    }
                }
            }
            if (w == null) {
                throw new Server.Fail(1, "暂未收录该词~");
            }
            return detail(w, u);
        });
        Server.on(N + "/note/add", r -> {
            JsonObject u = me(r, 1);
            String note = r.param("note");
            if (note == null || note.trim().isEmpty()) {
                throw new Server.Fail(1, "笔记不能为空~");
            }
            JsonObject n = note(u, known(r.param("wordId")));
            if (n == null) {
                n = new JsonObject();
                n.addProperty("userId", text(u, "objectId"));
                n.addProperty("wordId", r.param("wordId"));
                Server.table("dictNotes").add(n);
            }
            n.addProperty("note", note.trim());
            return null;
        });
        Server.on(N + "/note/delete", r -> {
            JsonObject u = me(r, 1);
            Server.table("dictNotes").remove(note(u, known(r.param("wordId"))));
            return null;
        });
        Server.on(N + "/error/report/add", r -> {
            JsonObject u = me(r, 1);
            String desc = r.param("desc");
            if (desc == null || desc.trim().isEmpty()) {
                throw new Server.Fail(1, "请简单描述下错误~");
            }
            JsonObject report = new JsonObject();
            report.addProperty("objectId", "dr" + (Server.table("dictErrorReports").size() + 1));
            report.addProperty("userId", text(u, "objectId"));
            report.addProperty("wordId", known(r.param("wordId")));
            report.addProperty("desc", desc.trim());
            report.addProperty("state", 0);
            Server.table("dictErrorReports").add(report);
            Server.log("dict error report " + text(report, "objectId") + " on " + r.param("wordId") + ": " + desc.trim());
            return null;
        });
        Server.on(N + "/collect/is", r -> {
            JsonObject u = me(r, 1);
            String wordId = known(r.param("wordId"));
            JsonArray list = new JsonArray();
            for (JsonObject b : userBooks(u)) {
                JsonObject o = userBook(b);
                o.addProperty("collect", b.getAsJsonArray("wordIds").contains(new JsonParser().parse(wordId)));
                list.add(o);
            }
            return list;
        });
        Server.on(N + "/collect/add", r -> {
            JsonObject u = me(r, 1);
            String wordId = known(r.param("wordId"));
            // The app puts both lists under a key its source leaves empty, so no list arrives under a name.
            throw new Server.Fail(1, "没有收到要加入或移出的生词本~");
        });
        Server.on(N + "/collect/patch/add", r -> {
            JsonObject u = me(r, 1);
            JsonArray words = ids(r.param("w"));
            if (words.size() == 0) {
                throw new Server.Fail(1, "请选择要添加的单词~");
            }
            for (JsonElement b : ids(r.param("b"))) {
                for (JsonElement w : words) {
                    change(u, "[\"" + b.getAsString() + "\"]", known(w.getAsString()), true);
                }
            }
            return null;
        });
        Server.on(N + "/patch/find/word", r -> {
            me(r, 1);
            JsonArray list = new JsonArray();
            for (JsonElement e : ids(r.param("w"))) {
                JsonObject found = null;
                for (JsonObject d : dict()) {
                    if (d.get("word").getAsString().equals(e.getAsString()) || d.get("kana").getAsString().equals(e.getAsString())) {
                        found = d;
                        break;
                    }
                }
                JsonObject s = found == null ? new JsonObject() : search(found);
                if (found == null) {
                    s.addProperty("objectId", "");
                    s.addProperty("word", e.getAsString());
                }
                list.add(s);
            }
            return list;
        });
        Server.on(N + "/collect/find", r -> {
            JsonObject u = me(r, 1);
            return page(words(mine(u, r.param("wordbookId")).getAsJsonArray("wordIds")), r.param("page"), r.param("size"), 1);
        });
        Server.on(N + "/collect/delete", r -> {
            JsonObject u = me(r, 1);
            JsonObject b = mine(u, r.param("wordbookId"));
            for (JsonElement id : ids(r.param("d"))) {
                b.getAsJsonArray("wordIds").remove(id);
            }
            return null;
        });
        Server.on(N + "/wordbook/find", r -> {
            JsonObject u = me(r, 1);
            JsonArray list = new JsonArray();
            for (JsonObject b : userBooks(u)) {
                if (b.get("def").getAsInt() == 1) {
                    list.add(userBook(b));
                }
            }
            for (JsonObject b : userBooks(u)) {
                if (b.get("def").getAsInt() != 1) {
                    list.add(userBook(b));
                }
            }
            return list;
        });
        Server.on(N + "/wordbook/add", r -> {
            JsonObject u = me(r, 1);
            JsonObject b = new JsonObject();
            b.addProperty("objectId", "ub" + (Server.table("dictUserBooks").size() + 1) + "_" + text(u, "objectId"));
            b.addProperty("userId", text(u, "objectId"));
            b.addProperty("name", name(r));
            b.addProperty("def", userBooks(u).isEmpty() ? 1 : 0);
            b.add("wordIds", new JsonArray());
            Server.table("dictUserBooks").add(b);
            return userBook(b);
        });
        Server.on(N + "/wordbook/update", r -> {
            JsonObject u = me(r, 1);
            JsonObject b = mine(u, r.param("wordbookId"));
            b.addProperty("name", name(r));
            if ("1".equals(r.param("def"))) {
                for (JsonObject o : userBooks(u)) {
                    o.addProperty("def", 0);
                }
                b.addProperty("def", 1);
            }
            return userBook(b);
        });
        Server.on(N + "/wordbook/delete", r -> {
            JsonObject u = me(r, 1);
            JsonObject b = mine(u, r.param("wordbookId"));
            Server.table("dictUserBooks").remove(b);
            List<JsonObject> left = userBooks(u);
            if (b.get("def").getAsInt() == 1 && !left.isEmpty()) {
                left.get(0).addProperty("def", 1);
            }
            return null;
        });
        Server.on(N + "/dict/wordbook/find/category", r -> {
            me(r, 1);
            JsonArray list = Server.table("dictBookCategories").deepCopy();
            for (JsonElement c : list) {
                for (JsonElement s : c.getAsJsonObject().getAsJsonArray("list")) {
                    int num = 0;
                    for (JsonObject b : books(text(s.getAsJsonObject(), "objectId"))) {
                        num += b.getAsJsonArray("wordIds").size();
                    }
                    s.getAsJsonObject().addProperty("wordNum", String.valueOf(num));
                }
            }
            return list;
        });
        Server.on(N + "/dict/wordbook/find/category/second", r -> {
            me(r, 2);
            JsonArray list = new JsonArray();
            for (JsonObject b : books(r.rest.get(0))) {
                JsonObject o = new JsonObject();
                o.addProperty("objectId", text(b, "objectId"));
                o.addProperty("name", text(b, "name"));
                o.addProperty("points", b.get("points").getAsInt());
                o.addProperty("wordNum", b.getAsJsonArray("wordIds").size());
                o.addProperty("userNum", 0);
                o.addProperty("current", 1);
                list.add(o);
            }
            return list;
        });
        Server.on(N + "/dict/wordbook/find/list", r -> {
            me(r, 1);
            return page(words(book(r.param("wordbookId")).getAsJsonArray("wordIds")), r.param("page"), r.param("size"), 1);
        });
        Server.on(N + "/dict/wordbook/find/collect", r -> {
            JsonObject u = me(r, 1);
            JsonArray ids = book(r.param("wordbookId")).getAsJsonArray("wordIds");
            // The index (1-based) comes under the key the app's source leaves empty.
            int index = number(r.param(""));
            if (index < 1 || index > ids.size()) {
                throw new Server.Fail(1, "没有更多单词了~");
            }
            return detail(word(ids.get(index - 1).getAsString()), u);
        });
    }

    private static List<JsonObject> dict;

    /** words.json's words (dashes dropped) and dictWords.json's verbs, in one shape. */
    private static List<JsonObject> dict() {
        if (dict != null) {
            return dict;
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : Server.table("words")) {
            JsonObject w = e.getAsJsonObject();
            JsonObject d = new JsonObject();
            d.addProperty("objectId", text(w, "wordId"));
            d.addProperty("word", text(w, "word").replace("-", ""));
            d.addProperty("kana", text(w, "kana").replace("-", ""));
            d.addProperty("romaji", text(w, "romaji"));
            d.addProperty("tone", text(w, "tone"));
            d.addProperty("pos", text(w.getAsJsonObject("partOfSpeech"), "illustration"));
            d.addProperty("inter", text(w, "interpretation"));
            JsonObject ex = w.getAsJsonArray("exampleList").get(0).getAsJsonObject();
            d.addProperty("sent", text(ex, "sentence"));
            d.addProperty("skana", text(ex, "kana"));
            d.addProperty("sentInter", text(ex, "interpretation"));
            d.add("verbs", new JsonArray());
            list.add(d);
        }
        for (JsonElement e : Server.table("dictWords")) {
            list.add(e.getAsJsonObject());
        }
        dict = list;
        return list;
    }

    private static JsonObject word(String id) {
        for (JsonObject d : dict()) {
            if (text(d, "objectId").equals(id)) {
                return d;
            }
        }
        return null;
    }

    /** Whether the dictionary has this word (its voice is served under /dic/voice). */
    static boolean has(String id) {
        return word(id) != null;
    }

    private static String known(String id) {
        if (word(id) == null) {
            throw new Server.Fail(1, "暂未收录该词~");
        }
        return id;
    }

    private static JsonArray query(Server.Request r, boolean verb) {
        String kw = r.rest.get(0);
        int page = number(r.rest.get(1));
        int size = Math.max(1, number(r.rest.get(2)));
        JsonArray all = new JsonArray();
        for (JsonObject d : dict()) {
            if ((text(d, "word").contains(kw) || text(d, "kana").contains(kw) || text(d, "romaji").startsWith(kw)
                    || text(d, "inter").contains(kw)) && (!verb || d.getAsJsonArray("verbs").size() > 0)) {
                all.add(search(d));
            }
        }
        JsonArray list = new JsonArray();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            list.add(all.get(i));
        }
        return list;
    }

    private static JsonObject search(JsonObject d) {
        JsonObject s = new JsonObject();
        s.addProperty("objectId", text(d, "objectId"));
        s.addProperty("word", text(d, "word"));
        s.addProperty("kana", text(d, "kana"));
        s.addProperty("tone", text(d, "tone"));
        s.addProperty("inter", text(d, "inter"));
        return s;
    }

    /** DWord: the word with one reading, its part of speech, meaning and example, verb forms and the user's note. */
    private static JsonObject detail(JsonObject d, JsonObject u) {
        JsonObject ex = new JsonObject();
        ex.addProperty("objectId", text(d, "objectId") + "x");
        ex.addProperty("exId", text(d, "objectId") + "x");
        ex.addProperty("ssent", text(d, "sent"));
        ex.addProperty("skana", text(d, "skana"));
        ex.addProperty("sdict", text(d, "sent"));
        ex.addProperty("mark", "");
        ex.addProperty("inter", text(d, "sentInter"));
        ex.addProperty("sound", 0);
        ex.addProperty("sent", text(d, "sent").replace(";", ""));
        JsonArray examples = new JsonArray();
        examples.add(ex);
        JsonObject inter = new JsonObject();
        inter.addProperty("inter", text(d, "inter"));
        inter.add("examples", examples);
        JsonArray inters = new JsonArray();
        inters.add(inter);
        JsonObject pos = new JsonObject();
        pos.addProperty("illu", text(d, "pos"));
        pos.add("inters", inters);
        JsonArray poss = new JsonArray();
        poss.add(pos);
        JsonObject single = new JsonObject();
        for (String f : new String[]{"objectId", "word", "kana", "romaji", "tone"}) {
            single.addProperty(f, text(d, f));
        }
        single.addProperty("sound", 1);
        JsonObject note = note(u, text(d, "objectId"));
        single.addProperty("note", note == null ? "" : text(note, "note"));
        single.add("pos", poss);
        single.add("verbs", d.getAsJsonArray("verbs"));
        JsonArray singles = new JsonArray();
        singles.add(single);
        JsonObject w = new JsonObject();
        w.addProperty("objectId", text(d, "objectId"));
        w.addProperty("word", text(d, "word"));
        w.add("single", singles);
        return w;
    }

    private static JsonObject note(JsonObject u, String wordId) {
        for (JsonElement e : Server.table("dictNotes")) {
            JsonObject n = e.getAsJsonObject();
            if (text(n, "userId").equals(text(u, "objectId")) && text(n, "wordId").equals(wordId)) {
                return n;
            }
        }
        return null;
    }

    private static List<JsonObject> userBooks(JsonObject u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : Server.table("dictUserBooks")) {
            if (text(e.getAsJsonObject(), "userId").equals(text(u, "objectId"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonObject mine(JsonObject u, String bookId) {
        for (JsonObject b : userBooks(u)) {
            if (text(b, "objectId").equals(bookId)) {
                return b;
            }
        }
        throw new Server.Fail(1, "该生词本不存在~");
    }

    private static JsonObject userBook(JsonObject b) {
        JsonObject o = new JsonObject();
        o.addProperty("objectId", text(b, "objectId"));
        o.addProperty("name", text(b, "name"));
        o.addProperty("def", b.get("def").getAsInt());
        o.addProperty("wordNum", b.getAsJsonArray("wordIds").size());
        return o;
    }

    private static String name(Server.Request r) {
        String name = r.param("name");
        if (name == null || name.trim().isEmpty()) {
            throw new Server.Fail(1, "请输入生词本名称~");
        }
        return name.trim();
    }

    /** Adds the word to (or removes it from) each of the user's books named in the JSON array. */
    private static void change(JsonObject u, String books, String wordId, boolean add) {
        for (JsonElement id : ids(books)) {
            JsonArray words = mine(u, id.getAsString()).getAsJsonArray("wordIds");
            JsonElement w = new JsonParser().parse("\"" + wordId + "\"");
            words.remove(w);
            if (add) {
                words.add(w);
            }
        }
    }

    private static JsonArray ids(String json) {
        return json == null || json.isEmpty() ? new JsonArray() : new JsonParser().parse(json).getAsJsonArray();
    }

    private static List<JsonObject> books(String cateId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : Server.table("dictBooks")) {
            if (text(e.getAsJsonObject(), "cateId").equals(cateId)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonObject book(String id) {
        JsonObject b = id == null ? null : Server.find("dictBooks", "objectId", id);
        if (b == null) {
            throw new Server.Fail(1, "该单词书不存在~");
        }
        return b;
    }

    private static JsonArray words(JsonArray ids) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            list.add(search(word(id.getAsString())));
        }
        return list;
    }
}
