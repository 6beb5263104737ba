package app.net;

import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Answers an ApiClient request: onSuccess with the envelope's data as T (null for Void), or
 * onFailed with the envelope's code and message, or a network failure's.
 */
public abstract class ResultCallback<T> extends Callback<ApiResult> {

    public abstract void onSuccess(T data);

    public abstract void onFailed(ApiResult result);

    Type dataType() {
        return ApiResult.typeOf(getClass(), ResultCallback.class);
    }

    @Override
    public ApiResult parseNetworkResponse(Response response, int id) throws Exception {
        return ApiResult.read(response, dataType());
    }

    @Override
    public void onResponse(ApiResult result, int id) {
        if (result.getCode() == 0) {
            onSuccess((T) result.getData());
        } else {
            onFailed(result);
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        onFailed(ApiResult.failure(-1, "网络连接失败，请检查网络后重试~"));
    }
}
