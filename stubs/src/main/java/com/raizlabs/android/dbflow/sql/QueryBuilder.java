// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which Maven does not serve: SQL name quoting.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    /**
     * Puts a name in backticks unless it already is: "UID" and "`UID`" both give "`UID`".
     */
    public static String quoteIfNeeded(String name) {
        if (name == null || (name.length() > 1 && name.startsWith("`") && name.endsWith("`"))) {
            return name;
        }
        return "`" + name + "`";
    }
}
