// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which Maven does not serve: entry points of the query builder.
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {

    public static Select select() {
        return new Select();
    }

    public static Select selectCountOf() {
        return new Select("SELECT COUNT(*) ");
    }

    public static Delete delete() {
        return new Delete();
    }
}
