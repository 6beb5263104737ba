/*
 * Turns Java objects into JSON text in two steps. toSerializable reduces a value to simple types,
 * Lists and Maps by asking each registered Serializer in order, and the converters call back into
 * it for nested values. toJson then writes that reduced form with org.json. An enum therefore
 * becomes its name string, and a Date becomes its millisecond number, before any text is produced.
 */
package app.json.convert;

import app.thirdparty.sdk.json.util.TypeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class JsonEncoder {
    @SuppressWarnings("rawtypes")
    public static List<Serializer> serializers = new ArrayList<Serializer>();

    static {
        serializers.add(new PassThroughConverter());
        serializers.add(new EnumConverter());
        serializers.add(new DateConverter());
        serializers.add(new MapConverter());
        serializers.add(new CollectionConverter());
        serializers.add(new ArrayConverter());
        serializers.add(new BeanConverter());
    }

    /**
     * Transform the java object to flexible serialized object.
     *
     * @param value serialized obj
     * @return flexible object
     */
    public static Object toSerializable(Object value) {
        if (value == null) {
            return null;
        }

        Class<? extends Object> clazz = value.getClass();
        for (Serializer serialaizer : serializers) {
            if (serialaizer.supports(clazz)) {
                Object result = serialaizer.serialize(value);
                if (result != null) {
                    return result;
                }
            }
        }

        throw new IllegalArgumentException("Unsupported Class : " + clazz);
    }

    /**
     * Transform the java object to json string.
     *
     * @param value flexible serialized object
     * @return json string
     */
    @SuppressWarnings("rawtypes")
    public static String toJson(Object value) {
        if (value == null) {
            return null;
        }

        value = toSerializable(value);
        Class<? extends Object> clazz = value.getClass();

        // Simple values are written directly: numbers and booleans without quotes, and anything
        // else quoted and escaped, so the string a"b becomes "a\"b".
        if (TypeUtils.isSimpleType(clazz)) {
            if (value instanceof Number || value instanceof Boolean) {
                return value.toString();
            }
            return org.json.JSONObject.quote(value.toString());
        } else if (Collection.class.isAssignableFrom(clazz)) {
            return new org.json.JSONArray((List) value).toString();
        } else if (Map.class.isAssignableFrom(clazz)) {
            return new org.json.JSONObject((Map) value).toString();
        }

        throw new IllegalArgumentException("Unsupported Class : " + clazz);
    }

}
