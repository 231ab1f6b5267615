// Stand-in part of xUtils3's ORM (no registry serves xUtils3): a bean class's table read from @Table/@Column.
package org.xutils.db;

import android.content.ContentValues;
import android.database.Cursor;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class TableInfo {

    private static final Map<Class<?>, TableInfo> CACHE = new HashMap<>();

    final String name;
    final Field idField;
    final String idName;
    final boolean autoGen;
    /** Every column but the id, in declaration order. */
    final List<Field> fields = new ArrayList<>();
    final List<String> columns = new ArrayList<>();
    private final Constructor<?> constructor;

    static synchronized TableInfo of(Class<?> type) throws DbException {
        TableInfo info = CACHE.get(type);
        if (info == null) {
            info = new TableInfo(type);
            CACHE.put(type, info);
        }
        return info;
    }

    private TableInfo(Class<?> type) throws DbException {
        Table table = type.getAnnotation(Table.class);
        if (table == null) {
            throw new DbException(type.getName() + " has no @Table");
        }
        name = table.name();
        Field id = null;
        boolean gen = false;
        // superclass columns first, as a bean's fields are declared
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                Column column = f.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                sqlType(f);
                f.setAccessible(true);
                if (column.isId()) {
                    id = f;
                    gen = column.autoGen() && isIntegral(f.getType());
                } else {
                    fields.add(f);
                    columns.add(column.name());
                }
            }
        }
        if (id == null) {
            throw new DbException(type.getName() + " has no id column");
        }
        idField = id;
        idName = id.getAnnotation(Column.class).name();
        autoGen = gen;
        try {
            constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new DbException(type.getName() + " has no no-arg constructor");
        }
    }

    String createSql() throws DbException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name)).append(" (")
                .append(quote(idName)).append(' ').append(sqlType(idField)).append(" PRIMARY KEY");
        if (autoGen) {
            sql.append(" AUTOINCREMENT");
        }
        for (int i = 0; i < fields.size(); i++) {
            sql.append(", ").append(quote(columns.get(i))).append(' ').append(sqlType(fields.get(i)));
        }
        return sql.append(')').toString();
    }

    /** Index of the non-id column with this name (names ignore case, as in SQLite), or -1. */
    int columnIndex(String column) {
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).equalsIgnoreCase(column)) {
                return i;
            }
        }
        return -1;
    }

    Object idValue(Object entity) throws DbException {
        try {
            return idField.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** True when the id holds a value of its own (non-zero number, non-null text). */
    boolean hasId(Object entity) throws DbException {
        Object id = idValue(entity);
        if (id == null) {
            return false;
        }
        return !(id instanceof Number) || ((Number) id).longValue() != 0;
    }

    void setGeneratedId(Object entity, long rowId) throws DbException {
        try {
            Class<?> t = idField.getType();
            if (t == int.class || t == Integer.class) {
                idField.set(entity, (int) rowId);
            } else if (t == long.class || t == Long.class) {
                idField.set(entity, rowId);
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** Column values of the entity; the id only when asked for. */
    ContentValues values(Object entity, boolean withId, List<Field> only) throws DbException {
        ContentValues cv = new ContentValues();
        try {
            if (withId) {
                put(cv, idName, idField.get(entity));
            }
            for (int i = 0; i < fields.size(); i++) {
                Field f = fields.get(i);
                if (only == null || only.contains(f)) {
                    put(cv, columns.get(i), f.get(entity));
                }
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        return cv;
    }

    Object read(Cursor cursor) throws DbException {
        try {
            Object entity = constructor.newInstance();
            readField(cursor, entity, idField, idName);
            for (int i = 0; i < fields.size(); i++) {
                readField(cursor, entity, fields.get(i), columns.get(i));
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    private static void readField(Cursor cursor, Object entity, Field f, String column) throws IllegalAccessException {
        int i = cursor.getColumnIndex(column);
        if (i < 0) {
            return;
        }
        Class<?> t = f.getType();
        if (cursor.isNull(i)) {
            if (!t.isPrimitive()) {
                f.set(entity, null);
            }
            return;
        }
        if (t == int.class || t == Integer.class) {
            f.set(entity, cursor.getInt(i));
        } else if (t == long.class || t == Long.class) {
            f.set(entity, cursor.getLong(i));
        } else if (t == short.class || t == Short.class) {
            f.set(entity, cursor.getShort(i));
        } else if (t == byte.class || t == Byte.class) {
            f.set(entity, (byte) cursor.getInt(i));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(entity, cursor.getInt(i) != 0);
        } else if (t == double.class || t == Double.class) {
            f.set(entity, cursor.getDouble(i));
        } else if (t == float.class || t == Float.class) {
            f.set(entity, cursor.getFloat(i));
        } else {
            f.set(entity, cursor.getString(i));
        }
    }

    private static void put(ContentValues cv, String name, Object value) {
        // the key goes into the SQL text as it is: quote it
        String column = quote(name);
        if (value == null) {
            cv.putNull(column);
        } else if (value instanceof Boolean) {
            cv.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Double || value instanceof Float) {
            cv.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            cv.put(column, ((Number) value).longValue());
        } else {
            cv.put(column, value.toString());
        }
    }

    /** A value as it is bound into a query. */
    static String bindArg(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return String.valueOf(value);
    }

    private static boolean isIntegral(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static String sqlType(Field f) throws DbException {
        Class<?> t = f.getType();
        if (isIntegral(t) || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        if (t == String.class) {
            return "TEXT";
        }
        // Only numbers, booleans and String map to a column in this stub, which throws DbException
        // for any other field type; xUtils3 also maps types such as java.util.Date and byte[]
        // through its column converters.
        throw new DbException("unsupported column type " + t.getName() + " of " + f);
    }

    static String quote(String identifier) {
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }

    static String op(String op) {
        String o = op == null ? "" : op.trim().toUpperCase(Locale.US);
        switch (o) {
            case "=":
            case "==":
            case "!=":
            case "<>":
            case "<":
            case ">":
            case "<=":
            case ">=":
            case "LIKE":
            case "NOT LIKE":
                return o;
            default:
                throw new IllegalArgumentException("unsupported operator: " + op);
        }
    }
}
