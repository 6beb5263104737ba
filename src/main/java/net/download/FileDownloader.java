/*
 * Wraps one blocking OkHttp call in an RxJava Observable that writes the whole response body to a
 * file. Nothing is sent until subscription, and each subscription sends a new request and rewrites
 * the file. The work runs on whatever thread subscribes.
 */
package net.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;

/**
 * Downloads a URL (GET, with the given headers) into dir/name. The Observable emits the file's
 * path, or an error when the request fails; it runs on the caller's scheduler.
 */
public class FileDownloader {

    /**
     * One client shared by all downloads, so its connection pool and threads are reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static Observable<String> download(String url, Map<String, String> headers, File dir, String name) {
        return Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            Request.Builder request = new Request.Builder();
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    request.header(e.getKey(), e.getValue());
                }
            }
            // execute blocks the subscribing thread; try-with-resources closes the response on
            // every path, errors included.
            try (Response response = CLIENT.newCall(request.url(url).build()).execute()) {
                // A status outside 2xx becomes an IOException, so a 404 reaches onError as "HTTP
                // 404" and no file is written.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                // The whole body is read into memory before the file is opened, so a failed read
                // leaves no partial file.
                byte[] bytes = response.body().bytes();
                // The result of mkdirs is ignored; if the folder cannot be made, opening the file
                // throws an IOException that reaches onError.
                dir.mkdirs();
                File file = new File(dir, name);
                // FileOutputStream replaces any existing file of this name.
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(bytes);
                }
                subscriber.onNext(file.getAbsolutePath());
                subscriber.onCompleted();
            } catch (IOException | IllegalArgumentException e) {
                // IllegalArgumentException covers input the OkHttp request builder rejects, such
                // as a malformed URL, so it arrives as an error rather than being thrown from
                // subscribe.
                subscriber.onError(e);
            }
        });
    }
}
