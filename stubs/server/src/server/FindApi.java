package server;

import static server.Server.page;
import static server.Server.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * The Find tab's tools: emergency phrases (emergency.json; their voices come from MediaApi's voice
 * route), travel journals with their pages (travelJournals.json), articles with paragraphs,
 * translations and words (articles.json), listening articles with three audios (normal, fast, slow)
 * and their web player page (listeningArticles.json), and the articles' publish state per article.
 */
class FindApi {

    static void register() {
        Server.on("/v1/jp/emergency", r -> Server.table("emergency"));
        // /<page>/<size>, pages from 0; each entry's url is its page on this server
        Server.on("/v1/jp/travelJournal", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : Server.table("travelJournals")) {
                JsonObject j = e.getAsJsonObject();
                JsonObject out = new JsonObject();
                out.addProperty("title", text(j, "title"));
                out.addProperty("userName", text(j, "userName"));
                out.addProperty("travelImg", r.baseUrl() + text(j, "travelImg"));
                out.addProperty("userIcon", r.baseUrl() + text(j, "userIcon"));
                out.addProperty("url", r.baseUrl() + "/travel/page/" + text(j, "objectId"));
                list.add(out);
            }
            return page(list, r.rest.size() < 2 ? "0" : r.rest.get(0), r.rest.size() < 2 ? "10" : r.rest.get(1), 1);
        });
        Server.on("/travel/page", r -> {
            JsonObject j = r.rest.isEmpty() ? null : Server.find("travelJournals", "objectId", r.rest.get(0));
            if (j == null) {
                throw new Server.Fail(404, "没有找到该游记~");
            }
            StringBuilder html = new StringBuilder("<html><head><title>" + text(j, "title") + "</title></head><body><h1>"
                    + text(j, "title") + "</h1><p>" + text(j, "userName") + "</p>");
            for (JsonElement p : j.getAsJsonArray("pages")) {
                html.append("<p>").append(p.getAsString()).append("</p>");
            }
            return new Server.Raw(html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
        // list (page, size) or /v2/<id>: the whole article
        Server.on("/v1/jp/article/find", r -> find(r, "articles"));
        Server.on("/v1/jp/listening/article/find", r -> find(r, "listeningArticles"));
        Server.on("/v1/jpword/article/find/nwords", r -> nwords(r, "articles"));
        Server.on("/v1/jpword/listening/article/find/nwords", r -> nwords(r, "listeningArticles"));
        Server.on("/v1/jpword/article/publish", r -> publish(r, "articles"));
        Server.on("/v1/jpword/listening/article/publish", r -> publish(r, "listeningArticles"));
        // /<articleId>/<speed>
        Server.on("/listening/audio", r -> {
            if (r.rest.size() < 2 || Server.find("listeningArticles", "objectId", r.rest.get(0)) == null) {
                throw new Server.Fail(404, "没有找到该音频~");
            }
            return new Server.Raw(MediaApi.wav("listening/" + r.rest.get(0) + "/" + r.rest.get(1)), "audio/wav");
        });
        // the web player: the audio named by the audioUrl header
        Server.on("/v1/jp/listening/url", r -> {
            String audio = r.header("audioUrl");
            String title = audio == null || audio.isEmpty() ? "404" : "听力播放";
            String html = "<html><head><title>" + title + "</title></head><body>"
                    + (audio == null ? "" : "<audio id=\"player\" controls autoplay src=\"" + audio + "\"></audio>") + "</body></html>";
            return new Server.Raw(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
    }

    private static Object find(Server.Request r, String table) {
        if (r.rest.size() >= 2 && r.rest.get(0).equals("v2")) {
            JsonObject a = Server.find(table, "objectId", r.rest.get(1));
            if (a == null) {
                throw new Server.Fail(1, "没有找到该文章~");
            }
            JsonObject out = a.deepCopy();
            out.add("words", words(a));
            out.addProperty("wordNum", out.getAsJsonArray("words").size());
            if (out.has("image")) {
                out.addProperty("image", r.baseUrl() + text(a, "image"));
            }
            if (table.equals("listeningArticles")) {
                JsonArray audios = new JsonArray();
                for (String speed : new String[]{"normal", "fast", "slow"}) {
                    JsonObject audio = new JsonObject();
                    audio.addProperty("url", "/listening/audio/" + text(a, "objectId") + "/" + speed);
                    audios.add(audio);
                }
                out.add("audios", audios);
            }
            return out;
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : Server.table(table)) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("wordNum", String.valueOf(a.getAsJsonArray("words").size()));
            a.remove("articleSingles");
            a.remove("words");
            list.add(a);
        }
        return page(list, r.param("page"), r.param("size"), 1);
    }

    private static Object nwords(Server.Request r, String table) {
        JsonObject user = r.user();
        if (r.rest.isEmpty() || !r.rest.get(0).equals(text(user, "objectId"))) {
            throw new Server.Fail(403, "无权操作该账号");
        }
        JsonObject a = Server.find(table, "objectId", String.valueOf(r.param("articleId")));
        if (a == null) {
            throw new Server.Fail(1, "没有找到该文章~");
        }
        return page(words(a), r.param("page"), r.param("size"), 1);
    }

    private static Object publish(Server.Request r, String table) {
        JsonObject user = r.user();
        JsonObject a = r.rest.size() < 2 ? null : Server.find(table, "objectId", r.rest.get(0));
        if (a == null || !r.rest.get(1).equals(text(user, "objectId"))) {
            throw new Server.Fail(1, "没有找到该文章~");
        }
        a.addProperty("state", 1);
        return null;
    }

    /** The article's words as the dictionary's search rows. */
    private static JsonArray words(JsonObject article) {
        JsonArray out = new JsonArray();
        for (JsonElement id : article.getAsJsonArray("words")) {
            JsonObject w = Server.find("words", "objectId", id.getAsString());
            if (w != null) {
                JsonObject s = new JsonObject();
                s.addProperty("objectId", text(w, "wordId"));
                s.addProperty("wordbookId", text(w, "wordbookId"));
                s.addProperty("word", text(w, "word"));
                s.addProperty("kana", text(w, "kana"));
                s.addProperty("tone", text(w, "tone"));
                s.addProperty("inter", text(w, "interpretation"));
                out.add(s);
            }
        }
        return out;
    }
}
