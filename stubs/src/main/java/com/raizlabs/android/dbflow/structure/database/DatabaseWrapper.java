// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which Maven does not serve: an open database.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * An open android.database.sqlite database, as the adapters, migrations and transactions use it.
 */
public class DatabaseWrapper {

    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    /**
     * Runs a statement that returns no rows, with args bound to its ? placeholders in order.
     */
    public void execSQL(String sql, Object[] args) {
        database.execSQL(sql, args);
    }

    /**
     * Runs a query with args bound to its ? placeholders by type: whole numbers as integers,
     * other numbers as reals, the rest as text, so they compare as the stored values do.
     */
    public FlowCursor rawQuery(String sql, final Object[] args) {
        // Binding by type is done only by this stub; DBFlow's rawQuery takes a String[] of
        // arguments, which Android binds as text.
        return FlowCursor.from(database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                for (int i = 0; args != null && i < args.length; i++) {
                    Object arg = args[i];
                    if (arg == null) {
                        query.bindNull(i + 1);
                    } else if (arg instanceof Double || arg instanceof Float) {
                        query.bindDouble(i + 1, ((Number) arg).doubleValue());
                    } else if (arg instanceof Number) {
                        query.bindLong(i + 1, ((Number) arg).longValue());
                    } else {
                        query.bindString(i + 1, arg.toString());
                    }
                }
                return new SQLiteCursor(driver, editTable, query);
            }
        }, sql, null, null));
    }

    public DatabaseStatement compileStatement(String sql) {
        return new DatabaseStatement(database.compileStatement(sql));
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }
}
