/*
 * fromJson tokenises the text with org.json and passes the value to convert. convert dispatches on
 * the target's raw class: strings, untyped values via plain, scalars via toScalar, enums, arrays
 * and collections, maps, and otherwise beans via toBean. Generic types are followed through a map
 * from type variables to actual types. toBean fills that map with bind, from the requested
 * parameterized type and from each generic superclass as it walks up the hierarchy, and convert
 * and resolve look variables up in it. toJson goes the other way through wrap, which builds
 * JSONObject and JSONArray trees. Types.getRawType reduces any reflective Type to a Class for both
 * directions.
 */
package cn.bd.aide.lib.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Binds JSON text to objects and back through the fields annotated with JsonKey (those of the
 * class and its superclasses). Reading: nested objects, List/Set of objects or plain values
 * (element type from the field's generic type; a raw List gets plain values, objects as Maps),
 * arrays and Maps; a String field given a JSON object or array keeps its JSON text; numbers given
 * as strings are parsed; missing keys and JSON null leave the field as the constructor left it.
 * Malformed JSON or a type mismatch throws IllegalArgumentException.
 */
public class JsonUtil {

    /**
     * The cast to X is unchecked, so a mismatch only surfaces where the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    public static <X> X fromJson(String json, Class<X> cls) {
        return (X) fromJson(json, (Type) cls);
    }

    /** Returns null for null text or a JSON null. */
    public static Object fromJson(String json, Type type) {
        if (json == null) {
            return null;
        }
        Object value;
        try {
            // nextValue reads one top-level value of any kind and ignores anything after it. Empty
            // or malformed text throws JSONException.
            value = new JSONTokener(json).nextValue();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // Starts with no type-variable bindings, so a bare type variable as the target reads as
        // plain Object values.
        return convert(value, type, Collections.<TypeVariable<?>, Type>emptyMap());
    }

    /** JSON text of value: beans as objects of their JsonKey fields (null fields left out). */
    public static String toJson(Object value) {
        return String.valueOf(wrap(value));
    }

    public static final class Types {

        /** The class of a Class, a parameterized type, an array type or a bound of a variable. */
        public static Class<?> getRawType(Type type) {
            if (type instanceof Class) {
                return (Class<?>) type;
            } else if (type instanceof ParameterizedType) {
                return (Class<?>) ((ParameterizedType) type).getRawType();
            } else if (type instanceof GenericArrayType) {
                Type component = ((GenericArrayType) type).getGenericComponentType();
                // There is no Class object for T[] directly, so an empty array of the component's
                // raw class is created just to take its class; List<String>[] gives List[].class.
                return Array.newInstance(getRawType(component), 0).getClass();
            } else if (type instanceof WildcardType) {
                // Only the first upper bound counts; a ? super X wildcard has Object as its upper
                // bound.
                return getRawType(((WildcardType) type).getUpperBounds()[0]);
            } else if (type instanceof TypeVariable) {
                return getRawType(((TypeVariable<?>) type).getBounds()[0]);
            }
            // Any other Type implementation falls back to Object.
            return Object.class;
        }
    }

    // ---- reading ----

    private static Object convert(Object value, Type type, Map<TypeVariable<?>, Type> vars) {
        // A type variable is replaced by its binding, or by Object when it is unbound, which makes
        // the value read as plain Java.
        if (type instanceof TypeVariable) {
            Type bound = vars.get(type);
            type = bound != null ? bound : Object.class;
        }
        if (type instanceof WildcardType) {
            type = ((WildcardType) type).getUpperBounds()[0];
        }
        // Null is checked after the type is resolved, so a JSON null gives null for every target,
        // primitives included. The array filling and toBean skip those nulls.
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        Class<?> raw = Types.getRawType(type);

        // Any JSON value becomes text: an object or array keeps its JSON text, and the number 12
        // gives "12".
        if (raw == String.class || raw == CharSequence.class) {
            return value.toString();
        }
        if (raw == Object.class) {
            return plain(value);
        }
        if (raw.isPrimitive() || Number.class.isAssignableFrom(raw) || raw == Boolean.class || raw == Character.class) {
            return toScalar(value, raw);
        }
        if (raw.isEnum()) {
            // Matches constants by exact name; an unknown name makes Enum.valueOf throw
            // IllegalArgumentException.
            return toEnum(raw, value.toString());
        }
        if (raw.isArray() || Collection.class.isAssignableFrom(raw)) {
            if (!(value instanceof JSONArray)) {
                throw new IllegalArgumentException("expected an array for " + type + ": " + value);
            }
            JSONArray array = (JSONArray) value;
            if (raw.isArray()) {
                // Elements are converted with the generic component type, but the array is created
                // with its resolved raw class; T[] with T bound to String gives a String[].
                Type component = type instanceof GenericArrayType
                        ? ((GenericArrayType) type).getGenericComponentType() : raw.getComponentType();
                Object result = Array.newInstance(Types.getRawType(resolve(component, vars)), array.length());
                for (int i = 0; i < array.length(); i++) {
                    Object element = convert(array.opt(i), component, vars);
                    // A null element leaves a primitive slot at its default, because Array.set
                    // rejects null there; [1,null,3] into int[] gives {1,0,3}.
                    if (element != null || !raw.getComponentType().isPrimitive()) {
                        Array.set(result, i, element);
                    }
                }
                return result;
            }
            // A raw List or Set has no type argument, so its elements read as plain values.
            Type elementType = typeArgument(type, 0);
            // Set targets get a LinkedHashSet, which keeps the JSON order and drops duplicates, so
            // [1,1,2] gives {1,2}. Every other collection gets an ArrayList.
            Collection<Object> result = Set.class.isAssignableFrom(raw)
                    ? new LinkedHashSet<Object>() : new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                result.add(convert(array.opt(i), elementType, vars));
            }
            return result;
        }
        if (!(value instanceof JSONObject)) {
            throw new IllegalArgumentException("expected an object for " + type + ": " + value);
        }
        JSONObject object = (JSONObject) value;
        if (Map.class.isAssignableFrom(raw)) {
            // Keys stay strings whatever the map's declared key type; only type argument 1 is
            // used, and a raw Map gets Object.
            Type valueType = typeArgument(type, 1);
            Map<String, Object> result = new LinkedHashMap<String, Object>();
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                result.put(key, convert(object.opt(key), valueType, vars));
            }
            return result;
        }
        // Anything else is read as a bean, which needs a no-argument constructor.
        return toBean(object, type, raw, vars);
    }

    /**
     * Creates the bean, then walks from raw up to Object, setting each non-static JsonKey field
     * whose key the object has. vars starts with the requested type's arguments, resolved against
     * outer. It gains each superclass's arguments just before the loop moves to that superclass,
     * so a field declared with a parent's variable sees the type the child passed. For example,
     * with class Reply extends Page<Item> and a field List<T> in Page, bind maps Page's T to Item,
     * and the field reads as List<Item>.
     */
    private static Object toBean(JSONObject object, Type type, Class<?> raw, Map<TypeVariable<?>, Type> outer) {
        Object bean = newInstance(raw);
        Map<TypeVariable<?>, Type> vars = new HashMap<TypeVariable<?>, Type>();
        if (type instanceof ParameterizedType) {
            bind(raw, ((ParameterizedType) type).getActualTypeArguments(), outer, vars);
        }
        for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                JsonKey key = field.getAnnotation(JsonKey.class);
                // An absent key leaves the constructor's value, while a key present with JSON null
                // is converted to null.
                if (key == null || Modifier.isStatic(field.getModifiers()) || !object.has(key.name())) {
                    continue;
                }
                Object fieldValue = convert(object.opt(key.name()), field.getGenericType(), vars);
                // A null for a primitive field comes from JSON null, empty number text or an empty
                // char. It is skipped because Field.set rejects null for primitives.
                if (fieldValue == null && field.getType().isPrimitive()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(bean, fieldValue);
                } catch (IllegalAccessException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                // vars is both source and target here, so an argument that is itself a variable of
                // the child is resolved through the child's binding before the parent's variable
                // is stored.
                bind(c.getSuperclass(), ((ParameterizedType) superType).getActualTypeArguments(), vars, vars);
            }
        }
        return bean;
    }

    /**
     * Pairs type parameters with arguments by position, stopping at the shorter list, and resolves
     * each argument one level in from.
     */
    private static void bind(Class<?> cls, Type[] args, Map<TypeVariable<?>, Type> from, Map<TypeVariable<?>, Type> to) {
        TypeVariable<?>[] params = cls.getTypeParameters();
        for (int i = 0; i < params.length && i < args.length; i++) {
            to.put(params[i], resolve(args[i], from));
        }
    }

    private static Type resolve(Type type, Map<TypeVariable<?>, Type> vars) {
        // Only a bound variable is replaced; anything else, including a parameterized type whose
        // arguments are variables, is returned unchanged.
        if (type instanceof TypeVariable && vars.containsKey(type)) {
            return vars.get(type);
        }
        return type;
    }

    /**
     * A non-parameterized type or a missing index gives Object; for example, index 1 of
     * List<String> gives Object.
     */
    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (index < args.length) {
                return args[index];
            }
        }
        return Object.class;
    }

    private static Object newInstance(Class<?> raw) {
        try {
            // setAccessible lets a private no-argument constructor be used. A class without one,
            // an abstract class or a non-static inner class ends in IllegalArgumentException.
            Constructor<?> constructor = raw.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + raw.getName(), e);
        }
    }

    private static Object toScalar(Object value, Class<?> raw) {
        // Accepts JSON booleans, numbers (any non-zero is true), and the text "true" in any case
        // or "1". Any other text is false, so "yes" gives false.
        if (raw == boolean.class || raw == Boolean.class) {
            if (value instanceof Boolean) {
                return value;
            } else if (value instanceof Number) {
                return ((Number) value).doubleValue() != 0;
            }
            String text = value.toString().trim();
            return "true".equalsIgnoreCase(text) || "1".equals(text);
        }
        if (raw == char.class || raw == Character.class) {
            String text = value.toString();
            // Only the first character is kept, and empty text gives null, which a char field then
            // skips.
            return text.isEmpty() ? null : text.charAt(0);
        }
        Number number;
        if (value instanceof Number) {
            number = (Number) value;
        } else if (value instanceof Boolean) {
            number = ((Boolean) value) ? 1 : 0;
        } else {
            String text = value.toString().trim();
            if (text.isEmpty()) {
                return null;
            }
            try {
                // Text with a dot or an exponent is parsed as a double, anything else as a long:
                // "42" gives 42L and "1e3" gives 1000.0. Text such as "abc" throws.
                number = text.contains(".") || text.contains("e") || text.contains("E")
                        ? (Number) Double.valueOf(text) : (Number) Long.valueOf(text);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("not a number: " + text, e);
            }
        }
        // Narrowing follows Java's conversions, so fractions truncate and out-of-range values
        // wrap: 3.9 into int gives 3, and 300 into byte gives 44.
        if (raw == int.class || raw == Integer.class) {
            return number.intValue();
        } else if (raw == long.class || raw == Long.class) {
            return number.longValue();
        } else if (raw == float.class || raw == Float.class) {
            return number.floatValue();
        } else if (raw == double.class || raw == Double.class) {
            return number.doubleValue();
        } else if (raw == short.class || raw == Short.class) {
            return number.shortValue();
        } else if (raw == byte.class || raw == Byte.class) {
            return number.byteValue();
        }
        // Number targets other than the six primitive and boxed pairs receive the parsed value
        // unchanged.
        return number;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object toEnum(Class<?> raw, String name) {
        return Enum.valueOf((Class<? extends Enum>) raw, name);
    }

    /** JSON values as plain Java: objects as Maps, arrays as Lists. */
    private static Object plain(Object value) {
        // LinkedHashMap keeps JSONObject's key order, and nested JSON nulls become Java null.
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, plain(object.opt(key)));
            }
            return map;
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(plain(array.opt(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    // ---- writing ----

    private static Object wrap(Object value) {
        // A top-level null becomes JSON null, so toJson(null) is "null"; null bean fields are
        // skipped before they reach this method.
        if (value == null) {
            return JSONObject.NULL;
        }
        // Values org.json already represents pass through unchanged, and a String prints as a
        // quoted JSON string.
        if (value instanceof JSONObject || value instanceof JSONArray || value instanceof String
                || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        // Characters and enums are written as toString text, while reading looks enums up by name.
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object element : (Collection<?>) value) {
                array.put(wrap(element));
            }
            return array;
        }
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < Array.getLength(value); i++) {
                array.put(wrap(Array.get(value, i)));
            }
            return array;
        }
        try {
            JSONObject object = new JSONObject();
            // Map keys are written with String.valueOf, so a null key becomes "null".
            if (value instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    object.put(String.valueOf(entry.getKey()), wrap(entry.getValue()));
                }
                return object;
            }
            // Fields are visited from the object's own class up to Object, and the has check keeps
            // the first value written when a subclass and a superclass use the same key name.
            for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    JsonKey key = field.getAnnotation(JsonKey.class);
                    if (key == null || Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object fieldValue = field.get(value);
                    if (fieldValue != null && !object.has(key.name())) {
                        object.put(key.name(), wrap(fieldValue));
                    }
                }
            }
            return object;
        } catch (JSONException | IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
