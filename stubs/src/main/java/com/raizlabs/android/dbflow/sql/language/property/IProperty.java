// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which Maven does not serve: a column usable in a query.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    /**
     * The column name as it goes into SQL, in backticks.
     */
    String getQuery();
}
