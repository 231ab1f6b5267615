// Stand-in for xUtils3's Selector (no registry serves xUtils3): a query on one table with AND-joined conditions.
package org.xutils.db;

import android.database.Cursor;
import android.database.SQLException;

import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

public final class Selector<T> {

    private final DbManagerImpl db;
    private final TableInfo table;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    Selector(DbManagerImpl db, TableInfo table) {
        this.db = db;
        this.table = table;
    }

    public Selector<T> where(String columnName, String op, Object value) {
        where.setLength(0);
        args.clear();
        return and(columnName, op, value);
    }

    public Selector<T> and(String columnName, String op, Object value) {
        // Operators pass through TableInfo.op, which rejects IN and BETWEEN and their NOT forms;
        // xUtils3's WhereBuilder accepts these with a collection or array value.
        String o = TableInfo.op(op);
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append(TableInfo.quote(columnName));
        if (value == null) {
            // SQL never matches "= NULL"
            where.append("=".equals(o) || "==".equals(o) ? " IS NULL" : " IS NOT NULL");
        } else {
            where.append(' ').append(o).append(" ?");
            args.add(TableInfo.bindArg(value));
        }
        return this;
    }

    /** The first matching row, or null (also when the table does not exist yet). */
    public T findFirst() throws DbException {
        List<T> rows = query(1);
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }

    /** The matching rows (maybe none), or null when the table does not exist yet. */
    public List<T> findAll() throws DbException {
        return query(-1);
    }

    @SuppressWarnings("unchecked")
    private List<T> query(int limit) throws DbException {
        if (!db.tableExists(table)) {
            return null;
        }
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(TableInfo.quote(table.name));
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (limit > 0) {
            sql.append(" LIMIT ").append(limit);
        }
        List<T> rows = new ArrayList<>();
        try {
            Cursor cursor = db.database().rawQuery(sql.toString(), args.toArray(new String[0]));
            try {
                while (cursor.moveToNext()) {
                    rows.add((T) table.read(cursor));
                }
            } finally {
                cursor.close();
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
        return rows;
    }
}
