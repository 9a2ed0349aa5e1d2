// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which Maven does not serve: a SELECT or DELETE on one model's table, run with bound parameters.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds "SELECT ... FROM table [JOIN ... ON ...] [WHERE ...] [ORDER BY ...] [LIMIT n]" or
 * "DELETE FROM table [WHERE ...]". Conditions added by where/and/or are joined flat, so
 * where(a).or(b).and(c) reads "a OR b AND c", with SQL's precedence.
 */
public class Where<T> {

    final Class<T> table;
    private final String head;
    final List<Object[]> joins = new ArrayList<>(); // {"INNER JOIN", joined class, OperatorGroup}
    private final OperatorGroup conditions = OperatorGroup.clause();
    private final List<String> orders = new ArrayList<>();
    private int limit = -1;

    Where(String head, Class<T> table) {
        this.head = head;
        this.table = table;
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> or(SQLOperator condition) {
        conditions.or(condition);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orders.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    private static String tableName(Class<?> model) {
        return FlowManager.getModelAdapter(model).getTableName();
    }

    /**
     * The SQL text, with a ? for each value; the values are added to args in the same order.
     */
    String toSql(List<Object> args) {
        StringBuilder sql = new StringBuilder(head).append("FROM ").append(tableName(table));
        for (Object[] join : joins) {
            sql.append(' ').append(join[0]).append(' ').append(tableName((Class<?>) join[1]));
            OperatorGroup on = (OperatorGroup) join[2];
            if (on != null && !on.isEmpty()) {
                sql.append(" ON ");
                on.appendTo(sql, args);
            }
        }
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendTo(sql, args);
        }
        if (!orders.isEmpty()) {
            sql.append(" ORDER BY ").append(android.text.TextUtils.join(",", orders));
        }
        if (limit >= 0) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }

    private DatabaseWrapper database() {
        return FlowManager.getDatabaseForTable(table).getWritableDatabase();
    }

    public FlowCursor query() {
        return query(database());
    }

    public FlowCursor query(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        String sql = toSql(args);
        // The values in args are bound here as query parameters, whereas DBFlow writes each
        // compared value into the SQL text as a literal.
        return wrapper.rawQuery(sql, args.toArray());
    }

    /**
     * Every row as a model; an empty list, never null, when none match.
     */
    public List<T> queryList() {
        List<T> list = new ArrayList<>();
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        FlowCursor cursor = query();
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The first row as a model, or null when none match.
     */
    public T querySingle() {
        limit = 1;
        List<T> list = queryList();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Runs a DELETE; a SELECT is run and its rows dropped.
     */
    public void execute() {
        execute(database());
    }

    public void execute(DatabaseWrapper wrapper) {
        if (head.startsWith("SELECT")) {
            query(wrapper).close();
            return;
        }
        List<Object> args = new ArrayList<>();
        String sql = toSql(args);
        wrapper.execSQL(sql, args.toArray());
    }

    /**
     * For selectCountOf() the counted number; for a plain select the number of rows.
     */
    public long count(DatabaseWrapper wrapper) {
        FlowCursor cursor = query(wrapper);
        try {
            if (head.startsWith("SELECT COUNT(*)")) {
                return cursor.moveToFirst() ? cursor.getLong(0) : 0;
            }
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }
}
