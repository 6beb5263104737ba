/*
 * Registers punch-in and study-record routes. Registration replaces each seeded punch's date with
 * that day's start in the system zone, as epoch seconds, so punches of one day compare equal; it
 * removes the date field, so it can run only once. A second punch on the same day returns the
 * stored punch without counting again. Study uploads parse five fields as numbers, skip records
 * equal to one already stored, and recompute punchDuration as the floored minutes of end minus
 * start over all the user's records.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;

/**
 * Punch-in and study records: `punch` (one a day, the day's start in epoch seconds), `punchList`
 * (a user's punches in a month) and `userRecord` (study records stored per user). The "punches"
 * table is seeded from punches.json (dates as yyyy-MM-dd), "studyRecords" from studyRecords.json.
 * A user's punchDays counts their punches; punchDuration is the minutes of their stored records.
 */
class PunchApi {

    static void register() {
        for (JsonElement e : Server.table("punches")) {
            JsonObject p = e.getAsJsonObject();
            p.addProperty("punchTime", dayStart(LocalDate.parse(p.remove("date").getAsString())));
        }
        Server.on("/v1/jp/users/punch", r -> {
            JsonObject u = me(r, 1);
            if (!u.get("objectId").getAsString().equals(r.param("userId"))) {
                throw new Server.Fail(1, "用户信息不一致");
            }
            long today = dayStart(LocalDate.now());
            JsonObject punch = findPunch(u, today);
            if (punch != null) {
                return punch;
            }
            u.addProperty("punchDays", u.get("punchDays").getAsInt() + 1);
            u.addProperty("punchDuration", minutes(u));
            punch = new JsonObject();
            punch.addProperty("objectId", "p" + (Server.table("punches").size() + 1));
            punch.addProperty("userId", u.get("objectId").getAsString());
            punch.addProperty("punchTime", today);
            punch.addProperty("punchDuration", u.get("punchDuration").getAsInt());
            punch.addProperty("newWordNum", number(r, "newWordNum"));
            punch.addProperty("reviewWordNum", number(r, "reviewWordNum"));
            punch.addProperty("punchDays", u.get("punchDays").getAsInt());
            Server.table("punches").add(punch);
            return punch;
        });
        Server.on("/v1/jp/users/punch/list", r -> {
            JsonObject u = me(r, 3);
            LocalDate first;
            try {
                first = LocalDate.of(Integer.parseInt(r.rest.get(1)), Integer.parseInt(r.rest.get(2)), 1);
            } catch (RuntimeException e) {
                throw new Server.Fail(1, "日期有误");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : Server.table("punches")) {
                long time = e.getAsJsonObject().get("punchTime").getAsLong();
                if (e.getAsJsonObject().get("userId").getAsString().equals(u.get("objectId").getAsString())
                        && time >= dayStart(first) && time < dayStart(first.plusMonths(1))) {
                    list.add(e);
                }
            }
            return list;
        });
        Server.on("/v1/jp/users/record", r -> {
            JsonObject u = me(r, 1);
            JsonElement list = r.params.get("list");
            if (list == null || !list.isJsonArray()) {
                throw new Server.Fail(1, "学习记录为空");
            }
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject record = new JsonObject();
                record.addProperty("userId", u.get("objectId").getAsString());
                for (String key : new String[]{"startTime", "endTime", "newWordNum", "reviewWordNum", "studyType"}) {
                    JsonElement v = e.getAsJsonObject().get(key);
                    try {
                        record.addProperty(key, Long.parseLong(v.getAsString()));
                    } catch (RuntimeException bad) {
                        throw new Server.Fail(1, "学习记录有误");
                    }
                }
                // an upload repeated after a lost answer adds nothing
                if (!Server.table("studyRecords").contains(record)) {
                    Server.table("studyRecords").add(record);
                }
            }
            u.addProperty("punchDuration", minutes(u));
            return null;
        });
    }

    /** The token's user, who must be the one the path's first id names; the path has size ids. */
    private static JsonObject me(Server.Request r, int size) {
        JsonObject u = r.user();
        if (r.rest.size() != size || !r.rest.get(0).equals(u.get("objectId").getAsString())) {
            throw new Server.Fail(403, "无权操作该账号");
        }
        return u;
    }

    private static long dayStart(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    private static JsonObject findPunch(JsonObject u, long day) {
        for (JsonElement e : Server.table("punches")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("userId").getAsString().equals(u.get("objectId").getAsString()) && p.get("punchTime").getAsLong() == day) {
                return p;
            }
        }
        return null;
    }

    /** Whole minutes of the user's stored study records (times in ms). */
    private static int minutes(JsonObject u) {
        long millis = 0;
        for (JsonElement e : Server.table("studyRecords")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("userId").getAsString().equals(u.get("objectId").getAsString())) {
                millis += s.get("endTime").getAsLong() - s.get("startTime").getAsLong();
            }
        }
        return (int) (millis / 60000);
    }

    private static int number(Server.Request r, String key) {
        try {
            return Integer.parseInt(r.param(key));
        } catch (RuntimeException e) {
            throw new Server.Fail(1, "参数有误");
        }
    }
}
