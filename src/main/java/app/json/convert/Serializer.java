/*
 * Pairs a class check with converting an object to a serialized form.
 */
package app.json.convert;

public interface Serializer {
    boolean supports(Class<?> paramClass);

    Object serialize(Object paramObject);
}
