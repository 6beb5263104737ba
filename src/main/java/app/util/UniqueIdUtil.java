/*
 * Makes random UUIDs without dashes and keeps one of them in private shared preferences as this
 * install's persistent id.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class UniqueIdUtil {
    // 生成随机的Uuid
    public static String generateUuid() {
        // Removing the four hyphens turns the 36-character UUID text into 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getUniqueId(Context context) {
        String key = "unique_id";
        SharedPreferences preferences = context.getSharedPreferences("pref_name_unique_id", Context.MODE_PRIVATE);
        String value = preferences.getString(key, "");
        // An empty stored value counts as missing, so the first call creates and saves an id and
        // later calls return it; apply writes in the background.
        if (TextUtils.isEmpty(value)) {
            value = generateUuid();
            preferences.edit().putString(key, value).apply();
        }
        return value;
    }
}
