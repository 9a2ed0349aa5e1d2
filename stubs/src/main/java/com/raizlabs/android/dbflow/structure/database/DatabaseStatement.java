// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which Maven does not serve: a compiled statement with bound values.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

/**
 * A compiled INSERT, UPDATE or DELETE. Positions are 1-based; the *OrNull binders bind NULL for a
 * null value.
 */
public class DatabaseStatement {

    private final SQLiteStatement statement;

    public DatabaseStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void bindStringOrNull(int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    public void bindDoubleOrNull(int index, Double value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindDouble(index, value);
        }
    }

    public void bindNumberOrNull(int index, Number value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, value.longValue());
        }
    }

    /**
     * The new row's id, or -1 when nothing was inserted.
     */
    public long executeInsert() {
        return statement.executeInsert();
    }

    /**
     * The number of rows changed.
     */
    public long executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public void close() {
        statement.close();
    }
}
