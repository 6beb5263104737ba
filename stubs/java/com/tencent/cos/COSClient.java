// Stands in for Tencent COS v4's COSClient: putObject really sends the file with okhttp and
// reports, through the request's IUploadTaskListener, the URL the host answers.
//
// Contract with the server replacement (stubs/server):
//   POST <base>/cos/<bucket>/<cosPath>   (cosPath without its leading '/')
//   body: the file's bytes, application/octet-stream; header Authorization: the request's sign
//   base: the system property server.url (e.g. http://127.0.0.1:8765), else the host the
//         COSConfig names (https://gz.file.myqcloud.com for COS_GZ over https)
//   answer: {"code":0,"data":{"access_url":"<url of the stored file>"}}
//   Success: HTTP 2xx, code 0 and a non-empty access_url (PutObjectResult.access_url).
//   Anything else reports onFailed with COSResult.code / msg (the answer's "code" / "message").
package com.tencent.cos;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class COSClient {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final COSConfig config;

    public COSClient(Context context, String appid, COSConfig config, String persistenceId) {
        this.config = config == null ? new COSConfig() : config;
    }

    public void putObject(final PutObjectRequest request) {
        Runnable upload = new Runnable() {
            @Override
            public void run() {
                upload(request);
            }
        };
        // The network is not used from the main thread: there the upload runs on its own thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(upload).start();
        } else {
            upload.run();
        }
    }

    private void upload(final PutObjectRequest request) {
        final IUploadTaskListener listener = request.getListener();
        final File file = new File(request.getSrcPath());
        String base = System.getProperty("server.url", config.host());
        String path = request.getCosPath() == null ? "" : request.getCosPath().replaceFirst("^/+", "");
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = file.length();
                long sent = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = new FileInputStream(file)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        sink.write(buffer, 0, n);
                        sent += n;
                        if (listener != null) {
                            listener.onProgress(request, sent, total);
                        }
                    }
                }
            }
        };
        Request.Builder builder = new Request.Builder()
                .url(base + "/cos/" + request.getBucket() + "/" + path).post(body);
        if (request.getSign() != null) {
            builder.header("Authorization", request.getSign());
        }
        COSResult failure = new COSResult();
        PutObjectResult result = null;
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            JSONObject json = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            failure.code = response.isSuccessful() ? json.optInt("code", -1) : response.code();
            failure.msg = json.optString("message", response.message());
            JSONObject data = json.optJSONObject("data");
            String url = data == null ? null : data.optString("access_url", null);
            if (response.isSuccessful() && failure.code == 0 && !TextUtils.isEmpty(url)) {
                result = new PutObjectResult();
                result.access_url = url;
            }
        } catch (Exception e) {
            failure.code = -1;
            failure.msg = String.valueOf(e.getMessage());
        }
        if (listener != null && result != null) {
            listener.onSuccess(request, result);
        } else if (listener != null) {
            listener.onFailed(request, failure);
        }
    }
}
