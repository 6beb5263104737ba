/*
 * Converts between Java maps and JSON objects for the JSON binder. serialize turns each key into
 * its string form and each value through JsonEncoder, keeping the map's order. deserialize parses
 * the value's text as a JSON object and converts each member to the map's declared value type
 * through JsonBinder.
 */
package app.json.convert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Map convert util. A JSON object is read through its text, and each value is converted to the
 * map's value type.
 */
public final class MapConverter implements Serializer, Deserializer {

    @Override
    public final boolean supports(Class<?> clazz) {
        return Map.class.isAssignableFrom(clazz);
    }

    @Override
    public final Object serialize(Object value) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            result.put(String.valueOf(entry.getKey()), JsonEncoder.toSerializable(entry.getValue()));
        }
        return result;
    }

    @Override
    public final Object deserialize(Object value, Type type) {
        // 此处如果不是JSON对象，则返回null
        String text = value.toString().trim();
        if (!text.startsWith("{")) {
            return null;
        }
        // For Map<String, Integer> the value type is Integer, while a raw Map gives Object, so
        // members stay as parsed.
        Type valueType = type instanceof ParameterizedType
                ? ((ParameterizedType) type).getActualTypeArguments()[1] : Object.class;
        // A HashMap is used here, so the key order of the JSON text is not kept on the way in.
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            JSONObject object = new JSONObject(text);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object item = object.get(key);
                // Nested objects and arrays go back through fromJson as text so they bind to the
                // value type, while plain members such as numbers and strings are converted
                // directly.
                result.put(key, item instanceof JSONObject || item instanceof JSONArray
                        ? JsonBinder.fromJson(item.toString(), valueType) : JsonBinder.convert(item, valueType));
            }
        } catch (JSONException e) {
            return null;
        }
        return result;
    }
}
