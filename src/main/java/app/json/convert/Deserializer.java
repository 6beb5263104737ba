/*
 * JsonBinder tries implementations in order; a null deserialize result defers to the next one.
 */
package app.json.convert;

import java.lang.reflect.Type;

public interface Deserializer {
    boolean supports(Class<?> paramClass);

    Object deserialize(Object paramObject, Type paramType);
}
