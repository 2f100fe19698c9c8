/*
 * Static entry point for a query: it sets the store class on the thread's DynamicSql and returns
 * it for chaining.
 */
package com.talrovex.common.mysql_mybatis.mybatis.syntax;

import com.talrovex.common.mysql_mybatis.mybatis.mapper.DynamicSql;

/**
 * 语法糖，因为在SimpleMapper中使用体验很差，可以考虑作为一种可选的风格，使之代码语法糖，给与更好的阅读体验和感受；
 *
 */
@SuppressWarnings("all")
public class Finder {

    /**
     * 对应{@code FROM {store} .. }
     *
     * @see DynamicSql#store
     */
    public static DynamicSql store(Class<?> store) {
        return DynamicSql.current().store(store);
    }

}
