/*
 * Maps plain Java objects to and from JSON objects by reflection over the declared fields of the
 * class and of each superclass up to Object. deserialize creates the instance through its
 * no-argument constructor. It then fills each non-static field whose name is a key of the
 * JSONObject, converting the value with JsonBinder.convert against the field's generic type.
 * serialize collects the non-null, non-static field values, after JsonEncoder.toSerializable, into
 * a TreeMap keyed by field name. Any reflection failure is rethrown unchanged through sneakyThrow.
 */
package app.json.convert;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public final class BeanConverter implements Serializer, Deserializer {

    @Override
    public final boolean supports(Class<?> clazz) {
        // Because it supports every class, it is registered last in both JsonBinder and
        // JsonEncoder, so the more specific converters are tried first.
        return true;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public final Object deserialize(Object paramObject, Type paramType) {
        try {
            if (!paramObject.getClass().equals(org.json.JSONObject.class)) {
                return null;
            }

            org.json.JSONObject jsonObject = (org.json.JSONObject) paramObject;
            Class clazz = (Class<?>) paramType;
            // Needs an accessible no-argument constructor; otherwise newInstance throws, and the
            // catch below rethrows that error.
            Object result = clazz.newInstance();

            // 遍历所有父类域 ，获取域名，
            while (!clazz.equals(Object.class)) {
                Field[] fields = clazz.getDeclaredFields();

                if (fields != null && fields.length > 0) {
                    for (int i = 0; i < fields.length; i++) {
                        Field field = fields[i];

                        String attri = field.getName();

                        Type type = field.getGenericType();

                        if (jsonObject.has(attri) && !Modifier.isStatic(field.getModifiers())) {
                            field.setAccessible(true);

                            // Passing the generic field type rather than the raw class lets
                            // CollectionConverter see the element type of a field such as
                            // List<Foo>.
                            field.set(result, JsonBinder.convert(jsonObject.get(attri), type));
                        }
                    }
                }

                // 父类属性
                clazz = clazz.getSuperclass();
            }

            return result;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final Object serialize(Object paramObject) {
        try {
            Map<String, Object> result = new TreeMap<String, Object>();

            // 遍历所有父类域 ，获取域名，
            Class<? extends Object> clazz = paramObject.getClass();

            while (true) {
                Field[] fields = clazz.getDeclaredFields();

                if (clazz.equals(Object.class)) {
                    break;
                }

                if (fields != null && fields.length > 0) {
                    for (int i = 0; i < fields.length; i++) {
                        Field field = fields[i];
                        Object fieldValue = null;

                        // Skips the synthetic reference that an inner class holds to its enclosing
                        // instance; without this, the outer object would be serialized as well.
                        if (field == null || paramObject == null || "this$0".equals(field.getName())
                                || Modifier.isStatic(field.getModifiers())) {
                            continue;
                        }

                        Object attri = field.getName();

                        final boolean isAccessible = field.isAccessible();

                        field.setAccessible(true);

                        fieldValue = field.get(paramObject);

                        if (fieldValue != null) {
                            // 不为空时设置域名访问属性
                            field.setAccessible(isAccessible);
                            fieldValue = JsonEncoder.toSerializable(fieldValue);
                        }

                        if (fieldValue != null) {
                            // TreeMap keeps keys sorted, so fields b=1 and a=2 come out as a then
                            // b. Superclasses are visited after the subclass, so a superclass
                            // field with the same name overwrites the subclass value here.
                            result.put(attri.toString(), fieldValue);
                        }
                    }
                }

                clazz = clazz.getSuperclass();
            }

            return result;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows reflection exceptions unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
