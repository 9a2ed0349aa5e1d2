// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which Maven does not serve: adds columns to a model's table.
package com.raizlabs.android.dbflow.sql.migration;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Subclasses call addColumn in onPreMigrate; migrate then runs ALTER TABLE ... ADD COLUMN for each
 * column the table does not have yet (a table created at the current version already has them).
 */
public class AlterTableMigration<T> implements Migration {

    private final Class<T> table;
    private final List<String[]> columns = new ArrayList<>();

    public AlterTableMigration(Class<T> table) {
        this.table = table;
    }

    public AlterTableMigration<T> addColumn(SQLiteType type, String columnName) {
        columns.add(new String[]{columnName, type.name()});
        return this;
    }

    @Override
    public void onPreMigrate() {
    }

    @Override
    public void migrate(DatabaseWrapper database) {
        String tableName = FlowManager.getModelAdapter(table).getTableName();
        List<String> existing;
        Cursor cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
        try {
            existing = Arrays.asList(cursor.getColumnNames());
        } finally {
            cursor.close();
        }
        for (String[] column : columns) {
            if (!existing.contains(column[0])) {
                database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN "
                        + QueryBuilder.quoteIfNeeded(column[0]) + " " + column[1]);
            }
        }
    }

    @Override
    public void onPostMigrate() {
        columns.clear();
    }
}
