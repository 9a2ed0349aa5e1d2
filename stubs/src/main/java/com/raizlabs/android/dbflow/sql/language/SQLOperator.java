// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which Maven does not serve: a condition of a query.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    /**
     * Appends the condition to sql, with a ? for each value, and adds those values to args in order.
     */
    void appendTo(StringBuilder sql, List<Object> args);
}
