package server;

import static server.Server.page;
import static server.Server.me;
import static server.Server.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.Instant;

/**
 * Kanji: book categories (kanjiCategories.json, two levels) and books (kanjiBooks.json, each with its
 * kanji ids), kanji with readings and examples (kanji.json; `/<kanji>/<uid>` answers one, the path the
 * app builds from baseUrlOnly), text and handwriting search (`kanji/query/<word>/<uid>`), stroke files
 * (`/kanji/<kanjiId>`: an SVG built from the kanji's stroke paths, strokes drawn `stroke:#000` over a
 * `fill:#999` background, as KanjiAnimView recolours them), a user's collection books (list, add, rename, set
 * default, delete) and their collected kanji, and kanji error reports. The dictionary word query that the
 * handwriting word search uses (`nword/query/...`) is served by DictApi.
 * Routes that end in the user's id check it against the Bearer token.
 */
class KanjiApi {

    private static final String K = "/v1/jpword/kanji";

    static void register() {
        for (JsonElement e : Server.table("kanji")) {
            Server.on("/" + text(e.getAsJsonObject(), "kanji"), r -> {
                me(r, 1);
                return kanji(text(e.getAsJsonObject(), "objectId"));
            });
        }
        Server.on(K + "/kanjibook/find/category", r -> {
            me(r, 1);
            JsonArray list = Server.table("kanjiCategories").deepCopy();
            for (JsonElement c : list) {
                for (JsonElement s : c.getAsJsonObject().getAsJsonArray("list")) {
                    s.getAsJsonObject().addProperty("num", String.valueOf(books(text(s.getAsJsonObject(), "objectId")).size()));
                }
            }
            return list;
        });
        Server.on(K + "/kanjibook/find/category/second", r -> {
            me(r, 2);
            return books(r.rest.get(0));
        });
        Server.on(K + "/kanjibook/find/list", r -> {
            me(r, 1);
            JsonObject book = Server.find("kanjiBooks", "objectId", String.valueOf(r.param("kanjiBookId")));
            if (book == null) {
                throw new Server.Fail(1, "该汉字书不存在~");
            }
            JsonArray all = new JsonArray();
            for (JsonElement id : book.getAsJsonArray("kanjiIds")) {
                all.add(search(kanji(id.getAsString()), text(book, "objectId")));
            }
            return page(all, r.param("page"), r.param("size"), 1);
        });
        Server.on(K + "/query", r -> {
            me(r, 2);
            String word = r.rest.get(0);
            JsonArray list = new JsonArray();
            for (JsonElement e : Server.table("kanji")) {
                JsonObject k = e.getAsJsonObject();
                if (word.contains(text(k, "kanji")) || word.equals(text(k, "hans")) || word.equals(text(k, "hant"))
                        || search(k, null).get("reading").getAsString().contains(word)) {
                    list.add(search(k, null));
                }
            }
            return list;
        });
        Server.on("/kanji", r -> {
            JsonObject k = r.rest.isEmpty() ? null : Server.find("kanji", "objectId", r.rest.get(0));
            if (k == null) {
                throw new Server.Fail(404, "没有这个笔顺文件~");
            }
            StringBuilder svg = new StringBuilder("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"109\" height=\"109\">\n"
                    + "<rect width=\"109\" height=\"109\" style=\"fill:#999\"/>\n");
            for (JsonElement p : k.getAsJsonArray("strokes")) {
                svg.append("<path style=\"fill:none;stroke:#000\" d=\"").append(p.getAsString()).append("\"/>\n");
            }
            return new Server.Raw(svg.append("</svg>\n").toString().getBytes(StandardCharsets.UTF_8), "image/svg+xml");
        });
        Server.on(K + "/kanjibook/find", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : Server.table("kanjiCollectBooks")) {
                if (text(e.getAsJsonObject(), "userId").equals(text(me(r, 1), "objectId"))) {
                    // the default book first
                    int def = e.getAsJsonObject().get("def").getAsInt();
                    list.add(collectBook(e.getAsJsonObject(), null));
                    if (def == 1) {
                        list.set(list.size() - 1, list.get(0));
                        list.set(0, collectBook(e.getAsJsonObject(), null));
                    }
                }
            }
            return list;
        });
        Server.on(K + "/kanjibook/add", r -> {
            JsonObject user = me(r, 1);
            String name = name(r);
            JsonObject book = new JsonObject();
            book.addProperty("objectId", "ckb" + (Server.table("kanjiCollectBooks").size() + 1));
            book.addProperty("userId", text(user, "objectId"));
            book.addProperty("name", name);
            book.addProperty("def", 0);
            book.addProperty("createdAt", Instant.now().toString());
            Server.table("kanjiCollectBooks").add(book);
            return collectBook(book, null);
        });
        Server.on(K + "/kanjibook/update", r -> {
            JsonObject user = me(r, 1);
            JsonObject book = ownBook(user, r.param("kanjiBookId"));
            book.addProperty("name", name(r));
            if ("1".equals(r.param("def"))) {
                for (JsonElement e : Server.table("kanjiCollectBooks")) {
                    if (text(e.getAsJsonObject(), "userId").equals(text(user, "objectId"))) {
                        e.getAsJsonObject().addProperty("def", 0);
                    }
                }
                book.addProperty("def", 1);
            }
            return collectBook(book, null);
        });
        Server.on(K + "/kanjibook/delete", r -> {
            JsonObject book = ownBook(me(r, 1), r.param("kanjiBookId"));
            Server.table("kanjiCollectBooks").remove(book);
            collects(text(book, "objectId")).forEach(c -> Server.table("kanjiCollects").remove(c));
            return null;
        });
        Server.on(K + "/collect/find", r -> {
            JsonObject book = ownBook(me(r, 1), r.param("kanjiBookId"));
            JsonArray all = new JsonArray();
            for (JsonElement c : collects(text(book, "objectId"))) {
                JsonObject item = search(kanji(text(c.getAsJsonObject(), "kanjiId")), text(book, "objectId"));
                item.addProperty("objectId", text(c.getAsJsonObject(), "objectId"));
                all.add(item);
            }
            return page(all, r.param("page"), r.param("size"), 1);
        });
        Server.on(K + "/collect/delete", r -> {
            JsonObject book = ownBook(me(r, 1), r.param("kanjiBookId"));
            JsonArray ids = ids(r.param("d"));
            for (JsonElement c : collects(text(book, "objectId"))) {
                if (ids.contains(c.getAsJsonObject().get("kanjiId"))) {
                    Server.table("kanjiCollects").remove(c);
                }
            }
            return null;
        });
        Server.on(K + "/collect/is", r -> {
            JsonObject user = me(r, 1);
            String kanjiId = text(kanji(r.param("kanjiId")), "objectId");
            JsonArray list = new JsonArray();
            for (JsonElement e : Server.table("kanjiCollectBooks")) {
                if (text(e.getAsJsonObject(), "userId").equals(text(user, "objectId"))) {
                    list.add(collectBook(e.getAsJsonObject(), kanjiId));
                }
            }
            return list;
        });
        Server.on(K + "/collect/add", r -> {
            JsonObject user = me(r, 1);
            String kanjiId = text(kanji(r.param("kanjiId")), "objectId");
            for (JsonElement id : ids(r.param("addIds"))) {
                JsonObject book = ownBook(user, id.getAsString());
                if (!collected(text(book, "objectId"), kanjiId)) {
                    JsonObject c = new JsonObject();
                    c.addProperty("objectId", "kc" + (Server.table("kanjiCollects").size() + 1) + "_" + System.nanoTime() % 10000);
                    c.addProperty("kanjiBookId", text(book, "objectId"));
                    c.addProperty("kanjiId", kanjiId);
                    Server.table("kanjiCollects").add(c);
                }
            }
            for (JsonElement id : ids(r.param("delIds"))) {
                for (JsonElement c : collects(text(ownBook(user, id.getAsString()), "objectId"))) {
                    if (text(c.getAsJsonObject(), "kanjiId").equals(kanjiId)) {
                        Server.table("kanjiCollects").remove(c);
                    }
                }
            }
            return null;
        });
        Server.on(K + "/error/report/add", r -> {
            JsonObject user = me(r, 1);
            String kanjiId = text(kanji(r.param("kanjiId")), "objectId");
            String desc = r.param("desc");
            if (desc == null || desc.trim().isEmpty()) {
                throw new Server.Fail(1, "请简单描述下错误~");
            }
            JsonObject report = new JsonObject();
            report.addProperty("objectId", "kr" + (Server.table("kanjiErrorReports").size() + 1));
            report.addProperty("userId", text(user, "objectId"));
            report.addProperty("kanjiId", kanjiId);
            report.addProperty("desc", desc.trim());
            report.addProperty("state", 0);
            Server.table("kanjiErrorReports").add(report);
            Server.log("kanji error report " + text(report, "objectId") + " on " + kanjiId + ": " + desc.trim());
            return null;
        });
    }

    private static JsonObject kanji(String id) {
        JsonObject k = id == null ? null : Server.find("kanji", "objectId", id);
        if (k == null) {
            throw new Server.Fail(1, "没有找到这个汉字~");
        }
        JsonObject copy = k.deepCopy();
        copy.remove("strokes");
        return copy;
    }

    /** A kanji as a list item: its id, the kanji and its readings. */
    private static JsonObject search(JsonObject kanji, String bookId) {
        StringBuilder reading = new StringBuilder();
        for (JsonElement s : kanji.getAsJsonArray("single")) {
            reading.append(reading.length() == 0 ? "" : "、").append(text(s.getAsJsonObject(), "reading"));
        }
        JsonObject item = new JsonObject();
        item.addProperty("objectId", text(kanji, "objectId"));
        item.addProperty("id", text(kanji, "objectId"));
        item.addProperty("kanji", text(kanji, "kanji"));
        item.addProperty("reading", reading.toString());
        if (bookId != null) {
            item.addProperty("kanjibookId", bookId);
        }
        return item;
    }

    private static JsonArray books(String cateSecondId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Server.table("kanjiBooks")) {
            if (text(e.getAsJsonObject(), "cateSecondId").equals(cateSecondId)) {
                JsonObject book = e.getAsJsonObject().deepCopy();
                book.addProperty("num", book.remove("kanjiIds").getAsJsonArray().size());
                list.add(book);
            }
        }
        return list;
    }

    private static JsonObject ownBook(JsonObject user, String bookId) {
        JsonObject book = bookId == null ? null : Server.find("kanjiCollectBooks", "objectId", bookId);
        if (book == null || !text(book, "userId").equals(text(user, "objectId"))) {
            throw new Server.Fail(1, "该生词本不存在~");
        }
        return book;
    }

    private static String name(Server.Request r) {
        String name = r.param("name");
        if (name == null || name.trim().isEmpty() || name.trim().length() > 20) {
            throw new Server.Fail(1, "生词本名称为1到20个字~");
        }
        return name.trim();
    }

    /** A collection book as the app reads it: its kanji count and, for a kanji, whether it holds it. */
    private static JsonObject collectBook(JsonObject book, String kanjiId) {
        JsonObject copy = book.deepCopy();
        copy.addProperty("num", collects(text(book, "objectId")).size());
        if (kanjiId != null) {
            copy.addProperty("collect", collected(text(book, "objectId"), kanjiId));
        }
        return copy;
    }

    private static JsonArray collects(String bookId) {
        JsonArray list = new JsonArray();
        for (JsonElement c : Server.table("kanjiCollects")) {
            if (text(c.getAsJsonObject(), "kanjiBookId").equals(bookId)) {
                list.add(c);
            }
        }
        return list;
    }

    private static boolean collected(String bookId, String kanjiId) {
        for (JsonElement c : collects(bookId)) {
            if (text(c.getAsJsonObject(), "kanjiId").equals(kanjiId)) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray ids(String json) {
        try {
            return new JsonParser().parse(json).getAsJsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }
}
