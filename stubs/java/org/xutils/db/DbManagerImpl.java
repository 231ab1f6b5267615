// Stand-in for xUtils3's DbManager implementation (no registry serves xUtils3): a small ORM over android.database.sqlite.
package org.xutils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import org.xutils.DbManager;
import org.xutils.x;
import org.xutils.ex.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DbManagerImpl implements DbManager {

    private static final Map<String, DbManagerImpl> INSTANCES = new HashMap<>();

    private SQLiteDatabase database;
    private final DaoConfig config;

    public static synchronized DbManager getInstance(Context context, DaoConfig config) {
        DbManagerImpl db = INSTANCES.get(config.getDbName());
        if (db == null || !db.database.isOpen()) {
            db = new DbManagerImpl(context, config);
            INSTANCES.put(config.getDbName(), db);
        }
        return db;
    }

    public static synchronized void closeAll() {
        for (DbManagerImpl db : INSTANCES.values()) {
            db.database.close();
        }
        INSTANCES.clear();
    }

    private DbManagerImpl(Context context, DaoConfig config) {
        this.config = config;
        database = context.openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
        int old = database.getVersion();
        int version = config.getDbVersion();
        if (old != version) {
            // When the stored version differs and no upgrade listener is set, xUtils3 drops every
            // table of the database; this stub then keeps the existing tables and rows and only
            // records the new version.
            if (old != 0 && config.getDbUpgradeListener() != null) {
                config.getDbUpgradeListener().onUpgrade(this, old, version);
            }
            database.setVersion(version);
        }
    }

    /**
     * A handle kept from an earlier application (e.g. a singleton across test runs) follows the
     * database the current one opened.
     */
    SQLiteDatabase database() {
        if (!database.isOpen()) {
            database = ((DbManagerImpl) x.getDb(config)).database;
        }
        return database;
    }

    boolean tableExists(TableInfo table) {
        Cursor c = database().rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table.name});
        try {
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    private TableInfo createdTable(Object entity) throws DbException {
        if (entity == null) {
            throw new DbException("entity is null");
        }
        TableInfo table = TableInfo.of(entity.getClass());
        try {
            database().execSQL(table.createSql());
        } catch (SQLException e) {
            throw new DbException(e);
        }
        return table;
    }

    @Override
    public void save(Object entity) throws DbException {
        TableInfo table = createdTable(entity);
        boolean generate = table.autoGen && !table.hasId(entity);
        try {
            long rowId = database().insertOrThrow(TableInfo.quote(table.name), null, table.values(entity, !generate, null));
            if (generate) {
                table.setGeneratedId(entity, rowId);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    @Override
    public void saveOrUpdate(Object entity) throws DbException {
        TableInfo table = createdTable(entity);
        if (table.autoGen && !table.hasId(entity)) {
            save(entity);
            return;
        }
        try {
            database().insertWithOnConflict(TableInfo.quote(table.name), null, table.values(entity, true, null),
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    @Override
    public void update(Object entity, String... updateColumnNames) throws DbException {
        if (entity == null) {
            throw new DbException("entity is null");
        }
        TableInfo table = TableInfo.of(entity.getClass());
        if (!tableExists(table)) {
            return;
        }
        List<Field> only = null;
        if (updateColumnNames != null && updateColumnNames.length > 0) {
            only = new ArrayList<>();
            for (String column : updateColumnNames) {
                int i = table.columnIndex(column);
                if (i < 0) {
                    throw new DbException("no column " + column + " in " + table.name);
                }
                only.add(table.fields.get(i));
            }
        }
        ContentValues values = table.values(entity, false, only);
        try {
            database().update(TableInfo.quote(table.name), values, TableInfo.quote(table.idName) + " = ?",
                    new String[]{TableInfo.bindArg(table.idValue(entity))});
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    @Override
    public void delete(Object entity) throws DbException {
        if (entity == null) {
            throw new DbException("entity is null");
        }
        TableInfo table = TableInfo.of(entity.getClass());
        if (!tableExists(table)) {
            return;
        }
        try {
            database().delete(TableInfo.quote(table.name), TableInfo.quote(table.idName) + " = ?",
                    new String[]{TableInfo.bindArg(table.idValue(entity))});
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    @Override
    public void delete(Class<?> entityType) throws DbException {
        TableInfo table = TableInfo.of(entityType);
        if (!tableExists(table)) {
            return;
        }
        try {
            database().delete(TableInfo.quote(table.name), null, null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    @Override
    public void dropTable(Class<?> entityType) throws DbException {
        TableInfo table = TableInfo.of(entityType);
        try {
            database().execSQL("DROP TABLE IF EXISTS " + TableInfo.quote(table.name));
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    @Override
    public <T> T findFirst(Class<T> entityType) throws DbException {
        return selector(entityType).findFirst();
    }

    @Override
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return selector(entityType).findAll();
    }

    @Override
    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        return new Selector<>(this, TableInfo.of(entityType));
    }

    @Override
    public Cursor execQuery(String sql) throws DbException {
        try {
            return database().rawQuery(sql, null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }
}
