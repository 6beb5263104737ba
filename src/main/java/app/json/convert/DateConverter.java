/*
 * Converts a java.util.Date, or a subclass, to and from its epoch-millisecond count. deserialize
 * expects a Number, so any other value fails the cast.
 */
package app.json.convert;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Date convert util
 */
public final class DateConverter implements Serializer, Deserializer {

    @Override
    public final boolean supports(Class<?> clazz) {
        return Date.class.isAssignableFrom(clazz);
    }

    @Override
    public final Object deserialize(Object value, Type type) {
        return new Date(((Number) value).longValue());
    }

    @Override
    public final Object serialize(Object value) {
        return ((Date) value).getTime();
    }
}
