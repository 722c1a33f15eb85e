package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in replacement for LitePal, written for this project from its callers: how a
 * model class maps to a table. Table = simple class name in lower case; one column per non-static,
 * non-transient field of type int, long, float, boolean or String (the types the models use), named
 * by the field name in lower case; a field named "id" is the primary key column "id".
 */
public final class TableMapping {

    private TableMapping() {
    }

    /** Creates the tables of the mapped classes that do not exist yet. */
    public static void createTables(SQLiteDatabase db, List<String> classNames) {
        for (String className : classNames) {
            Class<?> modelClass;
            try {
                modelClass = Class.forName(className.trim());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("mapped class not found: " + className, e);
            }
            StringBuilder sql = new StringBuilder("create table if not exists ").append(tableName(modelClass))
                    .append(" (id integer primary key autoincrement");
            for (Field f : columnFields(modelClass)) {
                sql.append(", ").append(columnName(f)).append(' ').append(columnType(f));
            }
            db.execSQL(sql.append(')').toString());
        }
    }

    static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    static String columnName(Field f) {
        return f.getName().toLowerCase();
    }

    static boolean isIdField(Field f) {
        return "id".equalsIgnoreCase(f.getName());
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
        if (t == int.class || t == long.class || t == boolean.class) {
            return "integer";
        }
        if (t == float.class) {
            return "real";
        }
        if (t == String.class) {
            return "text";
        }
        return null;
    }

    static void put(ContentValues values, String column, Object v) {
        if (v == null) values.putNull(column);
        else if (v instanceof Integer) values.put(column, (Integer) v);
        else if (v instanceof Long) values.put(column, (Long) v);
        else if (v instanceof Float) values.put(column, (Float) v);
        else if (v instanceof Boolean) values.put(column, (Boolean) v);
        else values.put(column, (String) v);
    }

    /** Reads column i of the cursor as the field's type. */
    static Object read(Cursor c, int i, Class<?> t) {
        if (t == int.class) return c.getInt(i);
        if (t == long.class) return c.getLong(i);
        if (t == float.class) return c.getFloat(i);
        if (t == boolean.class) return c.getInt(i) != 0;
        return c.getString(i);
    }
}
