package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The kanji transform that the app asks its transform hosts for (/v1/japanese/kanji/transform, reached
 * through server.url): the posted {"input": text} split into words by the small dictionary
 * kanaDict.json (kanji word -> kana, longest match first), everything else kept as it is, answered
 * without the envelope as {"input", "output": words "-"-joined, "kana": readings "-"-joined}; a line
 * break ends the word before it ("\n-").
 */
class TransformApi {

    static void register() {
        Server.on("/v1/japanese/kanji/transform", r -> {
            String input = r.param("input");
            if (input == null || input.trim().isEmpty()) {
                throw new Server.Fail(400, "请输入日语~");
            }
            JsonObject dict = Server.data("kanaDict").getAsJsonObject();
            List<String> outLines = new ArrayList<>();
            List<String> kanaLines = new ArrayList<>();
            for (String raw : input.split("\n")) {
                String line = raw.trim();
                List<String> words = new ArrayList<>();
                List<String> readings = new ArrayList<>();
                int i = 0;
                while (i < line.length()) {
                    String word = null;
                    for (int end = line.length(); end > i && word == null; end--) {
                        if (dict.has(line.substring(i, end))) {
                            word = line.substring(i, end);
                        }
                    }
                    String reading;
                    if (word != null) {
                        reading = dict.get(word).getAsString();
                    } else {
                        int end = i + 1;
                        while (end < line.length() && !startsWord(dict, line, end)) {
                            end++;
                        }
                        word = line.substring(i, end);
                        reading = word;
                    }
                    words.add(word);
                    readings.add(reading);
                    i += word.length();
                }
                if (!words.isEmpty()) {
                    outLines.add(String.join("-", words));
                    kanaLines.add(String.join("-", readings));
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("input", input);
            answer.addProperty("output", String.join("\n-", outLines));
            answer.addProperty("kana", String.join("\n-", kanaLines));
            return new Server.Raw(Server.GSON.toJson(answer).getBytes("UTF-8"), "application/json; charset=utf-8");
        });
    }

    private static boolean startsWord(JsonObject dict, String line, int at) {
        for (String word : dict.keySet()) {
            if (line.startsWith(word, at)) {
                return true;
            }
        }
        return false;
    }
}
