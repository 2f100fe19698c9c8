package com.talrovex.common.pretty.table.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *   PrettyTable 定义注解
 *
 *
 * PrettyTable prettyTable=...
 *
 *  Class<?> targetType= prettyTable.getClass().getAnnotation(PrettyTable.class).value();
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Documented
public @interface PrettyTable {
    /**
     * @return 描述了PrettyTable关联的数据对象Class
     */
    Class<?> value();
}
