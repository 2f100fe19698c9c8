/*
 * Runtime field annotation that PrettyTableMessageConverter reads as a fallback; order defaults to
 * -1, and an empty desc makes the converter print the field name.
 */
package com.talrovex.bm.pretty.table.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@Documented
@Deprecated
public @interface PrettyField {

    int order() default -1;

    String desc() default "";

}
