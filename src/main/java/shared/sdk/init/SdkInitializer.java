package shared.sdk.init;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;

/**
 * Sets up the libraries that must be ready before their first use.
 */
public class SdkInitializer {

    public static void init(Application application) {
        // FileDownloader has to know the context before any download is made.
        FileDownloader.setup(application);
    }
}
