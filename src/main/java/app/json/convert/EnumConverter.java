/*
 * Converts enums by constant name: serialize returns name(), and deserialize calls Enum.valueOf
 * with the value's toString, so an unknown name throws IllegalArgumentException.
 */
package app.json.convert;

import java.lang.reflect.Type;

/**
 * Enum convert util
 */
public final class EnumConverter implements Serializer, Deserializer {

    @Override
    public final boolean supports(Class<?> clazz) {
        return Enum.class.isAssignableFrom(clazz);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public final Object deserialize(Object value, Type type) {
        return Enum.valueOf((Class) type, value.toString());
    }

    @Override
    public final Object serialize(Object value) {
        return ((Enum<?>) value).name();
    }
}
