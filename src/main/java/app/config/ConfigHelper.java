/*
 * Keeps remote string switches in the private preferences file remote_config. init opens that
 * file, posts an empty JSON body to the config path and, on success, writes every returned key and
 * value into it. getString and getBoolean read from that file, so until the fetch lands they see
 * the values saved by an earlier run.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.selverel.cookbook.config.HostConfig;

import java.util.Map;

import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;

/**
 * The remote switches (ad switches, loginGuide, freeWordbook, ...): init fetches them from the
 * server's /v1/jp/config and keeps them; a switch not fetched yet reads as "" (false).
 */
public class ConfigHelper {

    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("remote_config", Context.MODE_PRIVATE);
        ApiClient.postJson(HostConfig.baseUrl + "/v1/jp/config", null, null, new ResultCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> config) {
                SharedPreferences.Editor editor = prefs.edit();
                for (Map.Entry<String, String> e : config.entrySet()) {
                    editor.putString(e.getKey(), e.getValue());
                }
                editor.apply();
            }

            // A failed fetch is ignored, so the stored values stay as they were.
            @Override
            public void onFailed(ApiResult result) {
            }
        });
    }

    public static String getString(String key) {
        // Before init, prefs is null and every key reads as empty.
        return prefs == null ? "" : prefs.getString(key, "");
    }

    public static boolean getBoolean(String key) {
        // parseBoolean gives true only for "true" in any letter case, so an empty or unknown value
        // reads as false.
        return Boolean.parseBoolean(getString(key));
    }
}
