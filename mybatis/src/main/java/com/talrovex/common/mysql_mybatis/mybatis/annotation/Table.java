package com.talrovex.common.mysql_mybatis.mybatis.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@Inherited
public @interface Table {

    /**
     * 表名称
     *
     * @return 名
     */
    String value();

    /**
     * 联合主键，无主键默认值：{"id"}
     *
     * @return id
     */
    String[] primaryKeys() default {"id"};

}
