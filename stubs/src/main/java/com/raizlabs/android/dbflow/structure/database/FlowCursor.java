// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which Maven does not serve: a cursor read by column name.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * The *OrDefault getters give the default when the column is missing from the cursor or NULL.
 */
public class FlowCursor extends CursorWrapper {

    private FlowCursor(Cursor cursor) {
        super(cursor);
    }

    public static FlowCursor from(Cursor cursor) {
        return cursor instanceof FlowCursor ? (FlowCursor) cursor : new FlowCursor(cursor);
    }

    private int present(String columnName) {
        int index = getColumnIndex(columnName);
        return index != -1 && !isNull(index) ? index : -1;
    }

    public String getStringOrDefault(String columnName) {
        int index = present(columnName);
        return index == -1 ? null : getString(index);
    }

    public int getIntOrDefault(String columnName) {
        int index = present(columnName);
        return index == -1 ? 0 : getInt(index);
    }

    public long getLongOrDefault(String columnName) {
        int index = present(columnName);
        return index == -1 ? 0 : getLong(index);
    }

    public Long getLongOrDefault(String columnName, Long defValue) {
        int index = present(columnName);
        return index == -1 ? defValue : Long.valueOf(getLong(index));
    }

    public double getDoubleOrDefault(String columnName) {
        int index = present(columnName);
        return index == -1 ? 0 : getDouble(index);
    }

    public Double getDoubleOrDefault(String columnName, Double defValue) {
        int index = present(columnName);
        return index == -1 ? defValue : Double.valueOf(getDouble(index));
    }

    /**
     * True when the stored number is 1.
     */
    public boolean getBoolean(int index) {
        return getInt(index) == 1;
    }
}
