package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;

/**
 * Error reports on words (errorReportAdd): `/v1/jp/errorReport/add/<uid>` with the user's Bearer
 * token and {wordId, desc, state}; the word must be one of words.json and the text not empty. The
 * reports are kept in memory while the server runs.
 */
class ReportApi {

    private static final JsonArray reports = new JsonArray();

    static void register() {
        Server.on("/v1/jp/errorReport/add", r -> {
            JsonObject user = Server.me(r);
            String wordId = r.param("wordId");
            if (wordId == null || Server.find("words", "wordId", wordId) == null) {
                throw new Server.Fail(1, "没有找到这个单词~");
            }
            String desc = r.param("desc");
            if (desc == null || desc.trim().isEmpty()) {
                throw new Server.Fail(1, "请简单描述下错误~");
            }
            JsonObject report = new JsonObject();
            report.addProperty("objectId", "r" + (reports.size() + 1));
            report.addProperty("userId", user.get("objectId").getAsString());
            report.addProperty("wordId", wordId);
            report.addProperty("desc", desc.trim());
            report.addProperty("state", 0);
            report.addProperty("createdAt", Instant.now().toString());
            reports.add(report);
            Server.log("error report " + report.get("objectId").getAsString() + " on " + wordId + ": " + desc.trim());
            return null;
        });
    }
}
