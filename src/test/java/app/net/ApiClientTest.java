/*
 * Runs four requests against the local test server and checks their answers: a list through
 * postJson with a ListCallback, an object through requestObject, a call to an unknown path that
 * must fail, and a word file download that is decrypted. The callbacks fill AtomicReferences. All
 * the requests are started before any result is awaited, and await pumps the main looper so
 * callbacks posted there can run.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.config.FileUrls;
import com.selverel.cookbook.config.HostConfig;
import com.selverel.cookbook.module.word.common.GsonResult;

import java.io.File;
import java.io.FileReader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import net.download.FileDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** ApiClient against the running server replacement (server.url): a list, an object, a failure, a word file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {

    @Test
    public void getsListObjectFailureAndWordFile() throws Exception {
        // Keeps the test off any real host; the expected texts below come from the local server's
        // data.
        assertTrue(HostConfig.baseUrl.startsWith("http://127.0.0.1:"));
        AtomicReference<List<Map<String, String>>> banners = new AtomicReference<>();
        // onFailed is left empty, so a failure shows up later as a null list and an exception at
        // get(0).
        ApiClient.postJson(ApiUrls.banner, null, null, new ListCallback<Map<String, String>>() {
            public void onSuccess(List<Map<String, String>> list) {
                banners.set(list);
            }

            public void onFailed(ApiResult result) {
            }
        });
        AtomicReference<Map> config = new AtomicReference<>();
        // config::set runs only on an emitted value; an error leaves the reference null.
        new ApiClient<Map>().requestObject(HostConfig.baseUrl + "/v1/jp/config", null, null, Map.class).subscribe(config::set);
        AtomicReference<String> failure = new AtomicReference<>();
        // The unknown path must answer through onFailed; the server's message is compared below.
        ApiClient.postJson(HostConfig.baseUrl + "/v1/jp/none", null, "{}", new ResultCallback<Void>() {
            public void onSuccess(Void data) {
            }

            public void onFailed(ApiResult result) {
                failure.set(result.getMessage());
            }
        });
        // A fixed folder in the system temp directory, so a rerun overwrites the same wb_n5 file.
        File dir = new File(System.getProperty("java.io.tmpdir"), "apiclient-test");
        // toBlocking().first() waits on this thread for the path and throws if the download emits
        // an error.
        String path = FileDownloader.download(FileUrls.baseUrl + "/japanese/word/wb_n5", null, dir, "wb_n5").toBlocking().first();

        assertEquals("五十音图：从零开始学假名", await(banners).get(0).get("title"));
        assertEquals("wb_n5 BTAq8889", await(config).get("freeWordbook"));
        assertEquals("没有这个接口~", await(failure));
        // The file is JSON whose data field is encrypted; after decrypt the text must hold the
        // entry for 学校.
        GsonResult file = ApiClient.GSON.fromJson(new FileReader(path), GsonResult.class);
        assertTrue(AesCipher.decrypt(file.getData()).contains("\"oriWord\":\"学校\""));
    }

    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // At most 500 rounds of 20 ms, about ten seconds; each round idles the main looper so
        // queued callbacks run.
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Returns null on timeout, and the caller's assertion then fails.
        return ref.get();
    }
}
