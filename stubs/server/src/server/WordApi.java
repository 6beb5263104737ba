package server;

import static server.Server.me;
import static server.Server.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.util.UUID;

/**
 * Word books and recite plans: the word-book list by category (wordbooks.json, wordbookCategories.json,
 * word counts from words.json), the access check of a book (free, or a VIP user), a user's own copy of
 * a book's words (userWordAll), one word by id (wordFind), and each user's plans with their uploaded
 * learning records ("syncData"), kept in the "plans" table. Plan routes end in the user's id and take
 * that user's Bearer token.
 */
class WordApi {

    private static final String P = "/v1/jp/users/recitePlan";

    static void register() {
        Server.on("/v1/jp/wordbook/list", r -> categories());
        Server.on("/v1/jp/users/vip/verify", r -> {
            JsonObject result = new JsonObject();
            // with a word book: may this user read it; without (VipChecker): is this user a VIP
            String bookId = r.param("wordbookId");
            result.addProperty("result", bookId == null ? isVip(me(r)) : mayRead(me(r), book(bookId)));
            return result;
        });
        Server.on("/v1/jp/users/word/all", r -> {
            String bookId = r.rest.size() > 1 ? r.rest.get(1) : "";
            JsonObject plan = find(me(r), null, bookId);
            String records = plan == null ? "" : text(plan, "syncData");
            return CoreApi.wordFile(bookId, isVip(me(r)), records.isEmpty() ? new JsonObject() : new JsonParser().parse(records).getAsJsonObject());
        });
        Server.on("/v1/jp/word/find", r -> {
            JsonObject word = r.rest.isEmpty() ? null : Server.find("words", "wordId", r.rest.get(0));
            if (word == null) {
                throw new Server.Fail(1, "没有找到这个单词~");
            }
            return word;
        });
        Server.on(P + "/add", r -> {
            JsonObject user = me(r);
            JsonObject plan = find(user, null, r.param("wordBookId"));
            if (plan == null) {
                if (book(r.param("wordBookId")) == null) {
                    throw new Server.Fail(1, "该单词本不存在~");
                }
                plan = new JsonObject();
                plan.addProperty("objectId", UUID.randomUUID().toString().replace("-", "").substring(0, 10));
                plan.addProperty("userId", text(user, "objectId"));
                plan.addProperty("wordBookId", r.param("wordBookId"));
                plan.addProperty("todayRecitedNum", 0);
                plan.addProperty("totalRecitedNum", 0);
                plan.addProperty("lastSyncTime", 0);
                plan.addProperty("createdAt", Instant.now().toString());
                plan.addProperty("syncData", "");
                Server.table("plans").add(plan);
            }
            return out(settings(user, plan, r));
        });
        Server.on(P + "/list", r -> {
            JsonObject user = me(r);
            JsonArray plans = new JsonArray();
            for (JsonElement e : Server.table("plans")) {
                if (text(user, "objectId").equals(text(e.getAsJsonObject(), "userId"))) {
                    plans.add(out(e.getAsJsonObject()));
                }
            }
            JsonObject info = new JsonObject();
            JsonObject copy = user.deepCopy();
            copy.remove("password");
            info.add("user", copy);
            info.add("plans", plans);
            return info;
        });
        Server.on(P + "/update", r -> {
            JsonObject user = me(r);
            settings(user, plan(user, r), r);
            return null;
        });
        Server.on(P + "/reset", r -> {
            JsonObject user = me(r);
            // the app's settings update too (Home posts it on every show): the uploaded records stay
            settings(user, plan(user, r), r);
            return null;
        });
        Server.on(P + "/delete", r -> {
            Server.table("plans").remove(plan(me(r), r));
            return null;
        });
        Server.on(P + "/sync/upload", r -> {
            JsonObject plan = plan(me(r), r);
            String syncData = r.param("syncData");
            if (syncData == null || !syncData.startsWith("{")) {
                throw new Server.Fail(1, "学习记录格式不对~");
            }
            plan.addProperty("syncData", syncData);
            plan.addProperty("lastSyncTime", System.currentTimeMillis());
            return null;
        });
        Server.on(P + "/sync/download", r -> {
            JsonObject plan = plan(me(r), r);
            if (text(plan, "syncData").isEmpty()) {
                throw new Server.Fail(8059, "该学习计划没有记录需要下载~");
            }
            JsonObject data = new JsonObject();
            data.addProperty("recitePlanId", text(plan, "objectId"));
            data.addProperty("syncData", text(plan, "syncData"));
            data.add("lastSyncTime", plan.get("lastSyncTime"));
            return data;
        });
    }

    /** The categories, each with its books; a book's wordNum is the count of its words. */
    private static JsonArray categories() {
        JsonArray out = new JsonArray();
        for (JsonElement c : Server.table("wordbookCategories")) {
            JsonObject category = c.getAsJsonObject().deepCopy();
            JsonArray list = new JsonArray();
            for (JsonElement b : Server.table("wordbooks")) {
                JsonObject book = b.getAsJsonObject();
                if (book.get("category").getAsInt() == category.get("id").getAsInt()) {
                    JsonObject copy = book.deepCopy();
                    copy.addProperty("wordNum", wordCount(text(book, "objectId")));
                    list.add(copy);
                }
            }
            category.add("list", list);
            out.add(category);
        }
        return out;
    }

    private static int wordCount(String bookId) {
        int count = 0;
        for (JsonElement w : Server.table("words")) {
            count += bookId.equals(text(w.getAsJsonObject(), "wordbookId")) ? 1 : 0;
        }
        return count;
    }

    static JsonObject book(String bookId) {
        return bookId == null ? null : Server.find("wordbooks", "objectId", bookId);
    }

    /** VIP state 1 (forever), or 2 (timed) before its end time. */
    static boolean isVip(JsonObject user) {
        int state = user.has("vipState") ? user.get("vipState").getAsInt() : 0;
        long end = user.has("vipEndTime") ? user.get("vipEndTime").getAsLong() : 0;
        return state == 1 || state == 2 && end > System.currentTimeMillis();
    }

    /** An open book that is free (no points) or read by a VIP user. */
    static boolean mayRead(JsonObject user, JsonObject book) {
        return book != null && book.get("state").getAsInt() == 1 && (book.get("points").getAsInt() == 0 || isVip(user));
    }

    /** The user's plan with that id, or else for that book; null if none. */
    private static JsonObject find(JsonObject user, String planId, String bookId) {
        for (JsonElement e : Server.table("plans")) {
            JsonObject plan = e.getAsJsonObject();
            if (text(user, "objectId").equals(text(plan, "userId"))
                    && (planId != null ? planId.equals(text(plan, "objectId")) : text(plan, "wordBookId").equals(bookId))) {
                return plan;
            }
        }
        return null;
    }

    /** The user's plan named by recitePlanId; else a failure. */
    private static JsonObject plan(JsonObject user, Server.Request r) {
        String planId = r.param("recitePlanId");
        JsonObject plan = planId == null ? null : find(user, planId, null);
        if (plan == null) {
            throw new Server.Fail(1, "没有找到这个学习计划~");
        }
        return plan;
    }

    /** Takes the plan's settings from the request; a learning plan makes the user's others not learning. */
    private static JsonObject settings(JsonObject user, JsonObject plan, Server.Request r) {
        for (String key : new String[]{"wordBookName", "cover"}) {
            if (r.param(key) != null) {
                plan.addProperty(key, r.param(key));
            }
        }
        for (String key : new String[]{"totalWordNum", "dailyWordNum", "startTime", "endTime"}) {
            if (r.param(key) != null) {
                plan.addProperty(key, Long.parseLong(r.param(key)));
            }
        }
        boolean learning = Boolean.parseBoolean(r.param("isLearning"));
        if (learning) {
            for (JsonElement e : Server.table("plans")) {
                if (text(user, "objectId").equals(text(e.getAsJsonObject(), "userId"))) {
                    e.getAsJsonObject().addProperty("learning", false);
                }
            }
        }
        plan.addProperty("learning", learning);
        plan.addProperty("updatedAt", Instant.now().toString());
        return plan;
    }

    /** RecitePlanSync's record fields, in its order; times go in seconds and come back in ms. */
    private static final String[] RECORD = {"collect", "startTime", "endTime", "familiarity", "famiEndTime",
            "reviewType", "review", "errorTimes", "errorShowTimes", "errorEndTime", "easy"};

    /** A copy of the word with the user's uploaded record of it ("1 1700000000 ..."), if any. */
    static JsonObject withRecord(JsonObject word, JsonObject records) {
        JsonObject copy = word.deepCopy();
        String[] values = text(records, text(word, "wordId")).split(" ");
        for (int i = 0; values.length >= RECORD.length && i < RECORD.length; i++) {
            long value = Long.parseLong(values[i]);
            copy.addProperty(RECORD[i], RECORD[i].endsWith("Time") ? value * 1000 : value);
        }
        return copy;
    }

    /** The plan as the app reads it (RecitePlan), without its records. */
    private static JsonObject out(JsonObject plan) {
        JsonObject copy = plan.deepCopy();
        copy.remove("syncData");
        return copy;
    }
}
