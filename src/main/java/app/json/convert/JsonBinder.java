/*
 * Turns parsed org.json values into typed Java objects. fromJson parses a string into a JSONArray,
 * a JSONObject or a single value. convert then hands that value to the first registered
 * Deserializer that supports the target's raw class and returns non-null. Nested values come back
 * through convert, so this list drives the whole recursion.
 */
package app.json.convert;

import app.thirdparty.sdk.json.util.TypeUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class JsonBinder {

    @SuppressWarnings("rawtypes")
    public static List<Deserializer> converters = new ArrayList<Deserializer>();

    static {
        converters.add(new PassThroughConverter());
        converters.add(new EnumConverter());
        converters.add(new DateConverter());
        converters.add(new MapConverter());
        converters.add(new ObjectConverter());
        converters.add(new CollectionConverter());
        converters.add(new ArrayConverter());
        converters.add(new BeanConverter());
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final <T> T convert(Object value, Type type) {
        for (Deserializer converter : converters) {
            if (converter.supports(TypeUtils.getRawClass(type))) {
                Object result = converter.deserialize(value, type);
                // Null means the converter declined, for example BeanConverter given a JSONArray,
                // so the search goes on; if every converter declines, convert returns null.
                if (result != null) {
                    return (T) result;
                }
            }
        }

        return null;
    }

    /**
     * Instance an object from json string representation.
     *
     * @param jsonStr the json string representation of the target object.
     * @param classz  the class object of the target object.
     * @return the object instanced.
     */
    public static final Object fromJson(String jsonStr, Type classz) throws org.json.JSONException {
        if (jsonStr == null || jsonStr.length() == 0) {
            return null;
        }
        jsonStr = jsonStr.trim();

        Object tmp = null;
        if (jsonStr.startsWith("[") && jsonStr.endsWith("]")) {
            tmp = new org.json.JSONArray(jsonStr);
        } else if (jsonStr.startsWith("{") && jsonStr.endsWith("}")) {
            tmp = new org.json.JSONObject(jsonStr);
        } else if ((jsonStr.length() > 1 && jsonStr.startsWith("\"") && jsonStr.endsWith("\""))
                || !CharSequence.class.isAssignableFrom(TypeUtils.getRawClass(classz))) {
            tmp = new org.json.JSONTokener(jsonStr).nextValue();
        } else {
            return convert((Object) jsonStr, classz);
        }

        return convert(tmp, classz);
    }

}
