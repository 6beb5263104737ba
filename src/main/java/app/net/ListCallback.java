package app.net;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * A ResultCallback whose envelope data is a JSON array of T.
 */
public abstract class ListCallback<T> extends ResultCallback<List<T>> {

    @Override
    Type dataType() {
        return TypeToken.getParameterized(List.class, ApiResult.typeOf(getClass(), ListCallback.class)).getType();
    }
}
