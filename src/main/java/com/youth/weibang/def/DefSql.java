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
     * "keyword" (AND when it is missing); every other key is a SET column. Without a SET column
     * the result is "".
     */
    public static String getUpdateSQL(String table, ContentValues values) {
        if (values == null) {
            return "";
        }
        String keyword = values.getAsString("keyword");
        if (TextUtils.isEmpty(keyword)) {
            keyword = "AND";
        }
        List<String> sets = new ArrayList<>();
        List<String> wheres = new ArrayList<>();
        for (Map.Entry<String, Object> e : values.valueSet()) {
            String key = e.getKey();
            if (TextUtils.equals("keyword", key)) {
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
}
