package server;

import static server.Server.page;
import static server.Server.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

/**
 * Lyrics: the recommended songs (lyricsRecommend.json), the lyrics with their words and kana
 * (lyrics.json, "-"-joined), search by song, singer or lyric, and per user the collections
 * (lyricsCollects.json) and the user's own uploaded lyrics (lyricsUploads.json), the upload signing for
 * song files (stored through /cos, served under /files) and the page that plays an uploaded song.
 * The /v2/jp/check/vip routes are for VIP users only.
 */
class LyricsApi {

    private static final String V = "/v2/jp/check/vip/lyrics";

    static void register() {
        Server.on("/v1/japanese/lyricsRecommend", r -> Server.table("lyricsRecommend"));
        Server.on(V, r -> {
            vip(r);
            JsonArray found = new JsonArray();
            for (JsonElement e : Server.table("lyrics")) {
                JsonObject l = e.getAsJsonObject();
                for (String field : new String[]{"song", "singer", "lyric"}) {
                    String keyword = r.param(field);
                    if (keyword != null && !keyword.isEmpty() && text(l, field).contains(keyword)) {
                        found.add(l);
                        break;
                    }
                }
            }
            return page(found, r.param("page"), r.param("size"), 10);
        });
        Server.on(V + "/collect", r -> {
            JsonObject user = vip(r);
            JsonArray list = new JsonArray();
            for (JsonElement e : Server.table("lyricsCollects")) {
                JsonObject c = e.getAsJsonObject();
                if (text(c, "userId").equals(text(user, "objectId"))) {
                    JsonObject out = new JsonObject();
                    out.addProperty("objectId", text(c, "objectId"));
                    out.add("lyrics", Server.find("lyrics", "objectId", text(c, "lyricsId")));
                    out.add("user", owner(user));
                    list.add(out);
                }
            }
            return page(list, r.param("page"), r.param("size"), 10);
        });
        Server.on(V + "/collect/add", r -> {
            JsonObject user = vip(r);
            String lyricsId = r.param("lyricsId");
            if (lyricsId == null || Server.find("lyrics", "objectId", lyricsId) == null) {
                throw new Server.Fail(1, "该歌词不存在~");
            }
            for (JsonElement e : Server.table("lyricsCollects")) {
                JsonObject c = e.getAsJsonObject();
                if (text(c, "userId").equals(text(user, "objectId")) && text(c, "lyricsId").equals(lyricsId)) {
                    throw new Server.Fail(1, "已经收藏过该歌词了~");
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("objectId", UUID.randomUUID().toString().substring(0, 10));
            c.addProperty("userId", text(user, "objectId"));
            c.addProperty("lyricsId", lyricsId);
            Server.table("lyricsCollects").add(c);
            return null;
        });
        Server.on(V + "/collect/delete", r -> {
            remove("lyricsCollects", vip(r), r.param("lyricsCollectId"), "该收藏不存在~");
            return null;
        });
        Server.on(V + "/upload", r -> {
            JsonObject user = vip(r);
            JsonArray list = new JsonArray();
            for (JsonElement e : Server.table("lyricsUploads")) {
                if (text(e.getAsJsonObject(), "userId").equals(text(user, "objectId"))) {
                    JsonObject out = e.getAsJsonObject().deepCopy();
                    out.remove("userId");
                    out.add("user", owner(user));
                    list.add(out);
                }
            }
            return page(list, r.param("page"), r.param("size"), 10);
        });
        Server.on(V + "/upload/delete", r -> {
            remove("lyricsUploads", vip(r), r.param("objectId"), "该歌词不存在~");
            return null;
        });
        Server.on(V + "/upload/add", r -> {
            JsonObject user = vip(r);
            String id = r.param("objectId");
            // an id of the user's own lyrics updates them; "" or a catalogue lyrics' id adds new ones
            JsonObject lyrics = own("lyricsUploads", user, id);
            if (r.param("song") == null || r.param("song").isEmpty() || r.param("lyricSplit") == null
                    || r.param("lyricSplit").split("-").length != String.valueOf(r.param("lyricKana")).split("-").length) {
                throw new Server.Fail(1, "歌词格式不正确~");
            }
            if (lyrics == null) {
                lyrics = new JsonObject();
                lyrics.addProperty("objectId", UUID.randomUUID().toString().substring(0, 10));
                lyrics.addProperty("userId", text(user, "objectId"));
                Server.table("lyricsUploads").add(lyrics);
            }
            for (String f : new String[]{"song", "singer", "lyricist", "composer", "album", "cover", "lyric", "lyricSplit", "lyricKana", "lyricsUrl"}) {
                lyrics.addProperty(f, r.param(f) == null ? "" : r.param(f));
            }
            lyrics.addProperty("state", r.param("state") == null || r.param("state").isEmpty() ? 0 : Integer.parseInt(r.param("state")));
            return null;
        });
        // the web player of an uploaded song: the song's address comes in the lyricsUrl header
        Server.on(V + "/upload/url", r -> {
            vip(r);
            String url = r.header("lyricsUrl");
            if (url == null || url.isEmpty()) {
                throw new Server.Fail(1, "没有歌曲文件~");
            }
            String html = "<html><head><title>播放歌曲</title></head><body><audio controls src=\"" + url.replace("\"", "")
                    + "\"></audio></body></html>";
            return new Server.Raw(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
        // signing a song upload: .../sign/<dir...>/<uuid>/<userId>; the file goes to /cos/<bucket><cosPath>
        Server.on("/v1/jp/users/upload/others/sign", r -> {
            JsonObject user = r.user();
            List<String> rest = r.rest;
            if (rest.size() < 2 || !rest.get(rest.size() - 1).equals(text(user, "objectId"))) {
                throw new Server.Fail(403, "无权操作该账号");
            }
            JsonObject sign = new JsonObject();
            sign.addProperty("appid", "0");
            sign.addProperty("bucket", "media");
            sign.addProperty("cosPath", "/" + String.join("/", rest.subList(0, rest.size() - 1)) + ".mp3");
            sign.addProperty("sign", UUID.randomUUID().toString());
            return sign;
        });
    }

    /** The Bearer user named by the path's first segment, who must be a VIP. */
    private static JsonObject vip(Server.Request r) {
        JsonObject user = Server.me(r);
        if (!WordApi.isVip(user)) {
            throw new Server.Fail(1, "该功能仅限会员使用~");
        }
        return user;
    }

    /** The user as the lists name their owner: {"objectId"}. */
    private static JsonObject owner(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("objectId", text(user, "objectId"));
        return o;
    }

    private static JsonObject own(String table, JsonObject user, String id) {
        JsonObject row = id == null ? null : Server.find(table, "objectId", id);
        return row != null && text(row, "userId").equals(text(user, "objectId")) ? row : null;
    }

    private static void remove(String table, JsonObject user, String id, String missing) {
        JsonObject row = own(table, user, id);
        if (row == null) {
            throw new Server.Fail(1, missing);
        }
        Server.table(table).remove(row);
    }
}
