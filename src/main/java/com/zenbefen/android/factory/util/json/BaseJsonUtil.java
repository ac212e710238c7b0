package com.zenbefen.android.factory.util.json;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.WeatherBean;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON reading shared by the parsers. Server answers carry every value as text and leave keys
 * out freely, so reading a key never throws: a missing key or JSON null reads as "".
 * <p>
 * The beans of the app name their fields after the JSON keys of the API (nick_name,
 * access_token, module_id...), so one reflective reader fills any bean: each field takes the
 * value of the key of the same name, converted to the field's type. An image given as
 * {"host","dir","filepath","filename"} becomes its URL (the parts joined) when the field is text.
 */
public class BaseJsonUtil {

    /** "" for a null object, a missing key or JSON null; nested objects/arrays as JSON text. */
    public static String parseJsonBykey(JSONObject obj, String key) {
        if (obj == null || key == null || !obj.has(key) || obj.isNull(key)) {
            return "";
        }
        // Scalars come back as text: {"id":5} reads "5", true reads "true".
        return String.valueOf(obj.opt(key));
    }

    /** A map as JSON object text, for the JS bridges; a null value is written as "". */
    public static String map2json(Map<String, ?> map) {
        JSONObject obj = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, ?> e : map.entrySet()) {
                try {
                    // A value put rejects (a NaN or infinite number) leaves its key out.
                    obj.put(e.getKey(), e.getValue() == null ? "" : toJsonValue(e.getValue()));
                } catch (JSONException ignored) {
                }
            }
        }
        return obj.toString();
    }

    /**
     * The old weather readout (weather/detail_url): a JSON array of days, today first, with
     * city_name, temp_range, cur_temp, weather_brief, weather_font and image_url_list.
     */
    public static List<WeatherBean> getWeatherList(String json) {
        return getBeanList(json, WeatherBean.class);
    }

    /**
     * The objects of an answer: the elements of an array, or a lone object as a list of one.
     * An error answer ({"ErrorCode":...}) and text that is not JSON give an empty list.
     */
    protected static List<JSONObject> getObjects(String json) {
        List<JSONObject> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            // nextValue reads the first value only; text after it is ignored, and a bare string or
            // number gives an empty list.
            Object value = new JSONTokener(json.trim()).nextValue();
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    // Non-object elements are skipped: ["a", {...}] gives one object.
                    JSONObject o = array.optJSONObject(i);
                    if (o != null) {
                        list.add(o);
                    }
                }
            } else if (value instanceof JSONObject) {
                JSONObject o = (JSONObject) value;
                // An error object yields no bean, so callers get an empty list.
                if (!o.has(Variable.ERRORCODE) && !o.has(Variable.ERRORTEXT)) {
                    list.add(o);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /** Every object of the answer (see getObjects) read into a new bean of the class. */
    protected static <T> ArrayList<T> getBeanList(String json, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        for (JSONObject o : getObjects(json)) {
            T bean = parse(o, clazz);
            // Objects whose bean can't be built are dropped, so the list can be shorter than the
            // array.
            if (bean != null) {
                list.add(bean);
            }
        }
        return list;
    }

    /** A bean of the class filled from the object's keys; null when the class has no usable constructor. */
    public static <T> T parse(JSONObject obj, Class<T> clazz) {
        if (obj == null || clazz == null) {
            return null;
        }
        try {
            // Needs a no-argument constructor, private allowed; a non-static inner class has none
            // and gives null.
            Constructor<T> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            T bean = c.newInstance();
            fill(bean, obj);
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The first object of the answer as a bean, or null. */
    public static <T> T parse(String json, Class<T> clazz) {
        List<JSONObject> objects = getObjects(json);
        return objects.isEmpty() ? null : parse(objects.get(0), clazz);
    }

    /**
     * Sets each field (of the class and its superclasses) whose name is a key of the object.
     * A text field left null gets "" when its key is missing, as the hand-written parsers did,
     * so getters of absent keys do not hand out null.
     */
    private static void fill(Object bean, JSONObject obj) throws IllegalAccessException {
        // Superclass fields are filled too; a name declared at two levels sets both fields.
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                if (!obj.has(f.getName())) {
                    // A field initialized to text keeps it; only null becomes "".
                    if (f.getType() == String.class && f.get(bean) == null) {
                        f.set(bean, "");
                    }
                    continue;
                }
                Object value = convert(obj.opt(f.getName()), f.getType(), f.getGenericType());
                // A primitive field keeps its value when conversion gives null, e.g. JSON null on
                // an int; other fields are set to null.
                if (value != null || !f.getType().isPrimitive()) {
                    f.set(bean, value);
                }
            }
        }
    }

    private static Object convert(Object v, Class<?> type, Type generic) {
        if (v == null || v == JSONObject.NULL) {
            return type == String.class ? "" : null;
        }
        // A nested object becomes an image URL or its JSON text before any number conversion.
        String text = (v instanceof JSONObject) ? imageUrl((JSONObject) v) : String.valueOf(v);
        if (type == String.class || type == Object.class || type == CharSequence.class) {
            return text;
        }
        if (type == int.class || type == Integer.class) {
            return ConvertUtils.toInt(text, 0);
        }
        if (type == long.class || type == Long.class) {
            return ConvertUtils.toLong(text, 0L);
        }
        if (type == float.class || type == Float.class) {
            return ConvertUtils.toFloat(text, 0f);
        }
        if (type == double.class || type == Double.class) {
            try {
                return Double.parseDouble(text.trim());
            } catch (NumberFormatException e) {
                return 0d;
            }
        }
        if (type == boolean.class || type == Boolean.class) {
            return ConvertUtils.toBoolean(text, false);
        }
        if (List.class.isAssignableFrom(type) || type == Collection.class) {
            if (!(v instanceof JSONArray)) {
                // A non-array value, e.g. "" sent for an empty list, leaves the field null.
                return null;
            }
            Class<?> elem = String.class;
            // A raw List or a wildcard element type reads its items as text.
            if (generic instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    elem = (Class<?>) arg;
                }
            }
            JSONArray array = (JSONArray) v;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // A JSON null item stays "" in a text list and is dropped otherwise: [1, null] as
                // List<Integer> gives [1].
                Object item = convert(array.opt(i), elem, elem);
                if (item != null) {
                    list.add(item);
                }
            }
            return list;
        }
        if (Map.class.isAssignableFrom(type)) {
            if (!(v instanceof JSONObject)) {
                return null;
            }
            // Values are always text: {"a":1} gives {"a":"1"}, whatever the map's declared value
            // type.
            HashMap<String, String> map = new HashMap<>();
            JSONObject o = (JSONObject) v;
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, parseJsonBykey(o, k));
            }
            return map;
        }
        // char, short and byte fields keep their value; enum and array fields are set to null.
        if (type.isPrimitive() || type.isEnum() || type.isArray()) {
            return null;
        }
        // a nested bean: an object, or the first object of an array
        JSONObject o = (v instanceof JSONObject) ? (JSONObject) v
                : (v instanceof JSONArray) ? ((JSONArray) v).optJSONObject(0) : null;
        return parse(o, type);
    }

    /**
     * The URL of an image object (host + dir + filepath + filename, the form every picture of the
     * API has); any other object stays JSON text.
     */
    private static String imageUrl(JSONObject o) {
        if (!o.has("host") && !o.has("filename")) {
            return o.toString();
        }
        return parseJsonBykey(o, "host") + parseJsonBykey(o, "dir") + parseJsonBykey(o, "filepath")
                + parseJsonBykey(o, "filename");
    }

    /**
     * A value as JSONObject.put takes it: the app's own beans become objects of their fields,
     * maps objects, collections and arrays arrays; any other object its text.
     */
    protected static Object toJsonValue(Object value) throws JSONException {
        if (value == null) {
            // Reached for null items of collections and arrays; null map entries and bean fields
            // are left out instead.
            return JSONObject.NULL;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        if (value instanceof Map) {
            JSONObject obj = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (e.getValue() != null) {
                    obj.put(String.valueOf(e.getKey()), toJsonValue(e.getValue()));
                }
            }
            return obj;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < Array.getLength(value); i++) {
                array.put(toJsonValue(Array.get(value, i)));
            }
            return array;
        }
        // Only the app's own classes are walked field by field; a Date or Uri becomes its text.
        if (!value.getClass().getName().startsWith("com.zenbefen.")) {
            return String.valueOf(value);
        }
        JSONObject obj = new JSONObject();
        for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                // Transient fields stay out, unlike in fill; a subclass field hides a superclass
                // field of the same name.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || obj.has(f.getName())) {
                    continue;
                }
                f.setAccessible(true);
                try {
                    Object v = f.get(value);
                    if (v != null) {
                        obj.put(f.getName(), toJsonValue(v));
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        return obj;
    }
}
