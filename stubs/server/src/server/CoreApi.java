package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * The first jobs' endpoints: the remote config switches, the Find tab's banners and
 * recommendations, the word-book files (FileUrls /japanese/word/ID, data encrypted), and COS
 * uploads with the files served back under /files/.
 */
class CoreApi {

    /** Uploaded files by path under /files/. */
    static final Map<String, byte[]> files = new HashMap<>();

    static void register() {
        // "{base}" in a value stands for this server's URL as the client reached it.
        Server.on("/v1/jp/config", r -> new JsonParser().parse(Server.data("config").toString().replace("{base}", r.baseUrl())));
        Server.on("/v1/jp/banner", r -> Server.table("banner"));
        Server.on("/v1/jp/recommend", r -> Server.table("recommend"));
        Server.on("/japanese/word", r -> wordFile(r.rest.isEmpty() ? "" : r.rest.get(0), false, null));
        Server.on("/cos", r -> {
            String path = "cos/" + String.join("/", r.rest);
            files.put(path, r.body);
            JsonObject answer = new JsonObject();
            answer.addProperty("access_url", r.baseUrl() + "/files/" + path);
            return answer;
        });
        Server.on("/files", r -> {
            String path = String.join("/", r.rest);
            byte[] bytes = files.get(path);
            if (bytes == null) {
                throw new Server.Fail(404, "文件不存在~");
            }
            String type = URLConnection.guessContentTypeFromName(path);
            return new Server.Raw(bytes, type == null ? "application/octet-stream" : type);
        });
    }

    /**
     * A free book's words (any book's for a VIP) as {"data": encrypt({"results":[...]})}, each with its
     * learning record when records (word id to record) has one; a members' book or an unknown one is 404.
     */
    static Object wordFile(String bookId, boolean vip, JsonObject records) throws Exception {
        JsonObject book = Server.find("wordbooks", "objectId", bookId);
        if (book == null || book.get("points").getAsInt() > 0 && !vip) {
            throw new Server.Fail(404, "该单词本是会员专享的哦~");
        }
        JsonArray words = new JsonArray();
        for (JsonElement w : Server.table("words")) {
            if (bookId.equals(w.getAsJsonObject().get("wordbookId").getAsString())) {
                words.add(records == null ? w : WordApi.withRecord(w.getAsJsonObject(), records));
            }
        }
        JsonObject plain = new JsonObject();
        plain.add("results", words);
        return Server.encrypt(plain.toString());
    }
}
