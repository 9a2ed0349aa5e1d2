// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which Maven does not serve: DELETE FROM.
package com.raizlabs.android.dbflow.sql.language;

public class Delete {

    public <T> From<T> from(Class<T> table) {
        return new From<>("DELETE ", table);
    }
}
