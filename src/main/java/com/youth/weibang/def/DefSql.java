package com.youth.weibang.def;

import android.content.ContentValues;
import android.text.TextUtils;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds the UPDATE statements that the Def classes' getUpdateSQL helpers return.
 */
public class DefSql {

    /**
     * Quotes a value for SQL: numbers and booleans as they are (booleans as 1/0), text in single
     * quotes with inner quotes doubled.
     */
    public static String quote(Object value) {
        if (value == null) {
            return "NULL";
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        if (value instanceof Number) {
            return String.valueOf(value);
        }
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Keys that start with "w_" are WHERE columns (w_groupId = groupId), joined by the value of
     * "keyword" or "w_keyword" (AND when it is missing); every other key is a SET column. Without a SET column
     * the result is "".
     */
    public static String getUpdateSQL(String table, ContentValues values) {
        if (values == null) {
            return "";
        }
        String keyword = values.containsKey("keyword") ? values.getAsString("keyword") : values.getAsString("w_keyword");
        if (TextUtils.isEmpty(keyword)) {
            keyword = "AND";
        }
        List<String> sets = new ArrayList<>();
        List<String> wheres = new ArrayList<>();
        for (Map.Entry<String, Object> e : values.valueSet()) {
            String key = e.getKey();
            if (TextUtils.equals("keyword", key) || TextUtils.equals("w_keyword", key)) {
                continue;
            }
            if (key.startsWith("w_")) {
                wheres.add(key.substring(2) + " = " + quote(e.getValue()));
            } else {
                sets.add(key + " = " + quote(e.getValue()));
            }
        }
        if (sets.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder("UPDATE ").append(table).append(" SET ").append(TextUtils.join(", ", sets));
        if (!wheres.isEmpty()) {
            sb.append(" WHERE ").append(TextUtils.join(" " + keyword + " ", wheres));
        }
        return sb.toString();
    }

    /**
     * An UPDATE without WHERE that sets each column of clazz whose snake_case name is a key of obj
     * (nickname, org_id -> orgId). Returns "" when no key matches.
     */
    public static String getUpdateSQL(String table, Class<?> clazz, JSONObject obj) {
        if (obj == null) {
            return "";
        }
        List<String> sets = new ArrayList<>();
        for (Field f : clazz.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || "id".equals(f.getName())) {
                continue;
            }
            Class<?> t = f.getType();
            if (!(t.isPrimitive() || t == String.class)) {
                continue;
            }
            String key = f.getName().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
            if (!obj.has(key)) {
                key = f.getName();
                if (!obj.has(key)) {
                    continue;
                }
            }
            Object v = obj.opt(key);
            if (t == boolean.class && v instanceof Number) {
                v = ((Number) v).intValue() != 0;
            }
            sets.add(f.getName() + " = " + quote(v));
        }
        if (sets.isEmpty()) {
            return "";
        }
        return "UPDATE " + table + " SET " + TextUtils.join(", ", sets);
    }

    /**
     * A WHERE condition (without the word WHERE) from values: each key (a leading "w_" dropped)
     * equals its value, joined by the value of "keyword" (AND when it is missing).
     */
    public static String getWhereSQL(ContentValues values) {
        if (values == null) {
            return "";
        }
        String keyword = values.containsKey("keyword") ? values.getAsString("keyword") : values.getAsString("w_keyword");
        if (TextUtils.isEmpty(keyword)) {
            keyword = "AND";
        }
        List<String> wheres = new ArrayList<>();
        for (Map.Entry<String, Object> e : values.valueSet()) {
            String key = e.getKey();
            if (TextUtils.equals("keyword", key) || TextUtils.equals("w_keyword", key)) {
                continue;
            }
            if (key.startsWith("w_")) {
                key = key.substring(2);
            }
            wheres.add(key + " = " + quote(e.getValue()));
        }
        return TextUtils.join(" " + keyword + " ", wheres);
    }

    /**
     * For each primitive or String field of clazz whose snake_case name (or the name itself) is a
     * key of obj, the value under the field's name.
     */
    public static ContentValues getContentValues(Class<?> clazz, JSONObject obj) {
        ContentValues values = new ContentValues();
        if (obj == null) {
            return values;
        }
        for (Field f : clazz.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || "id".equals(f.getName())) {
                continue;
            }
            Class<?> t = f.getType();
            String key = f.getName().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
            if (!obj.has(key)) {
                key = f.getName();
                if (!obj.has(key)) {
                    continue;
                }
            }
            if (t == String.class) {
                values.put(f.getName(), obj.optString(key));
            } else if (t == int.class || t == boolean.class) {
                values.put(f.getName(), t == boolean.class && obj.opt(key) instanceof Boolean ? (obj.optBoolean(key) ? 1 : 0) : obj.optInt(key));
            } else if (t == long.class) {
                values.put(f.getName(), obj.optLong(key));
            } else if (t == double.class || t == float.class) {
                values.put(f.getName(), obj.optDouble(key));
            }
        }
        return values;
    }

    /**
     * The object as JSON: each non-static field under its snake_case name; numbers, text and
     * booleans as they are, enums by ordinal, lists as arrays and other objects as nested JSON.
     * Null fields are left out.
     */
    public static JSONObject toJson(Object def) {
        JSONObject obj = new JSONObject();
        if (def == null) {
            return obj;
        }
        for (Class<?> c = def.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || "id".equals(f.getName())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Object v = toJsonValue(f.get(def));
                    if (v != null) {
                        obj.put(f.getName().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(), v);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return obj;
    }

    private static Object toJsonValue(Object v) {
        if (v == null || v instanceof String || v instanceof Number || v instanceof Boolean) {
            return v;
        }
        if (v instanceof Enum) {
            return ((Enum<?>) v).ordinal();
        }
        if (v instanceof List) {
            org.json.JSONArray array = new org.json.JSONArray();
            for (Object item : (List<?>) v) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        if (v instanceof JSONObject || v instanceof org.json.JSONArray) {
            return v;
        }
        if (v.getClass().getName().startsWith("android.")) {
            return null;
        }
        return toJson(v);
    }
}
