/*
 * Deprecated runtime annotation for types, carrying one Class value that callers must supply
 * because value has no default.
 */
package com.talrovex.bm.pretty.table.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@Deprecated
public @interface PrettyTable {

    Class<?> value();

}
