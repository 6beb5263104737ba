/*
 * Returns simple-type values unchanged in both directions, leaving the decision of which classes
 * qualify to TypeUtils.isSimpleType.
 */
package app.json.convert;

import app.thirdparty.sdk.json.util.TypeUtils;

import java.lang.reflect.Type;

/**
 * Base class and primitive Deserializer.
 */
public final class PassThroughConverter implements Serializer, Deserializer {

    @Override
    public final boolean supports(Class<?> clazz) {
        return TypeUtils.isSimpleType(clazz);
    }

    @Override
    public final Object deserialize(Object value, Type type) {
        // The target type is ignored, so no coercion happens here and the caller gets the same
        // object back.
        return value;
    }

    @Override
    public final Object serialize(Object value) {
        return value;
    }
}
