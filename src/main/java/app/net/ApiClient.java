/*
 * Sends the app's POST requests over one shared OkHttpClient. The JSON entry points turn their
 * body into a RequestBody through jsonBody, build adds the headers, and send enqueues the call, so
 * the callback's parseNetworkResponse runs on okhttp's thread before the result is posted to the
 * main looper. The Observables instead make a blocking call inside the io scheduler and read the
 * envelope through ApiResult.read, failing when its code is not 0.
 */
package app.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's client for its server: POSTs a JSON body (a map or a JSON string) or form parameters
 * with okhttp and reads the envelope described in {@link ApiResult}. The callbacks (ResultCallback,
 * ListCallback, or any okhttputils Callback) are answered on the main thread; the Observables
 * work on the io scheduler and emit on the main thread.
 */
public class ApiClient<T> {

    static final Gson GSON = new Gson();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Created on first use by client() and shared by every request after that.
     */
    private static OkHttpClient client;

    /** The agreement flag is taken for the callers' sake; the client sends nothing more with it. */
    public static void init(Context context, boolean agreed) {
        client();
    }

    /**
     * Synchronized so two threads calling it at once cannot both see null and build two clients.
     */
    static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** body: a Map sent as a JSON object, a JSON string sent as it is, or null for {}. */
    public static void postJson(String url, Map<String, String> headers, Object body, Callback callback) {
        // postJson, postJsonForList, postJsonWithResult and request all send the same request;
        // what the answer turns into depends only on the callback passed.
        send(url, headers, jsonBody(body), callback);
    }

    public static void postJsonForList(String url, Map<String, String> headers, Object body, Callback callback) {
        send(url, headers, jsonBody(body), callback);
    }

    public static void postJsonWithResult(String url, Map<String, String> headers, Object body, Callback callback) {
        send(url, headers, jsonBody(body), callback);
    }

    public static void request(String url, Map<String, String> headers, Object body, Callback callback) {
        send(url, headers, jsonBody(body), callback);
    }

    /** Sends the map as form parameters. */
    public static void postParams(String url, Map<String, String> headers, Map<String, String> params, Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A null value is sent as an empty string, so the parameter still appears in the
                // form.
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        send(url, headers, form.build(), callback);
    }

    public Observable<T> requestObject(String url, Map<String, String> headers, Map<String, String> params, Class<T> cls) {
        // The params map is sent as a JSON object body, not as form fields.
        return observe(url, headers, params, cls);
    }

    public Observable<List<T>> requestList(String url, Map<String, String> headers, Map<String, String> params, Class<T> cls) {
        // The element class is wrapped into List<cls> so that Gson builds a typed list from the
        // data array.
        return observe(url, headers, params, TypeToken.getParameterized(List.class, cls).getType());
    }

    private static <R> Observable<R> observe(String url, Map<String, String> headers, Object body, Type type) {
        return Observable.create((Observable.OnSubscribe<R>) subscriber -> {
            // execute blocks, which is why the work is moved to the io scheduler;
            // try-with-resources closes the response on every path.
            try (Response response = client().newCall(build(url, headers, jsonBody(body))).execute()) {
                ApiResult result = ApiResult.read(response, type);
                if (result.getCode() != 0) {
                    subscriber.onError(new Throwable(result.getMessage()));
                    return;
                }
                subscriber.onNext((R) result.getData());
                subscriber.onCompleted();
            } catch (IOException | IllegalArgumentException e) {
                // The IllegalArgumentException comes from an invalid URL in build; both it and
                // network errors end the stream through onError.
                subscriber.onError(e);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static RequestBody jsonBody(Object body) {
        // Example: a map {"a":"1"} becomes the text {"a":"1"}, a String is taken as already being
        // JSON, and null becomes {}.
        String json = body == null ? "{}" : body instanceof String ? (String) body : GSON.toJson(body);
        return RequestBody.create(JSON, json);
    }

    static Request build(String url, Map<String, String> headers, RequestBody body) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        return (body == null ? builder : builder.post(body)).build();
    }

    private static void send(String url, Map<String, String> headers, RequestBody body, final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Call call;
        try {
            // Building the request throws IllegalArgumentException for a malformed URL. That error
            // is posted to the callback with a null call, and nothing is sent.
            call = client().newCall(build(url, headers, body));
        } catch (IllegalArgumentException e) {
            if (callback != null) {
                main.post(() -> callback.onError(null, e, 0));
            }
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    main.post(() -> callback.onError(call, e, 0));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (callback != null) {
                        // Parsing runs here so the body is read before the finally block closes
                        // the response; only the parsed result crosses to the main thread.
                        Object result = callback.parseNetworkResponse(response, 0);
                        main.post(() -> callback.onResponse(result, 0));
                    }
                } catch (Exception e) {
                    main.post(() -> callback.onError(call, e, 0));
                } finally {
                    response.close();
                }
            }
        });
    }
}
