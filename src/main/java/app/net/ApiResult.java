package app.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * The server's envelope {"code":0,"message":"...","data":...}: code 0 is success, any other code
 * a failure told by message. After parsing, data holds the caller's type.
 */
public class ApiResult {

    private int code;
    private String message;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    static ApiResult failure(int code, String message) {
        ApiResult result = new ApiResult();
        result.code = code;
        result.message = message;
        return result;
    }

    /** Reads the envelope from the response, its data as {@code type}. */
    static ApiResult read(Response response, Type type) throws IOException {
        ApiResult result = new ApiResult();
        try {
            JsonObject json = new JsonParser().parse(response.body().string()).getAsJsonObject();
            result.code = json.get("code").getAsInt();
            JsonElement message = json.get("message");
            result.message = message == null || message.isJsonNull() ? null : message.getAsString();
            if (result.code == 0 && type != Void.class) {
                result.data = ApiClient.GSON.fromJson(json.get("data"), type);
            }
        } catch (RuntimeException e) {
            return failure(response.code(), "服务器出错了，请稍后重试~");
        }
        return result;
    }

    /** The type argument that a subclass of {@code base} gives it, e.g. MyUser for ResultCallback<MyUser>. */
    static Type typeOf(Class<?> c, Class<?> base) {
        for (; c != null; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == base) {
                return ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}
