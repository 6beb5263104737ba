package app.net;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * An okhttputils callback for an answer with no envelope: the body itself is the JSON of T.
 */
public abstract class ObjectCallback<T> extends Callback<T> {

    public abstract void onSuccess(T data);

    public abstract void onFailed();

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        return ApiClient.GSON.fromJson(response.body().string(), ApiResult.typeOf(getClass(), ObjectCallback.class));
    }

    @Override
    public void onResponse(T data, int id) {
        onSuccess(data);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        onFailed();
    }
}
