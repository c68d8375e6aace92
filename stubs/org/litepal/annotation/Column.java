// Stand-in for the LitePal library: column options for a model field.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /** A UNIQUE column: saving a second row with the same value fails. */
    boolean unique() default false;

    /** Value the column takes when a row is saved with this field null; empty for none. */
    String defaultValue() default "";
}
