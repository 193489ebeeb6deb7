// Stand-in for AndBase (com.ab.db.orm.annotation.Column): marks a field stored as a table column.
package com.ab.db.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /** Column name; empty means the field's name. */
    String name() default "";

    /** SQLite type (INTEGER, TEXT, REAL, BLOB...); empty means taken from the field's Java type. */
    String type() default "";

    /** Length appended to the type, e.g. TEXT(20); 0 or less means none. */
    int length() default 0;
}
