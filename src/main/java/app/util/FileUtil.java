package app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders. With external true they are on external storage when it is mounted, else
 * in the app's internal storage.
 */
public class FileUtil {

    private static File base(Context context, boolean external, boolean cache) {
        File dir = null;
        if (external && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = cache ? context.getExternalCacheDir() : context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = cache ? context.getCacheDir() : context.getFilesDir();
        }
        return dir;
    }

    /**
     * A folder of the given name among the app's files, made if missing.
     */
    public static File getDir(Context context, String name, boolean external) {
        File dir = new File(base(context, external, false), name);
        dir.mkdirs();
        return dir;
    }

    public static File getStorageDir(Context context, boolean external) {
        return base(context, external, false);
    }

    // Downloaded word books for offline use.
    public static File getOfflineDir(Context context, boolean external) {
        return getDir(context, "offline", external);
    }

    public static File getCacheDir(Context context, boolean external) {
        return base(context, external, true);
    }
}
