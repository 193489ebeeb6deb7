// Stand-in for AndBase's ORM (com.ab.db.orm): the mapping of one model class to its table, read from
// @Table/@Column/@Id by reflection; it builds the CREATE TABLE statement and moves field values to
// ContentValues and back from a Cursor.
package com.ab.db.orm;

import android.content.ContentValues;
import android.database.Cursor;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AbTableInfo {

    private static final Map<Class<?>, AbTableInfo> CACHE = new HashMap<Class<?>, AbTableInfo>();

    /** One mapped field. */
    public static final class ColumnInfo {
        public final Field field;
        public final String name;
        public final String type;
        public final boolean id;

        ColumnInfo(Field field, String name, String type, boolean id) {
            this.field = field;
            this.name = name;
            this.type = type;
            this.id = id;
        }

        /** True for an INTEGER key, which SQLite numbers itself. */
        public boolean isAutoId() {
            return id && type.toUpperCase().startsWith("INTEGER");
        }
    }

    public final Class<?> modelClass;
    public final String tableName;
    public final List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
    public final ColumnInfo idColumn;

    private AbTableInfo(Class<?> clazz) {
        modelClass = clazz;
        Table table = clazz.getAnnotation(Table.class);
        tableName = table != null && table.name().length() > 0 ? table.name() : clazz.getSimpleName();
        ColumnInfo key = null;
        List<Class<?>> chain = new ArrayList<Class<?>>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        boolean annotated = false;
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                annotated |= f.isAnnotationPresent(Column.class) || f.isAnnotationPresent(Id.class);
            }
        }
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod)) {
                    continue;
                }
                Column column = f.getAnnotation(Column.class);
                boolean isId = f.isAnnotationPresent(Id.class);
                // A class without any @Column/@Id keeps its plain simple-typed fields, so its table
                // is never column-less.
                boolean plain = !annotated && !Modifier.isTransient(mod) && !f.isSynthetic() && isSimple(f.getType());
                if (column == null && !isId && !plain) {
                    continue;
                }
                String name = column != null && column.name().length() > 0 ? column.name() : f.getName();
                String type = column != null && column.type().length() > 0 ? column.type() : sqlType(f.getType());
                if (column != null && column.length() > 0) {
                    type = type + "(" + column.length() + ")";
                }
                f.setAccessible(true);
                ColumnInfo info = new ColumnInfo(f, name, type, isId);
                if (isId && key == null) {
                    key = info;
                }
                columns.add(info);
            }
        }
        idColumn = key;
    }

    public static synchronized AbTableInfo of(Class<?> clazz) {
        AbTableInfo info = CACHE.get(clazz);
        if (info == null) {
            info = new AbTableInfo(clazz);
            CACHE.put(clazz, info);
        }
        return info;
    }

    private static boolean isSimple(Class<?> t) {
        return t.isPrimitive() || t == String.class || t == byte[].class || Number.class.isAssignableFrom(t)
                || t == Boolean.class;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    public String createTableSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tableName)).append(" (");
        for (int i = 0; i < columns.size(); i++) {
            ColumnInfo c = columns.get(i);
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(quote(c.name)).append(' ').append(c.type);
            if (c.id) {
                sb.append(c.isAutoId() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        return sb.append(')').toString();
    }

    public String dropTableSql() {
        return "DROP TABLE IF EXISTS " + quote(tableName);
    }

    public static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /** Field values of the entity; an auto key left at 0 is left out so SQLite assigns it. */
    public ContentValues toValues(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (ColumnInfo c : columns) {
                Object v = c.field.get(entity);
                if (c.isAutoId() && (v == null || (v instanceof Number && ((Number) v).longValue() == 0))) {
                    continue;
                }
                put(values, c.name, v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) {
            values.putNull(key);
        } else if (v instanceof Integer) {
            values.put(key, (Integer) v);
        } else if (v instanceof Long) {
            values.put(key, (Long) v);
        } else if (v instanceof Short) {
            values.put(key, (Short) v);
        } else if (v instanceof Byte) {
            values.put(key, (Byte) v);
        } else if (v instanceof Boolean) {
            values.put(key, ((Boolean) v) ? 1 : 0);
        } else if (v instanceof Float) {
            values.put(key, (Float) v);
        } else if (v instanceof Double) {
            values.put(key, (Double) v);
        } else if (v instanceof byte[]) {
            values.put(key, (byte[]) v);
        } else {
            values.put(key, v.toString());
        }
    }

    /** A new entity filled from the cursor's current row. */
    public <T> T fromCursor(Cursor cursor, Class<T> clazz) {
        try {
            java.lang.reflect.Constructor<T> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            T entity = ctor.newInstance();
            for (ColumnInfo c : columns) {
                int index = cursor.getColumnIndex(c.name);
                if (index < 0) {
                    continue;
                }
                Class<?> t = c.field.getType();
                if (cursor.isNull(index)) {
                    if (!t.isPrimitive()) {
                        c.field.set(entity, null);
                    }
                    continue;
                }
                if (t == int.class || t == Integer.class) {
                    c.field.set(entity, cursor.getInt(index));
                } else if (t == long.class || t == Long.class) {
                    c.field.set(entity, cursor.getLong(index));
                } else if (t == short.class || t == Short.class) {
                    c.field.set(entity, cursor.getShort(index));
                } else if (t == byte.class || t == Byte.class) {
                    c.field.set(entity, (byte) cursor.getInt(index));
                } else if (t == boolean.class || t == Boolean.class) {
                    c.field.set(entity, cursor.getInt(index) != 0);
                } else if (t == float.class || t == Float.class) {
                    c.field.set(entity, cursor.getFloat(index));
                } else if (t == double.class || t == Double.class) {
                    c.field.set(entity, cursor.getDouble(index));
                } else if (t == byte[].class) {
                    c.field.set(entity, cursor.getBlob(index));
                } else if (t == String.class) {
                    c.field.set(entity, cursor.getString(index));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + clazz.getName(), e);
        }
    }
}
