// Stand-in for xUtils3's DbManager (no registry serves xUtils3): the ORM calls the app makes on its SQLite database.
package org.xutils;

import android.database.Cursor;

import org.xutils.db.Selector;
import org.xutils.ex.DbException;

import java.util.List;

public interface DbManager {

    /** Saves a new row; a zero auto-generated id is filled in from the database. */
    void save(Object entity) throws DbException;

    /** Replaces the row with the entity's id when that id is set, else saves a new row. */
    void saveOrUpdate(Object entity) throws DbException;

    /** Writes the given columns (all columns when none given) of the row with the entity's id. */
    void update(Object entity, String... updateColumnNames) throws DbException;

    /** Deletes the row with the entity's id. */
    void delete(Object entity) throws DbException;

    /** Deletes every row of the entity's table. */
    void delete(Class<?> entityType) throws DbException;

    void dropTable(Class<?> entityType) throws DbException;

    <T> T findFirst(Class<T> entityType) throws DbException;

    /** All rows; null when the table does not exist yet. */
    <T> List<T> findAll(Class<T> entityType) throws DbException;

    <T> Selector<T> selector(Class<T> entityType) throws DbException;

    Cursor execQuery(String sql) throws DbException;

    interface DbUpgradeListener {
        void onUpgrade(DbManager db, int oldVersion, int newVersion);
    }

    class DaoConfig {
        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig setDbName(String dbName) {
            if (dbName != null && dbName.length() > 0) {
                this.dbName = dbName;
            }
            return this;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public DaoConfig setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
            return this;
        }

        public String getDbName() {
            return dbName;
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public DbUpgradeListener getDbUpgradeListener() {
            return dbUpgradeListener;
        }
    }
}
