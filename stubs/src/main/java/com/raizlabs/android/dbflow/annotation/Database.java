// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which Maven does not serve: declares a database.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares a database: its file is name + ".db", and version is the schema version that
 * migrations lead up to. Backups are never made here, so migrationsNotBackedUp changes nothing.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Database {
    String name();

    int version();

    boolean migrationsNotBackedUp() default false;
}
