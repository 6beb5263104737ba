/*
 * Converts between Java collections and JSON arrays. serialize walks any Iterable into an
 * ArrayList and passes each value through JsonEncoder.toSerializable. deserialize needs a
 * parameterized target such as List<Foo>. It picks a concrete collection with newCollection from
 * the raw class, then converts each JSONArray element with JsonBinder.convert against the first
 * type argument. newCollection maps interfaces and abstract types to a standard implementation and
 * instantiates any other class directly.
 */
package app.json.convert;

import app.thirdparty.sdk.json.util.TypeUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

/**
 * Collection convert util
 */
public final class CollectionConverter implements Serializer, Deserializer {

    @Override
    public final boolean supports(Class<?> clazz) {
        return Collection.class.isAssignableFrom(clazz);
    }

    @Override
    public final Object serialize(Object paramObject) {
        @SuppressWarnings("unchecked")
        Iterable<Object> list = (Iterable<Object>) paramObject;
        List result = new ArrayList();
        for (Iterator localIterator = list.iterator(); localIterator.hasNext(); ) {
            Object obj = localIterator.next();

            result.add(JsonEncoder.toSerializable(obj));
        }

        return result;
    }

    @Override
    public final Object deserialize(Object value, Type type) {
        // 此处如果不是JSON数组，则返回null
        if (!value.getClass().equals(org.json.JSONArray.class)) {
            return null;
        }

        // Gives the raw class, for example Set for Set<String>, which newCollection uses to choose
        // an implementation.
        Class<?> rawClass = TypeUtils.getRawClass(type);

        org.json.JSONArray localJsonArray = (org.json.JSONArray) value;
        Collection localCollection = newCollection(rawClass, type);

        // A raw type such as a bare List supplies no element type, so it is rejected; the
        // collection created just above is then discarded.
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalArgumentException("Does not support the implement for generics.");
        } else {
            Type[] arrayOfType = ((ParameterizedType) type).getActualTypeArguments();
            for (int j = 0; j < localJsonArray.length(); j++) {
                // Only the first type argument is used: for List<Date>, each element is converted
                // by JsonBinder.convert as a Date.
                Type elementType = arrayOfType[0];
                Object localObject = JsonBinder.convert(localJsonArray.opt(j), elementType);
                localCollection.add(localObject);
            }
        }

        return localCollection;
    }

    public static Collection<Object> newCollection(Class<?> paramClass, Type paramType) {
        Collection<Object> localCollection;
        // Branches run in order, and each asks whether the requested type can hold that
        // implementation. Collection and Set get a HashSet because HashSet is tested first,
        // SortedSet gets a TreeSet, and List gets an ArrayList. AbstractCollection is checked
        // first so that it gets an ArrayList instead.
        if (paramClass == AbstractCollection.class) {
            localCollection = new ArrayList<Object>();
        } else if (paramClass.isAssignableFrom(HashSet.class)) {
            localCollection = new HashSet<Object>();
        } else if (paramClass.isAssignableFrom(LinkedHashSet.class)) {
            localCollection = new LinkedHashSet<Object>();
        } else if (paramClass.isAssignableFrom(TreeSet.class)) {
            localCollection = new TreeSet<Object>();
        } else if (paramClass.isAssignableFrom(ArrayList.class)) {
            localCollection = new ArrayList<Object>();
        } else if (paramClass.isAssignableFrom(EnumSet.class)) {
            Type localType = null;
            // EnumSet.noneOf needs the enum class, which is taken from the first type argument;
            // EnumSet<Color> yields an empty set of Color.
            if ((paramType instanceof ParameterizedType)) {
                localType = ((ParameterizedType) paramType).getActualTypeArguments()[0];
            } else {
                localType = Object.class;
            }
            localCollection = EnumSet.noneOf((Class) localType);
        } else {
            Collection<Object> localCollection1;
            try {
                // Any other class, such as LinkedList, is created through its no-argument
                // constructor; any failure becomes an IllegalArgumentException that names the
                // class.
                localCollection1 = (Collection<Object>) paramClass.newInstance();
            } catch (Exception localException) {
                throw new IllegalArgumentException(
                        "create instane error, class " + paramClass.getName());
            }
            localCollection = localCollection1;
        }
        return localCollection;
    }
}
