package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in replacement for LitePal's DataSupport, written for this project from its callers.
 * Models extend it and are stored in real SQLite (see TableMapping for the table layout).
 * As in LitePal 1.x: save() inserts all fields (or rewrites the row when the object is already
 * saved) and gives the model its id; update(id) and updateAll(conditions) write only the fields
 * that differ from a freshly constructed model, plus those named in setToDefault. Conditions are
 * {"sql where clause with ?", arg1, arg2, ...}; column names are the field names (SQLite ignores case).
 */
public class DataSupport {

    private transient long baseObjId;
    private transient List<String> fieldsToSetToDefault;

    public static ClusterQuery where(String... conditions) {
        ClusterQuery query = new ClusterQuery();
        query.mConditions = conditions;
        return query;
    }

    public static ClusterQuery order(String column) {
        ClusterQuery query = new ClusterQuery();
        query.mOrderBy = column;
        return query;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return find(modelClass, null, null);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePal.getDatabase().delete(TableMapping.tableName(modelClass), clause(conditions), args(conditions));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        if (values == null || values.size() == 0) {
            return 0;
        }
        return LitePal.getDatabase().update(TableMapping.tableName(modelClass), values, clause(conditions), args(conditions));
    }

    /** Inserts this model, or rewrites its row when it was saved or loaded before. */
    public boolean save() {
        SQLiteDatabase db = LitePal.getDatabase();
        ContentValues values = values(false);
        String table = TableMapping.tableName(getClass());
        if (baseObjId > 0) {
            return values.size() == 0 || db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
        }
        long id = db.insert(table, "id", values);
        if (id == -1) {
            return false;
        }
        assignId(this, id);
        return true;
    }

    public int update(long id) {
        return updateAll("id = ?", String.valueOf(id));
    }

    public int updateAll(String... conditions) {
        ContentValues values = values(true);
        if (fieldsToSetToDefault != null) {
            fieldsToSetToDefault.clear();
        }
        if (values.size() == 0) {
            return 0;
        }
        return LitePal.getDatabase().update(TableMapping.tableName(getClass()), values, clause(conditions), args(conditions));
    }

    /** The next update(..)/updateAll(..) writes this field's default value. */
    public void setToDefault(String fieldName) {
        if (fieldsToSetToDefault == null) {
            fieldsToSetToDefault = new ArrayList<>();
        }
        fieldsToSetToDefault.add(fieldName);
    }

    static <T> List<T> find(Class<T> modelClass, String[] conditions, String orderBy) {
        List<T> list = new ArrayList<>();
        List<Field> fields = TableMapping.columnFields(modelClass);
        try (Cursor c = LitePal.getDatabase().query(TableMapping.tableName(modelClass), null,
                clause(conditions), args(conditions), null, null, orderBy)) {
            while (c.moveToNext()) {
                T model = newInstance(modelClass);
                for (Field f : fields) {
                    int i = c.getColumnIndex(TableMapping.columnName(f));
                    if (i >= 0 && !c.isNull(i)) {
                        f.set(model, TableMapping.read(c, i, f.getType()));
                    }
                }
                assignId((DataSupport) model, c.getLong(c.getColumnIndex("id")));
                list.add(model);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    static int count(Class<?> modelClass, String[] conditions) {
        return (int) DatabaseUtils.queryNumEntries(LitePal.getDatabase(), TableMapping.tableName(modelClass),
                clause(conditions), args(conditions));
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(modelClass.getName() + " needs a no-argument constructor", e);
        }
    }

    private static void assignId(DataSupport model, long id) {
        model.baseObjId = id;
        Field f = TableMapping.idField(model.getClass());
        if (f == null) {
            return;
        }
        try {
            Class<?> t = f.getType();
            if (t == int.class || t == Integer.class) f.set(model, (int) id);
            else if (t == long.class || t == Long.class) f.set(model, id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** All mapped fields, or (forUpdate) only those differing from a new model or named in setToDefault. */
    private ContentValues values(boolean forUpdate) {
        ContentValues values = new ContentValues();
        Object blank = forUpdate ? newInstance(getClass()) : null;
        try {
            // Only int, long, float, boolean and String fields are stored here, because
            // TableMapping.columnType gives null for every other type and columnFields skips it,
            // whereas LitePal also maps fields such as double, short, char and Date.
            for (Field f : TableMapping.columnFields(getClass())) {
                Object v = f.get(this);
                if (forUpdate) {
                    Object def = f.get(blank);
                    if (toDefault(f.getName())) {
                        v = def;
                    } else if (v == null ? def == null : v.equals(def)) {
                        continue;
                    }
                }
                TableMapping.put(values, TableMapping.columnName(f), v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private boolean toDefault(String fieldName) {
        if (fieldsToSetToDefault != null) {
            for (String name : fieldsToSetToDefault) {
                if (name.equalsIgnoreCase(fieldName)) return true;
            }
        }
        return false;
    }
}
