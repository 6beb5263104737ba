package app.json.convert;

import java.lang.reflect.Type;

/**
 * A value asked for as a plain Object stays as it was parsed.
 */
public final class ObjectConverter implements Deserializer {

    @Override
    public final boolean supports(Class<?> clazz) {
        return Object.class.equals(clazz);
    }

    @Override
    public final Object deserialize(Object value, Type type) {
        return value;
    }
}
