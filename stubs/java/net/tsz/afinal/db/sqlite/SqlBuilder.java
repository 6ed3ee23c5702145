// Stand-in for afinal's SqlBuilder (afinal is not served by any registry). A class maps to a table:
// the name from @Table (else the class name with '.' turned to '_'), one column per non-static field
// of a simple type (String, numbers, boolean, Date) not marked @Transient, and the field "id" (or
// "_id", or the one marked @Id) as key; an int/long key is AUTOINCREMENT.
package net.tsz.afinal.db.sqlite;

import android.text.TextUtils;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SqlBuilder {

    /** The mapping of one class: table name, key field and the other column fields. */
    public static class TableInfo {
        public String tableName;
        public Field idField;
        public String idColumn;
        public boolean autoIncrement;
        public final List<Field> fields = new ArrayList<Field>();
        public final List<String> columns = new ArrayList<String>();
    }

    private static final Map<Class<?>, TableInfo> CACHE = new HashMap<Class<?>, TableInfo>();

    public static synchronized TableInfo getTableInfo(Class<?> clazz) {
        TableInfo info = CACHE.get(clazz);
        if (info != null) {
            return info;
        }
        info = new TableInfo();
        Table table = clazz.getAnnotation(Table.class);
        info.tableName = table != null && !TextUtils.isEmpty(table.name()) ? table.name() : clazz.getName().replace('.', '_');
        List<Field> all = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                all.add(f);
            }
        }
        Field idField = null;
        for (Field f : all) {
            if (f.getAnnotation(Id.class) != null) {
                idField = f;
                break;
            }
        }
        if (idField == null) {
            for (Field f : all) {
                if ("id".equals(f.getName()) || "_id".equals(f.getName())) {
                    idField = f;
                    break;
                }
            }
        }
        for (Field f : all) {
            int mod = f.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                    || f.getAnnotation(Transient.class) != null || !isSimpleType(f.getType())) {
                continue;
            }
            f.setAccessible(true);
            if (f == idField) {
                continue;
            }
            info.fields.add(f);
            info.columns.add(columnOf(f));
        }
        // A class with no @Id field and no field named id or _id is mapped here with no key
        // column; afinal's own mapping throws a DbException for such a class.
        if (idField != null) {
            idField.setAccessible(true);
            info.idField = idField;
            info.idColumn = columnOf(idField);
            Class<?> t = idField.getType();
            info.autoIncrement = t == int.class || t == Integer.class || t == long.class || t == Long.class;
        }
        CACHE.put(clazz, info);
        return info;
    }

    private static String columnOf(Field f) {
        Property p = f.getAnnotation(Property.class);
        if (p != null && !TextUtils.isEmpty(p.column())) {
            return p.column();
        }
        Id id = f.getAnnotation(Id.class);
        if (id != null && !TextUtils.isEmpty(id.column())) {
            return id.column();
        }
        return f.getName();
    }

    public static boolean isSimpleType(Class<?> t) {
        return t.isPrimitive() || t == String.class || t == Integer.class || t == Long.class
                || t == Double.class || t == Float.class || t == Short.class || t == Byte.class
                || t == Boolean.class || t == Character.class || t == java.util.Date.class
                || t == java.sql.Date.class;
    }

    static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == java.util.Date.class
                || t == java.sql.Date.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        return "TEXT";
    }

    public static String getCreatTableSQL(Class<?> clazz) {
        TableInfo info = getTableInfo(clazz);
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(info.tableName).append(" ( ");
        boolean first = true;
        if (info.idField != null) {
            sb.append('"').append(info.idColumn).append("\" ");
            sb.append(info.autoIncrement ? "INTEGER PRIMARY KEY AUTOINCREMENT" : "TEXT PRIMARY KEY");
            first = false;
        }
        for (int i = 0; i < info.fields.size(); i++) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append('"').append(info.columns.get(i)).append("\" ").append(sqlType(info.fields.get(i).getType()));
        }
        sb.append(" )");
        return sb.toString();
    }

    /** The value a field holds, in the form that is bound to SQL. */
    public static Object columnValueOf(Field f, Object entity) {
        try {
            Object v = f.get(entity);
            if (v instanceof Boolean) {
                return ((Boolean) v) ? 1 : 0;
            }
            if (v instanceof java.util.Date) {
                return ((java.util.Date) v).getTime();
            }
            if (v instanceof Character) {
                return String.valueOf(v);
            }
            return v;
        } catch (IllegalAccessException e) {
            return null;
        }
    }
}
