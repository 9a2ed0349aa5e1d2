// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which Maven does not serve: a typed column of a table.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

/**
 * A column of the table that stores the given model class. Its comparisons make conditions whose
 * values are bound as query parameters.
 */
public class Property<T> implements IProperty {

    private final Class<?> table;
    private final String columnName;

    public Property(Class<?> table, String columnName) {
        this.table = table;
        this.columnName = columnName;
    }

    public Class<?> getTable() {
        return table;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(columnName);
    }

    @Override
    public String toString() {
        return getQuery();
    }

    /**
     * The value as the column stores it; TypeConvertedProperty runs its converter here.
     */
    protected Object toDbValue(Object value) {
        return value;
    }

    public Operator<T> eq(T value) {
        return Operator.withValue(getQuery(), "=", toDbValue(value));
    }

    /**
     * Compares with another column, as in a join's ON clause.
     */
    public Operator<T> eq(IProperty property) {
        return Operator.withColumn(getQuery(), "=", property);
    }

    public Operator<T> like(String pattern) {
        return Operator.withValue(getQuery(), " LIKE ", pattern);
    }

    public Operator<T> lessThanOrEq(T value) {
        return Operator.withValue(getQuery(), "<=", toDbValue(value));
    }

    public Operator<T> greaterThanOrEq(T value) {
        return Operator.withValue(getQuery(), ">=", toDbValue(value));
    }
}
