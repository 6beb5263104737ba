package server;

import static server.Server.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/**
 * Grammar: book categories (grammarCategories.json, two levels) and books (grammarBooks.json), the
 * grammar points with interpretations, examples and connections (grammars.json, each in one or more
 * books), the daily grammar and its history (dailyGrammars.json), search, and per user (in memory)
 * notes, user books with their collections and error reports. Example voices under /dic/voice.
 */
class GrammarApi {

    /** The history book the grammar home opens: the past daily grammars. */
    static final String HISTORY = "c6541b2805";
    private static final JsonArray userBooks = new JsonArray();
    private static final JsonArray reports = new JsonArray();
    /** userId + "/" + grammarId -> note. */
    private static final Map<String, String> notes = new HashMap<>();

    static void register() {
        Server.on("/v2/jp/grammar/daily/grammar", r -> {
            JsonObject daily = null;
            for (JsonElement e : Server.table("dailyGrammars")) {
                if (e.getAsJsonObject().get("time").getAsString().compareTo(LocalDate.now().toString()) <= 0) {
                    daily = e.getAsJsonObject();
                }
            }
            return daily == null ? null : out(grammar(daily.get("grammarId").getAsString()), daily.get("time").getAsString());
        });
        Server.on("/v1/jp/grammar/search", r -> {
            String keyword = text(r, "keyword");
            JsonArray found = new JsonArray();
            for (JsonElement e : Server.table("grammars")) {
                JsonObject g = e.getAsJsonObject();
                if (!keyword.isEmpty() && (g.get("grammar").getAsString().contains(keyword) || g.get("inter").getAsString().contains(keyword))) {
                    found.add(out(g, null));
                }
            }
            return page(found, r.param("page"), r.param("size"), 10);
        });
        Server.on("/v1/jp/grammar/book/find/category", r -> {
            JsonArray categories = Server.table("grammarCategories").deepCopy();
            for (JsonElement c : categories) {
                for (JsonElement s : c.getAsJsonObject().getAsJsonArray("list")) {
                    JsonObject second = s.getAsJsonObject();
                    second.addProperty("num", String.valueOf(books(second.get("objectId").getAsString()).size()));
                    second.addProperty("cover", r.baseUrl() + second.get("cover").getAsString());
                }
            }
            return categories;
        });
        Server.on("/v1/jp/grammar/book/find/category/second", r -> {
            if (r.rest.isEmpty()) {
                throw new Server.Fail(1, "没有找到该分类~");
            }
            return books(r.rest.get(0));
        });
        Server.on("/v1/jp/grammar/book/find/grammar/list", r -> {
            String bookId = text(r, "grammarBookId");
            JsonArray list = new JsonArray();
            JsonArray daily = Server.table("dailyGrammars");
            for (JsonObject g : inBook(bookId)) {
                list.add(out(g, HISTORY.equals(bookId) ? daily.get(daily.size() - 1 - list.size()).getAsJsonObject().get("time").getAsString() : null));
            }
            return page(list, r.param("page"), r.param("size"), 10);
        });
        // study pages: the index-th grammar of an official book or of a user book, sent under the key ""
        Server.on("/v1/jpword/grammar/book/find/collect", r -> {
            JsonObject user = Server.me(r);
            JsonArray list = new JsonArray();
            inBook(text(r, "bookId")).forEach(list::add);
            return withNote(user, at(list, r));
        });
        Server.on("/v1/jpword/grammar/userbook/find/collect", r -> {
            JsonObject user = Server.me(r);
            JsonArray list = new JsonArray();
            for (JsonElement id : userBook(user, text(r, "bookId")).getAsJsonArray("grammarIds")) {
                list.add(grammar(id.getAsString()));
            }
            return withNote(user, at(list, r));
        });
        Server.on("/v1/jpword/grammar/find", r -> {
            JsonObject user = r.user();
            if (r.rest.size() < 2 || !r.rest.get(1).equals(user.get("objectId").getAsString())) {
                throw new Server.Fail(403, "无权操作该账号");
            }
            return withNote(user, grammar(r.rest.get(0)));
        });
        Server.on("/v1/jp/grammar/find", r -> withNote(null, grammar(r.rest.isEmpty() ? "" : r.rest.get(0))));
        Server.on("/v1/jpword/grammar/note/add", r -> {
            JsonObject user = Server.me(r);
            String note = text(r, "note").trim();
            if (note.isEmpty()) {
                throw new Server.Fail(1, "请输入你的语法笔记~");
            }
            notes.put(user.get("objectId").getAsString() + "/" + grammar(text(r, "grammarId")).get("objectId").getAsString(), note);
            return null;
        });
        Server.on("/v1/jpword/grammar/note/delete", r -> {
            JsonObject user = Server.me(r);
            if (notes.remove(user.get("objectId").getAsString() + "/" + text(r, "grammarId")) == null) {
                throw new Server.Fail(1, "该笔记不存在或者已删除~");
            }
            return null;
        });
        Server.on("/v1/jpword/grammar/error/report/add", r -> report(r, grammar(text(r, "wordId")).get("objectId").getAsString()));
        Server.on("/v1/jpword/grammar/example/error/report/add", r -> {
            String exId = text(r, "wordId");
            for (JsonElement e : Server.table("grammars")) {
                if (e.toString().contains("\"exId\":\"" + exId + "\"") && !exId.isEmpty()) {
                    return report(r, exId);
                }
            }
            throw new Server.Fail(1, "没有找到这个例句~");
        });
        Server.on("/v1/jpword/grammar/userbook/find", r -> {
            JsonObject user = Server.me(r);
            JsonArray list = new JsonArray();
            mine(user).forEach(b -> list.add(book(b)));
            return list;
        });
        Server.on("/v1/jpword/grammar/userbook/add", r -> {
            JsonObject user = Server.me(r);
            String name = name(r);
            JsonObject book = new JsonObject();
            book.addProperty("objectId", "ub" + (userBooks.size() + 1));
            book.addProperty("userId", user.get("objectId").getAsString());
            book.addProperty("name", name);
            book.addProperty("def", mine(user).size() == 0 ? 1 : 0);
            book.add("grammarIds", new JsonArray());
            userBooks.add(book);
            return book(book);
        });
        Server.on("/v1/jpword/grammar/userbook/update", r -> {
            JsonObject user = Server.me(r);
            JsonObject book = userBook(user, text(r, "bookId"));
            book.addProperty("name", name(r));
            if ("1".equals(text(r, "def"))) {
                mine(user).forEach(b -> b.addProperty("def", 0));
                book.addProperty("def", 1);
            }
            return book(book);
        });
        Server.on("/v1/jpword/grammar/userbook/delete", r -> {
            JsonObject user = Server.me(r);
            JsonObject book = userBook(user, text(r, "bookId"));
            if (book.get("def").getAsInt() == 1) {
                throw new Server.Fail(1, "默认语法书不能删除~");
            }
            userBooks.remove(book);
            return null;
        });
        Server.on("/v1/jpword/grammar/userbook/collect/is", r -> {
            JsonObject user = Server.me(r);
            String grammarId = grammar(text(r, "grammarId")).get("objectId").getAsString();
            JsonArray list = new JsonArray();
            for (JsonObject b : mine(user)) {
                JsonObject o = book(b);
                o.addProperty("collect", b.getAsJsonArray("grammarIds").toString().contains("\"" + grammarId + "\""));
                list.add(o);
            }
            return list;
        });
        // the app sends its two id arrays under the same hidden key "": only the one put last arrives
        Server.on("/v1/jpword/grammar/userbook/collect/add", r -> {
            JsonObject user = Server.me(r);
            JsonElement grammarId = grammar(text(r, "grammarId")).get("objectId");
            for (JsonElement id : ids(text(r, ""))) {
                userBook(user, id.getAsString()).getAsJsonArray("grammarIds").remove(grammarId);
            }
            return null;
        });
        Server.on("/v1/jpword/grammar/userbook/collect/find", r -> {
            JsonObject user = Server.me(r);
            JsonArray list = new JsonArray();
            for (JsonElement id : userBook(user, text(r, "bookId")).getAsJsonArray("grammarIds")) {
                list.add(out(grammar(id.getAsString()), null));
            }
            return page(list, r.param("page"), r.param("size"), 10);
        });
        Server.on("/v1/jpword/grammar/userbook/collect/delete", r -> {
            JsonObject user = Server.me(r);
            JsonObject book = userBook(user, text(r, "bookId"));
            for (JsonElement id : ids(text(r, "d"))) {
                if (!book.getAsJsonArray("grammarIds").remove(id)) {
                    throw new Server.Fail(1, "该语法不在这本语法书里~");
                }
            }
            return null;
        });
        // example voices: /<speaker>/example/<rate>/<objectId>; dictionary word voices: /<speaker>/word/<rate>/<wordId>
        Server.on("/dic/voice", r -> {
            if (r.rest.size() < 4 || !Server.table("grammars").toString().contains("\"objectId\":\"" + r.rest.get(3) + "\"")
                    && !("word".equals(r.rest.get(1)) && DictApi.has(r.rest.get(3)))) {
                throw new Server.Fail(404, "没有找到该发音~");
            }
            return new Server.Raw(MediaApi.wav(String.join("/", r.rest)), "audio/wav");
        });
    }

    private static String text(Server.Request r, String name) {
        String v = r.param(name);
        return v == null ? "" : v;
    }

    private static JsonObject grammar(String id) {
        JsonObject g = Server.find("grammars", "objectId", id);
        if (g == null) {
            throw new Server.Fail(1, "该语法不存在或者已删除！");
        }
        return g;
    }

    /** The grammars of a book; of the history book, the past daily grammars, newest first. */
    private static java.util.List<JsonObject> inBook(String bookId) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        if (HISTORY.equals(bookId)) {
            for (JsonElement d : Server.table("dailyGrammars")) {
                list.add(0, grammar(d.getAsJsonObject().get("grammarId").getAsString()));
            }
            return list;
        }
        for (JsonElement e : Server.table("grammars")) {
            if (e.getAsJsonObject().getAsJsonArray("bookIds").toString().contains("\"" + bookId + "\"")) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonArray books(String cateId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Server.table("grammarBooks")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("cateId").getAsString().equals(cateId)) {
                JsonObject o = b.deepCopy();
                o.addProperty("grammarNum", inBook(b.get("objectId").getAsString()).size());
                list.add(o);
            }
        }
        return list;
    }

    /** GrammarOut: the list row of a grammar. */
    private static JsonObject out(JsonObject g, String time) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"objectId", "no", "grammar", "connection", "inter", "level"}) {
            o.add(f, g.get(f));
        }
        o.add("bookId", g.getAsJsonArray("bookIds").get(0));
        o.addProperty("time", time);
        return o;
    }

    private static JsonObject withNote(JsonObject user, JsonObject g) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"objectId", "grammar", "level", "single"}) {
            o.add(f, g.get(f));
        }
        if (user != null) {
            o.addProperty("note", notes.get(user.get("objectId").getAsString() + "/" + g.get("objectId").getAsString()));
        }
        return o;
    }

    private static JsonObject at(JsonArray list, Server.Request r) {
        String index = text(r, "");
        int i = index.matches("\\d+") ? Integer.parseInt(index) : -1;
        if (i < 0 || i >= list.size()) {
            throw new Server.Fail(1, "没有更多语法了~");
        }
        return list.get(i).getAsJsonObject();
    }

    private static java.util.List<JsonObject> mine(JsonObject user) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : userBooks) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(user.get("objectId").getAsString())) {
                list.add(e.getAsJsonObject());
            }
        }
        // the default book first
        list.sort((a, b) -> b.get("def").getAsInt() - a.get("def").getAsInt());
        return list;
    }

    private static JsonObject userBook(JsonObject user, String bookId) {
        for (JsonObject b : mine(user)) {
            if (b.get("objectId").getAsString().equals(bookId)) {
                return b;
            }
        }
        throw new Server.Fail(1, "没有找到这本语法书~");
    }

    private static JsonObject book(JsonObject b) {
        JsonObject o = new JsonObject();
        o.add("objectId", b.get("objectId"));
        o.add("name", b.get("name"));
        o.add("def", b.get("def"));
        o.addProperty("grammarNum", b.getAsJsonArray("grammarIds").size());
        return o;
    }

    private static String name(Server.Request r) {
        String name = text(r, "name").trim();
        if (name.isEmpty()) {
            throw new Server.Fail(1, "请输入语法书的名称~");
        }
        return name;
    }

    private static JsonArray ids(String json) {
        try {
            return new JsonParser().parse(json).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Server.Fail(1, "参数有误~");
        }
    }

    private static Object report(Server.Request r, String id) {
        JsonObject user = Server.me(r);
        String desc = text(r, "desc").trim();
        if (desc.isEmpty()) {
            throw new Server.Fail(1, "请简单描述下错误~");
        }
        JsonObject report = new JsonObject();
        report.addProperty("objectId", "gr" + (reports.size() + 1));
        report.addProperty("userId", user.get("objectId").getAsString());
        report.addProperty("wordId", id);
        report.addProperty("desc", desc);
        reports.add(report);
        Server.log("grammar error report " + report.get("objectId").getAsString() + " on " + id + ": " + desc);
        return null;
    }
}
