/*
 * Converts between Java arrays and JSON arrays. deserialize builds a typed array from an
 * org.json.JSONArray and converts each element through JsonBinder.convert against the component
 * type. serialize turns any array into a List and passes each element through
 * JsonEncoder.toSerializable.
 */
package app.json.convert;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Array convert util
 */
public final class ArrayConverter implements Serializer, Deserializer {

    @Override
    public final boolean supports(Class<?> clazz) {
        return clazz.isArray();
    }

    @Override
    public final Object deserialize(Object paramObject, Type paramType) {
        // Returning null for any input that is not a JSONArray lets JsonBinder.convert go on to
        // the next converter in its list.
        if (!paramObject.getClass().equals(org.json.JSONArray.class)) {
            return null;
        }

        if (paramType instanceof GenericArrayType) {
            throw new IllegalArgumentException("Does not support generic array!");
        } else {
            Class<?> elementClass = ((Class<?>) paramType).getComponentType();
            org.json.JSONArray jsonArray = (org.json.JSONArray) paramObject;

            int length = jsonArray.length();
            // For an int[] target and the JSON array [1,2], this creates a new int[2], and
            // Array.set then unboxes each converted Integer into it.
            Object result = Array.newInstance(elementClass, length);

            // 真正的转化，递归
            for (int i = 0; i < length; i++) {
                Array.set(result, i, JsonBinder.convert(jsonArray.opt(i), elementClass));
            }

            return result;
        }
    }

    @Override
    public final Object serialize(Object paramObject) {
        // Array.getLength also works on primitive arrays, so int[]{1,2} becomes a List holding two
        // boxed Integers.
        int length = Array.getLength(paramObject);
        List list = new ArrayList();
        for (int i = 0; i < length; i++) {
            Object object = Array.get(paramObject, i);
            // 尽量封装成可解析对象
            list.add(JsonEncoder.toSerializable(object));
        }

        return list;
    }
}
