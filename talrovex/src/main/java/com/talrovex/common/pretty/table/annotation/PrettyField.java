package com.talrovex.common.pretty.table.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *   PrettyTable属性描述注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
@Documented
public @interface PrettyField{
    /**
     * 显示顺序
     * @return int
     */
    int order() default -1;
    /**
     * 字段描述
     * @return String
     */
    String desc() default "";
}
