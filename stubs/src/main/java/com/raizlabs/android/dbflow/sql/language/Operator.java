// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which Maven does not serve: one column comparison.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.Date;
import java.util.List;

/**
 * "column op ?" with its value kept for binding, or "column op other_column". Booleans are bound as
 * 1/0 and Dates as milliseconds, as the tables store them. A null value is written as NULL, so
 * "= NULL" matches no row, as in DBFlow.
 */
public class Operator<T> implements SQLOperator {

    private final String column;
    private final String operation;
    private final Object value;
    private final IProperty otherColumn;

    private Operator(String column, String operation, Object value, IProperty otherColumn) {
        this.column = column;
        this.operation = operation;
        this.value = value;
        this.otherColumn = otherColumn;
    }

    public static <T> Operator<T> withValue(String column, String operation, Object value) {
        if (value instanceof Boolean) {
            value = ((Boolean) value) ? 1L : 0L;
        } else if (value instanceof Date) {
            value = ((Date) value).getTime();
        }
        return new Operator<>(column, operation, value, null);
    }

    public static <T> Operator<T> withColumn(String column, String operation, IProperty otherColumn) {
        return new Operator<>(column, operation, null, otherColumn);
    }

    @Override
    public void appendTo(StringBuilder sql, List<Object> args) {
        sql.append(column).append(operation);
        if (otherColumn != null) {
            sql.append(otherColumn.getQuery());
        } else if (value == null) {
            sql.append("NULL");
        } else {
            // Bound as an argument, unlike DBFlow, which writes the value into the SQL text as an
            // escaped literal.
            sql.append('?');
            args.add(value);
        }
    }
}
