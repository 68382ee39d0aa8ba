// Part of the LitePal stand-in (the LitePal ORM is not served here): maps a model class to its
// table. Columns are the model's own and inherited fields of simple types (numbers, booleans,
// strings, chars) that are neither static, transient nor @Column(ignore = true); a field named id
// is the table's primary key "id".
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.annotation.Column;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Unlike LitePal, which takes its models and a schema version from litepal.xml and also stores
 * Date and byte[] fields, this stub finds columns by reflection on first use and drops any field
 * that is not a number, boolean, string or char.
 */
class ModelTable {
    private static final Map<Class<?>, ModelTable> TABLES = new ConcurrentHashMap<>();
    private static final Set<String> CREATED = new HashSet<>();
    private static SQLiteDatabase createdIn;

    final String name;
    private final List<Field> columns = new ArrayList<>();
    private Field idField;

    static ModelTable of(Class<?> modelClass) {
        ModelTable table = TABLES.get(modelClass);
        if (table == null) {
            table = new ModelTable(modelClass);
            TABLES.put(modelClass, table);
        }
        return table;
    }

    private ModelTable(Class<?> modelClass) {
        name = modelClass.getSimpleName();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                Column column = f.getAnnotation(Column.class);
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || (column != null && column.ignore()) || sqlType(f.getType()) == null) continue;
                f.setAccessible(true);
                if (f.getName().equalsIgnoreCase("id")) idField = f;
                else columns.add(f);
            }
        }
    }

    /** The database, with this model's table created on first use. */
    SQLiteDatabase db() {
        SQLiteDatabase db = LitePal.getDatabase();
        synchronized (CREATED) {
            if (createdIn != db) {
                CREATED.clear();
                createdIn = db;
            }
            if (CREATED.add(name)) {
                // CREATE TABLE IF NOT EXISTS leaves a table that already exists as it is, so a
                // field added to a model later gets no column here, while LitePal adds it when the
                // version in litepal.xml is raised.
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field f : columns) sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
                db.execSQL(sql.append(')').toString());
            }
        }
        return db;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        return null;
    }

    ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns) {
                String key = "\"" + f.getName() + "\"";
                Object v = f.get(model);
                if (v == null) values.putNull(key);
                else if (v instanceof Boolean) values.put(key, (Boolean) v ? 1 : 0);
                else if (v instanceof Long) values.put(key, (Long) v);
                else if (v instanceof Number && !(v instanceof Float || v instanceof Double)) values.put(key, ((Number) v).intValue());
                else if (v instanceof Number) values.put(key, ((Number) v).doubleValue());
                else values.put(key, v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    void setId(LitePalSupport model, long id) {
        model.baseObjId = id;
        try {
            if (idField == null) return;
            if (idField.getType() == long.class || idField.getType() == Long.class) idField.set(model, id);
            else if (idField.getType() == int.class || idField.getType() == Integer.class) idField.set(model, (int) id);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** The row under the cursor as a new model object. */
    <T> T read(Cursor c, Class<T> modelClass) {
        try {
            T model = modelClass.getDeclaredConstructor().newInstance();
            for (Field f : columns) {
                int i = c.getColumnIndex(f.getName());
                if (i < 0) continue;
                Class<?> t = f.getType();
                if (c.isNull(i)) {
                    if (!t.isPrimitive()) f.set(model, null);
                } else if (t == int.class || t == Integer.class) f.set(model, c.getInt(i));
                else if (t == long.class || t == Long.class) f.set(model, c.getLong(i));
                else if (t == short.class || t == Short.class) f.set(model, c.getShort(i));
                else if (t == byte.class || t == Byte.class) f.set(model, (byte) c.getInt(i));
                else if (t == boolean.class || t == Boolean.class) f.set(model, c.getInt(i) != 0);
                else if (t == float.class || t == Float.class) f.set(model, c.getFloat(i));
                else if (t == double.class || t == Double.class) f.set(model, c.getDouble(i));
                else if (t == String.class) f.set(model, c.getString(i));
                else if (!c.getString(i).isEmpty()) f.set(model, c.getString(i).charAt(0));
            }
            if (model instanceof LitePalSupport) setId((LitePalSupport) model, c.getLong(c.getColumnIndex("id")));
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
