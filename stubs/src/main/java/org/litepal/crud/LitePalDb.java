// Stand-in for the LitePal ORM (org.litepal): the storage engine behind LitePal and
// LitePalSupport, on Android's SQLite. A model's table is made from its fields by reflection on
// first use (missing columns are added); String, numbers and booleans are stored, other fields
// and static/transient ones are skipped. A field named "id" mirrors the row key.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LitePalDb {
    private static final String DB_NAME = "litepal.db";
    private static final Set<Class<?>> readyTables = new HashSet<>();
    private static SQLiteOpenHelper helper;

    private LitePalDb() {
    }

    private static synchronized SQLiteDatabase db(Class<?> modelClass) {
        if (helper == null) {
            // The database name and version are fixed here, and each model's table is built on its
            // first use, whereas LitePal reads the name, the version and the list of mapped
            // classes from litepal.xml.
            helper = new SQLiteOpenHelper(LitePalApplication.getContext().getApplicationContext(), DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!readyTables.contains(modelClass)) {
            String table = table(modelClass);
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> existing = new HashSet<>();
            try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
                while (c.moveToNext()) {
                    existing.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase());
                }
            }
            for (Field field : columns(modelClass)) {
                if (!existing.contains(field.getName().toLowerCase())) {
                    // Columns are only ever added here, so a field that is removed or retyped in
                    // the model keeps its old column; LitePal drops and changes columns when the
                    // version in litepal.xml is raised.
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN \"" + field.getName() + "\" " + sqlType(field.getType()));
                }
            }
            readyTables.add(modelClass);
        }
        return db;
    }

    private static String table(Class<?> modelClass) {
        return "\"" + modelClass.getSimpleName() + "\"";
    }

    /** The stored fields of a model: its own and its superclasses' below LitePalSupport. */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || field.getName().equalsIgnoreCase("id") || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equalsIgnoreCase("id") && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        // Date, char, byte[] and every other type get no column here, so fields of those types are
        // neither stored nor read back; LitePal also stores Date, char and byte[] fields.
        return null;
    }

    private static ContentValues values(LitePalSupport model) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : columns(model.getClass())) {
            Object value = field.get(model);
            String name = field.getName();
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof Boolean) {
                values.put(name, (Boolean) value ? 1L : 0L);
            } else if (value instanceof Float || value instanceof Double) {
                values.put(name, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(name, ((Number) value).longValue());
            } else {
                values.put(name, value.toString());
            }
        }
        return values;
    }

    private static void setId(LitePalSupport model, long id) throws IllegalAccessException {
        model.baseObjId = id;
        Field idField = idField(model.getClass());
        if (idField == null) {
            return;
        }
        Class<?> type = idField.getType();
        if (type == long.class || type == Long.class) {
            idField.set(model, id);
        } else if (type == int.class || type == Integer.class) {
            idField.set(model, (int) id);
        }
    }

    private static void setField(Field field, Object target, Cursor c, int index) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (c.isNull(index)) {
            if (!type.isPrimitive()) {
                field.set(target, null);
            }
        } else if (type == String.class) {
            field.set(target, c.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(target, c.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(target, c.getLong(index));
        } else if (type == short.class || type == Short.class) {
            field.set(target, c.getShort(index));
        } else if (type == byte.class || type == Byte.class) {
            field.set(target, (byte) c.getInt(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(target, c.getInt(index) != 0);
        } else if (type == float.class || type == Float.class) {
            field.set(target, c.getFloat(index));
        } else if (type == double.class || type == Double.class) {
            field.set(target, c.getDouble(index));
        }
    }

    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** The rows matching conditions (a where-clause and its values), in the given order. */
    public static <T> List<T> find(Class<T> modelClass, String[] conditions, String orderBy) {
        SQLiteDatabase db = db(modelClass);
        List<T> result = new ArrayList<>();
        List<Field> fields = columns(modelClass);
        try (Cursor c = db.query(table(modelClass), null, where(conditions), whereArgs(conditions), null, null, orderBy)) {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (c.moveToNext()) {
                T model = constructor.newInstance();
                for (Field field : fields) {
                    int index = c.getColumnIndex(field.getName());
                    if (index >= 0) {
                        setField(field, model, c, index);
                    }
                }
                if (model instanceof LitePalSupport) {
                    setId((LitePalSupport) model, c.getLong(c.getColumnIndexOrThrow("id")));
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures, such as a model without a no-argument constructor, come out
            // here as IllegalStateException; LitePal wraps query failures in its own
            // LitePalSupportException instead.
            throw new IllegalStateException("LitePal: cannot read " + modelClass.getName(), e);
        }
        return result;
    }

    public static int delete(Class<?> modelClass, String[] conditions) {
        return db(modelClass).delete(table(modelClass), where(conditions), whereArgs(conditions));
    }

    /** Inserts the model, or updates its row when it has one. */
    public static boolean save(LitePalSupport model) {
        Class<?> modelClass = model.getClass();
        SQLiteDatabase db = db(modelClass);
        try {
            ContentValues values = values(model);
            if (model.isSaved()) {
                db.update(table(modelClass), values, "id = ?", new String[]{String.valueOf(model.baseObjId)});
                return true;
            }
            long id = db.insert(table(modelClass), null, values);
            if (id == -1) {
                return false;
            }
            setId(model, id);
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Without conditions this is save(); with them, the matching rows are updated, or the model inserted when none match. */
    public static boolean saveOrUpdate(LitePalSupport model, String[] conditions) {
        if (conditions == null || conditions.length == 0) {
            return save(model);
        }
        Class<?> modelClass = model.getClass();
        SQLiteDatabase db = db(modelClass);
        try {
            // All matching rows are updated in one statement, and the model never takes a matched
            // row's id, so a model that was unsaved stays unsaved; LitePal instead saves over each
            // match in turn and leaves the model holding a matched row's id.
            int updated = db.update(table(modelClass), values(model), where(conditions), whereArgs(conditions));
            return updated > 0 || save(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
