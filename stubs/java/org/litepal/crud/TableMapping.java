package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Part of the stand-in replacement for LitePal, written for this project from its callers: how a
 * model class maps to a table. Table = simple class name in lower case; one column per non-static,
 * non-transient field of type int/long/short/float/double/boolean/char (or boxed), String or Date,
 * named by the field name in lower case; a field named "id" or "_id" is the primary key column "id".
 */
public final class TableMapping {

    private TableMapping() {
    }

    /** Creates missing tables and adds missing columns for the mapped classes; rows are kept. */
    public static void createTables(SQLiteDatabase db, List<String> classNames) {
        for (String className : classNames) {
            Class<?> modelClass;
            try {
                modelClass = Class.forName(className.trim());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("mapped class not found: " + className, e);
            }
            String table = tableName(modelClass);
            StringBuilder sql = new StringBuilder("create table if not exists ").append(table)
                    .append(" (id integer primary key autoincrement");
            List<Field> fields = columnFields(modelClass);
            for (Field f : fields) {
                sql.append(", ").append(columnName(f)).append(' ').append(columnType(f));
            }
            db.execSQL(sql.append(')').toString());
            Set<String> existing = new HashSet<>();
            try (Cursor c = db.rawQuery("pragma table_info(" + table + ")", null)) {
                while (c.moveToNext()) existing.add(c.getString(c.getColumnIndex("name")).toLowerCase());
            }
            for (Field f : fields) {
                if (!existing.contains(columnName(f))) {
                    db.execSQL("alter table " + table + " add column " + columnName(f) + " " + columnType(f));
                }
            }
        }
    }

    static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    static String columnName(Field f) {
        return f.getName().toLowerCase();
    }

    static boolean isIdField(Field f) {
        return "id".equalsIgnoreCase(f.getName()) || "_id".equalsIgnoreCase(f.getName());
    }

    /** The model's own id field, or null. */
    static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (isIdField(f) && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    /** The mapped fields (without the id field), subclass first. */
    static List<Field> columnFields(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || isIdField(f)
                        || columnType(f) == null) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    static String columnType(Field f) {
        Class<?> t = f.getType();
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "integer";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "real";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "text";
        }
        return null;
    }

    static void put(ContentValues values, String column, Object v) {
        if (v == null) values.putNull(column);
        else if (v instanceof Integer) values.put(column, (Integer) v);
        else if (v instanceof Long) values.put(column, (Long) v);
        else if (v instanceof Short) values.put(column, (Short) v);
        else if (v instanceof Float) values.put(column, (Float) v);
        else if (v instanceof Double) values.put(column, (Double) v);
        else if (v instanceof Boolean) values.put(column, (Boolean) v);
        else if (v instanceof Date) values.put(column, ((Date) v).getTime());
        else values.put(column, v.toString());
    }

    /** Reads column i of the cursor as the field's type. */
    static Object read(Cursor c, int i, Class<?> t) {
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == boolean.class || t == Boolean.class) {
            String s = c.getString(i);
            return "1".equals(s) || "true".equalsIgnoreCase(s);
        }
        if (t == Date.class) return new Date(c.getLong(i));
        String s = c.getString(i);
        if (t == char.class || t == Character.class) return s.isEmpty() ? '\0' : s.charAt(0);
        return s;
    }
}
