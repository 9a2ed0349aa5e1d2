// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which Maven does not serve: declares a migration.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares a migration of a database that runs when an installed database older than version is
 * upgraded. Among migrations of one version, the higher priority runs first.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Migration {
    int version();

    Class<?> database();

    int priority() default -1;
}
