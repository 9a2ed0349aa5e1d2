// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which Maven does not serve: SELECT * or SELECT COUNT(*).
package com.raizlabs.android.dbflow.sql.language;

public class Select {

    private final String head;

    public Select() {
        this("SELECT * ");
    }

    Select(String head) {
        this.head = head;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(head, table);
    }
}
