// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which Maven does not serve: marks a model class stored in a table.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a model stored in a table of the given database. Its adapter (the *_Table class) and its
 * registration in the generated database definition are written by hand in this build.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Table {
    Class<?> database();

    String name() default "";
}
